/*
 * Reads Link elements from the configuration and asks the NPC instance to connect an interface
 * between two named components. All the work happens at the start tag because every value comes
 * from attributes, and end tags are ignored.
 */
package org.zalranix.npc.instance.xmlloader;

import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.utils.WrongArgumentsException;
import org.zalranix.npc.instance.NPCSimpleInstance;
import org.zalranix.util.xml.XMLReaderHelper;
import org.xml.sax.SAXException;

/*
 * This class is responsible for getting configuration for links
 * from configuration file
 * 
 */
public class LinksXMLLoader extends XMLReaderHelper {
	// name of the xml element
	private static final String LINK_ELEMENT = "Link";
	
	// reference to npc instance object
	private NPCSimpleInstance instance;
	
	//
	// constructor
	//
	public LinksXMLLoader(NPCSimpleInstance instance) {
		this.instance=instance;
	}
	
	//
	// element start
	//	
	public void startElement(String name) throws SAXException {
		// Elements with any other name are skipped, so this loader can run over a document that
		// also holds other sections.
		if(name.equals(LINK_ELEMENT)) {
			/*
			 <Link 
			 	inComponentName="exsFSA" 
				outComponentName="exsFSAextend" 
				interfaceName="org.zalranix.npc.finite.FSAEvents" 
				inComponentLinkName="wrongArgEvent" 
				outComponentLinkName="wrongArgEvent"/>
			 */
			try {
				String inComponentName      = this.getAttributeValue("inComponentName");
				String outComponentName     = this.getAttributeValue("outComponentName");
				
				String inLinkName           = this.getAttributeValue("inComponentLinkName");
				String outLinkName          = this.getAttributeValue("outComponentLinkName");
				
				String interfaceName        = this.getAttributeValue("interfaceName");
				
				// The argument order differs from the attribute order in the example above:
				// component names first, then link names, then the interface name.
				instance.addLink(inComponentName, outComponentName, inLinkName, outLinkName, interfaceName);
			} catch(ComponentNameException cne) {
				// Errors are wrapped without an extra message, so the cause's own message is what
				// the parser reports.
				throw(new SAXException(cne));
			} catch(WrongArgumentsException wae) {
				throw(new SAXException(wae));
			}
		}
	}

	//
	// element end
	//	
	protected void endElement(String name, String charData)
			throws SAXException {
	}
}
