/*
 * Swing window that starts the instance launcher when it first opens and shows one tab per
 * console: a first tab receiving this JVM's System.out and System.err, then a tab for each process
 * the launcher reports through instanceAdded, whose output a ProcessOutputReader copies in.
 * Monitors for those processes are kept in a list and matched by instance name, which is also the
 * tab title, so instanceRemoved and each tab's finish button both locate things by name. Exiting
 * through the menu, Alt+X, the first tab's button or the window close box all lead to halt, which
 * stops the launcher and ends the JVM.
 */
package org.zalranix.npc.instance.launcher.startup.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.InstanceLauncherListener;
import org.zalranix.npc.instance.VersionControl;
import org.zalranix.npc.instance.launcher.NPCInstanceLauncherImpl;
import org.zalranix.util.MessagePanel;
import org.zalranix.util.visualconsole.LimitedDocument;
import org.zalranix.util.visualconsole.ProcessOutputReader;
import org.zalranix.util.visualconsole.VisualConsole;

/**
 * Окно диспетчера контроллеров.
 */
public class MainFrame extends JFrame implements ActionListener, WindowListener, InstanceLauncherListener {

	private static final long serialVersionUID = -3668006932854033231L;

	private static final String TITLE = "Диспетчер контроллеров";

	/**
	 * Action commands shared by the menu items, the Alt+X binding and the tab buttons;
	 * actionPerformed dispatches on them.
	 */
	private static final String ACTION_EXIT_INSTANCELAUNCHER = "INSTANCELAUNCHER";

	private static final String ACTION_EXIT_INSTANCE = "INSTANCE";

	private static final String ACTION_ABOUT = "ABOUT";

	private static final Dimension defaultSize = new Dimension(700, 600);

	/**
	 * Контейнер для отображения вкладок.
	 */
	private JTabbedPane tabbed;

	/**
	 * One monitor per process reported by the launcher, looked up by instance name when that
	 * instance is removed.
	 */
	private List<InstanceProcessMonitor> monitors;

	/**
	 * Null until windowOpened starts it; startInstanceLauncher treats a non-null value as a second
	 * start.
	 */
	private NPCInstanceLauncherImpl instanceLauncher;

	public MainFrame() throws IOException, AlreadyBoundException {
		super(TITLE);

		this.monitors = new ArrayList<InstanceProcessMonitor>();

		initGUI();
	}

	/**
	 * Инициализиция интерфейса.
	 */
	private void initGUI() {
		addWindowListener(this);

		final URL mainIconURL = this.getClass()
				.getResource("/org/zalranix/npc/resources/InstanceLauncher.gif");
		Image mainIcon = Toolkit.getDefaultToolkit().createImage(mainIconURL);

		setIconImage(mainIcon);

		KeyStroke exitKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.ALT_DOWN_MASK);

		// Alt+X sends the exit command to actionPerformed while focus is anywhere inside the
		// frame.
		getRootPane().registerKeyboardAction(this, ACTION_EXIT_INSTANCELAUNCHER,
				exitKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		JMenuBar mainMenuBar = createMenuBar();
		setJMenuBar(mainMenuBar);

		tabbed = new JTabbedPane();

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.add(tabbed, BorderLayout.CENTER);

		this.setSize(defaultSize);
		// The close box does nothing by itself; windowClosing routes it to halt, which exits the
		// JVM.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// The launcher's own tab is requested before the launcher exists, so it comes ahead of
		// every instance tab.
		VisualConsole console = addProcessConsole(TITLE,
				ACTION_EXIT_INSTANCELAUNCHER, true);

		// From here on anything printed to standard output or error in this JVM, the launcher
		// included, appears in that first tab.
		System.setOut(console.getPrintStream());
		System.setErr(console.getPrintStream());

	}

	/**
	 * Создание главного меню.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar mainMenuBar = new JMenuBar();

		JMenu menu = new JMenu("Файл");
		menu.setMnemonic('Ф');

		JMenuItem menuItem = new JMenuItem("Вы\u0078од", 'x');
		menuItem.setActionCommand(ACTION_EXIT_INSTANCELAUNCHER);
		menuItem.addActionListener(this);
		menu.add(menuItem);

		mainMenuBar.add(menu);

		menu = new JMenu("Помощь");
		menu.setMnemonic('П');
		menuItem = new JMenuItem("О программе", '\u0440');
		menuItem.setActionCommand(ACTION_ABOUT);
		menuItem.addActionListener(this);
		menu.add(menuItem);
		mainMenuBar.add(menu);

		return mainMenuBar;
	}

	/**
	 * Открыть окно "о программе".
	 */
	private void showAbout() {
		JOptionPane.showMessageDialog(MainFrame.this,
				createAboutPanel(), "О программе", JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Создание панели окна "о программе".
	 * 
	 * @return панель окна.
	 */
	private JPanel createAboutPanel() {
		// Builds HTML from the version, revision and build time reported by VersionControl; the
		// JTextPane renders it as HTML because its content type is set to text/html before
		// setText.
		String aboutText = String.format(
				"<html>"
						+ "<b>%s</b><br>"
						+ "версия %s (сборка %s)<br>"
						+ "время сборки %s</html>", TITLE,
				VersionControl.getShortVersion(),
				String.valueOf(VersionControl.getRevision()),
				VersionControl.getBuildTimeAsString());

		JPanel panelAbout = new JPanel(new BorderLayout(5, 5));
		panelAbout.setPreferredSize(new Dimension(300, 200));

		JTextPane textAbout = new JTextPane();
		textAbout.setOpaque(false);
		textAbout.setBorder(BorderFactory.createEmptyBorder());
		textAbout.setEditable(false);
		textAbout.setContentType("text/html");
		textAbout.setText(aboutText);

		final URL mainIconURL = this.getClass()
				.getResource("/org/zalranix/npc/resources/InstanceLauncher.gif");
		ImageIcon mainIcon = new ImageIcon(Toolkit.getDefaultToolkit()
				.createImage(mainIconURL));
		JLabel labelIcon = new JLabel(mainIcon);
		labelIcon.setVerticalAlignment(JLabel.TOP);
		labelIcon.setHorizontalAlignment(JLabel.LEFT);

		JScrollPane scrollAbout = new JScrollPane(textAbout);
		scrollAbout.setBorder(BorderFactory.createEmptyBorder());

		panelAbout.add(labelIcon, BorderLayout.WEST);

		panelAbout.add(scrollAbout, BorderLayout.CENTER);

		panelAbout.add(new JSeparator(JSeparator.HORIZONTAL),
				BorderLayout.SOUTH);

		return panelAbout;
	}

	/**
	 * Старт диспетчера RMI контроллеров.
	 */
	public void startInstanceLauncher() {
		// An existing launcher is treated as fatal: the dialog is shown and the JVM exits with -1
		// instead of starting a second one.
		if (instanceLauncher != null) {
			JOptionPane.showMessageDialog(this,
					"Диспетчер контроллеров уже запущен.", TITLE,
					JOptionPane.ERROR_MESSAGE);

			System.exit(-1);
		}

		/*
		 * Создание и запуск instance launcher.
		 */
		try {
			// The frame registers as listener before start, so any instance reported while start
			// runs already reaches instanceAdded.
			instanceLauncher = new NPCInstanceLauncherImpl();
			instanceLauncher.addListener(this);
			instanceLauncher.start();
		} catch (IOException e) {
			// Failing to create or start the launcher leaves the window with nothing to manage, so
			// the error is shown and the JVM exits with -1.
			JOptionPane.showMessageDialog(this, new MessagePanel(e), TITLE,
					JOptionPane.ERROR_MESSAGE);

			System.exit(-1);
		} catch (AlreadyBoundException e) {
			JOptionPane.showMessageDialog(this, new MessagePanel(e), TITLE,
					JOptionPane.ERROR_MESSAGE);

			System.exit(-1);
		}
	}

	private void exitSelectedProcess() {
		// The selected tab is the one whose finish button was pressed, and its title is the
		// instance name given to addProcessConsole, so the title serves as the key for stopping;
		// the tab itself is taken down in removeInstance, not here.
		int index = tabbed.getSelectedIndex();
		String instanceName = tabbed.getTitleAt(index);
		instanceLauncher.stopInstance(instanceName);
	}

	@Override
	public void instanceAdded(String name, Process instance) {
		// Order matters: the console must exist before the reader that writes to its stream, and
		// the monitor is listed before it starts so removeInstance can find it.
		VisualConsole console = addProcessConsole(name, ACTION_EXIT_INSTANCE,
				false);

		ProcessOutputReader consoleMonitor = new ProcessOutputReader(instance,
				console.getPrintStream());

		InstanceProcessMonitor monitor = new InstanceProcessMonitor(name,
				instance, consoleMonitor);

		monitors.add(monitor);

		monitor.start();
	}

	@Override
	public void instanceRemoved(String name) {
		removeInstance(name);
	}

	private void removeInstance(String instanceName) {
		// Iterates over a copy so removing from monitors inside the loop cannot break the
		// iteration; the break means only the first monitor with a matching name is stopped, e.g.
		// two instances both named "A" need two removals.
		for (final InstanceProcessMonitor monitor : new ArrayList<InstanceProcessMonitor>(
				monitors)) {
			if (instanceName.equals(monitor.getInstanceName())) {
				monitor.stop();
				monitors.remove(monitor);

				// Tab removal is queued on the event dispatch thread; if the tab is already gone
				// indexOfTab returns -1 and nothing is removed.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int indexOfTab = tabbed.indexOfTab(instanceName);
						if (indexOfTab != -1)
							tabbed.remove(indexOfTab);
					}
				});
				break;
			}
		}
	}

	/**
	 * Добавление вкладки с консолью процесса.
	 * 
	 * @return консоль вкладки.
	 */
	private VisualConsole addProcessConsole(final String name, String actionName,
			boolean instanceLauncherTab) {
		// Output is written into a LimitedDocument and the view autoscrolls to the newest text.
		VisualConsole console = new VisualConsole(new LimitedDocument());
		console.setAutoScrolling(true);

		// The launcher tab's button exits everything while an instance tab's button ends only that
		// instance; the action command passed in decides which.
		JButton closeButton = new JButton(
				(instanceLauncherTab) ? "Выход" : "Завершить");
		closeButton.setActionCommand(actionName);
		closeButton.addActionListener(this);

		JPanel panel = new JPanel(new GridBagLayout());
		// Row 0 holds the console with both weights 1, so it takes all spare space; row 1 holds
		// the button with weighty 0, stretched only horizontally.
		panel.add(new JScrollPane(console), new GridBagConstraints(0, 0, 1, 1,
				1.0d, 1.0d, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(closeButton, new GridBagConstraints(0, 1, 1, 1, 1.0d, 0.0d,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,
						5, 5, 5), 0, 0));

		final JPanel ppanel = panel;
		// Adding and selecting the tab is queued for the event dispatch thread, so the returned
		// console may be written to before its tab appears.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				tabbed.add(name, ppanel);
				tabbed.setSelectedComponent(ppanel);
			}
		});

		return console;
	}

	/**
	 * Окончание работы диспетчера.
	 */
	private void halt() {
		try {
			// The listener is removed before stopping so instance callbacks raised during shutdown
			// are not delivered to this frame.
			instanceLauncher.removeListener(this);
			instanceLauncher.stop();
		} catch (IOException e) {
			// Each stop failure is only reported; the exit(0) below runs in every case.
			JOptionPane.showMessageDialog(this, new MessagePanel(e),
					TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (NotBoundException e) {
			JOptionPane.showMessageDialog(this, new MessagePanel(e),
					TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (ComponentInvocationException e) {
			JOptionPane.showMessageDialog(this, new MessagePanel(e),
					TITLE, JOptionPane.ERROR_MESSAGE);
		}

		System.exit(0);
	}

	public void windowOpened(WindowEvent e) {
		// Opening the window is what starts the launcher, so main only has to make the frame
		// visible.
		startInstanceLauncher();
	}

	public void windowClosing(WindowEvent e) {
		halt();
	}

	public void actionPerformed(ActionEvent e) {
		String actionName = e.getActionCommand();

		// Commands other than these three are ignored.
		if (ACTION_EXIT_INSTANCELAUNCHER.equals(actionName)) {
			halt();
		} else if (ACTION_EXIT_INSTANCE.equals(actionName)) {
			exitSelectedProcess();
		} else if (ACTION_ABOUT.equals(actionName)) {
			showAbout();
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}
	public static void main(String... args) throws IOException,
			AlreadyBoundException {
		// The handler is installed before building the frame, so exceptions thrown from
		// construction or from any later thread appear as dialogs.
		ExceptionHandler exHandler = new ExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(exHandler);

		MainFrame frm = new MainFrame();
		frm.setVisible(true);
	}

}
