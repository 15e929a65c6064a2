package org.zalranix.npc.components.ass.reportgenerator.model;

import java.util.Date;
import java.util.List;

import org.zalranix.npc.core.ass.db.logging.CardLog;

/**
 * Модель для точек доступа с направлением прохода: персона внутри от входа
 * (проход со стороны B, признак inout) до следующего выхода. Вход без выхода
 * за день не учитывается, повторный вход не сдвигает начало пребывания.
 */
public class TwoWayReportDataModel extends ReportDataModel {

	public TwoWayReportDataModel(DataObtainer dataObtainer) {
		super(dataObtainer);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void handlePasses(DayReport dayReport, List<CardLog> dayPasses) {
		Date passIn = null;
		for (CardLog pass : dayPasses) {
			if (pass.getInout()) {
				if (passIn == null) passIn = getTime(pass);
			} else if (passIn != null) {
				dayReport.handlePass(passIn, getTime(pass));
				// Closing the stay clears passIn, so only the next entry opens a new one.
				passIn = null;
			}
		}
	}
}
