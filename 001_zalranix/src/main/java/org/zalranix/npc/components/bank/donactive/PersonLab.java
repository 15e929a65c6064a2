/*
 * Builds a Swing person editor with a person list on the left, a six-tab editor on the right and a
 * row of action buttons below. Each tab has its own model, engine and panel, and they are wired as
 * observers of one shared PersonModel, so a change of the selected person reaches every tab and
 * this class. init must run before any other method, because it creates every engine and panel
 * that the others use. It checks the database, starts the webcam, builds the parts with person
 * first, and only then lays out the GUI. Save validates every tab before any tab writes, and stop
 * releases the webcam that init opened.
 */
package org.zalranix.npc.components.bank.donactive;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.hibernate.exception.JDBCConnectionException;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.editor.BankCellModel;
import org.zalranix.npc.core.bank.editor.BankCellStatusListener;
import org.zalranix.npc.core.bank.editor.BankDBManager;
import org.zalranix.npc.core.bank.editor.BankFindEngine;
import org.zalranix.npc.core.bank.editor.BankFindPanel;
import org.zalranix.npc.core.bank.editor.BankGroupEngine;
import org.zalranix.npc.core.bank.editor.BankGroupModel;
import org.zalranix.npc.core.bank.editor.BankGroupPanel;
import org.zalranix.npc.core.bank.editor.BankPersonCellEngine;
import org.zalranix.npc.core.bank.editor.BankPersonCellModel;
import org.zalranix.npc.core.bank.editor.BankPersonCellPanel;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.dbadmin.editor.CardEngine;
import org.zalranix.npc.core.dbadmin.editor.CardModel;
import org.zalranix.npc.core.dbadmin.editor.CardPanel;
import org.zalranix.npc.core.dbadmin.editor.DBManager;
import org.zalranix.npc.core.dbadmin.editor.PassportEngine;
import org.zalranix.npc.core.dbadmin.editor.PassportModel;
import org.zalranix.npc.core.dbadmin.editor.PassportPanel;
import org.zalranix.npc.core.dbadmin.editor.PersonEngine;
import org.zalranix.npc.core.dbadmin.editor.PersonFioPanel;
import org.zalranix.npc.core.dbadmin.editor.PersonListPanel;
import org.zalranix.npc.core.dbadmin.editor.PersonModel;
import org.zalranix.npc.core.dbadmin.editor.PhotoEngine;
import org.zalranix.npc.core.dbadmin.editor.PhotoModel;
import org.zalranix.npc.core.dbadmin.editor.PhotoPanel;
import org.zalranix.npc.core.dbadmin.ui.PersonEditorTabbedPane;
import org.zalranix.npc.core.dbadmin.ui.PersonEditorTabbedPaneUI;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.util.webcam.WebCam;
import org.zalranix.npc.util.webcam.WebCamEngine;

public class PersonLab extends PersonLabHelper implements ActionListener, Observer {

	private static final long serialVersionUID = 6341977872097333593L;

	/**
	 * Action command strings that link each button in createButtonPanel to its branch in
	 * actionPerformed; a button and its branch must use the same constant.
	 */
	private static final String ACTION_SELECT_ALL = "SELECTALL";

	private static final String ACTION_ADD = "ADD";

	private static final String ACTION_REMOVE = "REM";

	private static final String ACTION_SEARCH = "SEARCH";

	private static final String ACTION_SAVE = "SAVE";

	private static final String ACTION_CANCEL = "CANCEL";

	/**
	 * Captions for the six editor tabs, added in this order by getPersonEditorPanel.
	 */
	private static final String TAB_TITLE_PERSON = "Пользователь";

	private static final String TAB_TITLE_PHOTO = "Фотография";

	private static final String TAB_TITLE_PASSPORT = "Паспорт";

	private static final String TAB_TITLE_CARD = "Карты доступа";

	private static final String TAB_TITLE_GROUP = "Группы";

	private static final String TAB_TITLE_CELL = "Ячейка";

	/**
	 * Button captions; createButtonPanel pairs each caption with the matching action command.
	 */
	private static final String BUTTON_FIND_TEXT = "Поиск";

	private static final String BUTTON_REM_TEXT = "Удалить";

	private static final String BUTTON_ADD_TEXT = "Добавить";

	private static final String BUTTON_ALL_TEXT = "Все";

	private static final String BUTTON_SAVE_TEXT = "Сохранить";

	private static final String BUTTON_CANCEL_TEXT = "Отмена";

	// ---------------------------------
	// ----частные поля класса
	// ---------------------------------
	private PersonEngine personEngine;

	private PersonFioPanel personFioPanel;

	private PersonListPanel personList;

	private PersonModel personModel;

	private CardEngine cardEngine;

	private CardPanel cardPanel;

	private CardModel cardModel;

	private BankCellModel bankCellModel;

	private BankPersonCellPanel bankPersonCellPanel;

	private BankPersonCellModel bankPersonCellModel;

	private BankPersonCellEngine bankPersonCellEngine;

	private BankGroupPanel groupPanel;

	private BankGroupModel groupModel;

	private BankGroupEngine groupEngine;

	private PassportPanel passportPanel;

	private PassportModel passportModel;

	private PassportEngine passportEngine;

	private PhotoPanel photoPanel;

	private JButton btnRem;

	private JButton btnSave;

	private JButton btnCancel;

	private JButton btnSelectAll;

	private JButton btnAdd;

	private JButton btnSearch;

	/**
	 * One camera instance shared by the photo engine, the photo panel's observer registration and
	 * stop, which shuts it down.
	 */
	private WebCam webCam;

	/**
	 * Built straight from the database service rather than from the DBManager used by the tab
	 * engines; it serves the select-all, search and cell-listener paths.
	 */
	private BankFindEngine findEngine;

	public PersonLab() {
	}

	// ---------------------------------
	// ----методы класса NPCAbstractComponent
	// ---------------------------------

	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// The panel's position and size come from the inherited geometry getters, and initGui
		// reads the width again to place the split divider.
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setLocation(getPositionX().intValue(), getPositionY()
				.intValue());
		mainPanel.setSize(getSizeWidth().intValue(),
				getSizeHeight().intValue());

		mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2,
				2, 2, 2)));

		DBSerivceContainer dbService = getDBService();
		// Initialisation stops here if the database is unavailable, before the webcam is started
		// and before any engine or panel is built.
		if (!dbService.isAvailable())
			throw new WrongCurrentServiceStatus("db connection not available");

		// The device is initialised and the camera started, then paused at once, so it exists for
		// the photo engine but is not running until something resumes it.
		WebCamEngine.InitWebCamDevice();
		webCam = new WebCam();
		webCam.Start();
		webCam.Pause();

		DBManager dbManager = new BankDBManager(dbService, dbServiceLinkName);

		// Person must come first because every later init method hands personModel to its engine
		// or registers observers on it. Photo needs webCam, which is set just above. initGui must
		// follow all of them because it places the panels they create.
		initPerson(dbManager);
		initCard(dbManager);
		initCell(dbManager);
		initGroup(dbManager);
		initPassport(dbManager);
		initPhoto(dbManager);
		initFind(dbService);
		initGui();
		super.init();
	}

	private void initFind(DBSerivceContainer dbService) {
		// Uses dbServiceLinkName, the same link name that init passes to BankDBManager.
		findEngine = new BankFindEngine(dbService, dbServiceLinkName);
	}

	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Undoes init's camera setup in reverse order: the camera stops first, then the device is
		// released, and then the inherited stop runs.
		webCam.Stop();
		WebCamEngine.DeInitWebCamDevice();
		super.stop();
	}

	private void initPhoto(DBManager dbManager) {
		PhotoModel photoModel = new PhotoModel();
		PhotoEngine photoEngine = new PhotoEngine(dbManager, photoModel,
				personModel, webCam);
		photoPanel = new PhotoPanel(photoEngine);

		// The photo panel observes three sources: its own model, person selection changes and new
		// frames from the camera.
		photoModel.addObserver(photoPanel);
		personModel.addObserver(photoEngine);
		personModel.addObserver(photoPanel);
		webCam.addObserver(photoPanel);
	}

	private void initPassport(DBManager dbManager) {
		passportModel = new PassportModel();

		passportEngine = new PassportEngine(dbManager, passportModel,
				personModel);
		passportPanel = new PassportPanel(passportEngine);

		personModel.addObserver(passportEngine);
		personModel.addObserver(passportPanel);
		passportModel.addObserver(passportPanel);
	}

	private void initGroup(DBManager dbManager) {
		groupModel = new BankGroupModel();
		groupEngine = new BankGroupEngine(dbManager, groupModel, personModel);
		groupPanel = new BankGroupPanel(groupEngine);

		personModel.addObserver(groupEngine);
		groupModel.addObserver(groupPanel);
	}

	private void initCell(DBManager dbManager) {
		bankCellModel = new BankCellModel();

		bankPersonCellModel = new BankPersonCellModel();
		// The engine receives both the person-cell model and the general cell model, and the panel
		// observes both, so a change to either one refreshes the cell tab.
		bankPersonCellEngine = new BankPersonCellEngine(dbManager,
				bankPersonCellModel, bankCellModel, personModel);

		bankPersonCellPanel = new BankPersonCellPanel(bankPersonCellEngine);

		personModel.addObserver(bankPersonCellEngine);
		bankPersonCellModel.addObserver(bankPersonCellPanel);
		bankCellModel.addObserver(bankPersonCellPanel);
		personModel.addObserver(bankPersonCellEngine);
	}

	private void initCard(DBManager dbManager) {
		cardModel = new CardModel();
		cardEngine = new CardEngine(dbManager, cardModel, personModel);
		cardPanel = new CardPanel(cardEngine, null);
		// Passes the reader fields as they stand at init time. linkOutReader only stores the
		// fields and never calls setReader, so a link made after init does not reach the card
		// panel through this class.
		cardPanel.setReader(reader, readerLinkName);

		personModel.addObserver(cardEngine);
		personModel.addObserver(cardPanel);
		cardModel.addObserver(cardPanel);
	}

	private void initPerson(DBManager dbManager) {
		personModel = new PersonModel();
		personEngine = new PersonEngine(dbManager, personModel);
		personList = new PersonListPanel(personEngine, personModel);
		personFioPanel = new PersonFioPanel(personEngine);

		// This class registers first, so its update, which enables the buttons, is wired up
		// alongside the FIO and list panels.
		personModel.addObserver(this);
		personModel.addObserver(personFioPanel);
		personModel.addObserver(personList);
	}

	protected DBSerivceContainer getDBService() {
		return dbService;
	}

	// ---------------------------------
	// ----методы необходимые для корректной инициализации графических
	// компонентов
	// ---------------------------------
	private void initGui() {
		// Clearing first keeps a repeated call from stacking a second split pane and button row
		// onto mainPanel.
		mainPanel.removeAll();

		JPanel personEditorPanel = getPersonEditorPanel();
		JPanel listPanel = getPersonListPanel();

		JSplitPane splitPane = new JSplitPane();
		splitPane.setRightComponent(personEditorPanel);
		splitPane.setLeftComponent(listPanel);
		// Gives the list 40% of the configured width. For example, a width of 1000 gives 1000 /
		// 2.5 = 400 pixels for the list.
		splitPane.setDividerLocation((int) (getSizeWidth() / 2.5));

		mainPanel.add(splitPane, BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel getPersonListPanel() {
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(personList, BorderLayout.CENTER);
		return listPanel;
	}

	private JPanel getPersonEditorPanel() {
		JPanel personEditorPanel = new JPanel(new BorderLayout());

		// The tab order here sets the order that users see. It differs from the save order in
		// actionSave, which writes the cell tab before the group tab.
		JTabbedPane tabbedPanel = new PersonEditorTabbedPane();
		tabbedPanel.setUI(new PersonEditorTabbedPaneUI());
		tabbedPanel.add(TAB_TITLE_PERSON, personFioPanel);
		tabbedPanel.add(TAB_TITLE_PHOTO, photoPanel);
		tabbedPanel.add(TAB_TITLE_PASSPORT, passportPanel);
		tabbedPanel.add(TAB_TITLE_CARD, cardPanel);
		tabbedPanel.add(TAB_TITLE_GROUP, groupPanel);
		tabbedPanel.add(TAB_TITLE_CELL, bankPersonCellPanel);
		personEditorPanel.add(tabbedPanel, BorderLayout.CENTER);
		return personEditorPanel;
	}

	private JPanel createButtonPanel() {
		btnSave = new JButton(BUTTON_SAVE_TEXT);
		btnCancel = new JButton(BUTTON_CANCEL_TEXT);

		btnSelectAll = new JButton(BUTTON_ALL_TEXT);
		btnAdd = new JButton(BUTTON_ADD_TEXT);
		btnRem = new JButton(BUTTON_REM_TEXT);
		btnSearch = new JButton(BUTTON_FIND_TEXT);

		btnSelectAll.setActionCommand(ACTION_SELECT_ALL);
		btnAdd.setActionCommand(ACTION_ADD);
		btnRem.setActionCommand(ACTION_REMOVE);
		btnSearch.setActionCommand(ACTION_SEARCH);
		btnSave.setActionCommand(ACTION_SAVE);
		btnCancel.setActionCommand(ACTION_CANCEL);

		// Both groups start disabled: Save and Cancel until a person is selected, and Remove until
		// the selected person has a database id. update switches them on later.
		btnRem.setEnabled(false);
		setEnabled(false);

		btnRem.addActionListener(this);
		btnAdd.addActionListener(this);
		btnSelectAll.addActionListener(this);
		btnSearch.addActionListener(this);
		btnSave.addActionListener(this);
		btnCancel.addActionListener(this);

		// The shared helper is given all six buttons so they share common sizing before they are
		// laid out.
		UI.alignComponents(new JComponent[] { btnSave, btnCancel,
				btnSelectAll, btnAdd, btnRem, btnSearch });

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		// All six buttons sit in one grid row. The 90-pixel left inset on Add, in column 2,
		// separates the list buttons from the editing buttons. Save is the only button with
		// weightx 1.0, so it absorbs extra width, and its EAST anchor pushes Save and Cancel to
		// the right edge.
		buttonPanel.add(btnSelectAll, new GridBagConstraints(0, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
		buttonPanel.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));
		buttonPanel.add(btnAdd, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						90, 5, 5), 0, 0));
		buttonPanel.add(btnRem, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		buttonPanel.add(btnSave, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		buttonPanel.add(btnCancel, new GridBagConstraints(5, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 2), 0, 0));
		return buttonPanel;
	}

	// ---------------------------------
	// ----методы обработки событий ActionListener
	// ---------------------------------
	public void actionPerformed(ActionEvent e) {
		// Commands that match none of the six constants are ignored.
		String actionCmd = e.getActionCommand();
		if (ACTION_SAVE.equals(actionCmd)) {
			actionSave();
		} else if (ACTION_CANCEL.equals(actionCmd)) {
			actionCancel();
		} else if (ACTION_SELECT_ALL.equals(actionCmd)) {
			actionFindAll();
		} else if (ACTION_ADD.equals(actionCmd)) {
			actionCreatePerson();
		} else if (ACTION_REMOVE.equals(actionCmd)) {
			actionRemovePerson();
		} else if (ACTION_SEARCH.equals(actionCmd)) {
			actionFindPerson();
		}
	}

	private void actionSave() {
		// Collects validation messages from five tabs into the collection that the FIO panel
		// returns, so that collection must accept addAll. The photo tab is not checked.
		Collection wrongFields = personFioPanel.check();
		wrongFields.addAll(passportPanel.check());
		wrongFields.addAll(cardPanel.check());
		wrongFields.addAll(groupPanel.check());
		wrongFields.addAll(bankPersonCellPanel.check());

		// Nothing is saved unless every check passes, so a failure in one tab leaves all tabs
		// unwritten.
		if (wrongFields.isEmpty()) {
			// The selected person is never null here, because update disables Save whenever the
			// selection is null. The new-person flag is read before any save runs, so the log
			// reflects the state when Save was pressed.
			Person person = (Person) personModel.getSelectedItem();
			boolean isNewPerson = person.getId() == null;

			// Each tab writes its own data in this fixed order, starting with the FIO panel.
			personFioPanel.save();
			photoPanel.save();
			passportPanel.save();
			cardPanel.save();
			bankPersonCellPanel.save();
			groupPanel.save();

			if (isNewPerson) {
				log("Зарегистрирована персона " + person);
			} else {
				log("Изменена информация о персоне " + person);
			}
			// After a successful save, the same engine call that the Cancel button uses is run to
			// leave edit mode.
			personEngine.actionCancel();
		} else {
			JOptionPane.showMessageDialog(null,
					generateErrorMessage(wrongFields), "Внимание!",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	private String generateErrorMessage(Collection<String> wrongFields) {
		// Swing renders a message as HTML when it starts with <html>. Two fields "A" and "B"
		// produce <html><div>…</div><ul><li>A<li>B</ul></html>, a bulleted list under the heading.
		StringBuffer errorHTML = new StringBuffer();
		errorHTML.append("<html>");
		errorHTML
				.append("<div>Некорректно введены или отсутствуют следующие данные:</div>");
		errorHTML.append("<ul>");
		for (String wrongData : wrongFields) {
			errorHTML.append("<li>");
			errorHTML.append(wrongData);
		}
		errorHTML.append("</ul>");
		errorHTML.append("</html>");
		return errorHTML.toString();
	}

	private void actionCancel() {
		personEngine.actionCancel();
	}

	private void actionRemovePerson() {
		Object[] options = { "Да", "Нет" };
		// showOptionDialog returns the index of the chosen button. "Да" is index 0, which equals
		// YES_OPTION. "Нет" returns 1, and closing the window returns CLOSED_OPTION, so in both of
		// those cases nothing is removed.
		int option = JOptionPane.showOptionDialog(null,
				"Вы действительно хотите удалить\n"
						+ "эту персону?",
				"Подтверждение", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		if (option == JOptionPane.YES_OPTION) {
			// The person and the selected cell are captured before the removal, so the cell check
			// and the log use what was selected when the user confirmed.
			Person person = (Person) personModel.getSelectedItem();
			BankCell selectedBankCell = (BankCell) bankCellModel
					.getSelectedItem();

			personEngine.actionRemovePerson();
			// The cell that was selected before the removal is re-checked once the person is
			// removed.
			bankPersonCellEngine.checkBankCell(selectedBankCell);

			log("Удалена персона " + person);
		}
	}

	private void actionCreatePerson() {
		personEngine.actionCreatePerson();
	}

	private void actionFindAll() {
		try {
			// A lost database connection during the full listing is shown to the user as a message
			// instead of propagating. The search path below has no such handler.
			Map persons = findEngine.findAllPersons();
			personEngine.actionSelectPersons(persons);
		} catch (JDBCConnectionException e) {
			JOptionPane.showMessageDialog(null,
					"Отсутствует связь с базой данных");
		}
	}

	private void actionFindPerson() {
		BankFindPanel findPanel = new BankFindPanel();

		// showDialog returns false when the user does not confirm, and then no search runs and the
		// list is unchanged.
		if (findPanel.showDialog(mainPanel)) {
			String lastName = findPanel.getLastName();
			String firstName = findPanel.getFirstName();
			String secondName = findPanel.getSecondName();

			String contractNumber = findPanel.getContractNumber();
			Integer cellNumber = findPanel.getCellNumber();
			// All five criteria come straight from the dialog; the cell number is an Integer, so
			// it may be null.
			Map persons = findEngine.actionFindPersons(lastName, firstName,
					secondName, contractNumber, cellNumber);
			personEngine.actionSelectPersons(persons);
		}
	}

	// ---------------------------------
	// ----методы обработки событий Observer
	// ---------------------------------
	public void update(Observable obs, Object arg) {
		// Only the selection-change notification is handled, and every other argument from any
		// observed model is ignored. The cast assumes this class observes only PersonModel for
		// that event, which is how initPerson registers it.
		if ("SELECTED PERSON UPDATED EVENT".equals(arg)) {
			Person person = (Person) ((PersonModel) obs).getSelectedItem();

			// Save and Cancel need any selected person, while Remove also needs a database id. A
			// person that was just created and has no id yet therefore cannot be removed.
			setEnabled(person != null);
			btnRem.setEnabled(person != null && person.getId() != null);
		}
	}

	// ---------------------------------
	// ----частные методы+
	// ---------------------------------
	private void setEnabled(boolean enable) {
		// Affects only the Save and Cancel buttons, not the component itself or the other buttons.
		btnSave.setEnabled(enable);
		btnCancel.setEnabled(enable);
	}

	protected void changeStatus(long cellDbId) {
		// Selects the bank cell whose database id matches in the cell engine, which then updates
		// the cell tab through its models.
		bankPersonCellEngine.selectBankCellByDbId(cellDbId);
	}

	// ---------------------------------
	// ----публичные методы+
	// ---------------------------------
	public void addBankCellStatusListener(Long cellGuiDbId,
			BankCellStatusListener bankCellStatusListener) {
		// Needs init to have run, because findEngine and bankPersonCellEngine are created there.
		// The id is recorded for searches, the listener is added, and then the cell engine checks
		// the cells for that id so the new listener receives the current state.
		findEngine.addCellGuiDbId(cellGuiDbId);
		bankPersonCellEngine.addBankCellStatusListener(bankCellStatusListener);
		bankPersonCellEngine.checkBankCells(cellGuiDbId);
	}

	public void onReader(String linkName, Long cardCode)
			throws ComponentInvocationException, RemoteInvocationException {
		// Card reads are passed on to the card panel; like the other delegating methods, this
		// needs init to have created cardPanel.
		cardPanel.onReader(linkName, cardCode);
	}

	public void linkOutReader(Reader reader, String readerLinkName) {
		// Only stores the reader and its link name. initCard reads them, so this must be called
		// before init for the card panel to get the reader.
		this.reader = reader;
		this.readerLinkName = readerLinkName;
	}

}
