package org.zalranix.npc.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.easymock.EasyMock;
import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.auth.guard.NPCAuthGuard;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.faces.gui.NPCFaceContainerGUI;
import org.zalranix.npc.faces.gui.login.NPCLoginAuthorizationGUI;
import org.zalranix.npc.faces.gui.systembar.NPCFaceContainerSystemBarGUI;

/**
 * The container window lets the operator in only with the guard's login and password, and back
 * to the login window with "Сдать пост". A linked sensor minimizes the window and restores it.
 */
public class NPCFaceContainerTest {

	private NPCFaceContainer container;

	@After
	public void close() throws Exception {
		if (container != null) {
			container.stop();
			container.destroy();
		}
	}

	private static void type(Container form, String user, String password) {
		for (Component c : form.getComponents()) {
			if (c instanceof JPasswordField) {
				((JPasswordField) c).setText(password);
			} else if (c instanceof JTextField) {
				((JTextField) c).setText(user);
			}
		}
	}

	/** pressed on the event thread, as a user's click is */
	private static void click(final JButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** a started container with no guard linked */
	private void startContainer() throws Exception {
		NPCInstance instance = EasyMock.createNiceMock(NPCInstance.class);
		EasyMock.expect(instance.getName()).andStubReturn("test");
		EasyMock.replay(instance);

		container = new NPCFaceContainer();
		container.create(new NPCComponentName("npc:test.container"), instance);
		container.init();
		container.start();
	}

	@Test
	public void loginChecksGuardPassword() throws Exception {
		NPCInstance instance = EasyMock.createNiceMock(NPCInstance.class);
		EasyMock.expect(instance.getName()).andStubReturn("test");
		EasyMock.replay(instance);

		NPCAuthGuard guard = new NPCAuthGuard();
		guard.create(new NPCComponentName("npc:test.guard"), instance);
		guard.setGuardLogin("guard");
		guard.setGuardPassword("secret");

		container = new NPCFaceContainer();
		container.create(new NPCComponentName("npc:test.container"), instance);
		container.linkOutGuardAccessPoint(guard, "InGuard");
		container.init();
		container.start();

		NPCLoginAuthorizationGUI form = container.gui.getLoginGUI().getLoginAuthorizationGUI();
		assertTrue(container.gui.isLoginWindowVisible());

		type(form, "guard", "wrong");
		click(form.getDefaultButton());
		assertTrue(container.gui.isLoginWindowVisible());

		type(form, "guard", "secret");
		click(form.getDefaultButton());
		assertFalse(container.gui.isLoginWindowVisible());

		// "Сдать пост" brings the login window back, and the guard logs in again
		NPCFaceContainerSystemBarGUI bar = container.gui.getFaceContainerSystemBar();
		assertTrue(bar.isShowing());
		for (Component c : bar.getComponents()) {
			if (c instanceof JButton) {
				click((JButton) c);
			}
		}
		assertTrue(container.gui.isLoginWindowVisible());

		type(form, "guard", "secret");
		click(form.getDefaultButton());
		assertFalse(container.gui.isLoginWindowVisible());
		// the bar comes back on the screen, not only in the window
		Robot robot = new Robot();
		robot.waitForIdle();
		Point p = bar.getLocationOnScreen();
		assertEquals(bar.getBackground(), robot.getPixelColor(p.x + bar.getWidth() / 2, p.y + bar.getHeight() / 2));
	}

	/** The bar shown on the open window is drawn at its bottom, and hidden again it is wiped there */
	@Test
	public void systemBarShownAndHiddenOnTheOpenWindow() throws Exception {
		startContainer();

		final NPCFaceContainerGUI gui = container.gui;
		NPCFaceContainerSystemBarGUI bar = gui.getFaceContainerSystemBar();
		Robot robot = new Robot();
		robot.waitForIdle();
		Container pane = gui.getContentPane();
		Point p = pane.getLocationOnScreen();
		p.translate(pane.getWidth() / 2, pane.getHeight() - bar.getPreferredSize().height / 2);
		for (final boolean shown : new boolean[] { true, false }) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					gui.setSystemBarVisible(shown);
				}
			});
			robot.waitForIdle();
			Color expected = shown ? bar.getBackground() : pane.getBackground();
			assertEquals(expected, robot.getPixelColor(p.x, p.y));
		}
	}

	@Test
	public void sensorMinimizesAndRestoresTheWindow() throws Exception {
		startContainer();

		container.onSensor("InSensorListener", true);
		assertEquals(Frame.ICONIFIED, container.gui.getState());
		container.onSensor("InSensorListener", false);
		assertEquals(Frame.NORMAL, container.gui.getState());
	}
}
