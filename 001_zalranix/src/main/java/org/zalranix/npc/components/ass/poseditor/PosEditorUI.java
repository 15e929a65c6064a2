/*
 * Swing panel for editing a list of positions: a single-selection list with Add, Modify and Remove
 * buttons beside it, and Apply and Cancel below a separator. Every button press goes through
 * actionPerformed, which dispatches on the action command to a private handler that calls the
 * matching NPCPosEditorObserver method. Add, Modify and Remove report through their boolean result
 * whether something changed. On true, Apply and Cancel become enabled, and pressing either of
 * those disables them again after calling the observer. Modify and Remove are enabled only while a
 * list row is selected, and a left double-click on a selected row acts as Modify.
 */
package org.zalranix.npc.components.ass.poseditor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.core.gui.UI;
import org.zalranix.util.MessagePanel;

/**
 * 
 * Интерфейс редактор должностей
 * 
 */
class PosEditorUI extends JPanel implements ActionListener, ListSelectionListener, MouseListener {

	private static final long serialVersionUID = 3174670412000430264L;

	/**
	 * Константы для описания разметки.
	 */
	private static final String TITLE = "Редактор должностей";

	/**
	 * Preferred size given to every button made by createButton; the three side buttons are then
	 * aligned by UI.alignComponents.
	 */
	private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(100, 25);

	/**
	 * Константы, описывающие действия над элементами на форме.
	 */
	private static final String ACTION_ADD = "ADD";

	/**
	 * actionPerformed compares commands with equals, so each button's command must match one of
	 * these constants exactly.
	 */
	private static final String ACTION_REMOVE = "REMOVE";

	private static final String ACTION_MODIFY = "MODIFY";

	private static final String ACTION_APPLY = "APPLY";

	private static final String ACTION_CANCEL = "CANCEL";

	private JList list;

	private JButton modifyButton;

	private JButton removeButton;

	private JButton applyButton;

	private JButton cancelButton;

	/**
	 * Cursor saved by setBusyCursor; calling restoreCursor before any setBusyCursor passes null to
	 * setCursor.
	 */
	private Cursor savedCursor;

	/**
	 * Receiver of every edit action, set once in the constructor.
	 */
	private NPCPosEditorObserver observer;

	public PosEditorUI(NPCPosEditorObserver observer) {
		super(new GridBagLayout());
		this.observer = observer;

		// Add is never disabled, so it needs no field; the other four buttons are toggled later.
		final JButton addButton = createButton("Добавить", ACTION_ADD);
		removeButton = createButton("Удалить", ACTION_REMOVE);
		modifyButton = createButton("Изменить", ACTION_MODIFY);
		applyButton = createButton("Применить", ACTION_APPLY);
		cancelButton = createButton("Отмена", ACTION_CANCEL);

		// Apply sits in column 0 with weightx 1 and an EAST anchor, so both buttons are pushed to
		// the right edge.
		JPanel btnPanel = new JPanel(new GridBagLayout());
		btnPanel.add(applyButton, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		btnPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		JLabel lblGroups = new JLabel("<html><b>Должности</b></html>");
		list = new JList(new DefaultListModel());
		list.setCellRenderer(new PosListCellRenderer());
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.getSelectionModel().addListSelectionListener(this);
		list.addMouseListener(this);
		JScrollPane listPane = new JScrollPane(list);

		add(lblGroups, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		// The list spans rows 1 to 3 and takes all extra space (weights 1 and 1, fill BOTH), so
		// the three side buttons in column 1 line up beside it.
		add(listPane, new GridBagConstraints(0, 1, 1, 3, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(addButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		add(modifyButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		add(removeButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		add(new JSeparator(), new GridBagConstraints(0, 4, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(btnPanel, new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		UI.alignComponents(new JComponent[] { addButton, modifyButton, removeButton });
		// Starting state: there is no selection, so Modify and Remove are disabled, and Apply and
		// Cancel stay disabled until an action reports a change.
		updateButtonsState();
		setTransactionButtonsState(false);
	}

	private void updateButtonsState() {
		// -1 means no row is selected, for example on an empty list.
		boolean state = list.getSelectedIndex() != -1;
		modifyButton.setEnabled(state);
		removeButton.setEnabled(state);
	}

	private JButton createButton(String name, String actionCommand) {
		JButton btn = new JButton(name);
		btn.setActionCommand(actionCommand);
		btn.addActionListener(this);
		btn.setPreferredSize(DEFAULT_BUTTON_SIZE);
		return btn;
	}

	/**
	 * 
	 * @return список выбора должностей
	 */
	public JList getList() {
		return list;
	}

	public DefaultListModel getListModel() {
		// The cast holds because the constructor installs a DefaultListModel; it fails if another
		// model is set on the list.
		return (DefaultListModel) list.getModel();
	}

	public ListSelectionModel getSelectionModel() {
		return list.getSelectionModel();
	}

	/**
	 * устанавливает курсов "часики"
	 */
	public void setBusyCursor() {
		// Meant to be paired with restoreCursor, which puts back the cursor saved here.
		savedCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Восстанавливает курсор.
	 */
	public void restoreCursor() {
		setCursor(savedCursor);
	}

	/**
	 * Вывод сообщения об ощики
	 * 
	 * @param e исключение, об ощики.
	 */
	public void showErrorMessage(Throwable e) {
		JOptionPane.showMessageDialog(this, new MessagePanel(e), TITLE, // заголовок окна
				JOptionPane.ERROR_MESSAGE); // тип сообщения
	}

	/**
	 * Вывод сообщения для пользователя.
	 * 
	 * @param message
	 */
	public void showWarningMessage(String message) {
		JOptionPane.showMessageDialog(this, message, // сообщение
				TITLE, // заголовок окна
				JOptionPane.WARNING_MESSAGE); // тип сообщения
	}

	/*
	 * Методы обработаки событий от интерфейс.
	 */

	/**
	 * Добавление новой должности.
	 */
	private void actionAdd() {
		// A false result leaves the transaction buttons as they are, so changes already pending
		// keep Apply and Cancel enabled.
		if (observer.actionAdd()) {
			setTransactionButtonsState(true);
		}
	}

	/**
	 * Удаление должности.
	 */
	private void actionRemove() {
		if (observer.actionRemove()) {
			setTransactionButtonsState(true);
		}
	}

	/**
	 * Изменение выбранной должности.
	 */
	private void actionModify() {
		if (observer.actionModify()) {
			setTransactionButtonsState(true);
		}
	}

	/**
	 * Применение всех выполненных изменений.
	 */
	private void actionApply() {
		// Выполнить операции.
		observer.actionApply();
		// actionApply returns nothing, so the buttons are disabled once it returns, whatever it
		// did.
		setTransactionButtonsState(false);
	}

	/**
	 * Отмена всех изменений.
	 */
	private void actionCancel() {
		observer.actionCancel();
		setTransactionButtonsState(false);
	}

	/**
	 * @param state
	 *            true - доступные данные транкции.
	 */
	private void setTransactionButtonsState(boolean state) {
		applyButton.setEnabled(state);
		cancelButton.setEnabled(state);
	}

	/*
	 * Реализация обработки событий интерфейса.
	 */

	@Override
	public void actionPerformed(ActionEvent e) {
		// A command that matches no constant is ignored.
		final String actionName = e.getActionCommand();
		if (ACTION_ADD.equals(actionName)) {
			actionAdd();
		} else if (ACTION_REMOVE.equals(actionName)) {
			actionRemove();
		} else if (ACTION_MODIFY.equals(actionName)) {
			actionModify();
		} else if (ACTION_APPLY.equals(actionName)) {
			actionApply();
		} else if (ACTION_CANCEL.equals(actionName)) {
			actionCancel();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Ждем момента когда пользователь завершил выбор.
		if (!e.getValueIsAdjusting()) {
			// Only the final selection event toggles the buttons, not each intermediate one.
			updateButtonsState();
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// Only double or more left clicks count; with no row selected, for example a click on an
		// empty list, nothing happens.
		if (event.getClickCount() > 1 && SwingUtilities.isLeftMouseButton(event)) {
			if (list.getSelectedIndex() != -1) {
				actionModify();
			}
		}
	}

	/**
	 * Only clicks are needed, so the other MouseListener callbacks are left empty.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Implemented through PosEditorHelper. The three boolean methods return true when the edit
	 * changed pending data, which enables Apply and Cancel.
	 */
	public interface NPCPosEditorObserver {

		boolean actionAdd();

		boolean actionRemove();

		boolean actionModify();

		void actionApply();

		void actionCancel();

	}

}
