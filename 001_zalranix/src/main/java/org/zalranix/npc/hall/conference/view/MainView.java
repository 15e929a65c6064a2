/*
 * Builds a Swing panel that shows the selected conference's name and date side by side, with a
 * button at the right for choosing a conference. Model changes arrive through propertyChanged,
 * which rewrites the labels, enables or disables the button, or makes the labels clickable. Button
 * presses and mouse releases on the labels are forwarded to the inherited control as named actions
 * with empty argument and type arrays. The constructor builds every widget, so getGUI returns a
 * finished panel, but the labels stay blank until the first conference property arrives.
 */
package org.zalranix.npc.hall.conference.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;

/**
 * Class that visualize component of main window. 
 * It will show conference name and date that chosen
 * put in model and widget that allows to select conference. 
 *
 */
public class MainView extends AbstractView implements MouseListener, ActionListener, ConferenceComponent {

    /**
     * Root container handed out by getGUI; the other panels are nested inside it.
     */
    private JPanel gui;
    
    private JPanel panelConferenceName;
    private JLabel labelConferenceName;

    private JPanel panelConferenceDate;
    private JLabel labelConferenceDate;
    
    private JButton buttonChooseConference;
    
    /**
     * Widgets are created eagerly here, so every later callback can assume the labels and button
     * are non-null.
     */
    public MainView(){
        initGUI();
    }

    private void initGUI() {

        // Widget to show conference name. 
        labelConferenceName = new JLabel();
        labelConferenceName.setToolTipText("Нажмите для редактирования выбранного заседания");
        labelConferenceName.setVerticalTextPosition(SwingConstants.CENTER);

        panelConferenceName = new JPanel(new BorderLayout());
        panelConferenceName.add(labelConferenceName, BorderLayout.CENTER);

        // Widget to show conference date.
        labelConferenceDate = new JLabel();
        labelConferenceDate.setToolTipText("Нажмите для редактирования выбранного заседания");

        panelConferenceDate = new JPanel(new BorderLayout());
        panelConferenceDate.add(labelConferenceDate, BorderLayout.CENTER);
        
        // Button that used to choose conference. 
        buttonChooseConference = new JButton("Заседание...");
        buttonChooseConference.setToolTipText("Нажмите для выбора или создания заседания");
        // This string must match the one tested in actionPerformed; any other command reaching
        // that method throws.
        buttonChooseConference.setActionCommand("actionMainChooseConference");
        buttonChooseConference.addActionListener(this);

        JPanel panelConferenceControl = new JPanel(new BorderLayout());
        panelConferenceControl.add(buttonChooseConference, BorderLayout.NORTH);
        
        JPanel panelConferenceView = new JPanel();
        
        // X_AXIS lays children out left to right: name, 5-pixel gap, the connecting label, 5-pixel
        // gap, date.
        BoxLayout conferenceViewLayout = new BoxLayout(panelConferenceView, BoxLayout.X_AXIS);
        
        panelConferenceView.setLayout(conferenceViewLayout);
        
        panelConferenceView.add(panelConferenceName);
        panelConferenceView.add(Box.createHorizontalStrut(5));
        panelConferenceView.add(new JLabel("от"));
        panelConferenceView.add(Box.createHorizontalStrut(5));
        panelConferenceView.add(panelConferenceDate);
        
        // Put output and control to main panel. 
        gui = new JPanel(new BorderLayout(5, 5));

        gui.add(panelConferenceView, BorderLayout.WEST);
        gui.add(panelConferenceControl, BorderLayout.EAST);
        
    }

    @Override
    public Component getGUI() {
        return gui;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Do nothing.
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Do nothing.
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Do nothing.
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Do nothing.
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The labels are the only components this view registers itself on, and only while editing
        // is enabled, so any other source is treated as an error.
        Object source = e.getSource();
        
        // The name and date labels are two click targets for the same edit action.
        if (labelConferenceDate.equals(source)) control.actionPerformed("actionMainEditConference", new Object[0], new Class[0]);
        else if (labelConferenceName.equals(source)) control.actionPerformed("actionMainEditConference", new Object[0], new Class[0]);
        else throw new IllegalArgumentException("Unknown mouse event source object: " + e.toString());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        // Only the choose-conference button sends events here, so one known command is accepted.
        String actionCommand = e.getActionCommand();
        
        if ("actionMainChooseConference".equals(actionCommand)) {
            control.actionPerformed("actionMainChooseConference", new Object[0], new Class[0]);
        }
        else throw new UnsupportedOperationException("Unknown action: " + actionCommand);
        
    }
    
    /**
     * A null new conference shows the same placeholder in both labels, so the view never keeps
     * showing a conference that was deselected.
     */
    private void conferenceChanged(HallConference oldConference, HallConference newConference) {

        final String conferenceIsNull = "<заседание не выбрано>";
        
        if (newConference != null) {
            long conferenceTime = newConference.getDate().getTime();
            // Formatting a long with %t treats it as epoch milliseconds in the default time zone,
            // giving a zero-padded day and month and a four-digit year, day/month/year.
            String timeString = String.format("%1$td/%1$tm/%1$tY", conferenceTime);
            
            labelConferenceName.setText(newConference.getName());

            labelConferenceDate.setText(timeString);
        } else {
            labelConferenceName.setText(conferenceIsNull);
            labelConferenceDate.setText(conferenceIsNull);
        }
    }
    
    private void conferenceChoiceButtonStateChanged(boolean enabled){
        buttonChooseConference.setEnabled(enabled);
    }
    
    /**
     * Enabling sets a hand cursor, enables the labels and subscribes this view to their mouse
     * events; disabling reverses all three, so clicks do nothing while editing is off.
     */
    private void conferenceEditButtonStateChanged(boolean enabled){
        
        Cursor cursor = (enabled) ? 
                Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : 
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

        labelConferenceName.setCursor(cursor);
        labelConferenceName.setEnabled(enabled);
        labelConferenceDate.setCursor(cursor);
        labelConferenceDate.setEnabled(enabled);
            
        if (enabled) {
            labelConferenceName.addMouseListener(this);
            labelConferenceDate.addMouseListener(this);
        }
        else {
            labelConferenceName.removeMouseListener(this);
            labelConferenceDate.removeMouseListener(this);
            
        }
    }
    
    /**
     * Routes each named model property to its handler; the lock and system-state properties are
     * accepted but ignored, while any unrecognised name throws IllegalArgumentException.
     */
    public void propertyChanged(Object property, Object oldValue, Object newValue) {
        if ("propertyMainConference".equals(property)) {
            conferenceChanged((HallConference)oldValue, (HallConference)newValue);
        }
        else if ("propertyMainConferenceChoiceEnabled".equals(property)) {
            // The Boolean is auto-unboxed, so this property's new value must be a Boolean.
            conferenceChoiceButtonStateChanged((Boolean)newValue);
        }
        else if ("propertyMainConferenceEditEnabled".equals(property)) {
            conferenceEditButtonStateChanged((Boolean)newValue);
        }
        else if ("propertyMainConferencePersonSetLock".equals(property)) {
            // Do nothing. 
        }
        else if ("propertyMainConferenceHallLock".equals(property)) {
            // Do nothing. 
        }
        else if ("propertyMainConferenceThemeLock".equals(property)) {
            // Do nothing. 
        }
        else if ("propertyCommonSystemState".equals(property)) {
            // Do nothing. 
        }
        else throw new IllegalArgumentException("Unknown model property: " + property + "(" + oldValue + " => " + newValue + ")");
    }
}
