/*
 * Writes a report as semicolon-separated text. There is a title line, then for each person a name
 * line, and for each interval from the calculator an optional description line, a label line
 * ending in "Итого" and a matching line of times. write only appends to the wrapped writer, so the
 * caller flushes or closes it afterwards.
 */
package org.zalranix.npc.components.ass.reportgenerator.export;

import java.io.IOException;
import java.io.Writer;

import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalCalculator;
import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalIterator;
import org.zalranix.npc.components.ass.reportgenerator.interval.SubintervalIterator;
import org.zalranix.npc.components.ass.reportgenerator.model.PersonReport;
import org.zalranix.npc.components.ass.reportgenerator.model.Report;

public class CSVWriter implements ReportWriter {
	
	private Writer out;
	
	public CSVWriter(Writer out) {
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
		// Holds one interval's time cells while the label line goes out, so the times can follow
		// on their own line.
		StringBuffer htmlTimeRow = new StringBuffer();
		
		out.append("Отчет - ");
		out.append(report.getDesc());
		out.append('\n');
		for (PersonReport personReport : report.getPersons()) {
			out.append('\n');
			out.append(personReport.getDesc());
			out.append('\n');
			IntervalIterator it = icalc.iterator(personReport.getDayReports());
			while (it.next()) {
				SubintervalIterator subit = it.iterator();
				String desc = it.getDesc();
				if (desc != null) {
					out.append(desc);
					out.append('\n');
				}
				int total = 0;
				boolean started = false;
				// started stays false until the first label is written, so ';' goes between labels
				// and before "Итого" but never starts the line.
				while (subit.next()) {
					if (started) out.append(';');
					out.append(subit.getDesc());
					int time = subit.getTime();
					total += time;
					if (htmlTimeRow.length() > 0) htmlTimeRow.append(';');
					// A time prints as time/60 and time%60, each padded to two digits: 135 gives
					// 02:15, and 6000 gives 100:00.
					htmlTimeRow.append(String.format("%02d", time / 60));
					htmlTimeRow.append(':');
					htmlTimeRow.append(String.format("%02d", time % 60));
					if (!started) started = true;
				}
				// With no subintervals the label line is just "Итого" and the time line just
				// 00:00.
				if (started) out.append(';');
				out.append("Итого");
				if (htmlTimeRow.length() > 0) htmlTimeRow.append(';');
				htmlTimeRow.append(String.format("%02d", total / 60));
				htmlTimeRow.append(':');
				htmlTimeRow.append(String.format("%02d", total % 60));
				out.append('\n');
				out.append(htmlTimeRow);
				out.append('\n');
				// Without this clear, the next interval's time line would begin with this one's
				// cells.
				htmlTimeRow.delete(0, htmlTimeRow.length());
			}
		}
	}
	
	@Override
	public String toString() {
		return out.toString();
	}
}
