/*
 * A Swing panel that sets up one depository for the project's admin and guard GUI components and
 * writes the result to each component's database. A combo box switches both halves of the panel
 * between two views. One view has a list of GUI components and a box-position table for the
 * selected one. The other has the cell table, the box layout panel and the numeration buttons. The
 * constructor builds the widgets and then fills one table model per GUI component. save() walks
 * the GUI components, opens a Hibernate session per component after asking for credentials, stores
 * the GUI, depositary, box, cell and placement records, and writes the generated ids back as
 * project properties.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.classic.Session;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankCellGUI;
import org.zalranix.npc.core.bank.db.BankDepositary;
import org.zalranix.npc.core.bank.db.BankGUIBox;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.bank.db.logging.CellLog;
import org.zalranix.npc.core.db.logging.BasicLog;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.npcdata.Pos;
import org.zalranix.npc.core.db.npcdata.Rule;

public class DepositoryPane extends JPanel implements ItemListener, ListSelectionListener, ActionListener
{
	/**
	 * Captions of the numeration button; actionPerformed switches between them as numeration mode
	 * is entered and left.
	 */
	private static final String START_NUMERATION = "Начать нумерацию";
	private static final String END_NUMERATION = "Закончить нумерацию";

	/**
	 * Action commands that tell the two buttons apart in actionPerformed.
	 */
	private static final String ACTION_NUMERATION_CANCEL = "NumerationCancel";
	private static final String ACTION_NUMERATION = "Numeration";

	/**
	 * Полное имя класса компоненты администраторского автомата
	 */
	private static final String ADMINGUI_CLASS_NAME = "org.zalranix.npc.components.bank.gui.AdminGui";
	
	/**
	 * Полное имя класса компоненты автомата охранника
	 */
	private static final String GUARDGUI_CLASS_NAME = "org.zalranix.npc.components.bank.gui.GuardGui";
	
	
	/**
	 * Column order is relied on by save(): index 0 is the Boolean availability flag, 1 the box
	 * ProjectComponent, 2 the column value and 3 the row value.
	 */
	private static final Object[] TABLE_BOX_COL_NAMES = new Object[] {"Доступен","Шкаф","Место","Ряд"}; 
	
	
	private static final long serialVersionUID = -8062630373581277064L;

	/**
	 * These strings are both the combo items and the card names in both CardLayouts, so the
	 * selected item names the card to show.
	 */
	private static final String BOX_NUMERATION = "Расположение шкафов";
	private static final String CELL_NUMERATION = "Нумерация ячеек";

	private JList listGUI;

	private JPanel panelChoiceList;

	private JPanel panelCardNumeration;

	private JComboBox cmbCards;

	private BoxPositionTable tblBoxPosition;

	private CellBoxTable tblCellNumeration;

	private BoxLayoutPanel boxLayoutPanel;

	private Project project;

	/**
	 * Keyed by database IP, then by box component id; holds the BankBox records created during the
	 * current save so later GUI components on the same IP link to the same boxes.
	 */
	private Map<String, Map<Integer, BankBox>> bankBoxMap;

	/**
	 * One table model per GUI component id, built in initData; tblBoxPosition is switched between
	 * these models, so edits land directly in the stored model.
	 */
	private Map<Integer, DefaultTableModel> mapBoxPosition;

	private ProjectComponent depositary;

	private JPanel buttonPanel;

	private JButton btnNumeration;
	
	private JButton btnNumerationCancel;

	/**
	 * Set from the method dialog when numeration starts and read when it ends, so the two button
	 * presses share them.
	 */
	private Integer firstValue;

	private ChooseNumerationMethodDialog.NumerationType numerationType;

	/**
	 * initGUI has to run before initData, because initData fills listGUI, boxLayoutPanel and the
	 * models that these widgets display.
	 */
	public DepositoryPane(Project project, ProjectComponent depositary)
	{
		this.project = project;
		this.depositary = depositary;
		mapBoxPosition = new HashMap<Integer, DefaultTableModel>();
		bankBoxMap = new HashMap<String, Map<Integer, BankBox>>();
		initGUI();
		initData();
	}

	private void initData()
	{
		// Admin and guard GUI components are gathered into one collection, and each becomes one
		// list entry with its own model.
		Collection depGuis = Engine.findComponents(project, ADMINGUI_CLASS_NAME);
		depGuis.addAll(Engine.findComponents(project, GUARDGUI_CLASS_NAME));
		Collection boxes = Engine.getBoxes(depositary);
		boxLayoutPanel.setBoxes(boxes);

		for (Iterator iterator = depGuis.iterator(); iterator.hasNext();)
		{
			ProjectComponent depGui = (ProjectComponent) iterator.next();
			((DefaultListModel) listGUI.getModel()).addElement(depGui);
			// Each GUI component gets its own model, so availability and position are edited
			// separately per component; every row starts unavailable at column 0, row 0.
			DefaultTableModel model = new DefaultTableModel(TABLE_BOX_COL_NAMES,
					0);

			for (Iterator iter = boxes.iterator(); iter.hasNext();)
			{
				ProjectComponent box = (ProjectComponent) iter.next();
				model.addRow(new Object[]
				{ Boolean.valueOf(false), box, Integer.valueOf(0),
						Integer.valueOf(0) });
			}
			mapBoxPosition.put(depGui.getComponentId(), model);
		}
	}

	private void initGUI()
	{
		boxLayoutPanel = new BoxLayoutPanel();
		boxLayoutPanel.addItemListener(this);
		
		DefaultListModel listGUIModel = new DefaultListModel();
		listGUI = new JList(listGUIModel);
		listGUI.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listGUI.addListSelectionListener(this);
		JScrollPane listGuiPane = new JScrollPane(listGUI);

		tblBoxPosition = new BoxPositionTable();
		tblCellNumeration = new CellBoxTable();
		buttonPanel = new JPanel();
		btnNumeration = new JButton(START_NUMERATION);
		btnNumeration.setActionCommand(ACTION_NUMERATION);
		btnNumeration.addActionListener(this); 
		btnNumerationCancel = new JButton("Отмена");
		btnNumerationCancel.setActionCommand(ACTION_NUMERATION_CANCEL);
		btnNumerationCancel.addActionListener(this);
		buttonPanel.add(btnNumeration);
		buttonPanel.add(btnNumerationCancel);
		panelChoiceList = new JPanel();
		panelCardNumeration = new JPanel();

		String[] cmbItems =
		{ BOX_NUMERATION, CELL_NUMERATION };

		cmbCards = new JComboBox(cmbItems);
		cmbCards.addItemListener(this);

		JPanel cellNumeration = new JPanel(new BorderLayout());
		JPanel cellNumerationUpperPane = new JPanel(new GridLayout(2, 1));
		cellNumerationUpperPane.add(new JScrollPane(tblCellNumeration));
		cellNumerationUpperPane.add(new JScrollPane(boxLayoutPanel));
		cellNumeration.add(cellNumerationUpperPane, BorderLayout.CENTER);
		cellNumeration.add(buttonPanel, BorderLayout.SOUTH);

		// Left column: the card panel with the GUI list or a placeholder. Right column: the
		// box-position table or the cell numeration view.
		panelChoiceList.setLayout(new CardLayout());
		panelChoiceList.add(listGuiPane, BOX_NUMERATION);
		panelChoiceList.add(new JLabel("Emptity"), CELL_NUMERATION);

		panelCardNumeration.setLayout(new CardLayout());
		panelCardNumeration.add(new JScrollPane(tblBoxPosition),
				BOX_NUMERATION);
		panelCardNumeration.add(cellNumeration, CELL_NUMERATION);

		setLayout(new GridBagLayout());
		// The combo sits at the top left, the choice list fills the rest of column 0 vertically,
		// and the card panel spans both rows of column 1 and takes all extra width.
		add(cmbCards, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(panelChoiceList, new GridBagConstraints(0, 1, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		add(panelCardNumeration, new GridBagConstraints(1, 0, 1, 2, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * The pane's text form is the depositary's local name.
	 */
	public String toString()
	{
		return depositary.getLocalName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// JComboBox fires a DESELECTED event for the old item and then a SELECTED event for the
		// new one. Both show a card, and the later event leaves the new item's card visible in
		// both panels.
		if (cmbCards.equals(e.getSource()))
		{
			CardLayout cardLayout = (CardLayout) panelChoiceList.getLayout();
			cardLayout.show(panelChoiceList, (String) e.getItem());
			cardLayout = (CardLayout) panelCardNumeration.getLayout();
			cardLayout.show(panelCardNumeration, (String) e.getItem());
		}
		else if(boxLayoutPanel.equals(e.getSource()))
		{
			// Items from boxLayoutPanel are box components, and the cell table is switched to the
			// chosen box.
			ProjectComponent box = (ProjectComponent) e.getItem();
			tblCellNumeration.setBox(box);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		Object source = e.getSource();
		// The selected entry's model replaces the table's model, so no data is copied between the
		// list and the table.
		if (source.equals(listGUI))
		{
			ProjectComponent selectedValue = (ProjectComponent)listGUI.getSelectedValue();
			tblBoxPosition.setModel(mapBoxPosition.get(selectedValue.getComponentId()));
		}
	}

	/**
	 * The depositary structure is persisted for each GUI component in list order. Each iteration
	 * opens a session, saves the GUI record, creates the depositary, boxes and cells the first
	 * time an IP is seen, saves the checked box placements, and then commits and closes.
	 */
	public void save()
	{
		String ip = "";
		String dbLogin = "";
		String dbPassword = "";
		Session session = null;
		Transaction transaction = null;
		DefaultListModel listGUIModel = (DefaultListModel) listGUI.getModel();
		// Clearing the map makes every save create a new depositary, boxes and cells for each IP.
		bankBoxMap.clear();
		for (int i = 0; i < listGUIModel.getSize(); i++)
		{
			String title;
			ProjectComponent depGui = (ProjectComponent) listGUIModel.get(i);
			String newIp = depGui.getInstance().getIP();
			// The loop repeats until a session is open and a transaction has begun. The previous
			// component's session is closed at the end of its iteration, so !session.isOpen()
			// forces a new session for each component.
			while (transaction == null || session == null || !session.isOpen())
			{
				//Если открытой сессии нет или IP данного узла не равен предыдущему
				if (!(newIp.equals(ip) || newIp.equals("")) || session == null)
				{
					ip = newIp;
					
					//Открываем диалог для ввода имени и пароля входа в БД
					title = "Введите логин и пароль для БД:" + ip;
					// The dialog is parented to whichever Dialog or Frame contains this pane, or
					// to no owner if the pane has none.
					Window owner = SwingUtilities.getWindowAncestor(this);
					LoginDialog loginDialog;
					if(owner instanceof Dialog)
						loginDialog = new LoginDialog((Dialog)owner, title);
					else if(owner instanceof Frame)
						loginDialog = new LoginDialog((Frame)owner, title);
					else 
						loginDialog = new LoginDialog((Frame)null, title);

					loginDialog.setLocationRelativeTo(null);
					loginDialog.setVisible(true);
					// The credentials are read as soon as setVisible returns.
					dbLogin = loginDialog.getLogin();
					dbPassword = loginDialog.getPassword();
					
				}
				try
				{
					session = createSession(dbLogin, dbPassword, ip);
					transaction = session.beginTransaction();
				} catch (HibernateException e)
				{//exceptionJoinPoint:pca(e)
					e.printStackTrace();
					// Setting session to null makes the next loop pass prompt again, so a wrong
					// password is asked for again instead of reused.
					session = null;
					//Выдаем сообщение о неправильном имени пользователя или пароле
					String message = "Неверное имя пользователя или пароль.\n Повторите попытку.";
					JOptionPane.showMessageDialog(this, message,
							"Ошибка авторизации", JOptionPane.ERROR_MESSAGE);
				}
			}
			// The GUI record is saved before its id is read, and that id is stored on the
			// component as the GuiID property.
			BankCellGUI cellGUI = new BankCellGUI();
			session.save(cellGUI);
			
			Property property = PropertyFactory.create("GuiID");
			property.setValue(cellGUI.getId());
			depGui.addProperty(property);
			Map<Integer, BankBox> map;
			// Depositary, boxes and cells are created once per IP; later GUI components on the
			// same IP reuse the BankBox objects in bankBoxMap. The map is cleared at the start of
			// each save, so every save creates them again.
			if (bankBoxMap.get(ip) == null)
			{
				map = new HashMap<Integer, BankBox>();
				bankBoxMap.put(ip, map);
				BankDepositary depositary = new BankDepositary();
				session.save(depositary);
				Collection boxes = boxLayoutPanel.getBoxes();
				for (Iterator iter = boxes.iterator(); iter.hasNext();)
				{
					ProjectComponent box = (ProjectComponent) iter.next();
					BankBox bankBox = new BankBox();
					bankBox.setType(Engine.getBoxType(box));
					bankBox.setDep(depositary);
					session.save(bankBox);
					map.put(box.getComponentId(), bankBox);
					// Cells are indexed from 1 to the box size, and the index is padded to two
					// digits for property keys. Index 7 reads CellNum07 and writes CellDbId07;
					// index 12 uses CellNum12 and CellDbId12. The CellNum value is parsed as the
					// cell's number.
					for (int cellIndex = 1; cellIndex <= Engine.getBoxSize(box); cellIndex++)
					{
						String number = "";
						if(cellIndex < 10)
							number += "0";
						number += cellIndex;
						Property propCellNum = (Property) box.getProperties().get("CellNum"+number);
						BankCell cell = new BankCell();
						Integer value = new Integer(propCellNum.getValue().toString());
						cell.setCellNum(value);
						cell.setBox(bankBox);
						cell.setPosition(cellIndex);
						session.save(cell);
						Property propDBId = PropertyFactory.create("CellDbId"+number);
						propDBId.setValue(cell.getId());
						box.addProperty(propDBId);
					}
				}
			}

			// Only rows whose availability flag is TRUE become BankGUIBox records. Each links this
			// GUI to the BankBox created for this IP, with column from index 2 and row from index
			// 3.
			DefaultTableModel model = mapBoxPosition.get(depGui
					.getComponentId());
			for (Iterator iterator = model.getDataVector().iterator(); iterator
					.hasNext();)
			{
				Vector v = (Vector) iterator.next();
				if(Boolean.TRUE.equals(v.get(0)))
				{
					BankGUIBox bankGUIBox = new BankGUIBox();
					bankGUIBox.setGui(cellGUI);
					bankGUIBox.setCol((Integer) v.get(2));
					bankGUIBox.setRow((Integer) v.get(3));
					int componentId = ((ProjectComponent)v.get(1)).getComponentId();
					bankGUIBox.setBox(bankBoxMap.get(ip).get(componentId));
					
					session.save(bankGUIBox);
				}
			}
			// Each component commits and closes its own session. Records for one IP are therefore
			// spread over the sessions of all components on that IP.
			session.getTransaction().commit();
			session.close();
		}
	}
	
	/**
	 * Each call builds a new configuration and session factory for the HSQLDB server at ip with
	 * database npc. The bank and person entity classes listed here are registered with it.
	 */
	private Session createSession(String dbLogin, String dbPassword, String ip) throws HibernateException
	{
		AnnotationConfiguration config = new AnnotationConfiguration();

		// configure and initialize
		config.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect");		
		config.setProperty("hibernate.connection.username", dbLogin);
		config.setProperty("hibernate.connection.password", dbPassword);
		config.setProperty("hibernate.connection.url", "jdbc:hsqldb:hsql://" + ip + "/npc");
		config.setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbcDriver");
		config.setProperty("hibernate.show_sql", "false");
		config.addAnnotatedClass(BankBox.class);
		config.addAnnotatedClass(BankCell.class);
		config.addAnnotatedClass(BankCellGUI.class);
		config.addAnnotatedClass(BankDepositary.class);
		config.addAnnotatedClass(BankGUIBox.class);
		config.addAnnotatedClass(BankPersonCell.class);
		
		config.addAnnotatedClass(Person.class);
		config.addAnnotatedClass(Photo.class);
		config.addAnnotatedClass(Passport.class);
		config.addAnnotatedClass(Card.class);
		config.addAnnotatedClass(Group.class);
		config.addAnnotatedClass(Rule.class);
		config.addAnnotatedClass(Job.class);
		config.addAnnotatedClass(Dept.class);
		config.addAnnotatedClass(Pos.class);
		config.addAnnotatedClass(Interval.class);
		config.addAnnotatedClass(BasicLog.class);
		config.addAnnotatedClass(CellLog.class);
		config.addAnnotatedClass(DayTypeOfYear.class);
		SessionFactory sessionFactory = config.buildSessionFactory();
		// create
		Session session = sessionFactory.openSession();
		return session;
	}

	/**
	 * The numeration button works in two presses. The first asks the dialog for the first number
	 * and the method, changes the caption and turns numeration mode on. The second applies the
	 * numbering, restores the caption and turns the mode off. Cancel restores the caption and
	 * leaves the mode without numbering.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(ACTION_NUMERATION.equals(e.getActionCommand()))
		{
			boxLayoutPanel.clearSelection();
			boolean numeration = boxLayoutPanel.isNumeration();
			if(!numeration)
			{
				ChooseNumerationMethodDialog chooseNumerationMethodDialog = new ChooseNumerationMethodDialog();
				chooseNumerationMethodDialog.setVisible(true);
				// If the dialog is not confirmed, the method returns before the caption or mode
				// changes; only the selection has been cleared.
				if(!chooseNumerationMethodDialog.isConfirmed())
					return;
				firstValue = chooseNumerationMethodDialog.getFirstNumber();
				numerationType = chooseNumerationMethodDialog.getNumerationType();
				btnNumeration.setText(END_NUMERATION);
			}
			else
			{
				btnNumeration.setText(START_NUMERATION);
				startNumeration();
			}
			// The marks are cleared before the mode flips, so the next round starts with no marks
			// from the previous one.
			boxLayoutPanel.clearNumeration();
			boxLayoutPanel.setNumeration(!numeration);
		}
		else if(ACTION_NUMERATION_CANCEL.equals(e.getActionCommand()))
		{
			btnNumeration.setText(START_NUMERATION);
			boxLayoutPanel.clearSelection();
			boxLayoutPanel.setNumeration(false);
			boxLayoutPanel.clearNumeration();
		}
		
	}

	/**
	 * Uses the first number and method stored at the first press; this runs only while numeration
	 * mode is on.
	 */
	private void startNumeration()
	{
		boxLayoutPanel.startNumeration(firstValue, numerationType);
	}
	
}
