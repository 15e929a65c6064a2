/*
 * Tests the index control, which maps index colours of an image to actions. It reads serialized
 * IndexProperties from an instance's resource folder, turns clicks on a colour and the values of
 * linked components into picture actions, and hands them to linked index views through
 * updateColors. The first test drives the control alone; the second wires it into a test
 * controller and feeds it from a switch. Each view records what it receives in a list, and the
 * test checks the count and each action's region, colour and action.
 */
package org.zalranix.npc.faces.indexcontrol;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.zalranix.npc.components.TestController;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.components.simpleswitcherlogic.NPCSimpleSwitcherLogic;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.utils.indeximage.ComponentAction;
import org.zalranix.npc.core.utils.indeximage.IndexProperties;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.npc.core.utils.indeximage.UserAction;
import org.zalranix.util.clickevent.ClickEvent;

public class NPCIndexControlTest {

	/**
	 * The index properties the configurator wrote into resource/ are read back by the control; a
	 * click of the right kind in a user action's region sends its picture action to the views, on
	 * the action's index colour; a linked component's value equal to a component action's value
	 * (stored as text) sends that action's picture action on its region.
	 */
	@Test
	public void clickInARegionDrawsOnTheIndexColour() throws Exception {
		// The user action waits for a double left click on red and draws a green border on the
		// blue region; the component action fires when the lamp's value reads as the text true and
		// draws a yellow shape on cyan.
		IndexProperties properties = new IndexProperties();
		properties.addUserAction(new UserAction(ClickEvent.DOUBLE_LEFT_CLICK, Color.RED,
				new PictureAction("", Color.GREEN, PictureAction.ACTION_DRAW_BORDER), Color.BLUE, null, new NPCUniversalObject("1")));
		properties.addComponentAction(new ComponentAction("npc.components:npc1.lamp", new NPCUniversalObject("true"),
				new PictureAction("", Color.YELLOW, PictureAction.ACTION_ENUM.ACTION_DRAW_SHAPE), Color.CYAN));
		// A temporary folder with resource/index.dat serves as the instance folder, so the test
		// does not depend on the real working directory.
		File instanceDir = Files.createTempDirectory("npc-instance").toFile();
		File resourceDir = new File(instanceDir, "resource");
		resourceDir.mkdir();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(resourceDir, "index.dat")));
		out.writeObject(properties);
		out.close();

		NPCIndexControl control = new NPCIndexControl();
		String userDir = System.getProperty("user.dir");
		// user.dir is changed only around create, so the control must take its folder at create
		// time; the finally block restores it so later tests see the real working directory.
		System.setProperty("user.dir", instanceDir.getPath());
		try {
			control.create(new NPCComponentName("npc.faces", "npc1", "index"), null);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		// Loads index.dat from the resource folder that was found at create.
		control.setIndexProperties("index.dat");
		final List<PictureAction> drawn = new ArrayList<PictureAction>();
		// The view keeps every picture action it gets, so drawn.size counts how many the control
		// sent.
		control.linkOutIndexView(new IndexView() {
			public void updateColors(List<PictureAction> pictureActions) {
				drawn.addAll(pictureActions);
			}

			public void resetImage() {
			}
		}, "image");

		// Same colour but the wrong kind of click, so nothing is drawn; the RGB int is matched
		// against the action's index colour, red.
		control.validateColor("image", Color.RED.getRGB(), ClickEvent.LEFT_CLICK);
		assertEquals(0, drawn.size());
		control.validateColor("image", Color.RED.getRGB(), ClickEvent.DOUBLE_LEFT_CLICK);
		assertEquals(1, drawn.size());
		// The region of the sent action is the user action's index colour, blue, while its colour
		// and action come from the stored PictureAction.
		assertEquals(Color.BLUE, drawn.get(0).getRegion());
		assertEquals(Color.GREEN, drawn.get(0).getColor());
		assertEquals(PictureAction.ACTION_ENUM.ACTION_DRAW_BORDER, drawn.get(0).getAction());

		drawn.clear();
		// Boolean false does not match the stored text true, so nothing is sent; Boolean true does
		// match, which shows the value is compared as text.
		control.setValue("npc.components:npc1.lamp", null, new NPCUniversalObject(Boolean.FALSE));
		assertEquals(0, drawn.size());
		control.setValue("npc.components:npc1.lamp", null, new NPCUniversalObject(Boolean.TRUE));
		assertEquals(1, drawn.size());
		assertEquals(Color.CYAN, drawn.get(0).getRegion());
		assertEquals(Color.YELLOW, drawn.get(0).getColor());
	}

	/**
	 * A switch in the same controller, linked to the control, draws the component action stored
	 * for the switch's full name.
	 */
	@Test
	public void aSwitchDrivesTheControl() throws Exception {
		// Builds npc1 with a switch and the index control, which reads index.dat, and links the
		// switch's OutUniversal to the control's In.
		TestController controller = new TestController("npc1")
				.component("Button", NPCSimpleSwitcherLogic.class)
				.component("Index", NPCIndexControl.class, "IndexProperties", "index.dat")
				.link("Button", "OutUniversal", "Index", "In", NPCUniversalLogicalInterface.class);
		IndexProperties properties = new IndexProperties();
		// The component action is keyed by the switch's full name, so it matches only values sent
		// by that switch.
		properties.addComponentAction(new ComponentAction(controller.fullName("Button"), new NPCUniversalObject("true"),
				new PictureAction("", Color.YELLOW, PictureAction.ACTION_ENUM.ACTION_DRAW_SHAPE), Color.CYAN));
		// The file is written before start because the control is given index.dat as its
		// IndexProperties when the controller starts.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(controller.getDirectory(), "resource/index.dat")));
		out.writeObject(properties);
		out.close();
		controller.start();
		try {
			final List<PictureAction> drawn = new ArrayList<PictureAction>();
			// The view is linked after start, so only actions sent after this point are recorded.
			controller.<NPCIndexControl> get("Index").linkOutIndexView(new IndexView() {
				public void updateColors(List<PictureAction> pictureActions) {
					drawn.addAll(pictureActions);
				}

				public void resetImage() {
				}
			}, "image");

			// The true value travels along the link; a single action on cyan shows it was matched
			// by the switch's name.
			controller.<NPCUniversalLogicalInterface> get("Button").setValue(null, null, new NPCUniversalObject(Boolean.TRUE));
			assertEquals(1, drawn.size());
			assertEquals(Color.CYAN, drawn.get(0).getRegion());
		} finally {
			// stop runs in finally so a failed assertion does not leave the controller running.
			controller.stop();
		}
	}
}
