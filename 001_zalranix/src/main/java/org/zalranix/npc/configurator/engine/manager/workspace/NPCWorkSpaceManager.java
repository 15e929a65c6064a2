/*
 * Keeps the configurator's workspace settings in static memory as named sections of name-value
 * strings, and reads and writes them as an xml file. Callers use getProperty/setProperty or
 * whole-section copies. loadAllProperties replaces everything from the file. saveAllProperties
 * first lets each registered listener push its current values in, then writes every section. All
 * state is static and guarded by the class lock, and listener callbacks run outside that lock.
 */
package org.zalranix.npc.configurator.engine.manager.workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.zalranix.npc.configurator.Settings;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Менеджер рабочего пространства конфигуратора: свойства (пути по умолчанию, последний проект,
 * список проектов, положение и размеры окон), сгруппированные по разделам и хранимые в xml-файле
 * в каталоге настроек конфигуратора.
 * <pre>
 * &lt;WorkSpace&gt;
 *   &lt;Section name="MainFrame"&gt;&lt;Property name="Current_Project" value="..."/&gt;&lt;/Section&gt;
 * &lt;/WorkSpace&gt;
 * </pre>
 */
public class NPCWorkSpaceManager {

	/**
	 * The directory prefix is joined directly, with no separator added.
	 */
	private static final String WORKSPACE_XML_FILE_NAME = Settings.PATH_CONFIGURATOR + "WorkSpace.xml";

	/** Свойства: раздел -&gt; (имя -&gt; значение) */
	private static final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Listeners are called in registration order during a save.
	 */
	private static final List<NPCWorkSpaceListener> listeners = new ArrayList<NPCWorkSpaceListener>();

	public static String getWorkSpaceXmlFileName() {
		return WORKSPACE_XML_FILE_NAME;
	}

	/**
	 * Null and already-registered listeners (by equals) are ignored, so a listener is called at
	 * most once per save.
	 */
	public static synchronized void addWorkSpaceListener(NPCWorkSpaceListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeWorkSpaceListener(NPCWorkSpaceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @return значение свойства или null, если оно не задано
	 */
	public static synchronized String getProperty(String section, String name) {
		// A missing section and a missing name both give null.
		Map<String, String> properties = sections.get(section);
		return (properties != null) ? properties.get(name) : null;
	}

	/**
	 * Значение null удаляет свойство
	 */
	public static synchronized void setProperty(String section, String name, String value) {
		// The section is created on demand, even when the call only removes a value. An empty
		// section is then written as an empty Section element on the next save.
		Map<String, String> properties = sections.get(section);
		if (properties == null) {
			properties = new LinkedHashMap<String, String>();
			sections.put(section, properties);
		}
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}

	/**
	 * @return копия всех свойств раздела (пустая, если раздела нет)
	 */
	public static synchronized Map<String, String> getProperties(String section) {
		Map<String, String> properties = sections.get(section);
		// Either way the caller gets a map it can change without touching the stored one: an
		// ordered copy, or a new empty map when the section is absent.
		return (properties != null) ? new LinkedHashMap<String, String>(properties) : new HashMap<String, String>();
	}

	/**
	 * Заменяет все свойства раздела
	 */
	public static synchronized void setProperties(String section, Map<String, String> properties) {
		// Stores a copy, so later changes to the caller's map have no effect.
		sections.put(section, new LinkedHashMap<String, String>(properties));
	}

	/**
	 * Загрузка свойств из файла; отсутствующий файл - пустое рабочее пространство
	 */
	public static synchronized void loadAllProperties() throws IOException, SAXException, ParserConfigurationException {
		// Cleared before the file check, so a missing file leaves an empty workspace. A parse that
		// throws also leaves it empty or partly filled.
		sections.clear();
		File file = new File(WORKSPACE_XML_FILE_NAME);
		if (!file.isFile()) {
			return;
		}
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document document = builder.parse(file);
		// getElementsByTagName finds Section elements at any depth below the root, not only its
		// direct children.
		NodeList sectionNodes = document.getDocumentElement().getElementsByTagName("Section");
		for (int i = 0; i < sectionNodes.getLength(); i++) {
			Element sectionElement = (Element) sectionNodes.item(i);
			NodeList propertyNodes = sectionElement.getElementsByTagName("Property");
			for (int j = 0; j < propertyNodes.getLength(); j++) {
				Element propertyElement = (Element) propertyNodes.item(j);
				// A Property without a value attribute is stored with an empty string, because DOM
				// getAttribute returns "" rather than null, so loading never removes entries.
				setProperty(sectionElement.getAttribute("name"), propertyElement.getAttribute("name"), propertyElement.getAttribute("value"));
			}
		}
	}

	/**
	 * Слушатели сохраняют свои свойства, затем все свойства записываются в файл
	 */
	public static void saveAllProperties() throws IOException, ParserConfigurationException {
		List<NPCWorkSpaceListener> currentListeners;
		synchronized (NPCWorkSpaceManager.class) {
			// Takes a snapshot under the lock, then runs onSave outside it. Listeners that add or
			// remove themselves, or call setProperty, neither break the iteration nor hold the
			// class lock for other threads.
			currentListeners = new ArrayList<NPCWorkSpaceListener>(listeners);
		}
		// слушатель может удалить себя из списка в onSave
		for (NPCWorkSpaceListener listener : currentListeners) {
			listener.onSave();
		}
		// The second lock keeps the sections unchanged while the whole document is built and
		// written.
		synchronized (NPCWorkSpaceManager.class) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("WorkSpace");
			document.appendChild(root);
			for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
				Element sectionElement = document.createElement("Section");
				sectionElement.setAttribute("name", section.getKey());
				root.appendChild(sectionElement);
				for (Map.Entry<String, String> property : section.getValue().entrySet()) {
					Element propertyElement = document.createElement("Property");
					propertyElement.setAttribute("name", property.getKey());
					propertyElement.setAttribute("value", property.getValue());
					sectionElement.appendChild(propertyElement);
				}
			}
			File file = new File(WORKSPACE_XML_FILE_NAME);
			// The return value is ignored. If the directory cannot be made, the FileOutputStream
			// below fails with an IOException.
			file.getParentFile().mkdirs();
			// through a stream: xalan opens a File's "file:" system id as a path
			OutputStream out = new FileOutputStream(file);
			try {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				// Writes indented UTF-8 xml.
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.transform(new DOMSource(document), new StreamResult(out));
			} catch (TransformerException ex) {
				// Wraps transformer failures so callers handle only IOException and
				// ParserConfigurationException.
				throw new IOException(ex.getMessage(), ex);
			} finally {
				// Closed in finally so the file handle is released even when writing fails.
				out.close();
			}
		}
	}
}
