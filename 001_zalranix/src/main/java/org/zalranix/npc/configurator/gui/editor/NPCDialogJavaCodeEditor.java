/*
 * Modal dialog for editing a Java snippet split into an imports area and a code area, with a
 * sortable table of component variables beside them. Each map entry becomes a CodeVariable row
 * with a container type. Double-clicking a row inserts its name at the caret and, for typed or
 * interface-backed components, adds a matching cast declaration to the imports area. OK joins both
 * areas into code, and cancel or closing the window disposes and leaves code null.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.gui.editor.codetablerenderers.JavaCodeTableTypeCellRenderer;
import org.zalranix.npc.configurator.gui.editor.codetablerenderers.JavaCodeTableVariableCellRenderer;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.util.table.TableHelper;

public class NPCDialogJavaCodeEditor extends JDialog implements ActionListener, MouseListener {

    /**
     * Added to the top of the imports area the first time a universal-container declaration is
     * generated, and also used as the text searched for to avoid adding it twice.
     */
    private static final String IMPORT_NPCUNIVERSALCONTAINER = "import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;";
    
	private static final long serialVersionUID = 6383935152441423972L;

	private static final String	ACTION_OK = "actionOk";
	private static final String	ACTION_CANCEL = "actionCancel";
	
	private CodeEditorCompletionTextArea codeTextArea;
	private JTextArea importTextArea;
	
	private JTable listComponents;
	
	private String importsSegment;
	private String codeSegment;
	
	/**
	 * Read through getCode; it stays null unless OK was pressed.
	 */
	private String code;

	private final Map<InstanceComponent, LinkAttribute> classComponents;

    /**
     * Filled once by initData with one entry per map key, then read by initTable to build the
     * rows.
     */
    Collection<CodeVariable> codeVariables;

    private SortedTableModel sortedModel;
    
	public NPCDialogJavaCodeEditor(Window owner, String title, String code, String imports, Map<InstanceComponent, LinkAttribute> classComponents) {
		super(owner, title);
		this.classComponents = classComponents;
		// Null segments become empty strings, so setText and the later substring work start from
		// valid text.
		this.codeSegment = null == code ? "" : code;
        this.importsSegment = null == imports ? "" : imports;
        
        // initData and initGUI must both run before initTable, which reads codeVariables and needs
        // sortedModel, which initGUI creates.
        initData();
		initGUI();
		initTable();
	}

    private void initData() {
        codeVariables = new ArrayList<CodeVariable>();
        for (InstanceComponent ic : classComponents.keySet()) {
            codeVariables.add(new CodeVariable(ic, classComponents.get(ic)));
        }
    }

	public String getCode() {
		return code;
	}
	
	private void initGUI() {
        // The completion area receives the component instances, and addVariable later registers
        // the derived typed names with it.
        codeTextArea = new CodeEditorCompletionTextArea((Collection) classComponents.keySet());
		codeTextArea.setFont(new Font("Courier New", Font.PLAIN, 12));
		codeTextArea.setLineWrap(true);
		codeTextArea.setWrapStyleWord(true);
		codeTextArea.setText(codeSegment);

		importTextArea = new JTextArea();
		importTextArea.setFont(new Font("Courier New", Font.PLAIN, 12));
		importTextArea.setLineWrap(true);
		importTextArea.setWrapStyleWord(true);
		importTextArea.setText(importsSegment);
		
		JScrollPane codeScrollPane = new JScrollPane(codeTextArea);
		codeScrollPane.setPreferredSize(new Dimension(640, 480));
		JScrollPane importScrollPane = new JScrollPane(importTextArea);
		importScrollPane.setPreferredSize(new Dimension(640, 240));
		
		Object[] keys = (Object[]) classComponents.keySet().toArray();
		Arrays.sort(keys);
        final JavaCodeTableModel tableModel = new JavaCodeTableModel();
        // Every column compares with LEXICAL_COMPARATOR, and sorting starts on column 0.
        sortedModel = new SortedTableModel(tableModel) {
            
            private static final long serialVersionUID = 577584510190340227L;

            protected Comparator<?> getComparator(int column) {
               return LEXICAL_COMPARATOR; 
            }
        };
        sortedModel.setSortingStatus(0, 1);
		// Table variables
		listComponents = new JTable(sortedModel);
		sortedModel.setTable(listComponents);
		// Columns are created on the model with headers from NPCLang.
		TableHelper.createColumns(tableModel, NPCLang.TABLE_HEADER_JAVA_CODE_EDITOR_PROPERTY.toArray(new String[0]));
		listComponents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Prohibits changing column order.
        listComponents.getTableHeader().setReorderingAllowed(false);
        // Set the editors and renderers.
        listComponents.setDefaultRenderer(
                CodeVariable.class,
                new JavaCodeTableVariableCellRenderer());
        listComponents.setDefaultRenderer(
                UniversalContainerType.class,
                new JavaCodeTableTypeCellRenderer());
        // This editor lets the user change a row's container type, which addVariableToCode reads
        // at the moment of insertion.
        listComponents.setDefaultEditor(UniversalContainerType.class,
                new JavaCodeTableTypeCellEditor());
        listComponents.addMouseListener(this);
		JScrollPane lstScrollPane = new JScrollPane(listComponents);
		lstScrollPane.setPreferredSize(new Dimension(200, 480));
		
		JSplitPane codeSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, importScrollPane, codeScrollPane);
		codeSplitPane.setDividerLocation(0.33);
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, codeSplitPane, lstScrollPane);
		splitPane.setDividerLocation(0.625);
		
		JButton okButton = new JButton("OK");
		okButton.setActionCommand(ACTION_OK);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Отмена");
		cancelButton.setActionCommand(ACTION_CANCEL);
		cancelButton.addActionListener(this);
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		controlPanel.add(okButton);
		controlPanel.add(cancelButton);
		
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPane.add(splitPane, BorderLayout.CENTER);
		contentPane.add(controlPanel, BorderLayout.SOUTH);
		
		// Modal, so a caller that shows the dialog waits until OK or cancel disposes it and can
		// then read getCode.
		setModal(true);
		pack();

		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	private void initTable() {
	    for (CodeVariable codeVariable : codeVariables) {
	        Object[] rowData = new Object[2];
            rowData[0] = codeVariable;
            // Universal rows start as STRING and all others as UNKNOWN, and UNKNOWN sends
            // addVariableToCode to the effector, sensor and listener branches.
            UniversalContainerType containerType = codeVariable.isUniversal() ? UniversalContainerType.STRING : UniversalContainerType.UNKNOWN;
            rowData[1] = containerType;
            sortedModel.addRow(rowData);
        }
    }

	public void actionPerformed(ActionEvent e) {
		if (ACTION_OK.equals(e.getActionCommand())) {
			// The marker "#$#$#" separates imports from code so both parts travel in one string.
			code = importTextArea.getText() + "#$#$#" + codeTextArea.getText();
			dispose();
		} else if (ACTION_CANCEL.equals(e.getActionCommand())) {
			dispose();
		}
	}
	
	public void mouseClicked(MouseEvent e) {
	    // Only a double click inserts, and the row selected at that moment supplies the variable.
	    if (e.getClickCount() == 2) {
	        addVariableToCode();
        }
    }

    private void addVariableToCode() {
        String text = codeTextArea.getText();
        String imports = importTextArea.getText();

        int caretPosition = codeTextArea.getCaretPosition();

        // Variable.
        int selectedRow = listComponents.getSelectedRow();
        // Values are read through sortedModel, the model the table displays, so the selected index
        // addresses the row the user sees.
        String variable =  sortedModel.getValueAt(selectedRow, 0).toString();
        Object type = sortedModel.getValueAt(selectedRow, 1);
        String typedVariable = variable;
        // Declarations go in just after the semicolon of the last import statement, or at the
        // start when none is found. For example, with "import a.B;" the semicolon is at index 10,
        // so insertion happens at 11.
        int lastImportString = findLastImportString(imports);
        if (-1 == lastImportString) {
            lastImportString = 0;
        } else {
            lastImportString += 1;
        }
        if (type instanceof UniversalContainerType) {
            UniversalContainerType valueType = (UniversalContainerType) type;
            if (!UniversalContainerType.UNKNOWN.equals(valueType)) {
                // The prefix is the type's toString lowercased, so a type printing STRING with the
                // variable speed gives stringspeed.
                typedVariable = type.toString().toLowerCase() + variable;
                if (!imports.contains(IMPORT_NPCUNIVERSALCONTAINER)) {
                    String importNpcuniversalcontainer = IMPORT_NPCUNIVERSALCONTAINER + "\n";
                    imports = importNpcuniversalcontainer + imports;
                    // The import is prepended, so the insertion point shifts by its length plus
                    // the newline to stay after the same statement. With no earlier import, the
                    // point moves from 0 to just after the new line.
                    lastImportString += importNpcuniversalcontainer.length();
                }
                String javaTypeFor = UniversalContainerType.getJavaTypeFor(valueType);
                // The getter name uses the text after the last dot. If getJavaTypeFor gives
                // java.lang.String, the line reads "java.lang.String stringspeed =
                // ((NPCUniversalContainer)speed).getStringValue();".
                String declaration = javaTypeFor + " " + typedVariable + " = ((NPCUniversalContainer)" + variable + ").get"
                        + javaTypeFor.substring(javaTypeFor.lastIndexOf(".") + 1) + "Value();";
                // The contains check stops repeated double-clicks on one row from adding the
                // declaration again, and the surrounding newlines keep it on its own line.
                if (!imports.contains(declaration)) {
                    declaration = "\n" + declaration + "\n";
                    imports = imports.substring(0, lastImportString) + declaration + imports.substring(lastImportString);
                }
                codeTextArea.addVariable(typedVariable, UniversalContainerType.getJavaTypeFor((UniversalContainerType) type));
            } else if (sortedModel.getValueAt(selectedRow, 0) instanceof CodeVariable) {
                // This branch runs for UNKNOWN rows and tests effector, sensor and sensor listener
                // in that order, so the first match picks the prefix and cast. When none matches,
                // the bare name is inserted and imports stay unchanged.
                CodeVariable codeVariable = (CodeVariable) sortedModel.getValueAt(selectedRow, 0);
                if (codeVariable.isEffector()) {
                    typedVariable = "effector" + variable; 
                    String declaration = "Effector " + typedVariable + " = ((Effector)" + variable + ");";
                    if (!imports.contains(declaration)) {
                        declaration = "\n" + declaration + "\n";
                        imports = imports.substring(0, lastImportString) + declaration + imports.substring(lastImportString);
                    }
                    codeTextArea.addVariable(typedVariable, Effector.class.getCanonicalName());
                } else if (codeVariable.isSensor()) {
                    typedVariable = "sensor" + variable; 
                    String declaration = "Sensor " + typedVariable + " = ((Sensor)" + variable + ");";
                    if (!imports.contains(declaration)) {
                        declaration = "\n" + declaration + "\n";
                        imports = imports.substring(0, lastImportString) + declaration + imports.substring(lastImportString);

                    }
                    codeTextArea.addVariable(typedVariable, Sensor.class.getCanonicalName());
                } else if (codeVariable.isSensorListener()) {
                    typedVariable = "sensorListener" + variable; 
                    String declaration = "SensorListener " + typedVariable + " = ((SensorListener)" + variable + ");";
                    if (!imports.contains(declaration)) {
                        declaration = "\n" + declaration + "\n";
                        imports = imports.substring(0, lastImportString) + declaration + imports.substring(lastImportString);

                    }
                    codeTextArea.addVariable(typedVariable, SensorListener.class.getCanonicalName());
                }
            }
        }
        // The name is spliced in at the saved caret offset, and both areas are then rewritten
        // whole.
        text = text.substring(0, caretPosition) + typedVariable+ text.substring(caretPosition);
        codeTextArea.setText(text);
        importTextArea.setText(imports);
    }
    
    private int findLastImportString(String text) {
        // Finds the last occurrence of the text "import" anywhere, declarations included, then the
        // first semicolon after it. The result is -1 when there is no "import" or no semicolon
        // follows it.
        int lastIndexOfImport = text.lastIndexOf("import"); 
        if (lastIndexOfImport > -1) {
            return text.indexOf(";", lastIndexOfImport);
        } else {
            return -1;
        }
    }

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
}
