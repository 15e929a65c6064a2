/*
 * Builds the form for creating a conference as a modal dialog with a name field, a date picker and
 * Back, Next, Finish and Cancel buttons. Every user event (typing, picking a date, clicking,
 * moving, resizing or closing the window) becomes a call to the inherited control object's
 * actionPerformed, with an action name, an argument array and a matching array of parameter types.
 * In the other direction, propertyChanged takes named property updates and applies them to the
 * widgets. The dialog is built once in the constructor and exposed through getGUI.
 */
package org.zalranix.npc.hall.conference.view;

import com.toedter.calendar.IDateEditor;
import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;

/**
 * The class implements every listener interface itself, so the one instance is registered on the
 * text document, date editor, buttons and dialog, and no separate listener objects exist.
 */
public class CreationView extends AbstractView implements ConferenceComponent, ActionListener,
        ComponentListener, DocumentListener, PropertyChangeListener, WindowListener {
    /**
     * The text is wrapped in html tags so the JLabel can break it across lines within the width
     * the grid gives it.
     */
    private static final String TEXT_CONFERENCE_DATE_DESC =
            "<html>Укажите дату проведения заседания. Дата должна быть больше текущей.  </html>";
    private static final String TEXT_CONFERENCE_NAME_DESC =
            "<html>Укажите название заседания. Имя не должно совпадать с именами существующих заседаний.</html>";
    /**
     * The modal dialog that getGUI hands out; it is created in initGUI and never replaced.
     */
    private JDialog gui;
    private JButton buttonNext;
    private JButton buttonBack;
    private JButton buttonFinish;
    private JButton buttonCancel;
    private JTextField textFieldConferenceName;
    private JDateChooser dateChooserConferenceDate;

    public CreationView() {
        initGUI();
    }

    private void initGUI() {
        textFieldConferenceName = new JTextField();
        Document documentConferenceName = textFieldConferenceName.getDocument();
        // Registered before any text is set, so every later edit, including ones made through
        // conferenceNameChanged(String), reaches the document callbacks below.
        documentConferenceName.addDocumentListener(this);
        JLabel labelConferenceName = new JLabel("Название:");
        JLabel labelConferenceNameDesc = new JLabel(TEXT_CONFERENCE_NAME_DESC);
        // The picker starts at the current moment, shown in day/month/year form.
        Date currentDate = new Date(System.currentTimeMillis());
        dateChooserConferenceDate = new JDateChooser();
        dateChooserConferenceDate.setDateFormatString("dd/MM/yyyy");
        dateChooserConferenceDate.setDate(currentDate);
        IDateEditor dateEditor = dateChooserConferenceDate.getDateEditor();
        // Added after setDate, so the initial current date is not reported to control; only later
        // changes of the editor's date property are.
        dateEditor.addPropertyChangeListener("date", this);

        JLabel labelConferenceDate = new JLabel("Дата:");
        JLabel labelConferenceDateDesc = new JLabel(TEXT_CONFERENCE_DATE_DESC);

        // Two columns: the description labels span both (gridwidth 2), the short captions sit in
        // column 0 with weightx 0, and the inputs in column 1 take all extra width with weightx 1.
        JPanel panelConferenceParameters = new JPanel(new GridBagLayout());
        panelConferenceParameters.add(labelConferenceNameDesc, new GridBagConstraints(
                0, 0, 2, 1, 1d, 0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));
        panelConferenceParameters.add(labelConferenceName, new GridBagConstraints(
                0, 1, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        panelConferenceParameters.add(textFieldConferenceName, new GridBagConstraints(
                1, 1, 1, 1, 1d, 0d, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));
        panelConferenceParameters.add(labelConferenceDateDesc, new GridBagConstraints(
                0, 2, 2, 1, 1d, 0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));
        panelConferenceParameters.add(labelConferenceDate, new GridBagConstraints(
                0, 3, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        panelConferenceParameters.add(dateChooserConferenceDate, new GridBagConstraints(
                1, 3, 1, 1, 1d, 0d, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));

        buttonNext = new JButton("Вперед >");
        // Each action command here must match a string tested in actionPerformed, or that method
        // throws UnsupportedOperationException.
        buttonNext.setActionCommand("actionCreationConferenceNext");
        buttonNext.addActionListener(this);
        buttonBack = new JButton("< Назад");
        buttonBack.setActionCommand("actionCreationConferenceBack");
        buttonBack.addActionListener(this);
        buttonFinish = new JButton("Готово");
        buttonFinish.setActionCommand("actionCreationConferenceFinish");
        buttonFinish.addActionListener(this);
        buttonCancel = new JButton("Отмена");
        buttonCancel.setActionCommand("actionCreationConferenceCancel");
        buttonCancel.addActionListener(this);
        // Right-aligned with zero gaps, so Back and Next sit flush against each other while the
        // 5-pixel struts separate Finish and Cancel.
        JPanel panelControl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panelControl.add(buttonBack);
        panelControl.add(buttonNext);
        panelControl.add(Box.createHorizontalStrut(5));
        panelControl.add(buttonFinish);
        panelControl.add(Box.createHorizontalStrut(5));
        panelControl.add(buttonCancel);

        JPanel panelControlWrapper = new JPanel(new BorderLayout(5, 5));
        panelControlWrapper.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
        panelControlWrapper.add(panelControl, BorderLayout.CENTER);

        gui = new JDialog();
        // Being modal, showing the returned dialog blocks the showing call until the dialog is
        // hidden.
        gui.setModal(true);
        gui.setTitle("Заседание - Создание");
        gui.addComponentListener(this);
        gui.addWindowListener(this);
        // The cast holds because a JDialog's default content pane is a JPanel.
        JPanel contentPane = (JPanel) gui.getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        contentPane.add(panelConferenceParameters, BorderLayout.NORTH);
        contentPane.add(panelControlWrapper, BorderLayout.SOUTH);
    }

    @Override
    public Component getGUI() {
        return gui;
    }

    /**
     * Moving the dialog this way raises componentMoved when the position actually changes, which
     * reports the location to control again.
     */
    private void viewLocationChanged(Point location) {
        gui.setLocation(location);
    }

    private void viewSizeChanged(Dimension size) {
        gui.setSize(size);
    }

    private void conferenceBackButtonEnableChanged(boolean enable) {
        buttonBack.setEnabled(enable);
    }

    private void conferenceCancelButtonEnableChanged(boolean enable) {
        buttonCancel.setEnabled(enable);
    }

    private void conferenceFinishButtonEnableChanged(boolean enable) {
        buttonFinish.setEnabled(enable);
    }

    private void conferenceNextButtonEnableChanged(boolean enable) {
        buttonNext.setEnabled(enable);
    }

    /**
     * conferenceTime is epoch milliseconds, the same form propertyChange sends out.
     */
    private void conferenceDateChanged(long conferenceTime) {
        Date date = new Date(conferenceTime);
        dateChooserConferenceDate.setDate(date);
    }

    private void conferenceNameChanged(String conferenceName) {
        // only touch the field when the text really differs, so no needless document events fire
        String oldText = textFieldConferenceName.getText();
        if ((oldText == null && oldText != conferenceName) ||
                (oldText != null && !oldText.equals(conferenceName))) {
            textFieldConferenceName.setText(conferenceName);
        }
    }

    /**
     * The collection is not shown by this view; it is passed straight back to control as an action
     * argument typed Collection.
     */
    private void conferenceCollectionChanged(Collection<HallConference> conferenceCollection) {
        control.actionPerformed("actionCreationConferenceCollectionChange",
                new Object[]{conferenceCollection}, new Class[]{Collection.class});
    }

    /**
     * Dispatches on the property name; each branch casts newValue to the type that setter expects,
     * so a value of another type raises ClassCastException and a null Boolean or Long fails on
     * unboxing. Any unknown name throws IllegalArgumentException carrying the old and new values.
     */
    public void propertyChanged(Object property, Object oldValue, Object newValue) {
        if ("propertyCreationConferenceBackEnabled".equals(property)) {
            conferenceBackButtonEnableChanged((Boolean) newValue);
        } else if ("propertyCreationConferenceCancelEnabled".equals(property)) {
            conferenceCancelButtonEnableChanged((Boolean) newValue);
        } else if ("propertyCreationConferenceFinishEnabled".equals(property)) {
            conferenceFinishButtonEnableChanged((Boolean) newValue);
        } else if ("propertyCreationConferenceNextEnabled".equals(property)) {
            conferenceNextButtonEnableChanged((Boolean) newValue);
        } else if ("propertyCreationConferenceName".equals(property)) {
            conferenceNameChanged((String) newValue);
        } else if ("propertyCreationConferenceDate".equals(property)) {
            conferenceDateChanged((Long) newValue);
        } else if ("propertyCommonViewSize".equals(property)) {
            viewSizeChanged((Dimension) newValue);
        } else if ("propertyCommonViewLocation".equals(property)) {
            viewLocationChanged((Point) newValue);
        } else if ("propertyCreationConferenceCollection".equals(property)) {
            // Unchecked cast: only the Collection type is checked at runtime, not its element
            // type.
            conferenceCollectionChanged((Collection<HallConference>) newValue);
        } else {
            throw new IllegalArgumentException(
                    "Unknown model property: " + property + "(" + oldValue + " => " + newValue + ")");
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Buttons are told apart only by action command; the command is forwarded unchanged with
        // empty argument and type arrays.
        String actionCommand = e.getActionCommand();
        if ("actionCreationConferenceNext".equals(actionCommand)) {
            control.actionPerformed("actionCreationConferenceNext", new Object[]{},
                    new Class[]{});
        } else if ("actionCreationConferenceBack".equals(actionCommand)) {
            control.actionPerformed("actionCreationConferenceBack", new Object[]{},
                    new Class[]{});
        } else if ("actionCreationConferenceFinish".equals(actionCommand)) {
            control.actionPerformed("actionCreationConferenceFinish", new Object[]{},
                    new Class[]{});
        } else if ("actionCreationConferenceCancel".equals(actionCommand)) {
            control.actionPerformed("actionCreationConferenceCancel", new Object[]{},
                    new Class[]{});
        } else {
            // Reached only if an action command is set that this method does not list.
            throw new UnsupportedOperationException("Unknown action: " + actionCommand);
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        //do nothing
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        // The dialog's own location is read rather than taken from the event.
        Point location = gui.getLocation();
        control.actionPerformed("actionCommonViewMoved", new Object[]{location}, new Class[]{Point.class});
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // As with moves, the size read here is the dialog's current size after the resize.
        Dimension size = gui.getSize();
        control.actionPerformed("actionCommonViewResized", new Object[]{size}, new Class[]{Dimension.class});
    }

    @Override
    public void componentShown(ComponentEvent e) {
        //do nothing
    }

    @Override
    public void windowActivated(WindowEvent e) {
        //do nothing
    }

    @Override
    public void windowClosed(WindowEvent e) {
        //do nothing
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Closing from the title bar sends the same cancel action as the Cancel button; a JDialog
        // hides on close by default whatever control does.
        control.actionPerformed("actionCreationConferenceCancel", new Object[]{},
                new Class[]{});
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        //do nothing
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        //do nothing
    }

    @Override
    public void windowIconified(WindowEvent e) {
        //do nothing
    }

    @Override
    public void windowOpened(WindowEvent e) {
        //do nothing
    }

    /**
     * Distinct from the String overload: it reads the whole current text rather than the event's
     * change, so each edit sends the full name. For example, typing "ab" sends "a" and then "ab".
     */
    private void conferenceNameChanged(DocumentEvent e) {
        String name = textFieldConferenceName.getText();
        control.actionPerformed("actionCreationConferenceChangeName", new Object[]{name},
                new Class[]{String.class});
    }

    /**
     * Plain text fields rarely fire attribute changes, but any that do also resend the name.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        conferenceNameChanged(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // A setText call may fire a removal and then an insertion, so control can briefly receive
        // an empty name before the new one.
        conferenceNameChanged(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        conferenceNameChanged(e);
    }

    /**
     * Also called for any property registered on the date editor; the name test keeps other
     * properties from being reported.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if(evt.getPropertyName().equals("date")) {
            // The date is read from the chooser instead of from evt, so the sent value is what the
            // chooser holds after the change.
            Date date = dateChooserConferenceDate.getDate();
            long time = date.getTime();
            // long.class marks the parameter as primitive long, matching the boxed Long that
            // propertyChanged later expects back.
            control.actionPerformed("actionCreationConferenceChangeDate",
                    new Object[]{time}, new Class[]{long.class});
        }
    }
}
