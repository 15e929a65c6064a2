package org.zalranix.npc.components.ass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.instance.NPCSimpleInstance;

/**
 * A controller "npc1" started the way the launcher starts one: its folder holds npc.xml and
 * components/components.xml and links.xml, NPCSimpleInstance loads, links, inits and starts it.
 */
public class TestController {

	/** ConnectionURL attribute of an NPCDBManager pointing at the test database. */
	public static final String DB = System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc")
			.replaceFirst("^jdbc:hsqldb:hsql://", "");

	/**
	 * Zero until the first start; the registry is then made once and every later controller in
	 * this JVM routes to the same port.
	 */
	private static int registryPort;

	private final NPCSimpleInstance instance;

	private TestController(NPCSimpleInstance instance) {
		this.instance = instance;
	}

	/**
	 * @param domains the npc.xml domain names, e.g. "ASS"
	 * @param components the component elements of components.xml
	 * @param links the Link elements of links.xml
	 */
	public static TestController start(String[] domains, String components, String links) throws Exception {
		return start(domains, components, links, new HashMap<String, Serializable>());
	}

	/**
	 * As {@link #start(String[], String, String)}, with objects serialized into the controller's
	 * resource folder, which components read through their working directory.
	 */
	public static TestController start(String[] domains, String components, String links, Map<String, Serializable> resources)
			throws Exception {
		if (registryPort == 0) {
			// a registry of its own, so that other controllers on this machine do not matter
			ServerSocket socket = new ServerSocket(0);
			registryPort = socket.getLocalPort();
			socket.close();
			LocateRegistry.createRegistry(registryPort);
		}
		// A fresh folder per start, so controllers do not share configuration or resources.
		File dir = Files.createTempDirectory("npc1").toFile();
		StringBuilder npc = new StringBuilder("<npc name=\"npc1\"><attribute name=\"ConfDir\">components</attribute>"
				+ "<routes><route instance=\"npc1\" ip=\"127.0.0.1:" + registryPort + "\"/></routes>");
		for (String domain : domains) npc.append("<domain name=\"").append(domain).append("\"/>");
		npc.append("</npc>");
		write(new File(dir, "npc.xml"), npc.toString());
		// Under the ConfDir named in npc.xml.
		write(new File(dir, "components/components.xml"), "<instance>" + components + "</instance>");
		write(new File(dir, "components/links.xml"), "<ComponentLinks>" + links + "</ComponentLinks>");
		// Made even when there are no resources.
		new File(dir, "resource").mkdir();
		for (Map.Entry<String, Serializable> resource : resources.entrySet()) {
			// The map key is the file name inside resource/.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "resource/" + resource.getKey())));
			out.writeObject(resource.getValue());
			out.close();
		}
		// the launcher starts a controller in its folder
		System.setProperty("user.dir", dir.getAbsolutePath());
		NPCSimpleInstance instance = new NPCSimpleInstance();
		// Load, init and start in the launcher's order. user.dir is already set, so resources
		// resolve inside dir.
		instance.load(dir);
		instance.init();
		instance.start();
		return new TestController(instance);
	}

	/** A component element; attributes come as name, value pairs. */
	public static String component(String name, Class<?> type, boolean service, String... attributes) {
		// Every name gets the "npc.components:npc1." prefix. link() and get() add the same prefix,
		// so they take the short name.
		StringBuilder xml = new StringBuilder("<component name=\"npc.components:npc1." + name + "\" classname=\""
				+ type.getName() + "\" service=\"" + service + "\">");
		// Attributes come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
		// name.
		for (int i = 0; i < attributes.length; i += 2)
			xml.append("<attribute name=\"" + attributes[i] + "\">" + attributes[i + 1] + "</attribute>");
		return xml.append("</component>").toString();
	}

	/** A link: out's method "link" + outLink gets in and inLink. */
	public static String link(String out, String outLink, String in, String inLink, Class<?> type) {
		// The out component holds the link and calls into the in component.
		return "<Link inComponentName=\"npc.components:npc1." + in + "\" inComponentLinkName=\"" + inLink
				+ "\" outComponentName=\"npc.components:npc1." + out + "\" outComponentLinkName=\"" + outLink
				+ "\" interfaceName=\"" + type.getName() + "\"/>";
	}

	@SuppressWarnings("unchecked")
	public <T extends NPCComponent> T get(String name) throws Exception {
		// Unchecked: a wrong expected type shows as ClassCastException where the caller assigns
		// the result.
		return (T) instance.getComponent(new NPCComponentName("npc.components:npc1." + name));
	}

	public void stop() throws Exception {
		// Stop before destroy, the reverse of init and start.
		instance.stop();
		instance.destroy();
	}

	private static void write(File file, String text) throws Exception {
		// Creates components/ on first use.
		file.getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		// Each file gets an XML declaration matching its UTF-8 writer.
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text);
		out.close();
	}
}
