/*
 * A modal Swing dialog for entering a conference name and date, with back, next, finish and cancel
 * buttons. Input flows outward: name edits, date picks, button presses, dialog moves and resizes,
 * and the close box are each sent to the inherited control as a named action with its argument
 * values and their types. Model updates flow inward through propertyChanged, which maps each
 * property name to a change on a button, a field or the dialog. The constructor builds the whole
 * dialog, so every field is set before any listener can fire.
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;

public class EditingView extends AbstractView implements ConferenceComponent, ActionListener,
		ComponentListener, DocumentListener, PropertyChangeListener, WindowListener {
	
	/**
	 * The dialog that getGUI hands out; moves and resizes to it are reported to the control, and
	 * model size and location properties are applied back to it.
	 */
	private JDialog gui;
	
	/**
	 * Each button's enabled state is set only by the model through propertyChanged, never by this
	 * view itself.
	 */
	private JButton buttonNext;
	private JButton buttonBack;
	private JButton buttonFinish;
	private JButton buttonCancel;
	
	private JTextField textFieldConferenceName;
	private JDateChooser dateChooserConferenceDate;
	
// CONSTRUCTOR /////////////////////////////////////////////////////
	
	public EditingView() {
		// Every widget and listener is created here, so getGUI is never null once an instance
		// exists.
		initGUI();
	}

// GUI /////////////////////////////////////////////////////////////

	private void initGUI() {
		textFieldConferenceName = new JTextField();
		final Document documentConferenceName = textFieldConferenceName.getDocument();
		// The listener is attached while the field is still empty, so building the field sends no
		// name action.
		documentConferenceName.addDocumentListener(this);
		final JLabel labelConferenceName = new JLabel("Название:");
		final JLabel labelConferenceNameDesc = new JLabel(TEXT_CONFERENCE_NAME_DESC);
		
		final Date currentDate = new Date(System.currentTimeMillis());
		dateChooserConferenceDate = new JDateChooser();
		dateChooserConferenceDate.setDateFormatString("dd/MM/yyyy");
		// Today's date is set before the listener is added at the next steps, so the initial
		// default reaches the control as no action; the model must set its own date via
		// propertyChanged.
		dateChooserConferenceDate.setDate(currentDate);
		final IDateEditor dateEditor = dateChooserConferenceDate.getDateEditor();
		// Only the editor's "date" property is watched, so other editor property changes never
		// reach propertyChange as date updates.
		dateEditor.addPropertyChangeListener("date", this);
		final JLabel labelConferenceDate = new JLabel("Дата:");
		final JLabel labelConferenceDateDesc = new JLabel(TEXT_CONFERENCE_DATE_DESC);
		
		final JPanel panelConferenceParameters = new JPanel(new GridBagLayout());
		// The grid has four rows: each description label spans both columns above its own label
		// and input pair, and the inputs carry weightx 1.0, so they take all spare width.
		panelConferenceParameters.add(labelConferenceNameDesc, new GridBagConstraints(0, 0, 2, 1, 1.0d, 0.0d,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		panelConferenceParameters.add(labelConferenceName, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		panelConferenceParameters.add(textFieldConferenceName, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		panelConferenceParameters.add(labelConferenceDateDesc, new GridBagConstraints(0, 2, 2, 1, 1.0d, 0.0d,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		panelConferenceParameters.add(labelConferenceDate, new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		panelConferenceParameters.add(dateChooserConferenceDate, new GridBagConstraints(1, 3, 1, 1, 1.0d, 0.0d,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		
		buttonNext = new JButton("Вперед >");
		buttonNext.setActionCommand("actionEditingConferenceNext");
		buttonNext.addActionListener(this);
		buttonBack = new JButton("< Назад");
		buttonBack.setActionCommand("actionEditingConferenceBack");
		buttonBack.addActionListener(this);
		buttonFinish = new JButton("Готово");
		buttonFinish.setActionCommand("actionEditingConferenceFinish");
		buttonFinish.addActionListener(this);
		buttonCancel = new JButton("Отмена");
		buttonCancel.setActionCommand("actionEditingConferenceCancel");
		buttonCancel.addActionListener(this);
		
		// Right alignment with zero gaps keeps back and next side by side; the 5 pixel struts set
		// finish and cancel apart.
		final JPanel panelControl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		panelControl.add(buttonBack);
		panelControl.add(buttonNext);
		panelControl.add(Box.createHorizontalStrut(5));
		panelControl.add(buttonFinish);
		panelControl.add(Box.createHorizontalStrut(5));
		panelControl.add(buttonCancel);
		
		final JPanel panelControlWrapper = new JPanel(new BorderLayout(5, 5));
		panelControlWrapper.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.NORTH);
		panelControlWrapper.add(panelControl, BorderLayout.CENTER);
		
		gui = new JDialog();
		// Being modal, showing the dialog blocks the caller until it is hidden again.
		gui.setModal(true);
		gui.setTitle("Заседание - Редактирование");
		gui.addComponentListener(this);
		gui.addWindowListener(this);
		// The cast holds because a JDialog's default content pane is a JPanel; the empty border
		// gives an 8 pixel margin on every side.
		final JPanel contentPane = (JPanel) gui.getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPane.add(panelConferenceParameters, BorderLayout.NORTH);
		contentPane.add(panelControlWrapper, BorderLayout.SOUTH);
	}

// COMPONENT INTERFACE ///////////////////////////////////////////////////
	
	@Override
	public Component getGUI() {
		return gui;
	}

// COMPONENT LISTENER ///////////////////////////////////////////
	
	@Override
	public void componentHidden(ComponentEvent e) {}

	@Override
	public void componentMoved(ComponentEvent e) {
		final Point location = gui.getLocation();
		// The location goes out as a Point with its type, so the control can match it to a
		// handler; a model-driven setLocation also lands here and echoes the same point back.
		control.actionPerformed("actionCommonViewMoved", new Object[] { location }, new Class[] { Point.class });
	}

	@Override
	public void componentResized(ComponentEvent e) {
		final Dimension size = gui.getSize();
		control.actionPerformed("actionCommonViewResized", new Object[] { size }, new Class[] { Dimension.class });
	}

	@Override
	public void componentShown(ComponentEvent e) {}

// WINDOW LISTENER ////////////////////////////////////////////////
	
	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowClosing(WindowEvent e) {
		// The close box sends the same action as the cancel button; the dialog's default close
		// behaviour is left unchanged here.
		control.actionPerformed("actionEditingConferenceCancel", new Object[] {}, new Class[] {});
	}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowOpened(WindowEvent e) {}
	
// DOCUMENT LISTENER ///////////////////////////////////////////////

	private void conferenceNameChanged(DocumentEvent e) {
		// The whole current text is sent rather than the edit in the event, so each event carries
		// the complete name.
		final String name = textFieldConferenceName.getText();
		control.actionPerformed("actionEditingConferenceChangeName", 
				new Object[] { name }, new Class[] { String.class });
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		// All three document callbacks share one path; a setText call usually fires a removal and
		// then an insertion, so the control can briefly see an empty name.
		conferenceNameChanged(e);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		conferenceNameChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		conferenceNameChanged(e);
	}

// PROPERTY CHANGE LISTENER /////////////////////////////////////////
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only date changes are forwarded, converted to epoch milliseconds so the control gets a
		// plain long.
		if (evt.getPropertyName().equals("date")) {
			final Date date = dateChooserConferenceDate.getDate();
			final long time = date.getTime();
			control.actionPerformed("actionEditingConferenceChangeDate", 
					new Object[] { time }, new Class[] { long.class });
		}
	}

// PROPERTY CHANGED LISTENER ////////////////////////////////////////////
	
	public void propertyChanged(Object property, Object oldValue, Object newValue) {
		// Model properties are matched by name; an unknown name throws IllegalArgumentException
		// that reports the old and new values.
		if ("propertyEditingConferenceBackEnabled".equals(property)) {
			conferenceBackButtonEnableChanged((Boolean) newValue);
		} 
		else if ("propertyEditingConferenceCancelEnabled".equals(property)) {
			conferenceCancelButtonEnableChanged((Boolean) newValue);
		} 
		else if ("propertyEditingConferenceFinishEnabled".equals(property)) {
			conferenceFinishButtonEnableChanged((Boolean) newValue);
		} 
		else if ("propertyEditingConferenceNextEnabled".equals(property)) {
			conferenceNextButtonEnableChanged((Boolean) newValue);
		}
		else if ("propertyEditingConferenceName".equals(property)) {
			conferenceNameChanged((String) newValue);
		}
		else if ("propertyEditingConferenceDate".equals(property)) {
			conferenceDateChanged((Long) newValue);
		}
		else if ("propertyCommonViewSize".equals(property)) {
			viewSizeChanged((Dimension) newValue);
		}
		else if ("propertyCommonViewLocation".equals(property)) {
			viewLocationChanged((Point) newValue);
		}
		else if ("propertyEditingConferenceCollection".equals(property)) {
			// The conference collection and the current conference are not shown in any widget;
			// they are sent straight back to the control as actions.
			conferenceCollectionChanged((Collection) newValue);
		}
		else if ("propertyEditingConference".equals(property)) {
			conferenceChanged((HallConference) newValue);
		}
		else {
			throw new IllegalArgumentException("Unknown model property: " + property + 
					"(" + oldValue + " => " + newValue + ")");
		}
	}

// ACTION LISTENER /////////////////////////////////////////////
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each command set on the four buttons maps to a control action of the same name, with no
		// arguments; any other command throws UnsupportedOperationException.
		final String actionCommand = e.getActionCommand();
		if ("actionEditingConferenceNext".equals(actionCommand)) {
			control.actionPerformed("actionEditingConferenceNext", new Object[] {}, new Class[] {});
		}
		else if ("actionEditingConferenceBack".equals(actionCommand)) {
			control.actionPerformed("actionEditingConferenceBack", new Object[] {}, new Class[] {});
		}
		else if ("actionEditingConferenceFinish".equals(actionCommand)) {
			control.actionPerformed("actionEditingConferenceFinish", new Object[] {}, new Class[] {});
		}
		else if ("actionEditingConferenceCancel".equals(actionCommand)) {
			control.actionPerformed("actionEditingConferenceCancel", new Object[] {}, new Class[] {});
		}
		else {
			throw new UnsupportedOperationException("Unknown action: " + actionCommand);
		}
	}
	
// PRIVATE ////////////////////////////////////////////////////////
	
	private void viewLocationChanged(Point location) {
		// Moving the dialog here fires componentMoved, which reports the location back to the
		// control.
		gui.setLocation(location);
	}
	
	private void viewSizeChanged(Dimension size) {
		// Resizing here fires componentResized in the same way, so the control receives the size
		// it just set.
		gui.setSize(size);
	}
	
	private void conferenceBackButtonEnableChanged(boolean enabled) {
		buttonBack.setEnabled(enabled);	
	}

	private void conferenceCancelButtonEnableChanged(boolean enabled) {
		buttonCancel.setEnabled(enabled);	
	}
	
	private void conferenceFinishButtonEnableChanged(boolean enabled) {
		buttonFinish.setEnabled(enabled);
	}
	
	private void conferenceNextButtonEnableChanged(boolean enabled) {
		buttonNext.setEnabled(enabled);
	}
	
	/**
	 * The model stores the date as epoch milliseconds; setting it on the chooser can reach
	 * propertyChange, which sends the value back as a long.
	 */
	private void conferenceDateChanged(long conferenceTime) {
		final Date date = new Date(conferenceTime);
		dateChooserConferenceDate.setDate(date);
	}
	
	private void conferenceNameChanged(String conferenceName) {
		final String oldText = textFieldConferenceName.getText();
		// Text is replaced only when it differs, so an echo of the user's own typing does not
		// loop. For example, if the field holds "Board" and the model sends "Board", setText is
		// skipped and no document events fire; if the model sends "Board 2", the text is replaced.
		if ((oldText == null && oldText != conferenceName)
			|| (oldText != null && !oldText.equals(conferenceName))) {
			textFieldConferenceName.setText(conferenceName);
		}
	}
	
	private void conferenceCollectionChanged(Collection<HallConference> conferenceCollection) {
		// The collection is relayed as a plain Collection type so the control's handler can be
		// looked up by that signature.
		control.actionPerformed("actionEditingConferenceCollectionChange", 
				new Object[] { conferenceCollection }, new Class[] { Collection.class });
	}
	
	private void conferenceChanged(HallConference conference) {
		// The conference object is passed through unchanged, declared as HallConference.
		control.actionPerformed("actionEditingConferenceChange", 
				new Object[] { conference }, new Class[] { HallConference.class });
	}
	
// STATIC //////////////////////////////////////////////////////////
	
	private static final String TEXT_CONFERENCE_DATE_DESC = "<html>Укажите дату проведения "
			+ "заседания. Дата должна быть больше текущей.</html>";
	
	/**
	 * Both descriptions use an html wrapper so the JLabel renders them as HTML, and they are shown
	 * above the fields they describe.
	 */
	private static final String TEXT_CONFERENCE_NAME_DESC = "<html>Укажите название заседания. "
			+ "Имя не должно совпадать с именами существующих заседаний.</html>";
}
