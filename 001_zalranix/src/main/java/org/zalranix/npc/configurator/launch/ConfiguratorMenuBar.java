/*
 * Builds and manages the application's Swing menu bar. initMenuBar stores one shared
 * ActionListener and assembles the File, Service, Configuration and Help menus. Each item carries
 * an action command string that its listener receives. The new-project and open-project items
 * report to the CommandManager singleton instead. Items that need a loaded project are kept in
 * fields so showMenu can toggle them together, and setProfiling switches the debug submenu between
 * its running and stopped states. initMenuBar must run before showMenu, setProfiling or
 * getProjectsListMenu, because those read fields that only the create methods fill.
 */
package org.zalranix.npc.configurator.launch;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.zalranix.npc.configurator.engine.CommandManager;
import org.zalranix.npc.configurator.resources.ResourceManager;

public class ConfiguratorMenuBar extends JMenuBar
{
    
    private static final long serialVersionUID = -201380767860656485L;

    /**
     * Recent-projects submenu, created empty by createFileReopenProjectMenu and handed out by
     * getProjectsListMenu; it is null until initMenuBar runs.
     */
    private JMenu projectsListMenu;
    
    /**
     * Filled only through setProjectsList, which replaces null with an empty HashMap;
     * getProjectsList returns null until that setter is first called.
     */
    private Map <String, String> projectsList;
    
	/**
	 * Items that need an open project; showMenu sets all of them to the same enabled flag. Save,
	 * save-as, close and properties start disabled, while import and export start enabled until
	 * showMenu is first called.
	 */
	private JMenuItem projectSave;
	private JMenuItem projectSaveAs;
	private JMenuItem projectClose;
	private JMenuItem projectExport;
	private JMenuItem projectImport;
	private JMenuItem projectProperty;
	
       /**
        * setProfiling keeps these opposed: stop is enabled only while profiling is started, and
        * start and connect only while it is stopped.
        */
       private JMenuItem startProfiling;
               private JMenuItem stopProfiling;
               private JMenuItem connectProfiling;

	/**
	 * showMenu toggles these three; the defaultPaths item is not held in a field, so showMenu
	 * leaves it enabled.
	 */
	private JMenuItem servicesHardwareMenuItem;
	private JMenuItem servicesCellNumeration;
	private JMenuItem servicesVisualEditor;
    
    /**
     * Read by each create method when it builds an item, so it has to be assigned before any of
     * them run; it reaches every item except new and open project.
     */
    private ActionListener actionListener;
    
    
    /**
     * The add order fixes the menu indices: File 0, Service 1, Configuration 2, Help 3. showMenu
     * looks up the Configuration menu by index 2, so reordering these calls changes which menu it
     * toggles.
     */
    void initMenuBar(ActionListener actionListener)
    {
        this.actionListener= actionListener;

        // Drops the menus from any earlier call, so a second call rebuilds the bar instead of
        // appending another set; the item fields are then reassigned to the new items.
        removeAll();

        // FILE
        add(createFileMenu());

        // Service
        add(createServiceMenu());

        // Configuration
        add(createConfigurationMenu());
        
        // Help
        add(createHelpMenu());
    }
    
	/**
	 * Holds a single item that sends the "about" command.
	 */
	JMenu createHelpMenu() {
        JMenu menu = new JMenu(
                "Помощь"); //$NON-NLS-1$
		JMenuItem item = new JMenuItem(
                "О программе"); //$NON-NLS-1$
		item.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/About24.png")); //$NON-NLS-1$
        item.setActionCommand("about"); //$NON-NLS-1$
		item.addActionListener(actionListener);
		menu.add(item);
		
		return menu;
	}

	/**
	 * make is bound to F9, while rebuild and clean have no accelerator. The debug submenu under
	 * the separator binds start to F11, connect to Shift+F11 and stop to F12.
	 */
	JMenu createConfigurationMenu() {
		JMenu menu = new JMenu(
                "Конфигурация"); //$NON-NLS-1$
		JMenuItem item = new JMenuItem(
                "Запустить"); //$NON-NLS-1$
		item.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Make.png")); //$NON-NLS-1$
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
        item.setActionCommand("make"); //$NON-NLS-1$
		item.addActionListener(actionListener);
		menu.add(item);
		item = new JMenuItem(
                "Создать"); //$NON-NLS-1$
        item.setActionCommand("rebuild"); //$NON-NLS-1$
		item.addActionListener(actionListener);
		menu.add(item);
		item = new JMenuItem(
                "Очистить"); //$NON-NLS-1$
        item.setActionCommand("clean"); //$NON-NLS-1$
		item.addActionListener(actionListener);
		menu.add(item);
		menu.addSeparator();
		JMenu menuProfiling = new JMenu(
                "Отладка"); //$NON-NLS-1$

		startProfiling = new JMenuItem(
                "Запустить"); //$NON-NLS-1$
		startProfiling.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Play24.png")); //$NON-NLS-1$
		startProfiling.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
        startProfiling.setActionCommand("profilingStart"); //$NON-NLS-1$
		startProfiling.addActionListener(actionListener);
		menuProfiling.add(startProfiling);

		connectProfiling = new JMenuItem(
                "Продолжить"); //$NON-NLS-1$
		connectProfiling.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_DOWN_MASK));
        connectProfiling.setActionCommand("profilingConnect"); //$NON-NLS-1$
		connectProfiling.addActionListener(actionListener);
		menuProfiling.add(connectProfiling);

		menuProfiling.addSeparator();

		stopProfiling = new JMenuItem(
                "Остановить"); //$NON-NLS-1$
		stopProfiling.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Stop24.png")); //$NON-NLS-1$
        stopProfiling.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        stopProfiling.setActionCommand("profilingStop"); //$NON-NLS-1$
		stopProfiling.addActionListener(actionListener);
		menuProfiling.add(stopProfiling);

		menu.add(menuProfiling);
		// This call comes after all three profiling items are created, because setProfiling
		// dereferences each one. Passing false enables start and connect and disables stop.
		setProfiling(false);
		return menu;
	}

	/**
	 * The first three items are toggled by showMenu and bound to Alt+H, Alt+C and Alt+V. The
	 * defaultPaths item after the separator (Alt+P) stays enabled regardless of project state.
	 */
	JMenu createServiceMenu() {
        JMenu menu = new JMenu(
                "Сервис"); //$NON-NLS-1$
		servicesHardwareMenuItem = new JMenuItem(
                "Аппаратная конфигурация"); //$NON-NLS-1$
		servicesHardwareMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,InputEvent.ALT_MASK));
		servicesHardwareMenuItem.setActionCommand("hardwareService"); //$NON-NLS-1$
		servicesHardwareMenuItem.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/HdService.png")); //$NON-NLS-1$
		servicesHardwareMenuItem.addActionListener(actionListener);
		
		menu.add(servicesHardwareMenuItem);
		
        servicesCellNumeration = new JMenuItem("Нумерация ячеек"); //$NON-NLS-1$
		servicesCellNumeration.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Lock24.png")); //$NON-NLS-1$
        servicesCellNumeration.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.ALT_MASK));
		servicesCellNumeration.setActionCommand("cellNumeration"); //$NON-NLS-1$
		servicesCellNumeration.addActionListener(actionListener);
		
		menu.add(servicesCellNumeration);
		
        servicesVisualEditor = new JMenuItem(
                "Визуальный редактор"); //$NON-NLS-1$
		servicesVisualEditor.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/VisualEditor24.png")); //$NON-NLS-1$
        servicesVisualEditor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.ALT_MASK));
		servicesVisualEditor.setActionCommand("visualEditor"); //$NON-NLS-1$
		servicesVisualEditor.addActionListener(actionListener);
		
		menu.add(servicesVisualEditor);
		
		menu.addSeparator();
		
        JMenuItem item = new JMenuItem(
                "Параметры..."); //$NON-NLS-1$
		item.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/FolderLocked24.png")); //$NON-NLS-1$
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.ALT_MASK));
		item.setActionCommand("defaultPaths"); //$NON-NLS-1$
		item.addActionListener(actionListener);
		menu.add(item);
		return menu;
	}

	/**
	 * Project items come first, then import and export, then the recent-projects submenu and
	 * properties, and finally exit, with a separator between each group.
	 */
	JMenu createFileMenu() {
        JMenu menu = new JMenu(
                "Файл"); //$NON-NLS-1$

		menu.add(createFileNewProjectMenu());
		
		menu.add(createFileOpenProjectMenu());
		
		menu.add(createFileSaveProjectMenu());
		
		menu.add(createFileSaveProjectAsMenu());
		
		menu.add(createFileCloseProjectMenu());

		menu.addSeparator();
		
        menu.add(createImportProjectMenu());
		
        menu.add(createExportProjectMenu());

		menu.addSeparator();
	
		menu.add(createFileReopenProjectMenu());

		menu.add(createFileProjectPropertiesMenu());

        menu.addSeparator();

		menu.add(createFileExitMenu());
		
		return menu;
	}

    /**
     * Unlike save, close and properties, neither import nor export is disabled on creation.
     */
    private JMenuItem createImportProjectMenu()
    {
        projectImport = new JMenuItem("Импорт...");
        projectImport.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Import24.gif")); //$NON-NLS-1$
        projectImport.setActionCommand("importProject"); //$NON-NLS-1$
        projectImport.addActionListener(actionListener);
        return projectImport;
    }
    
    private JMenuItem createExportProjectMenu()
    {
        projectExport = new JMenuItem("Экспорт...");
        projectExport.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Export24.gif")); //$NON-NLS-1$
        projectExport.setActionCommand("exportProject"); //$NON-NLS-1$
        projectExport.addActionListener(actionListener);
        return projectExport;
    }

	/**
	 * Exit is bound to Alt+X and is not stored in a field, so showMenu never disables it.
	 */
	JMenuItem createFileExitMenu()
    {
        JMenuItem item = new JMenuItem(
                "Выход"); //$NON-NLS-1$
		item.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Exit24.png")); //$NON-NLS-1$
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.ALT_MASK));
		item.setActionCommand("exit"); //$NON-NLS-1$
		item.addActionListener(actionListener);
		return item;
	}

	JMenuItem createFileProjectPropertiesMenu()
    {
        projectProperty = new JMenuItem(
                "Свойства проекта"); //$NON-NLS-1$
		projectProperty.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Properties24.png")); //$NON-NLS-1$
        projectProperty.setActionCommand("projectProperties"); //$NON-NLS-1$
		projectProperty.addActionListener(actionListener);
		projectProperty.setEnabled(false);
		return projectProperty;
	}

	/**
	 * Adds no entries or listener to the submenu, only its label and icon; other code reaches it
	 * through getProjectsListMenu.
	 */
	JMenu createFileReopenProjectMenu()
    {
        projectsListMenu = new JMenu(
                "Недавние проекты"); //$NON-NLS-1$
		projectsListMenu.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/RecentDoc24.png")); //$NON-NLS-1$

		return projectsListMenu;
	}

	JMenuItem createFileCloseProjectMenu()
    {
        projectClose = new JMenuItem(
                "Закрыть проект"); //$NON-NLS-1$
		projectClose.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Close24.png")); //$NON-NLS-1$
        projectClose.setActionCommand("closeProject"); //$NON-NLS-1$
		projectClose.addActionListener(actionListener);
		projectClose.setEnabled(false);
		return projectClose;
	}

	JMenuItem createFileSaveProjectMenu()
    {
        projectSave = new JMenuItem(
                "Сохранить проект"); //$NON-NLS-1$
		projectSave.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Save.png")); //$NON-NLS-1$
		projectSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
        projectSave.setActionCommand("saveProject"); //$NON-NLS-1$
		projectSave.addActionListener(actionListener);
		projectSave.setEnabled(false);
		
		return projectSave;
	}

	JMenuItem createFileSaveProjectAsMenu()
    {
        projectSaveAs = new JMenuItem(
                "Сохранить как..."); //$NON-NLS-1$
		projectSaveAs.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/SaveAs.png")); //$NON-NLS-1$
        projectSaveAs.setActionCommand("saveProjectAs"); //$NON-NLS-1$
		projectSaveAs.addActionListener(actionListener);
		projectSaveAs.setEnabled(false);

		return projectSaveAs;
	}

	/**
	 * Bound to Ctrl+O. The listener is CommandManager.getInstance() rather than the shared
	 * actionListener, so "openProject" is received by the singleton.
	 */
	JMenuItem createFileOpenProjectMenu() {
		JMenuItem projectOpen = new JMenuItem(
                "Открыть проект"); //$NON-NLS-1$
		projectOpen.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Open.png")); //$NON-NLS-1$
		projectOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));
        projectOpen.setActionCommand("openProject"); //$NON-NLS-1$
		projectOpen.addActionListener(CommandManager.getInstance());

		return projectOpen;
	}

	/**
	 * Bound to Ctrl+N and, like open project, wired to the CommandManager singleton rather than
	 * the shared listener.
	 */
	JMenuItem createFileNewProjectMenu()
    {
		JMenuItem projectNew = new JMenuItem(
                "Создать проект"); //$NON-NLS-1$
		projectNew.setIcon(ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/New24.png")); //$NON-NLS-1$
		projectNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
        projectNew.setActionCommand("newProject"); //$NON-NLS-1$
		projectNew.addActionListener(CommandManager.getInstance());

		return projectNew;
	}
    
    
    
    /**
     * Calling this before initMenuBar throws NullPointerException, since every field used here is
     * null until the create methods run.
     */
    protected void showMenu(boolean visible)
    {
        projectSave.setEnabled(visible);
        projectSaveAs.setEnabled(visible);
        projectClose.setEnabled(visible);
        
        projectImport.setEnabled(visible);
        projectExport.setEnabled(visible);
        
        projectProperty.setEnabled(visible);
        
        servicesHardwareMenuItem.setEnabled(visible);
        servicesCellNumeration.setEnabled(visible);
        servicesVisualEditor.setEnabled(visible);

        // index 2 is the configuration menu
        Object mainMenu= getMenu(2);
        // The cast holds only while Configuration stays the third menu added. enableMenu sets
        // every item inside it to the same flag, the profiling items included, so showMenu(true)
        // enables stop alongside start.
        enableMenu((JMenu) mainMenu, visible);
    }
    
    /**
     * Walks the menu depth-first, handling each submenu's items before the submenu entry itself,
     * and finishes by setting the menu it was given.
     */
    void enableMenu(JMenu menu, boolean enable) {
        JMenuItem menuItem;
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            menuItem = menu.getItem(i);
            if (menuItem instanceof JMenu)
            {
                enableMenu((JMenu) menuItem, enable);
            }
            // getItem returns null at positions that hold separators, so those positions are
            // skipped.
            if (menuItem != null)
            {
                menuItem.setEnabled(enable);
            }
        }
        menu.setEnabled(enable);
    }
    
    /**
     * true means profiling is running: only stop is enabled. false re-enables start and connect
     * and disables stop.
     */
    protected void setProfiling(boolean started)
    {
        if(started)
        {
            startProfiling.setEnabled(false);
            stopProfiling.setEnabled(true);
            connectProfiling.setEnabled(false);
        }
        else
        {
            startProfiling.setEnabled(true);
            stopProfiling.setEnabled(false);
            connectProfiling.setEnabled(true);
        }
    }

    public JMenu getProjectsListMenu()
    {
        return projectsListMenu;
    }
    
    /**
     * A null argument is stored as a new empty HashMap. Any other map is kept by reference, so
     * later changes to the caller's map show through getProjectsList.
     */
    public void setProjectsList(Map <String, String> projectsList)
    {
        if (projectsList == null)
        {
            this.projectsList = new HashMap<String, String>();
        }
        else
        {
            this.projectsList = projectsList;
        }
    }

    public Map<String, String> getProjectsList()
    {
        return projectsList;
    }
    
}
