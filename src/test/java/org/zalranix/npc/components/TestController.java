/*
 * Writes the configuration of a whole controller into a fresh temporary folder, then loads,
 * initializes and starts it. The component(), service() and link() calls only add to the XML
 * buffers. Nothing is written or loaded until start(), so every component and link must be added
 * before that call. After start(), get() and component() look components up by their full names.
 */
package org.zalranix.npc.components;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;

import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.instance.NPCSimpleInstance;

/**
 * A controller as the launcher starts one: its folder holds npc.xml and components/ with
 * components.xml and links.xml (and other files the test puts there); NPCSimpleInstance loads,
 * links, initializes and starts it.
 */
public class TestController {

	private final String name;
	private final File directory;
	private final StringBuilder components = new StringBuilder();
	private final StringBuilder links = new StringBuilder();
	/**
	 * Set by start(); get(), component() and stop() need start() to have been called first.
	 */
	private NPCSimpleInstance instance;

	public TestController(String name) throws IOException {
		this.name = name;
		// createTempFile reserves a unique name; the file is then deleted so that mkdirs can make
		// a directory under that name.
		directory = File.createTempFile("npc-" + name, "");
		directory.delete();
		new File(directory, "components").mkdirs();
		new File(directory, "resource").mkdirs();
	}

	public File getDirectory() {
		return directory;
	}

	/**
	 * attributes: name, value, name, value...
	 */
	public TestController component(String component, Class<?> clazz, String... attributes) {
		// Attributes must come in name-value pairs; an odd count fails on attributes[i + 1].
		// Values are written into the XML as they are, with no escaping.
		return add(component, clazz, false, attributes);
	}

	public TestController service(String component, Class<?> clazz, String... attributes) {
		return add(component, clazz, true, attributes);
	}

	private TestController add(String component, Class<?> clazz, boolean service, String... attributes) {
		components.append("<component name=\"").append(fullName(component)).append("\" classname=\"").append(clazz.getName())
				.append("\" service=\"").append(service).append("\">\n");
		for (int i = 0; i < attributes.length; i += 2) {
			components.append("<attribute name=\"").append(attributes[i]).append("\" isEncode=\"false\">").append(attributes[i + 1])
					.append("</attribute>\n");
		}
		components.append("</component>\n");
		return this;
	}

	/**
	 * out's link outLink goes to in, which sees it as inLink.
	 */
	public TestController link(String out, String outLink, String in, String inLink, Class<?> interfaceClass) {
		links.append("<Link inComponentName=\"").append(fullName(in)).append("\" inComponentLinkName=\"").append(inLink)
				.append("\" outComponentName=\"").append(fullName(out)).append("\" outComponentLinkName=\"").append(outLink)
				.append("\" interfaceName=\"").append(interfaceClass.getName()).append("\"/>\n");
		return this;
	}

	public String fullName(String component) {
		// For example, controller "tap" and component "Valve" give npc.components:tap.Valve. The
		// test's EM configuration uses the same form.
		return "npc.components:" + name + "." + component;
	}

	public TestController start() throws Exception {
		write("npc.xml", "<npc name=\"" + name + "\"><attribute name=\"ConfDir\">components</attribute>"
				+ "<routes><route instance=\"" + name + "\" ip=\"127.0.0.1\"/></routes></npc>");
		write("components/components.xml", "<instance>\n" + components + "</instance>");
		write("components/links.xml", "<ComponentLinks>\n" + links + "</ComponentLinks>");
		try {
			// Port 1099 is the default RMI port. Several controllers in one JVM share the
			// registry, so an ExportException from a second creation is ignored.
			LocateRegistry.createRegistry(1099);
		} catch (ExportException e) {
			// реестр уже есть
		}
		String userDir = System.getProperty("user.dir");
		// компоненты находят свой каталог resource по рабочему каталогу контроллера
		System.setProperty("user.dir", directory.getAbsolutePath());
		try {
			instance = new NPCSimpleInstance();
			instance.load(directory);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		instance.init();
		instance.start();
		return this;
	}

	public void write(String file, String text) throws IOException {
		// UTF-8 keeps the Cyrillic names and templates intact in the files the controller reads.
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(directory, file)), "UTF-8");
		out.write(text);
		out.close();
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String component) throws Exception {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// caller assigns the result.
		return (T) instance.getComponent(new NPCComponentName(fullName(component)));
	}

	public NPCComponent component(String component) throws Exception {
		return instance.getComponent(new NPCComponentName(fullName(component)));
	}

	public void stop() throws Exception {
		instance.stop();
	}
}
