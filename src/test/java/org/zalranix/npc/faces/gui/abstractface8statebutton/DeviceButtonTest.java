/*
 * Drives two stateful face buttons through the universal commands their logic sends, and checks
 * the state name shown after each command. It then checks that a click on the eight-state button
 * sends true to the linked logic's In input. Commands reach a face through its setValue, and the
 * GUI is read from getComponent, so linkOutLogic and init must come before that call.
 */
package org.zalranix.npc.faces.gui.abstractface8statebutton;

import static org.junit.Assert.assertEquals;

import org.easymock.EasyMock;
import org.junit.Test;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.faces.gui.UniversalCommand;
import org.zalranix.npc.faces.pool.FacePool;
import org.zalranix.npc.faces.window.Window;

/**
 * Device buttons show the state their logic reports, and a click asks the logic to switch.
 */
public class DeviceButtonTest {

	/**
	 * Casts to AbstractFaceButtonGUI, so a face that returns another GUI type fails with a
	 * ClassCastException; the state name is what every assertion compares.
	 */
	private static String state(Object gui) {
		return ((AbstractFaceButtonGUI) gui).getState().getStateName();
	}

	/**
	 * Wraps the command text in the universal object form that setValue takes on the faces.
	 */
	private static NPCUniversalContainer command(String command) {
		return new NPCUniversalObject(command);
	}

	@Test
	public void eightStateButtonFollowsLogic() throws Exception {
		// Any call on this mock other than the one recorded next fails the test, so the commands
		// sent through the face must not reach the logic.
		NPCUniversalLogicalInterface logic = EasyMock.createMock(NPCUniversalLogicalInterface.class);
		logic.setValue(EasyMock.isNull(String.class), EasyMock.eq("In"),
				EasyMock.<NPCUniversalContainer> anyObject());
		// The answer checks that the third argument carries true; verify at the end fails if the
		// call never came.
		EasyMock.expectLastCall().andAnswer(() -> {
			assertEquals(Boolean.TRUE, ((NPCUniversalContainer) EasyMock.getCurrentArguments()[2]).getBooleanValue());
			return null;
		});
		EasyMock.replay(logic);

		FacePool pool = new FacePool();
		pool.linkOutLogic(logic, "In");
		pool.init();
		Object gui = pool.getComponent(null);
		assertEquals("off-default", state(gui));

		// The control mode outlives the on and off states: started then manual gives on_manual,
		// and stopped keeps manual as off_manual. After offline and online the face returns to
		// off_manual, and only auto brings back off-default.
		pool.setValue(null, null, command("DEVICE_IS_STARTED"));
		assertEquals("on-default", state(gui));
		pool.setValue(null, null, command("DEVICE_CONTROL_MANUAL"));
		assertEquals("on_manual", state(gui));
		pool.setValue(null, null, command("DEVICE_IS_STOPPED"));
		assertEquals("off_manual", state(gui));
		pool.setValue(null, null, command("DEVICE_IS_OFFLINE"));
		assertEquals("offline", state(gui));
		pool.setValue(null, null, command("DEVICE_IS_ONLINE"));
		assertEquals("off_manual", state(gui));
		pool.setValue(null, null, command("DEVICE_CONTROL_AUTO"));
		assertEquals("off-default", state(gui));

		// щелчок по кнопке включения
		AbstractFaceButtonGUI buttonGUI = (AbstractFaceButtonGUI) gui;
		// The click alone moves the button to turning-on and makes the setValue call the mock
		// expects.
		pool.eventPerfomed(AbstractFaceButtonGUI.ACTION_ON, 500, buttonGUI.getState());
		assertEquals("turning-on", state(gui));
		EasyMock.verify(logic);
	}

	@Test
	public void sevenStateButtonFollowsLogic() throws Exception {
		// A nice mock accepts any call and returns defaults, so this test checks only the shown
		// states, not what the window sends.
		NPCUniversalLogicalInterface logic = EasyMock.createNiceMock(NPCUniversalLogicalInterface.class);
		EasyMock.replay(logic);

		Window window = new Window();
		window.linkOutLogic(logic, "In");
		window.init();
		Object gui = window.getComponent(null);

		window.setValue(null, null, command(UniversalCommand.DEVICE_OPENED));
		assertEquals("top", state(gui));
		window.setValue(null, null, command(UniversalCommand.DEVICE_MOVING_DOWN));
		assertEquals("moving_down", state(gui));
		window.setValue(null, null, command(UniversalCommand.DEVICE_CLOSED));
		assertEquals("bottom", state(gui));
		window.setValue(null, null, command(UniversalCommand.DEVICE_IS_OFFLINE));
		assertEquals("offline", state(gui));
		// Back online, the window shows half rather than the bottom it showed before going
		// offline.
		window.setValue(null, null, command(UniversalCommand.DEVICE_IS_ONLINE));
		assertEquals("half", state(gui));
	}
}
