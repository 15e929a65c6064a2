/*
 * Provides a Swing administration screen for a person database, made up of per-topic model, engine
 * and panel trios (person, card, passport, photo, person groups, groups, rules). Each trio is
 * wired through java.util.Observer links. start() opens the webcam, checks the database service
 * and builds every trio around one shared PersonModel, so that a change of selected person reaches
 * each dependent engine and panel. It then lays the panels out in nested tabs. Buttons are routed
 * through actionPerformed to PersonEngine and FindEngine, and card codes from onReader or setValue
 * go to the card panel. init() must run before start() because initGui fills mainPanel,
 * linkOutReader() must come before start() to reach the card panel, and stop() releases the webcam
 * that start() opened.
 */
package org.zalranix.npc.components.ass.admin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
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
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.dbadmin.editor.AdminDBManager;
import org.zalranix.npc.core.dbadmin.editor.CardEngine;
import org.zalranix.npc.core.dbadmin.editor.CardModel;
import org.zalranix.npc.core.dbadmin.editor.CardPanel;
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
import org.zalranix.npc.core.dbadmin.editor.find.FindEngine;
import org.zalranix.npc.core.dbadmin.editor.find.FindPanel;
import org.zalranix.npc.core.dbadmin.editor.group.GroupEngine;
import org.zalranix.npc.core.dbadmin.editor.group.GroupModel;
import org.zalranix.npc.core.dbadmin.editor.group.GroupPanel;
import org.zalranix.npc.core.dbadmin.editor.persongroup.PersonGroupEngine;
import org.zalranix.npc.core.dbadmin.editor.persongroup.PersonGroupModel;
import org.zalranix.npc.core.dbadmin.editor.persongroup.PersonGroupPanel;
import org.zalranix.npc.core.dbadmin.editor.rule.RuleEngine;
import org.zalranix.npc.core.dbadmin.editor.rule.RuleModel;
import org.zalranix.npc.core.dbadmin.editor.rule.RulePanel;
import org.zalranix.npc.core.dbadmin.ui.PersonEditorTabbedPane;
import org.zalranix.npc.core.dbadmin.ui.PersonEditorTabbedPaneUI;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.util.webcam.WebCam;
import org.zalranix.npc.util.webcam.WebCamEngine;
import org.zalranix.util.MessagePanel;

public class NPCDBAdmin extends NPCDBAdminHelper implements ActionListener,NPCUniversalLogicalInterface,Observer {

    private static final long serialVersionUID = 6341977872097333593L;

    /**
     * Action commands tie each button made in createButtonPanel to its branch in actionPerformed;
     * a button and its branch must use the same constant.
     */
    private static final String ACTION_SELECT_ALL = "SELECTALL";
    private static final String ACTION_ADD = "ADD";
    private static final String ACTION_REMOVE = "REM";
    private static final String ACTION_SEARCH = "SEARCH";
    private static final String ACTION_SAVE = "SAVE";
    private static final String ACTION_CANCEL = "CANCEL";


    /**
     * Tab titles for the two top-level tabs; the remaining titles label the nested tabs built in
     * getPersonEditorPanel and getAdminEditorPanel.
     */
    private static final String TAB_TITLE_PERSONS = "Персоны";
    private static final String TAB_TITLE_SCUD = "СКУД";
    private static final String TAB_TITLE_PERSON = "Персона";
    private static final String TAB_TITLE_PHOTO = "Фото";
    private static final String TAB_TITLE_PASSPORT = "Паспорт";
    private static final String TAB_TITLE_CARD = "Пропуск";
    private static final String TAB_TITLE_PERSON_GROUP = "Группы персоны";

    private static final String TAB_TITLE_GROUP = "Группа";
    private static final String TAB_TITLE_RULE = "Роль";

    private static final String BUTTON_FIND_TEXT = "Найти";
    private static final String BUTTON_REM_TEXT = "Удалить";
    private static final String BUTTON_ADD_TEXT = "Добавить";
    private static final String BUTTON_ALL_TEXT = "Все";
    private static final String BUTTON_SAVE_TEXT = "Сохранить";
    private static final String BUTTON_CANCEL_TEXT = "Отмена";

    //данные
    private PersonEngine personEngine;
    private PersonFioPanel personFioPanel;
    private PersonListPanel personList;
    private PersonModel personModel;

    private CardEngine cardEngine;
    private CardPanel cardPanel;
    private CardModel cardModel;

    private PersonGroupPanel personGroupPanel;
    private PersonGroupModel personGroupModel;
    private PersonGroupEngine personGroupEngine;


    private GroupPanel groupPanel;
    private GroupModel groupModel;
    private GroupEngine groupEngine;

    private RulePanel rulePanel;
    private RuleModel ruleModel;
    private RuleEngine ruleEngine;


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
     * Created, started and paused in start(), shared with PhotoEngine and observed by PhotoPanel,
     * and stopped again in stop() or when start() fails.
     */
    private WebCam webCam;

    private FindEngine findEngine;


    public NPCDBAdmin() {        
    }




    /**
     * Builds the root panel before calling super.init(), with its position and size taken from the
     * configured values, so mainPanel exists when start() later fills it in initGui.
     */
    public synchronized void init() throws  WrongCurrentServiceStatus, ServiceStatusChangeException {

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setLocation(getPositionX().intValue(), getPositionY().intValue());
        mainPanel.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
        mainPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),BorderFactory.createEmptyBorder(2,2,2,2)));

        super.init();
    }

    /**
     * Opens the webcam first, then builds all editors on one AdminDBManager. The started flag
     * makes the finally block stop the webcam and release the device only when something below
     * throws, so a failed start does not leave the camera held.
     */
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {

        WebCamEngine.InitWebCamDevice();
        webCam = new WebCam();
        webCam.Start();
        webCam.Pause();

        boolean started = false;
        try {
            DBSerivceContainer dbService = getDBService();

            // An unavailable database aborts the start with WrongCurrentServiceStatus, which in
            // turn triggers the webcam cleanup in the finally block.
            if(!dbService.isAvailable())
                throw new WrongCurrentServiceStatus("db connection not available");

            AdminDBManager dbManager = new AdminDBManager(dbService, dbServiceLinkName);

            // Order matters here. initPerson must run first because most later editors take
            // personModel. initGroup must run before initRule, which registers groupPanel as a
            // ruleModel observer. initGui must run last because it places every panel created
            // above.
            initPerson(dbManager);
            initCard(dbManager);
            initPersonGroup(dbManager);
            initGroup(dbManager);
            initPassport(dbManager);
            initPhoto(dbManager);
            initRule(dbManager);

            initFind(dbService);
            initGui();

            // started is set only after super.start() returns, so a failure in the parent start
            // also releases the webcam.
            super.start();
            started = true;
        } finally {
            if(!started) {
                webCam.Stop();
                WebCamEngine.DeInitWebCamDevice();
            }
        }
    }

    /**
     * FindEngine works directly on the database service rather than on the AdminDBManager used by
     * the editors.
     */
    private void initFind(DBSerivceContainer dbService) {
        findEngine = new FindEngine(dbService, dbServiceLinkName);
    }


    /**
     * Releases the webcam in the reverse order of start(): the camera is stopped before the device
     * is deinitialised, and only then does the parent stop.
     */
    public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {

        webCam.Stop();
        WebCamEngine.DeInitWebCamDevice();

        super.stop();
    }


    /**
     * PersonModel holds the selected person. This component, the FIO panel and the list all
     * observe it, so a new selection updates the button states, the edit form and the list.
     */
    private void initPerson(AdminDBManager dbManager) {

        personModel = new PersonModel();
        personEngine = new PersonEngine(dbManager,personModel);
        personList = new PersonListPanel(personEngine, personModel);

        personFioPanel = new PersonFioPanel(personEngine);

        personModel.addObserver(this);
        personModel.addObserver(personFioPanel);
        personModel.addObserver(personList);

    }

    /**
     * PhotoEngine also observes personModel so it can react to a change of person, and PhotoPanel
     * observes three sources: its own model, the person selection and the webcam frames.
     */
    private void initPhoto(AdminDBManager dbManager) {
        PhotoModel photoModel = new PhotoModel();
        PhotoEngine photoEngine = new PhotoEngine(dbManager, photoModel, personModel, webCam);

        photoPanel = new PhotoPanel(photoEngine);

        photoModel.addObserver(photoPanel);
        personModel.addObserver(photoEngine);
        personModel.addObserver(photoPanel);
        webCam.addObserver(photoPanel);
    }

    /**
     * The engine is registered on personModel ahead of the panel; both are Observers of the same
     * model and react to the same selection change.
     */
    private void initPassport(AdminDBManager dbManager) {

        passportModel = new PassportModel();
        passportEngine = new PassportEngine(dbManager, passportModel, personModel);
        passportPanel = new PassportPanel(passportEngine);

        personModel.addObserver(passportEngine);

        personModel.addObserver(passportPanel);
        passportModel.addObserver(passportPanel);
    }

    /**
     * Only the engine listens to the person selection here; the panel learns of changes through
     * personGroupModel, which the engine fills.
     */
    private void initPersonGroup(AdminDBManager dbManager) {

        personGroupModel = new PersonGroupModel();
        personGroupEngine = new PersonGroupEngine(dbManager, personGroupModel, personModel);

        personGroupPanel = new PersonGroupPanel(personGroupEngine);

        personModel.addObserver(personGroupEngine);
        personGroupModel.addObserver(personGroupPanel);
    }

    /**
     * updateGroups is called once at start so that the group list is filled before any user
     * action.
     */
    private void initGroup(AdminDBManager dbManager) {

        groupModel = new GroupModel();
        groupEngine = new GroupEngine(dbManager, groupModel);
        groupPanel = new GroupPanel(groupEngine);

        groupModel.addObserver(groupPanel);
        groupEngine.updateGroups();
    }

    /**
     * reader and readerLinkName are read at this point, so a reader linked by linkOutReader after
     * start() never reaches cardPanel.
     */
    private void initCard(AdminDBManager dbManager) {

        cardModel = new CardModel();
        cardEngine = new CardEngine(dbManager,cardModel,personModel);
        cardPanel = new CardPanel(cardEngine, companyName);

        cardPanel.setReader(reader, readerLinkName);

        personModel.addObserver(cardEngine);
        personModel.addObserver(cardPanel);
        cardModel.addObserver(cardPanel);
    }

    /**
     * groupPanel observes ruleModel and rulePanel observes groupModel, so each editor refreshes
     * when the other's data changes; this is why initGroup must already have run. updateRules then
     * loads the initial rule list.
     */
    private void initRule(AdminDBManager dbManager) {

        ruleModel = new RuleModel();
        ruleEngine = new RuleEngine(dbManager, ruleModel);
        rulePanel = new RulePanel(ruleEngine);

        ruleModel.addObserver(rulePanel);
        ruleModel.addObserver(groupPanel);
        groupModel.addObserver(rulePanel);
        ruleEngine.updateRules();
    }


    /**
     * Returns the inherited service field; as a protected method it can be overridden to supply
     * another container to start().
     */
    protected DBSerivceContainer getDBService() {
        return this.dbService;
    }

    /**
     * Clears mainPanel first so a repeated start does not stack a second set of tabs. The result
     * is a top tab with the person list and editor in a split pane plus the button row, and a
     * second tab with the group and rule editors.
     */
    private void initGui() {

        mainPanel.removeAll();
        JPanel personEditorPanel = getPersonEditorPanel();
        JPanel listPanel = getPersonListPanel();

        JSplitPane splitPane = new JSplitPane();
        splitPane.setRightComponent(personEditorPanel);

        splitPane.setLeftComponent(listPanel);
        // The list gets 40% of the configured width: a width of 1000 gives a divider at 1000 / 2.5
        // = 400 pixels.
        splitPane.setDividerLocation((int) ((double) getSizeWidth() / 2.5));

        JPanel personPanel = new JPanel(new BorderLayout());
        personPanel.add(splitPane, BorderLayout.CENTER);
        personPanel.add(createButtonPanel(), BorderLayout.SOUTH);

        JPanel adminPanel = getAdminEditorPanel();

        JTabbedPane tabbedPane = new PersonEditorTabbedPane();
        tabbedPane.setUI(new PersonEditorTabbedPaneUI());
        tabbedPane.add(TAB_TITLE_PERSONS, personPanel);
        tabbedPane.add(TAB_TITLE_SCUD, adminPanel);

        mainPanel.add(tabbedPane,BorderLayout.CENTER);
    }



    private JPanel getPersonListPanel() {
        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(personList,BorderLayout.CENTER);
        return listPanel;
    }

    private JPanel getAdminEditorPanel() {

        JPanel adminEditorPanel = new JPanel(new BorderLayout());

        JTabbedPane tabbedPane = new PersonEditorTabbedPane();
        tabbedPane.setUI(new PersonEditorTabbedPaneUI());
        tabbedPane.add(TAB_TITLE_GROUP, groupPanel);
        tabbedPane.add(TAB_TITLE_RULE, rulePanel);

        adminEditorPanel.add(tabbedPane, BorderLayout.CENTER);

        return adminEditorPanel;
    }




    private JPanel getPersonEditorPanel() {

        JPanel personEditorPanel = new JPanel(new BorderLayout());


        JTabbedPane tabbedPane = new PersonEditorTabbedPane();
        tabbedPane.setUI(new PersonEditorTabbedPaneUI());
        tabbedPane.add(TAB_TITLE_PERSON, personFioPanel);
        tabbedPane.add(TAB_TITLE_PHOTO, photoPanel);
        tabbedPane.add(TAB_TITLE_PASSPORT, passportPanel);
        tabbedPane.add(TAB_TITLE_CARD, cardPanel);
        tabbedPane.add(TAB_TITLE_PERSON_GROUP, personGroupPanel);

        personEditorPanel.add(tabbedPane, BorderLayout.CENTER);

        return personEditorPanel;
    }

    /**
     * Creates the buttons with Remove, Save and Cancel disabled. update() enables them once a
     * person is selected, and every button sends its command back to this class.
     */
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

        btnRem.setEnabled(false);
        // Must come after btnSave and btnCancel are created, because setEnabled writes to both
        // fields.
        setEnabled(false);

        btnRem.addActionListener(this);
        btnAdd.addActionListener(this);
        btnSelectAll.addActionListener(this);
        btnSearch.addActionListener(this);

        btnSave.addActionListener(this);
        btnCancel.addActionListener(this);

        UI.alignComponents(new JComponent[]{btnSave,btnCancel, btnSelectAll,btnAdd,btnRem, btnSearch});

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(btnSelectAll, new GridBagConstraints(0,0,1,1,
                0.0,1.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,5,5),0,0));
        buttonPanel.add(btnSearch, new GridBagConstraints(1,0,1,1,
                0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5,5,5,5),0,0));
        // The 90-pixel left inset separates the list buttons (All, Find) from the record buttons
        // (Add, Remove).
        buttonPanel.add(btnAdd, new GridBagConstraints(2,0,1,1,
                0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5,90,5,5),0,0));
        buttonPanel.add(btnRem, new GridBagConstraints(3,0,1,1,
                0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5,5,5,5),0,0));        
        // Save is the only cell with horizontal weight, so it takes all spare width and its EAST
        // anchor pushes Save and Cancel to the right edge.
        buttonPanel.add(btnSave, new GridBagConstraints(4,0,1,1,
                1.0,1.0,GridBagConstraints.EAST,GridBagConstraints.NONE,
                new Insets(5,5,5,5),0,0));
        buttonPanel.add(btnCancel, new GridBagConstraints(5,0,1,1,
                0.0,1.0,GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(5,5,5,2),0,0));

        return buttonPanel;
    }

    /**
     * Commands other than the six constants fall through every branch and are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String actionCmd = e.getActionCommand();

        if(ACTION_SAVE.equals(actionCmd))
            actionSave();
        else if(ACTION_CANCEL.equals(actionCmd))
            actionCancel();
        else if(ACTION_SELECT_ALL.equals(actionCmd))
            actionFindAll();
        else if(ACTION_ADD.equals(actionCmd))
            actionCreatePerson();
        else if(ACTION_REMOVE.equals(actionCmd))
            actionRemovePerson();
        else if(ACTION_SEARCH.equals(actionCmd))
            actionFindPerson();
    }

    /**
     * Runs check() on the FIO, passport, card and person-group panels, collecting every problem
     * into the collection returned by the FIO panel. Only when that collection is empty are all
     * five panels saved, and personEngine.actionCancel() then runs after saving. Any problem leads
     * to a warning dialog and nothing is saved.
     */
    private void actionSave() {
        Collection wrongFields = personFioPanel.check();
        wrongFields.addAll(passportPanel.check());
        wrongFields.addAll(cardPanel.check());
        wrongFields.addAll(personGroupPanel.check());
        if(wrongFields.isEmpty()) {

            personFioPanel.save();
            photoPanel.save();
            passportPanel.save();
            cardPanel.save();
            personGroupPanel.save();
            personEngine.actionCancel();

        } else {
            JOptionPane.showMessageDialog(null,
                    generateErrorMessage(wrongFields),"Незаполненые поля", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Builds an HTML string, which JOptionPane renders as a bulleted list. For the fields A and B
     * the result is <html><div>…</div><ul><li>A<li>B</ul></html>.
     */
    private String generateErrorMessage(Collection<String> wrongFields) {
        StringBuffer errorHTML = new StringBuffer();
        errorHTML.append("<html>");
        errorHTML.append("<div>Заполните следующие поля:</div>");
        errorHTML.append("<ul>");
        for (String wrongData : wrongFields) {
            errorHTML.append("<li>");
            errorHTML.append(wrongData);
        }
        errorHTML.append("</ul>");
        errorHTML.append("</html>");
        return errorHTML.toString();
    }



    /**
     * Cancel is delegated entirely to PersonEngine; the same call ends a successful save.
     */
    private void actionCancel() {
        personEngine.actionCancel();        
    }

    /**
     * Custom option labels keep their index, so "Да" at index 0 equals YES_OPTION (0). Closing the
     * dialog returns CLOSED_OPTION (-1), which removes nothing.
     */
    private void actionRemovePerson() {
        Object[] options = {"Да", "Нет"};

        int option = JOptionPane.showOptionDialog(null, "Вы хотите удалить персону?",
                "Удаление", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        if (option == JOptionPane.YES_OPTION) {
            personEngine.actionRemovePerson();
        }
    }

    private void actionCreatePerson() {
        personEngine.actionCreatePerson();        
    }

    /**
     * Loads every person and hands the map to PersonEngine for display. A lost database connection
     * is shown in an error dialog rather than thrown out of the button handler.
     */
    private void actionFindAll() {
        try {
            Map persons = findEngine.findAllPersons();
            personEngine.actionSelectPersons(persons);
        } catch (JDBCConnectionException e) {
            JOptionPane.showMessageDialog(null, new MessagePanel(e),"Ошибка",JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Searches only when the find dialog returns true, passing the last, first and second name
     * from it to FindEngine and the resulting map to PersonEngine.
     */
    private void actionFindPerson() {

        FindPanel findPanel = new FindPanel();

        if(findPanel.showDialog(mainPanel)) {
            String lastName = findPanel.getLastName();
            String firstName = findPanel.getFirstName();
            String secondName = findPanel.getSecondName();

            Map persons = findEngine.actionFindPersons(lastName, firstName, secondName);

            personEngine.actionSelectPersons(persons);
        }
    }

    /**
     * Registered only on personModel in initPerson, so the cast of o holds. Any other notification
     * argument is ignored.
     */
    public void update(Observable o, Object arg) {
        if("SELECTED PERSON UPDATED EVENT".equals(arg)) {

            Person person = (Person)((PersonModel)o).getSelectedItem();
            // Save and Cancel need any selected person. Remove also needs a non-null id, so a
            // person whose id is still null cannot be removed.
            setEnabled(person != null);
            btnRem.setEnabled(person != null && person.getId() != null);
        }
    }

    /**
     * Switches the Save and Cancel pair together; Remove is handled separately in update().
     */
    private void setEnabled(boolean enabled) {
        btnSave.setEnabled(enabled);
        btnCancel.setEnabled(enabled);
    }


    /**
     * Reader events are forwarded unchanged to the card panel, which owns card handling.
     */
    public void onReader(String linkName, Long cardCode) throws  ComponentInvocationException, RemoteInvocationException {
        cardPanel.onReader(linkName, cardCode);
    }

    // the value carries a card code; it is passed on as if read by a reader
    public void setValue(String componentName, String linkName, NPCUniversalContainer value)
            throws RemoteInvocationException, NoSuchComponentException {
        // The integer is widened to long for onReader, and the fixed link name "dummy" stands in
        // for a real reader link.
        Integer cardCode = value.getIntegerValue();
        try {
            cardPanel.onReader("dummy", (long)cardCode);
        } catch (ComponentInvocationException e) {
            // Checked component errors are rewrapped as RemoteInvocationException to fit this
            // method's declared exceptions.
            throw new RemoteInvocationException("Ошибка вызове компонента.", e);
        }
    }

    /**
     * Reading a value is not supported: the call only writes a debug log entry and returns null.
     */
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException {
        log(null, LogType.DEBUG,
                MessageFormat.format("Method ''getValue'' not supported for ''{0}''.", getComponentName()), null,null,null);
        return null;
    }

    /**
     * Stores the reader for initCard; it must be called before start() to reach the card panel.
     */
    public void linkOutReader(Reader reader, String readerLinkName) {
        this.reader = reader;
        this.readerLinkName = readerLinkName;
    }

    /**
     * The listener is not stored; the call only writes a debug log entry.
     */
    public void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface logicalInterface) {
        log(null, LogType.DEBUG,
                MessageFormat.format("Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()), null,null,null);
    }

}
