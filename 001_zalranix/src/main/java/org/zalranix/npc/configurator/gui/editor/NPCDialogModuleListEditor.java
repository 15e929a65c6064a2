/*
 * Shows the configurator's modules in a single-selection list and lets the user add, edit or
 * remove them through a module editor dialog, announcing each change through the configurator
 * event manager. Buttons, double-click and the window close box funnel into actionPerformed, and
 * Esc calls actionClose directly, so each way out ends in setVisible(false). Showing the dialog
 * refills the list from the configurator, registers it as a workspace listener and restores its
 * stored geometry; hiding it runs onSave, which unregisters the listener and stores the geometry.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.util.Window;

public class NPCDialogModuleListEditor extends JDialog implements
		NPCWorkSpaceListener, ActionListener, ListSelectionListener {

	
	private static final long serialVersionUID = -1328786829241121258L;

	/**
	 * Fraction of the screen height used as the dialog height when no stored size is restored.
	 */
	private static final double HEIGHT_PERCENT = 0.6;

	/**
	 * Key under which the dialog's position and size are stored and restored.
	 */
	private static final String PROPERTY_MAIN = "ModuleListEditor";

	private static final String ACTION_ADD = "actionAdd";
	private static final String ACTION_REMOVE = "actionRemove";
	private static final String ACTION_EDIT = "actionEdit";
	private static final String ACTION_CLOSE = "actionClose";

	/**
	 * Kept as the parent for the module editor dialogs opened from add and edit.
	 */
	private Frame owner = null;
	
	private JList modulesList = null;
	private DefaultListModel modulesListModel = null;
	private JButton buttonRemove = null;
	private JButton buttonEdit = null;

	// Зависимости
	private Configurator configurator;

	/** Конструктор **/
	public NPCDialogModuleListEditor(Frame frame, String title,
			boolean modality, Configurator configurator) {

		super(frame, title, modality);
		this.owner = frame;

		this.configurator = configurator;
		// Closing through the title bar does nothing by itself; the window listener added in
		// initGUI turns it into ACTION_CLOSE so the close path still runs onSave.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		initGUI();

		// Добавляем Esc.
		Action actionCancel = new AbstractAction() {
			private static final long serialVersionUID = -1187154882364912881L;

			public void actionPerformed(ActionEvent e) {
				actionClose();
			}
		};

		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// The keystroke object doubles as the action-map key, tying Esc to actionCancel while any
		// component in the window has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks,
				ks);
		getRootPane().getActionMap().put(ks, actionCancel);

	}

	/** Инициализация графического интерфейса **/
	private void initGUI() {

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				actionPerformed(new ActionEvent(this, 0, ACTION_CLOSE));
			}
		});

		JPanel jpControl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		JButton buttonAdd = new JButton("Добавить");
		buttonAdd.setActionCommand(ACTION_ADD);
		buttonAdd.addActionListener(this);

		buttonEdit = new JButton("Редактировать");
		// Edit and Remove start disabled and are switched by valueChanged once a row is selected.
		buttonEdit.setEnabled(false);
		buttonEdit.setActionCommand(ACTION_EDIT);
		buttonEdit.addActionListener(this);

		buttonRemove = new JButton("Удалить");
		buttonRemove.setEnabled(false);
		buttonRemove.setActionCommand(ACTION_REMOVE);
		buttonRemove.addActionListener(this);

		JButton bClose = new JButton("Закрыть");
		bClose.setActionCommand(ACTION_CLOSE);
		bClose.addActionListener(this);

		jpControl.add(buttonAdd);
		jpControl.add(buttonEdit);
		jpControl.add(buttonRemove);
		jpControl.add(bClose);

		modulesListModel = new DefaultListModel();
		modulesList = new JList(modulesListModel);
		modulesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		modulesList.getSelectionModel().addListSelectionListener(this);

		modulesList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click goes through the same edit path as the Edit button, which does
				// nothing when no row is selected.
				if (e.getClickCount() == 2) {
					actionPerformed(new ActionEvent(this, 0, ACTION_EDIT));
				}
			}
		});

		JScrollPane listScroller = new JScrollPane();
		listScroller.getViewport().add(modulesList);

		JPanel mainPanel = (JPanel) getContentPane();
		mainPanel.setLayout(new GridBagLayout());

		mainPanel.add(listScroller, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(8, 8, 5, 8), 0, 0));

		mainPanel.add(jpControl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 3, 8, 3), 0, 0));

	}

	/** Задание положения диалогового окна по умолчанию **/
	private void setDefaultLocation() {

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// pack() sizes the width to the content; the height is then replaced, e.g. a
		// 1080-pixel-high screen gives (int)(0.6 * 1080) = 648, and the dialog is centred on both
		// axes.
		pack();

		Dimension size = new Dimension(getSize().width, (int) (HEIGHT_PERCENT
				* screenSize.height));

		setPreferredSize(size);
		setSize(size);

		setLocation((screenSize.width - size.width) / 2,
				(screenSize.height - size.height) / 2);

	}

	/** Обновление списка модулей **/
	@SuppressWarnings("unchecked")
	private void updateList() {

		// Rebuilt from scratch on every show, so the list reflects the configurator's current
		// modules rather than earlier edits.
		modulesListModel.clear();

		for (Module m : this.configurator.getModules()) {
			modulesListModel.addElement(m);
		}

	}

	/** Закрытие диалогового окна **/
	private void actionClose() {
		setVisible(false);
	}

	/** Добавление модуля **/
	private void actionAdd(ActionEvent e) {

		getOwner();
		NPCModuleEditor editor = new NPCModuleEditor(this.owner,
				"Регистрация модуля", true);
		// Passing null asks the editor for a new module; a null result means nothing was created
		// and the list and configurator stay unchanged.
		Module module = editor.editComponent(null);
		editor.dispose();

		if (module != null) {
			configurator.addModule(module);
			modulesListModel.addElement(module);

			ConfiguratorEventManager eventManager = ConfiguratorEventManager
					.getInstance();
			eventManager.registerEvent(ConfiguratorEventType.MODULE_CREATED,
					this, Collections.singleton(module));
		}

	}

	/** Удаление модуля **/
	private void actionRemove(ActionEvent e) {

		int ind = modulesList.getSelectedIndex();

		if (ind != -1) {

			// The second yes/no option is the default, and anything other than YES, including
			// closing the prompt, returns before any change or reselection.
			int option = JOptionPane.showOptionDialog(
							this,
							"Вы действительно хотите удалить модуль?\n\n"
							+ "Из конфигурации будут удалены все компоненты,\n"
							+ "связанные с этим модулем.", "Подтверждение",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null,
							NPCLang.COMMON_OPTIONS_YES_NO.toArray(),
							NPCLang.COMMON_OPTIONS_YES_NO.get(1));
			if (option != JOptionPane.YES_OPTION) {
				return;
			}

			Module module = (Module) modulesListModel.get(ind);
			// The row is removed from the list model before the module is deleted from the
			// configurator, and the event then carries the removed module in a singleton set.
			modulesListModel.remove(ind);
			configurator.delModule(module);

			ConfiguratorEventManager eventManager = ConfiguratorEventManager
					.getInstance();
			eventManager.registerEvent(ConfiguratorEventType.MODULE_REMOVED,
					this, Collections.singleton(module));

		}

		int size = modulesListModel.getSize();

		// Keeps a selection near the removed row: with three rows, removing index 2 leaves size 2,
		// so index 1 is selected; removing the only row clears the selection.
		if (ind <= size - 1) {
			modulesList.setSelectedIndex(ind);
		} else if (size != 0) {
			modulesList.setSelectedIndex(size - 1);
		} else {
			modulesList.clearSelection();
		}

	}

	/** Редактирование модуля **/
	private void actionEdit(ActionEvent e) {

		int index = modulesList.getSelectedIndex();

		if (index != -1) {

			Module module = (Module) modulesListModel.getElementAt(index);

			NPCModuleEditor editor = new NPCModuleEditor(this.owner,
					"Редактирование модуля", true);
			Module newModule = editor.editComponent(module);
			editor.dispose();

			// A non-null result counts as an accepted edit; the list is repainted so the row shows
			// the edited module, and the event carries the returned module itself rather than a
			// set.
			if (newModule != null) {
				modulesList.repaint();
				ConfiguratorEventManager eventManager = ConfiguratorEventManager
						.getInstance();
				eventManager.registerEvent(
						ConfiguratorEventType.MODULE_PROPERTIES_MODIFIED, this,
						newModule);
			}
		}

	}

	/**
	 * Dispatches on the action command string; commands other than the four defined ones are
	 * ignored.
	 */
	public void actionPerformed(ActionEvent e) {

		String ac = e.getActionCommand();

		if (ac.equals(ACTION_ADD)) {
			actionAdd(e);
		} else if (ac.equals(ACTION_REMOVE)) {
			actionRemove(e);
		} else if (ac.equals(ACTION_CLOSE)) {
			actionClose();
		} else if (ac.equals(ACTION_EDIT)) {
			actionEdit(e);
		}

	}

	public void valueChanged(ListSelectionEvent e) {

		// Skips intermediate events while a selection is still changing, so buttons update once
		// per final selection.
		if (e.getValueIsAdjusting()) {
			return;
		}

		boolean enabled = modulesList.getSelectedIndex() != -1;
		buttonRemove.setEnabled(enabled);
		buttonEdit.setEnabled(enabled);

	}

	/**
	 * Showing refreshes the list, registers the workspace listener and restores the stored
	 * geometry, falling back to the default size and centring; hiding saves first, then
	 * super.setVisible applies the change.
	 */
	public void setVisible(boolean b) {

		if (b) {

			updateList();

			NPCWorkSpaceManager.addWorkSpaceListener(this);

			if (!Window.restorePositionAndSize(this, PROPERTY_MAIN)) {
				setDefaultLocation();
			}

		} else {
			onSave();
		}

		super.setVisible(b);

	}

	/**
	 * Also the workspace listener callback; run on every hide, it unregisters this dialog and
	 * stores its current position and size under PROPERTY_MAIN.
	 */
	public void onSave() {

		NPCWorkSpaceManager.removeWorkSpaceListener(this);
		Window.storePositionAndSize(this, PROPERTY_MAIN);

	}

}
