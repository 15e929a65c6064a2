/*
 * Swing dialog for editing one project Instance or filling in a new one: name, description,
 * network address, font, color, two log size limits and a list of log destination strings.
 * editComponent or createInstance copies the instance into the fields through interfaceToGUI and
 * shows the dialog. OK checks the name and parses the sizes, then writes the fields back and hides
 * the dialog. Cancel and the window close button set the held instance to null instead. Showing
 * the dialog registers it with NPCWorkSpaceManager and restores its saved geometry; hiding calls
 * onSave, which stores that geometry, stores the add-destination sub-dialog's geometry if one was
 * ever opened, and unregisters the listener.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.util.ColorViewPanel;

/**
 * Dialog for editing instance properties
 * 
 */
public class NPCInstanceEditor extends JDialog implements NPCWorkSpaceListener {

	private static final long serialVersionUID = -6513055109108810395L;

	/**
	 * Keys for the add-destination sub-dialog's height, width and position, written under the
	 * PROPERTY_MAIN group by onSave and read back by addDestination. The key text is what gets
	 * persisted, so changing it stops earlier saved values from being found.
	 */
	private static final String PROPERTY_DIALOG_HEIGHT = "DialogHeight";

	private static final String PROPERTY_DIALOG_WIDTH = "DilaogWidth";

	private static final String PROPERTY_DIALOG_XPOSITION = "DialogX";

	private static final String PROPERTY_DIALOG_YPOSITION = "DilaogY";

	/**
	 * Group name shared by the sub-dialog keys and by the position and size this dialog stores and
	 * restores through the Window utility.
	 */
	private static final String PROPERTY_MAIN = "InstanceEditor";

	/**
	 * Static and reassigned by OK, so the address and font confirmed last become the defaults for
	 * the next instance createInstance builds in this JVM.
	 */
	private static String DEFAULT_IP = "127.0.0.1";

	private static String DEFAULT_FONT = "Dialog-PLAIN-11";

	/**
	 * Add-destination sub-dialog; null until addDestination first runs, and onSave stores its
	 * geometry only once it exists.
	 */
	private JDialog newDialog;

	private JPanel mainPanel;

	private JTextField localName;

	private JTextArea description;

	private JTextField ip;

	private JTextField txtFont;

	private ColorViewPanel colorPanel;

	private JButton colorChooseButton;

	private JTextField logFileSize;

	private JTextField logTotalFilesSize;

	private JList logDestinationList;

	/**
	 * Holds the destination strings shown in the list; OK copies its contents into a new Vector
	 * for the instance.
	 */
	private DefaultListModel defaultListModel;

	private JButton jbOK;

	private JButton jbCancel;

	private JPanel controlDestinationPanel;

	private JButton destinationDelete;

	private JButton destinationCreate;

	private JPanel controlPanel;

	/**
	 * Instance being edited; cancel sets it to null, which is what editComponent and
	 * createInstance then return.
	 */
	private Instance instance;

	/**
	 * Used only to build new instances and to check that generated names are unique.
	 */
	private Project project;

	/**
	 * Constructor which setup GUI
	 * 
	 */
	public NPCInstanceEditor(Window owner, boolean isModal, Project project) {
		// Every component is created before initGUI, which lays them out and wires their
		// listeners, so this order is required.
		super(owner, "Редактирование свойств контроллера");
		this.mainPanel = new JPanel(new GridBagLayout());
		this.localName = new JTextField();
		this.description = new JTextArea();
		this.ip = new JTextField();
		this.txtFont = new JTextField();
		this.colorPanel = new ColorViewPanel();
		this.colorChooseButton = new JButton("...");
		this.logFileSize = new JTextField();
		this.logTotalFilesSize = new JTextField();
		this.logDestinationList = new JList();
		this.defaultListModel = new DefaultListModel();
		this.controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		this.jbOK = new JButton("OK");
		this.jbCancel = new JButton("Отмена");
		this.controlDestinationPanel = new JPanel();
		this.destinationDelete = new JButton("Удалить");
		this.destinationCreate = new JButton("Добавить");
		// The parent constructor leaves the dialog modeless; the modality set here decides whether
		// editComponent blocks until the user closes the dialog.
		this.setModal(isModal);
		this.project = project;
		colorChooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Starts the chooser at the current color; a null result means the chooser was
				// cancelled, so the color stays as it was.
				Color c = JColorChooser.showDialog(NPCInstanceEditor.this,
						"Значение", colorPanel.getColor());
				if (c != null) {
					colorPanel.setColor(c);
				}
			}
		});

		initGUI();
	}

	/**
	 * Setup GUI
	 * 
	 */
	private void initGUI() {
		// Rows start at 1 because gridy is incremented before each row is added; label column 0
		// has no weight and field column 1 takes all extra width.
		int gridy = 0;

		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		gridy++;
		// The name is read-only when an existing instance is edited; createInstance makes it
		// editable.
		localName.setEditable(false);
		mainPanel.add(new JLabel("Имя"), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		mainPanel.add(localName, new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		gridy++;
		mainPanel.add(new JLabel("Описание"), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// Only the description row has vertical weight, so it takes any extra height when the
		// dialog grows.
		mainPanel.add(new JScrollPane(description), new GridBagConstraints(1, gridy, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		gridy++;
		mainPanel.add(new JLabel("Сетевой адрес"), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		mainPanel.add(ip, new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		gridy++;
		mainPanel.add(new JLabel("Шрифт"), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		mainPanel.add(txtFont, new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		gridy++;
		mainPanel.add(new JLabel("Цвет"), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		JPanel visualColorPanel = new JPanel(new GridBagLayout());
		visualColorPanel.add(colorPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		visualColorPanel.add(colorChooseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(visualColorPanel, new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		gridy++;
		mainPanel.add(new JLabel("Размер файла журнала"), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		mainPanel.add(logFileSize, new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		logFileSize.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// The whole text must be zero to ten digits, otherwise it is cleared: 42 stays,
				// 12a becomes empty, and an eleven-digit value becomes empty as well.
				String buf = logFileSize.getText();
				Pattern p = Pattern.compile("[0-9]{0,10}");
				Matcher m = p.matcher(buf);
				if (!m.matches()) {
					buf = "";
				}
				logFileSize.setText(buf);
			}
		});

		gridy++;
		mainPanel.add(new JLabel("Размер журнала"), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		mainPanel.add(logTotalFilesSize, new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		logTotalFilesSize.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Same digit filter as the file size field, applied when this field loses focus.
				String buf = logTotalFilesSize.getText();
				Pattern p = Pattern.compile("[0-9]{0,10}");
				Matcher m = p.matcher(buf);
				if (!m.matches()) {
					buf = "";
				}
				logTotalFilesSize.setText(buf);
			}
		});

		gridy++;
		// Disabled while the list is empty; interfaceToGUI and the create action enable it, and
		// the delete action turns it off again when the list empties.
		destinationDelete.setEnabled(false);
		destinationCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addDestination();
			}
		});
		destinationDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes only the lowest selected index; with nothing selected the minimum index
				// is -1 and the click does nothing.
				if (logDestinationList.getSelectionModel().getMinSelectionIndex() != -1) {
					defaultListModel.removeElementAt(logDestinationList.getSelectionModel().getMinSelectionIndex());
					logDestinationList.setModel(defaultListModel);
					if (defaultListModel.isEmpty()) {
						destinationDelete.setEnabled(false);
					}
				}
			}
		});
		gridy++;
		JPanel logDestinationPanel = new JPanel(new GridBagLayout());
		controlDestinationPanel.setLayout(new GridBagLayout());
		controlDestinationPanel.add(destinationCreate, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		controlDestinationPanel.add(destinationDelete, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		mainPanel.add(new JLabel("Получатели лога: "), new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		gridy++;
		logDestinationPanel.add(new JScrollPane(logDestinationList), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		logDestinationPanel.add(controlDestinationPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.CENTER, new Insets(0, 0, 5, 0), 0, 0));
		// The list and its buttons span both columns on their own row below the label.
		mainPanel.add(logDestinationPanel, new GridBagConstraints(0, gridy, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		gridy++;

		// buttons and control panel
		jbOK.addActionListener(new ActionListener() {
			// Clicking OK, or pressing Enter since jbOK becomes the root pane's default button,
			// runs OK.
			public void actionPerformed(final ActionEvent e) {
				OK();
			}
		});

		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				cancel();
			}
		});

		controlPanel.add(jbOK);
		controlPanel.add(Box.createHorizontalStrut(5));
		controlPanel.add(jbCancel);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(controlPanel, BorderLayout.SOUTH);

		getRootPane().setDefaultButton(jbOK);

		// Initial size and centered position; setVisible may replace them with saved geometry.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Create dialog for new destination
	 * 
	 */
	private void addDestination() {
		// Only one add-destination dialog at a time: while it is showing, another click just
		// returns.
		if (newDialog != null && newDialog.isVisible()) {
			return;
		}

		// Non-modal, so setVisible below returns at once and the listeners attached after it are
		// in place before the user can act.
		newDialog = new JDialog(this,
				"Добавление слушателя журнала", false);
		final JTextField newDestinationName = new JTextField();
		JButton newDestinationButton = new JButton("Создать");
		JButton closeButton = new JButton("Отмена");

		JPanel addMainPanel = (JPanel) newDialog.getContentPane();
		addMainPanel.setLayout(new BorderLayout(5, 5));
		addMainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		newDialog.setContentPane(addMainPanel);
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0,
				0));

		controlPanel.add(newDestinationButton);
		controlPanel.add(Box.createHorizontalStrut(5));
		controlPanel.add(closeButton);

		controlPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		addMainPanel.add(newDestinationName, BorderLayout.NORTH);
		addMainPanel.add(controlPanel, BorderLayout.CENTER);

		// Saved size and position come from the workspace properties: a missing height or width
		// maps to -1 and a missing coordinate to 0. A stored value that is not an integer makes
		// new Integer throw NumberFormatException.
		int dialogHeight = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
				PROPERTY_DIALOG_HEIGHT) == null ? -1 : (new Integer(
				NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
						PROPERTY_DIALOG_HEIGHT))).intValue();
		int dialogWidth = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
				PROPERTY_DIALOG_WIDTH) == null ? -1 : (new Integer(
				NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
						PROPERTY_DIALOG_WIDTH))).intValue();

		int xPos = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
				PROPERTY_DIALOG_XPOSITION) == null ? 0 : (new Integer(
				NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
						PROPERTY_DIALOG_XPOSITION))).intValue();

		int yPos = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
				PROPERTY_DIALOG_YPOSITION) == null ? 0 : (new Integer(
				NPCWorkSpaceManager.getProperty(PROPERTY_MAIN,
						PROPERTY_DIALOG_YPOSITION))).intValue();
		// The saved size is used only if both dimensions were found, otherwise the dialog is
		// packed; with no saved position it opens at 0,0 on screen.
		if (dialogWidth != -1 && dialogHeight != -1) {
			newDialog.setSize(dialogWidth, dialogHeight);
		} else {
			newDialog.pack();
		}
		newDialog.setLocation(xPos, yPos);
		newDialog.getRootPane().setDefaultButton(newDestinationButton);
		newDialog.setVisible(true);
		// Closing the window stores its geometry through onSave, which also unregisters this
		// editor and stores the editor's own position.
		newDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onSave();
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newDialog.setVisible(false);
				onSave();
			}
		});
		newDestinationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Empty text is ignored and the dialog stays open. Otherwise the text is appended
				// as is, duplicates included, delete is enabled and the dialog hides without
				// onSave, so its geometry is saved at the next onSave call.
				if (newDestinationName.getText().equals("")) {
					return;
				}
				defaultListModel.addElement(newDestinationName.getText());
				if (!defaultListModel.isEmpty()) {
					destinationDelete.setEnabled(true);
				}
				logDestinationList.setModel(defaultListModel);
				newDialog.setVisible(false);
			}
		});
	}

	/**
	 * Setup values for given instance
	 * 
	 * @param instance
	 */
	public Instance editComponent(Instance instance) {
		// Stored first because OK and cancel act on this field.
		this.instance = instance;

		if (instance == null) {
			return createInstance();
		} else {
			interfaceToGUI(instance);

			// For a modal dialog this blocks until OK or cancel hides it, so the return shows the
			// outcome: the same edited instance after OK, null after cancel. A modeless dialog
			// returns at once with the instance not yet edited.
			setVisible(true);

			return this.instance;
		}
	}

	/**
	 * Create new instance
	 * 
	 */
	public Instance createInstance() {

		// Built before the dialog opens with a generated unique name, an empty description and the
		// current defaults, so OK has an object to write into.
		instance = InstanceFactory.create(project, generateLocalName(project), "", DEFAULT_IP, DEFAULT_FONT);

		localName.setEditable(true);

		interfaceToGUI(instance);

		setVisible(true);

		// Returns the field, not the object built above, so after a cancel on a modal dialog this
		// is null.
		return instance;
	}

	/**
	 * Transfer data to interface
	 * 
	 */
	protected void interfaceToGUI(Instance instance) {
		localName.setText(instance.getLocalName());
		description.setText(instance.getDescription());
		ip.setText(instance.getIP());
		txtFont.setText(instance.getFont());
		// Log sizes are shown through toString, so the instance must hold non-null values for
		// both.
		logFileSize.setText(instance.getLogFileSize().toString());
		logTotalFilesSize
				.setText(instance.getLogTotalFilesSize().toString());
		colorPanel.setColor(instance.getColor());
		// Each destination is added to the list model after any entries it already holds.
		Vector<String> vectorDestination = instance.getLogDestination();
		for (String destination : vectorDestination) {
			defaultListModel.addElement(destination);
		}
		logDestinationList.setModel(defaultListModel);
		if (!defaultListModel.isEmpty()) {
			destinationDelete.setEnabled(true);
		}
	}

	/**
	 * Generate local name for controller
	 * 
	 * @param project
	 *            - project with new instance
	 */
	private String generateLocalName(Project project) {
		// Tries suffixes 0, 1, 2 and so on, returning the first name no project instance uses:
		// with names ending _0 and _1 taken, both are rejected and the one ending _2 is returned.
		// A free lower number such as _0 is always reused before higher ones.
		boolean isUnique = false;
		int number = 0;
		String localName = "";
		while (!isUnique) {
			localName = new StringBuilder("Контроллер_").append(number)
					.toString();
			isUnique = true;
			for (Instance instance : project.getInstances()) {
				if (localName.equals(instance.getLocalName())) {
					isUnique = false;
					break;
				}
			}
			number++;
		}
		return localName;
	}

	/**
	 * Retrieve data from interface
	 * 
	 */
	protected void OK() {
		// A name is required; an empty one shows an error and leaves the dialog open with nothing
		// written.
		if (localName.getText().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Отсутствует обязательный параметр Имя",
					"Не возможно создать новый контроллер",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// An empty field reaches here as "" because the focus filters clear non-digit text, and
		// new Integer("") throws NumberFormatException, so the sizes are parsed before anything
		// is written to the instance and OK stops before the dialog hides. Ten digits can also
		// exceed Integer.MAX_VALUE, for example 9999999999, and throws the same way.
		Integer fileSize = new Integer(logFileSize.getText());
		Integer totalFilesSize = new Integer(logTotalFilesSize.getText());

		// The name setter runs only when the text differs from the current name.
		if (!instance.getLocalName().equals(localName.getText())) {
			instance.setLocalName(localName.getText());
		}
		instance.setDescription(description.getText());
		instance.setIp(ip.getText());
		// The confirmed address and font also become the static defaults for later new instances.
		DEFAULT_IP = ip.getText();
		instance.setFont(txtFont.getText());
		DEFAULT_FONT = txtFont.getText();
		instance.setColor(colorPanel.getColor());
		instance.setLogFileSize(fileSize);
		instance.setLogTotalFilesSize(totalFilesSize);
		// A new Vector is filled from the list model, so the instance does not hold the model's
		// own storage.
		Vector<String> destinationVector = new Vector<String>();
		for (int i = 0; i < defaultListModel.getSize(); i++) {
			destinationVector
					.addElement(defaultListModel.getElementAt(i).toString());
		}
		instance.setLogDestination(destinationVector);
		// Hiding goes through setVisible, which calls onSave to store geometry and unregister the
		// listener.
		setVisible(false);
	}

	/**
	 * Cancel all
	 * 
	 */
	protected void cancel() {
		// Null marks the edit as cancelled for editComponent and createInstance; the instance
		// itself is unchanged because only OK writes to it.
		instance = null;
		setVisible(false);
	}

	protected void processWindowEvent(WindowEvent e) {
		// The close button goes through cancel instead of the default window handling; every other
		// window event passes to the parent.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		} else {
			super.processWindowEvent(e);
		}
	}

	private void setDefaultLocation() {
		// Fallback placement when no saved geometry is restored: pack and center on the owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	public void setVisible(final boolean b) {
		if (b == true) {
			// Registered on each show and removed by onSave on each hide.
			NPCWorkSpaceManager.addWorkSpaceListener(this);

			/* set window size and position */
			if (!org.zalranix.util.Window.restorePositionAndSize(this, PROPERTY_MAIN)) {
				// The utility returns false when nothing was restored, and then the dialog is
				// packed and centered.
				setDefaultLocation();
			}
		} else {
			// Saving runs before the parent hides the window, while its size and position are
			// still current.
			onSave();
		}

		super.setVisible(b);
	}

	public void onSave() {
		// Sub-dialog geometry is written as decimal strings under PROPERTY_MAIN, only after
		// addDestination has created it at least once; addDestination reads these same keys back.
		if (newDialog != null) {
			NPCWorkSpaceManager.setProperty(PROPERTY_MAIN,
					PROPERTY_DIALOG_HEIGHT,
					new StringBuilder().append(newDialog.getHeight())
							.toString());
			NPCWorkSpaceManager.setProperty(PROPERTY_MAIN,
					PROPERTY_DIALOG_WIDTH,
					new StringBuilder().append(newDialog.getWidth()).toString());
			NPCWorkSpaceManager.setProperty(PROPERTY_MAIN,
					PROPERTY_DIALOG_XPOSITION,
					new StringBuilder().append(newDialog.getX()).toString());
			NPCWorkSpaceManager.setProperty(PROPERTY_MAIN,
					PROPERTY_DIALOG_YPOSITION,
					new StringBuilder().append(newDialog.getY()).toString());
		}

		// Unregisters this editor from the workspace manager, then stores the editor's own
		// position and size under PROPERTY_MAIN.
		NPCWorkSpaceManager.removeWorkSpaceListener(this);

		org.zalranix.util.Window.storePositionAndSize(this, PROPERTY_MAIN);
	}
}
