/*
 * Starts the configurator as a separate JVM and can mirror its output into a Swing console window.
 * launchConfigurator builds the java command line. execStartCommand can build the console frame
 * and send this process's own System.out and System.err into it. It then starts the child with
 * Runtime.exec, attaches a ProcessOutputReader and starts a daemon thread that runs run(), which
 * waits for the child to exit and disables the window's controls. The terminate button calls
 * actionPerformed, which destroys the child, so configuratorProcess is shared by the event thread
 * and the wait thread.
 */
package org.zalranix.npc.configurator.launch.starter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.zalranix.npc.configurator.VersionControl;
import org.zalranix.npc.configurator.resources.ResourceManager;
import org.zalranix.util.visualconsole.LimitedDocument;
import org.zalranix.util.visualconsole.ProcessOutputReader;
import org.zalranix.util.visualconsole.VisualConsole;

/**
 * Acts as both the button's listener and the exit-wait thread's body, so both work on the same
 * configuratorProcess field.
 */
public class Starter implements ActionListener, Runnable {
	private static final String CONFIGURATOR_CONSOLE_TITLE = String.format("NPC Configurator [%s] - Console", VersionControl.getVersion());
	private static final String CONSOLE_HINT = "Закрытие окна консоли не приводит к завершению работы Конфигуратора.";
	private static final String TERMINATE_TEXT = "Завершить работу Конфигуратора";
	private static final String TERMINATE_HINT = "<html><p>Приводит к завершению работы <b>только самого Конфигуратора</b>, консоль при этом остается открытой.<br><b>Все несохраненные данные будут потеряны</b>.<br>Для того чтобы закрыть консоль, воспользуйтесь командой <i>Закрыть</i> в системном меню окна консоли.</p></html>";
	private static final Dimension PROCESS_FRAME_SIZE = new Dimension(500, 400);

	private final Logger logger = Logger.getLogger(getClass());
	private final Logger exceptionsLogger = ResourceManager.getExceptionsLogger();

	/**
	 * Null until exec succeeds; terminateProcess sets it back to null, so a second terminate click
	 * does nothing.
	 */
	private Process configuratorProcess = null;
	private JButton terminateButton;
	private JFrame consoleFrame;
	private JLabel consoleHint;

	private static final String ACTION_TERMINATE = "actionTerminate";

	/**
	 * The handler is installed for the whole JVM, so an uncaught exception in any thread,
	 * including the Swing event thread, is logged and shown in a dialog.
	 */
	public Starter() {
		// установка обработчика неперехваченных исключений
		Thread.setDefaultUncaughtExceptionHandler(new StarterUncaughtExceptionHandler());
	}

	public void launchConfigurator(boolean withVisualConsole) {
		// рабочая директория используется, только если она существует и является директорией
		File currentDirectory = SystemUtils.getUserDir();
		// Passing null to exec makes the child inherit this process's working directory; the
		// relative ./properties and ./libraries paths below resolve against that directory either
		// way.
		File configuratorDefaultDirectory = (currentDirectory != null
		                                                   && currentDirectory.exists()
		                                                   && currentDirectory.isDirectory()) ?
		                                    currentDirectory : null;

		List commandArgumentsList = new ArrayList();   // список для содержания списка аргументов для консистентного добавления аргументов
					                      // в массив String[] commandArguments
		commandArgumentsList.add("java");
		if (SystemUtils.IS_OS_WINDOWS) {
			// опции Java2D для Windows
			commandArgumentsList.add("-Dsun.java2d.noddraw=true");
			commandArgumentsList.add("-Dsun.java2d.ddscale=true");
		}
		commandArgumentsList.add("-Xmx256m");
		// These module options work only with a Java 9 or later launcher, and the launcher is
		// whichever java is found on PATH.
		commandArgumentsList.add("--patch-module=java.desktop=./libraries/patch/java.desktop.jar");
		commandArgumentsList.add("--add-exports=java.desktop/sun.awt=ALL-UNNAMED");
		// Hibernate (нумерация ячеек) строит прокси сущностей через ClassLoader.defineClass
		commandArgumentsList.add("--add-opens=java.base/java.lang=ALL-UNNAMED");
		commandArgumentsList.add("-cp");
		commandArgumentsList.add("./properties/" + File.pathSeparatorChar + "./libraries/*" + File.pathSeparatorChar);
		commandArgumentsList.add("org.zalranix.npc.configurator.launch.NPCConfiguratorLauncher");

		// Passing an empty array makes toArray allocate a String[] of exactly the list's size.
		String[] commandArguments = (String[])commandArgumentsList.toArray(new String[]{});

		execStartCommand(configuratorDefaultDirectory, commandArguments, withVisualConsole);
	}

	private void execStartCommand(File configuratorDefaultDirectory, String[] commandArguments, boolean withVisualConsole) {
		try {
			ProcessOutputReader monitor = null;

			VisualConsole console = null;
			if (withVisualConsole) {
				// создание визуального терминала
				console = new VisualConsole(new LimitedDocument());
				console.setAutoScrolling(true);
				// перенаправление вывода в визуальный терминал
				PrintStream starterPrintStream = new PrintStream(console.getPrintStream(), true);
				System.setOut(starterPrintStream);
				System.setErr(starterPrintStream);

				// сборка тривиального интерфейса запускальщика
				consoleHint = new JLabel(CONSOLE_HINT);
				terminateButton = new JButton(TERMINATE_TEXT);
				terminateButton.setToolTipText(TERMINATE_HINT);
				terminateButton.setActionCommand(Starter.ACTION_TERMINATE);
				terminateButton.addActionListener(this);
				Image starterIcon = ResourceManager.getImageResource("/org/zalranix/npc/configurator/resources/gui/Starter.gif");

				consoleFrame = new JFrame(CONFIGURATOR_CONSOLE_TITLE);
				consoleFrame.setIconImage(starterIcon);
				// Closing the window exits this starter JVM; the hint at the top tells the user
				// the configurator keeps running.
				consoleFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				JPanel contentPane = (JPanel)consoleFrame.getContentPane();
				contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
				// установка раскладки интерфейса
				contentPane.setLayout(new BorderLayout(5, 5));
				// помещение компонентов в раскладку
				contentPane.add(new JScrollPane(console), BorderLayout.CENTER);
				contentPane.add(consoleHint, BorderLayout.NORTH);
				contentPane.add(terminateButton, BorderLayout.SOUTH);
				// отображение формы консоли
				consoleFrame.setSize(Starter.PROCESS_FRAME_SIZE);
				consoleFrame.setLocationByPlatform(true);
				consoleFrame.setVisible(true);
				// минимальный размер окна - по его предпочтительному размеру
				consoleFrame.setMinimumSize(consoleFrame.getPreferredSize());
			}

			// теперь запуск собственно самой программы
			log(Level.INFO, "Запуск Конфигуратора.");
			Runtime runtime = Runtime.getRuntime();
			// A null environment makes the child inherit this process's variables. If exec throws,
			// for example when java is not found, the catch below logs the error and no wait
			// thread starts.
			configuratorProcess = runtime.exec(commandArguments, null, configuratorDefaultDirectory);
			log(Level.INFO, "Конфигуратор запущен успешно.");

			// подключение мониторинга процесса
			if (withVisualConsole) {
				// console is non-null here because the same flag created it above.
				monitor = new ProcessOutputReader(configuratorProcess, console.getPrintStream());
				monitor.start();
			}

			// создание потока-наблюдателя за выходом из Конфигуратора
			Thread configuratorExitWaitThread = new Thread(this, "ConfiguratorExitWaitThread");
			// As a daemon, the waiter never keeps the JVM alive on its own.
			configuratorExitWaitThread.setDaemon(true);
			configuratorExitWaitThread.setPriority(Thread.MIN_PRIORITY);
			configuratorExitWaitThread.start();
		} catch(IOException ex) {
			logError(ex.getMessage(), ex);
		}
	}

	public void actionPerformed(ActionEvent e) {
		final String actionCommand = e.getActionCommand();
		if (Starter.ACTION_TERMINATE.equals(actionCommand)) {
			terminateProcess(e);
		}
	}

	private void terminateProcess(ActionEvent e) {
		if (configuratorProcess != null) {
			log(Level.INFO, "Завершение работы Конфигуратора с прерыванием.");
			// The wait thread still holds the process through its own waitFor call, so it wakes up
			// and reports the exit as usual.
			configuratorProcess.destroy();
			configuratorProcess = null;
			Object source = e.getSource();
			// Disables the button that was clicked, so it cannot be pressed again.
			if (source instanceof JComponent) {
				((JComponent)source).setEnabled(false);
			}
		}
	}

	/**
	 * Both fields are set only in console mode, hence the null checks.
	 */
	private void setUIActivated(boolean active) {
		if (consoleHint != null) {
			consoleHint.setEnabled(active);
		}
		if (terminateButton != null) {
			terminateButton.setEnabled(active);
		}
	}

	public void run() {
		// ожидание завершения процесса Конфигуратора
		if (configuratorProcess != null) {
			try {
				// Blocks until the child ends; a non-zero code is logged as a warning, zero as
				// success.
				int exitCode = configuratorProcess.waitFor();
				setUIActivated(false);
				if (exitCode != 0) {
					log(Level.WARN, "Работа Конфигуратора была завершена\\прервана с ошибкой (код выхода " + exitCode + ").");
				} else {
					log(Level.INFO, "Работа Конфигуратора завершена успешно.");
				}
			} catch(InterruptedException ex) {
				Thread.interrupted();    // сброс флага прерывания
				logError(ex.getMessage(), ex);
			}
		} else {
			setUIActivated(false);
			log(Level.INFO, "Конфигуратор не запущен.");
		}

		// Without a console, consoleFrame is null and nothing is forced. With one, the starter
		// exits only if the frame is no longer showing; a visible frame stays open so its output
		// can be read.
		if (consoleFrame != null) {
			if (!consoleFrame.isShowing()) {
				System.exit(0);
			}
		}
	}

	/**
	 * Falls back to the standard error stream, which in console mode is the console itself.
	 */
	private void logError(String message, Throwable throwable) {
		if (exceptionsLogger != null) {
			exceptionsLogger.error(message, throwable);
		} else {
			throwable.printStackTrace();
		}
	}

	private void log(Level level, String message) {
		if (logger != null) {
			logger.log(level, message);
		} else {
			System.out.println(message);
		}
	}

	/**
	 * Uses the outer instance's logError, so failures while building the message go to the same
	 * log.
	 */
	private class StarterUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		/**
		 * No shown code calls the setter, so this stays null and the dialog gets no parent
		 * component.
		 */
		private Component exceptionTarget = null;

		public StarterUncaughtExceptionHandler() {
			super();
		}

		public void setExceptionTarget(Component exceptionTarget) {
			this.exceptionTarget = exceptionTarget;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			logError("Необработанная ошибка в Загрузчике Конфигуратора:", throwable);
			Object message = createMessage(throwable);
			JOptionPane.showMessageDialog(exceptionTarget, message, "Внутренняя ошибка", JOptionPane.ERROR_MESSAGE);
		}

		private Object createMessage(Throwable throwable) {
			Object message = null;
			Class messagePanelClass = null;
			try {
				// The class is looked up by name at run time; if it cannot be found, the message
				// falls back to plain text below.
				messagePanelClass = Class.forName("org.zalranix.util.MessagePanel");
			} catch(ClassNotFoundException ex) {
				logError(ex.getMessage(), ex);
			}
			if (messagePanelClass != null) {
				Constructor[] constructors = messagePanelClass.getConstructors();
				Constructor messagePanelConstructor = null;
				// Takes the first public constructor whose only parameter is exactly Throwable;
				// getConstructors returns them in no fixed order.
				for (int i = 0; (i < constructors.length) && (messagePanelConstructor == null) ; i++) {
					Constructor constructor = constructors[i];
					Class[] parameterTypes = constructor.getParameterTypes();
					if ((parameterTypes.length == 1) && parameterTypes[0].equals(Throwable.class)) {
						messagePanelConstructor = constructor;
					}
				}
				if (messagePanelConstructor != null) {
					try {
						// Any reflection failure is logged and leaves message null, which triggers
						// the fallback.
						message = messagePanelConstructor.newInstance(new Object[] { throwable });
					} catch(IllegalArgumentException ex) {
						logError(ex.getMessage(), ex);
					} catch(InstantiationException ex) {
						logError(ex.getMessage(), ex);
					} catch(IllegalAccessException ex) {
						logError(ex.getMessage(), ex);
					} catch(InvocationTargetException ex) {
						logError(ex.getMessage(), ex);
					}
				}
			}
			if (message == null) {
				// Fallback text is the exception's toString, for example "java.io.IOException: "
				// followed by its message.
				message = throwable.toString();
			}
			return message;
		}
	}
}
