package org.zalranix.npc.components.readerfilter;

import java.util.Vector;

import org.zalranix.npc.components.interfaces.NumberListener;
import org.zalranix.npc.core.loger.LogType;

/**
 * {@link #LINK_IN_CONTROL}
 * offers kind of monitor signal which control reader
 * if control is true than reader will accept new read number
 * only the first number read after control was set to true is kept
 * single number could be read by many readers
 * which reader read this number (ID of reader) is not important
 * only single number at the same moment, ID of component which transmit number is not important
 * {@link #LINK_IN_SEND} sends the kept number to all linked number listeners
 * TODO maybe will be good to made kind of check by check number and reader id (but not supported)
 */
public class NPCReaderFilter extends NPCReaderFilterHelper {

	private static final long serialVersionUID = -1571239690684389476L;

	@Override
	public void onSensor(String linkName, Boolean status) {
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, linkName + " status="+status);
		
		if(linkName.equals(LINK_IN_SEND)) {
			// Each listener gets its own link name back. A null number is sent if nothing was read
			// since control was set.
			for(String linkOn: numberListeners.keySet()) {
					Vector<NumberListener> listeners = numberListeners.get(linkOn);
				for(NumberListener listener: listeners) {
				   listener.onNumber(linkOn, number);
				}
			}
		} else if(linkName.equals(LINK_IN_CONTROL)) {
			// Setting control to true clears the kept number, so the next read after this becomes
			// the kept one.
			if(status==true) {
				number = null;
			}
			// Setting control to false stops new reads but keeps the current number available for
			// sending.
			this.control = status;
		}
	}

	@Override
	public void onReader(String linkName,Long cardCode) {
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, linkName + " card code="+cardCode);
		// Only the first code after control goes true is kept. Later codes are ignored until
		// control is set true again.
		if(control==true && this.number==null) {
			this.number = cardCode;
		}
	}	
	
}
