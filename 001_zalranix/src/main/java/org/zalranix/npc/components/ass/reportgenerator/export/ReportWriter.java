/*
 * Implemented by the CSV, HTML and XLS writers here: write renders a report through an interval
 * calculator, while flush and close reach the wrapped output.
 */
package org.zalranix.npc.components.ass.reportgenerator.export;

import java.io.IOException;

import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalCalculator;
import org.zalranix.npc.components.ass.reportgenerator.model.Report;

public interface ReportWriter {
	public void write(Report report, IntervalCalculator icalc) throws IOException;
	public void flush() throws IOException;
	public void close() throws IOException;
}
