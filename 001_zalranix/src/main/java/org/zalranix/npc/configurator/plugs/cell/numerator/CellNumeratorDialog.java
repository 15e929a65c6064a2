/*
 * Builds a dialog with one tab per depositary component found in the project, plus a Save button.
 * Each tab is a DepositoryPane made from the project and that component, titled with its toString.
 * The panes are also kept in a list so that Save can call save on each of them in tab order.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;

public class CellNumeratorDialog extends JDialog implements ActionListener {
	/**
	 * The fully qualified class name passed to Engine.findComponents decides which project
	 * components get a tab.
	 */
	private static final String DEPOSITARY_CLASS_NAME = "org.zalranix.npc.components.bank.depositary.Depositary";

	private static final String SAVE = "Сохранить";

	private static final long serialVersionUID = 4077525078795589927L;

	private Project project;
	private JTabbedPane tabbedPane;
	private JPanel mainPanel;
	private JButton btnSave;
	
	private Collection<DepositoryPane> depositaryCollection;
	
	public CellNumeratorDialog(final ConfiguratorMainFrame owner,
			final String title, final boolean modal, Project project) {
		super(owner, title, modal);
		
		this.project = project;
		depositaryCollection = new Vector<DepositoryPane>();

		setLocationRelativeTo(owner);
		setSize(800, 600);

		initGUI();
	}
	
	private void initGUI() {
		mainPanel = new JPanel(new BorderLayout());
		tabbedPane = new JTabbedPane();
		
		btnSave = new JButton(SAVE);
		btnSave.addActionListener(this);
		btnSave.setActionCommand(SAVE);
		
		setContentPane(mainPanel);
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		mainPanel.add(btnSave, BorderLayout.SOUTH);
		
		Collection<ProjectComponent> depositories = Engine.findComponents(project,
				DEPOSITARY_CLASS_NAME);
		
		// A null result leaves the dialog with no tabs, and Save then does nothing.
		if (depositories != null) {
			for (ProjectComponent depositary : depositories) {
				DepositoryPane depositoryPane = new DepositoryPane(project,
						depositary);
				depositaryCollection.add(depositoryPane);
				tabbedPane.add(depositoryPane.toString(), depositoryPane);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the Save command is handled, and the panes are saved one after another.
		if (SAVE.equals(e.getActionCommand())) {
			for (DepositoryPane depositoryPane : depositaryCollection) {
				depositoryPane.save();
			}
		}
	}
}
