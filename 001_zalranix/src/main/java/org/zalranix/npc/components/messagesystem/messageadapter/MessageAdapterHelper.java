package org.zalranix.npc.components.messagesystem.messageadapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.MessageAdapterProperties;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;

/**
 * Klasa pomocnicza adapteta wiadomosci
 * 
 * 
 */
abstract class MessageAdapterHelper extends NPCAbstractComponent {

	/**
	 * Wersja serializacji obiektu
	 */
	private static final long serialVersionUID = -3510720788198795096L;

	/**
	 * Kontrolki innych komponentow
	 */
	protected Map<String, NPCUniversalLogicalInterface> components;

	/**
	 * Wlasciwosci adaptera wiadomosci
	 */
	protected MessageAdapterProperties properties;

	/**
	 * Kontener obslugi bazy danych
	 */
	protected DBSerivceContainer dbService;

	/**
	 * Konstruktor
	 */
	protected MessageAdapterHelper() {
		super();
		// The map is created here so that linkOutComponent can be called before any other setup.
		// It starts empty.
		components = new HashMap<String, NPCUniversalLogicalInterface>();
	}

	/**
	 * Metoda ustawia wlasciwosci adaptera wiadomosci.
	 * 
	 * @param value
	 *            nazwa zasobu ze wlasciwosciami adaptera
	 * @throws IOException
	 *             wyjatek bledu wejscia wyjscia przy odczycie zasobu ze
	 *             wlasciwosciami
	 * @throws ClassNotFoundException
	 *             wyjatek klasy, ktorej definicja nie zostala odnaleziona.
	 *             Wyjatek jest rzucany w przypadku problemow z deserializacja
	 */
	public void setMessageAdapterProperties(String value) throws IOException,
			ClassNotFoundException {
		// This replaces any earlier properties as a whole. The cast throws ClassCastException if
		// the resource holds an object of another type.
		properties = (MessageAdapterProperties) getResourceObject(value);
	}

	/**
	 * Metoda dolacza komponent wyjsciowy do adaptera wiadomosci.
	 * 
	 * @param component
	 *            komponent wyjsciowy
	 * @param comunicationLinkName
	 *            nazwa polaczenia (nieuzywana)
	 * @param outcomponentName
	 *            nazwa komponentu wyjsciowego
	 */
	public void linkOutComponent(NPCUniversalLogicalInterface component,
			String comunicationLinkName, NPCComponentName outcomponentName) {
		// Entries are keyed by the string form of the component name. Linking a second component
		// under the same name replaces the first one.
		components.put(outcomponentName.toString(), component);
	}

	public void linkOutDBServiceContainer(DBSerivceContainer dbServiceContainer,
			String serviceLinkName) {
		// A later call replaces the earlier container. The service link name is not kept.
		this.dbService = dbServiceContainer;
	}

	/**
	 * Zwraca kontener obslugi bazy danych
	 * 
	 * @return zwraca kontener o bazie danych
	 */
	public DBSerivceContainer getDbService() {
		return dbService;
	}
}
