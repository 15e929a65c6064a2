/*
 * Applies instance-wide settings from the configuration to an NPC instance: its name, routes to
 * remote instances, log sizes and destinations, domains, configuration directories and font.
 * Settings carried in attributes are applied at the start tag. The ConfDir attribute and font
 * carry their value as element text, so they are applied at the end tag, when the text is
 * available. Checked exceptions from the instance are rethrown as SAXException.
 */
package org.zalranix.npc.instance.xmlloader;

import org.zalranix.npc.core.utils.WrongArgumentsException;
import org.zalranix.npc.instance.InstanceException;
import org.zalranix.npc.instance.NPCSimpleInstance;
import org.zalranix.util.xml.XMLReaderHelper;
import org.xml.sax.SAXException;

/*
 * This class is responsible for getting general npc instance properties
 * like name of instance, routes, logging and so on.
 * 
 */
public class NPCXMLLoader extends XMLReaderHelper {

	// names of xml elements
	private static final String ROOT_ELEMENT       = "npc";
	private static final String ATTR_ELEMENT       = "attribute";
	private static final String ROUTE_ELEMENT      = "route";
	private static final String FONT_ELEMENT       = "font";
	private static final String LOG_ELEMENT        = "log";
	private static final String LOG_DESTINATION    = "logDestination";
	/**
	 * The only attribute name acted on; attribute elements with any other name are ignored.
	 */
	private static final String CONF_DIR_ATTR_NAME = "ConfDir";

    private static final String DOMAIN_ELEMENT       = "domain";
	
	// reference to npc instance object
	private NPCSimpleInstance instance; 
	
	//
	// constructor
	//
	public NPCXMLLoader(NPCSimpleInstance instance) {
		this.instance = instance;
	}

    public void startElement(String name) throws SAXException {
		if (ROOT_ELEMENT.equals(name)) {
			// <npc name="npcName">
			String instanceName = this.getAttributeValue("name");
			instance.setName(instanceName);
		} else if (ROUTE_ELEMENT.equals(name)) {
			try {
				String remoteInstanceName      = this.getAttributeValue("instance");
				String remoteInstanceIPAddress = this.getAttributeValue("ip");
				// Pairs a remote instance name with its ip attribute; a WrongArgumentsException
				// from the instance stops parsing.
				instance.addRoute(remoteInstanceName,remoteInstanceIPAddress);
	        } catch (WrongArgumentsException wae) {
	            throw(new SAXException(wae));
	        }
		} else if (LOG_ELEMENT.equals(name)) {
			// new Integer throws NumberFormatException for a missing or non-numeric value, and it
			// is unchecked and not caught here, so both attributes must be plain integers such as
			// logFileSize="1024".
			Integer logFileSize       = new Integer(this.getAttributeValue("logFileSize"));
			Integer logTotalFileSizes = new Integer(this.getAttributeValue("logTotalFilesSize"));
			instance.setLogProperties(logFileSize.intValue(), logTotalFileSizes.intValue());
		} else if (LOG_DESTINATION.equals(name)) {
			String destination = this.getAttributeValue("name");
			instance.addLogDestination(destination);
		} else if (DOMAIN_ELEMENT.equals(name)) {
            try {
                String domainName = this.getAttributeValue("name");
				instance.registerDomain(domainName);
            } catch (InstanceException ie) {
                throw (new SAXException(ie));
        	}
        }
    }
	
	//
	// element end
	//
	public void endElement(String name,String chararacters) throws SAXException {
		if (ATTR_ELEMENT.equals(name)) {
			// <attribute name="name">testName</attribute>
			String attributeName = this.getAttributeValue("name");
			if (CONF_DIR_ATTR_NAME.equals(attributeName)) {
				// A ConfDir element with no text adds no directory.
				if (chararacters != null)
				    instance.addConfDir(chararacters);
			}
		}
		else if (FONT_ELEMENT.equals(name)) {
			//<font>fontName</font>
			instance.setFont(chararacters);
		}
	}

}
