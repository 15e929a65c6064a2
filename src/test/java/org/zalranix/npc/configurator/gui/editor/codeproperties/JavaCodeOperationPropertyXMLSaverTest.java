/*
 * Saves a JavaCodeOperationProperty to XML with JavaCodeOperationPropertyXMLSaver and parses the
 * result back with the loader through a SAX parser, checking the if-segment text is unchanged.
 */
package org.zalranix.npc.configurator.gui.editor.codeproperties;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Код операции, сохраненный в XML и прочитанный снова, не меняется.
 */
public class JavaCodeOperationPropertyXMLSaverTest {

	@Test
	public void codeWithClosingBracketsReadsBack() throws Exception {
		JavaCodeOperationProperty property = new JavaCodeOperationProperty();
		// The text contains "]]>", the sequence that ends an XML CDATA section, so the round trip
		// holds only if the saver keeps it from closing one early.
		property.setIfSegment("a[b[0]]>1");
		JavaCodeOperationPropertyXMLLoader loader = new JavaCodeOperationPropertyXMLLoader();

		SAXParserFactory.newInstance().newSAXParser().parse(
				new InputSource(new StringReader(JavaCodeOperationPropertyXMLSaver.generateXML(property))), loader);

		assertEquals("a[b[0]]>1", loader.getProperty().getIfSegment());
	}
}
