package org.zalranix.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.zalranix.jconnection.PassConnection.PassConnRemote;

/**
 * Вход на сервер приложений JBoss: запрашивает имя и пароль, находит по JNDI
 * удалённое соединение и открывает его от имени пользователя. После закрытия
 * модального диалога getPassConnRemote() возвращает открытое соединение, или
 * null, если вход отменён или исчерпаны попытки.
 */
public class DialogJBossLogin extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String providerURL;

	/**
	 * Decremented on each failed try; at zero or below the dialog closes with no connection. A
	 * value of 0 still allows one try, since the check runs after a failure.
	 */
	private int attemptsLeft;

	private PassConnRemote passConnRemote = null;

	private final JTextField txtLogin = new JTextField(15);

	private final JPasswordField txtPassword = new JPasswordField(15);

	/**
	 * @param owner владелец диалога, может быть null
	 * @param title заголовок диалога
	 * @param providerURL адрес JNDI сервера, например jnp://host:1099
	 * @param attempts число попыток входа
	 */
	public DialogJBossLogin(Frame owner, String title, String providerURL, int attempts) {
		// Modal: the caller blocks in setVisible(true) until dispose(), then reads
		// getPassConnRemote().
		super(owner, title, true);
		this.providerURL = providerURL;
		this.attemptsLeft = attempts;

		JPanel pnlField = new JPanel(new GridLayout(2, 2, 5, 5));
		pnlField.add(new JLabel("Имя пользователя:"));
		pnlField.add(txtLogin);
		pnlField.add(new JLabel("Пароль:"));
		pnlField.add(txtPassword);

		JButton btnOk = new JButton("ОК");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});
		JButton btnCancel = new JButton("Отмена");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel pnlButton = new JPanel();
		pnlButton.add(btnOk);
		pnlButton.add(btnCancel);

		JPanel pnlMain = new JPanel(new BorderLayout(5, 5));
		pnlMain.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		pnlMain.add(pnlField, BorderLayout.CENTER);
		pnlMain.add(pnlButton, BorderLayout.SOUTH);
		setContentPane(pnlMain);
		// Enter in either field presses OK.
		getRootPane().setDefaultButton(btnOk);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Одна попытка входа; диалог закрывается при успехе или когда попыток не осталось.
	 */
	private void login() {
		try {
			Hashtable<String, String> env = new Hashtable<String, String>();
			// JNDI client settings for the JBoss naming service; providerURL picks the server.
			env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
			env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
			env.put(Context.PROVIDER_URL, providerURL);
			InitialContext ctx = new InitialContext(env);
			try {
				PassConnRemote conn = (PassConnRemote) ctx.lookup(PassConnRemote.JNDI_NAME);
				conn.open(txtLogin.getText(), new String(txtPassword.getPassword()));
				// Stored only after open succeeds, so a failed open leaves the field null.
				passConnRemote = conn;
			} finally {
				// The naming context is closed whether lookup and open succeed or throw.
				ctx.close();
			}
			dispose();
		} catch (Exception ex) {
			// Any failure, from lookup, open or closing the context, uses up one attempt.
			attemptsLeft--;
			JOptionPane.showMessageDialog(this, new MessagePanel(ex), "Ошибка входа", JOptionPane.ERROR_MESSAGE);
			if (attemptsLeft <= 0) {
				dispose();
			}
		}
	}

	public PassConnRemote getPassConnRemote() {
		return passConnRemote;
	}
}
