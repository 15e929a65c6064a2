/*
 * Lets the user pick an incoming link attribute of one component and an outgoing link attribute of
 * another, then creates a link between them. The incoming map feeds the left table and the
 * outgoing map feeds the right table. setLinkerDirection chooses which of the two is the main
 * table that fillData fills in full. A private selection listener on the main table refills the
 * other table with only the attributes that share the selected one's interface name. Both tables
 * also report to this panel, which enables the link button once each has a selected row; the
 * button's handler creates the link and hides the chooser dialog. Callers must set both maps and
 * both components and then call setLinkerDirection, because the listener keeps the map references
 * it was given at that call.
 */
package org.zalranix.npc.configurator.gui.linker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.exceptions.NPCLinkException;
import org.zalranix.npc.configurator.gui.NPCLinkCreator;
import org.zalranix.npc.configurator.gui.linker.linktable.LinkAttributeTableCellRenderer;
import org.zalranix.npc.configurator.gui.linker.linktable.LinkTableModel;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.npc.core.gui.MultilineTable;
import org.zalranix.util.table.TableHelper;

/**
 * Панель для отображения\редактирования входящих\исходящих связей компонента.
 */
class NPCPanelLink extends JPanel implements NPCWorkSpaceListener, NPCLinkCreator, ActionListener, ListSelectionListener {

    private static final long serialVersionUID = 7379931827525613006L;

    private static final String PATH_IMAGE_ARROW_LEFT = "/org/zalranix/npc/configurator/resources/ArrowLeft.gif";
    private static final String PATH_IMAGE_ARROW_RIGHT = "/org/zalranix/npc/configurator/resources/ArrowRight.gif";

    /**
     * Property group and per-column keys under which TableHelper stores and restores column
     * widths; each table has its own three keys, so the two tables keep separate widths.
     */
    private static final String PROPERTY_MAIN = "LinkPanel";

    private static final String[] PROPERTY_TABLE_COLUMN_LEFT = {"columnLeftName", "columnLeftDesc", "columnLeftNullable" };
    private static final String[] PROPERTY_TABLE_COLUMN_RIGHT = {"columnRightName", "columnRightDesc", "columnRightNullable" };

    ImageIcon arrowLeft     = new ImageIcon(ConfiguratorMainFrame.class.getResource(PATH_IMAGE_ARROW_LEFT));
    ImageIcon arrowRight    = new ImageIcon(ConfiguratorMainFrame.class.getResource(PATH_IMAGE_ARROW_RIGHT));
	
	JLabel instanceNameLeft = null;
	JLabel instanceNameRight = null;
	JLabel labelImage = null;
	
	JScrollPane scrollLinkTableLeft = null;
	JScrollPane scrollLinkTableRight = null;
	JTable linkTableRight = null;
	JTable linkTableLeft = null;

	JButton buttonLink = null;

	LinkTableModel modelTableLeft = null;
	LinkTableModel modelTableRight = null;

	/**
	 * When false, the right (outgoing) table is the main table that fillData fills; when true, the
	 * left (incoming) one is. setLinkerDirection keeps it in step with the listener's binding.
	 */
	private boolean direction = false;
	
	/**
	 * The component whose incoming links are listed on the left, and the one whose outgoing links
	 * are listed on the right; actionPerformed creates the link on the right one, pointing to the
	 * left one.
	 */
	private ProjectComponent projectComponentLeft;
	private ProjectComponent projectComponentRight;

	/**
	 * The selection listener looks entries up by an attribute's getName(), so the main map's keys
	 * must be attribute names for the other table to be refilled.
	 */
	private Map<String, LinkAttribute> linkAttributeLeft;
	private Map<String, LinkAttribute> linkAttributeRight;	

	private JLabel labelNullableColor;
    private JLabel labelNotNullableColor;
	private JLabel labelNullableText;
	private JLabel labelNotNullableText;
	private static final Dimension LEGEND_COLOR_SIZE = new Dimension(40, 20);
	
	ConfiguratorMainFrame owner = null;
    NPCDialogLinkChooser dialogLinkChooser = null;
	Project project;
	/**
	 * One listener object shared by both tables; setLinkerDirection moves it to whichever table is
	 * main and rebinds its fields.
	 */
	private NPCLinkTableSelectionListener linkTableSelectionListener = new NPCLinkTableSelectionListener();

	private JPanel panelLinkButton;
	
	public NPCPanelLink(ConfiguratorMainFrame owner, Project project, NPCDialogLinkChooser dialogLinkChooser)
	{
		this.owner = owner;
		this.project = project;
		this.dialogLinkChooser = dialogLinkChooser;
		initGUI();
	}
	
	/**
	 * Инициализация формы панели
	 */
	private void initGUI(){

        instanceNameLeft = new JLabel();
        instanceNameLeft.setVerticalAlignment(SwingConstants.TOP);
        instanceNameRight = new JLabel();
        instanceNameRight.setVerticalAlignment(SwingConstants.TOP);

		labelImage = new JLabel(arrowRight);
		
		// Starts disabled; valueChanged enables it only while both tables have a selected row.
		buttonLink = new JButton("Создать связь");
		buttonLink.setEnabled(false);
		buttonLink.addActionListener(this);

        panelLinkButton = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelLinkButton.add(buttonLink);
		
		modelTableRight = new LinkTableModel();
		linkTableRight = new MultilineTable(modelTableRight, "Связь");
		linkTableRight.setDefaultRenderer(Object.class, new LinkAttributeTableCellRenderer());
		linkTableRight.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Both tables get this panel as selection listener so the button state follows either
        // table; the direction listener is added separately by setLinkerDirection.
        linkTableRight.getSelectionModel().addListSelectionListener(this);

		modelTableLeft = new LinkTableModel();
        linkTableLeft = new MultilineTable(modelTableLeft,"Связь");
        linkTableLeft.setDefaultRenderer(Object.class, new LinkAttributeTableCellRenderer());
        linkTableLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        linkTableLeft.getSelectionModel().addListSelectionListener(this);

		// Both models get the same headers; rows built in fillData and in the selection listener
		// take the header count as their length, giving one cell per column.
		for (int i =0; i < NPCLang.TABLE_HEADER_PANELLINK_MAIN.size(); i++){
			modelTableLeft.addColumn(NPCLang.TABLE_HEADER_PANELLINK_MAIN.get(i));
			modelTableRight.addColumn(NPCLang.TABLE_HEADER_PANELLINK_MAIN.get(i));
		}
		
		scrollLinkTableRight = new JScrollPane();
		scrollLinkTableRight.getViewport().add(linkTableRight);
		
		scrollLinkTableLeft= new JScrollPane();
		scrollLinkTableLeft.getViewport().add(linkTableLeft);

        labelNotNullableColor = new JLabel();
        labelNotNullableColor.setBackground(LinkAttributeTableCellRenderer.NOT_NULLABLE_COLOR);
        labelNotNullableColor.setPreferredSize(LEGEND_COLOR_SIZE);
        labelNotNullableColor.setMinimumSize(LEGEND_COLOR_SIZE);
        labelNotNullableColor.setOpaque(true);
        labelNotNullableColor.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

        labelNullableColor = new JLabel();
        labelNullableColor.setBackground(Color.WHITE);
        labelNullableColor.setPreferredSize(LEGEND_COLOR_SIZE);
        labelNullableColor.setMinimumSize(LEGEND_COLOR_SIZE);
        labelNullableColor.setOpaque(true);
        labelNullableColor.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

        labelNotNullableText = new JLabel("обязательная связь");
        labelNullableText = new JLabel("необязательная связь");

        setLayout(new GridBagLayout());

		JPanel panelLinkTables  = new JPanel(new GridLayout(1,2,5,5));
		JPanel panelInfos       = new JPanel(new GridLayout(1,2,5,5));
		JPanel panelNames       = new JPanel(new GridLayout(1,2,5,5));
		JPanel panelLeft        = new JPanel(new BorderLayout(5,5));
		JPanel panelRight       = new JPanel(new BorderLayout(5,5));
        JPanel panelInfoLeft    = new NPCPanelLinkInfo(linkTableLeft);
        JPanel panelInfoRight   = new NPCPanelLinkInfo(linkTableRight);
        JPanel panelLegend      = new JPanel(new GridBagLayout());

		// The right (outgoing) table is added first, so it sits in the first column; the name and
		// info panels use the same order to stay aligned with it.
		panelLinkTables.add(scrollLinkTableRight);
		panelLinkTables.add(scrollLinkTableLeft);

        panelInfos.add(panelInfoRight);
        panelInfos.add(panelInfoLeft);

        panelNames.add(panelRight);
        panelNames.add(panelLeft);
		
		panelLeft.add(instanceNameLeft, BorderLayout.CENTER);
		panelRight.add(instanceNameRight, BorderLayout.CENTER);

        // Two-row legend: row 0 pairs the renderer's not-nullable colour with the required-link
        // text, and row 1 pairs a white swatch with the optional-link text.
        panelLegend.add(labelNotNullableColor,
                new GridBagConstraints(0, 0, 1, 1,
                        0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0)
        );
        panelLegend.add(labelNotNullableText,
                new GridBagConstraints(1, 0, 1, 1,
                        0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0)
        );
        panelLegend.add(labelNullableColor,
                new GridBagConstraints(0, 1, 1, 1,
                        0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 0), 0, 0)
        );
        panelLegend.add(labelNullableText,
                new GridBagConstraints(1, 1, 1, 1,
                        0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 0), 0, 0)
        );

		add(       panelNames,
                new GridBagConstraints(0,0, 1,1,
                        1, 0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(0,0,0,0), 0, 0)
        );

        // Only the tables row has weighty 1, so extra height goes to the tables while the names,
        // info and legend rows keep their preferred heights.
        add(       panelLinkTables,
                new GridBagConstraints(0,1, 3,1,
                        1, 1,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(0,0,0,0), 0, 0)
        );

        add(       panelInfos,
                new GridBagConstraints(0,2, 3,1,
                        0, 0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(5,0,0,0), 0, 0)
        );

        add(       panelLegend,
                new GridBagConstraints(0,3, 1,1,
                        0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(5,0,0,0), 0, 0)
        );

        // Runs while both maps are still null, so fillData returns false here and the panel stays
        // empty until setLinkerDirection is called again after the setters.
        setLinkerDirection(false);
	}

    /**
     * Returns the flow panel holding the link button; initGUI does not add this panel to its own
     * layout.
     */
    public JPanel getLinkingControlPanel() {
        return panelLinkButton;
    }

    /**
	 * Заполнение панели информацией
	 * @return true если удалось заполнить панель и false - если что то пошло не так.
	 */
	public boolean fillData(){
		// The component names are read without a check, so both components must be set as well as
		// both maps.
		if (linkAttributeLeft != null && linkAttributeRight != null){

			instanceNameLeft.setText("<html>Входящие связи компонента \"" + projectComponentLeft.getLocalName() + "\"</html>");
			instanceNameRight.setText("<html>Исходящие связи компонента \"" + projectComponentRight.getLocalName() + "\"</html>");
			LinkTableModel fillableTableModel;
			Map<String, LinkAttribute> sourceLinkAttrs;
			// Only the main table is filled from its whole map; the other table is emptied and
			// gets rows only from the selection listener.
			if(direction) {
                fillableTableModel = modelTableLeft;
                sourceLinkAttrs = linkAttributeLeft;
            } else {
                fillableTableModel = modelTableRight;
                sourceLinkAttrs = linkAttributeRight;
            }
			// Clearing both tables first drops rows left over from a previous direction or
			// component pair.
			modelTableLeft.setRowCount(0);
			modelTableRight.setRowCount(0);
			linkTableLeft.clearSelection();
			linkTableRight.clearSelection();

			// Each row carries the LinkAttribute object in column 0, and the other cells stay
			// null.
			for(LinkAttribute linkAttribute: sourceLinkAttrs.values()) {
                Object[] rowData = new Object[NPCLang.TABLE_HEADER_PANELLINK_MAIN.size()];
                rowData[0] = linkAttribute;
                fillableTableModel.addRow(rowData);
            }

            // Selecting row 0 of the main table fires the direction listener, which fills the
            // other table. The right table is checked first. With direction false, the refilled
            // left table is then selected too and the button becomes enabled. With direction true,
            // the right table is still empty at this check and stays unselected.
            if(linkTableRight.getRowCount() > 0) {
                linkTableRight.getSelectionModel().setSelectionInterval(0, 0);
            }

            if(linkTableLeft.getRowCount() > 0) {
                linkTableLeft.getSelectionModel().setSelectionInterval(0, 0);
            }

			return true;
		}
		// Nothing is cleared when a map is missing, so the tables keep their previous contents.
		return false;
	}

	/**
	 * The setters only store references; the tables and the direction listener see new maps only
	 * after setLinkerDirection runs.
	 */
	public void setInLinkAttribute(Map<String, LinkAttribute> inLinkAttribute) {
		linkAttributeLeft = inLinkAttribute;
	}

	public void setOutLinkAttribute(Map<String, LinkAttribute> outLinkAttribute) {
		linkAttributeRight = outLinkAttribute;
	}

	public void setInProjectComponent(ProjectComponent inProjectComponent) {
		projectComponentLeft = inProjectComponent;
	}

	public void setOutProjectComponent(ProjectComponent outProjectComponent) {
		projectComponentRight = outProjectComponent;
	}

	/**
	 * The flag picks which side drives linking. The listener is detached from both tables and
	 * rebound to the current maps before fillData runs. It is reattached only to the main table,
	 * before the refill, so selecting the main table's first row fills the other table; selecting
	 * in the other table never rebuilds the main one.
	 */
	public void setLinkerDirection(boolean direction) {
		this.direction = direction;

		if(direction) { //from left to right
            this.direction = true;
            // Removing the listener from both tables first keeps the shared listener on exactly
            // one table, whichever side was main before.
            linkTableRight.getSelectionModel().removeListSelectionListener(linkTableSelectionListener);
            linkTableLeft.getSelectionModel().removeListSelectionListener(linkTableSelectionListener);

            linkTableSelectionListener.mainLinkAttribute    = linkAttributeLeft;
            linkTableSelectionListener.mainTable            = linkTableLeft;

            linkTableSelectionListener.otherLinkAttribute   = linkAttributeRight;
            linkTableSelectionListener.otherTable           = linkTableRight;

            linkTableLeft.getSelectionModel().addListSelectionListener(linkTableSelectionListener);

            fillData();
        }
        else { //from right to left
            this.direction = false;
            linkTableLeft.getSelectionModel().removeListSelectionListener(linkTableSelectionListener);
            linkTableRight.getSelectionModel().removeListSelectionListener(linkTableSelectionListener);

            linkTableSelectionListener.mainLinkAttribute    = linkAttributeRight;
            linkTableSelectionListener.mainTable            = linkTableRight;

            linkTableSelectionListener.otherLinkAttribute   = linkAttributeLeft;
            linkTableSelectionListener.otherTable           = linkTableLeft;

            linkTableRight.getSelectionModel().addListSelectionListener(linkTableSelectionListener);

            fillData();
        }
	}
	
	/**
	 * Only the link button's action command is handled; any other command falls through with no
	 * effect.
	 */
	public void actionPerformed(ActionEvent e){
		String actionCommand = e.getActionCommand();
		if (actionCommand.equals(buttonLink.getActionCommand())) {
			try {
				int selectedRowLeft = linkTableLeft.getSelectedRow();
                int selectedRowRight = linkTableRight.getSelectedRow();
                // Both sides need a selected row; if either is missing, nothing happens.
                if (selectedRowLeft == -1 || selectedRowRight == -1) {
                    return;
                }

                // Column 0 holds the LinkAttribute objects placed there by fillData and by the
                // selection listener.
                LinkAttribute leftLinkAttr  = (LinkAttribute) modelTableLeft.getValueAt(linkTableLeft.getSelectedRow(), 0);
                LinkAttribute rightLinkAttr = (LinkAttribute) modelTableRight.getValueAt(linkTableRight.getSelectedRow(), 0);

                // The link is created on the outgoing (right) component, naming its own attribute,
                // the incoming component and that component's attribute.
                projectComponentRight.createLink(
                            rightLinkAttr.getName(),
                            projectComponentLeft,
                            leftLinkAttr.getName(),
                            true);

                // The dialog is hidden only on success; an NPCLinkException leaves it open and
                // prints the stack trace.
                this.dialogLinkChooser.setVisible(false);
			} catch (NPCLinkException e1) {
                e1.printStackTrace();
			}
			return;
		}
	}

    /**
     * Called for selection changes in either table, including those made by fillData and by the
     * direction listener, so the button tracks every refill.
     */
    public void valueChanged(ListSelectionEvent e) {
        boolean isButtonEnabled = linkTableLeft.getSelectedRow() != -1 &&
                                  linkTableRight.getSelectedRow() != -1;

    	buttonLink.setEnabled(isButtonEnabled);
    }
	
	@Override
	public void setVisible(boolean b) {
		// Showing registers the workspace listener and restores the saved column widths; hiding
		// goes through onSave, which stores the widths and unregisters.
		if(b) {
            NPCWorkSpaceManager.addWorkSpaceListener(this);

            TableHelper.restoreColumnsSizes(linkTableLeft,  PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_LEFT);
            TableHelper.restoreColumnsSizes(linkTableRight, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_RIGHT);
        }
        else{
		    onSave();
        }
		super.setVisible(b);
	}
	
	/**
	 * Can also be called on its own; it stores both tables' widths under their own keys and
	 * removes this panel from the workspace listeners.
	 */
	public void onSave() {
        TableHelper.storeColumnsSizes(linkTableLeft,  PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_LEFT);
        TableHelper.storeColumnsSizes(linkTableRight, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_RIGHT);
		NPCWorkSpaceManager.removeWorkSpaceListener(this);
	}

    private static class NPCLinkTableSelectionListener implements ListSelectionListener {
        Map<String, LinkAttribute>  mainLinkAttribute;
        Map<String, LinkAttribute>  otherLinkAttribute;
        JTable                      mainTable;
        JTable                      otherTable;

        public void valueChanged(ListSelectionEvent e) {
            int selectedRow = mainTable.getSelectedRow();
            // No selection, a null name or a name missing from the main map leaves the other table
            // as it was.
            if(selectedRow == -1) return;

            LinkTableModel mainModel = (LinkTableModel)mainTable.getModel();

            String id = ((LinkAttribute)mainModel.getValueAt(selectedRow, 0)).getName();
            if(id == null) return;

            LinkAttribute  linkAttr = mainLinkAttribute.get(id);
            if(linkAttr == null) return;

            LinkTableModel otherModel = (LinkTableModel) otherTable.getModel();
            // Emptying the other table removes its selection, so the link button turns off until a
            // row on that side is chosen again.
            otherModel.setRowCount(0);
            otherTable.clearSelection();

            for (LinkAttribute nextLinkAttr : otherLinkAttribute.values()) {
                if (nextLinkAttr.getInterfaceName().equals(linkAttr.getInterfaceName())) {
                    Object[] rowData = new Object[NPCLang.TABLE_HEADER_PANELLINK_MAIN.size()];
                    rowData[0] = nextLinkAttr;
                    otherModel.addRow(rowData);
                }
            }
        }
    }

    /**
     * Exposes the link button itself, the same one held in the panel returned by
     * getLinkingControlPanel.
     */
    public JButton getDefaultButton() {
        return buttonLink;
    }
}
