/*
 * Provides a modal Swing dialog for editing a Java-code operation made of an imports segment, an
 * if condition, a then branch and an else branch, all held in a JavaCodeOperationProperty. The
 * constructor copies the property's segments into fields, turning null into empty text. It then
 * builds the editors, collects variables and fills the component table, in that order.
 * Double-clicking a table row inserts a variable name at the caret of the last focused code area
 * and adds declaration lines to the imports area. Double-clicking an operator inserts that
 * operator. OK writes every area back into the property, and getCode serializes the property to
 * XML.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.gui.editor.codeproperties.JavaCodeOperationProperty;
import org.zalranix.npc.configurator.gui.editor.codeproperties.JavaCodeOperationPropertyXMLSaver;
import org.zalranix.npc.configurator.gui.editor.codetablerenderers.JavaCodeTableTypeCellRenderer;
import org.zalranix.npc.configurator.gui.editor.codetablerenderers.JavaCodeTableVariableCellRenderer;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.util.table.TableHelper;

public class NPCDialogOperationJavaCodeEditor extends JDialog implements ActionListener, MouseListener, FocusListener{

	/**
	 * Operators shown in the right-hand list; a double-click inserts the chosen one verbatim at
	 * the caret.
	 */
	private static final String[] OPERATIONS = {"<","<=",">",">=","==","!=","&&","||"};
	/**
	 * Two import lines that are prepended once to the imports area, on the first insertion of a
	 * typed universal variable; the presence check compares the whole two-line string.
	 */
	private static final String IMPORT_NPCUNIVERSALCONTAINER = "import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;\n import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;";
	private static final long serialVersionUID = 6383935152441423972L;
	private static final String ACTION_OK = "actionOk";
	private static final String ACTION_SHOW_CODE = "actionShowCode";
	private static final String ACTION_CANCEL = "actionCancel";
	private CodeEditorCompletionTextArea ifTextArea;
	private CodeEditorCompletionTextArea thenTextArea;
	private CodeEditorCompletionTextArea elseTextArea;
	private JTextArea importTextArea;
	private JTable listComponents;
	private JList listOperations;
	private String importsSegment;
	private String ifSegment;
	private String thenSegment;
	private String elseSegment;
	private final Map<InstanceComponent,LinkAttribute> classComponents;
	/**
	 * Holds one row object per component key of classComponents; initTable turns each into a table
	 * row.
	 */
	Collection<CodeVariable> codeVariables;
	private SortedTableModel sortedModel;
	/**
	 * Target of every insertion; starts as the if area, and only focusGained changes it.
	 */
	private CodeEditorCompletionTextArea currentArea;
	/**
	 * Typed universal variables created by addVariableToCode; parseVariableChange scans them, and
	 * fillProperty stores them back into the property.
	 */
	private Collection<UniversalTypeVariable> variables;
	/**
	 * Generated code kept outside the text areas; each fillProperty call may extend it with
	 * setters, and the extended text is kept for the next call.
	 */
	private String afterThenText;
	private String afterElseText;
	private JavaCodeOperationProperty property;
	
	public NPCDialogOperationJavaCodeEditor(Window owner, String title,
			JavaCodeOperationProperty property,
			Map<InstanceComponent, LinkAttribute> classComponents) {
		super(owner,title);
		// A null property is replaced by a new one so the getters below and getCode always have an
		// object to read.
		this.property  = property==null?new JavaCodeOperationProperty():property;
		this.classComponents = classComponents;
		this.variables = this.property.getVariables();
		this.ifSegment = this.property.getIfSegment()==null?"":this.property.getIfSegment();
		this.thenSegment = this.property.getThenSegment()==null?"":this.property.getThenSegment();
		this.afterThenText = this.property.getAfterThenSegment()==null?"":this.property.getAfterThenSegment();
		this.elseSegment = this.property.getElseSegment()==null?"":this.property.getElseSegment();
		this.afterElseText = this.property.getAfterElseSegment()==null?"":this.property.getAfterElseSegment();
		this.importsSegment = this.property.getImportsSegment()==null?"":this.property.getImportsSegment();
		// initGUI must run first, because initData registers saved variables with the text areas
		// it creates.
		initGUI();
		initData();
		initTable();
	}

	/**
	 * Re-registers each saved variable with the completion areas so it is offered again; with no
	 * saved list, an empty one is created so later adds and loops have a collection.
	 */
	private void initData() {
		codeVariables = new ArrayList<CodeVariable>();
		if(variables!=null){
			for(UniversalTypeVariable var:variables){
				addVariable(var.getVariableName(),var.getVariableType());
			}
		}else{
			variables = new ArrayList<UniversalTypeVariable>();
		}
		// Pairs each component with its link attribute to form one table row candidate.
		for(InstanceComponent ic: classComponents.keySet()){
			codeVariables.add(new CodeVariable(ic, classComponents.get(ic)));
		}
	}

	/**
	 * Serializes the property as it stands, so it holds the text from the last OK, or the starting
	 * values if OK was never pressed.
	 */
	public String getCode(){
		return JavaCodeOperationPropertyXMLSaver.generateXML(property);
	}

	private void initGUI() {
		ifTextArea= new CodeEditorCompletionTextArea(classComponents.keySet());
		ifTextArea.setFont(new Font("Courier New",Font.PLAIN,12));
		ifTextArea.setLineWrap(true);
		ifTextArea.setWrapStyleWord(true);
		ifTextArea.setText(ifSegment);
		ifTextArea.addFocusListener(this);
		currentArea = ifTextArea;
		thenTextArea= new CodeEditorCompletionTextArea(classComponents.keySet());
		thenTextArea.setFont(new Font("Courier New",Font.PLAIN,12));
		thenTextArea.setLineWrap(true);
		thenTextArea.setWrapStyleWord(true);
		thenTextArea.setText(thenSegment);
		thenTextArea.addFocusListener(this);
		elseTextArea = new CodeEditorCompletionTextArea(classComponents.keySet());
		elseTextArea.setFont(new Font("Courier New",Font.PLAIN,12));
		elseTextArea.setLineWrap(true);
		elseTextArea.setWrapStyleWord(true);
		elseTextArea.setText(elseSegment);
		elseTextArea.addFocusListener(this);
		importTextArea = new JTextArea();
		importTextArea.setFont(new Font("Courier New",Font.PLAIN,12));
		importTextArea.setLineWrap(true);
		importTextArea.setWrapStyleWord(true);
		importTextArea.setText(importsSegment);
		JScrollPane ifScrollPane = new JScrollPane(ifTextArea);
		ifScrollPane.setPreferredSize(new Dimension(640,100));
		ifScrollPane.setBorder(new TitledBorder("ЕСЛИ:"));
		JScrollPane thenScrollPane = new JScrollPane(thenTextArea);
		thenScrollPane.setPreferredSize(new Dimension(640,240));
		thenScrollPane.setBorder(new TitledBorder("ТО:"));
		JScrollPane elseScrollPane = new JScrollPane(elseTextArea);
		elseScrollPane.setPreferredSize(new Dimension(640,240));
		elseScrollPane.setBorder(new TitledBorder("ИНАЧЕ:"));
		Object[] array= classComponents.keySet().toArray();
		Arrays.sort(array);
		JavaCodeTableModel tableModel = new JavaCodeTableModel();
		// Wraps the plain model so the table sorts; every column compares lexically, including the
		// type column.
		sortedModel = new SortedTableModel(tableModel) {
			
			private static final long serialVersionUID = 577584510190340227L;

			protected Comparator<?> getComparator(int column) {
				return SortedTableModel.LEXICAL_COMPARATOR;
			};
		};
		// Requests sorting on column 0, the variable column.
		sortedModel.setSortingStatus(0, 1);
		listComponents = new JTable(sortedModel);
		sortedModel.setTable(listComponents);
		TableHelper.createColumns(tableModel, NPCLang.TABLE_HEADER_JAVA_CODE_EDITOR_PROPERTY.toArray(new String[0]));
		listComponents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listComponents.getTableHeader().setReorderingAllowed(false);
		// Renderers and the editor are picked by column class, so the type column can be edited;
		// the type chosen there decides what addVariableToCode inserts.
		listComponents.setDefaultRenderer(CodeVariable.class, new JavaCodeTableVariableCellRenderer());
		listComponents.setDefaultRenderer(UniversalContainerType.class, new JavaCodeTableTypeCellRenderer());
		listComponents.setDefaultEditor(UniversalContainerType.class, new JavaCodeTableTypeCellEditor());
		listComponents.addMouseListener(this);
		JScrollPane lstScrollPane = new JScrollPane(listComponents);
		lstScrollPane.setPreferredSize(new Dimension(200,350));
		listOperations= new JList(OPERATIONS);
		listOperations.addMouseListener(this);
		JScrollPane lstOpsScrollPane = new JScrollPane(listOperations);
		lstOpsScrollPane.setPreferredSize(new Dimension(200,100));
		// Nested splits put the if area over the then area and that pair over the else area; the
		// component table sits over the operator list; editors go left and lists right.
		JSplitPane ifSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ifScrollPane, thenScrollPane);
		ifSplitPane.setDividerLocation(0.5);
		JSplitPane thenSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ifSplitPane, elseScrollPane);
		thenSplitPane.setDividerLocation(0.625);
		JSplitPane varsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, lstScrollPane, lstOpsScrollPane);
		varsSplitPane.setDividerLocation(0.625);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, thenSplitPane, varsSplitPane);
		splitPane.setDividerLocation(0.625);
		JButton showCodeButton = new JButton("Показать код");
		showCodeButton.setActionCommand(ACTION_SHOW_CODE);
		showCodeButton.addActionListener(this);
		JButton okButton = new JButton("OK");
		okButton.setActionCommand(ACTION_OK);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Отмена");
		cancelButton.setActionCommand(ACTION_CANCEL);
		cancelButton.addActionListener(this);
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,0));
		controlPanel.add(showCodeButton);
		controlPanel.add(okButton);
		controlPanel.add(cancelButton);
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5,5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        contentPane.add(splitPane, BorderLayout.CENTER);
        contentPane.add(controlPanel, BorderLayout.SOUTH);
		// Being modal, setVisible blocks the caller until OK or Cancel disposes the dialog.
		setModal(true);
		pack();
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Universal components start as STRING so they get a typed declaration; others start as
	 * UNKNOWN and fall back to their component role.
	 */
	private void initTable() {
		for(CodeVariable cv: codeVariables){
			Object[] rowData = new Object[2];
			rowData[0] = cv;
			UniversalContainerType ct = cv.isUniversal()?UniversalContainerType.STRING:UniversalContainerType.UNKNOWN;
			rowData[1] = ct;
			sortedModel.addRow(rowData);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only OK commits the text areas; Cancel disposes without calling fillProperty.
		if(ACTION_OK.equals(e.getActionCommand())){
			fillProperty();
			dispose();
		}else if(ACTION_CANCEL.equals(e.getActionCommand())){
			dispose();
		}else if(ACTION_SHOW_CODE.equals(e.getActionCommand())){
			// Show-code writes the current text into the property to build the preview, so it
			// always matches the text areas, then puts the previous values back for Cancel.
			String oldImports = property.getImportsSegment();
			String oldIf = property.getIfSegment();
			String oldThen = property.getThenSegment();
			String oldAfterThen = property.getAfterThenSegment();
			String oldElse = property.getElseSegment();
			String oldAfterElse = property.getAfterElseSegment();
			Collection<UniversalTypeVariable> oldVariables = property.getVariables();
			fillProperty();
			// The preview code string is taken before the old values are restored, so the dialog
			// shows the edited text.
			DialogShowCode codeDialog = new DialogShowCode(this,"Код",property.getCode());
			property.setImportsSegment(oldImports);
			property.setIfSegment(oldIf);
			property.setThenSegment(oldThen);
			property.setAfterThenSegment(oldAfterThen);
			property.setElseSegment(oldElse);
			property.setAfterElseSegment(oldAfterElse);
			property.setVariables(oldVariables);
			codeDialog.setVisible(true);
		}
	}

	/**
	 * Copies the four areas into the property, then derives both after-segments from the then and
	 * else text. Each result is stored in the property and in the field, so a later call starts
	 * from the extended text.
	 */
	private void fillProperty() {
		property.setImportsSegment(importTextArea.getText());
		property.setIfSegment(ifTextArea.getText());
		String thenText = thenTextArea.getText();
		property.setThenSegment(thenText);
		String afterThenText = this.afterThenText;
		String elseText = elseTextArea.getText();
		property.setElseSegment(elseText);
		String afterElseText = this.afterElseText;
		afterThenText = parseVariableChange(thenText,afterThenText);
		afterElseText = parseVariableChange(elseText, afterElseText);
		property.setAfterElseSegment(afterElseText);
		this.afterElseText = afterElseText;
		property.setAfterThenSegment(afterThenText);
		this.afterThenText = afterThenText;
		property.setVariables(variables);
	}

	// Appends a container setter for every universal variable that is assigned in the code
	private String parseVariableChange(String code, String afterSegment) {
		String thenText = code;
		String afterThenText = afterSegment;
		String trimmed = thenText.replace(" ", "");
		for(UniversalTypeVariable uv:variables){
			boolean isModified = false;
			String var = uv.getVariableName();
			if(trimmed.contains(var+"=") && !trimmed.endsWith(var+"=")){
				String[] split = trimmed.split(var+"=");
				for(int i=1;i<split.length;i++){
					if(!split[i].startsWith("=")){
						isModified = true;
					}
				}
			}
			if(isModified){
				// Builds a call to setValue on the variable's container, wrapping the variable's
				// current value and its type name in an NPCUniversalObject.
				String setter = uv.getUniversalContainer()+".setValue(null,null,new org.zalranix.npc.core.components.universalvalue.NPCUniversalObject("+uv.getVariableName()+",\""+uv.getVariableType()+"\"));";
				// Skipped when the same setter already appears in the code or the after-segment,
				// so repeated OK presses don't duplicate it.
				if(!thenText.contains(setter) && !afterThenText.contains(setter)){
					afterThenText+="\n"+setter;
				}
			}
		}
		return afterThenText;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only double-clicks act; the clicked component decides whether a variable or an operator
		// is inserted.
		if(e.getClickCount()==2){
			if(e.getComponent().equals(listComponents)){
				addVariableToCode();
			}else if(e.getComponent().equals(listOperations)){
				addOperationToCode();
			}
		}
	}

	/**
	 * Splices the selected operator in at the caret and replaces the whole text of the current
	 * area; the double-click that triggers this also selects the item.
	 */
	private void addOperationToCode() {
		String text = currentArea.getText();
		String op = listOperations.getSelectedValue().toString();
		int pos = currentArea.getCaretPosition();
		if(op!=null){
			text = text.substring(0,pos)+op+text.substring(pos);
		}
		currentArea.setText(text);
	}

	/**
	 * Reads the name and type of the selected row, picks a typed name and declaration line, and
	 * inserts the name at the caret. The row index is a view index, and sortedModel is the table's
	 * own model, so the indices match.
	 */
	private void addVariableToCode() {
		String text = currentArea.getText();		
		String imports = importTextArea.getText();
		int pos = currentArea.getCaretPosition();
		int selectedRow = listComponents.getSelectedRow();
		String variable = sortedModel.getValueAt(selectedRow, 0).toString();
		Object var = sortedModel.getValueAt(selectedRow, 1);
		String typedVariable = variable;
		// The insertion point for declarations is just past the semicolon of the last import, or 0
		// when there is none. Example: for "import a.B;\nfoo" the semicolon is at 10, so insertion
		// happens at 11.
		int lastImportString = findLastImportString(imports);
		if(lastImportString==-1){
			lastImportString = 0;
		}else{
			lastImportString++;
		}
		if(var instanceof UniversalContainerType){
			UniversalContainerType ct = (UniversalContainerType)var;
			if(!UniversalContainerType.UNKNOWN.equals(ct)){
				// The typed name is the lowercased type text followed by the component name; a
				// type printing as STRING and a component x give stringx.
				typedVariable = var.toString().toLowerCase()+variable;
				if(!imports.contains(IMPORT_NPCUNIVERSALCONTAINER)){
					// Prepending the imports shifts later text, so the insertion offset grows by
					// the same length to stay after the same statement.
					String newImports = IMPORT_NPCUNIVERSALCONTAINER+"\n";
					imports = newImports+imports;
					lastImportString+=newImports.length();
				}
				String jav = UniversalContainerType.getJavaTypeFor(ct);
				// Casts the component to NPCUniversalLogicalInterface, reads its value as an
				// NPCUniversalContainer and calls a getter named from the simple type name; a Java
				// type java.lang.String would give getStringValue().
				String importCode = jav+" "+typedVariable+" = ((NPCUniversalContainer)((NPCUniversalLogicalInterface)"+variable+").getValue()).get"+jav.substring(jav.lastIndexOf(".")+1)+"Value();";
				// An identical declaration line is not inserted twice, but the variables
				// collection still gains an entry on every insertion; the contains check in
				// parseVariableChange keeps setters from repeating.
				if(!imports.contains(importCode)){
					importCode = "\n"+importCode+"\n";
					imports = imports.substring(0,lastImportString)+importCode+imports.substring(lastImportString);
				}
				String addedVariable = UniversalContainerType.getJavaTypeFor((UniversalContainerType)var);
				addVariable(typedVariable,addedVariable);
				variables.add(new UniversalTypeVariable(typedVariable,addedVariable,variable));
			}else if (sortedModel.getValueAt(selectedRow, 0) instanceof CodeVariable){
				CodeVariable cv = (CodeVariable)sortedModel.getValueAt(selectedRow, 0);
				if(cv.isEffector()){
					typedVariable = "effector"+variable;
					String importCode = "org.zalranix.npc.components.interfaces.Effector "+typedVariable+" = ((org.zalranix.npc.components.interfaces.Effector)"+variable+");";
					if(!imports.contains(importCode)){
						importCode = "\n"+importCode +"\n";
						imports = imports.substring(0,lastImportString)+importCode+imports.substring(lastImportString);
					}
					addVariable(typedVariable,Effector.class.getCanonicalName());
				}else if (cv.isSensor()){
					typedVariable = "sensor"+variable;
					String importCode = "org.zalranix.npc.components.interfaces.Sensor "+typedVariable+" = ((org.zalranix.npc.components.interfaces.Sensor)"+variable+");";
					if(!imports.contains(importCode)){
						importCode = "\n"+importCode+"\n";
						imports = imports.substring(0,lastImportString)+importCode+imports.substring(lastImportString);
					}
					addVariable(typedVariable,Sensor.class.getCanonicalName());
				}else if(cv.isSensorListener()){
					typedVariable = "sensorListener"+variable;
					String importCode = "org.zalranix.npc.components.interfaces.SensorListener "+typedVariable+" = ((org.zalranix.npc.components.interfaces.SensorListener)"+variable+");";
					if(!imports.contains(importCode)){
						importCode = "\n"+importCode+"\n";
						imports = imports.substring(0,lastImportString)+importCode+imports.substring(lastImportString);
					}
					addVariable(typedVariable,SensorListener.class.getCanonicalName());
				}
			}
		}
		// The whole area text is replaced, and the imports area gets any declarations added above.
		text = text.substring(0,pos)+typedVariable+text.substring(pos);
		currentArea.setText(text);
		importTextArea.setText(imports);
	}

	/**
	 * Registers the name and type with all three code areas so completion offers it whichever area
	 * is edited.
	 */
	private void addVariable(String typedVariable, String addedVariable) {
		ifTextArea.addVariable(typedVariable,addedVariable);
		thenTextArea.addVariable(typedVariable,addedVariable);
		elseTextArea.addVariable(typedVariable,addedVariable);
	}

	/**
	 * Returns the index of the first semicolon after the last "import" occurrence. It returns -1
	 * when there is no "import" or no semicolon after it, and the caller then inserts at 0.
	 */
	private int findLastImportString(String imports) {
		int lastImport = imports.lastIndexOf("import");
		if(lastImport>-1){
			return imports.indexOf(";", lastImport);
		}
		return -1;
	}

	/**
	 * Only clicks are used; the other mouse events are ignored.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Only the three code areas become the target; focusing the imports area or the table keeps
	 * the previous target, so a table double-click inserts into the last code area edited.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		if(e.getComponent().equals(ifTextArea) || e.getComponent().equals(thenTextArea) || e.getComponent().equals(elseTextArea)){
			this.currentArea  =(CodeEditorCompletionTextArea) e.getComponent();
		}
	}

	/**
	 * The target is kept when focus leaves an area, so that later list clicks still reach it.
	 */
	@Override
	public void focusLost(FocusEvent e) {}

}
