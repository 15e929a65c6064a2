/*
 * Lists the themes of the chosen conference from the database and lets the user add, edit and
 * delete them and write a voting protocol for all of them. The component swaps between a list
 * panel and an edit panel through changeState. Opening the editor fires BUSY and closing it fires
 * IDLE. Incoming events set the system state, the conference and the person set, and updateActions
 * enables the controls from them. Choosing, saving or removing a theme is announced as a
 * CHOOSE_THEME event, where a null message means no theme is chosen.
 */
package org.zalranix.npc.hall.theme;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallProtocol;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.hall.excel.NPCProtocolTemplateFiller;
import org.zalranix.npc.hall.theme.common.HallFileChooser;

/**
 * Темы (повестка) выбранного заседания: список тем, добавление, правка и удаление темы, выбор
 * темы для голосования и протокол голосования по темам заседания. Пока тема правится, тема занята
 * (BUSY), и связанные с ней компоненты заблокированы.
 */
public class Theme extends ThemeHelper implements ActionListener, ListSelectionListener {

    private static final long serialVersionUID = 4203806424155916622L;

    /** Время на голосование по умолчанию, секунд */
    public static final int DEFAULT_TIME = 60;

    /**
     * Set by CHOOSE_CONFERENCE events; while it is null every list action stays disabled.
     */
    private HallConference conference;
    /**
     * Last set received from PERSONSET_CHANGED; it is used only when the protocol is written.
     */
    private HallPersonSet personSet;
    /**
     * Starts as EDIT and then follows CHANGE_SYSTEM_STATE events.
     */
    private SystemState systemState;
    /** Правится эта тема; null - новая тема */
    private HallTheme editingTheme;

    private JPanel listPanel;
    /**
     * Holds HallTheme objects, and the JList renders each one through its toString.
     */
    private DefaultListModel themeListModel;
    private JList themeList;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    private JButton protocolButton;

    private JPanel editPanel;
    private JTextArea nameText;
    private JSpinner timeSpinner;

    public Theme() {
        systemState = SystemState.EDIT;
    }

    @Override
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // super.init runs first. The panels are then built and the list panel is shown.
        // updateActions disables every control because no conference has arrived yet.
        super.init();
        initListPanel();
        initEditPanel();
        changeState(listPanel);
        updateActions();
    }

    private void initListPanel() {
        themeListModel = new DefaultListModel();
        themeList = new JList(themeListModel);
        themeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        themeList.addListSelectionListener(this);
        // The action command is the key actionPerformed dispatches on, so these strings must match
        // the ones checked there.
        addButton = createButton("Добавить", "actionAdd");
        editButton = createButton("Изменить", "actionEdit");
        removeButton = createButton("Удалить", "actionRemove");
        protocolButton = createButton("Протокол", "actionProtocol");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(addButton);
        buttons.add(editButton);
        buttons.add(removeButton);
        buttons.add(protocolButton);
        listPanel = new JPanel(new BorderLayout(5, 5));
        listPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        listPanel.add(new JLabel("Темы заседания"), BorderLayout.NORTH);
        listPanel.add(new JScrollPane(themeList), BorderLayout.CENTER);
        listPanel.add(buttons, BorderLayout.SOUTH);
    }

    private void initEditPanel() {
        nameText = new JTextArea(4, 30);
        nameText.setLineWrap(true);
        nameText.setWrapStyleWord(true);
        // Voting time in seconds: it starts at 60, may range from 1 to 86400 (24*60*60, one day),
        // and steps by 10.
        timeSpinner = new JSpinner(new SpinnerNumberModel(DEFAULT_TIME, 1, 24 * 60 * 60, 10));
        JPanel timePanel = new JPanel(new GridLayout(1, 2, 5, 5));
        timePanel.add(new JLabel("Время на голосование, сек:"));
        timePanel.add(timeSpinner);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton("OK", "actionEditOk"));
        buttons.add(createButton("Отмена", "actionEditCancel"));
        JPanel southPanel = new JPanel(new BorderLayout(5, 5));
        southPanel.add(timePanel, BorderLayout.NORTH);
        southPanel.add(buttons, BorderLayout.SOUTH);
        editPanel = new JPanel(new BorderLayout(5, 5));
        editPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        editPanel.add(new JLabel("Тема"), BorderLayout.NORTH);
        editPanel.add(new JScrollPane(nameText), BorderLayout.CENTER);
        editPanel.add(southPanel, BorderLayout.SOUTH);
    }

    private JButton createButton(String text, String actionCommand) {
        JButton button = new JButton(text);
        button.setActionCommand(actionCommand);
        button.addActionListener(this);
        return button;
    }

    /**
     * Темы можно менять и выбирать при подготовке и регистрации, при выбранном заседании.
     */
    private void updateActions() {
        // Example: with a conference and state REGISTRATION, add is enabled, edit and remove also
        // need a selected theme, and protocol needs at least one listed theme; with no conference
        // or any other state all five controls are disabled.
        boolean available = conference != null
                && (SystemState.EDIT.equals(systemState) || SystemState.REGISTRATION.equals(systemState));
        themeList.setEnabled(available);
        addButton.setEnabled(available);
        editButton.setEnabled(available && themeList.getSelectedValue() != null);
        removeButton.setEnabled(available && themeList.getSelectedValue() != null);
        protocolButton.setEnabled(available && !themeListModel.isEmpty());
    }

    @Override
    public void onEvent(Event event) {
        if (EventType.CHANGE_SYSTEM_STATE.equals(event.getEventType())) {
            // The message is cast unchecked, so senders of this event type must put a SystemState
            // in it.
            systemState = (SystemState) event.getMessage();
            updateActions();
        } else if (EventType.CHOOSE_CONFERENCE.equals(event.getEventType())) {
            conference = (HallConference) event.getMessage();
            loadThemes();
            // тема прежнего заседания больше не выбрана
            fireEvent(new DefaultEvent(EventType.CHOOSE_THEME, null, this, SourceType.THEME));
            updateActions();
        } else if (EventType.PERSONSET_CHANGED.equals(event.getEventType())) {
            // The person set is only stored here; nothing else reacts to it.
            personSet = (HallPersonSet) event.getMessage();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadThemes() {
        // Clearing the selection triggers valueChanged, which, with nothing selected, only
        // refreshes the controls and sends no CHOOSE_THEME.
        themeList.clearSelection();
        themeListModel.clear();
        // With no conference the list is left empty.
        if (conference == null) {
            return;
        }
        Session session = dbService.openSession();
        // HQL query for the themes of this conference, ordered by id.
        Query query = session.createQuery("from HallTheme theme where theme.conference.id = :conferenceId order by theme.id");
        query.setParameter("conferenceId", conference.getId());
        List<HallTheme> themes = query.list();
        dbService.closeSession(session);
        for (HallTheme theme : themes) {
            themeListModel.addElement(theme);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events of a selection still being changed are skipped, so each final
        // selection is handled once.
        if (e.getValueIsAdjusting()) {
            return;
        }
        updateActions();
        HallTheme theme = (HallTheme) themeList.getSelectedValue();
        // A cleared selection sends nothing here; the paths that drop the chosen theme send a null
        // CHOOSE_THEME themselves.
        if (theme != null) {
            fireEvent(new DefaultEvent(EventType.CHOOSE_THEME, theme, this, SourceType.THEME));
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if ("actionAdd".equals(command)) {
            startEditing(null);
        } else if ("actionEdit".equals(command)) {
            // Edit and remove are enabled only while a theme is selected, so the selected value
            // passed on here is expected to be that theme.
            startEditing((HallTheme) themeList.getSelectedValue());
        } else if ("actionRemove".equals(command)) {
            removeTheme((HallTheme) themeList.getSelectedValue());
        } else if ("actionProtocol".equals(command)) {
            writeProtocol();
        } else if ("actionEditOk".equals(command)) {
            finishEditing(true);
        } else if ("actionEditCancel".equals(command)) {
            finishEditing(false);
        }
    }

    private void startEditing(HallTheme theme) {
        // A null theme means a new one, and the editor then opens with an empty name and
        // DEFAULT_TIME seconds.
        editingTheme = theme;
        nameText.setText(theme != null ? theme.getName() : "");
        timeSpinner.setValue(theme != null ? theme.getTime() : DEFAULT_TIME);
        // BUSY is fired before the editor appears, so linked components are locked for the whole
        // edit.
        fireEvent(new DefaultEvent(EventType.BUSY, null, this, SourceType.THEME));
        changeState(editPanel);
    }

    private void finishEditing(boolean save) {
        String name = nameText.getText().trim();
        // Cancel, or a name that is empty after trimming, saves nothing, but the code below still
        // returns to the list and fires IDLE.
        if (save && name.length() > 0) {
            HallTheme theme = editingTheme != null ? editingTheme : new HallTheme();
            theme.setName(name);
            theme.setTime(((Number) timeSpinner.getValue()).intValue());
            // The conference is set on every save, for edited themes as well as new ones.
            theme.setConference(conference);
            Session session = dbService.openSession();
            session.saveOrUpdate(theme);
            dbService.closeSession(session);
            if (editingTheme == null) {
                // выбор новой темы сообщается через valueChanged
                themeListModel.addElement(theme);
                themeList.setSelectedValue(theme, true);
            } else {
                // выбранная тема снова отправляется с новым временем
                fireEvent(new DefaultEvent(EventType.CHOOSE_THEME, theme, this, SourceType.THEME));
            }
        }
        // The editor state is reset, the list is shown again, and IDLE releases the components
        // that BUSY locked.
        editingTheme = null;
        changeState(listPanel);
        // Repainting redraws the list so an edited theme shows its new text.
        themeList.repaint();
        fireEvent(new DefaultEvent(EventType.IDLE, null, this, SourceType.THEME));
        updateActions();
    }

    private void removeTheme(HallTheme theme) {
        Session session = dbService.openSession();
        // The theme is deleted in the database first and then taken out of the list.
        session.delete(theme);
        dbService.closeSession(session);
        themeListModel.removeElement(theme);
        // Only the selected theme can be removed, so other components are told that no theme is
        // chosen any more.
        fireEvent(new DefaultEvent(EventType.CHOOSE_THEME, null, this, SourceType.THEME));
        updateActions();
    }

    /**
     * Протокол по всем темам заседания. Шаблон и файл протокола берутся из настроек
     * npc.hall.protocol.template и npc.hall.protocol.result, без настройки - выбираются в диалоге.
     */
    private void writeProtocol() {
        String template = System.getProperty("npc.hall.protocol.template");
        if (template == null) {
            template = chooseFile("Укажите путь к файлу шаблона", false);
        }
        String result = System.getProperty("npc.hall.protocol.result");
        // The result dialog opens only once a template is known, so cancelling the template dialog
        // skips it.
        if (template != null && result == null) {
            result = chooseFile("Укажите путь к файлу протокола", true);
        }
        // A cancelled dialog on either path writes no protocol.
        if (template == null || result == null) {
            return;
        }
        // The protocol button is enabled only with a chosen conference, so conference is set here
        // and gives the protocol its name.
        HallProtocol protocol = new HallProtocol();
        protocol.setName(conference.getName());
        // LinkedHashSet keeps the list order, database id order followed by themes added since,
        // and drops duplicates.
        LinkedHashSet<HallTheme> themes = new LinkedHashSet<HallTheme>();
        for (int i = 0; i < themeListModel.size(); i++) {
            themes.add((HallTheme) themeListModel.get(i));
        }
        protocol.setThemes(themes);
        // If no person set has been received yet, a new empty HallPersonSet is passed.
        new NPCProtocolTemplateFiller(template, result, protocol,
                personSet != null ? personSet : new HallPersonSet());
    }

    private String chooseFile(String title, boolean save) {
        // The dialog opens in the process's working directory, taken from user.dir.
        HallFileChooser chooser = new HallFileChooser(new File(System.getProperty("user.dir")));
        chooser.setDialogTitle(title);
        // The flag picks a save or an open dialog; any result other than APPROVE_OPTION, such as
        // cancel, returns null.
        int returnVal = save ? chooser.showSaveDialog(mainPanel) : chooser.showOpenDialog(mainPanel);
        return returnVal == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getAbsolutePath() : null;
    }
}
