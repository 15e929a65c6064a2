/*
 * Extends the basic log handler so that a log record can also be linked to an FBS sensor and its
 * state. handle first lets the superclass build the BasicLog. It then reads the sensor and state
 * ids from the props map, loads both through the same Hibernate session and saves an FBSLog that
 * points at all three. toXML writes the same two props back out as a small XML document.
 */
package org.zalranix.npc.core.fbs.logger;

import java.util.Date;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.core.db.logging.BasicLog;
import org.zalranix.npc.core.fbs.db.FBSLog;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.fbs.db.FBSSensorState;
import org.zalranix.npc.core.loger.BasicLogHandler;

public class FBSLogHandler extends BasicLogHandler {
	
	/**
	 * Keys shared by handle and toXML; in handle their values must parse as Long ids.
	 */
	public static final String STATE = "state";
	public static final String SENSOR = "sensor";
	
	public FBSLogHandler() {
		super();
	}

	@Override
	public Object handle(Map<String, String> props, Session session, String cmpName, Integer type, String instanceName, Date logDate, String message, String domainName) {
		BasicLog basicLog = (BasicLog) super.handle(props, session, cmpName, type, instanceName, logDate, message, domainName);
	
		if (basicLog == null)
			return null;
		
		FBSLog fbslLog = null;
		try{
			// only logs carrying both a sensor and a state id get an FBS entry
			if (props.get(STATE) == null || props.get(SENSOR) == null)	return null;
	
			fbslLog = new FBSLog();
			fbslLog.setLog(basicLog);
			Long sensorId = new Long(props.get(SENSOR));
			// session.get returns null for an unknown id, so the FBSLog then holds a null sensor;
			// the state lookup below behaves the same way.
			FBSSensor sensor = (FBSSensor) session.get(FBSSensor.class, sensorId);
			fbslLog.setSensor(sensor);
			Long stateId = new Long(props.get(STATE));
			FBSSensorState state = (FBSSensorState) session.get(FBSSensorState.class, stateId);
			fbslLog.setState(state);			
			session.save(fbslLog);		
	
			return fbslLog;
		}catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (HibernateException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A missing key renders as the text "null", e.g. <sensor>null</sensor>; values are
	 * XML-escaped.
	 */
	@Override
	public String toXML(Map<String, Object> props) {
		StringBuffer sb = new StringBuffer();
		sb.append("<root>");
		
		sb.append("<sensor>");
		sb.append(escapeXml(String.valueOf(props.get(SENSOR))));
		sb.append("</sensor>");
		
		sb.append("<state>");
		sb.append(escapeXml(String.valueOf(props.get(STATE))));
		sb.append("</state>");
						
		sb.append("</root>");
		
		return sb.toString();
	}
}
