/*
 * Central constants for file locations and extensions. The per-user configuration folder and the
 * files inside it embed the short version, so loading this interface also initializes
 * VersionControl.
 */
package org.zalranix.npc.configurator;

import java.io.File;

public interface Settings{
    /**
     * Computed when the class loads, so it is not a compile-time constant. It takes the version
     * without build type and ends with a separator: a home of /home/u gives
     * /home/u/.configurator/2.0.1/.
     */
    public final static String PATH_CONFIGURATOR = System.getProperty("user.home") + File.separatorChar + ".configurator" + File.separatorChar + VersionControl.getShortVersion(false) + File.separatorChar;
    public final static String PATH_CLASS_COMPONENT = "ClassComponents" + File.separatorChar;


    public final static String PROJECT_RESOURCES_DIR_NAME = "resource";

    public final static String DEFAULT_CLASS_COMPONENTS_PATH = ".." + File.separatorChar + "configXML" + File.separatorChar + "componentClasses";
    public final static String DEFAULT_MODULES_PATH = ".." + File.separatorChar + "configXML" + File.separatorChar + "modules";

    public final static String CONFIGURATOR_FILE_NAME = PATH_CONFIGURATOR + "configurator.npc";
    public final static String WINDOW_MANAGER_LAYOUT_FILE_NAME = PATH_CONFIGURATOR + "Layout.xml";

    public final static String EXPORT_FILE_EXTENSION = "npcexport";
    public final static String EXPORT_FILE_EXTENSION_WITH_DOT = '.' + EXPORT_FILE_EXTENSION;

    public final static String PROJECT_EXTENSION_WITH_DOT = ".npc";
    public final static String PROJECT_EXTENSION_WITHOUT_DOT = "npc";


    public static final String CONFIGURATOR_LAUNCHER_CLASS_NAME = "org.zalranix.npc.configurator.launch.NPCConfiguratorLauncher";
}
