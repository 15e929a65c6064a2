package org.zalranix.npc.core.utils.indeximage;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.util.clickevent.ClickEvent;

public class IndexPropertiesTest {

	/**
	 * The configurator writes the index properties into the project's resources with object
	 * serialization and the index control reads them back; every action must survive that.
	 */
	@Test
	public void survivesTheResourceFile() throws Exception {
		PictureAction border = new PictureAction("", Color.GREEN, PictureAction.ACTION_DRAW_BORDER);
		IndexProperties properties = new IndexProperties();
		properties.addUserAction(new UserAction(ClickEvent.DOUBLE_LEFT_CLICK, Color.RED, border, Color.BLUE,
				"npc.faces:door", new NPCUniversalObject(Integer.valueOf(1))));
		properties.addComponentAction(new ComponentAction("npc.faces:lamp", new NPCUniversalObject("on"), border, Color.CYAN));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(properties);
		out.close();
		IndexProperties read = (IndexProperties) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		UserAction userAction = read.getUserActions().get(0);
		assertEquals(ClickEvent.DOUBLE_LEFT_CLICK, userAction.getClickEvent());
		assertEquals(Color.RED, userAction.getRegion());
		assertEquals(Color.BLUE, userAction.getIndexColor());
		assertEquals(PictureAction.ACTION_ENUM.ACTION_DRAW_BORDER, userAction.getPicAction().getAction());
		assertEquals(Color.GREEN, userAction.getPicAction().getColor());
		assertEquals("npc.faces:door", userAction.getCmpName());
		assertEquals("1", userAction.getCmpParam().getStringValue());
		ComponentAction componentAction = read.getComponentActions().get(0);
		assertEquals("npc.faces:lamp", componentAction.getComponentName());
		assertEquals("on", componentAction.getValue().getStringValue());
		assertEquals(Color.CYAN, componentAction.getRegion());
	}
}
