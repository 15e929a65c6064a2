/*
 * Opens a Swing window for bank administration, with an AdminGui above a PersonLab. Both
 * components share one Hibernate-backed SimpleDBService, and the admin view is linked to the
 * person lab. Each component runs init and then start before its panel goes into a two-row grid
 * with a button row below. Closing the window runs stop and then destroy on both components. main
 * takes an optional cell view id and shows the frame maximized.
 */
package org.zalranix.npc.components.bank.donactive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.zalranix.npc.components.bank.gui.AdminGui;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class BankAdminLauncher extends JFrame implements WindowListener{

	private static final long serialVersionUID = 8228630675421563875L;

	private AdminGui adminGUI;
	private PersonLab personLab;

	private JPanel buttonPanel;



	/**
	 * The steps run in a fixed order: initGui asks both components for their panels, so they must
	 * already exist, and initAction fills buttonPanel, which initGui creates.
	 */
	public BankAdminLauncher(long guiId) throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		super("Bank Admin Launcher");
		UI.setupStrings();
		this.initComponent(guiId);
		this.initGui();
		this.initAction();

		this.addWindowListener(this);		
	}



	private void initComponent(long guiId) throws WrongCurrentServiceStatus, ServiceStatusChangeException {

		// One instance is created here and returned by both anonymous subclasses below, so the
		// admin view and the person lab open sessions from the same SessionFactory.
		final DBSerivceContainer simplDBService = new SimpleDBService();

		//person lab
		personLab = new PersonLab() {
			private static final long serialVersionUID = 1540379241246902461L;

			@Override
			protected DBSerivceContainer getDBService() {
				return simplDBService;
			}

		};

		//admin gui
		adminGUI = new AdminGui() {
			private static final long serialVersionUID = -4539082385436166776L;

			protected org.zalranix.npc.components.interfaces.DBSerivceContainer getDBService() {
				return simplDBService;
			};
		};

		// The admin view sits at (10,10) with size 1000x380 and the person lab at (10,400) with
		// size 1000x480, so the lab starts 10 pixels below the admin view's bottom edge
		// (10+380=390).
		adminGUI.setPositionX(10);
		adminGUI.setPositionY(10);
		adminGUI.setSizeWidth(1000);
		adminGUI.setSizeHeight(380);

		personLab.setPositionX(10);
		personLab.setPositionY(400);
		personLab.setSizeWidth(1000);
		personLab.setSizeHeight(480);


		/*
	     * linkOut
	     */
		adminGUI.setGuiID(guiId);
		adminGUI.linkOutPersonLabHandler(personLab, "linkName");

		/*
		 * INIT
		 */
		personLab.init();
		// Both components are initialized before either is started; personLab goes first in each
		// phase, and windowClosing keeps that order for stop and destroy.
		adminGUI.init();



		/*
		 * START NOTIFY
		 */
		personLab.start();
		adminGUI.start();
	}

	private void initGui() {
		JPanel contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		//panel with buttons
		buttonPanel = new JPanel(new FlowLayout());

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		//center panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayout(2, 1, 5, 5));


		// The cast expects getComponent to return a JPanel; any other Component type throws
		// ClassCastException here.
		JPanel gui = (JPanel)adminGUI.getComponent("linkName");
		gui.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		mainPanel.add(gui);

		gui = (JPanel)personLab.getComponent("linkName");
		gui.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		mainPanel.add(gui);

		contentPane.add(mainPanel, BorderLayout.CENTER);


		contentPane.repaint();
		contentPane.validate();
	}

	private void initAction() {
		JButton button;
		button = new JButton("jopa");
		button.addActionListener(new ActionListener() {

			@Override			
			public void actionPerformed(ActionEvent e) {
			}

		});

		buttonPanel.add(button);
	}

	/**
	 * The first argument is the id of the AdminGui's cell view, 1 by default.
	 */
	public static void main(String[] args) {
		try {
			// Without arguments the id is 1; a non-numeric first argument makes Long.parseLong
			// throw NumberFormatException, which is not caught here.
			BankAdminLauncher launcher = new BankAdminLauncher(args.length > 0 ? Long.parseLong(args[0]) : 1);
			launcher.pack();
			launcher.setLocationRelativeTo(null);
			launcher.setExtendedState(JFrame.MAXIMIZED_BOTH);
			launcher.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			launcher.setVisible(true);
		} catch (WrongCurrentServiceStatus e) {
			e.printStackTrace();
		} catch (ServiceStatusChangeException e) {
			e.printStackTrace();
		}
	}

	static class SimpleDBService implements DBSerivceContainer {

		private SessionFactory sessionFactory;

		/**
		 * configure() reads hibernate.cfg.xml from the classpath; on HibernateException the trace
		 * is printed and sessionFactory stays null.
		 */
		SimpleDBService() {
			try {

				AnnotationConfiguration cfg ;								

				// Create the SessionFactory from hibernate.cfg.xml
				cfg = new AnnotationConfiguration();
				this.sessionFactory = cfg.configure().buildSessionFactory();

			} catch (HibernateException e) {
				e.printStackTrace();
			}
		}

		public void closeSession(Session session) throws HibernateException {
			this.closeSession(session, true);

		}

		/**
		 * Expects a session from openSession, whose transaction is already begun. With commit true
		 * it commits and then flushes; otherwise it rolls back. Either way the session is closed,
		 * and the one-argument overload always commits.
		 */
		public void closeSession(Session session, boolean commit) throws HibernateException {

			Transaction transaction = session.getTransaction();
			if(commit) {
				transaction.commit();
				session.flush();
			} else {
				transaction.rollback();
			}

			// close session
			session.close();

		}

		@Override
		public boolean isAvailable() {
			return true;
		}

		public Session openSession() throws HibernateException {
			Session session = this.sessionFactory.openSession();
			session.beginTransaction();
			return session;
		}


	}

	@Override
	public void windowActivated(WindowEvent e) {

	}

	@Override
	public void windowClosed(WindowEvent e) {

	}

	@Override
	public void windowClosing(WindowEvent e) {
		// JFrame notifies listeners before applying EXIT_ON_CLOSE, so these calls run before the
		// exit; if any call throws, the remaining ones are skipped.
		try {
			this.personLab.stop();
			this.adminGUI.stop();
			this.personLab.destroy();
			this.adminGUI.destroy();
		} catch (WrongCurrentServiceStatus e1) {
			e1.printStackTrace();
		} catch (ServiceStatusChangeException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowIconified(WindowEvent e) {

	}

	@Override
	public void windowOpened(WindowEvent e) {

	}
}
