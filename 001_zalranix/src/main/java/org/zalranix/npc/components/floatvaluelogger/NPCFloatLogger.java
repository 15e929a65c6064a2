/*
 * Records a float value and writes it to a log4j log when a sensor reports. setFloatValue stores
 * the value and forwards it to every linked target. onSensor logs that stored value, or the
 * default 0.0, with a timestamp and the component name. The value and logByTrue are fields of the
 * helper.
 */
package org.zalranix.npc.components.floatvaluelogger;

import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.zalranix.npc.core.loger.LogType;

public class NPCFloatLogger extends NPCFloatLoggerHelper {

	private Logger logger;

	public NPCFloatLogger() {
		super();
		// Fetched by a fixed name, so output goes to whatever appenders log4j configures for that
		// logger name.
		logger = Logger.getLogger("MCHSLogger");
	}

	public void onSensor(String sensor, Boolean bool) {
		getInstance().getLogger().log(
				this.getComponentName(),
				LogType.DEBUG,
				sensor + " status=" + bool);
		// with logByTrue set, only a true status is written to the log
		if (!logByTrue || bool) {
			Date time = new Date(System.currentTimeMillis());
			// The text has the form "day month-name year/HH:MM:SS name: value", with the value
			// rendered through the format field, whose default "%.1f" turns 21.46 into "21.5".
			String message = String.format("%1$te %1$tB %1$tY",
					time.getTime())
					+ "/"
					+ String.format("%1$tT", time.getTime())
					+ " "
					+ name
					+ ": " + String.format(format, value);
			logger.log(Level.INFO, message);
		}

	}

	public Float getFloatValue(String linkName) {
		// Any read of this component as a float source fails, so it only accepts values.
		throw new UnsupportedOperationException("\u041e\u0448\u0438\u0431\u043a\u0430 \u043a\u043e\u043d\u0444\u0438\u0433\u0443\u0440\u0430\u0446\u0438\u0438, \u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 " + this + " \u043d\u0435 \u044f\u0432\u043b\u044f\u0435\u0442\u0441\u044f FloatValue");
	}

	@Override
	public synchronized void setFloatValue(String linkName, Float value) {
		getInstance().getLogger().log(
				this.getComponentName(),
				LogType.DEBUG,
				linkName + " value=" + String.format(format, value));
		this.value = value;
		sendMessage(value);
	}

}
