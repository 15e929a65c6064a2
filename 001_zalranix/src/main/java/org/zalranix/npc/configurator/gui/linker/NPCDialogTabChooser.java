/*
 * Lets the user pick one or more tabs of an NPCLinkerTabbedPane from a list, or create a new tab
 * first. Callers may pass project components with setProjectComponents; each time the list is
 * rebuilt, tabs for which isProjectComponentsExistOnTab returns true are left out. OK is enabled
 * only while something is selected; it sets isOk and hides the dialog, while Cancel or closing the
 * window clears isOk. getSelectedTab then returns the chosen titles after OK and an empty array
 * otherwise. Showing and hiding register and unregister the workspace listener and restore or
 * store the bounds under TabChooser.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.util.Window;

public class NPCDialogTabChooser extends JDialog implements ActionListener, NPCWorkSpaceListener {
	private static final long serialVersionUID = -9125708630746756741L;

	private NPCLinkerTabbedPane linkerTabbedPane;

	/**
	 * Action commands are set explicitly on the buttons, and actionPerformed compares incoming
	 * commands against them.
	 */
	private static final String ACTION_OK = "actionOk";
	private static final String ACTION_CANCEL = "actionCancel";
	private static final String ACTION_CREATE = "actionCreate";

	private static final String PROPERTY_MAIN = "TabChooser";

	DefaultListModel modelListTabs = null;
	JList listTabs = null;

	JButton buttonOk = null;
	JButton buttonCancel = null;
	JButton buttonCreate = null;

	/**
	 * Set only by OK and Cancel, and read by getSelectedTab to decide whether the current
	 * selection counts.
	 */
	private boolean isOk = false;
	private ProjectComponent[] projectComponents;

	public NPCDialogTabChooser(ConfiguratorMainFrame owner, String title, boolean modal, NPCLinkerTabbedPane linkerTabbedPane) {
		super(owner, title, modal);

		try {
			this.linkerTabbedPane = linkerTabbedPane;
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initGUI() {
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new GridBagLayout());
		buttonOk = new JButton("OK");
		buttonOk.setActionCommand(ACTION_OK);
		buttonOk.addActionListener(this);
		// Starts disabled; the selection listener below enables it once any tab is selected.
		buttonOk.setEnabled(false);
		buttonCreate = new JButton("Создать");
		buttonCreate.setActionCommand(ACTION_CREATE);
		buttonCreate.addActionListener(this);
		buttonCancel = new JButton("Отмена");
		buttonCancel.setActionCommand(ACTION_CANCEL);
		buttonCancel.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(buttonOk);
		buttonPanel.add(buttonCancel);
		listTabs = new JList();
		listTabs.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		modelListTabs = new DefaultListModel();
		listTabs.setModel(modelListTabs);
		listTabs.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click acts like OK, but only when a selection exists, so it never
				// reaches the empty-selection warning.
				if (e.getClickCount() == 2 && listTabs.getSelectedIndices().length != 0)
					actionPerformed(new ActionEvent(this, 0, buttonOk.getActionCommand()));
			}
		});
		listTabs.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag selection are skipped, so the button state is
				// set once the selection settles.
				if (e.getValueIsAdjusting())
					return;

				buttonOk.setEnabled(listTabs.getSelectedIndices().length != 0);
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as Cancel, so isOk becomes false and getSelectedTab
				// returns an empty array.
				actionPerformed(new ActionEvent(this, 0, buttonCancel.getActionCommand()));
			}
		});

		JScrollPane scrollList = new JScrollPane();
		scrollList.getViewport().add(listTabs);
		scrollList.setPreferredSize(new java.awt.Dimension(400, 300));

		contentPane.add(scrollList, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(8, 8, 3, 8), 0, 0));

		contentPane.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 3, 3), 0, 0));

		// Create sits alone in the bottom-left cell, while OK and Cancel share the panel in the
		// bottom-right cell.
		contentPane.add(buttonCreate, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 8, 8, 8), 0, 0));

		getRootPane().setDefaultButton(buttonOk);
	}

	private void updateData() {
		// The list is rebuilt from scratch, so tabs created or removed since the last showing are
		// reflected.
		modelListTabs.clear();

		String tab;
		for (int i = 0; i < linkerTabbedPane.getTabCount(); i++) {
			tab = linkerTabbedPane.getRealTitleAt(i);
			// With no components set (null or an empty array) every tab is listed; otherwise a tab
			// is listed only when isProjectComponentsExistOnTab returns false for it.
			if (projectComponents == null || projectComponents.length == 0
					|| !linkerTabbedPane.isProjectComponentsExistOnTab(tab, projectComponents)) {
				modelListTabs.addElement(tab);
				// Filtering means list positions can differ from tab indices, so the tab selected
				// in the pane is matched by i and selected at the list's newest position. Example:
				// with tabs A, B and C, where B is filtered out and C is selected, C becomes list
				// entry 1 and is selected.
				if (i == linkerTabbedPane.getSelectedIndex())
					listTabs.setSelectedIndex(modelListTabs.getSize() - 1);
			}
		}
	}

	public void setProjectComponents(ProjectComponent... projectComponents) {
		if (projectComponents != null) {
			// A copy is kept, so later changes to the caller's array do not affect filtering.
			this.projectComponents = new ProjectComponent[projectComponents.length];
			System.arraycopy(projectComponents, 0, this.projectComponents, 0, projectComponents.length);
		} else
			this.projectComponents = null;
	}

	public Object[] getSelectedTab() {
		// After OK the selected titles are returned in list order; after Cancel, or before any
		// choice, an empty array is returned.
		if (isOk)
			return listTabs.getSelectedValues();

		return new Object[] {};
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {

		String actionCommand = arg0.getActionCommand();

		if (actionCommand.equals(buttonOk.getActionCommand())) {
			// With no selection a warning is shown and the dialog stays open with isOk unchanged.
			if (listTabs.getSelectedIndices().length != 0) {
				isOk = true;
				setVisible(false);

			} else
				JOptionPane.showMessageDialog(this, "Вкладка не назначена", "Внимание", JOptionPane.WARNING_MESSAGE);

		} else if (actionCommand.equals(buttonCreate.getActionCommand())) {
			// After the pane creates a tab, the list is rebuilt and its last entry selected, which
			// replaces any previous selection.
			linkerTabbedPane.createVisualTab(this);
			updateData();
			listTabs.setSelectedIndex(modelListTabs.getSize() - 1);
		}

		else if (actionCommand.equals(buttonCancel.getActionCommand())) {
			isOk = false;
			setVisible(false);
		}

	}

	private void setDefaultLocation() {
		// pack sizes the dialog from its preferred sizes, including the 400x300 list, and the
		// result is then centred. For example, a packed 430x370 dialog on a 1920x1080 screen lands
		// at (745, 355).
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();

		this.setPreferredSize(frameSize);
		this.setSize(frameSize);

		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// The list is rebuilt before the dialog appears, so it reflects the current tabs and
			// components each time it is shown.
			updateData();
			NPCWorkSpaceManager.addWorkSpaceListener(this);
			if (!Window.restorePositionAndSize(this, PROPERTY_MAIN))
				setDefaultLocation();
		} else
			onSave();

		// When the dialog is modal, this call blocks until the dialog is hidden, so the caller can
		// read getSelectedTab as soon as it returns.
		super.setVisible(b);
	}

	@Override
	public void onSave() {
		Window.storePositionAndSize(this, PROPERTY_MAIN);
		NPCWorkSpaceManager.removeWorkSpaceListener(this);
	}
}
