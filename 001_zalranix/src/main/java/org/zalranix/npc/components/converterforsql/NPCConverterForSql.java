/*
 * Converts incoming sensor, card reader, number and string values into text for SQL commands and
 * forwards each result to every listener under every output link in stringListeners, passing the
 * link name rather than the input name. Booleans become 1 or 0, card codes and numbers their
 * decimal text, and strings a single-quoted literal. Listeners must be attached through linkOut in
 * the helper before values arrive, since with no links each handler only logs.
 */
package org.zalranix.npc.components.converterforsql;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.StringListener;
import org.zalranix.npc.core.loger.LogType;

/**
 * Component converting incoming values to text for sql commands
 */
public class NPCConverterForSql extends NPCConverterForSqlHelper{
	
	private static final long serialVersionUID = 2432496457715578936L;
	
	/**
	 * The input name only reaches the debug log; status must be non-null because the ternary below
	 * unboxes it, true giving 1 and false 0.
	 */
	public void onSensor(String sensorName, Boolean status) 	{
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, sensorName+" status="+status);
		Set<String> linkOuts = stringListeners.keySet();
		for (String linkOut : linkOuts){			
			Vector<StringListener> linkOutLinsteners = stringListeners.get(linkOut);
			Iterator<StringListener> it =linkOutLinsteners.iterator();
			while(it.hasNext()){
				StringListener nl = it.next();
				nl.onString(linkOut, status?"1":"0");
			}
		}
	}

	/**
	 * cardCode must be non-null for toString; a code of 12345 is sent as the text 12345.
	 */
	public void onReader(String readerName, Long cardCode) 	{
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, readerName+" card code="+cardCode);
		Set<String> linkOuts = stringListeners.keySet();
		for (String linkOut : linkOuts){			
			Vector<StringListener> linkOutLinsteners = stringListeners.get(linkOut);
			Iterator<StringListener> it =linkOutLinsteners.iterator();
			while(it.hasNext()){
				StringListener nl = it.next();
				nl.onString(linkOut, cardCode.toString());
			}
		}
	}

	public void onNumber(String numberName, Long number) 	{
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, numberName+" number="+number);
		Set<String> linkOuts = stringListeners.keySet();
		for (String linkOut : linkOuts){			
			Vector<StringListener> linkOutLinsteners = stringListeners.get(linkOut);
			Iterator<StringListener> it =linkOutLinsteners.iterator();
			while(it.hasNext()){
				StringListener nl = it.next();
				nl.onString(linkOut, number.toString());
			}
		}
	}
	/**
	 * A value O'Brien is sent as 'O''Brien'; a null string becomes the quoted text 'null' through
	 * String.valueOf, not an SQL NULL.
	 */
	@Override
	public void onString(String stringName, String string) 	{
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, stringName+" string="+string);
		Set<String> linkOuts = stringListeners.keySet();
		for (String linkOut : linkOuts){			
			Vector<StringListener> linkOutLinsteners = stringListeners.get(linkOut);
			Iterator<StringListener> it =linkOutLinsteners.iterator();
			while(it.hasNext()){
				StringListener nl = it.next();
				// quoted sql literal, embedded quotes doubled
				nl.onString(linkOut, "'"+String.valueOf(string).replace("'", "''")+"'");
			}
		}		
	}
}
