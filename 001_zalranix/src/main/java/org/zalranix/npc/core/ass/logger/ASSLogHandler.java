/*
 * Turns the property map of a logged event into a saved CardLog, and renders the same properties
 * as XML. handle first lets BasicLogHandler build the BasicLog. Only when a card code is given
 * does it copy the card, access point, authorization, person, contour and inout values into a
 * CardLog linked to that BasicLog, then save it in the caller's Hibernate session. Values whose
 * text is "null" count as absent.
 */
package org.zalranix.npc.core.ass.logger;

import java.util.Date;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.db.logging.BasicLog;
import org.zalranix.npc.core.loger.BasicLogHandler;

public class ASSLogHandler extends BasicLogHandler {
	
	public static final String CARDCODE 		= "CARDCODE";
	public static final String ACCESSPOINTNAME 	= "ACCESSPOINTNAME";
	public static final String AUTHORIZED 		= "AUTHORIZED";
	public static final String AUTHRESULTTEXT 	= "AUTHRESULTTEXT";
	public static final String PERSON_ID 		= "PERSON_ID";
	public static final String PERSON_FIO 		= "PERSON_FIO";
	public static final String FROMCONTOURID 	= "FROMCONTOURID";
	public static final String FROMCONTOURNAME 	= "FROMCONTOURNAME";
	public static final String TOCONTOURID 		= "TOCONTOURID";
	public static final String TOCONTOURNAME 	= "TOCONTOURNAME";
	/**
	 * INOUT is still read by handle and written by toXML; PERSON is not used in the code shown.
	 */
	@Deprecated
	public static final String INOUT 			="inout";
	@Deprecated
	public static final String PERSON 			="person";
	
	/**
	 * @aspect Profile
	 */
	public ASSLogHandler() {
		super();
	}
	
	@Override
	public Object handle(Map<String,String> properties, Session session, String nodeName, Integer level, String ip, Date datetime, String threadName, String classname){
		BasicLog basicLog = (BasicLog)super.handle(properties, session, nodeName, level, ip, datetime, threadName, classname);

		// Without a base log there is nothing to link a card record to, so nothing further is
		// written.
		if(basicLog == null) return null;

		CardLog retValue = null;
		CardLog cLog = null;

		try {
			String cardCode = properties.get(CARDCODE);
			// This check is case-sensitive but the inner ones ignore case, so a code of "NULL"
			// passes here and fails below, and the CardLog is saved with no card code.
			if (properties.get(CARDCODE) != null && !"null".equals(properties.get(CARDCODE))){
				
				cLog = new CardLog();
				cLog.setLog(basicLog);
				if(cardCode!=null && !"null".equalsIgnoreCase(cardCode)){
					// The code is parsed as a decimal Long, e.g. "12345" gives 12345; non-numeric
					// text throws NumberFormatException, which is caught below, so no CardLog is
					// saved.
					cLog.setCardCode((new Long(cardCode)));
				}
				String accessPointName = properties.get(ACCESSPOINTNAME);
				// A missing key yields a null String, which passes this check; for the Long fields
				// that reaches new Long(null), which throws NumberFormatException, so nothing is
				// saved and null is returned.
				if(!"null".equalsIgnoreCase(accessPointName)){
					cLog.setAccessPointName(accessPointName);
				}
				String authorized = properties.get(AUTHORIZED);
				if(!"null".equalsIgnoreCase(authorized)){
					// new Boolean gives true only for "true" in any letter case; other text, or a
					// missing key, gives false.
					cLog.setAuthorized(new Boolean(authorized));
				}
				String authResultText = properties.get(AUTHRESULTTEXT);
				if(!"null".equalsIgnoreCase(authResultText)){
					cLog.setAuthResultText(authResultText);
				}
				String personID = properties.get(PERSON_ID);
				if(!"null".equalsIgnoreCase(personID)){
					cLog.setPersonID(new Long(personID));
				}
				String personFIO = properties.get(PERSON_FIO);
				if(!"null".equalsIgnoreCase(personFIO)){
					cLog.setPersonFIO(personFIO);
				}
				String fromContourID = properties.get(FROMCONTOURID);
				if(!"null".equalsIgnoreCase(fromContourID)){
					cLog.setFromContourID(new Long(fromContourID));
				}
				String fromContourName = properties.get(FROMCONTOURNAME);
				if(!"null".equalsIgnoreCase(fromContourName)){
					cLog.setFromContourName(fromContourName);
				}
				String toContourID = properties.get(TOCONTOURID);
				if(!"null".equalsIgnoreCase(toContourID)){
					cLog.setToContourID(new Long(toContourID));
				}
				String toContourName = properties.get(TOCONTOURNAME);
				if(!"null".equalsIgnoreCase(toContourName)){
					cLog.setToContourName(toContourName);
				}
				String inout = properties.get(INOUT);
				if(!"null".equalsIgnoreCase(inout)){
					cLog.setInout(new Boolean(inout));
				}
				// The save joins the caller's session; no transaction is begun or committed here.
				session.save(cLog);
				retValue = cLog; 
			}
		} catch (NumberFormatException e) {
			/**
			 * @aspect Exception 
			 */
			e.printStackTrace();
		} catch (HibernateException e) {
			/**
			 * @aspect Exception 
			 */
			e.printStackTrace();
		} 	
		
		return retValue;

	}


	
	/**
	 * Values are escaped for XML; missing keys appear as the text "null".
	 */
	public String toXML(Map<String, Object> coll) {
		// Element names equal the key constants, so {CARDCODE=42} gives
		// <root><CARDCODE>42</CARDCODE><ACCESSPOINTNAME>null</ACCESSPOINTNAME>… with every other
		// element holding null.
		StringBuffer sb = new StringBuffer();
		
		sb.append("<root>");
		sb.append("<CARDCODE>");
		sb.append(escapeXml(String.valueOf(coll.get(CARDCODE))));
		sb.append("</CARDCODE>");
		sb.append("<ACCESSPOINTNAME>");
		sb.append(escapeXml(String.valueOf(coll.get(ACCESSPOINTNAME))));
		sb.append("</ACCESSPOINTNAME>");
		sb.append("<AUTHORIZED>");
		sb.append(escapeXml(String.valueOf(coll.get(AUTHORIZED))));
		sb.append("</AUTHORIZED>");
		sb.append("<AUTHRESULTTEXT>");
		sb.append(escapeXml(String.valueOf(coll.get(AUTHRESULTTEXT))));
		sb.append("</AUTHRESULTTEXT>");
		sb.append("<PERSON_ID>");
		sb.append(escapeXml(String.valueOf(coll.get(PERSON_ID))));
		sb.append("</PERSON_ID>");
		sb.append("<PERSON_FIO>");
		sb.append(escapeXml(String.valueOf(coll.get(PERSON_FIO))));
		sb.append("</PERSON_FIO>");
		sb.append("<FROMCONTOURID>");
		sb.append(escapeXml(String.valueOf(coll.get(FROMCONTOURID))));
		sb.append("</FROMCONTOURID>");
		sb.append("<FROMCONTOURNAME>");
		sb.append(escapeXml(String.valueOf(coll.get(FROMCONTOURNAME))));
		sb.append("</FROMCONTOURNAME>");
		sb.append("<TOCONTOURID>");
		sb.append(escapeXml(String.valueOf(coll.get(TOCONTOURID))));
		sb.append("</TOCONTOURID>");
		sb.append("<TOCONTOURNAME>");
		sb.append(escapeXml(String.valueOf(coll.get(TOCONTOURNAME))));
		sb.append("</TOCONTOURNAME>");
		sb.append("<inout>");
		sb.append(escapeXml(String.valueOf(coll.get("inout"))));
		sb.append("</inout>");
		sb.append("</root>");
		return sb.toString();
	}

}
