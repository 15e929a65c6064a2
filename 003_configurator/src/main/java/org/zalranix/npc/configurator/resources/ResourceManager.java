/*
 * Holds classpath locations of the images shown on the configurator's forms and turns them into
 * AWT images or Swing icons. getImageIconResource goes through getImageResource, which loads each
 * path once through the default Toolkit and keeps the result in the static imageCache map, so
 * later requests for the same string get back the same Image object. A small accessor also hands
 * out the log4j logger named by LOGGER_EXCEPTIONS.
 */
package org.zalranix.npc.configurator.resources;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Manager dla grafik i innych zasobów wykorzystywanych na formularzach.
 *
 */
public class ResourceManager {

    /**
     * Logger name passed to Logger.getLogger by getExceptionsLogger, so log4j configuration for
     * exception output must use this exact name.
     */
    public final static String LOGGER_EXCEPTIONS = "Exceptions";

    /**
     * Every path starts with a slash, so Class.getResource resolves it from the classpath root
     * rather than relative to this class's package.
     */
    public final static String PATH_IMAGE_MAIN = "/org/zalranix/npc/configurator/resources/gui/Main.gif";

    public final static String PATH_IMAGE_NEW_24 = "/org/zalranix/npc/configurator/resources/gui/New24.png";

    public final static String PATH_IMAGE_NEW_32 = "/org/zalranix/npc/configurator/resources/gui/New32.png";

    public final static String PATH_IMAGE_UPDATE_32 = "/org/zalranix/npc/configurator/resources/gui/Update32.png";

    public final static String PATH_IMAGE_CLOSE_24 = "/org/zalranix/npc/configurator/resources/gui/Close24.png";

    public final static String PATH_IMAGE_EXIT_24 = "/org/zalranix/npc/configurator/resources/gui/Exit24.png";

    public final static String PATH_IMAGE_PLUS_16 = "/org/zalranix/npc/configurator/resources/gui/Plus16.png";

    public final static String PATH_IMAGE_EXPORT_24 = "/org/zalranix/npc/configurator/resources/gui/Export24.gif";

    public final static String PATH_IMAGE_IMPORT_24 = "/org/zalranix/npc/configurator/resources/gui/Import24.gif";

    public final static String PATH_IMAGE_RECENT_DOC_24 = "/org/zalranix/npc/configurator/resources/gui/RecentDoc24.png";

    public final static String PATH_IMAGE_TRASH_32 = "/org/zalranix/npc/configurator/resources/gui/Trash32.png";

    public final static String PATH_IMAGE_TRASH_FULL_32 = "/org/zalranix/npc/configurator/resources/gui/TrashFull32.png";

    public final static String PATH_IMAGE_GC_8 = "/org/zalranix/npc/configurator/resources/gui/GC8.gif";

    public final static String PATH_IMAGE_SAVE = "/org/zalranix/npc/configurator/resources/gui/Save.png";

    public final static String PATH_IMAGE_SAVE_AS = "/org/zalranix/npc/configurator/resources/gui/SaveAs.png";

    public final static String PATH_IMAGE_OPEN = "/org/zalranix/npc/configurator/resources/gui/Open.png";

    public final static String PATH_IMAGE_PROPERTIES_24 = "/org/zalranix/npc/configurator/resources/gui/Properties24.png";

    public final static String PATH_IMAGE_PROPERTIES_32 = "/org/zalranix/npc/configurator/resources/gui/Properties32.png";

    public final static String PATH_IMAGE_PROPERTIES_SELECTED_32 = "/org/zalranix/npc/configurator/resources/gui/PropertiesSelected32.png";

    public final static String PATH_IMAGE_MAKE = "/org/zalranix/npc/configurator/resources/gui/Make.png";

    public final static String PATH_IMAGE_START_16 = "/org/zalranix/npc/configurator/resources/gui/Start16.png";

    public static final String PATH_IMAGE_PLAY_24 = "/org/zalranix/npc/configurator/resources/gui/Play24.png";

    public final static String PATH_IMAGE_STOP_16 = "/org/zalranix/npc/configurator/resources/gui/Stop16.png";

    public final static String PATH_IMAGE_STOP_24 = "/org/zalranix/npc/configurator/resources/gui/Stop24.png";

    public final static String PATH_IMAGE_LOCK_24 = "/org/zalranix/npc/configurator/resources/gui/Lock24.png";

    public final static String PATH_IMAGE_VISUAL_EDITOR_24 = "/org/zalranix/npc/configurator/resources/gui/VisualEditor24.png";

    public final static String PATH_IMAGE_HELP_24 = "/org/zalranix/npc/configurator/resources/gui/Help24.png";

    public final static String PATH_IMAGE_ABOUT_24 = "/org/zalranix/npc/configurator/resources/gui/About24.png";

    public final static String PATH_IMAGE_HARDWARE = "/org/zalranix/npc/configurator/resources/gui/HdService.png";

    public final static String PATH_IMAGE_GROUP_32 = "/org/zalranix/npc/configurator/resources/gui/Group32.png";

    public final static String PATH_IMAGE_WAIT = "/org/zalranix/npc/configurator/resources/gui/Wait.gif";

    public final static String PATH_IMAGE_PIPETTE = "/org/zalranix/npc/configurator/resources/gui/pipette.png";

    public final static String PATH_IMAGE_CLEAN = "/org/zalranix/npc/configurator/resources/gui/Clean.gif";

    public final static String PATH_IMAGE_REBUILD = "/org/zalranix/npc/configurator/resources/gui/Rebuild.gif";

    public final static String PATH_IMAGE_STARTER = "/org/zalranix/npc/configurator/resources/gui/Starter.gif";

    /**
     * Unlike the other images, this one sits directly under the resources package, not in its gui
     * subfolder.
     */
    public final static String PATH_IMAGE_NA = "/org/zalranix/npc/configurator/resources/NA.gif";

    public final static String PATH_IMAGE_DELETE_16 = "/org/zalranix/npc/configurator/resources/gui/Delete16.gif";

    public final static String PATH_IMAGE_ARROW_UP = "/org/zalranix/npc/configurator/resources/gui/ArrowUp.png";

    public final static String PATH_IMAGE_ARROW_DOWN = "/org/zalranix/npc/configurator/resources/gui/ArrowDown.png";

    public final static String PATH_IMAGE_SHOW_HIDE_PANELS = "/org/zalranix/npc/configurator/resources/gui/ShowHidePanels.png";

    public final static String PATH_IMAGE_COPY = "/org/zalranix/npc/configurator/resources/gui/Copy.png";

    public final static String PATH_IMAGE_VISUAL = "/org/zalranix/npc/configurator/resources/gui/Visual.png";

    public final static String PATH_IMAGE_DOWN = "/org/zalranix/npc/configurator/resources/gui/Down.png";

    public final static String PATH_IMAGE_FOLDER_LOCKED = "/org/zalranix/npc/configurator/resources/gui/FolderLocked24.png";

    public final static String PATH_IMAGE_NEW_TAB = "/org/zalranix/npc/configurator/resources/gui/newTab16.gif";

    public final static String PATH_IMAGE_LIST_TABS = "/org/zalranix/npc/configurator/resources/gui/listTabs16.gif";

    /**
     * Builds a new ImageIcon on each call, but the Image inside it comes from the shared cache, so
     * icons for one path share a single loaded image. The ImageIcon constructor waits for that
     * image to finish loading before returning.
     */
    public static ImageIcon getImageIconResource(final String imageResourceName) {

        return new ImageIcon(getImageResource(imageResourceName));

    }

    /**
     * Looks the path up in the cache first, and loads and stores it on a miss. The cache key is
     * the exact string, so "/a/b.png" and "a/b.png" would be cached as separate entries.
     */
    public static Image getImageResource(final String imageResourceName) {

        Image image = imageCache.get(imageResourceName);

        if (image == null) {

            // Resolves the path through this class's class loader, so the image must be packaged
            // on the same classpath as ResourceManager.
            final URL urlResource = ResourceManager.class
                    .getResource(imageResourceName);

            // Toolkit.createImage returns an Image that may still be loading in the background.
            // Callers that need its size should go through getImageIconResource, which waits for
            // the load.
            image = Toolkit.getDefaultToolkit().createImage(urlResource);

            // Whatever createImage returned is stored, so later calls with the same path return it
            // again without another lookup.
            imageCache.put(imageResourceName, image);

        }

        return image;

    }

    /**
     * log4j returns the same Logger instance for a given name on every call, so this method does
     * not need its own cache.
     */
    public static Logger getExceptionsLogger() {

        return Logger.getLogger(LOGGER_EXCEPTIONS);

    }

    /**
     * The map is declared after the methods but is still created during class initialization,
     * before any of these static methods can run.
     */
    private static Map<String, Image> imageCache = new HashMap<String, Image>();

}
