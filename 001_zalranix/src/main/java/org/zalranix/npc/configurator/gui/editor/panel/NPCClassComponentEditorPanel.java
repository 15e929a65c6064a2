/*
 * Swing panel for registering or editing one class component, loaded from an XML description with
 * a jar beside it. readXML asks for the file, loads it and checks it (a single component, an
 * existing jar, no duplicate registration), then classComponentToGUI fills the name fields, the
 * image and the three link and attribute tables. ok() writes the edits back into the same
 * ClassComponent, copies the jar into the class-component directory and applies any image chosen
 * with the image button. Both ok() and the image button read classComponent, so readXML or
 * classComponentToGUI must run first. Column widths are read from workspace properties when the
 * panel is built and written back in onSave under the same keys.
 */
package org.zalranix.npc.configurator.gui.editor.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.io.FileUtils;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.deprecated.PropertyValueTableCellRenderer;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.engine.xmlhandler.NPCXmlClassComponentLoader;
import org.zalranix.npc.configurator.gui.chooser.NPCImageFileChooser;
import org.zalranix.npc.configurator.gui.editor.NPCClassComponentEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.PropertyTableCellEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.model.SortedAttributesTableModel;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.configurator.gui.linker.NPCPanelLinkInfo;
import org.zalranix.npc.core.gui.MultilineTable;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.gui.Table;
import org.zalranix.util.MessagePanel;
import org.zalranix.util.filechooser.ExtensionFileChooser;
import org.zalranix.util.filechooser.ExtensionFileFilter;
import org.xml.sax.SAXException;

/**
 * Four-tab editor: general properties, incoming links, outgoing links and attributes; the owner
 * editor is cancelled whenever saving a file fails.
 */
public class NPCClassComponentEditorPanel extends JPanel implements NPCWorkSpaceListener{

	private static final long serialVersionUID = 3905965024192981893L;
	
	/**
	 * Section name in the workspace properties; the column keys below are stored under it and each
	 * key is shared by a restore method and onSave.
	 */
	private static final String PROPERTY_MAIN = "ClassComponenteEditorPanel";
	private static final String PROPERTY_COLUMN_IN_NAME         = "inLinks_column_Name";
	private static final String PROPERTY_COLUMN_IN_NULLABLE     = "inLinks_column_Nullable";
	private static final String PROPERTY_COLUMN_OUT_NAME        = "outLinks_column_Name";
	private static final String PROPERTY_COLUMN_OUT_NULLABLE    = "outLinks_column_Nullable";
	private static final String PROPERTY_COLUMN_OUT_REMOTE      = "outLinks_column_Remote";
	private static final String PROPERTY_COLUMN_ATTR_NAME       = "attributes_column_Name";
	private static final String PROPERTY_COLUMN_ATTR_DESC       = "attributes_column_Desc";
	private static final String PROPERTY_COLUMN_ATTR_TYPE       = "attributes_column_Type";
	private static final String PROPERTY_COLUMN_ATTR_NULLABLE   = "attributes_Nullable";
	private static final String PROPERTY_IMAGE_SIZE             = "Image_Size";
	
	/**
	 * Preferred scrollable viewport size for all three tables, so each tab opens with the same
	 * visible area.
	 */
	public static final Dimension DEFAULT_TABLE_SIZE = new Dimension(300, 100);
	
    private Project project;
    private final Configurator configurator;
    
    private JPanel mainPanel;
    private JTextField localNameField;
    private JTextArea descriptionArea;
    private JTextArea helpMessageArea;
    private JLabel classNameLabel;
    private JLabel imageLabel;
    private JButton imageButton;
    private JLabel versionLabel;
    
    private JPanel inLinkAttributesMainPanel;
    private SortedTableModel sortedInLinkTableModel;
    private JTable inLinkAttributes;
    
    private JPanel outLinkAttributesMainPanel;
    private SortedTableModel sortedOutLinkTableModel;
    private JTable outLinkAttributes;
    
    private JPanel attributesMainPanel;
    private SortedAttributesTableModel attributesTableModel;
    private JTable attributes;
    
    /**
     * Component being edited; set by classComponentToGUI (which readXML calls) and read by ok()
     * and loadIcon.
     */
    private ClassComponent classComponent;
    private ImageIcon imageIcon;
    /**
     * Absolute path of the PNG written by loadIcon; stays null until an image is picked, and ok()
     * only stores it when it is set.
     */
    private String iconPath;
    /**
     * Path of the source jar, worked out by readXML from the XML file's folder or name; ok()
     * copies from it.
     */
    private String jarFileName;
    /**
     * Folder of the chosen XML file with forward slashes and a trailing slash, set in getFileName.
     */
    private String toJarPath;
    
    private NPCClassComponentEditor owner;

    /**
     * Only creates the widgets that initGUI lays out; no component is loaded here, so the fields
     * stay empty until classComponentToGUI runs.
     */
    public NPCClassComponentEditorPanel(Configurator configurator, Project project, NPCClassComponentEditor owner) {
        super(new BorderLayout());
        this.inLinkAttributesMainPanel  = new JPanel(new BorderLayout());
        this.outLinkAttributesMainPanel = new JPanel(new BorderLayout());
        this.attributesMainPanel        = new JPanel(new BorderLayout());
        this.configurator = configurator;
        this.project = project;
        this.owner = owner;
        this.localNameField = new JTextField();
        this.descriptionArea = new JTextArea();
        this.helpMessageArea = new JTextArea();
        this.classNameLabel = new JLabel();
        this.imageLabel = new JLabel();
        this.imageButton = new JButton("...");
        this.versionLabel = new JLabel();
        
        initGUI();
    }
    
    /**
     * Builds the four tabs. The tables must exist before the restore*ColumnSize calls and before
     * per-column editors are set, because those address columns by index.
     */
    private void initGUI() {
    	final Color disabledBackground = UIManager.getLookAndFeelDefaults().getColor("TextField.disabledBackground");
    	// Row counter for the GridBag layout of the first tab: labels go in column 0, and values
    	// span columns 1 and 2.
    	int gridy = 1;
        mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        localNameField.setPreferredSize(new Dimension(300, 20));
        mainPanel.add(new JLabel("Имя"), 
        		new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        mainPanel.add(localNameField, 
        		new GridBagConstraints(1, gridy, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        gridy ++;
        
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setLineWrap(true);
        mainPanel.add(new JLabel("Комментарий"),
        		new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));        
        // Fixed 60-pixel-high scroll pane, so the description box does not grow with the window;
        // the help area below takes the spare height instead.
        JScrollPane jcp = new JScrollPane( descriptionArea );
        jcp.setMinimumSize( new Dimension(10,60) );
        jcp.setPreferredSize( new Dimension(10,60) );
        jcp.setMaximumSize( new Dimension(10,60) );
        
        mainPanel.add(jcp, 
        		new GridBagConstraints(1, gridy, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        gridy ++;
        
        helpMessageArea.setWrapStyleWord(true);
        helpMessageArea.setLineWrap(true);
        helpMessageArea.setEditable(false);
        helpMessageArea.setBackground(disabledBackground);
        mainPanel.add(new JLabel("Описание"),
            	new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));        
            JScrollPane jcpHelpMessage = new JScrollPane( helpMessageArea );
            // Weight 1.0 in both directions makes the read-only help text the part of the first
            // tab that stretches when the window is resized.
            mainPanel.add(jcpHelpMessage,
            		new GridBagConstraints(1, gridy, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));   
        // The row counter goes up twice here, leaving one grid row empty before the class name
        // row.
        gridy ++;
        gridy ++;
        
        mainPanel.add(new JLabel("Имя класса"),
        		new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        mainPanel.add(classNameLabel,
        		new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        gridy ++;
        
        mainPanel.add(new JLabel("Версия"),
        		new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        mainPanel.add(versionLabel,
        		new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        gridy ++;
        
        mainPanel.add(new JLabel("Изображение компонента"),
        		new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));


        // The image label takes column 1 and the "..." button sits in column 2 on the same row,
        // anchored to the east.
        mainPanel.add(imageLabel, 
        		new GridBagConstraints(1, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        
        // Lets the user pick an image, stores it as a 32x32 PNG through loadIcon and shows that
        // stored copy, not the original file.
        imageButton.addActionListener(new ActionListener() {

            public void actionPerformed (ActionEvent e) {
            	JFileChooser jfc;
                // Opens the chooser in the folder saved under "Common"/"Current_Image" when that
                // property exists; otherwise the chooser's own default folder is used.
                String currentDirectory = NPCWorkSpaceManager.getProperty ("Common", "Current_Image");
                if (currentDirectory != null) {
                    jfc = new NPCImageFileChooser (new File (currentDirectory));
                } else {
                    jfc = new NPCImageFileChooser ();
                }
                jfc.setDialogTitle("Выберите изображение для компонента");

                int returnVal = jfc.showOpenDialog (NPCClassComponentEditorPanel.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        // loadIcon writes the scaled PNG, and iconPath then points at that written
                        // file so ok() records the stored copy.
                        File loadedIcon = loadIcon (jfc.getSelectedFile ());
                        iconPath = loadedIcon.getAbsolutePath ();

                        // The PNG is read back and scaled again to 32x32 for display; the same
                        // imageIcon is handed to the component in ok().
                        imageIcon = new ImageIcon( (new ImageIcon (iconPath)).getImage().getScaledInstance (32, 32, Image.SCALE_DEFAULT));
                        imageLabel.setIcon (imageIcon);
                    } catch (IOException ioe) {
                        JOptionPane.showMessageDialog (NPCClassComponentEditorPanel.this, new MessagePanel (ioe),
                                "Невозможно сохранить изображение компонента.", JOptionPane.ERROR_MESSAGE);
                        // If the image cannot be written, an error dialog is shown and then the
                        // whole owner editor is cancelled, not just this pick.
                        owner.cancel();
                	}
                }
            }
        });
        
        imageButton.setPreferredSize(new Dimension(20, 20));
        mainPanel.add(imageButton, 
        		new GridBagConstraints(2, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        gridy ++;
        
        JPanel inLinkAttributesPanel = new JPanel (new GridBagLayout ());
        inLinkAttributesPanel.setPreferredSize (new Dimension (100, 100));

        // Model for the incoming-link table; it is read-only, and each row holds the LinkAttribute
        // and its nullable flag (see getData).
        DefaultTableModel  inLinkAttributesTableModel = new DefaultTableModel () {
 	       
			private static final long serialVersionUID = -7117926114605416619L;

			@SuppressWarnings ({ "unchecked", "rawtypes" })
			@Override
           public Class getColumnClass (int columnIndex) {
               // The column class is taken from the value in the first row, so a Boolean column
               // gets the table's default checkbox rendering.
               return getValueAt (0, columnIndex).getClass ();
           }

           @Override
           public boolean isCellEditable (int rowIndex, int columnIndex) {
               return false;
           }

           @Override
           public void setValueAt (Object aValue, int rowIndex, int columnIndex) {
               // A null value is ignored and the cell keeps its old value.
               if (aValue != null) {
                   super.setValueAt (aValue, rowIndex, columnIndex);
               }
           }
        };

        inLinkAttributesTableModel.addColumn (NPCLang.TABLE_HEADER_CCEDITOR_INLINK.get(0));
        inLinkAttributesTableModel.addColumn (NPCLang.TABLE_HEADER_CCEDITOR_INLINK.get(1));
        // The table is built over the sorting wrapper, and setTable then ties the wrapper back to
        // that table; the wrapper sorts on column 0.
        sortedInLinkTableModel = new SortedTableModel (inLinkAttributesTableModel);
        inLinkAttributes = new MultilineTable (sortedInLinkTableModel, "Входящая связь");

        sortedInLinkTableModel.setTable (inLinkAttributes);
        sortedInLinkTableModel.setSortingStatus (0, 1);

        // Must run after the table exists and before any editor is attached, since it sets widths
        // on columns 0 and 1 of this table.
        restoreInLinksAttributesColumnSize ();

        // Column 1 holds the nullable Boolean and gets a checkbox editor.
        inLinkAttributes.getColumnModel ().getColumn (1).setCellEditor (new DefaultCellEditor (new JCheckBox ()));
        JScrollPane scrollInLink = new JScrollPane (inLinkAttributes);
        inLinkAttributes.setPreferredScrollableViewportSize(DEFAULT_TABLE_SIZE);
		inLinkAttributes.setDragEnabled (false);
		inLinkAttributes.setDefaultRenderer(Object.class, new PropertyValueTableCellRenderer());
		inLinkAttributesPanel.add (scrollInLink, 
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 5, 8), 0, 0));

		// Info panel placed under the incoming-link table and built around it.
		NPCPanelLinkInfo panelInLinkInfo = new NPCPanelLinkInfo(inLinkAttributes);
		inLinkAttributesPanel.add(panelInLinkInfo,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));

        inLinkAttributesMainPanel.add (inLinkAttributesPanel, BorderLayout.CENTER);

        gridy ++;
        
        JPanel outLinkAttributesPanel = new JPanel (new GridBagLayout ());
        outLinkAttributesPanel.setPreferredSize (new Dimension (100, 100));

        DefaultTableModel outLinkAttributesTableModel = new DefaultTableModel () {

			private static final long serialVersionUID = -4117941745547863836L;

			@SuppressWarnings ({ "unchecked", "rawtypes" })
			@Override
           public Class getColumnClass (int columnIndex) {
               return getValueAt (0, columnIndex).getClass ();
           }

           @Override
           public boolean isCellEditable (int rowIndex, int columnIndex) {
               return false;
           }

           @Override
           public void setValueAt (Object aValue, int rowIndex, int columnIndex) {
               if (aValue != null) {
                   super.setValueAt (aValue, rowIndex, columnIndex);
               }
           }
        };

        // Outgoing links use three columns: the link, its nullable flag and a third flag that
        // getData always fills with false.
        outLinkAttributesTableModel.addColumn (NPCLang.TABLE_HEADER_CCEDITOR_OUTLINK.get(0));
        outLinkAttributesTableModel.addColumn (NPCLang.TABLE_HEADER_CCEDITOR_OUTLINK.get(1));
        outLinkAttributesTableModel.addColumn (NPCLang.TABLE_HEADER_CCEDITOR_OUTLINK.get(2));
        sortedOutLinkTableModel = new SortedTableModel (outLinkAttributesTableModel);
        outLinkAttributes = new MultilineTable (sortedOutLinkTableModel, "Исходящая связь");

        sortedOutLinkTableModel.setTable (outLinkAttributes);
        sortedOutLinkTableModel.setSortingStatus (0, 1);

        // Restores widths for all three outgoing columns; the key order matches the column order
        // that onSave uses.
        restoreOutLinksAttributesColumnSize ();

        outLinkAttributes.getColumnModel ().getColumn (1).setCellEditor (new DefaultCellEditor (new JCheckBox ()));
        outLinkAttributes.getColumnModel ().getColumn (2).setCellEditor (new DefaultCellEditor (new JCheckBox ()));

        // Here the table is added to the viewport after the scroll pane is made, while the
        // incoming table passes it to the constructor.
        JScrollPane scrollOutLink = new JScrollPane();
        scrollOutLink.getViewport().add(outLinkAttributes);
        outLinkAttributes.setPreferredScrollableViewportSize(DEFAULT_TABLE_SIZE);
		outLinkAttributes.setDragEnabled (false);
		outLinkAttributes.setDefaultRenderer(Object.class, new PropertyValueTableCellRenderer());
		outLinkAttributesPanel.add(scrollOutLink, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 5, 8), 0, 0));

		NPCPanelLinkInfo panelOutLinkInfo = new NPCPanelLinkInfo(outLinkAttributes);
		outLinkAttributesPanel.add(panelOutLinkInfo,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));

        outLinkAttributesMainPanel.add (outLinkAttributesPanel, BorderLayout.CENTER);
        gridy ++;
        
        // The attribute table goes through SortedAttributesTableModel; classComponentToGUI later
        // fills its rows with addAtribute, and ok() calls setClassComponent and saveAttributes on
        // it.
        attributesTableModel = new SortedAttributesTableModel(classComponent);
        attributes = new AttributeTable(null, attributesTableModel, "Свойство");
        attributesTableModel.setTable(attributes);
        attributesTableModel.setSortingStatus(0, 1);

        attributes.setPreferredScrollableViewportSize(DEFAULT_TABLE_SIZE);
        attributes.setDragEnabled (false);
		attributes.setDefaultRenderer(Object.class, new PropertyValueTableCellRenderer());
        
        restoreAttributesColumnSize();

        // Columns 3 and 4 of the attribute table get checkbox editors; column 5 gets per-row
        // editors through AttributeTable.
        attributes.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor (new JCheckBox ()));
        attributes.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor (new JCheckBox ()));
        
        attributesMainPanel.add(new JScrollPane(attributes), BorderLayout.CENTER);
        attributesMainPanel.setBorder (BorderFactory.createEmptyBorder (8, 8, 8, 8));

        
        // Tab order: general properties, incoming links, outgoing links, attributes.
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Основные свойства", mainPanel);
        tabbedPane.addTab("Входящие связи", inLinkAttributesMainPanel);
        tabbedPane.addTab("Исходящие связи", outLinkAttributesMainPanel);
        tabbedPane.addTab("Свойства", attributesMainPanel);
        this.add(tabbedPane, BorderLayout.CENTER);
    }
    
    /**
     * Applies saved widths to the two incoming-link columns in order; a missing property leaves
     * that column as it is.
     */
    private void restoreInLinksAttributesColumnSize() {
        int number = 0;
        String[] columnSizes = {
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_IN_NAME),
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_IN_NULLABLE)
        };

        // Auto-resize is switched off (0) while the widths are set, so a change to one column is
        // not spread over its neighbours, and then switched back to next-column mode.
        inLinkAttributes.setAutoResizeMode (0);
        for (String columnSize : columnSizes) {
            if (columnSize != null) {
                // The stored value is parsed as an int, so it must be plain integer text such as
                // the "120" written by onSave.
                inLinkAttributes.getColumnModel ().getColumn (number).setPreferredWidth (Integer.parseInt (columnSize));
            }
            number++;
        }

        inLinkAttributes.setAutoResizeMode (JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    /**
     * Same steps as the incoming case for the three outgoing-link columns: name, nullable, and the
     * third column stored under the remote key.
     */
    private void restoreOutLinksAttributesColumnSize() {
        int number = 0;
        String[] columnSizes = {
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_OUT_NAME),
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_OUT_NULLABLE),
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_OUT_REMOTE)
        };

        outLinkAttributes.setAutoResizeMode (0);
        for (String columnSize : columnSizes) {
            if (columnSize != null) {
                outLinkAttributes.getColumnModel ().getColumn (number).setPreferredWidth (Integer.parseInt (columnSize));
            }
            number++;
        }

        outLinkAttributes.setAutoResizeMode (JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    /**
     * Restores the first four attribute columns (name, description, type, nullable); columns
     * beyond index 3 keep their default widths.
     */
    private void restoreAttributesColumnSize() {
        int number = 0;
        String[] columnSizes = {
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_NAME),
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_DESC),
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_TYPE),
                NPCWorkSpaceManager.getProperty (PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_NULLABLE)
        };

        attributes.setAutoResizeMode (0);
        for (String columnSize : columnSizes) {
            if (columnSize != null) {
                attributes.getColumnModel ().getColumn (number).setPreferredWidth (Integer.parseInt (columnSize));
            }
            number++;
        }

        attributes.setAutoResizeMode (JTable.AUTO_RESIZE_NEXT_COLUMN);
    }
    
    /**
     * Asks for an XML description file, remembers its folder for next time and returns the
     * absolute path with forward slashes, or null if the dialog is cancelled or the selection is
     * not a regular file.
     */
    protected String getFileName() {
        String currentDirectory = NPCWorkSpaceManager.getProperty ("Common", "Current_Dir_ClassComponents");

        ExtensionFileFilter filter = new ExtensionFileFilter("xml", "Файл описания компонента (*.xml)");
        JFileChooser jfc;
        if (currentDirectory != null) {
            jfc = new ExtensionFileChooser (new File (currentDirectory), filter);
        } else {
            jfc = new ExtensionFileChooser (filter);
        }
        jfc.setDialogTitle("Выберите файл с описанием класса компонента");

        // getRootPane() is the dialog parent, so the chooser is centred on the window that holds
        // this panel.
        int returnVal = jfc.showOpenDialog(getRootPane());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = jfc.getSelectedFile();
            if (file.isFile()) {
                NPCWorkSpaceManager.setProperty ("Common", "Current_Dir_ClassComponents", file.getParent());
                String fileName = file.getAbsolutePath();
                // Backslashes become forward slashes, so "C:\comp\a.xml" comes back as
                // "C:/comp/a.xml"; readXML later builds the jar path with "/".
                if (fileName.contains("\\")) {
                    fileName = fileName.replace('\\', '/');
                }

                // For the same file this gives "C:/comp/".
                toJarPath = file.getParent() + "/";
                if (toJarPath.contains("\\")) {
                    toJarPath = toJarPath.replace('\\', '/');
                }
                return fileName;
            }
        }
        return null;
    }
    
    /**
     * Loads one component from a chosen XML file and shows it. It returns true only when a file
     * was chosen, it holds exactly one component, its jar exists and no registered component has
     * the same local name, class name and version; every failure shows a dialog and returns false.
     */
    public boolean readXML() {
        ClassComponent component = null;
        String xmlFileName = getFileName();

        if (xmlFileName != null) {
            Collection<ClassComponent> classComponents = null;
            try {
                classComponents = new NPCXmlClassComponentLoader().loadClassComponents(xmlFileName);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Не возможно прочитать указанный файл", JOptionPane.ERROR_MESSAGE);
                return false;
            } catch (SAXException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Не возможно прочитать указанный файл", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // More than one component in the file is rejected; an empty collection skips the loop
            // below and ends in the final return false.
            if (classComponents.size() > 1) {
                JOptionPane.showMessageDialog(this, "Отсутствует поддержка нескольких компонентов в одном xml-файле." , "Не возможно прочитать указанный файл.", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // At most one pass is made, because the body returns on every path.
            for (Iterator<ClassComponent> iterator = classComponents.iterator() ; iterator.hasNext() ; ) {
                component = iterator.next();
                classComponent = component;
                
                // init member variables
                if (component.getJarFileName() != null) {
                    // A jar named in the XML is looked up in the XML file's folder: "/a/comp.xml"
                    // naming "lib.jar" gives "/a/lib.jar".
                    jarFileName = (new File(xmlFileName)).getParent() + "/" + component.getJarFileName();
                } else {
                    // With no jar named, every ".xml" in the path becomes ".jar", so "/a/comp.xml"
                    // becomes "/a/comp.jar".
                    jarFileName = xmlFileName.replace(".xml", ".jar");
                }
            
                // The jar must exist as a regular file before anything is shown.
                if (!(new File(jarFileName)).isFile()) {
                    JOptionPane.showMessageDialog(this, jarFileName, "Не возможно найти указанный файл.", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            
                // Duplicates are checked against the project's configurator when a project is
                // open, otherwise against the one passed to the constructor.
                Configurator configurator = (project != null) ? project.getConfigurator() : this.configurator;
                boolean alreadyRegistered = false;
                Collection<ClassComponent> configuratorClassComponents = configurator.getClassComponents();
                // The scan stops at the first match through the alreadyRegistered test in the loop
                // condition.
                for (Iterator<ClassComponent> classComponentsIterator = configuratorClassComponents.iterator(); !alreadyRegistered && classComponentsIterator.hasNext(); ) {
                    ClassComponent classComponent = classComponentsIterator.next();
                    String localName = classComponent.getLocalName();
                    String className = classComponent.getClassName();
                    int version = classComponent.getVersion();
                    // A duplicate needs all three to match: local name, class name and version.
                    // The same class at version 2 when version 1 is registered is accepted.
                    if (component.getLocalName().equals(localName) && component.getClassName().equals(className) && component.getVersion() == version) {
                        alreadyRegistered = true; 
                    }
                }
            
                // The duplicate notice is parented to the owner editor and shown as information,
                // not as an error.
                if (alreadyRegistered) {
                    JOptionPane.showMessageDialog (
                            owner,
                            String.format ("Класса компонента '%s' версии %d уже зарегистрирован.",
                            component.getLocalName(),
                            component.getVersion()),
                            "Регистрация нового класса компонента", 
                            JOptionPane.INFORMATION_MESSAGE,
                            null);
                    return false;
                }
                
                // Only now is the component shown; classComponent was already set above and is set
                // again inside classComponentToGUI.
                classComponentToGUI(component);
                return true;
            }
        }
        
        // Reached when the dialog is cancelled or the file holds no component.
        return false;
    }
    
    /**
     * Makes the given component the edited one and replaces all field and table contents with its
     * data. It is public so that a component can be shown without going through readXML.
     */
    public void classComponentToGUI(ClassComponent classComponent) {
    	this.classComponent = classComponent;
    	localNameField.setText(classComponent.getLocalName());
        descriptionArea.setText(classComponent.getDescription());
        helpMessageArea.setText(classComponent.getHelpMessage());
        classNameLabel.setText(classComponent.getClassName());
        // An image that fails to load is reported in a dialog and the rest of the fields are still
        // filled in.
        try {
			imageLabel.setIcon(classComponent.getImageIcon());
		} catch (Exception ex) {
            JOptionPane.showMessageDialog (
            		this, 
                    new MessagePanel (ex),
                    "Невозможно загрузить картинку.", JOptionPane.ERROR_MESSAGE);
		}
        // The int version is turned into text by string concatenation.
        versionLabel.setText(classComponent.getVersion() + "");
        
        // Rows are removed from the last index down to 0, so removing one row does not shift the
        // indexes still to be removed.
        for (int i = sortedInLinkTableModel.getRowCount() - 1; i >= 0; i--) {
            sortedInLinkTableModel.removeRow(i);
        }

        Object[][] data = getData(classComponent.getInLinkAttributes());
        for (int i = 0; i < data.length; i++) {
            sortedInLinkTableModel.addRow(data[i]);
        }
        
        for (int i = sortedOutLinkTableModel.getRowCount() - 1; i >= 0; i--) {
            sortedOutLinkTableModel.removeRow(i);
        }

        data = getData(classComponent.getOutLinkAttributes());
        for (int i = 0; i < data.length; i++) {
            sortedOutLinkTableModel.addRow(data[i]);
        }
        
        for (int i = attributesTableModel.getRowCount() - 1; i >= 0; i--) {
            attributesTableModel.removeRow(i);
        }

        // Attributes are added in sortAtributes order: non-nullable ones first.
        Collection<Attribute> attributes = classComponent.getAttributes().values();
        for (Attribute attribute : sortAtributes(attributes)) {
            attributesTableModel.addAtribute(attribute);
        }
    }
    
    /**
     * Turns a link map into table rows in the map's iteration order: {link, its nullable flag,
     * false}. Each row has three cells, whichever table it is meant for.
     */
    private Object[][] getData(Map<String, LinkAttribute> links) {
        Object[][] data = new Object[links.size()][3];
        int col = 0;

        for (LinkAttribute link : links.values()) {
            // The LinkAttribute object itself goes in column 0, so the first column shows its
            // toString and keeps the object for later lookup.
            data[col][0] = link;
            data[col][1] = link.isNullable();
            data[col][2] = false;
            col ++;
        }
        return data;
    }
    
    /**
     * Returns a new sorted list and leaves the given collection unchanged. For A (nullable), C and
     * B (both non-nullable) the order is B, C, A: non-nullable attributes come first, then each
     * group is ordered by toString.
     */
    private List<Attribute> sortAtributes(Collection<Attribute> attributes) {
        List<Attribute> sorted = new ArrayList<Attribute>(attributes);
        Comparator<Attribute> comparator = new Comparator<Attribute>() {

            // Returns +1 when only a1 is nullable and -1 when only a2 is; when both flags are
            // equal, the toString texts decide.
            public int compare (Attribute a1, Attribute a2) {
            	if(a1.isNullable() && !a2.isNullable()) {
                    return +1;
                } else if(!a1.isNullable() && a2.isNullable()) {
                    return -1;
                } else {
                    return a1.toString().compareTo (a2.toString());
                }
            }
        };
        Collections.sort (sorted, comparator);
        return sorted;
    }
    
    /**
     * Attribute table whose column 5 uses an editor and renderer chosen for each row from the
     * Attribute stored in column 0.
     */
    private static class AttributeTable extends MultilineTable {

        private static final long serialVersionUID = -1216027621309692507L;
        /**
         * Passed to the editor and renderer factories; the panel builds this table with null.
         */
        private ProjectComponent projectComponent;

        public AttributeTable (ProjectComponent projectComponent, TableModel userSettingsTableModel, String textAttr) {
            super (userSettingsTableModel, textAttr);
            this.projectComponent = projectComponent;
        }

        /**
         * Starts from the standard editor for the cell and swaps in a type-specific one only for
         * column 5 rows whose column 0 holds an Attribute.
         */
        @Override
        public TableCellEditor getCellEditor (int row, int column) {
            TableCellEditor cellEditor = super.getCellEditor (row, column);
            Object value = getValueAt (row, 0);
            // Row and column are view indexes, and getValueAt(row, 0) reads the first view column
            // of that row.
            if (column == 5 && value instanceof Attribute) {
                Attribute attribute = (Attribute) value;
                cellEditor = PropertyTableCellEditorFactory.getTableCellEditorForType (projectComponent, attribute);
            }
            return cellEditor;
        }

        /**
         * Chooses the renderer by the same rule as getCellEditor, so each value is shown by a
         * renderer that matches its editor; the factory is called with false.
         */
        @Override
        public TableCellRenderer getCellRenderer (int row, int column) {
            TableCellRenderer cellRenderer = super.getCellRenderer (row, column);
            Object value = getValueAt (row, 0);
            if (column == 5 && value instanceof Attribute) {
                Attribute attribute = (Attribute) value;
                cellRenderer = PropertyTableCellRendererFactory.getTableCellRendererForType (projectComponent, attribute, false);
            }
            return cellRenderer;
        }
    }
    
    /**
     * Ends any cell edit still open in the three tables, so values the user has typed reach the
     * models before ok() reads them.
     */
    private void commitTableEditing () {
        Table.commitEditing (inLinkAttributes);
        Table.commitEditing (outLinkAttributes);
        Table.commitEditing (attributes);
    }

    /**
     * Writes the edited fields back into classComponent, copies the jar into the class-component
     * directory when needed, then applies the chosen image and saves the attributes through the
     * table model.
     */
    public void ok () {
        commitTableEditing ();
        //проверки на заполненность всех параметров
        if(classNameLabel.getText().length() == 0) {
            // An empty class name label stops the save with an error, and the owner editor is
            // cancelled.
            JOptionPane.showMessageDialog (this,
                 String.format("Отсутствует обязательный параметр '%s'.", "Имя класса"),
                 "Не возможно зарегестрировать новый класс компонента",
                 JOptionPane.ERROR_MESSAGE);
            owner.cancel();
            return;
        }
        // The local name is set only when it differs from the text in the field.
        if(!classComponent.getLocalName().equals(localNameField.getText())) {
        	classComponent.setLocalName(localNameField.getText());
        }
        classComponent.setDescription(descriptionArea.getText());
        
        //initJAR
        if (!classComponent.getFileName().equals(jarFileName) && jarFileName != null) {
            // Runs only when jarFileName is set and differs from the component's file name. The
            // target is the component's file name inside the class-component directory.
            try {
                // jarFileName - откуда jar
            	File jarFile = new File(jarFileName);
                // localJarFile - куда jar
            	File localJarFile = null;
            	// With no project open the jar goes under Configurator.CLASS_COMPONENT_PATH;
            	// otherwise it goes under the project's class-component directory.
            	if(project == null) {
                    localJarFile = new File(Configurator.CLASS_COMPONENT_PATH, classComponent.getFileName());
                } else {
                    localJarFile = new File(project.getClassComponentDirectory(), classComponent.getFileName());
                }

                // Missing parent folders are created first, so the copy has a place to land.
                localJarFile.getParentFile().mkdirs();
                // An empty target file is created if none exists.
                if(!localJarFile.exists()) {
                    localJarFile.createNewFile();
                }
                // No copy is made when the source and target are the same File.
                if (!jarFile.equals(localJarFile)) {
                    // The third argument true keeps the source file's last-modified date on the
                    // copy.
                    FileUtils.copyFile(jarFile, localJarFile, true);
                }
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog (NPCClassComponentEditorPanel.this, new MessagePanel(ioe),
                    "Не возможно сохранить jar-файл", JOptionPane.ERROR_MESSAGE);
                owner.cancel();
            }
        }
        
        // The image and its path are each applied only if the user picked an image during this
        // edit; otherwise the component keeps its previous values.
        if(imageIcon != null) {
            classComponent.setImageIcon(imageIcon);
        }
        if(iconPath != null) {
            classComponent.setImageFileName(iconPath);
        }
        
        // The model is pointed at the component before saveAttributes, so the edited rows are
        // written into this component.
        attributesTableModel.setClassComponent(classComponent);
        attributesTableModel.saveAttributes();
        
    }
    
    /**
     * Scales the image file to 32x32 and writes it as PNG into Configurator.RESOURCE_PATH, then
     * returns the written file. Needs classComponent to be set, because the file name comes from
     * its XML file name.
     */
    private File loadIcon(File imageFile) throws IOException {

        // Loads the picked file and scales it to 32x32 with the default scaling hint.
        ImageIcon newImageIcon = new ImageIcon( (new ImageIcon (imageFile.getAbsolutePath ())).getImage().getScaledInstance (32, 32, Image.SCALE_DEFAULT));
        String xmlFileName = classComponent.getXMLFileName();
        // Everything from the last '.' on is cut off, so "comp.xml" gives "comp", and the PNG is
        // written under that name with no extension added.
        String resuorceFileName = xmlFileName.substring(0, xmlFileName.lastIndexOf('.'));
        File localImageFile = new File (Configurator.RESOURCE_PATH, resuorceFileName);
        Image image = newImageIcon.getImage ();
        // The scaled image is drawn onto an ARGB buffer, so the PNG can keep transparency.
        BufferedImage bufImage = new BufferedImage (image.getWidth (this), image.getHeight (this), BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = bufImage.getGraphics ();
        graphics.drawImage (image, 0, 0, this);
        // An existing file of the same name is overwritten; write errors reach the caller as
        // IOException.
        ImageIO.write (bufImage, "PNG", localImageFile);

        return localImageFile;
    }
    
    /**
     * Stores the current widths under the keys that the restore methods read, so the next panel
     * opens with the same layout, and then unregisters this panel as a workspace listener.
     */
    public void onSave() {
    	// getWidth is the width shown on screen, so widths the user dragged are what get saved.
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_IN_NAME, Integer.toString(inLinkAttributes.getColumnModel().getColumn(0).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_IN_NULLABLE, Integer.toString(inLinkAttributes.getColumnModel().getColumn(1).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_OUT_NAME, Integer.toString(outLinkAttributes.getColumnModel().getColumn(0).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_OUT_NULLABLE, Integer.toString(outLinkAttributes.getColumnModel().getColumn(1).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_OUT_REMOTE, Integer.toString(outLinkAttributes.getColumnModel().getColumn(2).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_NAME, Integer.toString(attributes.getColumnModel().getColumn(0).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_DESC, Integer.toString(attributes.getColumnModel().getColumn(1).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_TYPE, Integer.toString(attributes.getColumnModel().getColumn(2).getWidth()));
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_COLUMN_ATTR_NULLABLE, Integer.toString(attributes.getColumnModel().getColumn(3).getWidth()));
    	// 32 matches the size loadIcon and the image button scale icons to.
    	NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_IMAGE_SIZE, Integer.toString(32));
    	// The panel is removed from the workspace listeners once its settings are saved.
    	NPCWorkSpaceManager.removeWorkSpaceListener(this);
    }
    
    /**
     * Returns the component last passed to classComponentToGUI; with ok() this is how the caller
     * gets the edited result.
     */
    public ClassComponent getClassComponent() {
        return classComponent;
    }
}
