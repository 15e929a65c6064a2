package org.zalranix.npc.components.ass.reportgenerator.model;

import java.util.List;

import org.zalranix.npc.core.ass.db.logging.CardLog;

/**
 * Модель для точек доступа без направления прохода: персона считается внутри
 * с первого прохода дня до последнего.
 */
public class SimplePassReportDataModel extends ReportDataModel {

	public SimplePassReportDataModel(DataObtainer dataObtainer) {
		super(dataObtainer);
	}

	@Override
	protected void handlePasses(DayReport dayReport, List<CardLog> dayPasses) {
		// No passes or a single pass gives no stay. Two or more count from the first pass to the
		// last.
		if (dayPasses.size() > 1) {
			dayReport.handlePass(getTime(dayPasses.get(0)), getTime(dayPasses.get(dayPasses.size() - 1)));
		}
	}
}
