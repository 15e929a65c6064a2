package org.zalranix.npc.configurator.launch;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.ConfiguratorCommand;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.exceptions.ConfiguratorLoaderException;
import org.zalranix.npc.configurator.resources.ResourceManager;
import org.zalranix.util.filechooser.ExtensionFileChooser;
import org.zalranix.util.filechooser.ExtensionFileFilter;

/**
 * Команда открытия проекта.
 * 
 */
public class OpenProjectCommand extends MainFrameCommand implements ConfiguratorCommand {
	/**
	 * Задача открытия проекта.
	 * Загружает проект и на время загрузки отображает "заглушку" в основном окне.
	 */
	static class NPCProjectOpenTask implements Runnable {
		private String projectFileName;
		ConfiguratorMainFrame configuratorMainFrame;
		/**
		 * Written on the loading thread before the restore runnable is posted with invokeLater,
		 * and read inside that runnable to choose how the window is restored.
		 */
		boolean projectOpened;

		/**
		 * @param projectFileName Полное имя файла проекта.
		 * @param configuratorMainFrame Основное оконце конфигуратора
		 */
		public NPCProjectOpenTask(String projectFileName, ConfiguratorMainFrame configuratorMainFrame) {
			this.projectFileName = projectFileName;
			this.configuratorMainFrame = configuratorMainFrame;
		}

		@Override
		public void run() {
			// закрываем текущий проект, если не удалось - возвращаемся
			boolean projectClosed = configuratorMainFrame.actionCloseProject();
			// If the current project refuses to close, the task stops before touching the window,
			// so no placeholder is shown and nothing is loaded.
			if (!projectClosed) {
				return;
			}

			// создаём и устанавливаем "заглушку"
			JPanel loadingPanel = new JPanel(new BorderLayout(5, 5));
			loadingPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

			String loadingLabelText = "<html><center>Подождите пожалуйста,<br>выполняется открытие проекта</center></html>";
			JLabel loadingLabel = new JLabel(loadingLabelText);
			loadingLabel.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Wait.gif"));
			loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			loadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			loadingLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

			loadingPanel.add(loadingLabel, BorderLayout.CENTER);

			// The real content pane is kept so it can be put back after loading, whether or not
			// the project opens.
			final Container oldContentPane = configuratorMainFrame.getContentPane();

			try {
				// invokeAndWait blocks this thread until the placeholder is on screen, so loading
				// only starts once the user sees the wait message. If the swap fails or is
				// interrupted, loading still goes ahead.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						configuratorMainFrame.setContentPane(loadingPanel);
						configuratorMainFrame.doLayout();
						configuratorMainFrame.setVisible(true);
					}
				});
			} catch (InterruptedException e) {
				// ничего критичного, всё должно работать правильно
			} catch (InvocationTargetException e) {
				// ничего критичного, всё должно работать правильно
			}

			// пробуем загрузить проект
			Project project = null;
			try {
				// Loading runs on this background thread rather than the event thread, so the
				// window can keep painting the placeholder meanwhile.
				Configurator configurator = configuratorMainFrame.loadConfigurator(projectFileName);
				project = configurator.getProject();
			} catch (ConfiguratorLoaderException e) {
				MessageFormat messageFormat = new MessageFormat("{0}\nВозможно он был удален или перемещен:\n\"{1}\".");
				String errorText = messageFormat.format(new Object[]{
					"Невозможно открыть проект.",
					projectFileName
				});
				// On a load failure the user gets a message with the path, and project stays null,
				// which takes the not-opened branch below.
				JOptionPane.showMessageDialog(configuratorMainFrame, errorText, "Внимание", JOptionPane.INFORMATION_MESSAGE);
			}

			// раскрываем проект, если он загрузился или возвращаем как было. в любом случае убираем "заглушку"
			if (project != null) {
				// The project is handed to the frame before the old content pane is restored, so
				// the restored pane already reflects it.
				configuratorMainFrame.actionOpenProject(project);
				projectOpened = true;
			} else {
				projectOpened = false;
			}

			// The placeholder is always removed. Dynamic components are reinitialised only when no
			// project was opened, because the current project was already closed above.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					configuratorMainFrame.setContentPane(oldContentPane);
					configuratorMainFrame.doLayout();
					if (!projectOpened) {
						configuratorMainFrame.initDynamicComponents();
					}
					configuratorMainFrame.setVisible(true);
				}
			});
		}
	}

	/**
	 * Создание команды.
	 * 
	 * @param configuratorMainFrame Основное оконце конфигуратора
	 */
	public OpenProjectCommand(ConfiguratorMainFrame configuratorMainFrame) {
		super(configuratorMainFrame);
	}

	/**
	 * Если параметр не задан, файл проекта выбирается в диалоге.
	 * 
	 * @param comandParameter Полное имя файла проекта.
	 */
	@Override
	public void execute(String comandParameter) {
		if (comandParameter == null) {
			// значит нужно поискать проект
			String currnetFile = NPCWorkSpaceManager.getProperty("MainFrame", "Current_File");
			JFileChooser fileChooser = null;
			ExtensionFileFilter filter = new ExtensionFileFilter("npc", "Файл проекта конфигуратора (*.npc)");
			if (currnetFile != null) {
				// указан каталог последнего выбранного файла
				fileChooser = new ExtensionFileChooser(new File(currnetFile), filter);
			} else {
				// текущего файла нет - уходим к домашему каталогу
				fileChooser = new ExtensionFileChooser(filter);
			}
			fileChooser.setDialogTitle("Выберите файл проекта");
			int returnVal = fileChooser.showOpenDialog(configuratorMainFrame);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				// A directory or a nonexistent selection leaves comandParameter null, so no
				// loading thread is started.
				if (file.isFile()) {
					// запомним путь к выбранному файлу
					NPCWorkSpaceManager.setProperty("MainFrame", "Current_File", file.getParent());
					// получаем полный путь с прямыми слешами
					String fileName = file.getAbsolutePath();
					// Backslashes become forward slashes, for example "C:\p\a.npc" becomes
					// "C:/p/a.npc".
					if (fileName.contains("\\")) {
						fileName = fileName.replace('\\', '/');
					}

					// загружаем выбранный файл
					comandParameter = fileName;
				}
			}
		}

		// This is still null when the dialog was cancelled or the selection was not a file.
		if (comandParameter != null) {
			// запускаем процесс загрузки проекта
			NPCProjectOpenTask openTask = new NPCProjectOpenTask(comandParameter, configuratorMainFrame);
			Thread projectOpenThread = new Thread(openTask, "ProjectOpenThread");
			// As a daemon, the loading thread does not keep the JVM alive if the application exits
			// during a load.
			projectOpenThread.setDaemon(true);
			// Any exception escaping the task is passed to the frame together with the project
			// file name.
			projectOpenThread.setUncaughtExceptionHandler(new UncaughtExceptionHandlerImplementation(comandParameter));

			projectOpenThread.start();
		}
	}

	/**
	 * An inner class, so it uses the configuratorMainFrame of the command that created it.
	 */
	final class UncaughtExceptionHandlerImplementation implements Thread.UncaughtExceptionHandler {
		private final String projectFileName;

		UncaughtExceptionHandlerImplementation(final String projectFileName) {
			this.projectFileName = projectFileName;
		}

		@Override
		public void uncaughtException(final Thread t, final java.lang.Throwable e) {
			configuratorMainFrame.uncaughtException(projectFileName, e);
		}
	}
}
