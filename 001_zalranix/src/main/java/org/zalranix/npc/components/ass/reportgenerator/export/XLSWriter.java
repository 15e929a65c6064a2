/*
 * Renders a report into an Excel workbook with Apache POI and writes it to the wrapped stream. Row
 * 0 holds the title, merged over columns 0 to 31. Each person gets a bold merged heading, and each
 * interval gets an optional heading plus a two-row table of subinterval labels and times ending in
 * "Itogo"-labelled total. The workbook is built in memory and is serialized only at the very end
 * of write. If anything fails earlier, nothing reaches the stream.
 */
package org.zalranix.npc.components.ass.reportgenerator.export;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalCalculator;
import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalIterator;
import org.zalranix.npc.components.ass.reportgenerator.interval.SubintervalIterator;
import org.zalranix.npc.components.ass.reportgenerator.model.PersonReport;
import org.zalranix.npc.components.ass.reportgenerator.model.Report;

public class XLSWriter implements ReportWriter {
	
	private OutputStream out;
	
	public XLSWriter(OutputStream out) {
		this.out = out;
	}
	
	@Override
	public void close() throws IOException {
		out.close();
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}
	
	@Override
	public void write(Report report, IntervalCalculator icalc) throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		
		// nrow is the index of the next free row and only grows, so rows are never created twice.
		int nrow = 0;
		HSSFRow row = sheet.createRow(nrow);
		HSSFCell cell = row.createCell((short) 0);
		HSSFFont font = wb.createFont();
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		font.setFontHeightInPoints((short) 12);
		// Font colour and fill colour below are palette indices passed straight to POI.
		font.setColor((short) 9);
		HSSFCellStyle style = wb.createCellStyle();
		style.setFont(font);
		style.setFillForegroundColor((short) 55);
		style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		cell.setCellStyle(style);
		cell.setCellValue(new HSSFRichTextString("Отчет - " + report.getDesc()));
		// Columns 0 to 31 match the 32-column span the HTML writer uses for its headings.
		Region region = new Region(nrow, (short) 0, nrow, (short) 31);
		sheet.addMergedRegion(region);
		
		// These two styles are made once and shared by every table cell in the sheet. Labels get a
		// border and fill, and times get a border only.
		HSSFCellStyle topTableCellStyle = wb.createCellStyle();
		topTableCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		topTableCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		topTableCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		topTableCellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		topTableCellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		topTableCellStyle.setFillForegroundColor((short) 55);
		topTableCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		
		HSSFCellStyle bottomTableCellStyle = wb.createCellStyle();
		bottomTableCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		bottomTableCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		bottomTableCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		bottomTableCellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		bottomTableCellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		
		for (PersonReport personReport : report.getPersons()) {
			// Skipping two rows leaves one blank row before each person: the first person heading
			// lands on row 2.
			nrow += 2;
			row = sheet.createRow(nrow);
			cell = row.createCell((short) 0);
			// A fresh font and style are created for each person and interval heading, rather than
			// one being reused.
			font = wb.createFont();
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			font.setFontHeightInPoints((short) 12);
			style = wb.createCellStyle();
			style.setFont(font);
			cell.setCellStyle(style);
			cell.setCellValue(new HSSFRichTextString(personReport.getDesc()));
			region = new Region(nrow, (short) 0, nrow, (short) 31);
			sheet.addMergedRegion(region);
			nrow++;
			
			IntervalIterator it = icalc.iterator(personReport.getDayReports());
			while (it.next()) {
				SubintervalIterator subit = it.iterator();
				String desc = it.getDesc();
				if (desc != null) {
					row = sheet.createRow(nrow);
					cell = row.createCell((short) 0);
					font = wb.createFont();
					font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
					font.setFontHeightInPoints((short) 10);
					style = wb.createCellStyle();
					style.setFont(font);
					cell.setCellStyle(style);
					cell.setCellValue(new HSSFRichTextString(desc));
					region = new Region(nrow, (short) 0, nrow, (short) 31);
					sheet.addMergedRegion(region);
					nrow++;
				}
				int total = 0;
				short ncol = 0;
				HSSFRow row1 = null;
				HSSFRow row2 = null;
				// The first next() call decides whether the interval gets table rows at all. With
				// no subintervals, continue skips the rows and the total entirely, unlike the CSV
				// and HTML output.
				if (subit.next()) {
					// row1 takes labels and row2 takes times. Both indices are claimed now, so the
					// next interval's heading starts right below row2.
					row1 = sheet.createRow(nrow++);
					row2 = sheet.createRow(nrow++);
				} else {
					continue;
				}
				// A do-while is used because next() has already advanced to the first subinterval.
				do {
					cell = row1.createCell(ncol);
					cell.setCellValue(new HSSFRichTextString(subit.getDesc()));
					cell.setCellStyle(topTableCellStyle);
					int time = subit.getTime();
					total += time;
					// The text is padded with a leading and a trailing space: 135 gives " 02:15 ".
					String value = " " + String.format("%02d", time / 60) + ':' + String.format("%02d ", time % 60);
					cell = row2.createCell(ncol);
					cell.setCellValue(new HSSFRichTextString(value));
					cell.setCellStyle(bottomTableCellStyle);
					ncol++;
				} while (subit.next());
				// ncol now points one past the last subinterval. With three subintervals, cells
				// sit in columns 0 to 2 and the total goes in column 3.
				cell = row1.createCell(ncol);
				cell.setCellValue(new HSSFRichTextString("Итого"));
				cell.setCellStyle(topTableCellStyle);
				String value = " " + String.format("%02d", total / 60) + ':' + String.format("%02d ", total % 60);
				cell = row2.createCell(ncol);
				cell.setCellValue(new HSSFRichTextString(value));
				cell.setCellStyle(bottomTableCellStyle);
			}
		}
		// The workbook goes to the stream here but is not flushed or closed; callers do that
		// through the other methods.
		wb.write(out);
	}
	
	@Override
	public String toString() {
		return out.toString();
	}
}
