/*
 * Swing form that shows and edits the name fields, the sex and an optional new login and password
 * of the person selected in a PersonModel. As an Observer it refills and enables the fields when
 * the selected person changes, and it clears and disables them when the selection becomes null.
 * save and check read the current field values, encode sex as "1" or "2", and pass them to
 * PersonEngine. Login and password fields are enabled only while the panel is unlocked and the
 * new-login checkbox is ticked.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.zalranix.npc.core.db.npcdata.Person;

public class PersonFioPanel extends JPanel implements Observer, ActionListener {

	private static final long serialVersionUID = 3942209606907244394L;
	
	private static final String LABEL_PERSON_F				= "Фамилия";
	private static final String LABEL_PERSON_I				= "Имя";
	private static final String LABEL_PERSON_O				= "Отчество";
	private static final String LABEL_PERSON_SEX			= "Пол:";
	private static final String LABEL_PERSON_LOGIN			= "Логин:";
	private static final String LABEL_PERSON_PASSWORD		= "Пароль:";
	private static final String LABEL_NEW_PASSWORD			= "Новые логин и пароль";
	/**
	 * Action command set on the checkbox; actionPerformed matches it to tell checkbox clicks from
	 * other events.
	 */
	private static final String ACTION_NEW_PASS				= "actionNewPass";
	
	private static final String MALE_STRING				= "Мужской";
	private static final String FEMALE_STRING			= "Женский";
	
	private JTextField tfPersonF;
	private JTextField tfPersonI;
	private JTextField tfPersonO;
	private JTextField tfLogin;
	private JPasswordField pfPassword;
	private JRadioButton btnMale;
	private JRadioButton btnFemale;
	private ButtonGroup buttonGroup;
	private Person selectedPerson;
	/**
	 * Receives the form values from save and check.
	 */
	private PersonEngine engine;

	private JLabel lblPersonI;
	private JLabel lblPerosnF;
	private JLabel lblPersonO;
	private JLabel lblSex;
	private JLabel lblLogin;
	private JLabel lblPassword;
	private JCheckBox chkNewLoginPass;
	
	
	/**
	 * Builds the widgets, registers this panel as the checkbox listener, lays them out, then
	 * clears and locks, so the form starts empty and disabled until update delivers a person.
	 * clear also drops the male default set below, so no sex button is selected at start.
	 */
	public PersonFioPanel(PersonEngine engine) {
		super(new GridBagLayout());
		this.engine = engine;
		lblPerosnF	= new JLabel(LABEL_PERSON_F);
		lblPersonI	= new JLabel(LABEL_PERSON_I);
		lblPersonO	= new JLabel(LABEL_PERSON_O);
		lblSex		= new JLabel(LABEL_PERSON_SEX);
		lblLogin = new JLabel(LABEL_PERSON_LOGIN);
		lblPassword = new JLabel(LABEL_PERSON_PASSWORD);
		tfPersonF	= new JTextField();
		tfPersonI	= new JTextField();
		tfPersonO	= new JTextField();
		tfLogin 	= new JTextField();
		pfPassword	= new JPasswordField();
		btnMale		= new JRadioButton(MALE_STRING);
		btnMale.setSelected(true);
		btnFemale	= new JRadioButton(FEMALE_STRING);
		chkNewLoginPass	= new JCheckBox(LABEL_NEW_PASSWORD);
		chkNewLoginPass.setActionCommand(ACTION_NEW_PASS);
		chkNewLoginPass.addActionListener(this);
		
		// Only the surname field gets the wider 305 width, since it spans two grid columns; the
		// other inputs take 150.
		tfPersonF.setPreferredSize(new Dimension(305, 20));
		tfPersonI.setPreferredSize(new Dimension(150, 20));
		tfPersonO.setPreferredSize(new Dimension(150, 20));
		tfLogin.setPreferredSize(new Dimension(150, 20));
		pfPassword.setPreferredSize(new Dimension(150, 20));
		
		// The group makes the two radio buttons mutually exclusive; clear relies on it to deselect
		// both at once.
		buttonGroup = new ButtonGroup();
		buttonGroup.add(btnMale);
		buttonGroup.add(btnFemale);
		
		initGUI();
		clear();
		lock();
		
	}

	private void initGUI() {
		// Non-opaque so these controls show the panel background instead of their own.
		btnMale.setOpaque(false);
		btnFemale.setOpaque(false);
		chkNewLoginPass.setOpaque(false);
		
		// i is the current grid row: ++i moves to the next row, while plain i puts a component on
		// the same row as the previous one.
		int i = 0;
		add(lblPerosnF, new GridBagConstraints(0, i, 3, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0,0));
		add(tfPersonF, new GridBagConstraints(0, ++i, 2, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0,0));
		add(lblPersonI, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0,0));
		add(lblPersonO, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0,0));
		add(tfPersonI, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 30), 0,0));
		add(tfPersonO, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0,0));
		
		//Chk box
		add(chkNewLoginPass, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));	
		add(lblLogin, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		add(lblPassword, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0,0));
		add(tfLogin, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 30), 0, 0));
		add(pfPassword, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0,0));
		
		JPanel panel = generateSexPanel();
		// Weights of 1.0 on this last cell take all spare space, so the rest of the form stays
		// packed at the top-left.
		add(panel, new GridBagConstraints(0, ++i, 3, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

	}

	/**
	 * The label and both radio buttons sit side by side in columns 0 to 2 of a single row.
	 */
	private JPanel generateSexPanel() {
		JPanel sexPanel = new JPanel(new GridBagLayout());
		sexPanel.add(lblSex, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0,0));
		sexPanel.add(btnMale, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 0), 0,0));
		sexPanel.add(btnFemale, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 0), 0,0));
		return sexPanel;
	}

	// очищает
	public void clear() {
		// Empties every field, unticks the checkbox and deselects both sex buttons; enabled state
		// is not touched, so callers pair it with lock or unLock.
		tfPersonF.setText("");
		tfPersonI.setText("");
		tfPersonO.setText("");
		chkNewLoginPass.setSelected(false);
		tfLogin.setText("");
		pfPassword.setText("");
		buttonGroup.clearSelection();
	}

	// запрещает
	public void lock() {
		setGuiEditable(false);
	}

	// разрешает
	public void unLock() {
		setGuiEditable(true);
	}
	
	/**
	 * Login and password also require the ticked checkbox, so unLock with the box unticked leaves
	 * them disabled. setSelected on the checkbox fires no ActionEvent, so this method is what
	 * syncs those two fields after programmatic changes.
	 */
	private void setGuiEditable(boolean editable) {
		lblPersonO.setEnabled(editable);
		lblPerosnF.setEnabled(editable);
		lblPersonI.setEnabled(editable);
		lblSex.setEnabled(editable);
		lblLogin.setEnabled(editable);
		lblPassword.setEnabled(editable);
		tfPersonF.setEnabled(editable);
		tfPersonI.setEnabled(editable);
		tfPersonO.setEnabled(editable);
		chkNewLoginPass.setEnabled(editable);
		tfLogin.setEnabled(editable && chkNewLoginPass.isSelected());
		pfPassword.setEnabled(editable && chkNewLoginPass.isSelected());
		btnMale.setEnabled(editable);
		btnFemale.setEnabled(editable);
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only PersonModel notifications are handled; any other observable returns without
		// repaint.
		if (!(o instanceof PersonModel))
			return;
		PersonModel model = (PersonModel) o;
		// Other PersonModel events, such as the list update, fall through to the repaint only.
		if (PersonModel.EVENT_SELECTED_PERSON_UPDATED.equals(arg)) {
			selectedPerson = model.getSelectedItem();
			if (selectedPerson == null) {
				clear();
				lock();
			} else {
				tfPersonF.setText(selectedPerson.getPersonf());
				tfPersonI.setText(selectedPerson.getPersoni());
				tfPersonO.setText(selectedPerson.getPersono());
				// The existing login is shown, but the password field is reset to empty rather
				// than filled from the person.
				tfLogin.setText(selectedPerson.getLogin());
				chkNewLoginPass.setSelected(false);
				pfPassword.setText("");
				// After the box is unticked, so login and password start disabled.
				unLock();
				// Sex code "2" (case-insensitive) selects female; any other value, null included,
				// selects male.
				if ("2".equalsIgnoreCase(selectedPerson.getPersonSex())){
					btnFemale.setSelected(true);
				} else {
					btnMale.setSelected(true);
				}
			}
		}
		repaint();
	}

	/**
	 * Sex is "1" when male is selected and "2" otherwise, so with neither button selected, as
	 * after clear, "2" is sent. Login and password are sent even when the checkbox is unticked,
	 * alongside the checkbox state as newLoginPass.
	 */
	public void save() {
		String personF = tfPersonF.getText();
		String personI = tfPersonI.getText();
		String personO = tfPersonO.getText();
		String login = tfLogin.getText();
		// getPassword returns a char array, turned into a String for the engine call.
		String password = new String(pfPassword.getPassword());
		String personSex = btnMale.isSelected()?"1":"2";
		Boolean newLoginPass	= chkNewLoginPass.isSelected();
		engine.actionSave(personF, personI, personO, personSex, newLoginPass, login, password);
	}

	/**
	 * Collects the same values as save in the same way and returns the collection produced by
	 * PersonEngine.actionCheck, so both methods must stay in step if fields change.
	 */
	public Collection<String> check() {
		String personF = tfPersonF.getText();
		String personI = tfPersonI.getText();
		String personO = tfPersonO.getText();
		String personSex = btnMale.isSelected()?"1":"2";
		String login = tfLogin.getText();
		String password = new String(pfPassword.getPassword());
		Boolean newLoginPass	= chkNewLoginPass.isSelected();
		return engine.actionCheck(personF, personI, personO, personSex, newLoginPass, login, password);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The checkbox is disabled while locked, so a user click that lands here only happens when
		// the panel is unlocked.
		if (e.getActionCommand().equals(ACTION_NEW_PASS)) {
			boolean newLoginPass	= chkNewLoginPass.isSelected();
			tfLogin.setEnabled(newLoginPass);
			pfPassword.setEnabled(newLoginPass);
		}		
	}
}
