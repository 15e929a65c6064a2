/*
 * Edits an Instance's logging settings: the size of one log file, the total log size and a list of
 * log destination strings. Each caret move in a size field re-parses its text and writes a changed
 * value to the instance. The Add and Delete buttons update the instance's destination vector first
 * and then the list model. Every write to the instance is followed by an
 * INSTANCE_PROPERTIES_MODIFIED event through instanceChanged. setInstance must be called before
 * the user acts, since every handler dereferences instance.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.instance;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;

/**
 * Страница логов на панели свойств контроллера
 */
public class NPCInstanceLogPanel extends JPanel implements ActionListener, CaretListener, ListSelectionListener {
	
	private static final String ACTION_DESTINATION_CREATE = "destinationCreate";
	
	private static final String ACTION_DESTINATON_DELETE = "destinatonDelete"; 

	private static final long serialVersionUID = -7510496531198347243L;

	private JFormattedTextField logFileSize;

	private JFormattedTextField logTotalFilesSize;

	private JList logDestinationList;
	
	private DefaultListModel destinationListModel;

	private JButton destinationDelete;

	private JButton destinationCreate;
	
	/**
	 * Built in a field initializer, before the panel has any parent, so getWindowAncestor returns
	 * null here and the dialog gets no owner window.
	 */
	private NPCLogDestinationDialog logDestinationDialog = new NPCLogDestinationDialog(SwingUtilities.getWindowAncestor(this));
	
	private Instance instance;

	public NPCInstanceLogPanel() {
		initGUI();
	}

	private void initGUI() {
		setLayout(new GridBagLayout());
		Dimension buttonPreferredSize = new Dimension(100, 20);
		// One default-locale DecimalFormat serves both size fields, so they show and accept
		// grouped digits the same way.
		DecimalFormat decimalFormat = new DecimalFormat();
		Insets emptyInsets = new Insets(0, 2, 0, 2);
		// init components
		logFileSize = new JFormattedTextField(decimalFormat);
		logFileSize.addCaretListener(this);
		logTotalFilesSize = new JFormattedTextField(decimalFormat);
		logTotalFilesSize.addCaretListener(this);
		logDestinationList = new JList();
		destinationListModel = new DefaultListModel();
		logDestinationList.setModel(destinationListModel);
		logDestinationList.addListSelectionListener(this);
		destinationDelete = new JButton("Удалить");
		destinationDelete.setPreferredSize(buttonPreferredSize);
		destinationDelete.setEnabled(false);
		destinationDelete.setActionCommand(ACTION_DESTINATON_DELETE);
		destinationDelete.addActionListener(this);
		destinationCreate = new JButton("Добавить");
		destinationCreate.setPreferredSize(buttonPreferredSize);
		destinationCreate.setActionCommand(ACTION_DESTINATION_CREATE);
		destinationCreate.addActionListener(this);
		// layout components
		add(new JLabel("Размер файла журнала"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, emptyInsets, 0, 0));
		// The text fields sit in column 1 with weight x 1, so they take the spare width between
		// the caption in column 0 and the unit label in column 2.
		add(logFileSize, new GridBagConstraints(1, 0, 1, 1, 1, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, emptyInsets, 0, 0));
		add(new JLabel("КБайт"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, emptyInsets, 0, 0));
		
		add(new JLabel("Размер журнала"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, emptyInsets, 0, 0));
		add(logTotalFilesSize, new GridBagConstraints(1, 1, 1, 1, 1, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, emptyInsets, 0, 0));
		add(new JLabel("КБайт"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, emptyInsets, 0, 0));
		
		add(new JLabel("Получатели лога: "), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
		JPanel controlDestinationPanel = new JPanel(new GridLayout(2, 1));
		controlDestinationPanel.add(destinationCreate);
		controlDestinationPanel.add(destinationDelete);
		JScrollPane scrollPane = new JScrollPane(logDestinationList);
		Dimension listDimension = new Dimension(100, 100);
		scrollPane.setPreferredSize(listDimension);
		scrollPane.setMinimumSize(listDimension);
		add(scrollPane, new GridBagConstraints(0, 3, 1, 1, 1, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL, emptyInsets, 0, 0));
		// The button panel spans columns 1 and 2, below the size fields, beside the list in column
		// 0.
		add(controlDestinationPanel, new GridBagConstraints(1, 3, 2, 1, 1, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL, emptyInsets, 0, 0));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if (ACTION_DESTINATON_DELETE.equals(actionCommand)) {
			// Only the lowest selected index is deleted; -1 means nothing is selected.
			int selectionIndex = logDestinationList.getSelectionModel().getMinSelectionIndex();
			if (selectionIndex != -1) {
				Object elementAt = destinationListModel.getElementAt(selectionIndex);
				Vector<String> logDestinations = instance.getLogDestination();
				// Vector.remove(Object) drops the first equal string. With duplicate destinations,
				// the copy removed from the instance can sit at a different position from the
				// selected list entry.
				logDestinations.remove(elementAt);
				instanceChanged();
				destinationListModel.removeElementAt(selectionIndex);
			}
		} else if (ACTION_DESTINATION_CREATE.equals(actionCommand)) {
			// A null or empty result from the dialog adds nothing. Otherwise the string is
			// appended to both the instance and the list, with no duplicate check.
			String destination = logDestinationDialog.getDestination();
			if (destination != null && !destination.equals("")) {
				Vector<String> logDestinations = instance.getLogDestination();
				logDestinations.add(destination);
				instanceChanged();
				destinationListModel.addElement(destination);
			}
		}
	}

	public void setInstance(Instance instance) {
		this.instance = instance;
		// setValue makes the instance's sizes the values a field reverts to when it is left with
		// text it cannot parse. Setting them moves the caret, so caretUpdate runs here too; it
		// only writes back when the parsed value differs from the instance.
		logFileSize.setValue(instance.getLogFileSize());
		logTotalFilesSize.setValue(instance.getLogTotalFilesSize());
		// The list is rebuilt from the new instance's vector in the same order, so list indices
		// match vector indices until a duplicate is deleted.
		destinationListModel.clear();
		Vector<String> logDestinations = instance.getLogDestination();
		for (String destination : logDestinations) {
			destinationListModel.addElement(destination);
		}
	}

	private void instanceChanged() {
		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		// The panel is the event source and the current instance is the payload; the properties
		// table raises the same event type.
		eventManager.registerEvent(ConfiguratorEventType.INSTANCE_PROPERTIES_MODIFIED, this, instance);
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		Object source = e.getSource();
		if (source.equals(logFileSize)) {
			// The text is parsed by the field's own formatter, so the grouped digits it shows
			// after an edit (1,024) read back as the same number. Text it cannot parse, such as
			// an empty field, writes nothing.
			Integer fileSize;
			try {
				// intValue truncates: "1.5" is stored as 1. A Long outside the int range keeps
				// only its low 32 bits, so 3,000,000,000 becomes -1,294,967,296.
				fileSize = ((Number) logFileSize.getFormatter().stringToValue(logFileSize.getText())).intValue();
			} catch (ParseException ex) {
				return;
			}
			// Comparing before writing means caret moves that leave the number unchanged, such as
			// arrow keys, raise no event.
			if (!instance.getLogFileSize().equals(fileSize)) {
				instance.setLogFileSize(fileSize);
				instanceChanged();
			}
		}
		// Uses the same parse-and-compare steps for the total log size. The local variable holds
		// the parsed total and shadows the logFileSize field.
		if (source.equals(logTotalFilesSize)) {
			Integer logFileSize;
			try {
				logFileSize = ((Number) logTotalFilesSize.getFormatter().stringToValue(logTotalFilesSize.getText())).intValue();
			} catch (ParseException ex) {
				return;
			}
			if (!instance.getLogTotalFilesSize().equals(logFileSize)) {
				instance.setLogTotalFilesSize(logFileSize);
				instanceChanged();
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int index = logDestinationList.getSelectedIndex();
		destinationDelete.setEnabled(index != -1);
	}
}
