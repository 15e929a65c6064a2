/*
 * Stand-in for sun.awt.EventListenerAggregate, which is gone from the JDK.
 * Holds a typed list of listeners, with the members ConfiguratorEventSupport calls.
 * The package belongs to java.desktop, so a JVM loads this class only when it
 * runs with --patch-module java.desktop=<jar holding it> (see README).
 */
package sun.awt;

import java.lang.reflect.Array;
import java.util.EventListener;

public class EventListenerAggregate {

	private EventListener[] listenerList;

	public EventListenerAggregate(Class<? extends EventListener> listenerClass) {
		if (listenerClass == null) {
			throw new NullPointerException("listener class is null");
		}
		listenerList = (EventListener[]) Array.newInstance(listenerClass, 0);
	}

	public synchronized void add(EventListener listener) {
		EventListener[] newList = (EventListener[]) Array.newInstance(listenerList.getClass().getComponentType(), listenerList.length + 1);
		System.arraycopy(listenerList, 0, newList, 0, listenerList.length);
		newList[listenerList.length] = listener;
		listenerList = newList;
	}

	public synchronized boolean remove(EventListener listener) {
		for (int i = 0; i < listenerList.length; i++) {
			if (listenerList[i].equals(listener)) {
				EventListener[] newList = (EventListener[]) Array.newInstance(listenerList.getClass().getComponentType(), listenerList.length - 1);
				System.arraycopy(listenerList, 0, newList, 0, i);
				System.arraycopy(listenerList, i + 1, newList, i, listenerList.length - i - 1);
				listenerList = newList;
				return true;
			}
		}
		return false;
	}

	public synchronized EventListener[] getListenersInternal() {
		return listenerList;
	}

	public synchronized EventListener[] getListenersCopy() {
		return listenerList.clone();
	}

	public synchronized boolean isEmpty() {
		return listenerList.length == 0;
	}
}
