/*
 * Checks that the protocol filler repeats the template block between ~START and ~END once for each
 * theme, puts each theme's yes count in the #COUNTYES cell, and keeps the block's other cells. The
 * template is built in memory with POI, written to a temporary folder, filled by the
 * NPCProtocolTemplateFiller constructor and read back from the result file.
 */
package org.zalranix.npc.hall.excel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallProtocol;
import org.zalranix.npc.core.db.hall.HallTheme;

public class NPCProtocolTemplateFillerTest {

	/**
	 * A theme block whose tally stands two columns right of its label, beside a numbered row:
	 * every theme's block gets its tally and keeps the number.
	 */
	@Test
	public void eachThemeBlockGetsItsTallyAndKeepsItsNumbers() throws Exception {
		File folder = Files.createTempDirectory("protocol").toFile();
		HSSFWorkbook template = new HSSFWorkbook();
		HSSFSheet sheet = template.createSheet();
		// Rows 0 to 4 hold the start marker, the theme name, the tally row with its label in
		// column 0 and #COUNTYES in column 2, a row with the number 7 in column 1, and the end
		// marker.
		sheet.createRow(0).createCell((short) 0).setCellValue("~START");
		sheet.createRow(1).createCell((short) 0).setCellValue("#THEMENAME");
		HSSFRow tally = sheet.createRow(2);
		tally.createCell((short) 0).setCellValue("За:");
		tally.createCell((short) 2).setCellValue("#COUNTYES");
		HSSFRow numbered = sheet.createRow(3);
		numbered.createCell((short) 0).setCellValue("Пункт");
		numbered.createCell((short) 1).setCellValue(7);
		sheet.createRow(4).createCell((short) 0).setCellValue("~END");
		File templateFile = new File(folder, "template.xls");
		FileOutputStream out = new FileOutputStream(templateFile);
		template.write(out);
		out.close();

		HallProtocol protocol = new HallProtocol();
		protocol.setName("1");
		// A HashSet gives no order, so the tallies are sorted before they are compared.
		protocol.setThemes(new HashSet<HallTheme>(Arrays.asList(theme("Бюджет", 3), theme("Устав", 5))));
		HallPersonSet persons = new HallPersonSet();
		persons.setPersons(new HashSet<HallPerson>());
		File result = new File(folder, "protocol.xls");
		// The constructor alone fills the template and writes the result file.
		new NPCProtocolTemplateFiller(templateFile.getPath(), result.getPath(), protocol, persons);

		HSSFSheet filled = new HSSFWorkbook(new FileInputStream(result)).getSheetAt(0);
		List<String> tallies = new ArrayList<String>();
		int numbers = 0;
		// getRow returns null for rows that were never created, hence the null checks. Every
		// string in column 2 counts as a tally, so the label must stay in column 0.
		for (int i = 0; i <= filled.getLastRowNum(); i++) {
			HSSFRow row = filled.getRow(i);
			HSSFCell cell = row == null ? null : row.getCell((short) 2);
			if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
				tallies.add(cell.getStringCellValue());
			cell = row == null ? null : row.getCell((short) 1);
			if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC && cell.getNumericCellValue() == 7)
				numbers++;
		}
		Collections.sort(tallies);
		assertEquals(Arrays.asList("3", "5"), tallies);
		// The numbered row appears once in each theme block, so two themes give two copies of the
		// 7.
		assertEquals(2, numbers);
	}

	/**
	 * Only the name and the yes votes are set; the other fields keep their defaults.
	 */
	private static HallTheme theme(String name, int yes) {
		HallTheme theme = new HallTheme();
		theme.setName(name);
		theme.setVoiceYes(yes);
		return theme;
	}
}
