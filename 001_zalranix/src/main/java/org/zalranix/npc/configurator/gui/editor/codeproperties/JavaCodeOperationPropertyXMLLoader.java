/*
 * Fills one JavaCodeOperationProperty from XML element callbacks. Each Variable start tag adds a
 * variable built from its three attributes, and each segment end tag copies its text into the
 * matching setter. Callers read the result with getProperty once parsing has finished.
 */
package org.zalranix.npc.configurator.gui.editor.codeproperties;

import org.zalranix.npc.configurator.gui.editor.UniversalTypeVariable;
import org.zalranix.util.xml.XMLReaderHelper;
import org.xml.sax.SAXException;

public class JavaCodeOperationPropertyXMLLoader extends XMLReaderHelper implements JavaCodePropertiesDescriptor {

	JavaCodeOperationProperty property;
	
	public JavaCodeOperationPropertyXMLLoader() {
		property = new JavaCodeOperationProperty();
	}
	
	@Override
	protected void endElement(String name, String characters) throws SAXException {
		// End tags without text leave the segment at its empty default, and unmatched names such
		// as the root Property are ignored.
		if(characters != null) {
			if(IF.equals(name)) {
				property.setIfSegment(characters);
			} else if(IMPORTS.equals(name)) {
				property.setImportsSegment(characters);
			} else if(THEN.equals(name)) {
				property.setThenSegment(characters);
			} else if(AFTER_THEN.equals(name)) {
				property.setAfterThenSegment(characters);
			} else if(ELSE.equals(name)) {
				property.setElseSegment(characters);
			} else if(AFTER_ELSE.equals(name)) {
				property.setAfterElseSegment(characters);
			} 
		}
	}

	@Override
	protected void startElement(String name) throws SAXException {
		if(VARIABLE.equals(name)) {
			String vname = getAttributeValue(VARIABLE_NAME);
			String vtype = getAttributeValue(VARIABLE_TYPE);
			String vuc = getAttributeValue(VARIABLE_UNIVERSAL_CONTAINER);
			// Each Variable tag appends, so repeated tags give repeated entries in document order.
			property.addVariable(new UniversalTypeVariable(vname, vtype, vuc));
		}
	}

	public JavaCodeOperationProperty getProperty() {
		return property;
	}
}
