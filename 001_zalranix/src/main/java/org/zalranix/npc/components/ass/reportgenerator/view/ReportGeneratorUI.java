/*
 * Shows a split pane where the user picks a department, ticks persons, sets a date range, a
 * work-time method and a grouping interval, then builds a report that is shown as HTML and can be
 * printed or exported. Controls on the left only push their values into the ReportDataModel. The
 * model answers through update() with string keys that reload the lists, re-render the report or
 * enable the build button. setModel must be called before any control is used, because every
 * handler reads the model field. Building runs as a ReportGenerationTask in a TaskPane. The
 * finished report is written by HTMLWriter for display and printing, and by the HTML, CSV or XLS
 * writer for export.
 */
package org.zalranix.npc.components.ass.reportgenerator.view;

import com.toedter.calendar.JDateChooser;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.zalranix.npc.components.ass.reportgenerator.exceptions.ReportGenerationException;
import org.zalranix.npc.components.ass.reportgenerator.export.CSVWriter;
import org.zalranix.npc.components.ass.reportgenerator.export.HTMLWriter;
import org.zalranix.npc.components.ass.reportgenerator.export.ReportWriter;
import org.zalranix.npc.components.ass.reportgenerator.export.XLSWriter;
import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalCalculator;
import org.zalranix.npc.components.ass.reportgenerator.model.ReportDataModel;
import org.zalranix.npc.components.ass.reportgenerator.worktime.WorkTimeCalculator;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.gui.CheckBoxCellEditor;
import org.zalranix.npc.core.gui.CheckBoxTableCellRenderer;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.util.ExtFileFilter;
import org.zalranix.util.MessagePanel;
import org.zalranix.util.taskpane.ExceptionHandler;
import org.zalranix.util.taskpane.Task;
import org.zalranix.util.taskpane.TaskPane;

public class ReportGeneratorUI extends JSplitPane implements Observer, AncestorListener {

	private static final long serialVersionUID = 8089902004474176882L;

	private class ReportBuilderAction
	extends AbstractAction
	{
		private static final long serialVersionUID = -4170043160238097217L;
		private WorkTimeCalculator calc;

		/**
		 * Wraps one calculator as a Swing action; the NAME value becomes the radio button label,
		 * so each button shows the calculator's own description.
		 */
		public ReportBuilderAction(WorkTimeCalculator calc)
		{
			this.calc = calc;
			this.putValue(NAME, calc.getDesc());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only forwards the choice to the model; any visible reaction comes back through
			// update().
			workTimeCalcSelected(calc);
		}		
	}

	/**
	 * Фоновая задача построения отчёта и вывода его в панель просмотра
	 */
	private class ReportGenerationTask
	extends Task<Object>
	implements ExceptionHandler
	{
		/**
		 * When true the model rebuilds the report from the ticked persons; when false the existing
		 * report is only rendered again, as after a change of grouping interval.
		 */
		private boolean generateReport;

		public ReportGenerationTask(boolean generateReport, String info)
		{
			super("Генерация отчёта");
			this.generateReport = generateReport;
			this.setTaskInfo(info);
		}

		@Override
		public Object work()
		throws ReportGenerationException{
			// собираем список персон
			List<Person> persons = new ArrayList<Person>();
			final DefaultTableModel tableModel = (DefaultTableModel) tablePersons.getModel();
			// Column 0 holds the checkbox value and column 1 the Person, as filled in by
			// reloadPersons; only ticked rows are passed on.
			for(int i = 0; i < tableModel.getRowCount(); i++){
				Boolean isSelected = (Boolean) tableModel.getValueAt(i, 0);
				if(isSelected){
					Person p = (Person) tableModel.getValueAt(i, 1);
					persons.add(p);
				}
			}

			String htmlText = "<html><h2>Отчет не создан";
			try{
				// With generateReport false the persons list is collected but not used, and the
				// model's current report is rendered as is.
				if(generateReport)
					model.construct(persons);

				StringWriter out = new StringWriter(); 
				HTMLWriter writer = new HTMLWriter(out);
				// The report is rendered into a StringWriter, so the HTML text is read back with
				// toString instead of going to a file.
				writer.write(model.getReport(), model.getSelectedIntervalCalculator());
				htmlText = writer.toString();
				writer.close();
			}catch(IOException e){
				// IO failures are rethrown as ReportGenerationException, which reaches the
				// TaskPane and from there handleException.
				throw new ReportGenerationException(e.getMessage(), e);
			}
			reportPane.setText(htmlText);
			reportPane.setCaretPosition(0);

			// Print and export stay disabled until the model holds a report, since both write
			// model.getReport().
			final boolean enabled = model.getReport() != null;
			btnExport.setEnabled(enabled);
			btnPrint.setEnabled(enabled);
			return null;
		}

		@Override
		public void handleException(Throwable t, String taskName) {
			// The task is registered as the TaskPane's own exception handler, so a failure appears
			// as an error dialog titled with the task name.
			showErrorMessage(taskName, t);
		}
	}

	/**
	 * JDateChooser format: day, full month name (five M letters select the full form) and
	 * four-digit year.
	 */
	private static final String DATE_FORMAT_STRING = "d MMMMM yyyy";
	private JComboBox cmbDepts;
	private JTable tablePersons;
	private JDateChooser fieldFrom;
	private JDateChooser fieldTo;
	private JComboBox cmbIntervalType;
	private JEditorPane reportPane;
	private JButton btnConstructReport;
	private JPanel typePanel;
	private JButton btnPrint;
	private JButton btnExport;
	/**
	 * Set only by setModel; every action handler dereferences it.
	 */
	private ReportDataModel model;

	public ReportGeneratorUI()
	{
		super(JSplitPane.HORIZONTAL_SPLIT);

		JLabel lblDepts = new JLabel("Отделы");
		cmbDepts = new JComboBox();
		// Also fires while reloadDepts clears and refills the combo, so the model's selection is
		// saved first and restored afterwards.
		cmbDepts.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				actionSelectedDept();
			}
		});

		JLabel lblPersons = new JLabel("Персоны");
		tablePersons = new JTable();
		// Removing the default Object editor makes every cell read-only; column 0 gets its own
		// checkbox editor in reloadPersons, so only the ticks can be changed.
		tablePersons.setDefaultEditor(Object.class, null);
		JScrollPane panePersons = new JScrollPane(tablePersons);

		JPanel personPanel = new JPanel(new GridBagLayout());
		personPanel.setBorder(BorderFactory.createTitledBorder("Выбор персон"));
		personPanel.add(lblDepts, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		personPanel.add(cmbDepts, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		personPanel.add(lblPersons, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		personPanel.add(panePersons, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		JLabel lblFrom = new JLabel("с");
		fieldFrom = new JDateChooser(null, DATE_FORMAT_STRING);
		fieldFrom.addPropertyChangeListener(new PropertyChangeListener(){
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// JDateChooser fires many property changes; only "date" carries a new value to
				// send to the model.
				if("date".equals(evt.getPropertyName()))
					actionDateFrom();
			}
		});

		JLabel lblTo = new JLabel("по");
		fieldTo = new JDateChooser(null, DATE_FORMAT_STRING);
		fieldTo.addPropertyChangeListener(new PropertyChangeListener(){
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if("date".equals(evt.getPropertyName()))
					actionDateTo();
			}
		});
		JPanel datePanel = new JPanel(new GridBagLayout());
		datePanel.setBorder(BorderFactory.createTitledBorder("Период"));
		datePanel.add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		datePanel.add(fieldFrom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));		
		datePanel.add(lblTo, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		datePanel.add(fieldTo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		// Left empty here; setModel fills it with one radio button per work-time calculator.
		typePanel = new JPanel(new GridBagLayout());
		typePanel.setBorder(BorderFactory.createTitledBorder("Тип отчета"));

		btnConstructReport = new JButton("Отчет");
		btnConstructReport.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				constructReport();
			}
		});

		JPanel dataPanel = new JPanel(new GridBagLayout());
		dataPanel.add(personPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		dataPanel.add(datePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		dataPanel.add(typePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		dataPanel.add(new JSeparator(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		dataPanel.add(btnConstructReport, new GridBagConstraints(0, 4, 1, 1, 1.0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		JLabel lblIntervalType = new JLabel("Группировать по");
		cmbIntervalType = new JComboBox();
		// Fires during setModel while the combo is refilled, which is why setModel reads the
		// selected interval before clearing the items.
		cmbIntervalType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				intervalChanged();
			}
		});

		JPanel intervalTypePanel = new JPanel(new GridBagLayout());
		intervalTypePanel.add(lblIntervalType, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		intervalTypePanel.add(cmbIntervalType, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		reportPane = new JEditorPane();
		reportPane.setContentType("text/html");
		reportPane.setEditable(false);
		JScrollPane paneReport = new JScrollPane(reportPane);

		btnPrint = new JButton("Печать");
		// Print and export start disabled and are enabled by ReportGenerationTask once a report
		// exists.
		btnPrint.setEnabled(false);
		btnPrint.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				actionPrint();
			}
		});
		btnExport = new JButton("Экспорт");
		btnExport.setEnabled(false);
		btnExport.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				actionExport();
			}
		});
		UI.alignComponents(new JComponent[]{btnConstructReport, btnPrint, btnExport});

		JPanel reportBtnPanel = new JPanel(new GridBagLayout());
		reportBtnPanel.add(btnPrint, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		reportBtnPanel.add(btnExport, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		JPanel reportPanel = new JPanel(new GridBagLayout());
		reportPanel.add(intervalTypePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		reportPanel.add(paneReport, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		reportPanel.add(reportBtnPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		setLeftComponent(dataPanel);
		setRightComponent(reportPanel);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// The divider position is set from ancestorAdded, because a proportional location needs
		// the pane to have a real size.
		addAncestorListener(this);
	}

	public void showErrorMessage(String caption, Throwable t)
	{
		// Used for task failures; MessagePanel receives the Throwable itself rather than a plain
		// string.
		JOptionPane.showMessageDialog(this, new MessagePanel(t), caption, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Задаёт модель информации для генерации отчёта
	 * @param model модель
	 */
	public void setModel(ReportDataModel model)
	{
		// Detaches from the old model so it no longer calls update() on this view.
		if(this.model != null)
			this.model.removeReportModelListener(this);
		this.model = model;
		model.addReportModelListener(this);

		// The model is assigned and the listener is added before setDate, because setDate fires
		// the "date" listeners, which write back into the model.
		fieldFrom.setDate(model.getDateFrom());
		fieldTo.setDate(model.getDateTo());
		btnConstructReport.setEnabled(model.isReady());

		typePanel.removeAll();
		ButtonGroup bg = new ButtonGroup();
		WorkTimeCalculator[] calcs = model.getWorkTimeCalculators();
		WorkTimeCalculator selectedCalc = model.getSelectedWorkTimeCalculator();
		for(int i = 0; i < calcs.length; i++){
			WorkTimeCalculator builder = calcs[i];
			Action action = new ReportBuilderAction(builder);
			JRadioButton rb = new JRadioButton(action);
			typePanel.add(rb, new GridBagConstraints(0, i, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			// Buttons are matched to the model's selected calculator by identity; setSelected
			// fires no action, so the model is not told again. The ButtonGroup keeps only one
			// button selected.
			rb.setSelected(builder == selectedCalc);
			bg.add(rb);
		}
		// Read before removeAllItems, because rebuilding the combo fires intervalChanged, which
		// would overwrite the model's selection with whatever the combo then holds.
		IntervalCalculator selectedInterval = model.getSelectedIntervalCalculator();
		cmbIntervalType.removeAllItems();
		IntervalCalculator[] intervalCalcs = model.getIntervalCalculators();
		for(IntervalCalculator intervalCalc : intervalCalcs) cmbIntervalType.addItem(intervalCalc);
		cmbIntervalType.setSelectedItem(selectedInterval);

		reloadDepts();
		reloadPersons();
	}

	/**
	 * Обрабатывает нажатие на кнопку "Печать"
	 */
	private void actionPrint()
	{
		File tmpFile = null;
		boolean fileCreated = false;
		try {
			// создаём временный файл
			tmpFile = File.createTempFile("npcreport-", ".html");
			FileWriter out = new FileWriter(tmpFile);
			HTMLWriter writer = new HTMLWriter(out);
			writer.write(model.getReport(), model.getSelectedIntervalCalculator());
			writer.close();
			// Set only after close succeeds, so the browser is never opened on a partly written
			// file.
			fileCreated = true;
		}catch(IOException e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Не могу создать временный файл для отчета.", "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
		// передаём файл системе
		if(fileCreated){
			try{
				URI uri = tmpFile.toURI();
				Desktop.getDesktop().browse(uri);
			}catch(MalformedURLException e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, new MessagePanel(e), "Ошибка", JOptionPane.ERROR_MESSAGE);
			}catch(IOException e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, new MessagePanel(e), "Ошибка", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void constructReport()
	{
		// A new TaskPane is built for each run, and the task serves as its exception handler.
		ReportGenerationTask task = new ReportGenerationTask(true, "<html><b>Создается отчет.<br>Подождите пожалуйста..");
		TaskPane pane = new TaskPane(this);
		pane.setExceptionHandler(task);
		pane.launch(task);
	}

	private void intervalCalcChanged()
	{
		// Runs on the model's "interval" notice; without a report there is nothing to regroup, so
		// nothing is started.
		if(model.getReport() != null){
			// Passes false so the existing report is only rendered again with the new interval,
			// without rebuilding it from the persons.
			ReportGenerationTask task = new ReportGenerationTask(false, "<html><b>Пересоздается отчет.<br>Подождите пожалуйста..");
			TaskPane pane = new TaskPane(this);
			pane.setExceptionHandler(task);
			pane.launch(task);
		}
	}

	/**
	 * Задаёт выбранный отдел
	 */
	private void actionSelectedDept()
	{
		Dept dept = (Dept) cmbDepts.getSelectedItem();
		// Called on every item event, including deselection and the combo's rebuild, so the model
		// may also receive a null or a changing department.
		model.setSelectedDept(dept);
	}

	/**
	 * Вызывается при изменении даты "с"
	 */
	private void actionDateFrom()
	{
		model.setDateFrom(fieldFrom.getDate());
	}

	/**
	 * Вызывается при изменении даты "по"
	 */
	private void actionDateTo()
	{
		model.setDateTo(fieldTo.getDate());
	}

	/**
	 * Вызывается при изменении способа рассчета рабочего времени
	 * @param calc выбранный способ расчёта
	 */
	private void workTimeCalcSelected(WorkTimeCalculator calc)
	{
		model.setSelectedWorkTimeCalculator(calc);
	}

	private void intervalChanged()
	{
		IntervalCalculator calc = (IntervalCalculator) cmbIntervalType.getSelectedItem();
		model.setSelectedIntervalCalculator(calc);
	}

	/**
	 * Перечитывает и отображает список отделов
	 */
	private void reloadDepts()
	{
		// The previous selection is kept across removeAllItems and restored. If it is no longer in
		// the list, setSelectedItem leaves the combo's selection as is.
		Dept selectedDept = model.getSelectedDept();
		cmbDepts.removeAllItems();
		for(Dept dept : model.getDepts()) cmbDepts.addItem(dept);
		cmbDepts.setSelectedItem(selectedDept);
	}

	/**
	 * Перечитывает и отображает список сотрудников
	 */
	private void reloadPersons()
	{
		// Both column headers are empty; the checkbox column and the person column explain
		// themselves.
		Vector colNames = new Vector(2);
		colNames.add(""); 
		colNames.add("");

		DefaultTableModel tableModel = (DefaultTableModel) tablePersons.getModel();
		Vector tableData = new Vector();
		List<Person> persons = model.getPersons();
		for(int i = 0; i < persons.size(); i++){
			Vector rowData = new Vector(2);
			// Every person starts ticked, so a fresh report covers the whole list unless the user
			// unticks some.
			rowData.add(Boolean.TRUE);
			rowData.add(persons.get(i));
			tableData.add(rowData);
		}

		// setDataVector recreates the table columns, so the renderers and the editor below must be
		// set again after every reload.
		tableModel.setDataVector(tableData, colNames);

		JTableHeader tableHeader = tablePersons.getTableHeader();
		tableHeader.setReorderingAllowed(false);
		TableColumnModel columnModel = tableHeader.getColumnModel();
		CheckBoxTableCellRenderer renderer = new CheckBoxTableCellRenderer();
		TableColumn column = columnModel.getColumn(0);
		column.setCellRenderer(renderer);
		column.setCellEditor(new CheckBoxCellEditor());
		// Limits the checkbox column to the renderer's preferred width, so the person column takes
		// the rest of the space.
		column.setMaxWidth(renderer.getPreferredSize().width);
		column = columnModel.getColumn(1);
		column.setCellRenderer(new PersonTableCellRenderer());
	}

	/**
	 * Обрабатывает нажатие на кнопку "Экспорт"
	 */
	private void actionExport()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Сохранить отчет в...");
		chooser.setMultiSelectionEnabled(false);
		// Without the accept-all filter, getFileFilter always returns one of the three
		// ExtFileFilters, so the cast below holds.
		chooser.setAcceptAllFileFilterUsed(false);

		// фильтры
		ExtFileFilter htmlFilter = new ExtFileFilter("html", "html-файлы (*.html)");
		ExtFileFilter csvFilter = new ExtFileFilter("csv", "csv-файлы (*.csv)");
		ExtFileFilter xlsFilter = new ExtFileFilter("xls", "xls-файлы (*.xls)");
		chooser.addChoosableFileFilter(htmlFilter);
		chooser.addChoosableFileFilter(csvFilter);
		chooser.addChoosableFileFilter(xlsFilter);

		// обрабатываем запрос на сохранение
		if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){		
			File file = chooser.getSelectedFile();
			ExtFileFilter fileFilter = (ExtFileFilter) chooser.getFileFilter();
			try{
				// The chosen filter's extension is appended when the typed name doesn't end with
				// it; the check is case-insensitive on the name only.
				if(!file.getName().toLowerCase().endsWith(fileFilter.getExtension())){
					file = new File(file.getAbsolutePath() + fileFilter.getExtension());
				}

				if(file.exists()){
					int option = JOptionPane.showConfirmDialog(this,
							"Файл \"" + file + "\" уже существует. Вы хотите переписать его?",
							"Сохранение",
							JOptionPane.YES_NO_OPTION);
					// Any answer other than Yes, including closing the dialog, cancels the export
					// without writing.
					if(option != JOptionPane.YES_OPTION){
						return; // если нет, выходим немедленно
					}
				}

				// пишем в файл
				ReportWriter writer = null;
				// The writer is chosen by the active filter, not by the file name. HTML and CSV
				// get a character writer, while XLS gets a raw byte stream.
				if(htmlFilter.equals(fileFilter)) {
					// HTML
					FileWriter out = new FileWriter(file);
					writer = new HTMLWriter(out);
				}else if(csvFilter.equals(fileFilter)){
					// CSV
					FileWriter out = new FileWriter(file);
					writer = new CSVWriter(out);
				}else if(xlsFilter.equals(fileFilter)){
					// XLS
					FileOutputStream out = new FileOutputStream(file);
					writer = new XLSWriter(out);
				}
				if(writer != null){
					// Every format is written from the same report and the same interval
					// calculator as the on-screen view.
					writer.write(model.getReport(), model.getSelectedIntervalCalculator());
					writer.close();
				}
			}catch(IOException e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, new MessagePanel(e), "Ошибка", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Вызывается при изменении пригодности данных для генерации отчета
	 */
	private void actionReady()
	{
		// The model decides readiness; this only mirrors it on the build button.
		btnConstructReport.setEnabled(model.isReady());
	}
		
	@Override
	public void update(Observable observable, Object value) {
		// Dispatches on the string key the model sends; any other value is ignored. "interval"
		// re-renders an existing report, while the others refresh controls.
		if("ready".equals(value))
			actionReady();
		else if("depts".equals(value))
			reloadDepts();
		else if("persons".equals(value))
			reloadPersons();
		else if("interval".equals(value))
			intervalCalcChanged();
	}

	public void ancestorAdded(AncestorEvent event) {
		// Runs each time the pane is added to a shown hierarchy, so the left panel is reset to a
		// quarter of the width every time.
		setDividerLocation(0.25);
	}

	/**
	 * Required by AncestorListener; moving needs no change to the divider.
	 */
	public void ancestorMoved(AncestorEvent event) {
	}

	/**
	 * Required by AncestorListener; nothing is released on removal.
	 */
	public void ancestorRemoved(AncestorEvent event) {
	}
	
}
