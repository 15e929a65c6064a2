/*
 * Fills an Excel protocol template through Apache POI's HSSF API. It reads the first sheet,
 * replaces the header placeholders for the protocol name and today's date, expands the person
 * placeholder into one row per person, and finds the "~" marker rows that bound a repeated block.
 * For each theme it then shifts rows and calls fillBlock, which copies the block with that theme's
 * counts. It writes the workbook to the result path and opens it through cmd.exe. The
 * constructor's scan sets startTemplateBlock, endTemplateBlock and blockSize, and both the theme
 * loop and fillBlock move them as rows are inserted.
 */
package org.zalranix.npc.hall.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallProtocol;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.hall.theme.common.HallFileChooser;

public class NPCProtocolTemplateFiller {
	/**
	 * Row index where the "~START" marker was found; it grows as rows are inserted above the
	 * block.
	 */
	protected int startTemplateBlock;
	protected int endTemplateBlock;
	/**
	 * Set as end minus start when the closing "~" marker is read, so a marker pair at rows 5 and 9
	 * gives 4.
	 */
	protected int blockSize;

	public NPCProtocolTemplateFiller(String templatename, String resultname,
			HallProtocol hprotocol, HallPersonSet persSet) {
		super();
		try {
			// Every "//" in the output path becomes "_", so "a//b.xls" is written as "a_b.xls".
			resultname = resultname.replaceAll("//", "_");
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(
					templatename));
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet sheet = wb.getSheetAt(0);

			// The bound is re-read on each pass because the person expansion below shifts rows and
			// grows the sheet.
			for (int i = 0; i <= sheet.getLastRowNum(); i++) {
				HSSFRow row = sheet.getRow(i);
				// Missing rows and cells are created so every position can be read the same way.
				if (row == null) {
					row = sheet.createRow(i);
				}
				// getLastCellNum is the last cell index plus one
				for (short j = 0; j < row.getLastCellNum(); j++) {
					HSSFCell cell = row.getCell(j);
					if (cell == null) {
						cell = row.createCell(j);
					}
					String value = this.getValue(cell);
					if (value.toUpperCase().contains("#PROTOCOLNUM")) {
						this.cellWrite(cell,
								value.replaceAll("#PROTOCOLNUM", hprotocol
										.getName()));

					} else if (value.toUpperCase().contains("#DATE")) {
						Date date = new Date(System.currentTimeMillis());
						GregorianCalendar currentDate = new GregorianCalendar();
						currentDate.setTime(date);
						// Calendar.MONTH is zero-based, so January indexes MONTHS[0] directly.
						int monthNumber = currentDate.get(Calendar.MONTH);
						String MONTHS[] = { "января", "февраля", "марта",
								"апреля", "мая", "июня", "июля", "августа",
								"сентября", "октября", "ноября", "декабря" };
						// %1$te gives the day of the month without a leading zero and %1$tY the
						// four-digit year, both taken from the same millisecond argument, with the
						// genitive month name between them.
						String s = String.format("%1$te " + MONTHS[monthNumber]
								+ " %1$tY", date.getTime());
						this.cellWrite(cell, value.replaceAll("#DATE", s));

					} else if (value.toUpperCase().contains("#PERSONRETBOARD")) {
						// Each person gets a fresh row at i after everything from i down shifts by
						// one. Eight cells are created from column j, the person's text goes in
						// column j, and column j+6 takes the placeholder cell's style. i then
						// advances, so the placeholder row stays just below the inserted rows.
						for (HallPerson pers : persSet.getPersonsRetBoard()) {
							sheet.shiftRows(i, sheet.getLastRowNum(), 1);
							row = sheet.createRow(i);
							for (int k = 0; k < 8; k++) {
								row.createCell((short) (j + k));
							}
							HSSFCell newcell = row.getCell(j);
							this.cellWrite(newcell, pers.toString());
							row.getCell((short) (j + 6)).setCellStyle(
									cell.getCellStyle());
							i++;
						}
						// The placeholder row now sits at i. With two persons and the placeholder
						// at row 10, persons fill rows 10 and 11 and row 12 is removed; with no
						// persons, row 10 itself is removed.
						sheet.removeRow(sheet.getRow(i));
					}
					// rows starting with "~" mark the bounds of the repeated template block
					if (value.startsWith("~")) {
						// Any "~" text without "START" counts as the end marker.
						if (value.contains("START")) {
							this.startTemplateBlock = i;
						} else {
							this.endTemplateBlock = i;
							this.blockSize = endTemplateBlock
									- startTemplateBlock;
						}
						sheet.removeRow(row);
						// The marker row is dropped and i steps back, so the same index is
						// examined again.
						i--;
					}
				}
			}

			// With no themes, nothing is written and no file is opened.
			if (hprotocol.getThemes().size() != 0) {
				Iterator<HallTheme> iterator = hprotocol.getThemes().iterator();
				while (iterator.hasNext()) {
					HallTheme theme = iterator.next();
					// Every theme except the last gets a copy placed above the template. Rows from
					// the block start shift down by blockSize, carrying their heights, and
					// fillBlock fills the gap at row minus blockSize. With start 5 and size 4, the
					// template moves to rows 9 to 13 and the copy is written from row 5.
					if (iterator.hasNext()) {

						sheet.shiftRows(startTemplateBlock, sheet
								.getLastRowNum(), this.blockSize, true, false);
						startTemplateBlock += this.blockSize;
						endTemplateBlock += this.blockSize;

						fillBlock(sheet, startTemplateBlock, endTemplateBlock,
								blockSize, persSet.getPersonsRetBoard(),
								theme.getVoiceYes(), theme.getVoiceNo(),
								theme.getVoiceXZ(), theme.getRegisteredCount(),
								theme.getPersonCount(), theme.getVoiceYes()
										+ theme.getVoiceNo()
										+ theme.getVoiceXZ(), theme.getName());
					} else {
						// The last theme shifts by one row and passes blockSize 0, so fillBlock
						// fills the template rows in place rather than copying them.
						sheet.shiftRows(startTemplateBlock, sheet
								.getLastRowNum(), 1, true, false);
						startTemplateBlock++;
						endTemplateBlock++;
						fillBlock(sheet, startTemplateBlock, endTemplateBlock,
								0, persSet.getPersonsRetBoard(),
								theme.getVoiceYes(), theme.getVoiceNo(),
								theme.getVoiceXZ(), theme.getRegisteredCount(),
								theme.getPersonCount(), theme.getVoiceYes()
										+ theme.getVoiceNo()
										+ theme.getVoiceXZ(), theme.getName());
					}
				}
				// The result is written only after all themes are filled.
				FileOutputStream fileOut = new FileOutputStream(resultname);
				wb.write(fileOut);
				fileOut.close();
				// open the result file with its associated application
				String[] cmd = new String[3];
				// Opening the file relies on the Windows shell.
				cmd[0] = "cmd.exe";
				cmd[1] = "/C";
				cmd[2] = resultname;
				Runtime rt = Runtime.getRuntime();
				rt.exec(cmd);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getValue(HSSFCell cell) {
		// getStringCellValue is used for string and blank cells, including blank ones created on
		// the fly. Other cells are read as empty text; fillBlock copies numbers as they are.
		if (cell.getCellType() != HSSFCell.CELL_TYPE_STRING
				&& cell.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
			return "";
		}
		String value = cell.getStringCellValue();
		return value;
	}

	/**
	 * Reads each row of the template range and writes into the row blockSize above it.
	 * Placeholders in a cell are replaced one after another, and value is re-read after each
	 * replacement, so a cell holding both "#COUNTYES" and "#COUNTNO" gets both numbers. The row
	 * and block indexes it moves are shared with the constructor's loop through the fields.
	 */
	public void fillBlock(HSSFSheet sheet, int templateStartRow,
			int templateEndRow, int blockSize, Set<HallPerson> retBoard,
			int yesVote, int noVote, int poxVote, int persRegCount,
			int persCount, int votedCount, String themeName) {

		HSSFRow templateRow;
		HSSFRow fillRow;
		HSSFCell cell;
		for (int i = templateStartRow; i <= templateEndRow; i++) {
			templateRow = sheet.getRow(i);
			fillRow = sheet.getRow(i - blockSize);
			if (templateRow == null) {
				templateRow = sheet.createRow(i);
			}
			// When no target row exists, the template row itself is written, which is the case
			// with blockSize 0.
			if (fillRow == null) {
				fillRow = templateRow;
			}
			// getLastCellNum is the last cell index plus one, so the loop over j reaches the
			// rightmost columns of a sparse row.
			if (templateRow.getPhysicalNumberOfCells() != -1) {
				for (short j = 0; j < templateRow.getLastCellNum(); j++) {
					HSSFCell tempateCell = templateRow.getCell(j);
					if (tempateCell != null) {
						cell = fillRow.getCell(j);
						if (cell == null) {
							cell = fillRow.createCell(j);
						}
						String value = this.getValue(tempateCell);
						if (value.contains("#")) {

							if (value.toUpperCase().contains("#THEMENAME")) {
								// Each line of a multi-line theme name gets its own inserted row
								// above the target. A four-line name inserts four rows, and i,
								// templateEndRow and both block fields move by four so the
								// remaining template rows still line up.
								String[] strings = themeName.split("\n");
								for (int k = 0; k < strings.length; k++) {
									sheet.shiftRows(i - blockSize, sheet
											.getLastRowNum(), 1);
									HSSFRow row = sheet
											.getRow(i - blockSize);
									startTemplateBlock++;
									endTemplateBlock++;
									templateEndRow++;
									i++;
									HSSFCell newcell = row.getCell(j);
									if (newcell == null) {
										newcell = row.createCell(j);
									}
									this.cellWrite(newcell, strings[k],
											tempateCell.getCellStyle());
									cell = newcell;
									value = this.getValue(cell);
								}
								// After the inserted lines, the row now at the target position,
								// which held the placeholder, is removed.
								sheet.removeRow(sheet.getRow(i - blockSize));
							}
							if (value.toUpperCase().contains(
									"#PERSREGISTRED")) {
								this.cellWrite(cell,
										value
												.replaceAll("#PERSREGISTRED",
														String
																.valueOf(persRegCount)),
										tempateCell.getCellStyle());
								value = this.getValue(cell);
							}
							if (value.toUpperCase().contains("#PERSVOTED")) {
								this
										.cellWrite(cell, value
												.replaceAll("#PERSVOTED", String
														.valueOf(votedCount)),
												tempateCell.getCellStyle());
								value = this.getValue(cell);
							}
							if (value.toUpperCase().contains("#PERSCOUNT")) {
								this.cellWrite(cell, value
										.replaceAll("#PERSCOUNT", String
												.valueOf(persCount)), tempateCell.getCellStyle());
								value = this.getValue(cell);
							}
							if (value.toUpperCase().contains("#COUNTYES")) {
								this.cellWrite(cell, value
										.replaceAll("#COUNTYES", String
												.valueOf(yesVote)), tempateCell.getCellStyle());
								value = this.getValue(cell);
							}
							if (value.toUpperCase().contains("#COUNTNO")) {
								this.cellWrite(cell, value
										.replaceAll("#COUNTNO", String
												.valueOf(noVote)), tempateCell.getCellStyle());
								value = this.getValue(cell);
							}
							if (value.toUpperCase().contains("#COUNTPOX")) {
								this.cellWrite(cell, value
										.replaceAll("#COUNTPOX", String
												.valueOf(poxVote)), tempateCell.getCellStyle());
								value = this.getValue(cell);
							}
						} else {
							// Cells with no placeholder are copied as text with the template
							// style. Numeric cells are copied as numbers, and any other cell, such
							// as a blank one, is removed from the target.
							if (value != null && value != "") {
								this.cellWrite(cell, value, tempateCell.getCellStyle());
							} else if (tempateCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
								cell.setCellStyle(tempateCell.getCellStyle());
								cell.setCellValue(tempateCell.getNumericCellValue());
							} else {
								fillRow.removeCell(cell);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This overload leaves the cell's existing style untouched.
	 */
	private void cellWrite(HSSFCell cell, String newval) {
		this.setValue(cell, newval);
	}

	private void setValue(HSSFCell cell, String newval) {
		// HSSF stores text that needs it, such as Cyrillic, as UTF-16 by itself.
		cell.setCellValue(newval);
	}

	private void cellWrite(HSSFCell cell, String newval,
			HSSFCellStyle cellStyle) {
		// The template style is applied before the value is set.
		cell.setCellStyle(cellStyle);
		this.setValue(cell, newval);
	}

	/**
	 * Builds sample data, two persons and three themes with vote counts, and runs the filler on
	 * it.
	 */
	public static void main(String[] args) {
		// The template and result paths are settings (system properties); the dialog asks for the
		// template only when its setting is absent.
		String template = System.getProperty("npc.hall.protocol.template");
		JFileChooser jfc = new HallFileChooser(new File(System.getProperty("user.dir")));
		jfc.setDialogTitle("Укажите путь к файлу шаблона");
		// When the setting is absent and the dialog is cancelled, or the selection is not a
		// regular file, template stays null.
		int returnVal = template == null ? jfc.showOpenDialog(null) : JFileChooser.CANCEL_OPTION;
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = jfc.getSelectedFile();
			if (selectedFile.isFile()) {
				template = selectedFile.getAbsolutePath();
			}

		}
		// Without the setting, the result goes to protocol.xls in the working directory.
		String outfile = System.getProperty("npc.hall.protocol.result", "protocol.xls");
		HallPerson hp1 = new HallPerson();
		HallPerson hp2 = new HallPerson();
		Person p1 = new Person();
		Person p2 = new Person();
		p1.setPersonf("Пупкин");
		p2.setPersonf("Иванов");
		hp1.setPerson(p1);
		hp1.setSk(true);
		hp2.setPerson(p2);
		hp2.setSk(true);
		Set<HallPerson> retBoard = new HashSet<HallPerson>();
		retBoard.add(hp1);
		retBoard.add(hp2);
		HallPersonSet hpset = new HallPersonSet();
		hpset.setPersons(retBoard);
		HallTheme theme1 = new HallTheme();
		// The embedded line breaks make fillBlock insert one row per line for this theme.
		theme1
				.setName("Просто очень длинная тема для теста \n заполнения протокола, которая должна переноситься \n на вторую строчку, или как-нибудь еще\n нормально отображаться.");
		theme1.setVoiceNo(0);
		theme1.setVoiceXZ(1);
		theme1.setVoiceYes(8);
		HallTheme theme2 = new HallTheme();
		theme2
				.setName("Просто вторая очень длинная тема для теста \n заполнения протокола, которая должна переноситься \n на вторую строчку, или как-нибудь еще\n нормально отображаться.");
		theme2.setVoiceNo(4);
		theme2.setVoiceXZ(2);
		theme2.setVoiceYes(3);
		HallTheme theme3 = new HallTheme();
		theme3
				.setName("Просто вторая очень длинная тема для теста \n заполнения протокола, которая должна переноситься \n на вторую строчку, или как-нибудь еще\n нормально отображаться.");
		theme3.setVoiceNo(4);
		theme3.setVoiceXZ(2);
		theme3.setVoiceYes(3);
		Set<HallTheme> themes = new HashSet<HallTheme>();
		themes.add(theme1);
		themes.add(theme2);
		themes.add(theme3);
		HallProtocol hprot = new HallProtocol();
		hprot.setName("v0.000002");
		hprot.setThemes(themes);
		new NPCProtocolTemplateFiller(template, outfile, hprot, hpset);
	}
}
