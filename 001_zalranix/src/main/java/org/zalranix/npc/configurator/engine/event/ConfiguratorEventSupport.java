/*
 * Keeps configurator event listeners in two tiers. General listeners, which receive every event,
 * live in an aggregate. Per-type listeners live in child support objects keyed by
 * ConfiguratorEventType. Firing an event first calls the general listeners and then hands the
 * event to the child for its type, which calls that child's own listeners.
 * ConfiguratorEventListenerProxy links the two tiers: adding a proxy registers its wrapped
 * listener under the proxy's type, and the no-argument listing wraps per-type listeners back into
 * proxies. Serialization writes the children through default serialization and the serializable
 * general listeners by hand.
 */
package org.zalranix.npc.configurator.engine.event;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import sun.awt.EventListenerAggregate;

/**
 * Класс реализующий функционал "рассыльщика" событий конфигуратора
 */
public class ConfiguratorEventSupport  implements java.io.Serializable {
	private static final long serialVersionUID = 7016233343295031633L;
	/**
	 * Maps each event type to the child support holding that type's listeners. It stays null until
	 * the first typed listener is added.
	 */
	private Hashtable<Object,Object> children;
	/**
	 * Transient because writeObject and readObject handle these listeners by hand. It stays null
	 * until the first general listener is added.
	 */
	private transient EventListenerAggregate listeners;
	
	public synchronized void addConfiguratorEventListener(ConfiguratorEventListener listener) {
		if (listener == null) {
			return;
		}
		if (listener instanceof ConfiguratorEventListenerProxy) {
			ConfiguratorEventListenerProxy proxy = (ConfiguratorEventListenerProxy) listener;
			// A proxy is unwrapped so that its listener is stored in the per-type child and not
			// among the general listeners.
			addConfiguratorEventListener(proxy.getEventType(), (ConfiguratorEventListener) proxy.getListener());
		} else {
			if (listeners == null) {
				listeners = new EventListenerAggregate(ConfiguratorEventListener.class);
			}
			listeners.add(listener);
		}
	}
	
	public synchronized void removeConfiguratorEventListener(ConfiguratorEventListener listener) {
		if (listener == null) {
			return;
		}
		if (listener instanceof ConfiguratorEventListenerProxy) {
			ConfiguratorEventListenerProxy proxy = (ConfiguratorEventListenerProxy) listener;
			removeConfiguratorEventListener(proxy.getEventType(), (ConfiguratorEventListener) proxy.getListener());
		} else {
			if (listeners == null) {
				return;
			}
			listeners.remove(listener);
		}
	}
	
	public synchronized ConfiguratorEventListener[] getConfiguratorEventListeners() {
		List<Object> returnList = new ArrayList<Object>();
		if (listeners != null) {
			// The aggregate's internal array is not handed out; its entries are added to a new
			// list.
			returnList.addAll(Arrays.asList(listeners.getListenersInternal()));
		}
		if (children != null) {
			for (Iterator<?> iterator = children.keySet().iterator(); iterator.hasNext();) {
				ConfiguratorEventType key = (ConfiguratorEventType) iterator.next();
				ConfiguratorEventSupport child = (ConfiguratorEventSupport) children.get(key);
				ConfiguratorEventListener[] childListeners = child.getConfiguratorEventListeners();
				// Each child's listeners are walked from last to first, so for each type the
				// proxies come in the reverse of the order the child returns them.
				for (int index = childListeners.length - 1; index >= 0; index--) {
					returnList.add(new ConfiguratorEventListenerProxy(key, childListeners[index]));
				}
			}
		}
		return returnList.toArray( new ConfiguratorEventListener[]{});
	}
	
	public synchronized void addConfiguratorEventListener(ConfiguratorEventType eventType, ConfiguratorEventListener listener) {
		if (listener == null || eventType == null) {
			return;
		}
		if (children == null) {
			children = new Hashtable<Object,Object>();
		}
		ConfiguratorEventSupport child = (ConfiguratorEventSupport) children.get(eventType);
		if (child == null) {
			// The first listener for a type creates that type's child. Removal never deletes the
			// child, even when it becomes empty.
			child = new ConfiguratorEventSupport();
			children.put(eventType, child);
		}
		child.addConfiguratorEventListener(listener);
	}
	
	public synchronized void removeConfiguratorEventListener(ConfiguratorEventType eventType, ConfiguratorEventListener listener) {
		if (listener == null || eventType == null) {
			return;
		}
		if (children == null) {
			return;
		}
		ConfiguratorEventSupport child = (ConfiguratorEventSupport) children.get(eventType);
		if (child == null) {
			return;
		}
		child.removeConfiguratorEventListener(listener);
	}

	public synchronized ConfiguratorEventListener[] getConfiguratorEventListeners(ConfiguratorEventType eventType) {
		ArrayList<Object> returnList = new ArrayList<Object>();
		if (children == null || eventType == null){
			// A missing children map or a null type gives an empty array, never null.
			return returnList.toArray(new ConfiguratorEventListener[]{});
		}
		ConfiguratorEventSupport support = (ConfiguratorEventSupport) children.get(eventType);
		if (support != null) {
			// The child's listeners are returned unwrapped here, unlike the proxies built by the
			// no-argument overload.
			returnList.addAll(Arrays.asList(support.getConfiguratorEventListeners()));
		}
		return returnList.toArray(new ConfiguratorEventListener[]{});
	}

	public void fireEventPerformed(ConfiguratorEventType eventType, Object source, Object data) {
		if (eventType == null) {
			return;
		}
		fireEventPerformed( new ConfiguratorEvent(eventType, source, data));
	}
	
	public void fireEventPerformed(ConfiguratorEvent evt) {
		ConfiguratorEventType eventType = evt.getType();
		if (eventType==null) {
			return;
		}
		// General listeners run first and are read without taking this object's lock.
		if (listeners != null) {
			Object[] list = listeners.getListenersInternal();
			for (int i = 0; i < list.length; i++) {
				ConfiguratorEventListener target = (ConfiguratorEventListener) list[i];
				target.eventPerformed(evt);
			}
		}
		ConfiguratorEventSupport child = null;
		// Only the child lookup holds the lock, so the listener callbacks run with no lock held.
		synchronized (this) {
			if (children != null && eventType != null) {
				child = (ConfiguratorEventSupport) children.get(eventType);
			}
		}
		if (child != null) {
			child.fireEventPerformed(evt);
		}
	}
	
	public synchronized boolean hasListeners(ConfiguratorEventType eventType) {
		// Returns true if any general listener exists, whatever the type. Otherwise only the
		// general listeners of the child for the given type are checked.
		if (listeners != null && !listeners.isEmpty()) {
			return true;
		}
		if (children != null && eventType != null) {
			ConfiguratorEventSupport child = (ConfiguratorEventSupport) children.get(eventType);
			if (child != null && child.listeners != null) {
				return !child.listeners.isEmpty();
			}
		}
		return false;
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		if (listeners != null) {
			Object[] list = listeners.getListenersCopy();
			for (int i = 0; i < list.length; i++) {
				ConfiguratorEventListener l = (ConfiguratorEventListener) list[i];
				// Listeners that are not Serializable are skipped, so they are gone after
				// deserialization.
				if(l instanceof Serializable){
					s.writeObject(l);
				}
			}
		}
		// null завершает список слушателей
		s.writeObject(null);
	}
	
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		Object listenerOrNull;
		// Reads listeners until the null written by writeObject and adds each back as a general
		// listener.
		while (null != (listenerOrNull = s.readObject())) {
			addConfiguratorEventListener((ConfiguratorEventListener) listenerOrNull);
		}
	}
}
