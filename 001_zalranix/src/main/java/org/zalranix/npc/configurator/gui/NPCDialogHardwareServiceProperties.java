/*
 * A modal Swing dialog that edits two settings of an Instance: the COM port name and the status
 * query interval in milliseconds. Showing the dialog copies the instance values into the fields.
 * It also registers the dialog as a workspace listener and restores the saved position and size,
 * or centres it at a fixed width. OK writes the fields back to the instance and hides the dialog;
 * Cancel, Escape and the window close button only hide it, so edits are dropped. Every hide goes
 * through onSave, which unregisters the listener and stores the window geometry.
 */
package org.zalranix.npc.configurator.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.util.Window;

/**
 * Диалог редактирования Свойств службы "Аппаратная конфигурация"
 * 
 */
public class NPCDialogHardwareServiceProperties extends JDialog
		implements
			ActionListener,
			NPCWorkSpaceListener {

	private static final long serialVersionUID = -4709998785763208784L;

	/**
	 * This is both the starting value and the lower bound of the spinner model, so the arrows
	 * cannot step below 2000 ms.
	 */
	private final static int MINIMUM_STATUS_QUERY_REPEAT_TIME = 2000;
	/**
	 * The width is forced after pack(); the height still comes from the packed layout.
	 */
	private final static int SIZE_WIDTH = 500;
	/**
	 * Window uses this key to store and restore this dialog's position and size.
	 */
	private final static String PROPERTY_MAIN = "HardwareServiceProperties";

	/**
	 * The buttons carry these action commands, and actionPerformed uses them to pick the handler.
	 */
	protected final static String ACTION_OK = "hardwareServiceProperties.actionOk";
	protected final static String ACTION_CANCEL = "hardwareServiceProperties.actionCancel";

	protected JTextField textFieldComPortName;
	/**
	 * This is a JSpinner whose model holds Integer values, not a text field.
	 */
	protected JSpinner textFieldStatusQueryRepeatTime;
	protected Instance instance;

	/**
	 * Both constructors create a modal dialog with the same title and differ only in the owner
	 * type.
	 */
	public NPCDialogHardwareServiceProperties(JDialog owner, Instance instance) {
		super(owner, "Служба \"Аппаратная конфигурация\": Свойства", true);
		init(instance);
	}

	public NPCDialogHardwareServiceProperties(JFrame owner, Instance instance) {
		super(owner, "Служба \"Аппаратная конфигурация\": Свойства", true);
		init(instance);
	}

	/**
	 * The instance must be set before initGUI, because the properties panel reads its local name
	 * for the border title.
	 */
	private void init(Instance instance) {
		this.instance = instance;
		initGUI();
		Action closeAction = new AbstractAction() {
			private static final long serialVersionUID = -1187154882364912881L;

			@Override
			public void actionPerformed(ActionEvent e) {
				NPCDialogHardwareServiceProperties.this.actionCancel();
			}
		};
		// Binding Escape at WHEN_IN_FOCUSED_WINDOW cancels the dialog whichever child has focus;
		// the KeyStroke itself serves as the action-map key.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke,
				stroke);
		getRootPane().getActionMap().put(stroke, closeAction);
	}

	/**
	 * Инициализация GUI
	 */
	private void initGUI() {
		// Closing the window is routed through actionCancel, so it behaves like the Cancel button
		// and saves nothing.
		initWindowListener();
		JPanel panelContent = (JPanel) getContentPane();
		panelContent.setLayout(new BorderLayout(5, 5));
		panelContent.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel panelControl = initControlPanel();
		JPanel panelProperties = initPropertiesPanel();
		panelContent.add(panelProperties, BorderLayout.CENTER);
		panelContent.add(panelControl, BorderLayout.SOUTH);
	}

	/**
	 * Добавление слушателя WindowListener
	 */
	private void initWindowListener() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				NPCDialogHardwareServiceProperties.this.actionCancel();
			}
		});
	}

	/**
	 * Панель управления окном (кнопки Ок и Отмена)
	 */
	private JPanel initControlPanel() {
		// The FlowLayout has zero gaps, so the 5 px strut is the only space between the buttons.
		JPanel panelControl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JButton buttonOk = createButton("OK", ACTION_OK, this);
		JButton buttonCancel = createButton("Отмена", ACTION_CANCEL, this);
		panelControl.add(buttonOk);
		panelControl.add(Box.createHorizontalStrut(5));
		panelControl.add(buttonCancel);
		return panelControl;
	}

	/**
	 * Панель для ввода свойств службы
	 */
	private JPanel initPropertiesPanel() {
		TitledBorder outsideBorder = BorderFactory
				.createTitledBorder("Свойства " + instance.getLocalName());
		Border insideBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border propertiesBorder = BorderFactory.createCompoundBorder(
				outsideBorder, insideBorder);
		JPanel panelProperties = new JPanel(new GridBagLayout());
		panelProperties.setBorder(propertiesBorder);
		// The text field sits in row 0 with a 5 px gap below it and a 5 px gap after the label.
		textFieldComPortName = addPropertieTextField(panelProperties,
				"COM порт", 0, 5, 5);
		// The spinner sits in row 1 with no gap below it.
		textFieldStatusQueryRepeatTime = addPropertieSpinnerField(
				panelProperties, "Частота опроса модуля расширения (мс)", 1, 0,
				5);
		// The glue in row 4 has weighty 1.0 and takes all spare height, which keeps the property
		// rows packed at the top.
		panelProperties.add(Box.createVerticalGlue(),
				new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		return panelProperties;
	}

	/**
	 * Добавление поля в панель свойств
	 */
	private JTextField addPropertieTextField(JPanel panelProperties,
			String name, int row, int vgap, int hgap) {
		JLabel label = new JLabel(name);
		JTextField textField = new JTextField();
		// The label column has zero weight and the field column has weightx 1.0, so only the field
		// widens when the dialog grows.
		panelProperties.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, vgap, hgap), 0, 0));
		panelProperties.add(textField, new GridBagConstraints(1, row, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, vgap, 0), 0, 0));
		return textField;
	}

	/**
	 * Добавление числового поля в панель свойств
	 */
	private JSpinner addPropertieSpinnerField(JPanel panelProperties,
			String name, int row, int vgap, int hgap) {
		JLabel label = new JLabel(name);
		// The model starts at 2000, allows values from 2000 to Integer.MAX_VALUE, and steps by 1.
		SpinnerModel spinnerModel = new SpinnerNumberModel(
				MINIMUM_STATUS_QUERY_REPEAT_TIME, MINIMUM_STATUS_QUERY_REPEAT_TIME,
				Integer.MAX_VALUE, 1);
		JSpinner spinnerField = new JSpinner(spinnerModel);
		panelProperties.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, vgap, hgap), 0, 0));
		panelProperties.add(spinnerField, new GridBagConstraints(1, row, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, vgap, 0), 0, 0));
		return spinnerField;
	}

	/**
	 * Создание кнопки с актуальным action и именем
	 */
	private JButton createButton(String name, String actionCommand,
			ActionListener listener) {
		JButton button = new JButton(name);
		button.setActionCommand(actionCommand);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Дефолтное расположение диалога (в центре)
	 */
	private void setDefaultLocation() {
		// pack() sizes the dialog to its content, then the width is reset to 500 with the packed
		// height kept; a null argument centres it on the screen.
		pack();
		setSize(SIZE_WIDTH, getHeight());
		setLocationRelativeTo(null);
	}

	/**
	 * Заполнение полей из данных службы
	 */
	private void updateAuthSerivcePropeties() {
		// The fields are reloaded from the instance on every show, so values left over from a
		// cancelled session are replaced.
		textFieldComPortName.setText(instance.getComPortName());
		textFieldStatusQueryRepeatTime.getModel().setValue(instance.getStatusQueryRepeatTime());
	}

	/**
	 * Сохранение введённых параметров в службу
	 */
	private void saveAuthServiceProperties() {
		String comPortName = textFieldComPortName.getText();
		// The cast expects the model value to be an Integer, which is what the int-based number
		// model produces.
		Integer statusQueryRepeatTime = (Integer) textFieldStatusQueryRepeatTime.getModel().getValue();
		instance.setComPortName(comPortName);
		instance.setStatusQueryRepeatTime(statusQueryRepeatTime);
	}

	/**
	 * Действие при нажатии кнопки Ок
	 */
	private void actionOk(ActionEvent e) {
		// The values are saved before hiding, because hiding runs onSave and returns control to
		// the caller of setVisible(true).
		saveAuthServiceProperties();
		setVisible(false);
	}

	/**
	 * Действие при нажатии кнопки Отмена
	 */
	private void actionCancel() {
		setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Any action command other than the two known ones is ignored.
		if (ACTION_OK.equals(actionCommand)) {
			actionOk(e);
		} else if (ACTION_CANCEL.equals(actionCommand)) {
			actionCancel();
		}
	}

	@Override
	public void setVisible(boolean b) {
		if (b == true) {
			// The fields are filled and the geometry is set before super.setVisible, because for a
			// modal dialog that call blocks until the dialog is hidden.
			updateAuthSerivcePropeties();
			NPCWorkSpaceManager.addWorkSpaceListener(this);
			boolean isRestored = Window.restorePositionAndSize(this,
					PROPERTY_MAIN);
			if (isRestored == false) {
				setDefaultLocation();
			}
		} else {
			// Both OK and Cancel end here, so the listener is removed and the geometry is stored
			// whichever button closed the dialog.
			onSave();
		}
		super.setVisible(b);
	}

	@Override
	public void onSave() {
		// This method also serves as the workspace listener callback, so it stores the current
		// geometry even while the dialog is open.
		NPCWorkSpaceManager.removeWorkSpaceListener(this);
		Window.storePositionAndSize(this, PROPERTY_MAIN);
	}

}
