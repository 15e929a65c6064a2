/*
 * Writes a JavaCodeOperationProperty as an XML document, using the JavaCodePropertiesDescriptor
 * tag names that the loader matches on. generateXML emits the header, then the Property root
 * holding one self-closing Variable element per variable, followed by the six segment elements.
 * Each segment's text is wrapped in CDATA, so code characters such as < and & need no escaping.
 */
package org.zalranix.npc.configurator.gui.editor.codeproperties;

import java.util.Collection;

import org.zalranix.npc.configurator.gui.editor.UniversalTypeVariable;

public class JavaCodeOperationPropertyXMLSaver implements JavaCodePropertiesDescriptor {
	
	protected static final String LINE_SEPARATOR = "\r\n";
	private final static String DEFAULT_ENCODING = "UTF-8";
	private final static String HEADER_FORMAT = "<?xml version=\"1.0\" encoding=\"%s\"?>\n";
	
	protected static String storeTagAttribute(String attrName, Object value) {
		// A null value drops the attribute entirely rather than writing an empty one, so a null
		// field leaves no trace in the output.
		if (value != null) {
			return " " + attrName + "=\"" + value + "\"";
		} else {
			return "";
		}
	}

	
	public static String generateXML(JavaCodeOperationProperty property) {
		StringBuffer xml = new StringBuffer();

		// The header only declares UTF-8; a String is returned, so whoever writes it out picks the
		// actual byte encoding.
		xml.append(String.format(HEADER_FORMAT, DEFAULT_ENCODING));
		
		xml.append("<" + PROPERTY + ">");

		Collection<UniversalTypeVariable> variables = property.getVariables();
		for(UniversalTypeVariable variable : variables) {
			xml.append(saveVariable(variable));
		}
		
		// Segments are written in a fixed order after all variables; the loader dispatches on tag
		// name, so reading does not depend on this order.
		xml.append(saveTag(IMPORTS, property.getImportsSegment()));
		xml.append(saveTag(IF, property.getIfSegment()));
		xml.append(saveTag(THEN, property.getThenSegment()));
		xml.append(saveTag(AFTER_THEN, property.getAfterThenSegment()));
		xml.append(saveTag(ELSE, property.getElseSegment()));
		xml.append(saveTag(AFTER_ELSE,  property.getAfterElseSegment()));

		xml.append("</" + PROPERTY + ">" + LINE_SEPARATOR);

		return xml.toString();
	}
	
	private static String saveTag(String tagName, String value) {
		StringBuffer xml = new StringBuffer();
		xml.append("<" + tagName + ">"); 
		xml.append("<![CDATA[");
		// A literal "]]>" would end the CDATA section early. The replacement splits it across two
		// sections, so "a]]>b" is written as "a]]]]><![CDATA[>b" and reads back as
		// "a]]>b".
		xml.append(value.replaceAll("]]>", "]]]]><![CDATA[>"));
		xml.append("]]>");
		xml.append("</" + tagName + ">" + LINE_SEPARATOR);
		return xml.toString();			
	}

	/**
	 * Produces a single line such as <Variable VariableName="n" VariableType="t"/> followed by
	 * CRLF when the container is null.
	 */
	public static String saveVariable(UniversalTypeVariable variable) {
		
		StringBuffer xml = new StringBuffer();
		xml.append("<" + VARIABLE);
		xml.append(storeTagAttribute(VARIABLE_NAME, variable.getVariableName()));
		xml.append(storeTagAttribute(VARIABLE_TYPE, variable.getVariableType()));
		xml.append(storeTagAttribute(VARIABLE_UNIVERSAL_CONTAINER, variable.getUniversalContainer()));
		xml.append("/>" + LINE_SEPARATOR);
		
		return xml.toString();
	}
}
