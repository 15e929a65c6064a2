/*
 * Modal editor for one class component, with an editor panel in the center and the dialog bounds
 * restored from and saved to workspace properties under one key group. Callers use editComponent
 * or createClassComponent, which block in setVisible(true) until ok or cancel hides the dialog and
 * then return the component field. Cancel sets that field to null. Showing the dialog registers it
 * as a workspace listener, and hiding it saves its bounds and unregisters it through onSave.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.gui.editor.panel.NPCClassComponentEditorPanel;

public class NPCClassComponentEditor extends NPCBasicEditor implements NPCWorkSpaceListener {

	private static final long serialVersionUID = -3270827221619674649L;

	private NPCClassComponentEditorPanel editorPanel;

	// работа с параметрами
	private static final String PROPERTY_MAIN = "ClassComponenteEditor";
	private static final String PROPERTY_LEFT = "Left";
	private static final String PROPERTY_TOP = "Top";
	private static final String PROPERTY_WIDTH = "Width";
	private static final String PROPERTY_HEIGHT = "Height";

	// результат
	private ClassComponent component;

	private Project project;

	private final Configurator configurator;

	public NPCClassComponentEditor(Frame owner, String title, Configurator configurator, Project project) {
		super(owner, title, true);
		this.configurator = configurator;
		this.project = project;

		// By this point the base constructor has already built the button row and the Escape
		// binding, and this call comes after configurator and project are set because the panel
		// needs both.
		initGUI();
	}

	private void initGUI() {
		editorPanel = new NPCClassComponentEditorPanel(configurator, project, this);
		add(editorPanel, BorderLayout.CENTER);

		addControlButtons();
		pack();

		// Centering runs first, so the stored position and size below override it only when both
		// values of a pair exist, and Integer.parseInt requires each to be a decimal integer
		// string.
		setLocationRelativeTo(getOwner());

		if (null != NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_LEFT) &&
				null != NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_TOP)) {
			setLocation(Integer.parseInt(NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_LEFT)),
					Integer.parseInt(NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_TOP)));
		}
		if (null != NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_WIDTH) &&
				null != NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_HEIGHT)) {
			// The stored size replaces the size pack computed.
			setSize(new Dimension(Integer.parseInt(NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_WIDTH)),
					Integer.parseInt(NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_HEIGHT))));
		}

		// Enter on a focused field fires jbOK through the root pane.
		getRootPane().setDefaultButton(jbOK);
	}

	public ClassComponent editComponent(ClassComponent component) {
		// The field is kept so ok can leave it in place as the result and cancel can clear it to
		// null.
		this.component = component;

		classComponentToGUI(component);

		// Blocks here until ok or cancel hides the modal dialog, and the return then shows which
		// one closed it.
		setVisible(true);

		return this.component;
	}

	public ClassComponent createClassComponent() {
		// When the panel cannot read its XML, the dialog is hidden without being shown, which
		// still saves its bounds, and the caller gets null.
		if (!editorPanel.readXML()) {
			setVisible(false);
			return null;
		}
		// The component is taken before the modal dialog shows; ok keeps it, cancel sets it to null.
		component = editorPanel.getClassComponent();
		setVisible(true);
		return component;
	}

	protected void classComponentToGUI(ClassComponent component) {
		editorPanel.classComponentToGUI(component);
	}

	@Override
	protected void ok() {
		// The panel applies its edits, and component is left unchanged so the caller receives it.
		editorPanel.ok();

		setVisible(false);
	}

	@Override
	public void cancel() {
		component = null;
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		// Registration here is undone by onSave when the dialog hides, so each show and hide pair
		// adds and removes the listener once.
		if (visible) {
			NPCWorkSpaceManager.addWorkSpaceListener(this);
		} else {
			onSave();
		}

		super.setVisible(visible);
	}

	@Override
	public void onSave() {
		// Each bound is written as a decimal string, which initGUI parses back on the next open.
		NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_LEFT, Integer.toString(getBounds().x));
		NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_TOP, Integer.toString(getBounds().y));
		NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_WIDTH, Integer.toString(getBounds().width));
		NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_HEIGHT, Integer.toString(getBounds().height));

		NPCWorkSpaceManager.removeWorkSpaceListener(this);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// The window close button is sent to cancel instead of the default handling, so the result
		// is null and the bounds are saved; all other window events proceed as usual.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		} else {
			super.processWindowEvent(e);
		}
	}
	
}
