/*
 * Presents a dialog that edits the hardware (EMS) service settings of one project controller at a
 * time: the service flag, the COM port, the poll interval, and the modules and devices attached to
 * it. Choosing a controller in the combo box loads its data into the controls and into a tree. The
 * tree's top level holds InstanceModule nodes and its second level holds InstanceDevice nodes. The
 * tree is a working copy: inquiry and the module list editor change it, and save() compares it
 * with the controller's module set to commit additions and removals and to fire project events. An
 * inquiry reads the configuration the controller reports, diffs it against the tree and, after
 * confirmation, adds or removes tree nodes. When a type id spans several bytes, it builds a
 * composite module in the configurator. The flags isDataChanged, isDeviceChanged and ignore decide
 * when to prompt before switching controllers or tree nodes.
 */
package org.zalranix.npc.configurator.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.Device;
import org.zalranix.npc.configurator.data.project.service.ems.DeviceFactory;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDeviceFactory;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModuleFactory;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.data.project.service.ems.ModuleFactory;
import org.zalranix.npc.configurator.data.project.service.ems.NPCAnalogDevice;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.inquiry.InquiryTask;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManagerImpl;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.gui.editor.NPCDialogModuleListEditor;
import org.zalranix.npc.configurator.gui.hrdwrdevproppanel.DummyPropPanel;
import org.zalranix.npc.configurator.gui.hrdwrdevproppanel.PropertyPanel;
import org.zalranix.npc.configurator.gui.hrdwrdevproppanel.PropertyPanelFactory;
import org.zalranix.npc.configurator.gui.projectpane.NPCProjectPane;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;
import org.zalranix.util.Window;
import org.zalranix.util.table.TableHelper;
import org.zalranix.util.taskpane.ExceptionHandler;
import org.zalranix.util.taskpane.TaskPane;

public class NPCDialogEMSService extends JDialog implements
        NPCWorkSpaceListener, ActionListener, TreeSelectionListener {

  private static final long serialVersionUID = 2504169487967900624L;

  /**
   * Action command strings route events from buttons, check boxes and the controller combo box
   * through the single actionPerformed dispatcher, which compares them with equals, so each value
   * must stay distinct.
   */
  private static final String ACTION_INQUIRY = "actionInquiry";

  private static final String ACTION_SAVE_DEVICE_PROPERTIES = "actionSaveDeviceProperties";

  private static final String ACTION_SAVE_EMS_PROPERTIES = "actionSaveEmsProperties";

  private static final String ACTION_CANCEL = "actionCancel";

  private static final String ACTION_INSTANCE_CHANGED = "actionInstanceChanged";

  private static final String ACTION_ACTIVATE_SERVICE = "actionActivateService";

  private static final String ACTION_LIST_MODULES = "actionListModules";

  private static final String ACTION_DEVICE_INSTALL = "actionDeviceInstall";

  private static final String ACTION_OK = "actionOk";

  /**
   * No button carries this command; only the synthetic event built in actionInstanceChanged sends
   * it, when the user agrees to save before switching to another controller.
   */
  private static final String ACTION_SAVE = "actionSave";

  /**
   * Key under which Window stores the dialog's position and size in onSave and restores them in
   * setVisible(true).
   */
  private static final String PROPERTY_MAIN = "HardwareService";

  /**
   * Fractions of the screen used for the default size, applied only when no stored geometry could
   * be restored.
   */
  private static final double HEIGHT_PERCENT = 2 / 3.0;

  private static final double WIDTH_PERCENT = 2 / 3.0;

  /**
   * Serves as both the initial value and the lower bound of the poll interval spinner, so the
   * arrows cannot step below 2000.
   */
  private static final int MINIMUM_STATUS_QUERY_REPEAT_TIME = 2000;

  /**
   * Used twice in getModuleFromConfigurator: as the leading-zero threshold below which a type id
   * counts as multi-byte, and as the most size units a generated frame may hold before the next
   * device starts a new frame.
   */
  public static final int MAX_FRAME_SIZE = 56;

  /**
   * Source of the controller list, of the configurator, and of every existing module and device
   * name that new names must avoid.
   */
  private Project project;

  private NPCProjectPane projectPane;

  private JButton btnSaveEMSProperties;

  private JButton btnSaveDeviceProperties;

  private JButton btnOk;

  private JButton btnCancel;

  private JButton btnInquire;

  private JButton buttonListModules;

  private JPanel mainPanel;

  private JPanel emsPropertiesPanel;

  private JPanel deviceTreePanel;

  private JPanel devicePresetsPanel;

  private JPanel devicePropertiesPanel;

  private JPanel buttonPanel;

  private JPanel centerPanel;

  private JPanel devPropPanel;

  private PropertyPanel propPanel;

  private JCheckBox chkService;

  private JCheckBox chkInstall;

  /**
   * Holds the Instance objects themselves, so actionInstanceChanged casts the selection straight
   * back to Instance and the combo box shows each one's toString.
   */
  private JComboBox cmbInstances;

  /**
   * The combo box is editable so a port missing from the presets can be typed;
   * actionSaveEMSProperties stores the toString of whatever is selected or typed.
   */
  private JComboBox cmbCom;

  private JSpinner spnQueryRepeat;

  /**
   * Root children carry InstanceModule user objects and their children carry InstanceDevice
   * objects. Several methods cast on that assumption, so any other node kind placed here would
   * throw ClassCastException.
   */
  private JTree devicesTree;

  /**
   * Controller whose settings are shown. It is null after updateInstances until a combo selection
   * arrives, and every method that writes into the project returns early or skips work while it is
   * null.
   */
  private Instance instance;

  /**
   * Set by the port combo, the spinner, the service check box and a confirmed inquiry. It is read
   * only by actionInstanceChanged to decide whether to ask before switching, and it is cleared by
   * save and updateEMSPropeties.
   */
  private boolean isDataChanged;

  /**
   * Set when the install check box is toggled for the selected node. Together with
   * propPanel.isDataChanged(), it decides whether leaving that node prompts for saving.
   */
  private boolean isDeviceChanged;

  /**
   * True only while valueChanged puts the previous selection back itself, so the selection event
   * that this causes is skipped instead of prompting a second time.
   */
  private boolean ignore;

  private Configurator configurator;

  /**
   * Builds every control but loads no data; data arrives when setVisible(true) is called. The
   * configurator stays null when no project is given.
   */
  public NPCDialogEMSService(ConfiguratorMainFrame owner, String title,
                             boolean modal, Project project, NPCProjectPane projectPane) {
    super(owner, title, modal);
    this.project = project;
    this.projectPane = projectPane;
    isDataChanged = false;
    if (project != null) {
      configurator = project.getConfigurator();
    }
    initGUI();
  }

  private void initGUI() {
    // Closing the window does nothing by default, because CloseWindowListener routes it through
    // actionCancel so that the project pane is refreshed and the geometry is stored.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    Action closeAction = new CloseAction();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // The Escape keystroke is used as its own key in both the input map and the action map, which
    // binds Escape anywhere in the focused window to CloseAction.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke,
        stroke);
    getRootPane().getActionMap().put(stroke, closeAction);
    addWindowListener(new CloseWindowListener());

    mainPanel = new JPanel(new BorderLayout(5, 5));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    setContentPane(mainPanel);

    emsPropertiesPanel = new JPanel(new GridBagLayout());
    deviceTreePanel = new JPanel(new GridBagLayout());
    devicePresetsPanel = new JPanel(new GridBagLayout());
    devicePropertiesPanel = new JPanel(new GridBagLayout());
    buttonPanel = new JPanel(new BorderLayout(5, 5));
    centerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
    devPropPanel = new JPanel(new GridBagLayout());

    emsPropertiesPanel.setBorder(new TitledBorder("Cвойства"));
    deviceTreePanel.setBorder(new TitledBorder("Устройства"));
    devicePresetsPanel.setBorder(new TitledBorder("Предустановки"));
    devicePropertiesPanel.setBorder(new TitledBorder("Cвойства устройства"));
    cmbCom = new JComboBox(new Object[] { "COM1", "COM2", "/dev/ttyS0",
      "/dev/ttyS1" });
    // The constructor with int arguments makes the model's values Integer objects, which the cast
    // in actionSaveEMSProperties relies on. The step is 1 and the upper bound is
    // Integer.MAX_VALUE.
    SpinnerModel spinnerModel = new SpinnerNumberModel(
        MINIMUM_STATUS_QUERY_REPEAT_TIME, MINIMUM_STATUS_QUERY_REPEAT_TIME,
        Integer.MAX_VALUE, 1);
    cmbCom.setEditable(true);
    cmbCom.addItemListener(new ComPortComboBoxListener());
    spnQueryRepeat = new JSpinner(spinnerModel);
    spnQueryRepeat.addChangeListener(new QueryRepeatSpinnerListener());
    cmbInstances = new JComboBox();
    cmbInstances.setActionCommand(ACTION_INSTANCE_CHANGED);
    cmbInstances.addActionListener(this);
    // The root is a plain string node. valueChanged compares the selection against the model root
    // to treat it as "nothing selected", and actionSaveDeviceProperties ignores it because its
    // user object is neither a module nor a device.
    TreeNode root = new DefaultMutableTreeNode("Устройства");
    devicesTree = new JTree(root);
    devicesTree.addTreeSelectionListener(this);
    deviceTreePanel.add(new JScrollPane(devicesTree), new GridBagConstraints(
        0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5), 0, 0));
    btnSaveEMSProperties = createButton("Сохранить", ACTION_SAVE_EMS_PROPERTIES,
        this);
    btnSaveDeviceProperties = createButton("Сохранить",
        ACTION_SAVE_DEVICE_PROPERTIES, this);
    JLabel lblCom = new JLabel("COM");
    JLabel lblQueryRepeat = new JLabel("Частота опроса");
    JLabel lblInstances = new JLabel("Контроллер");
    chkService = new JCheckBox("Доступен");
    chkService.setActionCommand(ACTION_ACTIVATE_SERVICE);
    chkService.addActionListener(this);

    emsPropertiesPanel.add(lblInstances, new GridBagConstraints(0, 0, 1, 1, 1,
        1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5,
        5), 0, 0));
    emsPropertiesPanel.add(cmbInstances, new GridBagConstraints(1, 0, 3, 1, 1,
        1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5,
        5, 5), 0, 0));
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the service check box spans to the
    // end of the first row.
    emsPropertiesPanel.add(chkService, new GridBagConstraints(4, 0, 0, 1, 1, 1,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5,
        5), 0, 0));
    emsPropertiesPanel.add(lblCom, new GridBagConstraints(0, 1, 1, 1, 1, 1,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
        0, 0));
    emsPropertiesPanel.add(cmbCom, new GridBagConstraints(1, 1, 1, 1, 1, 1,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5,
        5), 0, 0));
    emsPropertiesPanel.add(lblQueryRepeat, new GridBagConstraints(2, 1, 1, 1,
        1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5,
        5, 5), 0, 0));
    emsPropertiesPanel.add(spnQueryRepeat, new GridBagConstraints(3, 1, 1, 1,
        1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5), 0, 0));
    emsPropertiesPanel.add(btnSaveEMSProperties, new GridBagConstraints(4, 1, 1,
        1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 5, 5), 0, 0));

    chkInstall = new JCheckBox("Активно");
    chkInstall.setActionCommand(ACTION_DEVICE_INSTALL);
    chkInstall.addActionListener(this);
    // Placeholder until a module or device node is selected; updatePropertyPanel later swaps
    // panels in the same cell, at grid row 1.
    propPanel = new DummyPropPanel();
    devicePropertiesPanel.add(chkInstall, new GridBagConstraints(0, 0, 2, 1, 1,
        0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5,
        5, 5), 0, 0));
    devicePropertiesPanel.add(propPanel, new GridBagConstraints(0, 1, 2, 1, 1,
        0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
        0, 0), 0, 0));
    devicePropertiesPanel.add(btnSaveDeviceProperties,
        new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.SOUTH,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    btnInquire = createButton("Опросить", ACTION_INQUIRY, this);
    btnOk = createButton("ОK", ACTION_OK, this);
    btnCancel = createButton("Отмена", ACTION_CANCEL, this);
    buttonListModules = createButton("Модули...", ACTION_LIST_MODULES, this);
    JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    okCancelPanel.add(btnOk);
    okCancelPanel.add(Box.createHorizontalStrut(5));
    okCancelPanel.add(btnCancel);
    JPanel inquireModulesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0,
        0));
    inquireModulesPanel.add(btnInquire);
    inquireModulesPanel.add(Box.createHorizontalStrut(5));
    inquireModulesPanel.add(buttonListModules);

    buttonPanel.add(okCancelPanel, BorderLayout.WEST);
    buttonPanel.add(inquireModulesPanel, BorderLayout.EAST);

    mainPanel.add(emsPropertiesPanel, BorderLayout.NORTH);

    // The weighty values 1/3 and 2/3 divide the right column's spare height between the presets
    // panel and the device properties panel.
    devPropPanel.add(devicePresetsPanel, new GridBagConstraints(0, 0, 1, 1, 1,
        1 / 3.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 0), 0, 0));


    devPropPanel.add(devicePropertiesPanel, new GridBagConstraints(0, 1, 1, 1,
        1, 2 / 3.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    centerPanel.add(deviceTreePanel);
    centerPanel.add(devPropPanel);

    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    // Device controls start disabled and are enabled only by valueChanged, once a module or device
    // node is selected.
    setDevPropsEnabled(false);
  }

  private JButton createButton(String name, String actionCommand,
                               ActionListener listener) {
    JButton button = new JButton(name);
    button.setActionCommand(actionCommand);
    button.addActionListener(listener);
    return button;
  }

  /**
   * Unregisters the workspace listener before storing the geometry, so a hidden dialog receives no
   * workspace callbacks; setVisible(true) registers it again.
   */
  public void onSave() {
    NPCWorkSpaceManager.removeWorkSpaceListener(this);
    Window.storePositionAndSize(this, PROPERTY_MAIN);
  }

  /**
   * Showing runs in a set order: register the listener, restore the geometry, reload controllers
   * (which resets instance to null), refresh the controls, and use the default geometry only if
   * nothing was restored. For a modal dialog, super.setVisible(true) blocks until the dialog is
   * hidden, so all preparation must come before it.
   */
  public void setVisible(boolean b) {
    if (b) {
      NPCWorkSpaceManager.addWorkSpaceListener(this);
      boolean isRestored = Window.restorePositionAndSize(this, PROPERTY_MAIN);
      // Adding the first controller to the emptied combo box makes it the selection, which reaches
      // actionInstanceChanged while instance is null and loads that controller. The following
      // updateEMSPropeties call then refreshes the same controller again.
      updateInstances();
      updateEMSPropeties();
      if (!isRestored) {
        setDefaultLocation();
      }
    } else {
      onSave();
    }
    super.setVisible(b);
  }

  /**
   * Centres a dialog sized to two thirds of the screen. For example, a 1920x1080 screen gives a
   * 1280x720 dialog placed at (320, 180).
   */
  private void setDefaultLocation() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = new Dimension((int) (WIDTH_PERCENT * screenSize.width),
        (int) (HEIGHT_PERCENT * screenSize.height));
    setPreferredSize(frameSize);
    setSize(frameSize);
    setLocation((screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2);
  }

  /**
   * Does not call save, so module additions or removals that exist only in the tree are not
   * committed. Values already written to the instance by the Save buttons, or by the save that an
   * inquiry runs first, remain.
   */
  private void actionCancel() {
    projectPane.updateModel();
    setVisible(false);
  }

  /**
   * Single dispatcher for buttons, check boxes, the controller combo box, and the synthetic events
   * from actionInstanceChanged and CloseWindowListener; commands it does not recognise are
   * ignored.
   */
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    if (ACTION_OK.equals(actionCommand)) {
      actionOk();
    } else if (ACTION_CANCEL.equals(actionCommand)) {
      actionCancel();
    } else if (ACTION_SAVE.equals(actionCommand)) {
      save();
    } else if (ACTION_INQUIRY.equals(actionCommand)) {
      actionInquiry(e);
    } else if (ACTION_SAVE_DEVICE_PROPERTIES.equals(actionCommand)) {
      actionSaveDeviceProperties();
    } else if (ACTION_SAVE_EMS_PROPERTIES.equals(actionCommand)) {
      actionSaveEMSProperties();
    } else if (ACTION_INSTANCE_CHANGED.equals(actionCommand)) {
      actionInstanceChanged(e);
    } else if (ACTION_ACTIVATE_SERVICE.equals(actionCommand)) {
      actionActivateService(e);
    } else if (ACTION_LIST_MODULES.equals(actionCommand)) {
      actionListModules(e);
    } else if (ACTION_DEVICE_INSTALL.equals(actionCommand)) {
      actionDeviceInstall(e);
    }
  }

  /**
   * Only records the change; the check box value reaches the module or device when
   * saveDeviceProperties runs.
   */
  private void actionDeviceInstall(ActionEvent e) {
    isDeviceChanged = true;
  }

  private void actionActivateService(ActionEvent e) {
    isDataChanged = true;
    // The new check box state immediately enables or disables inquiry, the tree and the device
    // save button, but the flag is written to the instance only by save or
    // actionSaveEMSProperties.
    setActiveControl(chkService.isSelected());
  }

  /**
   * Clearing depends on the check box, not on isActive. When the service is unchecked, the tree
   * selection is cleared (which disables the device controls through valueChanged), the pending
   * device flag is dropped, and the property panel is replaced without asking.
   */
  private void setActiveControl(boolean isActive) {
    btnInquire.setEnabled(isActive);
    devicesTree.setEnabled(isActive);
    btnSaveDeviceProperties.setEnabled(isActive);
    if (!chkService.isSelected()) {
      devicesTree.clearSelection();
      isDeviceChanged = false;
      updatePropertyPanel(propPanel, new DummyPropPanel());
    }
  }

  /**
   * Reads only the top-level nodes, so device nodes are not included. Because the result is a
   * HashSet, InstanceModule equality decides which tree entries count as the same module.
   */
  private Set<InstanceModule> computeModulesSetFromModulesTable() {
    Set<InstanceModule> imodules = new HashSet<InstanceModule>();
    DefaultTreeModel model = (DefaultTreeModel) devicesTree.getModel();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
    for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
      InstanceModule imodule = (InstanceModule) ((DefaultMutableTreeNode) model
          .getChild(root, i)).getUserObject();
      imodules.add(imodule);
    }
    return imodules;
  }

  private boolean addInstanceModuleToIMSet(Instance instance, InstanceModule imodule) {
    instance.addInstanceModule(imodule);
    return true;
  }

  private boolean removeInstanceModuleFromIMSet(Instance instance, InstanceModule imodule) {
    instance.removeInstanceModule(imodule);
    return true;
  }

  /**
   * Commits the tree to the controller by set difference. For example, if the instance holds {A,
   * B} and the tree holds {B, C}, then A is removed, C is added, and B is left untouched. A remove
   * event is fired for {A} and a create event for {C}.
   */
  private void save() {
    if (instance == null) {
      return;
    }
    Set<InstanceModule> imodulesTable = computeModulesSetFromModulesTable();
    Set<Object> removedProjectElements = new HashSet<Object>();
    Set<Object> addedProjectElements = new HashSet<Object>();
    // Both difference sets are copies, so removeAll below changes neither the instance's module
    // collection nor the tree-derived set.
    Set<InstanceModule> erasedModules = new HashSet<InstanceModule>(
        instance.getInstanceModules());
    Set<InstanceModule> addedModules = new HashSet<InstanceModule>(imodulesTable);
    erasedModules.removeAll(imodulesTable);
    addedModules.removeAll(instance.getInstanceModules());
    for (InstanceModule imodule : erasedModules) {
      if (!removeInstanceModuleFromIMSet(instance, imodule)) {
        String message = String
            .format(
                "Модуль не удалось удалить из конфигурации:\nТип %s Адрес %s\nПроизошла внутренняя ошибка.",
                imodule.getTypeID(), imodule.getAddress());
        JOptionPane.showMessageDialog(this, message, "Ошибка",
            JOptionPane.ERROR_MESSAGE);
      } else {
        removedProjectElements.add(imodule);
      }
    }
    for (InstanceModule imodule : addedModules) {
      if (!addInstanceModuleToIMSet(instance, imodule)) {
        String message = String
            .format(
                "Модуль не удалось добавить в конфигурацию:\nТип %s Адрес %s\nПроизошла внутренняя ошибка.",
                imodule.getTypeID(), imodule.getAddress());
        JOptionPane.showMessageDialog(this, message, "Ошибка",
            JOptionPane.ERROR_MESSAGE);
      } else {
        addedProjectElements.add(imodule);
      }
    }

    // linkCreator receives true when the service check box is cleared; it runs after the module
    // set has been brought in line with the tree.
    NPCEMSLinking.linkCreator(project, instance, !chkService.isSelected());

    instance.setHwService(chkService.isSelected());
    isDataChanged = false;
    // Device properties are saved before the panel is replaced below. If the order were reversed,
    // edits in the selected node's property panel would be lost, because saveDeviceProperties
    // saves whatever panel is current.
    actionSaveDeviceProperties();
    actionSaveEMSProperties();

    updatePropertyPanel(propPanel, new DummyPropPanel());

    ConfiguratorEventManager eventManager = ConfiguratorEventManager
        .getInstance();
    // Events are registered only for non-empty sets, and each carries the InstanceModule objects
    // themselves as the affected project elements.
    if (!removedProjectElements.isEmpty()) {
      eventManager.registerEvent(
          ConfiguratorEventType.PROJECT_COMPONENT_REMOVED, this,
          removedProjectElements);
    }
    if (!addedProjectElements.isEmpty()) {
      eventManager.registerEvent(
          ConfiguratorEventType.PROJECT_COMPONENT_CREATED, this,
          addedProjectElements);
    }
  }

  private void actionListModules(ActionEvent e) {
    // For a dialog, windowForComponent returns the window that owns it, which is cast to Frame to
    // parent the module list editor.
    Frame window = (Frame) SwingUtilities.windowForComponent(this);
    NPCDialogModuleListEditor dialogModuleListEditor = new NPCDialogModuleListEditor(
        window, "Список зарегистрированных модулей", true, configurator);
    dialogModuleListEditor.setVisible(true);
    dialogModuleListEditor.dispose();
    // The tree's pending changes are committed first, because updateEMSPropeties rebuilds the tree
    // from the instance and would otherwise discard them.
    if (instance != null) {
      save();
      updateEMSPropeties();
    }
  }

  /**
   * Rebuilds the controls and the tree from the instance, in the order its module collection
   * iterates. Any tree change not yet committed by save is discarded, and both change flags are
   * reset before the controls are set.
   */
  private void updateEMSPropeties() {
    isDeviceChanged = false;
    isDataChanged = false;
    chkService.setEnabled(instance != null);
    if (instance != null) {
      DefaultTreeModel model = (DefaultTreeModel) devicesTree.getModel();
      clearTreeModel();
      chkService.setSelected(instance.isHwService());
      chkService.setEnabled(true);
      // chkService.isEnabled() was set to true just above, so this passes the instance's own
      // service flag.
      setActiveControl(instance.isHwService() && chkService.isEnabled());
      cmbCom.setSelectedItem(instance.getComPortName());
      spnQueryRepeat.getModel().setValue(instance.getStatusQueryRepeatTime());
      for (InstanceModule imodule : instance.getInstanceModules()) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(imodule);
        model.insertNodeInto(node, (DefaultMutableTreeNode) model.getRoot(),
            model.getChildCount(model.getRoot()));
        for (InstanceDevice idevice : imodule.getInstanceDevices().values()) {
          DefaultMutableTreeNode devNode = new DefaultMutableTreeNode(idevice);
          model.insertNodeInto(devNode, node, node.getChildCount());
        }
      }
    }
  }

  /**
   * Removes child 0 childCount times, because each removal shifts the remaining children down one
   * index. Removing child i would skip every second node and run past the end.
   */
  private void clearTreeModel() {
    DefaultTreeModel model = (DefaultTreeModel) devicesTree.getModel();
    int childCount = model.getChildCount(model.getRoot());
    for (int i = 0; i < childCount; i++) {
      model.removeNodeFromParent((MutableTreeNode) model
          .getChild(model.getRoot(), 0));
    }
  }

  /**
   * Copies the service flag, the port name and the poll interval from the controls to the
   * instance; it does nothing when no controller is selected.
   */
  private void actionSaveEMSProperties() {
    if (instance != null) {
      instance.setHwService(chkService.isSelected());
      String comPortName = cmbCom.getSelectedItem().toString();
      Integer statusQueryRepeatTime = (Integer) spnQueryRepeat.getModel()
          .getValue();
      instance.setComPortName(comPortName);
      instance.setStatusQueryRepeatTime(statusQueryRepeatTime);
    }
  }

  /**
   * Empties and refills the combo box from the project. It sets instance to null so that the first
   * selection event is treated as an initial load rather than a switch, and it drops any unsaved
   * device state and panel.
   */
  private void updateInstances() {
    cmbInstances.removeAllItems();
    isDataChanged = false;
    isDeviceChanged = false;
    updatePropertyPanel(propPanel, new DummyPropPanel());
    instance = null;
    for (Instance instanceObject : project.getInstances()) {
      cmbInstances.addItem(instanceObject);
    }
  }

  private void refreshInstanceData() {
    updateEMSPropeties();
  }

  /**
   * Removing all items fires an event with a null selection, which the first check ignores. With
   * no current controller, the selection is simply loaded. When switching away from a controller
   * with unsaved changes, the user is asked first.
   */
  private void actionInstanceChanged(ActionEvent e) {
    Instance selectedInstance = (Instance) cmbInstances.getSelectedItem();

    if (selectedInstance == null) {
      return;
    }
    if (instance == null) {
      instance = selectedInstance;
      refreshInstanceData();
    } else if (!instance.equals(selectedInstance)) {
      if (isDataChanged) {
        int selectedOption = saveQuery(instance);
        switch (selectedOption) {
          case JOptionPane.YES_OPTION:
            // Routes through actionPerformed to save() while instance still points to the old
            // controller, so the pending changes land there before the switch.
            actionPerformed(new ActionEvent(e, JOptionPane.OK_OPTION,
                ACTION_SAVE));
            instance = selectedInstance;
            refreshInstanceData();
            break;
          // The options dialog returns -1 (CLOSED_OPTION) when it is dismissed, which falls to the
          // default branch, so closing it switches controllers without saving, just as No does.
          case JOptionPane.NO_OPTION:
          default:
            instance = selectedInstance;
            refreshInstanceData();
            break;
          case JOptionPane.CANCEL_OPTION:
            // Restoring the old selection fires another action event, but the selected item then
            // equals instance, so no branch runs again.
            cmbInstances.setSelectedItem(instance);
            break;
        }
      } else {
        instance = selectedInstance;
        refreshInstanceData();
      }
    }
  }

  /**
   * With a custom options list, showOptionDialog returns the index of the chosen entry, or -1 when
   * dismissed. The callers compare it with YES_OPTION (0), NO_OPTION (1) and CANCEL_OPTION (2), so
   * the list order gives each choice its meaning. Index 2 is the initial focus.
   */
  private int saveQuery(Instance changedInstance) throws HeadlessException {
    int selectedOption = JOptionPane.showOptionDialog(this, String.format(
        "Вы хотите сохранить изменения '%s'", changedInstance), "Изменения",
        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
        NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.toArray(),
        NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.get(2));
    return selectedOption;
  }

  /**
   * Saves into whichever node is currently selected; nothing happens when nothing is selected or
   * when the root is selected.
   */
  private void actionSaveDeviceProperties() {
    TreePath parentPath = devicesTree.getSelectionPath();
    if (parentPath != null) {
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath
          .getLastPathComponent();
      if (parentNode.getUserObject() instanceof InstanceModule) {
        saveDeviceProperties((InstanceModule) parentNode.getUserObject());
      } else if (parentNode.getUserObject() instanceof InstanceDevice) {
        saveDeviceProperties((InstanceDevice) parentNode.getUserObject());
      }
    }
  }

  /**
   * Takes the install flag from the check box and the properties from the current propPanel, both
   * of which must belong to this module. valueChanged guarantees this, because it prompts before
   * it swaps the panel and resets the check box.
   */
  private void saveDeviceProperties(InstanceModule device) {
    device.setInstall(chkInstall.isSelected());
    propPanel.save();
    isDeviceChanged = false;
  }

  private void saveDeviceProperties(InstanceDevice device) {
    device.setInstall(chkInstall.isSelected());
    propPanel.save();
    isDeviceChanged = false;
  }

    private void actionInquiry(ActionEvent e) {
        if (instance == null) {
            return;
        }
        // Commits the tree first, so the instance and the tree agree before the controller's
        // report is compared with the tree.
        save();
        Set<EMSModuleDescriptor> emsData = inquireEMSData(instance);
        if (emsData != null) {
            updateDataOnInquiry(emsData, instance);
        } else {
            JOptionPane
                    .showMessageDialog(
                            this,
                            "Сервис аппаратной конфигурации не смог определить конфигурацию устройств.",
                            "Внимание", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Diffs the reported modules against the tree. For example, if the tree holds (type 5, address
     * 1) and (7, 2), and the controller reports (5, 1) and (9, 3), then (7, 2) is to be erased and
     * (9, 3) added. The module at (5, 1) is flagged as inquired if it was not flagged already.
     */
    private void updateDataOnInquiry(Set<EMSModuleDescriptor> emsData,
                               Instance instance) {
        String SEPARATOR = "<br><br>";
        Map<EMSModuleDescriptor, InstanceModule> emsTableData = computeEMSDataFromModulesTable();
        if (emsTableData != null) {
            Set<InstanceModule> inquiredModules = new HashSet<InstanceModule>();
            for (EMSModuleDescriptor inquiredModuleDescriptor : emsData) {
                InstanceModule instanceModule = emsTableData
                        .get(inquiredModuleDescriptor);
                if ((instanceModule != null)
                        && (!instanceModule.isInquired())) {
                    inquiredModules.add(instanceModule);
                }
            }
            Set<EMSModuleDescriptor> erasedEMSModules = new HashSet<EMSModuleDescriptor>(
                    emsTableData.keySet());
            Set<EMSModuleDescriptor> addedEMSModules = new HashSet<EMSModuleDescriptor>(
                    emsData);
            erasedEMSModules.removeAll(emsData);
            addedEMSModules.removeAll(emsTableData.keySet());

            // Both messages are built before the tree is modified, because computeEMSMessage looks
            // module names up in the tree.
            String erasedMessage = String
                    .format("<b>Следующие модули отсутсвуют на плате расширения и будут удалены из конфигурации:</b><br>%s",
                            computeEMSMessage(erasedEMSModules));

            String addedMessage = String
                    .format("<b>Следующие модули будут добавлены в конфигурацию, если это возможно:</b><br>%s",
                            computeEMSMessage(addedEMSModules));
            String message = addedMessage + SEPARATOR + erasedMessage
                    + SEPARATOR + "Продолжить?" + SEPARATOR
                    + "Примечание: все изменения будут сохранены в конфигурации, только после нажатия кнопки <b>'Сохранить'</b>";
            message = TableHelper.surroundWithHtml(message);
            int selectedOption = JOptionPane.showOptionDialog(this, message,
                    "Подтверждение", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null,
                    NPCLang.COMMON_OPTIONS_OK_CANCEL.toArray(),
                    NPCLang.COMMON_OPTIONS_OK_CANCEL.get(1));
            // OK_OPTION is 0, the index of the first entry in the OK/Cancel options list. Any
            // other answer, including closing the dialog, leaves the tree and the flags untouched.
            if (selectedOption == JOptionPane.OK_OPTION) {
                // Marks the controller as changed, because the tree now differs from the instance
                // until save runs.
                isDataChanged = true;
                modifyConfiguration(instance, erasedEMSModules, addedEMSModules);
                for (InstanceModule inquiredModule : inquiredModules) {
                    inquiredModule.setInquired(true);
                }
                ConfiguratorEventManager eventManager = ConfiguratorEventManager
                        .getInstance();
                eventManager
                        .registerEvent(
                                ConfiguratorEventType.PROJECT_COMPONENT_PROPERTIES_MODIFIED,
                                this, inquiredModules);
            }
        } else {
            JOptionPane
                    .showMessageDialog(
                            this,
                            "Произошла внутренняя ошибка.\nВозможно конфигурация содержит ошибки.",
                            "Ошибка", JOptionPane.ERROR_MESSAGE);
        }
        return;
    }

    /**
     * Changes only the tree; the instance changes later, when save runs. The summary is shown
     * every time, with the placeholder word in place of an empty failure list.
     */
    private void modifyConfiguration(Instance instance,
                                     Set<EMSModuleDescriptor> erasedEMSModules,
                                     Set<EMSModuleDescriptor> addedEMSModules) {
        String SEPARATOR = "<br><br>";
        String removingMessages = "";
        for (EMSModuleDescriptor ems : erasedEMSModules) {
            // A descriptor with no matching tree node yields null, which
            // removeInstanceModuleFromTable treats as not found, so the descriptor is listed as a
            // failure.
            InstanceModule imodule = getInstanceModuleFromTable(ems);
            boolean isRemoved = removeInstanceModuleFromTable(imodule);
            if (!isRemoved) {
                String removingMessageElement = String
                        .format("Тип: %d Адрес: %d", ems.getType(),
                                ems.getAddress());
                removingMessages = removingMessages
                        .concat(removingMessageElement + "<br>");
            }
        }

        String addingMessages = "";
        for (EMSModuleDescriptor ems : addedEMSModules) {
            boolean isAdded = addInstanceModuleToTable(ems);
            if (!isAdded) {
                String addingMessageElement = String
                        .format("Тип: %d Адрес: %d", ems.getType(),
                                ems.getAddress());
                addingMessages = addingMessages.concat(addingMessageElement
                        + "<br>");
            }
        }

        String addingMessage = String
                .format("<b>Следующие модули не удалось добавить в конфигурацию:</b><br>%s<hr noshade>Возможно они не были зарегистрированы в конфигураторе.",
                        (addingMessages.length() != 0) ? addingMessages
                                : "Отсутствуют");
        String removingMessage = String
                .format("<b>Следующие модули не удалось удалить из конфигурации:</b><br>%s<hr noshade>Возможно они уже были удалены, иначе в конфигурации имеются ошибки.",
                        (removingMessages.length() != 0) ? removingMessages
                                : "Отсутствуют");

        String resultMessage = addingMessage + SEPARATOR + removingMessage;
        resultMessage = TableHelper.surroundWithHtml(resultMessage);
        JOptionPane.showMessageDialog(this, resultMessage, "Внимание",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Looks up (or composes) the module type and creates a uniquely named instance module. It then
     * adds one install-enabled device node per device of the type. It returns false when the type
     * is unknown or when an instance module or device cannot be created.
     */
    private boolean addInstanceModuleToTable(EMSModuleDescriptor ems) {
        boolean isInstanceModuleAdded = false;
        Module module = getModuleFromConfigurator(ems.getType());
        if (module != null) {
            InstanceModule imodule = createInstanceModule(module, ems);
            if (imodule != null) {
                imodule.setInstall(true);
                DefaultTreeModel model = (DefaultTreeModel) devicesTree.getModel();
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(imodule);
                // The module node goes into the tree before its devices are created, so
                // createInstanceDevice's scan of the tree also sees the device names generated
                // earlier in this loop.
                model.insertNodeInto(node, (DefaultMutableTreeNode) model.getRoot(),
                        model.getChildCount(model.getRoot()));
                for (Device device : module.getDevices()) {
                    InstanceDevice instanceDevice = createInstanceDevice(instance, imodule,
                            device);
                    if (instanceDevice == null) {
                        return isInstanceModuleAdded;
                    }
                    instanceDevice.setInstall(true);
                    DefaultMutableTreeNode devNode = new DefaultMutableTreeNode(
                            instanceDevice);
                    model.insertNodeInto(devNode, node, node.getChildCount());
                }
                isInstanceModuleAdded = true;
            }
        }
        return isInstanceModuleAdded;
    }

    /**
     * Removes the first top-level node whose module equals the argument and returns true; it
     * returns false when there is no match, including when the argument is null.
     */
    private boolean removeInstanceModuleFromTable(InstanceModule imodule) {
        DefaultTreeModel model = (DefaultTreeModel) devicesTree.getModel();

        Object root = model.getRoot();
        for (int i = 0; i < model.getChildCount(root); i++) {
            InstanceModule im = (InstanceModule) ((DefaultMutableTreeNode) model
                    .getChild(root, i)).getUserObject();
            if (im.equals(imodule)) {
                model.removeNodeFromParent((DefaultMutableTreeNode) model.getChild(root, i));
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the inquiry through a TaskPane that reports failures with EMSExceptionHandler. The
     * result is read right after launch and becomes null unless the task exited successfully,
     * which actionInquiry turns into a warning.
     */
    @SuppressWarnings("unchecked")
    private Set<EMSModuleDescriptor> inquireEMSData(Instance instance) {
        InquiryTask inquiryTask = new InquiryTask(
                new ConfiguratorRemoteManagerImpl(), project, instance);
        ExceptionHandler exHandler = new EMSExceptionHandler(String.format(
                "Получение конфигурации платы расширения на контроллере '%s'.",
                instance));
        TaskPane pane = new TaskPane(this);
        pane.setExceptionHandler(exHandler);
        pane.launch(inquiryTask);

        return inquiryTask.isSuccefullyExited() ? (Set<EMSModuleDescriptor>) inquiryTask.getResult() : null;
    }

    /**
     * Keys each tree module by a descriptor made from its numeric type and address, with
     * CONNECTION_NA because the tree holds no connection state. An address such as "200" lies
     * outside the byte range -128..127 and throws NumberFormatException, which makes the whole
     * result null and leads to the error dialog in updateDataOnInquiry.
     */
    @SuppressWarnings("unchecked")
    private Map<EMSModuleDescriptor, InstanceModule> computeEMSDataFromModulesTable() {
        Map<EMSModuleDescriptor, InstanceModule> emsData = new HashMap<EMSModuleDescriptor, InstanceModule>();
        try {
            DefaultTreeModel model = (DefaultTreeModel) devicesTree.getModel();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
            for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
                InstanceModule imodule = (InstanceModule) ((DefaultMutableTreeNode) model
                        .getChild(root, i)).getUserObject();
                long type = Long.valueOf(imodule.getTypeID());
                byte address = Byte.valueOf(imodule.getAddress());
                EMSModuleDescriptor emsModuleDescription = new EMSModuleDescriptor(type,
                        address, ConnectionStatus.CONNECTION_NA);
                emsData.put(emsModuleDescription, imodule);
            }
        } catch (NumberFormatException e) {
            emsData = null;
        }
        return emsData;
    }

    /**
     * Builds one HTML line per descriptor, adding the local name when a tree module matches.
     * Erased modules are still in the tree and get names, while added modules do not. An empty set
     * yields the placeholder word.
     */
    private String computeEMSMessage(Set<EMSModuleDescriptor> emsData) {
        String message = "";
        for (EMSModuleDescriptor ems : emsData) {
            InstanceModule imodule = getInstanceModuleFromTable(ems);
            String messageElement;
            if (imodule != null) {
                String localName = imodule.getLocalName();
                messageElement = String.format("Имя: %s Тип: %d Адрес: %d",
                        localName, ems.getType(), ems.getAddress());
            } else {
                messageElement = String.format("Тип: %d Адрес: %d",
                        ems.getType(), ems.getAddress());
            }
            message = message.concat(messageElement + "<br>");
        }
        if (message.length() == 0) {
            message = "Отсутствуют";
        }
        return message;
    }

    /**
     * Matches by string comparison: a descriptor of type 18 and address 3 becomes "18" and "3", so
     * a module whose address is stored as "03" would not match. The loop stops at the first match.
     */
    private InstanceModule getInstanceModuleFromTable(EMSModuleDescriptor ems) {
        InstanceModule im = null;
        Long typeId = ems.getType();
        String address = String.valueOf(ems.getAddress());
        DefaultTreeModel model = (DefaultTreeModel) devicesTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (int i = 0; (im == null) && (i < model.getChildCount(model.getRoot())); i++) {
            InstanceModule imodule = (InstanceModule) ((DefaultMutableTreeNode) model
                    .getChild(root, i)).getUserObject();
            boolean isTypeEquals = imodule.getTypeID().equals(String.valueOf(typeId));
            boolean isAddressEquals = imodule.getAddress()
                    .equalsIgnoreCase(address);
            if ((isTypeEquals) && (isAddressEquals)) {
                im = imodule;
            }
        }
        return im;
    }

    /**
     * Returns the first registered module with the exact type id. Failing that, it composes a
     * module for a multi-byte type id, registers it and returns it. It returns null when any byte
     * of the id names an unregistered type.
     */
    private Module getModuleFromConfigurator(long typeId) {
        Module module = null;
        for (Module m : configurator.getModules()) {
            if (m.getTypeId().longValue() == typeId) {
                module = m;
                break;
            }
        }
        // A type id wider than one byte describes a composite module made of
        // the single-byte modules it contains.
        boolean extendedModuleType = Long.numberOfLeadingZeros(typeId) < MAX_FRAME_SIZE;
        if (module == null && extendedModuleType) {
            // Worked example: for type id 0x312 the highest set bit is bit 9, so there are 54
            // leading zeros. Since 54 < 56 the id is composite, and modulesCount = 8 - 54 / 8 = 2,
            // giving the bytes 0x12 (i = 0) and 0x03 (i = 1).
            int numberOfLeadingZeros = Long.numberOfLeadingZeros(typeId);
            int modulesCount = 8 - numberOfLeadingZeros / 8;
            List<Module> extendedModuleContent = new ArrayList<Module>();
            List<Device> extendedModuleDevices = new ArrayList<Device>();
            for (int i = 0; i < modulesCount; i++) {
                // Bytes are taken from the low end first, so list index 0 holds the module for the
                // lowest byte; the comparator uses this as the module order. Each byte is at most
                // 0xFF, so the recursive call finds or fails directly without composing again.
                long simpleModuleTypeId = (typeId >> (8 * i)) & 0xFF;
                Module simpleModule = getModuleFromConfigurator(simpleModuleTypeId);
                if (simpleModule == null) {
                    return null;
                }
                extendedModuleContent.add(simpleModule);
                Collection<Device> simpleModuleDevices = simpleModule.getDevices();
                extendedModuleDevices.addAll(simpleModuleDevices);
            }
            // The devices of all parts are reordered by type group, then by part position, then by
            // id, before they are packed into frames.
            Collections.sort(extendedModuleDevices, new ExtendedModuleDeviceComparator(
                    extendedModuleContent));
            // Both the name and the file name show the id in upper-case hex; for example, 0x312
            // gives the suffix "312" and the file "module_ext312.xml".
            String localName = String.format("Составной модуль %X", typeId);
            Module extendedModule = ModuleFactory
                    .create(
                            localName,
                            "Автоматичекси созданный модуль",
                            typeId,
                            0,
                            MessageFormat.format("module_ext{0}.xml", Long.toHexString(
                                    typeId).toUpperCase()));
            int frameSize = 0;
            int frameOffset = 1;
            int deviceId = 1;
            // Devices are packed into frames; a device that does not fit starts a new frame.
            for (Device device : extendedModuleDevices) {
                int deviceSize = device.getSize();
                // Example: device sizes 30, 20 and 10 take frame 1 at offsets 0 and 30 (50 used).
                // The third device would reach 60 > 56, so it starts frame 2 at offset 0. Device
                // ids run 1, 2, 3 across frames.
                if (frameSize + deviceSize > MAX_FRAME_SIZE) {
                    frameOffset++;
                    frameSize = 0;
                }
                String deviceTypeId = device.getTypeId();
                String deviceDesc = device.getDescription();
                DeviceFactory.create(extendedModule, frameOffset, deviceId,
                        frameSize, deviceSize, deviceTypeId, deviceDesc);
                frameSize += deviceSize;
                deviceId++;
            }
            // Registering the composite lets later lookups of the same type id find it in the
            // first loop instead of composing it again; the MODULE_CREATED event announces it.
            configurator.addModule(extendedModule);
            ConfiguratorEventManager eventManager = ConfiguratorEventManager
                    .getInstance();
            eventManager.registerEvent(ConfiguratorEventType.MODULE_CREATED,
                    this, Collections.singleton((Object) extendedModule));
            module = extendedModule;
        }
        return module;
    }

    /**
     * Gathers every device name in the project and in the tree, then derives a unique name from
     * the module's local name and the device description, and hands it to the factory.
     */
    private InstanceDevice createInstanceDevice(Instance instance,
                                                InstanceModule iModule, Device device) {
        Set<String> usedNames = new HashSet<String>();
        Collection<Instance> instances = project.getInstances();
        for (Instance nextInstance : instances) {
            Collection<InstanceModule> instanceModules = nextInstance
                    .getInstanceModules();
            for (InstanceModule nextInstanceModule : instanceModules) {
                Collection<InstanceDevice> instanceDevices = nextInstanceModule
                        .getInstanceDevices().values();
                for (InstanceDevice nextInstaneDevice : instanceDevices) {
                    usedNames.add(nextInstaneDevice.getLocalName());
                }
            }
        }
        // Devices already placed in the tree are not in any instance until save() runs.
        DefaultTreeModel treeModel = (DefaultTreeModel) devicesTree.getModel();
        Object treeRoot = treeModel.getRoot();
        for (int i = 0; i < treeModel.getChildCount(treeRoot); i++) {
            Object moduleNode = treeModel.getChild(treeRoot, i);
            for (int j = 0; j < treeModel.getChildCount(moduleNode); j++) {
                Object userObject = ((DefaultMutableTreeNode) treeModel.getChild(moduleNode, j))
                        .getUserObject();
                usedNames.add(((InstanceDevice) userObject).getLocalName());
            }
        }
        // For example, module "M" with a device described as "D" is named "M D", or "M D_1" when
        // that name is taken.
        String uniqueName = generateUniqueName(iModule.getLocalName() + " "
                + device.getDescription(), usedNames);
        InstanceDevice iDevice = InstanceDeviceFactory.createInstanceDevice(
                instance, iModule, uniqueName, device.getDescription(), device);
        return iDevice;
    }

    /**
     * Gathers every module name in the project and in the tree, derives a unique name from the
     * type's local name, and creates the module with the descriptor's decimal address as a string.
     */
    private InstanceModule createInstanceModule(Module module,
                                                EMSModuleDescriptor ems) {
        Set<String> usedNames = new HashSet<String>();
        Collection<Instance> instances = project.getInstances();
        for (Instance instance : instances) {
            Collection<InstanceModule> instanceModules = instance
                    .getInstanceModules();
            for (InstanceModule instanceModule : instanceModules) {
                usedNames.add(instanceModule.getLocalName());
            }
        }
        // имена заняты и модулями, добавленными в дерево этим же опросом: в контроллер их переносит только save()
        for (InstanceModule treeModule : computeModulesSetFromModulesTable()) {
            usedNames.add(treeModule.getLocalName());
        }
        String uniqueName = generateUniqueName(module.getLocalName(), usedNames);
        String address = String.valueOf(ems.getAddress());
        InstanceModule instanceModule = InstanceModuleFactory.create(module,
                uniqueName, module.getDescription(), address, true);
        return instanceModule;
    }

    /**
     * Appends _1, _2 and so on until the name is free. For example, with "X" and "X_1" taken, the
     * result is "X_2". MessageFormat formats the index as a locale number, so indexes from 1000 on
     * gain a grouping separator. The chosen name is added to usedNames.
     */
    private String generateUniqueName(String originalName, Set<String> usedNames) {
        String newName = originalName;
        int index = 1;
        while (usedNames.contains(newName)) {
            newName = MessageFormat.format("{0}_{1}", originalName, index++);
        }
        usedNames.add(newName);
        return newName;
    }

    /**
     * Commits the tree and settings, refreshes the project pane, and hides the dialog, which also
     * stores its geometry through onSave.
     */
    private void actionOk() {
        save();
        projectPane.updateModel();
        setVisible(false);
    }

    /**
     * Reacts only when the lead path object changes, since the paths are compared by reference.
     * Selecting the root or clearing the selection disables the device controls but keeps the
     * current panel. Otherwise, unsaved edits of the old node are offered for saving before the
     * new node's panel is shown.
     */
    public void valueChanged(TreeSelectionEvent e) {
        if (!ignore) {
            if (e.getNewLeadSelectionPath() != e.getOldLeadSelectionPath()) {
                TreePath parentPath = devicesTree.getSelectionPath();
                if ((parentPath == null)
                        || (parentPath.getLastPathComponent()
                        .equals(devicesTree.getModel().getRoot()))) {
                    setDevPropsEnabled(false);
                } else {
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath
                            .getLastPathComponent();
                    boolean isQuerySaved = true;
                    if ((e.getOldLeadSelectionPath() != null)
                            && (isDeviceChanged || propPanel.isDataChanged())) {
                        // At this point the check box and propPanel still describe the old node,
                        // so answering Yes saves them into that node's object.
                        isQuerySaved = (e.getOldLeadSelectionPath() == null)
                                || saveQuery(((DefaultMutableTreeNode) e
                                .getOldLeadSelectionPath()
                                .getLastPathComponent()).getUserObject());
                    }
                    if (!isQuerySaved) {
                        // setSelectionPath fires valueChanged again, and ignore makes that nested
                        // call do nothing, so the user is not asked twice.
                        ignore = true;
                        devicesTree.setSelectionPath(e.getOldLeadSelectionPath());
                        ignore = false;
                    } else {
                        // The old panel is removed even if the factory returns a panel for an
                        // object that is neither a module nor a device, in which case the device
                        // controls keep their previous enabled state.
                        updatePropertyPanel(propPanel,
                                PropertyPanelFactory.getPropertyPanel(parentNode
                                        .getUserObject()));
                        if (parentNode.getUserObject() instanceof InstanceModule) {
                            setDevPropsEnabled(true);
                            chkInstall
                                    .setSelected(((InstanceModule) parentNode
                                            .getUserObject()).isInstall());
                        } else if (parentNode.getUserObject() instanceof InstanceDevice) {
                            setDevPropsEnabled(true);
                            chkInstall
                                    .setSelected(((InstanceDevice) parentNode
                                            .getUserObject()).isInstall());
                        }
                    }
                }
            }
        }
    }

    private void setDevPropsEnabled(boolean b) {
        chkInstall.setEnabled(b);
        btnSaveDeviceProperties.setEnabled(b);
    }

    /**
     * Dispatches on the runtime type of the node's user object; any other object needs no prompt
     * and counts as handled.
     */
    private boolean saveQuery(Object changedDevice) {
        if (changedDevice instanceof InstanceDevice) {
            return saveQuery((InstanceDevice) changedDevice);
        } else if (changedDevice instanceof InstanceModule) {
            return saveQuery((InstanceModule) changedDevice);
        }
        return true;
    }

    /**
     * Returns false when the user chooses Cancel or closes the dialog, which makes valueChanged
     * restore the previous selection. Yes saves into the given device, and No drops only the
     * install-check-box flag.
     */
    private boolean saveQuery(InstanceDevice changedDevice)
            throws HeadlessException {
        if (isDeviceChanged || propPanel.isDataChanged()) {
            int selectedOption = JOptionPane.showOptionDialog(this, String
                    .format("Вы хотите сохранить изменения '%s'", changedDevice),
                    "Изменения", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null,
                    NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.toArray(),
                    NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.get(2));
            switch (selectedOption) {
                case JOptionPane.YES_OPTION:
                    saveDeviceProperties(changedDevice);
                    break;
                case JOptionPane.NO_OPTION:
                    isDeviceChanged = false;
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Same contract as the device variant, applied to a module node.
     */
    private boolean saveQuery(InstanceModule changedModule)
            throws HeadlessException {
        if (isDeviceChanged || propPanel.isDataChanged()) {
            int selectedOption = JOptionPane.showOptionDialog(this, String
                    .format("Вы хотите сохранить изменения '%s'", changedModule),
                    "Изменения", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null,
                    NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.toArray(),
                    NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.get(2));
            switch (selectedOption) {
                case JOptionPane.YES_OPTION:
                    saveDeviceProperties(changedModule);
                    break;
                case JOptionPane.NO_OPTION:
                    isDeviceChanged = false;
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Always removes the panel passed in, so callers pass the current propPanel. The replacement
     * goes into the same grid cell, and revalidate lays out the changed container.
     */
    private void updatePropertyPanel(PropertyPanel oldPropertyPanel,
                                     PropertyPanel newPropertyPanel) {
        devicePropertiesPanel.remove(oldPropertyPanel);
        propPanel = newPropertyPanel;
        devicePropertiesPanel.add(propPanel, new GridBagConstraints(0, 1, 2, 1,
                1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        devicePropertiesPanel.revalidate();
    }

    /**
     * Orders devices for a composite module: first by type group, then by the position of the part
     * they came from, then by device id.
     */
    public static class ExtendedModuleDeviceComparator implements
            Comparator<Device>, Serializable {

        private static final long serialVersionUID = 832087961680712330L;

        private final List<Module> sortingDevicesModules;

        /**
         * Maps each device to the index of the first part in the list that contains it; it is
         * built once in the constructor, so later changes to the list are not reflected.
         */
        private Map<Device, Integer> devicesIndexMap;

        public ExtendedModuleDeviceComparator(List<Module> sortingDevicesModules) {
            if (sortingDevicesModules == null) {
                throw new IllegalArgumentException(
                        "SortingDevicesModules can't be null.");
            }
            this.sortingDevicesModules = sortingDevicesModules;
            initData();
        }

        private void initData() {
            devicesIndexMap = new HashMap<Device, Integer>();
            Iterator<Module> devicesModulesIterator = sortingDevicesModules
                    .iterator();
            while (devicesModulesIterator.hasNext()) {
                Module module = devicesModulesIterator.next();
                // indexOf returns the first occurrence, so when the same part appears twice (as
                // with type id 0x1212), both copies map to the lower index.
                int moduleIndex = sortingDevicesModules.indexOf(module);
                Collection<Device> moduleDevices = module.getDevices();
                for (Device device : moduleDevices) {
                    devicesIndexMap.put(device, moduleIndex);
                }
            }
        }

        /**
         * Example: a SENSOR from part 1 sorts before an EFFECTOR from part 0, because the type
         * weight is compared first. Two SENSORs from the same part fall back to comparing device
         * ids.
         */
        public int compare(Device device1, Device device2) {
            String typeId1 = device1.getTypeId();
            String typeId2 = device2.getTypeId();

            int typeWeight1 = getTypeWeight(typeId1);
            int typeWeight2 = getTypeWeight(typeId2);

            if (typeWeight1 < typeWeight2) {
                return -1;
            } else if (typeWeight1 > typeWeight2) {
                return 1;
            }

            int deviceModuleIndex1 = (devicesIndexMap.containsKey(device1)) ? devicesIndexMap
                    .get(device1) : Integer.MAX_VALUE;
            int deviceModuleIndex2 = (devicesIndexMap.containsKey(device2)) ? devicesIndexMap
                    .get(device2)
                    : Integer.MAX_VALUE;

            if (deviceModuleIndex1 < deviceModuleIndex2) {
                return -1;
            } else if (deviceModuleIndex1 > deviceModuleIndex2) {
                return 1;
            }

            return Integer.valueOf(device1.getId()).compareTo(Integer.valueOf(device2.getId()));
        }

        /**
         * Weights are SENSOR 0, EFFECTOR 1, READER 2, any analog type 3, and everything else
         * Integer.MAX_VALUE, so unknown types go last.
         */
        private int getTypeWeight(String typeId) {
            int typeWeight;
            if ("SENSOR".equals(typeId)) {
                typeWeight = 0;
            } else if ("EFFECTOR".equals(typeId)) {
                typeWeight = 1;
            } else if ("READER".equals(typeId)) {
                typeWeight = 2;
            } else if (NPCAnalogDevice.ANALOG_DEVICES.contains(typeId)) {
                typeWeight = 3;
            } else {
                typeWeight = Integer.MAX_VALUE;
            }
            return typeWeight;
        }
    }

    /**
     * Bound to Escape in initGUI; it cancels exactly like the Cancel button.
     */
    private class CloseAction extends AbstractAction {

        private static final long serialVersionUID = -817547446129122796L;


        public void actionPerformed(ActionEvent e) {
            actionCancel();
        }
    }

    /**
     * windowClosing sends ACTION_CANCEL through the dialog's actionPerformed, so closing the
     * window behaves like Cancel.
     */
    private class CloseWindowListener extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            actionPerformed(new ActionEvent(this, 0,
                    ACTION_CANCEL));
        }
    }

    /**
     * Any change of the spinner value marks the controller data as changed.
     */
    private final class QueryRepeatSpinnerListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            isDataChanged = true;
        }
    }

    /**
     * Any change of the port selection marks the controller data as changed; typed text that does
     * not change the selection does not.
     */
    private final class ComPortComboBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            isDataChanged = true;
        }
    }

    /**
     * Reports a failed inquiry by passing the operation text and the exception's message plus
     * stack frames, one per line, to NPCEMSLinking. A null message is appended as the text "null".
     */
    private static class EMSExceptionHandler implements ExceptionHandler {

        private String operation;

        public EMSExceptionHandler(String operation) {
            this.operation = operation;
        }

        @Override
        public void handleException(Throwable e, String name) {
            StringBuilder stackTrace = new StringBuilder();
            stackTrace.append(e.getMessage());
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                stackTrace.append("\n" + stackTraceElement.toString());
            }
            NPCEMSLinking.showMessageInternalError(operation,
                    stackTrace.toString());
        }
    }
}
