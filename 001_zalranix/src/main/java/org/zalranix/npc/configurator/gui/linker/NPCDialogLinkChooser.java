/*
 * Hosts an NPCPanelLink in a dialog with a close button and passes the NPCLinkCreator setters for
 * in/out components, link attributes and direction straight to that panel. Showing the dialog
 * registers it as a workspace listener, restores the saved bounds under the key LinkChooser (or
 * falls back to a centred size of 60% of the screen) and has the panel fill its data. Hiding it by
 * the button, by Escape or by the window's close box goes through setVisible(false). That calls
 * onSave, which stores the bounds and unregisters the listener.
 */
package org.zalranix.npc.configurator.gui.linker;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.gui.NPCLinkCreator;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.util.Window;

public class NPCDialogLinkChooser extends JDialog implements ActionListener, NPCLinkCreator, NPCWorkSpaceListener {
	private static final long serialVersionUID = -116355926377181676L;

	/**
	 * Fractions of the screen that setDefaultLocation uses for the dialog's size when no saved
	 * bounds exist.
	 */
	private static final double HEIGHT_PERCENT = 0.6d;
	private static final double WIDTH_PERCENT = 0.6d;

	/**
	 * Key under which Window stores and restores this dialog's position and size.
	 */
	private static final String PROPERTY_MAIN = "LinkChooser";

	JButton buttonClose = null;
	NPCPanelLink panelLink = null;

	ConfiguratorMainFrame owner;
	Project project;

	public NPCDialogLinkChooser(ConfiguratorMainFrame owner, String title, boolean modal, Project project) {
		super(owner, "Связывание", modal);
		this.owner = owner;
		this.project = project;

		// Closing is not left to Swing: the window listener in initGUI sends it through the close
		// button's action, so hiding always runs the overridden setVisible.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		initGUI();

		Action closeAction = new AbstractAction() {
			private static final long serialVersionUID = -1187154882364912881L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				actionClose();
			}
		};
		// Escape closes the dialog
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		// The keystroke serves as its own action key. The input map binds Escape to that key
		// whenever the window has focus, and the action map binds the key to closeAction.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, stroke);
		getRootPane().getActionMap().put(stroke, closeAction);
	}

	private void initGUI() {
		JPanel panelContent = new JPanel(new GridBagLayout());
		setContentPane(panelContent);

		JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonClose = new JButton("Закрыть");
		buttonClose.addActionListener(this);
		panelButton.add(buttonClose);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// No action command is set on buttonClose, so getActionCommand returns its label
				// text, and this synthetic event passes the check in actionPerformed.
				actionPerformed(new ActionEvent(this, 0, buttonClose.getActionCommand()));
			}
		});

		// The link panel receives this dialog in its constructor, and its own control panel is
		// placed in the bottom-left cell beside the close button.
		panelLink = new NPCPanelLink(owner, project, this);
		JPanel linkingControlPanel = panelLink.getLinkingControlPanel();

		// The link panel spans both columns of row 0 and takes all extra space (weights 1, 1). Row
		// 1 has zero weights, so it keeps its preferred height.
		panelContent.add(panelLink, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(8, 8, 0, 8), 0, 0));

		panelContent.add(linkingControlPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 3, 3, 5), 0, 0));
		panelContent.add(panelButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.BOTH, new Insets(5, 0, 3, 3), 0, 0));

		// Enter triggers the link panel's default button, not Close.
		getRootPane().setDefaultButton(panelLink.getDefaultButton());
	}

	private void actionClose() {
		this.setVisible(false);
	}

	private void setDefaultLocation() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920x1080 screen the dialog becomes 1152x648 and is placed at (384, 216),
		// which centres it.
		Dimension frameSize = new Dimension((int) (WIDTH_PERCENT * screenSize.width), (int) (HEIGHT_PERCENT * screenSize.height));

		this.setPreferredSize(frameSize);
		this.setSize(frameSize);

		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {

		String actionCommand = arg0.getActionCommand();

		// Only the close command is handled; any other command reaching this listener is ignored.
		if (actionCommand.equals(buttonClose.getActionCommand())) {
			actionClose();
		}

	}

	@Override
	public void setVisible(boolean b) {
		// Listener registration, bounds restore and fillData all happen before super.setVisible,
		// so a modal dialog is fully prepared before it blocks.
		if (b) {
			NPCWorkSpaceManager.addWorkSpaceListener(this);

			if (!Window.restorePositionAndSize(this, PROPERTY_MAIN))
				setDefaultLocation();

			panelLink.fillData();
		}

		else
			onSave();

		// The link panel's visibility follows the dialog's when it is both shown and hidden.
		panelLink.setVisible(b);
		super.setVisible(b);
	}

	@Override
	public void setInLinkAttribute(Map<String, LinkAttribute> inLinkAttribute) {
		panelLink.setInLinkAttribute(inLinkAttribute);
	}

	@Override
	public void setOutLinkAttribute(Map<String, LinkAttribute> outLinkAttribute) {
		panelLink.setOutLinkAttribute(outLinkAttribute);
	}

	@Override
	public void setInProjectComponent(ProjectComponent inProjectComponent) {
		panelLink.setInProjectComponent(inProjectComponent);
	}

	@Override
	public void setOutProjectComponent(ProjectComponent outProjectComponent) {
		panelLink.setOutProjectComponent(outProjectComponent);
	}

	@Override
	public void setLinkerDirection(boolean direction) {
		panelLink.setLinkerDirection(direction);
	}

	@Override
	public void onSave() {
		Window.storePositionAndSize(this, PROPERTY_MAIN);
		NPCWorkSpaceManager.removeWorkSpaceListener(this);
	}

}
