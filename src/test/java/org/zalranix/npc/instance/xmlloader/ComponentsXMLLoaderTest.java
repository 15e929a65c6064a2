/*
 * Feeds XML strings through a SAX parser into ComponentsXMLLoader, which builds components inside
 * an NPCSimpleInstance. An encoded attribute carries a serialized SignedObject in hex, and it is
 * checked against the public key given to the loader. A failure surfaces as a SAXException with a
 * fixed message. The tests also cover an escaped character inside plain text, and a value that
 * cannot be converted to the setter's type.
 */
package org.zalranix.npc.instance.xmlloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignedObject;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;
import org.zalranix.npc.components.starter.Starter;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.instance.NPCSimpleInstance;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ComponentsXMLLoaderTest {

	/** A signed attribute is set only when its signature matches the controller's KEY. */
	@Test
	public void rejectsAnAttributeSignedWithAnotherKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// Both pairs come from the same RSA generator, so they differ only in their keys.
		KeyPair key = generator.generateKeyPair();
		KeyPair otherKey = generator.generateKeyPair();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The string is signed with the first pair's private key; closing the stream flushes it
		// before toByteArray reads the bytes.
		out.writeObject(new SignedObject("Лампа", key.getPrivate(), Signature.getInstance("SHA1withRSA")));
		out.close();
		String xml = "<instance><component name=\"npc.components:test.Lamp\" classname=\"org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger\">"
				+ "<attribute name=\"Name\" isEncode=\"true\">" + new String(Hex.encodeHex(bytes.toByteArray())) + "</attribute></component></instance>";

		// Each parse gets a fresh instance, so the successful load cannot meet a component left by
		// the failed one.
		NPCSimpleInstance instance = new NPCSimpleInstance();
		try {
			// Verifying with the other pair's public key must fail with the exact message asserted
			// below.
			parse(xml, new ComponentsXMLLoader(instance, otherKey.getPublic()));
			fail("attribute signed with another key was accepted");
		} catch (SAXException e) {
			assertEquals("Wrong key for configuration", e.getMessage());
		}

		instance = new NPCSimpleInstance();
		parse(xml, new ComponentsXMLLoader(instance, key.getPublic()));
		assertEquals("Лампа", instance.getComponent(new NPCComponentName("npc.components:test.Lamp")).getProperty("Name"));
	}

	/** An escaped character keeps the spaces around it in an attribute's text. */
	@Test
	public void keepsTheSpacesAroundAnEscapedCharacter() throws Exception {
		// SAX may deliver the text around an entity in several character calls, so the joined
		// value must keep both spaces.
		String xml = "<instance><component name=\"npc.components:test.Lamp\" classname=\"org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger\">"
				+ "<attribute name=\"Name\" isEncode=\"false\">Свет &amp; звук</attribute></component></instance>";
		NPCSimpleInstance instance = new NPCSimpleInstance();
		// No key is passed because the attribute is not encoded.
		parse(xml, new ComponentsXMLLoader(instance, null));
		assertEquals("Свет & звук", instance.getComponent(new NPCComponentName("npc.components:test.Lamp")).getProperty("Name"));
	}

	/**
	 * A value the setter's type cannot be made from stops the configuration with the attribute's
	 * name; a value of the setter's own type reaches the setter as it is.
	 */
	@Test
	public void aValueReachesTheSetterOrTheLoadFails() throws Exception {
		// The text is not a number, so it cannot become the setter's value.
		String xml = "<instance><component name=\"npc.components:test.Start\" classname=\"org.zalranix.npc.components.starter.Starter\">"
				+ "<attribute name=\"ImpulseLength\" isEncode=\"false\">полсекунды</attribute></component></instance>";
		NPCSimpleInstance instance = new NPCSimpleInstance();
		try {
			parse(xml, new ComponentsXMLLoader(instance, null));
			fail("an impulse length that is no number was accepted");
		} catch (SAXException e) {
			assertEquals("can't set property: ImpulseLength", e.getMessage());
		}

		Starter starter = new Starter();
		// An Integer given directly comes back unchanged.
		starter.setProperty("ImpulseLength", Integer.valueOf(700));
		assertEquals(Integer.valueOf(700), starter.getProperty("ImpulseLength"));
	}

	/**
	 * The loader serves as the SAX handler, so its SAXExceptions reach the tests through parse.
	 */
	private static void parse(String xml, ComponentsXMLLoader loader) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), loader);
	}
}
