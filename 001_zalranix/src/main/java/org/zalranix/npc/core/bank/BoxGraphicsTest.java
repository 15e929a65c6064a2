/*
 * Manual Swing harness that loads the bank cell layout with id 1 through Hibernate and shows it in
 * a CellGUI, which then recolours each clicked cell at random. initEnv builds the session factory
 * from the default Hibernate configuration and has to run before init, because openSession uses
 * that factory. The CellGUI is given this frame as its action listener, so clicks come back
 * through actionPerformed.
 */
package org.zalranix.npc.core.bank;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.zalranix.npc.core.bank.cell.CellGUI;
import org.zalranix.npc.core.bank.db.BankCellGUI;

public class BoxGraphicsTest extends JFrame implements ActionListener {

	/**
	 * Held as an Object, but equals still compares it against the action command string.
	 */
	private static final Object CELL_CLICKED = "CellClicked";
	private static final long serialVersionUID = -4414629853805505590L;
	private SessionFactory sessionFactory;
	private CellGUI cellGUI;
	public BoxGraphicsTest() {
		super("Title!");	
		try {
			initEnv();
			init();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void init() {
		Session session = openSession();
		BankCellGUI bankCellGUI = (BankCellGUI) session.get(BankCellGUI.class, 1L);
		cellGUI = new CellGUI(bankCellGUI, this, false);
		JPanel topPanel = new JPanel();
		topPanel.setBackground(Color.BLACK);
		setContentPane(topPanel);
		// Adding to the frame goes to the content pane, which here is the black topPanel just set.
		add(cellGUI);
		setBackground(Color.GREEN);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The transaction begun in openSession is committed and the session closed; the loaded
		// layout is used detached from then on.
		closeSession(session);
	}
	
	public void closeSession(Session session) throws HibernateException {
		closeSession(session, true);
	}
	
	/**
	 * Every session from openSession already has a transaction begun, so it ends here: committed
	 * when commit is true, rolled back otherwise.
	 */
	public void closeSession(Session session, boolean commit) throws HibernateException {
		if(commit)
			session.getTransaction().commit();
		else
			session.getTransaction().rollback();
		session.close();
	}

	public Session openSession()
			throws HibernateException {
		Session sess = sessionFactory.openSession();
		sess.beginTransaction();
		return sess;
	}
	private void initEnv() throws IOException {
		AnnotationConfiguration conf = new AnnotationConfiguration();
		conf.configure();
		sessionFactory = conf.buildSessionFactory();
	}
	public static void main(String[] args) {
		 //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    UIManager.setLookAndFeel(
                    		UIManager.getCrossPlatformLookAndFeelClassName());
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
                //Create and set up the window.
                BoxGraphicsTest personListTestLauncher = new BoxGraphicsTest();
                personListTestLauncher.setSize(new Dimension(1024,320));
                
                personListTestLauncher.setVisible(true);
            }
        });

	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(CELL_CLICKED.equals(e.getActionCommand())) {
			Long cellID = cellGUI.getCellForEvent(e);
			Random random = new Random();
			// The random int is read as packed RGB; this Color constructor ignores the top eight
			// bits, so the colour is always opaque.
			cellGUI.setCellStatus(cellID, new Color(random.nextInt()));
		}
	}

}
