/*
 * Turns the component sections of the XML configuration into registered components on an NPC
 * instance and sets their properties. startElement registers each component element as a service
 * or as a plain component and keeps it as the current target. Attribute elements that follow
 * record the property name and encode flag, and their end tag sets the value on that current
 * component. A value is the element text, a list gathered from nested List elements, or, when
 * encoded, a hex-encoded serialized SignedObject that must verify against the given public key
 * before its String payload is used. Failures are rethrown as SAXException.
 */
package org.zalranix.npc.instance.xmlloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignedObject;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.components.exceptions.ComponentPropertyException;
import org.zalranix.npc.core.instance.exceptions.ComponentCreationException;
import org.zalranix.npc.core.instance.exceptions.DuplicatedComponents;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.instance.NPCSimpleInstance;
import org.zalranix.util.xml.XMLReaderHelper;
import org.xml.sax.SAXException;

/*
* This class is responsible for loading npc components from xml
* configuration file
*
*/
public class ComponentsXMLLoader extends XMLReaderHelper {

	// names of xml elements
	private static final String CMP_ELEMENT = "component";
	private static final String CMP_ATTR_ELEMENT = "attribute";
	private static final String CMP_ATTR_LIST_ELEMENT = "List";

	// reference to npc instance
	private NPCSimpleInstance instance;

    // public key for verifying signed properties
    private PublicKey publicKey;

	// reference to component which is currently being set
	private NPCComponent component;

	// member used to set attributes for component
	private String   componentAttributeName;
	/**
	 * Parsed from the isEncode attribute and never cleared, so each attribute element overwrites
	 * it at its own start tag.
	 */
	private Boolean  componentAttributeIsEncode;

	//
	// helper member used for getting list values
	//
	private List<String> list;

	//
	// constructor
	//
	public ComponentsXMLLoader(NPCSimpleInstance instance, PublicKey publicKey) {
		// The public key is read only for attributes marked as encoded; plain and list values
		// never use it.
		this.instance  = instance;
        this.publicKey = publicKey;
	}
	
	//
	// element start
	//
	public void startElement(String name) throws SAXException {
		// The component registered here stays the target for every following attribute element
		// until the next component element replaces it, so attributes must come after their
		// component.
		if (CMP_ELEMENT.equals(name)) {
			// <component name="exsNPC" classname="org.zalranix.npc.component.xmlconfig.exsNPC"/>
			String componentName      = this.getAttributeValue("name");
			String componentClassname = this.getAttributeValue("classname");
			// Boolean.valueOf gives true only for the text true in any letter case, so a missing
			// or different service value registers a plain component.
			boolean  isService        = Boolean.valueOf(this.getAttributeValue("service"));
			
			try {
				if (isService) {
					component = instance.registerService(componentName, componentClassname);
				}
				else {
					component = instance.registerComponent(componentName, componentClassname);
				}
				
				// Thrown inside the try so that the catch below wraps it in the same SAXException
				// as a failed instantiation.
				if (component == null)
					throw new ComponentCreationException("Component with name "+componentName+" is null"); 
					
			} catch (DuplicatedComponents dce) {
				throw new SAXException("Duplicated component", dce);
			}
			catch (ComponentCreationException cce) {
				throw new SAXException("Can`t instantiate component " + componentName,
										cce);
			} catch(ComponentNameException cne) {
              throw(new SAXException("Wrong component name: "+componentName,cne));
            } 
		}
		else if (CMP_ATTR_ELEMENT.equals(name)) {
			// <attribute name="name" isEncode="true">value</attribute>
			componentAttributeName     = this.getAttributeValue("name");
			// Same rule as the service flag: only true, in any letter case, marks the value as
			// signed.
			componentAttributeIsEncode = Boolean.valueOf(this.getAttributeValue("isEncode"));
		}
		else if (CMP_ATTR_LIST_ELEMENT.equals(name) && list==null) {
			list = new ArrayList<String>();
		}
	}
	
	//
	// element end
	//
	public void endElement(String name,String characters) throws SAXException {
		if (CMP_ATTR_LIST_ELEMENT.equals(name)) {
			// A List element with no text adds no entry.
			if (characters != null)
				list.add(characters);
		} else if (CMP_ATTR_ELEMENT.equals(name)) {
			try {
				// A non-null list means nested List elements were seen, so the list becomes the
				// property value and the element text is ignored.
				if (list != null) {
					// list detected
					component.setProperty(componentAttributeName,list);
                    // now list can be reinitialized
                    list = null;
				} else {
					// <attribute name="name" isEncode="true">value</attribute>
					if (componentAttributeIsEncode) {
                        //
                        // verify and unwrap signed property
                        //
                        if (characters == null)
                            characters = "";
                        String keyAlgoritm = "RSA";
                        // Builds the algorithm name SHA1withRSA; the Signature object is passed to
                        // verify rather than used directly.
                        Signature sig = Signature.getInstance("SHA1with" + keyAlgoritm);

                        // decode hex string to bytes and deserialize the signed object
                        byte[] objectAsHex = Hex.decodeHex(characters.toCharArray());
                        ByteArrayInputStream bis = new ByteArrayInputStream(objectAsHex);
                        // resolveClass is overridden so the stream only loads SignedObject and
                        // byte arrays ([B is the JVM name for byte[]); any other class named in
                        // the data raises InvalidClassException, caught below as an IOException.
                        ObjectInputStream in = new ObjectInputStream(bis) {
                            protected Class<?> resolveClass(ObjectStreamClass desc)
                                    throws IOException, ClassNotFoundException {
                                String className = desc.getName();
                                if (!SignedObject.class.getName().equals(className)
                                        && !"[B".equals(className))
                                    throw new InvalidClassException(className, "unexpected class in signed property");
                                return super.resolveClass(desc);
                            }
                        };
                        SignedObject signedObject = (SignedObject)in.readObject();
                        // A false result and the key or signature exceptions caught below all end
                        // as the same Wrong key for configuration error.
                        if(signedObject.verify(publicKey, sig))
                        	characters = (String) signedObject.getObject();
                        else
                        	throw(new SAXException("Wrong key for configuration"));

					}

					// Unencoded attributes get the element text unchanged; encoded ones get the
					// String payload taken from the verified object.
					component.setProperty(componentAttributeName, characters);
				}
			} catch (ComponentPropertyException cpe) {
				throw(new SAXException("can't set property: "+componentAttributeName,cpe));	
			} catch (DecoderException e) {
              throw(new SAXException("can't decode property: "+componentAttributeName,e));	
			} catch (IOException e) {
              throw(new SAXException("can't read property: "+componentAttributeName,e));	
			} catch (ClassNotFoundException e) {
				throw(new SAXException("can't read property: "+componentAttributeName,e));
			} catch (NoSuchAlgorithmException e) {
				throw(new SAXException("can't read property: "+componentAttributeName,e));
            } catch (InvalidKeyException e) {
				throw(new SAXException("Wrong key for configuration",e));
			} catch (SignatureException e) {
				throw(new SAXException("Wrong key for configuration",e));
			} catch (RemoteInvocationException e) {
				throw(new SAXException("can't set property: "+componentAttributeName,e));
			} catch (NoSuchComponentException e) {
				throw(new SAXException("can't set property: "+componentAttributeName,e));
			} finally {                
                // Cleared whether the property was set or failed, so a name never carries over
                // into the next attribute.
                componentAttributeName = null;
            }
		}
	}
	
}
