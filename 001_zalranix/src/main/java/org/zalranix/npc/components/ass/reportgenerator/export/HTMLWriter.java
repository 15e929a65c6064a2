/*
 * Writes a report as an HTML page built around one outer table. The table has a grey title row,
 * then a heading row per person and an optional heading per interval from the calculator. Each
 * interval gets a nested two-row table: labels on top and times below, with a final "Итого"
 * column. Text goes straight to the wrapped writer, and the caller flushes or closes it after
 * write.
 */
package org.zalranix.npc.components.ass.reportgenerator.export;

import java.io.IOException;
import java.io.Writer;

import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalCalculator;
import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalIterator;
import org.zalranix.npc.components.ass.reportgenerator.interval.SubintervalIterator;
import org.zalranix.npc.components.ass.reportgenerator.model.PersonReport;
import org.zalranix.npc.components.ass.reportgenerator.model.Report;

public class HTMLWriter implements ReportWriter {
	
	private Writer out;
	
	public HTMLWriter(Writer out) {
		this.out = out;
	}
	
	@Override
	public void write(Report report, IntervalCalculator icalc) throws IOException {
		// One pass over the subintervals builds both rows of the nested table at once, and the
		// rows are written one after the other. Both buffers are emptied after each interval so
		// the next interval's rows start clean.
		StringBuffer htmlDayRow = new StringBuffer();
		StringBuffer htmlTimeRow = new StringBuffer();
		// A colspan of 32 lets the title and heading cells span the whole outer table.
		out.append("<html>\n<table border=\"0\" width=\"100%\" cellSpacing=\"0\">\n\t<tr>\n\t\t<td colspan=\"32\" bgcolor=\"gray\" align=\"center\"><font color=\"white\"><b>Отчет - ");
		out.append(report.getDesc());
		out.append("</b></font><br></td>\n\t</tr>\n");
		for (PersonReport personReport : report.getPersons()) {
			out.append("\t<tr>\n\t\t<td colspan=\"32\" align=\"left\">\n\t\t\t<br><h2>");
			out.append(personReport.getDesc());
			out.append("</h2>\n\t\t</td>\n\t</tr>\n");
			IntervalIterator it = icalc.iterator(personReport.getDayReports());
			while (it.next()) {
				SubintervalIterator subit = it.iterator();
				String desc = it.getDesc();
				if (desc != null) {
					out.append("\t<tr>\n\t\t<td colspan=\"32\" align=\"left\">\n\t\t\t<h3>");
					out.append(desc);
					out.append("</h3>\n\t\t</td>\n\t</tr>\n");
				}
				int total = 0;
				while (subit.next()) {
					int time = subit.getTime();
					total += time;
					htmlDayRow.append("\t\t\t\t\t<td nowrap valign=\"top\" align=\"center\" bgcolor=\"gray\">");
					// Only non-zero times are bold, in the label cell and the time cell alike.
					if (time != 0) htmlDayRow.append("<b>");
					htmlDayRow.append(subit.getDesc());
					if (time != 0) htmlDayRow.append("</b>");
					htmlDayRow.append("</td>\n");
					
					htmlTimeRow.append("\t\t\t\t\t<td nowrap valign=\"top\" align=\"center\">");
					if (time != 0) htmlTimeRow.append("<b>");
					// Same split as the other writers: 135 becomes 02:15.
					htmlTimeRow.append(String.format("%02d", time / 60));
					htmlTimeRow.append(':');
					htmlTimeRow.append(String.format("%02d", time % 60));
					if (time != 0) htmlTimeRow.append("</b>");
					htmlTimeRow.append("</td>\n");
				}
				// The total column is added after the loop. So an interval with no subintervals
				// still gets a one-column table reading 00:00, not bold.
				htmlDayRow.append("\t\t\t\t\t<td nowrap valign=\"top\" align=\"center\" bgcolor=\"gray\">");
				if (total != 0) htmlDayRow.append("<b>");
				htmlDayRow.append("Итого");
				if (total != 0) htmlDayRow.append("</b>");
				htmlDayRow.append("</td>\n");
				
				htmlTimeRow.append("\t\t\t\t\t<td nowrap valign=\"top\" align=\"center\">");
				if (total != 0) htmlTimeRow.append("<b>");
				htmlTimeRow.append(String.format("%02d", total / 60));
				htmlTimeRow.append(':');
				htmlTimeRow.append(String.format("%02d", total % 60));
				if (total != 0) htmlTimeRow.append("</b>");
				htmlTimeRow.append("</td>\n");
							
				// The nested table is wrapped in its own full-width outer row, so it sits below
				// the interval heading.
				out.append("\t<tr>\n\t\t<td colspan=\"32\" align=\"left\">\n\t\t\t<table border=\"1\" cellSpacing=\"0\">\n\t\t\t\t<tr>\n");
				out.append(htmlDayRow);
				out.append("\t\t\t\t</tr>\n\t<tr>\n");
				out.append(htmlTimeRow);
				out.append("\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n");
				htmlDayRow.delete(0, htmlDayRow.length());
				htmlTimeRow.delete(0, htmlTimeRow.length());
			}
		}
		// No flush happens here, so output may stay buffered until flush or close is called.
		out.append("</html>");
	}
	
	@Override
	public void flush() throws IOException {
		out.flush();
	}
	
	@Override
	public void close() throws IOException {
		out.close();
	}
	
	@Override
	public String toString() {
		return out.toString();
	}	
}
