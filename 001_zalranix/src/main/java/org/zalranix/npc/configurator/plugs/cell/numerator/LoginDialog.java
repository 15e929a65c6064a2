package org.zalranix.npc.configurator.plugs.cell.numerator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Аутентификация в системе
 */
public class LoginDialog 
	extends JDialog
{

	/**
	 * Размер диалога
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension( 400, 120 );
	
	/**
	 * id версии класса для сериализации / десереализации
	 */
	private static final long serialVersionUID = -3073317164716887511L;
	
	/**
	 * Имя пользователя
	 */
	private JLabel lblLogin;
	private JTextField txtLogin;
	
	/**
	 * Пароль
	 */
	private JLabel lblPassword;
	private JPasswordField txtPassword;
	
	/**
	 * Кнопки
	 */
	private JButton btnOk;
		
	/**
	 * Панели
	 */
	private JPanel pnlButton;
	private JPanel pnlField;
	private JPanel pnlMain;
	
	/**
	 * Диалог аутентификации
	 * @param owner владелец диалога
	 * @param title заголовок диалога 
	 */
	public LoginDialog( Dialog owner, String title )
	{
		// The dialog is modal, so the caller blocks until OK disposes it and can then read the
		// entered fields.
		super( owner, title, true );
		initGUI();
	}
		
	/**
	 * Диалог аутентификации
	 * @param owner владелец диалога
	 * @param title заголовок диалога 
	 */
	public LoginDialog( Frame owner, String title )
	{
		super( owner, title, true );
		initGUI();
	}

	/**
	 * Процедура инициализации GUI компонентов
	 */
	private void initGUI()
	{
		setSize( DEFAULT_SIZE );
		
		pnlMain = new JPanel( new BorderLayout() );

		//Текстовые поля
		lblLogin = new JLabel( "Имя пользователя:" );
		txtLogin = new JTextField();
		lblPassword = new JLabel( "Пароль:" );
		txtPassword = new JPasswordField();
		
		//Кнопки
		btnOk = new JButton( "ОК" );
		btnOk.addActionListener( 
				new ActionListener()
				{
					/**
					 * Обработка нажатия кнопки
					 */
					public void actionPerformed( ActionEvent e )
					{
						// OK only closes the dialog; the login and password are not checked here,
						// and the caller reads them afterwards through getLogin and getPassword.
						dispose();
					}
				} );
		pnlButton = new JPanel();
		pnlButton.add( btnOk );
		
		//Панелька с полями
		pnlField = new JPanel( new GridLayout( 2, 2 ) );
		pnlField.add( lblLogin );
		pnlField.add( txtLogin );
		pnlField.add( lblPassword );
		pnlField.add( txtPassword );
		
		//Сборка GUI
		pnlMain.add( pnlField, BorderLayout.CENTER );
		pnlMain.add( pnlButton, BorderLayout.SOUTH );
		
		setContentPane( pnlMain );
		
		// Makes Enter in either field act as pressing OK.
		getRootPane().setDefaultButton( btnOk );
	}
	
	/**
	 * Имя пользователя
	 * @return имя пользователя
	 */
	public String getLogin()
	{
		return txtLogin.getText();
	}
	
	/**
	 * Пароль пользователя
	 * @return строка паролья
	 */
	public String getPassword()
	{
		char[] pass = txtPassword.getPassword();
		// The password is turned into a String, so its characters stay in memory until collected;
		// an empty string stands in for a null array.
		return pass == null ? "" : new String( pass );
	}
}
