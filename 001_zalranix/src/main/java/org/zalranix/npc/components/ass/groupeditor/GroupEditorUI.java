/*
 * Swing panel for editing groups: a single-selection list of groups, Add/Modify/Remove buttons
 * beside it and Apply/Cancel below. Every button press, and a double click on a selected row, is
 * passed to the observer given to the constructor. The panel does not change data itself; it only
 * tracks button enablement. Apply/Cancel become enabled once an edit call reports a change, and
 * are disabled again after either is pressed. The observer fills the list through getListModel
 * with Group objects, which the inner renderer draws as HTML showing name and description.
 */
package org.zalranix.npc.components.ass.groupeditor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListCellRenderer;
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

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.util.MessagePanel;

class GroupEditorUI
	extends JPanel
	implements ActionListener, ListSelectionListener, MouseListener
{

	private static final long serialVersionUID = 4918200888222526635L;
	
	private static final String TITLE = 
		"Редактор групп";
	
	/**
	 * Preferred size given to every button made by createButton, so buttons of different captions
	 * start equal.
	 */
	private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(100,25);
	
	/**
	 * Action commands set on the buttons in createButton and matched by string in actionPerformed
	 * to pick the handler.
	 */
	private static final String ACTION_ADD = "ADD";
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
	 * Cursor saved by setBusyCursor for restoreCursor; calls must be paired, because a second
	 * setBusyCursor before restoreCursor saves the wait cursor itself.
	 */
	private Cursor savedCursor;
	
	/**
	 * Receives all edit, apply and cancel requests; the booleans returned by its edit methods
	 * decide whether Apply/Cancel get enabled.
	 */
	private NPCGroupEditorObserver observer;

	/**
	 * Конструктор
	 */
	public GroupEditorUI(NPCGroupEditorObserver observer)
	{
		super(new GridBagLayout());
		this.observer=observer;
		JButton addButton = createButton("Добавить",ACTION_ADD);
		this.removeButton = createButton("Удалить",ACTION_REMOVE);
		this.modifyButton = createButton("Изменить",ACTION_MODIFY);
		this.applyButton = createButton("Применить",ACTION_APPLY);
		this.cancelButton = createButton("Отмена",ACTION_CANCEL);
		
		JPanel btnPanel = new JPanel(new GridBagLayout());
		
		// Apply's weightx of 1.0 takes all spare width and its EAST anchor pushes it right, so
		// Apply and Cancel sit together at the right edge.
		btnPanel.add(
				applyButton,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		btnPanel.add(
				cancelButton,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		JLabel lblGroups=new JLabel("<html><b>Группы</b></html>");
			
		// Starts empty and is filled from outside via getListModel; the renderer casts each
		// element to Group, so only Group objects may be stored.
		DefaultListModel model = new DefaultListModel();		

		this.list = new JList(model);
		list.setCellRenderer(new GroupListCellRenderer());
		// Single selection makes getSelectedIndex name exactly the one group that Modify and
		// Remove act on.
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.getSelectionModel().addListSelectionListener(this);
		list.addMouseListener(this);
		
		
		JScrollPane listPane=new JScrollPane(list);
		
		this.add(lblGroups,
				new GridBagConstraints(0,0,2,1,1.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5),0,0));
		// The list spans rows 1–3 next to the three buttons and has both weights 1.0, so it
		// absorbs all extra space when the panel grows.
		this.add(listPane,
				new GridBagConstraints(0,1,1,3,1.0,1.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5),0,0));
		this.add(addButton,
				new GridBagConstraints(1,1,1,1,0.0,0.0,
						GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5),0,0));
		this.add(modifyButton,
				new GridBagConstraints(1,2,1,1,0.0,0.0,
						GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5),0,0));
		this.add(removeButton,
				new GridBagConstraints(1,3,1,1,0.0,0.0,
						GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5),0,0));

		this.add(
			new JSeparator(),
			new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	
		this.add(
				btnPanel,
				new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
						GridBagConstraints.SOUTH,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		UI.alignComponents(new JComponent[] {addButton,modifyButton,removeButton});
		
		// Nothing is selected yet and no change is pending, so Modify, Remove, Apply and Cancel
		// all start disabled.
		updateButtonsState();		
		setTransactionButtonsState(false);
	}
	
	private void updateButtonsState() {
		boolean state = list.getSelectedIndex() != -1;
		modifyButton.setEnabled(state);
		removeButton.setEnabled(state);
	}
	
	private JButton createButton(String name, String actionCommand)
	{
		JButton btn = new JButton(name);
		btn.setActionCommand(actionCommand);
		btn.addActionListener(this);
		btn.setPreferredSize(DEFAULT_BUTTON_SIZE);
		return btn;
	}

	public JList getList() {
		return list;
	}
	
	public DefaultListModel getListModel() {
		// The cast holds only while the DefaultListModel installed in the constructor stays on the
		// list; setting another model through getList would break it.
		return (DefaultListModel)list.getModel();
	}
	
	public ListSelectionModel getSelectionModel() {
		return list.getSelectionModel();
	}

	public void setBusyCursor() {
		savedCursor = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
	public void restoreCursor() {
		this.setCursor(savedCursor);		
	}
	
	public void showErrorMessage(Throwable e) {
		JOptionPane.showMessageDialog(this, new MessagePanel(e), TITLE,
				JOptionPane.ERROR_MESSAGE);
	}
	

	
	public void showWarningMessage(String message) {
		JOptionPane.showMessageDialog(this, message, TITLE,
				JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * A false result leaves Apply/Cancel unchanged, so a change that is already pending keeps them
	 * enabled.
	 */
	private void actionAdd() {
		if (observer.actionAdd()) {
			setTransactionButtonsState(true);
		}		
	}
	
	private void actionRemove() {
		if (observer.actionRemove()) {
			setTransactionButtonsState(true);
		}
	}

	private void actionModify() {
		if (observer.actionModify()) {
			setTransactionButtonsState(true);
		}
	}
	
	/**
	 * Apply and Cancel disable the transaction buttons unconditionally, whatever the observer did.
	 */
	private void actionApply() {
		observer.actionApply();		
		setTransactionButtonsState(false);
	}
	
	private void actionCancel() {
		observer.actionCancel();		
		setTransactionButtonsState(false);
	}
	
	private void setTransactionButtonsState(boolean b) {
		applyButton.setEnabled(b);
		cancelButton.setEnabled(b);
	}
	
	
	/**
	 * Unknown commands fall through every branch and are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionName = e.getActionCommand();
		if (ACTION_ADD.equals(actionName)) {
			actionAdd();
		} else
		if (ACTION_REMOVE.equals(actionName)) {
			actionRemove();
		} else
		if (ACTION_MODIFY.equals(actionName)) {
			actionModify();
		} else
		if (ACTION_APPLY.equals(actionName)) {
			actionApply();
		} else
		if (ACTION_CANCEL.equals(actionName)) {
			actionCancel();
		}
	}	

	
	public void valueChanged(ListSelectionEvent event) {
		// Events fired while the selection is still being adjusted are skipped; the buttons are
		// updated once from the final selection.
		if(event.getValueIsAdjusting())	return;
		updateButtonsState();
	}

	
	/**
	 * Any left-button click whose count exceeds 1 on a list with a selection acts like Modify, so
	 * a triple click fires it a second time.
	 */
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount()>1 
				&& SwingUtilities.isLeftMouseButton(event)
				&& list.getSelectedIndex()!=-1) {
			actionModify();
		}		
	}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	
	
	
	/**
	 * Класс для форматирования значения списка групп
	 */
	private class GroupListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 449082025471355158L;
	
		/**
		 * The doubled percent escapes it for String.format, giving width="100%"; the two %s
		 * receive the escaped name and description.
		 */
		private static final String TEMPLATE_HTML_LIST_ITEM = 
			"<html>"+
				"<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">"+
					"<tr>"+
						"<td width=\"100%%\" valign=\"top\" align=\"left\">"+
						"<b>%s</b>"+
						"<br>"+
						"<i>%s</i>"+
						"</td>"+
					"</tr>"+
				"</table>"+
			"</html>";
		
		/**
		 * Конструктор
		 */
		public GroupListCellRenderer() {
	
			setVerticalAlignment(TOP);
			setHorizontalAlignment(LEFT);
		}
		
		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) 
		{
			Group group = (Group)value;
			String name = group.getName();
			String desc = group.getDescription();
			// The substitute text is escaped below, so it shows literally as <N/A>; name gets no
			// substitute and must not be null.
			if (desc == null) desc = "<N/A>";
			value = String.format(
					TEMPLATE_HTML_LIST_ITEM,
					getValidHTMLString(name),
					getValidHTMLString(desc));
			
			return super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus);
		}
		
		/**
		 * replaceAll takes regexes, but these patterns and replacements contain no special
		 * characters, so they match literally. Example: "A&B <x>" becomes "A&amp;B &lt;x&gt;", and
		 * "a\r\nb" becomes "a<br>b" once \r is removed.
		 */
		public String getValidHTMLString(String str) {
			// The ampersand must be replaced first; doing it later would turn the &lt; and similar
			// entities made by the next replacements into &amp;lt;.
			str = str.replaceAll("&", "&amp;");
			str = str.replaceAll("<", "&lt;");
			str = str.replaceAll(">", "&gt;");
			str = str.replaceAll("\"", "&quot;");
			// переводы строк заменяются после экранирования, чтобы <br> остался тегом
			str = str.replaceAll("\n", "<br>");
			str = str.replaceAll("\r", "");
			return str;
		}
	}
	
	/**
	 * Implemented by the component that owns the data; the three edit methods return true when
	 * they left a change waiting for Apply or Cancel.
	 */
	public interface NPCGroupEditorObserver {
		boolean actionAdd();
		boolean actionRemove();
		boolean actionModify();
		void actionApply();
		void actionCancel();
	}
	

}
