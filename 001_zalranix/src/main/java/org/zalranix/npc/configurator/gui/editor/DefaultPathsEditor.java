/*
 * A modal-capable dialog for editing the configurator's default directories: one project directory
 * shown in a label, and two editable lists of directories for component classes and for extension
 * modules. The constructor copies the configurator's current values into the widgets, and then
 * every button, text field and list reports back to this same object through its listener
 * interfaces. The configurator is written only when OK is pressed, so Cancel or closing leaves it
 * untouched. Each show registers the dialog with the workspace manager and restores its saved
 * bounds, and each hide saves the bounds and unregisters it.
 */
package org.zalranix.npc.configurator.gui.editor;

import com.l2fprod.common.swing.JDirectoryChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.util.Window;

/**
 * The class is its own listener for every widget, so each callback has to work out which widget
 * fired: buttons by action command, text fields by document, and lists by event source.
 */
public class DefaultPathsEditor
extends JDialog
implements ActionListener, DocumentListener, ListSelectionListener, NPCWorkSpaceListener {
    
    private static final long serialVersionUID = -4134325870395082365L;
    /**
     * Key under which Window stores and restores this dialog's position and size.
     */
    private static final String PROPERTY_MAIN = "DefaultPaths";
    /**
     * Fractions of the screen used for the first-time size when no saved bounds exist; see
     * setDefaultLocationAndSize.
     */
    private static final double HEIGHT_PERCENT = 0.5;
    private static final double WIDTH_PERCENT = 2d/3d;
    /**
     * Action commands set on the buttons in initGUI and matched string-for-string in
     * actionPerformed.
     */
    private static final String ACTION_CANCEL = "actionCancel";
    private static final String ACTION_OK = "actionOK";
    private static final String FILE_CHOOSER_D_P_P = "fileChooserDPP";
    private static final String FILE_CHOOSER_C_C = "fileChooserCC";
    private static final String FILE_CHOOSER_M = "fileChooserM";
    private static final String REMOVE_C_C = "removeCC";
    private static final String ADD_C_C = "addCC";
    private static final String ADD_M = "addM";
    private static final String REMOVE_M = "removeM";

    JPanel pnlDefaultProjectPath = new JPanel();
    JPanel pnlClassComponents = new JPanel();
    JPanel pnlModules = new JPanel();
    
    JList listClassComponents = new JList(new DefaultListModel());
    JList listModules = new JList(new DefaultListModel());
    
    JLabel lblDefaultProjectPath = new JLabel();
    
    JTextField txtClassComponents = new JTextField();
    JTextField txtModules = new JTextField();
    
    JButton btnAddCC = new JButton("Добавить");
    JButton btnRemoveCC = new JButton("Удалить"); 
    
    JButton btnAddM = new JButton("Добавить");
    JButton btnRemoveM = new JButton("Удалить"); 
    
    JButton btnFileChooserDPP = new JButton("Обзор...");
    JButton btnFileChooserCC = new JButton("Обзор...");
    JButton btnFileChooserM = new JButton("Обзор...");
    
    JPanel pnlClassComponentsBtn = new JPanel();
    JPanel pnlModulesBtn = new JPanel();
    
    JPanel pnlClassComponentsAdd = new JPanel();
    JPanel pnlModulesAdd = new JPanel();
    
    JButton btnOk = new JButton("OK");
    JButton btnCancel = new JButton("Отмена");

    
    /**
     * Stored so checkAddEnable can compare an event's document against them and tell the two text
     * fields apart.
     */
    private Document documentCC;
    private Document documentM;

    /**
     * Read once in initData and written only in actionOK.
     */
    private final Configurator configurator;
    
    /**
     * initData needs the configurator field, so the assignment has to come before it. initGUI only
     * wires the widgets, and the list models already exist as empty DefaultListModels from the
     * field initialisers.
     */
    public DefaultPathsEditor(ConfiguratorMainFrame configuratorMainFrame, String title, boolean modal, Configurator configurator) {
        super(configuratorMainFrame,title,modal);
        this.configurator = configurator;
        initGUI();
        initData();
    }
    
    /**
     * Loads the configurator's paths into the two lists. A null project path leaves the label
     * empty, which actionOK then treats as "no change".
     */
    private void initData() {
        initListData(listModules,configurator.getDefaultModulesPaths());
        initListData(listClassComponents,configurator.getDefaultClassComponentPaths());
        String defaultProjectPath = configurator.getDefaultProjectPath();
        if (defaultProjectPath != null) {
            lblDefaultProjectPath.setText(defaultProjectPath);
        }
    }

    /**
     * Appends each path in the collection's iteration order. Inserting at i++ equals appending
     * because the model is still empty when this runs from the constructor.
     */
    private void initListData(JList list,Collection<String> data) {
        DefaultListModel listModel = (DefaultListModel) list.getModel();
        Collection<String> defaultPaths = data;
        listModel.ensureCapacity(defaultPaths.size());
        int i = 0;
        for (String path : defaultPaths) {
            listModel.add(i++, path);
        }
    }

    /**
     * Builds the layout and attaches listeners. Every Add and Remove button starts disabled; the
     * document and selection listeners enable them later.
     */
    private void initGUI() {
        JPanel mainPanel = new JPanel();
        // Two equal rows: the class-component panel on top and the module panel below.
        mainPanel.setLayout(new GridLayout(2,1));
        
        
        btnOk.setActionCommand(ACTION_OK);
        btnOk.addActionListener(this);
        
        btnCancel.setActionCommand(ACTION_CANCEL);
        btnCancel.addActionListener(this);        
        
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
        btnPanel.add(btnOk);
        btnPanel.add(Box.createHorizontalStrut(5));
        btnPanel.add(btnCancel);
        
        btnFileChooserCC.setActionCommand(FILE_CHOOSER_C_C);
        btnFileChooserCC.addActionListener(this);
        
        btnFileChooserDPP.setActionCommand(FILE_CHOOSER_D_P_P);
        btnFileChooserDPP.addActionListener(this);
        
        btnFileChooserM.setActionCommand(FILE_CHOOSER_M);
        btnFileChooserM.addActionListener(this);
        
        btnRemoveM.setEnabled(false);
        btnRemoveM.setActionCommand(REMOVE_M);
        btnRemoveM.addActionListener(this);
        
        btnRemoveCC.setEnabled(false);
        btnRemoveCC.setActionCommand(REMOVE_C_C);
        btnRemoveCC.addActionListener(this);
        
        btnAddCC.setEnabled(false);
        btnAddCC.setActionCommand(ADD_C_C);
        btnAddCC.addActionListener(this);
        
        btnAddM.setEnabled(false);
        btnAddM.setActionCommand(ADD_M);
        btnAddM.addActionListener(this);
        
        documentCC = txtClassComponents.getDocument();
        documentCC.addDocumentListener(this);
        
        documentM = txtModules.getDocument();
        documentM.addDocumentListener(this);
        
        
        listClassComponents.addListSelectionListener(this);
        listModules.addListSelectionListener(this);
        
        pnlDefaultProjectPath.setBorder(BorderFactory.createCompoundBorder(new TitledBorder("Проекты"),BorderFactory.createEmptyBorder(5,5,5,5)));
        pnlDefaultProjectPath.setLayout(new BorderLayout(5,5));
        pnlDefaultProjectPath.add(new JLabel("Каталог: "), BorderLayout.WEST);
        pnlDefaultProjectPath.add(lblDefaultProjectPath, BorderLayout.CENTER);
        pnlDefaultProjectPath.add(btnFileChooserDPP, BorderLayout.EAST);
        
        
        pnlClassComponentsBtn.setLayout(new FlowLayout(FlowLayout.RIGHT, 0,0));
        pnlClassComponentsBtn.add(btnFileChooserCC);
        pnlClassComponentsBtn.add(Box.createHorizontalStrut(5));
        pnlClassComponentsBtn.add(btnAddCC);
        pnlClassComponentsBtn.add(Box.createHorizontalStrut(5));
        pnlClassComponentsBtn.add(btnRemoveCC);
        
        // Gives the text field the preferred size of the button row beside it, so the field takes
        // the row's height instead of its own single-line default.
        txtClassComponents.setPreferredSize(pnlClassComponentsBtn.getPreferredSize());
        
        pnlClassComponentsAdd.setLayout(new BorderLayout(5,5));
        pnlClassComponentsAdd.add(txtClassComponents, BorderLayout.CENTER);
        pnlClassComponentsAdd.add(pnlClassComponentsBtn, BorderLayout.EAST);
        
        
        
        pnlModulesBtn.setLayout(new FlowLayout(FlowLayout.RIGHT, 0,0));
        pnlModulesBtn.add(btnFileChooserM);
        pnlModulesBtn.add(Box.createHorizontalStrut(5));
        pnlModulesBtn.add(btnAddM);
        pnlModulesBtn.add(Box.createHorizontalStrut(5));
        pnlModulesBtn.add(btnRemoveM);
        
        txtModules.setPreferredSize(pnlModulesBtn.getPreferredSize());
        
        pnlModulesAdd.setLayout(new BorderLayout(5,5));
        pnlModulesAdd.add(txtModules, BorderLayout.CENTER);
        pnlModulesAdd.add(pnlModulesBtn, BorderLayout.EAST);
        
        
        pnlClassComponents.setBorder(BorderFactory.createCompoundBorder(new TitledBorder("Классы компонентов"), BorderFactory.createEmptyBorder(5,5,5,5)));
        pnlClassComponents.setLayout(new BorderLayout(5,5));
        
        pnlClassComponents.add(pnlClassComponentsAdd, BorderLayout.NORTH);
        pnlClassComponents.add(new JScrollPane(listClassComponents), BorderLayout.CENTER);
        
        
        
        
        pnlModules.setBorder(BorderFactory.createCompoundBorder(new TitledBorder("Модули расширения"), BorderFactory.createEmptyBorder(5,5,5,5)));
        pnlModules.setLayout(new BorderLayout(5,5));

        pnlModules.add(pnlModulesAdd, BorderLayout.NORTH);
        pnlModules.add(new JScrollPane(listModules), BorderLayout.CENTER);
        
        
        mainPanel.add(pnlClassComponents);
        mainPanel.add(pnlModules);
        
        // Layout: project path at the top, the two list panels in the centre, OK/Cancel at the
        // bottom.
        JComponent contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(5,5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        contentPane.add(pnlDefaultProjectPath, BorderLayout.NORTH);
        contentPane.add(mainPanel,BorderLayout.CENTER);
        contentPane.add(btnPanel,BorderLayout.SOUTH);
        
        
    }

    /**
     * Shows the dialog over the shared configurator, which starts with no paths.
     */
    public static void main(String[] args) {
        DefaultPathsEditor editor = new DefaultPathsEditor(null, "", true, ConfiguratorFactory.getConfigurator());
        editor.setSize(800,600);
        editor.setVisible(true);


    }

    /**
     * Routes each button press to its handler by comparing the action command with the constants.
     * An unknown command does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(REMOVE_C_C)) {
            removeCC();
        } else if (e.getActionCommand().equals(REMOVE_M)) {
            removeM();
        } else if (e.getActionCommand().equals(ADD_C_C)) {
            addCC();
        } else if (e.getActionCommand().equals(ADD_M)) {
            addM();
        } else if (e.getActionCommand().equals(FILE_CHOOSER_C_C)) {
            fileChooserCC();
        } else if (e.getActionCommand().equals(FILE_CHOOSER_M)) {
            fileChooserM();
        } else if (e.getActionCommand().equals(FILE_CHOOSER_D_P_P)) {
            fileChooserDPP();
        } else if (e.getActionCommand().equals(ACTION_OK)) {
            actionOK();
        } else if (e.getActionCommand().equals(ACTION_CANCEL)) {
            actionCancel();
        }
    }

    /**
     * Closes without touching the configurator, so any list edits are discarded. The
     * setVisible(false) override still saves the bounds first.
     */
    private void actionCancel() {
        setVisible(false);
        dispose();
    }

    /**
     * Copies both list models into HashSets, which drops duplicate entries and does not keep list
     * order, and replaces both path collections in the configurator.
     */
    private void actionOK() {
        DefaultListModel modulesModel = (DefaultListModel) listModules.getModel();
        DefaultListModel clModel = (DefaultListModel) listClassComponents.getModel();
        Collection<String> modulesPaths = new HashSet<String>();
        for (int i = 0; i < modulesModel.getSize(); i++) {
            modulesPaths.add((String) modulesModel.elementAt(i));
        }
        Collection<String> clPaths = new HashSet<String>();
        for (int i = 0; i < clModel.getSize(); i++) {
            clPaths.add((String) clModel.elementAt(i));
        }
        configurator.setDefaultClassComponentPaths(clPaths );
        configurator.setDefaultModulesPaths(modulesPaths );
        // An empty label means no project directory was ever shown or chosen, so the existing
        // value is kept rather than overwritten with "".
        if (!lblDefaultProjectPath.getText().isEmpty()) {
            configurator.setDefaultProjectPath(lblDefaultProjectPath.getText());
        }
        // Hiding runs onSave and unregisters the workspace listener before dispose releases the
        // window.
        setVisible(false);
        
        dispose();
    }

    /**
     * Opens a directory chooser that starts at the text already typed. Any result other than
     * CANCEL_OPTION copies the chosen directory into the text field and then appends the field's
     * text to the list, so a single pick both fills the field and adds the entry.
     */
    private void fileChooserM() {
        JDirectoryChooser dirChooser = new JDirectoryChooser(txtModules.getText());
        dirChooser.setFileSelectionMode(JDirectoryChooser.DIRECTORIES_ONLY);
        dirChooser.setDialogTitle("Выберите каталог");
        int choice = dirChooser.showDialog(this, "OK");
        switch (choice) {
            case JFileChooser.CANCEL_OPTION: {
                //do nothing
            } break;
            default: {
                File selectedFile = dirChooser.getSelectedFile();
                if (selectedFile != null && selectedFile.isDirectory()) {
                    txtModules.setText(selectedFile.getPath());
                }
                addM();
            }
        }
        
    }

    /**
     * Same flow as fileChooserM, applied to the class-component field and list.
     */
    private void fileChooserCC() {
        JDirectoryChooser dirChooser = new JDirectoryChooser(txtClassComponents.getText());
        dirChooser.setFileSelectionMode(JDirectoryChooser.DIRECTORIES_ONLY);
        dirChooser.setDialogTitle("Выберите каталог");
        int choice = dirChooser.showDialog(this, "OK");
        switch (choice) {
            case JFileChooser.CANCEL_OPTION: {
                //do nothing
            } break;
            default: {
                File selectedFile = dirChooser.getSelectedFile();
                if (selectedFile != null && selectedFile.isDirectory()) {
                    txtClassComponents.setText(selectedFile.getPath());
                }
                addCC();
            }
        }
    }

    
    /**
     * Picks the project directory. It only updates the label, and the configurator changes only
     * when OK is pressed.
     */
    private void fileChooserDPP() {
        JDirectoryChooser dirChooser = new JDirectoryChooser(lblDefaultProjectPath.getText());
        dirChooser.setFileSelectionMode(JDirectoryChooser.DIRECTORIES_ONLY);
        dirChooser.setDialogTitle("Выберите каталог");
        int choice = dirChooser.showDialog(this, "OK");
        switch (choice) {
            case JFileChooser.CANCEL_OPTION: {
                //do nothing
            } break;
            default: {
                File selectedFile = dirChooser.getSelectedFile();
                if (selectedFile != null && selectedFile.isDirectory()) {
                    lblDefaultProjectPath.setText(selectedFile.getPath());
                }
            }
        }        
    }

    /**
     * Appends the typed text only if the list does not already contain an equal string, so
     * repeated adds of the same path leave one entry.
     */
    private void addM() {
        String path = txtModules.getText();
        DefaultListModel model = (DefaultListModel) listModules.getModel();
        if (!model.contains(path)) {
            model.addElement(path);
        }
    }

    private void addCC() {
        String path = txtClassComponents.getText();
        DefaultListModel model = (DefaultListModel) listClassComponents.getModel();
        if (!model.contains(path)) {
            model.addElement(path);
        }
    }

    /**
     * Expects at least one selected row, since selectedIndices[0] is read below. valueChanged
     * enables the Remove button only while something is selected.
     */
    private void removeM() {
        DefaultListModel model = (DefaultListModel) listModules.getModel();
        // getSelectedIndices returns rows in ascending order, and each removal shifts later rows
        // up by one, so dIndex offsets each index by the number already removed. Example:
        // selecting rows 1, 3 and 4 in six items removes rows 1, 2 and 2, leaving three items.
        int dIndex = 0;
        int[] selectedIndices = listModules.getSelectedIndices();
        for(int index : selectedIndices) {
            model.remove(index - dIndex);
            dIndex++;
        }
        int modelSize = listModules.getModel().getSize(); 
        // Keeps the selection near the removed block: the first removed index if it still exists,
        // otherwise the new last row, otherwise -1. In the example above, 1 < 3, so row 1 is
        // selected. If every row is removed the size is 0 and the selection is cleared.
        int newSelectedIndex = (selectedIndices[0] < modelSize) ? selectedIndices[0]: (modelSize > 0)? modelSize - 1: -1; 
        if (newSelectedIndex >= 0) {
            listModules.setSelectedIndex(newSelectedIndex);
        } else {
            listModules.clearSelection();
        }
    }

    /**
     * Same removal and reselection steps as removeM, applied to the class-component list.
     */
    private void removeCC() {
        DefaultListModel model = (DefaultListModel) listClassComponents.getModel();
        int dIndex = 0;
        int[] selectedIndices = listClassComponents.getSelectedIndices();
        for(int index : selectedIndices) {
            model.remove(index - dIndex);
            dIndex++;
        }
        int modelSize = listClassComponents.getModel().getSize(); 
        int newSelectedIndex = (selectedIndices[0] < modelSize) ? selectedIndices[0]: (modelSize > 0)? modelSize - 1: -1; 
        if (newSelectedIndex >= 0) {
            listClassComponents.setSelectedIndex(newSelectedIndex);
        } else {
            listClassComponents.clearSelection();
        }
    }

    public void changedUpdate(DocumentEvent e) {
        checkAddEnable(e);
    }

    /**
     * Enables the matching Add button only while the field's text names an existing directory on
     * disk. The check runs again on every insert, remove or attribute change, so the button
     * follows each keystroke.
     */
    private void checkAddEnable(DocumentEvent e) {
        if (e.getDocument().equals(documentCC)) {
            String text = txtClassComponents.getText();
            if (text == null) {
                btnAddCC.setEnabled(false);
                return;
            }
            File path = new File(text);
            if (path.isDirectory()) {
                btnAddCC.setEnabled(true);
            } else {
                btnAddCC.setEnabled(false);
            }
        } else if (e.getDocument().equals(documentM)) {
            String text = txtModules.getText();
            if (text == null) {
                btnAddM.setEnabled(false);
                return;
            }
            File path = new File(text);
            if (path.isDirectory()) {
                btnAddM.setEnabled(true);
            } else {
                btnAddM.setEnabled(false);
            }
        }
    }

    public void insertUpdate(DocumentEvent e) {
        checkAddEnable(e);
    }

    public void removeUpdate(DocumentEvent e) {
        checkAddEnable(e);
    }

    /**
     * Keeps each Remove button enabled exactly while its list has a selection, which removeM and
     * removeCC depend on.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource().equals(listClassComponents)) {
            if (listClassComponents.getSelectedIndices().length > 0) {
                btnRemoveCC.setEnabled(true);
            } else {
                btnRemoveCC.setEnabled(false);
            }
        } else if (e.getSource().equals(listModules)) {
            if (listModules.getSelectedIndices().length > 0) {
                btnRemoveM.setEnabled(true);
            } else {
                btnRemoveM.setEnabled(false);
            }            
        }
    }
    
    /**
     * Showing adds the dialog as a workspace listener and restores the bounds stored under
     * PROPERTY_MAIN, falling back to screen-relative defaults. Hiding saves the bounds and removes
     * the listener. Both branches run before the real visibility change.
     */
    @Override
    public void setVisible(boolean visible) {
        if(visible) {
            NPCWorkSpaceManager.addWorkSpaceListener(this);
            boolean isRestored = Window.restorePositionAndSize(this, PROPERTY_MAIN);
            if (!isRestored) {
                setDefaultLocationAndSize();
            }
        } else {
            onSave();
            NPCWorkSpaceManager.removeWorkSpaceListener(this);
        }
        super.setVisible(visible);
    }

    /**
     * Example: on a 1920×1080 screen the size becomes 1280×540. The dialog is then centred on its
     * owner; with a null owner, as in main, Swing centres it on the screen.
     */
    private void setDefaultLocationAndSize() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = new Dimension((int)(WIDTH_PERCENT * screenSize.width), (int)(HEIGHT_PERCENT * screenSize.height));
        setPreferredSize(frameSize);
        setSize(frameSize);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Persists the current bounds under PROPERTY_MAIN. setVisible(false) calls it on every hide.
     */
    public void onSave() {
        Window.storePositionAndSize(this, PROPERTY_MAIN);
    }

}
