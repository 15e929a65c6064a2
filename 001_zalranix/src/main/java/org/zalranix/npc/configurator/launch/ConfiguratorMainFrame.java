/*
 * Builds and runs the main configurator window. It owns a shared configurator, which the
 * constructor reads from the settings file or takes from the factory, and one optional open
 * project. The constructor registers commands, loads workspace properties and builds the fixed
 * parts of the window. It then either issues the open command for the last project or builds the
 * tool windows with no project. actionOpenProject creates the project's panes, logger, builder and
 * profiler, and initDynamicComponents re-registers every docked panel around them.
 * actionCloseProject reverses this after saving. GUI commands arrive through actionPerformed, and
 * build and profiling jobs run on a single worker thread in the order they were requested.
 */
package org.zalranix.npc.configurator.launch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.zalranix.npc.configurator.Settings;
import org.zalranix.npc.configurator.VersionControl;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorLoader;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorLoaderImpl;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorSaver;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorSaverImpl;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.CommandManager;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.configuration.ConfigurationBuilder;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorLogger;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorLoggerListener;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorProfileListener;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorProfiler;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.manager.profile.NPCProfilingManager;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManagerImpl;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.npc.configurator.exceptions.ConfiguratorLoaderException;
import org.zalranix.npc.configurator.gui.NPCDialogEMSService;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.configurator.gui.common.CloseableTabbedPane;
import org.zalranix.npc.configurator.gui.common.DefaultConfiguratorLogger;
import org.zalranix.npc.configurator.gui.common.DefaultConfiguratorProfiler;
import org.zalranix.npc.configurator.gui.common.MemoryViewer;
import org.zalranix.npc.configurator.gui.common.StatusBar;
import org.zalranix.npc.configurator.gui.configuratorpane.NPCConfiguratorPane;
import org.zalranix.npc.configurator.gui.editor.DefaultPathsEditor;
import org.zalranix.npc.configurator.gui.editor.NPCProjectEditor;
import org.zalranix.npc.configurator.gui.emservicepane.NPCEMServicePane;
import org.zalranix.npc.configurator.gui.exchange.ConfiguratorExportDialog;
import org.zalranix.npc.configurator.gui.exchange.ConfiguratorImportDialog;
import org.zalranix.npc.configurator.gui.projectpane.NPCProjectPane;
import org.zalranix.npc.configurator.gui.propertiespanels.NPCPropertiesPane;
import org.zalranix.npc.configurator.launch.toolbar.NPCConfiguratorMainToolBar;
import org.zalranix.npc.configurator.plugs.cell.numerator.CellNumeratorDialog;
import org.zalranix.npc.configurator.plugs.visualeditor.VisualEditor;
import org.zalranix.npc.configurator.resources.ResourceManager;
import org.zalranix.util.MessagePanel;
import org.zalranix.util.file.FileUtil;
import org.noos.xing.mydoggy.AggregationPosition;
import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.DockedTypeDescriptor;
import org.noos.xing.mydoggy.FloatingLiveTypeDescriptor;
import org.noos.xing.mydoggy.FloatingTypeDescriptor;
import org.noos.xing.mydoggy.MultiSplitContentManagerUI;
import org.noos.xing.mydoggy.PersistenceDelegate;
import org.noos.xing.mydoggy.SlidingTypeDescriptor;
import org.noos.xing.mydoggy.TabbedContentManagerUI;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowManagerDescriptor;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.ToolWindowTypeDescriptor;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;
import org.noos.xing.mydoggy.plaf.ui.content.MyDoggyMultiSplitContentManagerUI;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Главный фрейм приложения.<br>
 * Во фрейме выполнена интеграция основных функций:<br>
 * - работа с конфигуратор
 * - компилирование модели и установка её в модуль
 * 
 */
public class ConfiguratorMainFrame extends JFrame implements NPCWorkSpaceListener, ActionListener, ContainerListener, WindowListener {
	private static final long serialVersionUID = 1615431776692648741L;

	/**
	 * Имя приложения
	 */
	public static final String APPLICATION_NAME = "NPC Configurator";
	
	/**
	 * Команды приложения
	 */
	public static final String COMMAND_EXIT = "exit";
	/**
	 * actionPerformed dispatches on these strings with equals, and COMMAND_NEW_PROJECT and
	 * COMMAND_OPEN_PROJECT are keys in CommandManager. An action command string that matches none
	 * of the branches is ignored.
	 */
	public static final String COMMAND_SERVICES_HARDWARE_PROPERTIES = "hardwareServiceProperties";
	public static final String COMMAND_SERVICES_CELL_NUMERATION = "cellNumeration";
	public static final String COMMAND_SERVICES_VISUAL_EDITOR = "visualEditor";
	public static final String COMMAND_SERVICES_DEFAULT_PATHS = "defaultPaths";
	public static final String COMMAND_EXPORT_PROJECT = "exportProject";
	public static final String COMMAND_IMPORT_PROJECT = "importProject";
	public static final String COMMAND_SERVICES_HARDWARE = "hardwareService";
	public static final String COMMAND_ABOUT = "about";
	public static final String COMMAND_CLEAN = "clean";
	public static final String COMMAND_PROFILING_STOP = "profilingStop";
	public static final String COMMAND_PROFILING_START = "profilingStart";
	public static final String COMMAND_PROFILING_CONNECT = "profilingConnect";
	public static final String COMMAND_REBUILD = "rebuild";
	public static final String COMMAND_MAKE = "make";
	public static final String COMMAND_PROJECT_PROPERTIES = "projectProperties";
	public static final String COMMAND_CLOSE_PROJECT = "closeProject";
	public static final String COMMAND_REOPEN_PROJECT = "reopenProject";
	public static final String COMMAND_OPEN_PROJECT = "openProject";
	public static final String COMMAND_SAVE_PROJECT = "saveProject";
	public static final String COMMAND_SAVE_PROJECT_AS = "saveProjectAs";
	public static final String COMMAND_NEW_PROJECT = "newProject";
	public static final String COMMAND_SHOW_HIDE_PANELS = "showHidePanels";

	/**
	 * Ключ настроек для сохранения свойств основного окна приложения.
	 */
	public static final String PROPERTY_MAIN = "MainFrame";
	public static final String PROPERTY_CURRENT_FILE = "Current_File";
	
	/**
	 * Ключи настроек сохранения полей приложения.
	 */
	private static final String PROPERTY_PROJECTS_LIST = "ProjectList";
	/**
	 * These keys live under the PROPERTY_MAIN section of NPCWorkSpaceManager. The code that reads
	 * them treats both a missing value and the literal text "null" as unset.
	 */
	private static final String PROPERTY_CURRENT_PROJECT = "Current_Project";
	private static final String PROPERTY_CC_DEFAULT_PATHS = "CC_Default_Paths";
	private static final String PROPERTY_MODULES_DEFAULT_PATHS = "Modules_Default_Paths";
	private static final String PROPERTY_DEF_PROJECT_DIR = "DefaultProjectDirectory";
	

	/**
	 * Заголовки инструментальных окон.
	 */
	private static final String TOOL_WINDOW_CLASS_COMPONENTS = "Классы";
	/**
	 * Each title is passed as both the id and the title to registerToolWindow, and later serves as
	 * the lookup key in getToolWindow and getContent. Changing a string therefore renames the
	 * window and changes its key at the same time.
	 */
	private static final String TOOL_WINDOW_LINKER = "Схема";
	private static final String TOOL_WINDOW_PROJECT = "Компоненты";
	private static final String TOOL_WINDOW_MESSAGES = "Журнал";
	private static final String TOOL_WINDOW_PROPERTIES = "Свойства";
	private static final String TOOL_WINDOW_MODULES = "Модули";
	
	
	/**
	 * Поток сохранения внесенных изменений проекта.
	 */
	private class NPCProjectSaveThread extends Thread {

		/**
		 * The project is captured when the thread is built, so the thread saves the project it was
		 * given even if the frame's project field changes before it runs.
		 */
		private final Project project;
		private final Window owner;

		/**
		 * Конструктор потока сохранения внесенных изменений.
		 * @param owner - владелец, родительское окно
		 * @param project - проект, который надо сохранить
		 */
		public NPCProjectSaveThread(Window owner, Project project) {
			super();
			this.project = project;
			this.owner = owner;
		}

		@Override
		public void run() {
			// The same body runs on the caller's thread when saveProject calls run(), and on a new
			// thread when it calls start(). In both cases the error dialog is the only report of a
			// failed write.
			try {
				saveConfigurator(project.getProjectFileName(), project.getConfigurator());
			} 
			catch (IOException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(owner,"Невозможно сохранить проект.", "Ошибка", JOptionPane.ERROR_MESSAGE);
			}
		}
	};

	/**
	 * Внутренний класс, действие по закрытию вкладки.
	 * В зависимости от того, что удалено.
	 */
	private class MessagesListener implements ContainerListener {

		@Override
		public void componentRemoved(ContainerEvent e) {
			// The Journal tool window is hidden and deactivated only once its last tab is closed.
			// Closing one of two tabs leaves it shown.
			if(messagesPane.getComponentCount() == 0) {
				final ToolWindow toolWindow = toolWindowManager.getToolWindow(TOOL_WINDOW_MESSAGES);
				if(toolWindow != null) {
					toolWindow.setVisible(false);
					toolWindow.setActive(false);
				}
			}
		}

		@Override
		public void componentAdded(ContainerEvent e) {
			// Adding any tab only activates the window. LoggerListener and ProfilerListener also
			// make it visible.
			final ToolWindow toolWindow = toolWindowManager.getToolWindow(TOOL_WINDOW_MESSAGES);
			if(toolWindow != null) {
				toolWindow.setActive(true);
			}
		}
	}

	/**
	 * Внутренний слушатель логера. Добавляет вкладку логов
	 * при отправке любого действия в логе. 
	 * Если вкладка уже добавлена, то она выбирается как текущая.
	 */
	private class LoggerListener implements ConfiguratorLoggerListener {

		@Override
		public void loggingEvent() {
			// messagesPane is replaced on every initDynamicComponents call. The indexOfComponent <
			// 0 check therefore adds the logger tab again to a new pane, while repeated events on
			// the same pane never duplicate it.
			final JComponent loggerComponent = logger.getComponent();
			if(messagesPane.indexOfComponent(loggerComponent) < 0) {
				messagesPane.addTab("Журнал", loggerComponent);
			}
			Component selectedComponent = messagesPane.getSelectedComponent();
			if(loggerComponent != selectedComponent) {
				messagesPane.setSelectedComponent(loggerComponent);
			}

			ToolWindow toolWindow = toolWindowManager.getToolWindow(TOOL_WINDOW_MESSAGES);
			if(toolWindow != null) {
				toolWindow.setVisible(true);
				toolWindow.setActive(true);
			}
		}
	}
	/**
	 * Does the same as LoggerListener for the profiler's component, which goes under an "Отладка"
	 * tab in the same messagesPane. It selects that tab and shows the Journal window on each
	 * invokeProfiled call.
	 */
	private class ProfilerListener implements ConfiguratorProfileListener {

		@Override
		public void invokeProfiled() {
			final JComponent profilerComponent = profiler.getComponent();
			if(messagesPane.indexOfComponent(profilerComponent) < 0) {
				messagesPane.addTab("Отладка", profilerComponent);
			}
			Component selectedComponent = messagesPane.getSelectedComponent();
			if(profilerComponent != selectedComponent) {
				messagesPane.setSelectedComponent(profilerComponent);
			}

			ToolWindow toolWindow = toolWindowManager.getToolWindow(TOOL_WINDOW_MESSAGES);
			if(toolWindow != null) {
				toolWindow.setVisible(true);
				toolWindow.setActive(true);
			}
		}
	}

	/**
	 * Дескриптор конфигуратора.
	 */
	private final Configurator configurator;
	/**
	 * Дескриптор проекта.
	 */
	private Project project;

	/**
	 * Ссылка на панель отображения окон.
	 */
	private MyDoggyToolWindowManager toolWindowManager;
	/**
	 * These project-scoped objects are created in actionOpenProject and are null until a project
	 * is opened. actionCloseProject sets profilingManager, linkerPane and projectPane back to
	 * null, but logger, profiler and builder keep their last values.
	 */
	private NPCProfilingManager profilingManager;
	private ConfiguratorLogger logger;
	private ConfiguratorProfiler profiler;
	private ConfigurationBuilder builder;
	private NPCConfiguratorPane configuratorPane;
	private NPCProjectPane projectPane;
	private NPCEMServicePane emservicePane;
	private NPCLinkerTabbedPane linkerPane;

	/**
	 * Both panes are created anew by each initDynamicComponents call, so any reference taken
	 * before a rebuild points to a pane that is no longer shown.
	 */
	private JTabbedPane messagesPane;
	private NPCPropertiesPane propertiesPane;

	/**
	 * createMenu assigns mainMenuBar and the constructor assigns mainToolBar during
	 * initStaticComponents. Most project methods dereference mainMenuBar, so initStaticComponents
	 * must run before any project is opened.
	 */
	private ConfiguratorMenuBar mainMenuBar;
	private NPCConfiguratorMainToolBar mainToolBar;

	/**
	 * Исполнитель действий.
	 */
	private ExecutorService actionExecutor;
	
	/**
	 * Конструктор главного окна приложения.
	 */
	public ConfiguratorMainFrame() {
		Configurator configurator = null;
		try {
			// loadConfigurator throws ConfiguratorLoaderException both when the file is absent and
			// when it cannot be parsed. In either case the frame starts with a fresh factory
			// configurator.
			configurator = loadConfigurator(Settings.CONFIGURATOR_FILE_NAME);
		} catch (ConfiguratorLoaderException e) {
			configurator = ConfiguratorFactory.getConfigurator();
		}
		this.configurator = configurator;
		// A single worker thread runs make, clean, rebuild and profiling jobs one at a time, in
		// the order they are submitted.
		actionExecutor = Executors.newSingleThreadExecutor();

		// The order matters. The open command must be registered before openLastProject issues it.
		// Properties must be loaded before initStaticComponents reads the recent projects list.
		// initStaticComponents creates the toolWindowManager and mainMenuBar that
		// initDynamicComponents and actionOpenProject use.
		initCommands();
		initCofiguratorProperties();
		initStaticComponents();

		// When the open command was issued, initDynamicComponents is not called here.
		// actionOpenProject calls it for a project that opens successfully.
		boolean opening = openLastProject();
		if(!opening) {
			initDynamicComponents();
		}
	}
	public Project getProject() {
		return project;
	}

	/**
	 * This getter uses the same monitor as initDynamicComponents, which replaces configuratorPane,
	 * so a caller on another thread waits until a rebuild has finished.
	 */
	public synchronized NPCConfiguratorPane getConfiguratorPane() {
		return configuratorPane;
	}
	public NPCLinkerTabbedPane getLinkerTabbedPane() {
		return linkerPane;
	}
	public NPCProjectPane getProjectPane() {
		return projectPane;
	}
	
	/**
	 * Инициализация окна и системы для создания и обработки команд.
	 */
	private void initCommands() {
		// Registering with the shared CommandManager lets openLastProject and the recent-project
		// menu items open projects through the same command object.
		CommandManager commandManager = CommandManager.getInstance();
		commandManager.addCommand(COMMAND_NEW_PROJECT, new CreateNewProjectCommand(this));
		commandManager.addCommand(COMMAND_OPEN_PROJECT, new OpenProjectCommand(this));
	}

	/**
	 * Загрузка сохранённых свойств рабочего пространства
	 * и путей по умолчанию конфигуратора.
	 */
	private void initCofiguratorProperties() {
		// onSave writes these same three keys back, so reading here and writing there must use the
		// same "##" separator.
		NPCWorkSpaceManager.addWorkSpaceListener(this);
		// загрузка конфигуриуемых свойств
		try {
			// A failed load shows only a warning. Startup continues, and the Settings defaults
			// below take over for any path key that is missing.
			NPCWorkSpaceManager.loadAllProperties();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, String.format("Ошибка при чтении '%s'.", NPCWorkSpaceManager.getWorkSpaceXmlFileName()), "Внимание", JOptionPane.WARNING_MESSAGE);
		} catch (SAXException e) {
			JOptionPane.showMessageDialog(this, String.format("Ошибка при чтении '%s'.", NPCWorkSpaceManager.getWorkSpaceXmlFileName()), "Внимание", JOptionPane.WARNING_MESSAGE);
		} catch (ParserConfigurationException e) {
			JOptionPane.showMessageDialog(this, String.format("Ошибка при чтении '%s'.", NPCWorkSpaceManager.getWorkSpaceXmlFileName()), "Внимание", JOptionPane.WARNING_MESSAGE);
		}
		// The configurator keeps its own default project path unless a stored value exists and is
		// not "null".
		if((NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_DEF_PROJECT_DIR) != null)
				&& (!NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_DEF_PROJECT_DIR).equals("null"))){
			configurator.setDefaultProjectPath(NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_DEF_PROJECT_DIR));
		}
		String defaultPaths = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_CC_DEFAULT_PATHS);
		if((defaultPaths == null)||(defaultPaths.equals("null"))) {
			defaultPaths = Settings.DEFAULT_CLASS_COMPONENTS_PATH;
		}
		// "a##b##", the form onSave writes, splits to ["a", "b"] because String.split drops
		// trailing empty strings. A value with no "##" gives one element, and an empty stored
		// string gives a list holding one empty path. The list from Arrays.asList has a fixed
		// size.
		String[] splitPaths = defaultPaths.split("##");
		List<String> pathsList = Arrays.asList(splitPaths);
		configurator.setDefaultClassComponentPaths(pathsList);
		defaultPaths = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_MODULES_DEFAULT_PATHS);
		if((defaultPaths == null)||(defaultPaths.equals("null"))) {
			defaultPaths = Settings.DEFAULT_MODULES_PATH;
		}
		splitPaths = defaultPaths.split("##");
		pathsList = Arrays.asList(splitPaths);
		configurator.setDefaultModulesPaths(pathsList);
	}

	/**
	 * Инициализация всех компонентов, которые требуют добавления или удаления,
	 * в зависимости от загруженного проекта.
	 */
	synchronized void initDynamicComponents() {

		// The docking manager is detached from its parent while the tool windows are rebuilt. The
		// last invokeLater below adds it back.
		final Container parent = toolWindowManager.getParent();
		if(parent != null) {
			parent.remove(toolWindowManager);
		}

		toolWindowManager.unregisterAllToolWindow();

		final ContentManager contentManager = toolWindowManager.getContentManager();
		int contentCount = contentManager.getContentCount();
		// The count is taken up front and index 0 is removed each time, because each removal
		// shifts the remaining contents down. With two contents, index 0 is removed twice.
		for(int i = 0; i < contentCount; i++) {
			toolWindowManager.getContentManager().removeContent(0);
		}
		// The classes, modules, properties and messages panes are created on every call.
		// propertiesPane receives the current project, which is null after a close or before any
		// open.
		configuratorPane = new NPCConfiguratorPane(this, configurator);
		propertiesPane = new NPCPropertiesPane(project);
		emservicePane = new NPCEMServicePane(this, configurator);
		messagesPane = new CloseableTabbedPane();
		messagesPane.addContainerListener(new MessagesListener()); // слушатель действий с вкладками 

		toolWindowManager.registerToolWindow(TOOL_WINDOW_CLASS_COMPONENTS, TOOL_WINDOW_CLASS_COMPONENTS, null, configuratorPane, ToolWindowAnchor.LEFT);
		toolWindowManager.registerToolWindow(TOOL_WINDOW_MODULES, TOOL_WINDOW_MODULES, null, emservicePane, ToolWindowAnchor.LEFT);
		toolWindowManager.registerToolWindow(TOOL_WINDOW_PROPERTIES, TOOL_WINDOW_PROPERTIES, null, propertiesPane, ToolWindowAnchor.RIGHT);
		toolWindowManager.registerToolWindow(TOOL_WINDOW_MESSAGES, TOOL_WINDOW_MESSAGES, null, messagesPane, ToolWindowAnchor.BOTTOM);
		ToolWindow projectToolWindow = null;
		// The project and schema panels exist only while a project is open, because
		// actionOpenProject sets projectPane and linkerPane and actionCloseProject sets them back
		// to null.
		if(projectPane != null) {
			projectToolWindow = toolWindowManager.registerToolWindow(TOOL_WINDOW_PROJECT, TOOL_WINDOW_PROJECT, null, projectPane, ToolWindowAnchor.LEFT);
		}
		if(linkerPane != null) {
			// The linker model is refreshed before the pane becomes the central content under the
			// "Схема" id, which expandLinkerPane looks up later.
			linkerPane.updateModel();
			contentManager.addContent(TOOL_WINDOW_LINKER, TOOL_WINDOW_LINKER, null, linkerPane);
		}
		ToolWindow toolWindow;
		// Every registered window is made available, and the same settings are applied to all four
		// of its descriptor types.
		for(ToolWindow tw : toolWindowManager.getToolWindows()) {
			toolWindow = tw;
			toolWindow.setAvailable(true);
			setupToolWindow(toolWindow.getTypeDescriptor(ToolWindowType.DOCKED));
			setupToolWindow(toolWindow.getTypeDescriptor(ToolWindowType.SLIDING));
			setupToolWindow(toolWindow.getTypeDescriptor(ToolWindowType.FLOATING));
			setupToolWindow(toolWindow.getTypeDescriptor(ToolWindowType.FLOATING_LIVE));
		}
		if(projectToolWindow != null) {
			// The anchoring is deferred to a later event-queue task. The project window is
			// anchored at LEFT position 0 first and the classes window second. The classes window
			// is then activated and the project window aggregated below it. Each window is looked
			// up again by id, and the step is skipped if either is missing.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ToolWindow classesToolWindow = toolWindowManager.getToolWindow(TOOL_WINDOW_CLASS_COMPONENTS);
					ToolWindow projectToolWindow = toolWindowManager.getToolWindow(TOOL_WINDOW_PROJECT);
					if(classesToolWindow != null && projectToolWindow != null) {
						projectToolWindow.setAnchor(ToolWindowAnchor.LEFT, 0);
						classesToolWindow.setAnchor(ToolWindowAnchor.LEFT, 0);
						classesToolWindow.setActive(true);
						projectToolWindow.aggregate(AggregationPosition.BOTTOM);
					}
				}
			});
		}

		// возвращаем менеджер окон в контейнер после перестроения панелей.
		SwingUtilities.invokeLater(new Runnable() {
			// parent was captured before removal, so the manager goes back into the same container
			// at CENTER. Adding it can fire ancestorAdded on WindowLayoutLoadingListener, which
			// reloads the saved layout.
			public void run() {
				if(parent != null) {
					parent.add(toolWindowManager, BorderLayout.CENTER);
				}
			}
		});
	}
	
	
	/**
	 * инициализация статических компонентов окна: 
	 * - меню 
	 * - представление
	 * и прочих, не изменяемых в процессе работы, объектов.
	 */
	private void initStaticComponents() {

		// With DO_NOTHING_ON_CLOSE the window closes only through windowClosing. That method can
		// leave the window open when the user cancels the save prompt.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// обработка закрытия окна
		addWindowListener(this);
		// минимальный размер окна
		setMinimumSize(new Dimension(640, 480));
		// панель содержимого фрейма.
		JPanel contentPane = (JPanel) getContentPane();
		// рамка к панелю.
		contentPane.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		// менеджер размещения панели.
		contentPane.setLayout(new BorderLayout(5, 5));

		// многоуровневый контейнер фрейма.
		JLayeredPane layeredPane = getLayeredPane();
		// слушатель добавления компонентов в многоуровневый контейнер.
		layeredPane.addContainerListener(this);

		// иконка окна.
		Image mainImage = ResourceManager.getImageResource("/org/zalranix/npc/configurator/resources/gui/Main.gif");
		setIconImage(mainImage);
		
		// создание меню для фрейма.
		setJMenuBar(createMenu());
		// The menu starts in the no-project state: the recent list is loaded from the workspace,
		// the project menus are hidden and profiling is off. actionOpenProject later turns the
		// menus on.
		mainMenuBar.setProjectsList(NPCWorkSpaceManager.getProperties(PROPERTY_PROJECTS_LIST));
		mainMenuBar.showMenu(false);
		mainMenuBar.setProfiling(false);
		createProjectListMenu();
		// The setTitle override turns this into "NPC Configurator " followed by the given text.
		setTitle("");

		// отображение памяти JVM.
		final MemoryViewer memoryViewer = new MemoryViewer();
		final JComponent memoryViewerGUI = memoryViewer.getComponent();

		// The memory viewer is held at 150 x 25 as both its preferred and minimum size, so the
		// status bar does not squeeze it.
		final Dimension size = new Dimension(150, 25);
		memoryViewerGUI.setPreferredSize(size);
		memoryViewerGUI.setMinimumSize(size);

		// создание нового 'демона' для наблюдения за памятью.
		Thread t = new Thread(memoryViewer, "ConfiguratorMemorySpyThread");
		// установление для потока метку, указывающую на то, что это демон. 
		t.setDaemon(true);
		// задание основного приоритета потока.
		t.setPriority(Thread.NORM_PRIORITY);
		// запуск демона.
		t.start();

		// панель состояния в нижней части фрейма.
		StatusBar statusBar = new StatusBar();
		statusBar.add(new JLabel(), BorderLayout.CENTER);
		statusBar.add(memoryViewerGUI, BorderLayout.EAST);

		mainToolBar = new NPCConfiguratorMainToolBar(this);
		// менеджер инструментальных окон
		toolWindowManager = new MyDoggyToolWindowManager();
		// The saved layout is loaded whenever the manager is added to a visible hierarchy,
		// including each time initDynamicComponents re-adds it.
		toolWindowManager.addAncestorListener(new WindowLayoutLoadingListener());
		// описание конфигурации окна менеджера.
		ToolWindowManagerDescriptor toolWindowManagerDescriptor = toolWindowManager.getToolWindowManagerDescriptor();
		// отключаем нумерацию окон.
		toolWindowManagerDescriptor.setNumberingEnabled(false);
		// отключаем режим предварительного просмотра. 
		toolWindowManagerDescriptor.setPreviewEnabled(false);
		// текущий менеджер контенеров
		ContentManager contentManager = toolWindowManager.getContentManager();
		MultiSplitContentManagerUI contentManagerUI = new MyDoggyMultiSplitContentManagerUI();
		// The multi-split UI shows no tab for a single content and forbids detaching, closing and
		// minimizing. The user cannot close the schema content.
		contentManager.setContentManagerUI(contentManagerUI);
		contentManagerUI.setShowAlwaysTab(false);
		contentManagerUI.setDetachable(false);
		contentManagerUI.setCloseable(false);
		contentManagerUI.setMinimizable(false);
		contentManagerUI.setTabPlacement(TabbedContentManagerUI.TabPlacement.BOTTOM);

		contentPane.add(mainToolBar, BorderLayout.NORTH);
		contentPane.add(toolWindowManager, BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);
	}
	/**
	 * Only ancestorAdded does any work. It calls loadWindowManagerLayout so that the saved
	 * geometry is applied after the manager is placed into the frame.
	 */
	private final class WindowLayoutLoadingListener implements AncestorListener {

		public void ancestorRemoved(AncestorEvent event) {
		}

		public void ancestorMoved(AncestorEvent event) {
		}

		public void ancestorAdded(AncestorEvent event) {
			loadWindowManagerLayout();
		}
	}

	/**
	 * Открытие последнего проекта.
	 */
	private boolean openLastProject() {
		boolean opening = false;
		// открытие последнего проекта
		String lastProject = NPCWorkSpaceManager.getProperty(PROPERTY_MAIN, PROPERTY_CURRENT_PROJECT);
		// Only a stored path that is present and not "null" is opened. uncaughtException clears
		// that path when the file fails to open, so a failing project is not retried on the next
		// start.
		if((lastProject != null) && !(lastProject.equals("null"))){
			CommandManager commandManager = CommandManager.getInstance();
			commandManager.execute(COMMAND_OPEN_PROJECT, lastProject);
			opening = true;
		}	
		return opening;
	}

	private void setupToolWindow(ToolWindowTypeDescriptor typeDescriptor) {
		// убираем анимацию
		typeDescriptor.setAnimating(false);
		// скрываем идентификатор окна на заголовке.
		typeDescriptor.setIdVisibleOnTitleBar(false);
		// Each instanceof check applies the extra settings that belong to the descriptor's
		// concrete type. All four descriptor types get animation turned off and the id hidden on
		// the title bar.
		if(typeDescriptor instanceof DockedTypeDescriptor) {
			DockedTypeDescriptor dockedTypeDescriptor = (DockedTypeDescriptor)typeDescriptor;
			dockedTypeDescriptor.setPreviewEnabled(false); // выключаем предварительный просмотр
		}
		if(typeDescriptor instanceof SlidingTypeDescriptor) {
			SlidingTypeDescriptor slidingTypeDescriptor = (SlidingTypeDescriptor)typeDescriptor; 
			slidingTypeDescriptor.setAnimating(false);
			slidingTypeDescriptor.setTransparentMode(false);
		}
		if(typeDescriptor instanceof FloatingTypeDescriptor) {
			FloatingTypeDescriptor floatingTypeDescriptor = (FloatingTypeDescriptor)typeDescriptor;
			floatingTypeDescriptor.setAnimating(false);
			floatingTypeDescriptor.setTransparentMode(false);
		}
		if(typeDescriptor instanceof FloatingLiveTypeDescriptor) {
			FloatingLiveTypeDescriptor floatingLiveTypeDescriptor = (FloatingLiveTypeDescriptor)typeDescriptor;
			floatingLiveTypeDescriptor.setAnimating(false);
			floatingLiveTypeDescriptor.setTransparentMode(false);
		}
	}

		/**
	 * Получение панели AboutPanel.
	 *
	 * @return - панель с информацией о программе.
	 */
	private JPanel createAboutPanel() {
		// The version, revision and build time come from VersionControl and are laid out as HTML.
		// The text pane below renders this string with content type text/html.
		String aboutText = String.format(
				"<html><b>%s</b><br>версия %s (сборка %s)<br>время сборки %s</html>",
				APPLICATION_NAME,
				VersionControl.getShortVersion(),
				String.valueOf(VersionControl.getRevision()),
				VersionControl.getBuildTimeAsString());

		// создание новой панели 
		JPanel panelAbout = new JPanel(new BorderLayout(5, 5));
		panelAbout.setPreferredSize(new Dimension(300, 200));
		// создание новой панели с поддержкой стилей
		JTextPane textAbout = new JTextPane();
		textAbout.setOpaque(false);// сделать прозрачной
		textAbout.setBorder(BorderFactory.createEmptyBorder()); // рамка панели 
		textAbout.setEditable(false); // текст нельзя редактировать
		textAbout.setContentType("text/html");
		textAbout.setText(aboutText); // текст панели.

		// загрузка иконки приложения.
		final ImageIcon mainIcon = ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Main.gif");
		final JLabel labelIcon = new JLabel(mainIcon);
		labelIcon.setVerticalAlignment(SwingConstants.TOP);
		labelIcon.setHorizontalAlignment(SwingConstants.LEFT);
		// создание объекта панели с полосой прокрутки.
		JScrollPane scrollAbout = new JScrollPane(textAbout);
		scrollAbout.setBorder(BorderFactory.createEmptyBorder());

		panelAbout.add(labelIcon, BorderLayout.WEST);
		panelAbout.add(scrollAbout, BorderLayout.CENTER);
		panelAbout.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		return panelAbout;
	}

	/**
	 * Обработчик событий графического интерфейса пользователя
	 */
	public void actionPerformed(ActionEvent e) {
		// Each command string is compared in turn, and the first match runs its action. A command
		// with no matching branch does nothing.
		final String actionCommand = e.getActionCommand();
		if(COMMAND_EXIT.equals(actionCommand)) {
			actionExit();
		} else if(COMMAND_PROFILING_START.equals(actionCommand)) {
			actionStartProfiling();
		} else if(COMMAND_PROFILING_STOP.equals(actionCommand)) {
			actionStopProfiling();
		} else if(COMMAND_PROFILING_CONNECT.equals(actionCommand)) {
			actionConnectProfiling();
		} else if(COMMAND_MAKE.equals(actionCommand)) {
			actionMake();
		} else if(COMMAND_CLEAN.equals(actionCommand)) {
			actionClean();
		} else if(COMMAND_REBUILD.equals(actionCommand)) {
			actionRebuild();
		} else if(COMMAND_SERVICES_HARDWARE.equals(actionCommand)) {
			actionShowEMSDialog();
		} else if(COMMAND_SERVICES_CELL_NUMERATION.equals(actionCommand)) {
			actionShowCellNumerationDialog();
		} else if(COMMAND_SERVICES_VISUAL_EDITOR.equals(actionCommand)) {
			actionShowVisualEditor();
		} else if(COMMAND_SERVICES_DEFAULT_PATHS.equals(actionCommand)) {
			actionShowDefaultPathsDialog();
		} else if(COMMAND_SAVE_PROJECT.equals(actionCommand)) {
			actionSaveProject();
		} else if(COMMAND_SAVE_PROJECT_AS.equals(actionCommand)) {
			actionSaveProjectAs();
		} else if(COMMAND_CLOSE_PROJECT.equals(actionCommand)) {
			actionCloseProject();
		} else if(COMMAND_PROJECT_PROPERTIES.equals(actionCommand)) {
			actionShowProjectPropertiesDialog();
		} else if(COMMAND_ABOUT.equals(actionCommand)) {
			actionShowAboutDialog();
		} else if(COMMAND_EXPORT_PROJECT.equals(actionCommand)) {
			actionExportProject();
		} else if(COMMAND_IMPORT_PROJECT.equals(actionCommand)) {
			actionImportProject();
		} else if(COMMAND_SHOW_HIDE_PANELS.equals(actionCommand)) {
			expandLinkerPane();
		} 
	}
	private void actionShowDefaultPathsDialog() {
		if(configurator != null) {
			// The dialog is created with modal set to true, so setVisible blocks until the user
			// closes it, and dispose then frees it.
			DefaultPathsEditor pathsDialog = new DefaultPathsEditor(
					this, "Параметры", true,configurator);
			pathsDialog.setVisible(true);
			pathsDialog.dispose();
		}
	}
	private void actionImportProject() {
		ConfiguratorImportDialog dialog = new ConfiguratorImportDialog(this, project, getConfiguratorPane(), linkerPane);
		dialog.setVisible(true);
		
	}
	private void actionExportProject() {
		ConfiguratorExportDialog dialog = new ConfiguratorExportDialog(this, project);
		dialog.setVisible(true);
		
	}
	private void actionExit() {
		// Exiting sends a WINDOW_CLOSING event instead of calling exit directly, so the menu exit
		// goes through the same save prompts and settings writes as the close button.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	private void actionShowAboutDialog() {
		JOptionPane.showMessageDialog(
				this, createAboutPanel(),"О программе", JOptionPane.PLAIN_MESSAGE);
	}
	private void actionSaveProject() {
		// With ask false, no old configurator is loaded. The comparison in saveProject is then
		// made against null, and the save runs on a separate thread.
		saveProject(project, false);
	}
	private void actionSaveProjectAs() {
		saveProjectAs(project);
	}
	private void actionShowCellNumerationDialog() {
		if (project != null) {
			CellNumeratorDialog cellNumerator = new CellNumeratorDialog(this, "Служба \"Нумерация ячеек\"", true,project);
			cellNumerator.setVisible(true);
			cellNumerator.dispose();
		}
	}
	private void actionShowVisualEditor() {
		VisualEditor visualEditor = new VisualEditor(this, project, "Служба \"Визуальный редактор\"");
		visualEditor.setVisible(true);
	}
	private void actionShowEMSDialog() {
		if (project != null) {
			NPCDialogEMSService dialogHardwareService = new NPCDialogEMSService(this, "Служба \"Аппаратная конфигурация\": Модули расширения", true,project,projectPane);
			dialogHardwareService.setVisible(true);
			dialogHardwareService.dispose();
		}		
	}
	private void actionMake() {
		actionExecutor.execute(new Runnable() {
			public void run() {
				// The log is cleared first so that it shows only this run. installConfiguration
				// runs only when buildConfiguration returns true.
				logger.clear();
				if(builder.buildConfiguration()) {
					builder.installConfiguration();
				}
			}
		});
	}
	private void actionClean() {
		actionExecutor.execute(new Runnable() {
			public void run() {
				logger.clear();
				builder.cleanConfiguration();
			}
		});
	}
	private void actionRebuild() {
		actionExecutor.execute(new Runnable() {
			public void run() {
				// A rebuild cleans and then builds, but never installs, whatever the build result.
				logger.clear();
				builder.cleanConfiguration();
				builder.buildConfiguration();
			}
		});
	}
	private void actionConnectProfiling() {
		actionExecutor.execute(new Runnable() {
			public void run() {
				boolean succesfull = false;
				// The profiling flag on the menu reflects whether the connect succeeded. It stays
				// false when profilingManager is null because the NPCProfilingManager constructor
				// threw RemoteException in actionOpenProject.
				profiler.clear();
				if(profilingManager != null) {
					succesfull = profilingManager.connectProfiling(project);
				}
				mainMenuBar.setProfiling(succesfull);
			}
		});
	}
	private void actionStopProfiling() {
		actionExecutor.execute(new Runnable() {
			public void run() {
				// The finally block clears the profiling flag even if stopProfiling throws.
				try {
					if(profilingManager != null) {
						profilingManager.stopProfiling();
					}
				}
				finally {
					mainMenuBar.setProfiling(false);
				}
			}
		});
	}
	private void actionStartProfiling() {
		actionExecutor.execute(new Runnable() {
			public void run() {
				boolean successfull = false;
				// Starting a profiling session does a full clean and build first. Profiling starts
				// only if the build succeeds and a profiling manager exists.
				profiler.clear();
				if(profilingManager != null) {
					builder.cleanConfiguration();
					if(builder.buildConfiguration()) {
						successfull = profilingManager.startProfiling(project);
					}
				}
				mainMenuBar.setProfiling(successfull);
			}
		});
	}

	public void onSave() {
		NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_DEF_PROJECT_DIR, configurator.getDefaultProjectPath());
		String ccPaths = "";
		int i = 0;
		for(String path : configurator.getDefaultClassComponentPaths()) {
			// i is always below size, so every path is followed by "##". For ["a", "b"], i = 0 and
			// then 1 are each below 2, giving "a##b##". The trailing separator disappears when
			// split runs on the next load.
			ccPaths += path + (i < configurator.getDefaultClassComponentPaths().size() ? "##" : "");
			i++;
		}
		NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_CC_DEFAULT_PATHS, ccPaths);
		String modPaths = "";
		i = 0;
		for(String path : configurator.getDefaultModulesPaths()) {
			modPaths += path + (i < configurator.getDefaultModulesPaths().size() ? "##" : "");
			i++;
		}
		NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_MODULES_DEFAULT_PATHS, modPaths);
	}
	/**
	 * Сохранение геометрии окна 'MyDoggyToolWindowManager'.
	 */
	private void saveWindowManagerLayout() {

		// поток для сохранения состояния окна 'MyDoggyToolWindowManager'.
		FileOutputStream output = null;
		// FileUtils.openOutputStream creates missing parent directories. Any failure is only
		// logged as a warning, so a failed layout save never stops a project from closing or the
		// application from exiting.
		try {
			// получить делегат
			PersistenceDelegate persistenceDelegate = toolWindowManager.getPersistenceDelegate();
			File file = new File(Settings.WINDOW_MANAGER_LAYOUT_FILE_NAME);
			output = FileUtils.openOutputStream(file);
			// Сохранение в поток
			persistenceDelegate.save(output);
		}
		catch(Exception e) {
			Logger.getLogger(getClass()).warn(MessageFormat.format(
					"Не удалось сохранить конфигурацию менеджера компоновки панелей конфигуратора: {0}", e.getLocalizedMessage()));
		}
		finally {
			if(output != null) {
				try {
					output.close();
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Загрузка сохранённой геометрии окна для окна 'MyDoggyToolWindowManager'
	 */
	private void loadWindowManagerLayout() {

		// поток для чтения состояния окна 'MyDoggyToolWindowManager'.
		FileInputStream input = null;
		try {
			// получить делегат
			PersistenceDelegate persistenceDelegate = toolWindowManager.getPersistenceDelegate();
			File file = new File(Settings.WINDOW_MANAGER_LAYOUT_FILE_NAME);
			// The layout is merged with the RESET policy only when the file exists and is
			// readable. Otherwise the current layout stays, and a load error is only printed.
			if(file.exists() && file.canRead()) {
				input = new FileInputStream(file);
				// Загрузка из потока
				persistenceDelegate.merge(input, PersistenceDelegate.MergePolicy.RESET);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if(input != null) {
				try {
					input.close();
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public synchronized void setExtendedState(int state) {
		// After the state changes, for example when the window is maximized or restored, the whole
		// frame is repainted.
		super.setExtendedState(state);
		repaint();
	}
	protected void actionShowProjectPropertiesDialog() {
		if(project == null) {
			return;
		}
		final NPCProjectEditor editor = new NPCProjectEditor(
			this,"Свойства проекта", true,configurator);
		// After the editor returns, the entry for the project in the recent list is overwritten
		// under the same file-name key, so a renamed project shows its new name. The title and
		// menu are then rebuilt.
		editor.editProject(project);
		mainMenuBar.getProjectsList().put(
			project.getProjectFileName(), project.getLocalName());
		setTitle(" - [" + project.getLocalName() + "]");
		createProjectListMenu();
	}

	/**
	 * Получение новой копии конфигуратора с учетом
	 * проекта.
	 * @return - созданную копию.
	 * 
	 * @throws ParserConfigurationException - ошибка конфигурации парсера при копировании.
	 * @throws SAXException - ошибка чтения модели конфигуратора.
	 * @throws IOException - ошибка ввода-вывода.
	 */
	public Configurator getConfiguratorCopy() throws ParserConfigurationException, SAXException, IOException {
		// The copy is a deep copy made by an XML round trip: the configurator and its project are
		// written with the saver and read back by the loader. The default project path is then
		// copied onto the result explicitly.
		ConfiguratorSaver configuratorSaver = new ConfiguratorSaverImpl();
		String model = configuratorSaver.toXML(configurator, configurator.getProject());
		ConfiguratorLoader configuratorLoader = new ConfiguratorLoaderImpl();
		// обработка конфигуратора, созданного на базе проекта
		Reader reader = new StringReader(model);
		final InputSource configuratorSource = new InputSource(reader);
		Configurator copiedConfigurator = configuratorLoader.getConfigurator(configuratorSource);
		copiedConfigurator.setDefaultProjectPath(configurator.getDefaultProjectPath());
		return copiedConfigurator;
	}

	protected void actionOpenProject(Project project) {
		if(project == null) {
			throw new IllegalArgumentException("Project is null.");
		}
		// The project is assigned before the panes are built, because initDynamicComponents passes
		// it to NPCPropertiesPane.
		this.project = project;
		// уведомляем о том, что проект открыт
		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		eventManager.registerEvent(ConfiguratorEventType.PROJECT_OPENED, this, project);
		eventManager.renew();
		// The creation order follows the dependencies. projectPane and the profiler both need
		// linkerPane. The builder and the profiling manager both need the logger.
		linkerPane = new NPCLinkerTabbedPane(this, project);
		projectPane = new NPCProjectPane(this, project,linkerPane);
		logger = new DefaultConfiguratorLogger();
		logger.addListener(new LoggerListener());
		
		
		builder = new ConfigurationBuilder(project, logger, new ConfiguratorRemoteManagerImpl());
		profiler = new DefaultConfiguratorProfiler(project, linkerPane);
		profiler.addListener(new ProfilerListener());
		// If the constructor throws RemoteException, profilingManager stays null, the error is
		// logged, and the profiling actions later do nothing.
		try {
			profilingManager = new NPCProfilingManager(logger, profiler);
		} 
		catch (RemoteException ex) {
			logger.error("Ошибка при инициализации модуля отладки: " + ex.getMessage());
		}

		// The panes above exist before the rebuild, so the rebuild registers the project window
		// and the schema content.
		initDynamicComponents();
		mainToolBar.initButtons();
		mainMenuBar.showMenu(true);
		mainMenuBar.setProfiling(false);
		
		Map<String, String> projectsList = mainMenuBar.getProjectsList();
		// The recent list is keyed by project file name. Reopening the same file replaces its
		// entry, and createProjectListMenu leaves the open project out of the menu.
		projectsList.put(project.getProjectFileName(), project.getLocalName());
		createProjectListMenu();

		setTitle(MessageFormat.format("- [{0}]", project.getLocalName()));

		eventManager = ConfiguratorEventManager.getInstance();
		eventManager.registerEvent(ConfiguratorEventType.PROJECT_OPENED, this, project);
	}

	void uncaughtException(String projectFileName, Throwable e) {
		final String property = NPCWorkSpaceManager.getProperty(
			PROPERTY_MAIN, PROPERTY_CURRENT_PROJECT);
		// File.equals compares the paths as written, not canonical paths, so the stored value is
		// cleared only when it names the failing file the same way.
		if (property != null && new File(projectFileName).equals(new File(property))) { 
			NPCWorkSpaceManager.setProperty(
				PROPERTY_MAIN, PROPERTY_CURRENT_PROJECT, null);
		}
		mainMenuBar.getProjectsList().remove(projectFileName);
		createProjectListMenu();
		e.printStackTrace();
		JOptionPane.showMessageDialog(
			this, new MessagePanel(e), "Невозможно открыть проект.", JOptionPane.ERROR_MESSAGE);
	}

	protected boolean saveProject(final Project project, boolean ask) {
		Configurator configuratorOld = null;
		if (ask) try { 
			// Only the closing path reads the saved copy from disk. A missing or unreadable file
			// counts as a factory-new configurator and is compared as such.
			configuratorOld = loadConfigurator(project.getProjectFileName());
		} catch (ConfiguratorLoaderException ex) { 
			configuratorOld = ConfiguratorFactory.getConfigurator();
		}
		// An unchanged project returns true without writing. With ask false, configuratorOld is
		// null, so the equals test decides whether a save runs.
		if (!project.getConfigurator().equals(configuratorOld)) {
			if (ask) {
				int result = JOptionPane.showOptionDialog(
					this, "Сохранить проект?", "Сохранение", JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, null, NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.toArray(), 
					NPCLang.COMMON_OPTIONS_YES_NO_CANCEL.get(0));
				// The three custom options give result indexes 0, 1 and 2. These line up with
				// YES_OPTION, NO_OPTION and CANCEL_OPTION, and closing the dialog gives
				// CLOSED_OPTION (-1). Only cancel or close makes the caller abort.
				if (result == JOptionPane.CANCEL_OPTION ||
					result == JOptionPane.CLOSED_OPTION) {
					return false;
				}
				else
				if (result == JOptionPane.NO_OPTION) {
					return true;
				}
			}
			// With ask set (closing), the write runs on the calling thread and finishes before
			// returning; otherwise it runs on its own non-daemon thread, so this method returns
			// true before the file is written. Write errors are reported only by the thread's own dialog.
			final NPCProjectSaveThread saveThread = new NPCProjectSaveThread(this, project);
			saveThread.setDaemon(false);
			if (ask) {
				saveThread.run();
			} else {
				saveThread.start();
			}
			return true;
		}
		return true;
	}
	protected boolean saveProjectAs(Project project) {
		NPCProjectEditor editor = new NPCProjectEditor(
			this, "Свойства проекта", true, project.getConfigurator());
		// The parameter is replaced by the editor's result. A null result returns false without
		// saving or changing the recent list.
		project = editor.saveProjectAs(project);
		if (project != null) {
			final boolean saved = saveProject(project, false);
			mainMenuBar.getProjectsList().put(project.getProjectFileName(), project.getLocalName());
			setTitle(" - [" + project.getLocalName() + "]");
			createProjectListMenu();
			return saved;
		}
		return false;
	}
	protected boolean actionCloseProject() {
		if (project == null) {
			return true;
		}
		// The layout is saved while the project panels are still registered, before the save
		// prompt can end the close.
		saveWindowManagerLayout();
		// A cancelled prompt returns false and leaves the project, panes and profiling untouched.
		// windowClosing then does not exit.
		if (!saveProject(project, true)) {
			return false;
		}
		onSave();
		final ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		eventManager.registerEvent(ConfiguratorEventType.PROJECT_CLOSED, this, project);
		eventManager.renew();
		// After PROJECT_CLOSED is announced, profiling is stopped and the project references are
		// set to null. The rebuild then registers only the panels that do not need a project.
		if (profilingManager != null) {
			profilingManager.stopProfiling();
		}
		profilingManager = null;
		linkerPane = null;
		projectPane = null;
		project = null;
		initDynamicComponents();
		mainMenuBar.showMenu(false);
		createProjectListMenu();
		setTitle("");
		return true;
	}
	public void createProjectListMenu() {
		mainMenuBar.getProjectsListMenu().removeAll();
		boolean flag = false;
		// With recent list {a, b} and a open, only b gets an item. The submenu is disabled when no
		// item is added, either because the list is empty or because it holds only the open
		// project.
		for(final String projectPath : mainMenuBar.getProjectsList().keySet()) {
			boolean isOpened = (project != null) ? project.getProjectFileName().equals(projectPath) : false;
			if(!isOpened) {
				final JMenuItem menuItem = new JMenuItem(mainMenuBar.getProjectsList().get(projectPath));
				menuItem.setToolTipText(projectPath);
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							CommandManager.getInstance().execute(COMMAND_OPEN_PROJECT, projectPath);
						}
						catch(Exception ex) {
							ex.printStackTrace();
							JOptionPane.showMessageDialog(
								ConfiguratorMainFrame.this, "Невозможно открыть проект.", "Ошибка", JOptionPane.ERROR_MESSAGE);
						}
					}
				});
				mainMenuBar.getProjectsListMenu().add(menuItem);
				flag = true;
			}
		}
		mainMenuBar.getProjectsListMenu().setEnabled(flag);
	}
	@Override
	public void setTitle(String name) {
		// Every title is prefixed with the application name and a space. setTitle("") gives "NPC
		// Configurator ".
		super.setTitle(APPLICATION_NAME + " " + name);
	}
	
	Configurator loadConfigurator(String fileName) throws ConfiguratorLoaderException {
		final File configuratorFile = new File(fileName);
		// A path that is not an existing regular file skips the try block and reaches the "not
		// found" exception at the end. Any load failure is wrapped in ConfiguratorLoaderException
		// with the file name.
		if(configuratorFile.isFile()) {
			FileInputStream fileInputStream = null;
			try {
				ConfiguratorLoader configuratorLoader = new ConfiguratorLoaderImpl();
				final File file = FileUtil.getFileByName(fileName);
				fileInputStream = new FileInputStream(file);
				final InputSource configuratorSource = new InputSource(fileInputStream);
				final Configurator loadedConfigurator = configuratorLoader.getConfigurator(configuratorSource);
				final Project project = loadedConfigurator.getProject();
				if(project != null) {
					// The loaded project records the file it came from, so later saves write back
					// to the same path.
					project.setProjectFileName(fileName);
				}
				return loadedConfigurator;
			}
			catch (Exception ex) {
				throw new ConfiguratorLoaderException(MessageFormat.format(
					"Невозможно открыть файл конфигуратора \"{0}\": {1}", fileName, ex.getLocalizedMessage()), ex);
			}
			finally {
				if (fileInputStream != null) try {
					fileInputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		throw new ConfiguratorLoaderException(MessageFormat.format(
			"Невозможно открыть файл конфигуратора \"{0}\". Файл не найден.", fileName));
	}
	
	void saveConfigurator(String fileName, Configurator configurator) throws IOException {
		ConfiguratorSaver configuratorSaver = new ConfiguratorSaverImpl();
		// The model is serialized before the file is opened. FileOutputStream truncates on open,
		// so a failing toXML leaves the existing file intact.
		final String model = configuratorSaver.toXML(configurator, configurator.getProject());
		final File configuratorFile = new File(fileName);
		if(!configuratorFile.isFile()) {
			configuratorFile.getParentFile().mkdirs();
			configuratorFile.createNewFile();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(configuratorFile);
			// The file is written as UTF-8 bytes and its earlier contents are replaced.
			out.write(model.getBytes("UTF-8"));
		}
		finally {
			if(out != null) {
				out.close();
			}
		}
	}

	protected JMenuBar createMenu() {
		// Besides returning the bar, this assigns the mainMenuBar field that the rest of the frame
		// uses.
		mainMenuBar = new ConfiguratorMenuBar();
		mainMenuBar.initMenuBar(this);
		return mainMenuBar;
	}

	public void componentAdded(ContainerEvent e) {
		final Component childAddedToLayeredPane = e.getChild();
		final Container currentContentPane = getContentPane();
		// The child is made visible only when it is the frame's content pane. Other components
		// added to the layered pane are left as they are.
		if(currentContentPane.equals(childAddedToLayeredPane)) {
			childAddedToLayeredPane.setVisible(true);
		}
	}
	public void componentRemoved(ContainerEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		try {
			boolean projectClosed = true;
			if(project != null) {
				// The open project's path is stored before closing so that openLastProject reopens
				// it on the next start. actionCloseProject saves the layout itself, which is why
				// only the no-project branch calls saveWindowManagerLayout here.
				NPCWorkSpaceManager.setProperty(PROPERTY_MAIN, PROPERTY_CURRENT_PROJECT, project.getProjectFileName());
				projectClosed = actionCloseProject();
			}
			else {
				saveWindowManagerLayout();
			}
			if(projectClosed) {
				// These writes and the exit happen only after a successful close. A cancelled save
				// prompt leaves the window open with nothing written. Any exception is shown and
				// ends the process with status -1.
				NPCWorkSpaceManager.setProperties(PROPERTY_PROJECTS_LIST, mainMenuBar.getProjectsList());
				NPCWorkSpaceManager.saveAllProperties();
				saveConfigurator(Settings.CONFIGURATOR_FILE_NAME, configurator);
				System.exit(0);
			}
		}
		catch(Exception e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(
				ConfiguratorMainFrame.this, new MessagePanel(e1), "Ошибка при сохранение параметров.", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	public void expandLinkerPane() {
		final ContentManager contentManager = toolWindowManager.getContentManager();
		// Each call toggles the maximized state of the schema content. Without an open project
		// there is no such content and nothing happens.
		final Content content = contentManager.getContent(TOOL_WINDOW_LINKER);
		if (content != null) {
			content.ensureVisible();
			content.setMaximized(!content.isMaximized());
		}
	}
}
