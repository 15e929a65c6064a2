/*
 * Builds one Swing panel from the helper's background image path and offsets, and returns that
 * same panel for every link name. init must run before getGUI, getComponent or scale, because the
 * panel is only created in initGUI. A value arriving on the "InShowMe" link asks the room to show
 * this panel. Reading values and registering listeners are not supported and only log a debug
 * message. scale resizes each linked face component, adds it to the panel and then repaints.
 */
package org.zalranix.npc.faces.panoramic.panoramicpanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.text.MessageFormat;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.container.FacePanel;

public class PanoramicPanel extends PanoramicPanelHelper {
	private static final long serialVersionUID = -4486844031775344925L;

	private static final String IN_SHOW_ME = "InShowMe";

	FacePanel guiPanel;

	public PanoramicPanel() {
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Parent initialisation comes first; if it throws, initGUI never runs and guiPanel stays
		// null.
		super.init();
		initGUI();
	}

	private void initGUI() {
		Image backgroundImage = null;

		// The path was already resolved by setBackgroundBitmap; when it is null the panel is built
		// with a null image.
		String resourcePath = getBackgroundBitmap();
		if (resourcePath != null) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			backgroundImage = toolkit.createImage(resourcePath);
		}

		guiPanel = new FacePanel(backgroundImage);
		guiPanel.setDoubleBuffered(true);
		guiPanel.setImageVisible(true);

		// Appending hashCode() gives each instance a different name, for example the class name
		// followed by its hash digits.
		guiPanel.setName(getClass().getName() + (hashCode()));
		guiPanel.setOpaque(true);

		// The helper constructor sets both offsets to 0, so these checks only skip when a caller
		// has set an offset to null.
		Integer offsetX = getBackgroundBitmapOffsetX();
		if (offsetX != null) {
			guiPanel.setOffsetX(offsetX);
		}
		Integer offsetY = getBackgroundBitmapOffsetY();
		if (offsetY != null) {
			guiPanel.setOffsetY(offsetY);
		}
	}

	public Component getGUI() {
		return guiPanel;
	}

	@Override
	public Component getComponent(String linkName) {
		return guiPanel;
	}

	@Override
	public void setValue(String componentName, String linkName,
			NPCUniversalContainer value) throws RemoteInvocationException,
			NoSuchComponentException {

		// Only the "InShowMe" link reacts, and the value itself is ignored; room must have been
		// set through setRoom before this is called.
		if (IN_SHOW_ME.equals(linkName)) {

			room.showPanel(getComponentName());
		}

	}

	@Override
	public void addUniversalObjectListener(String linkName,
			NPCUniversalLogicalInterface logicalInterface)
			throws RemoteInvocationException, NoSuchComponentException {
		String msg = null;
		msg = MessageFormat.format(
				"Method ''addUniversalObjectListener'' not supported for ''{0}''.",
				getComponentName());

		log(null, LogType.DEBUG, msg, null, null, null);
	}

	@Override
	public NPCUniversalContainer getValue() throws RemoteInvocationException,
			NoSuchComponentException {
		String msg = null;
		msg = MessageFormat.format(
				"Method ''getValue'' not supported for ''{0}''.",
				getComponentName());

		log(null, LogType.DEBUG, msg, null, null, null);

		return null;
	}

	@Override
	public void scale(String linkName, Dimension windowSize) {
		Component component;
		// Iteration order of the HashMap keys is unspecified, so the order in which components are
		// added can vary between runs.
		for (NPCFaceComponent faceComponent : faceComponents.keySet()) {
			if (faceComponent instanceof NPCAbstractComponent) {
				NPCAbstractFaceComponent aFaceComponent = (NPCAbstractFaceComponent) faceComponent;
				aFaceComponent.scaleFaceComponent(linkName, windowSize);
			}

			// The link name stored by linkOutFaceComponent selects which component the linked face
			// component returns.
			String faceComponentLinkName = faceComponents.get(faceComponent);
			component = faceComponent.getComponent(faceComponentLinkName);
			guiPanel.add(component);

		}

		// Repaint happens once, after all components have been scaled and added.
		guiPanel.repaint();
	}
}
