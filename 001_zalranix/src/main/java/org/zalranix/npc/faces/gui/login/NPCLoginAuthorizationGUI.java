/*
 * Builds a login form on a GridBagLayout: a prompt label, user and password fields with enlarged
 * fonts, and a login button. A button press goes to actionPerformed, which checks the action
 * command and passes the event on to the abstract actionLogin. A subclass implements actionLogin
 * and reads the entered values through getUser and getPassword. It can empty the fields with
 * clearFields, and getDefaultButton exposes the button.
 */
package org.zalranix.npc.faces.gui.login;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.zalranix.npc.core.gui.UI;

/**
 * Login panel with user name and password fields and a login button
 */
public abstract class NPCLoginAuthorizationGUI extends JPanel implements
		ActionListener {

	private static final long serialVersionUID = -5773374432965490821L;

	/**
	 * The %s is filled with the prompt text, and the HTML markup lets the JLabel show it centered,
	 * bold and in a larger font.
	 */
	private final String HTML_TEMPLATE_MESSAGE = "<html><p align=\"center\"><b><font size=\"6\">%s</font></b></p></html>";

	private static final String NAME_COMPONENT = "Authorization";

	private static final char PASSWORD_ECHO_CHAR = '*';

	private static final int FONT_SIZE = 14;

	/**
	 * This command is set on the button and checked in actionPerformed, so both must use the same
	 * value or the login action never fires.
	 */
	private static final String ACTION_LOGIN = "actionLogin";

	private JTextField textFieldUser;
	private JPasswordField passwordFieldPassword;
	private JButton buttonLogin;
	private JLabel labelLogin;

	public abstract void actionLogin(ActionEvent e);

	/**
	 * extendedLogin only chooses which prompt text the label shows; the layout is the same in both
	 * cases.
	 */
	public NPCLoginAuthorizationGUI(boolean extendedLogin) {
		super(new GridBagLayout());

		setName(NAME_COMPONENT);

		JLabel labelUser = new JLabel("Пользователь:");
		labelUser.setFont(UI.changeFontSize(labelUser.getFont(), FONT_SIZE));
		JLabel labelPassword = new JLabel("Пароль:");
		labelPassword.setFont(UI.changeFontSize(labelPassword.getFont(),
				FONT_SIZE));

		textFieldUser = new JTextField();
		textFieldUser.setFont(UI.changeFontSize(textFieldUser.getFont(),
				FONT_SIZE));
		passwordFieldPassword = new JPasswordField();
		passwordFieldPassword.setFont(UI.changeFontSize(
				passwordFieldPassword.getFont(), FONT_SIZE));
		passwordFieldPassword.setEchoChar(PASSWORD_ECHO_CHAR);

		buttonLogin = new JButton("Войти");
		buttonLogin.setFont(UI
				.changeFontSize(buttonLogin.getFont(), FONT_SIZE));
		buttonLogin.setActionCommand(ACTION_LOGIN);
		buttonLogin.addActionListener(this);

		labelLogin = new JLabel();
		labelLogin.setVerticalTextPosition(JLabel.CENTER);
		labelLogin
				.setText(String
						.format(HTML_TEMPLATE_MESSAGE,
								extendedLogin ? "Введите имя пользователя и пароль или поднесите карточку к считывателю"
										: "Введите имя пользователя и пароль"));

		// The prompt spans both columns of row 0 and has weight 1 in both directions, so it takes
		// all the spare space and the rows below keep their preferred heights.
		add(labelLogin, new GridBagConstraints(0, 0, 2, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(8, 8, 8, 8), 0, 0));

		add(labelUser, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						8, 5, 5), 0, 0));
		// A horizontal weight of 1 lets the text field stretch with the panel width, while the
		// label in column 0 keeps its own size.
		add(textFieldUser, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 8), 0, 0));

		add(labelPassword, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						8, 8, 5), 0, 0));
		add(passwordFieldPassword, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 8, 8), 0, 0));

		// The button is anchored east, so it sits at the right edge below the fields.
		add(buttonLogin, new GridBagConstraints(1, 3, 2, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 8, 8, 8), 0, 0));
	}

	/**
	 * Returns text of the account name
	 */
	public String getUser() {
		return textFieldUser.getText();
	}

	/**
	 * Returns text of the password
	 */
	public String getPassword() {
		// JPasswordField returns a char array, which is turned into a String here for callers.
		return new String(passwordFieldPassword.getPassword());
	}

	/**
	 * Clears the user name and password fields
	 */
	public void clearFields() {
		textFieldUser.setText("");
		passwordFieldPassword.setText("");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final String actionCommand = e.getActionCommand();

		// Any other action command is ignored, so only the login button's events reach
		// actionLogin.
		if (ACTION_LOGIN.equals(actionCommand)) {
			actionLogin(e);
		}
	}

	/**
	 * Returns the login button
	 */
	public JButton getDefaultButton() {
		return buttonLogin;
	}
}
