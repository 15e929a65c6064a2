/*
 * Creates instances with a default status query interval, COM port and log sizes, and hands out
 * display colours. Colours come first from a fixed palette, which is consumed entry by entry, and
 * then from random RGB values. A static list of every colour passed to create lets the generator
 * skip colours already in use.
 */
package org.zalranix.npc.configurator.data.project;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.UIManager;

public class InstanceFactory {

    private static final int DEFAUTL_STATUS_QUERY_REPEAT_TIME = 10000;

    private static final int DEFAUTL_LOG_FILE_SIZE = 0;

    private static final int DEFAUTL_LOG_TOTAL_FILES_SIZE = 0;

    private static final String DEFAULT_COM_PORT_NAME = "COM1";

    public static final Color DEFAULT_COLOR = UIManager.getColor("Panel.background");

    public static final String DEFAULT_IP = "127.0.0.1";

    public static final String DEFAULT_FONT = "Dialog-PLAIN-11";

    /**
     * Every colour given to create, null included; nothing here removes entries, so it grows for
     * the life of the class.
     */
    private static List<Color> instanceColors = new ArrayList<Color>();

    public static final List<Color> DEFAULT_INSTANCE_COLORS;

    static
    {
        DEFAULT_INSTANCE_COLORS = new ArrayList<Color>();
        DEFAULT_INSTANCE_COLORS.add(new Color(255, 204, 204));
        DEFAULT_INSTANCE_COLORS.add(new Color(204, 255, 204));
        DEFAULT_INSTANCE_COLORS.add(new Color(204, 204, 255));
        DEFAULT_INSTANCE_COLORS.add(new Color(255, 255, 204));
        DEFAULT_INSTANCE_COLORS.add(new Color(204, 255, 255));
        DEFAULT_INSTANCE_COLORS.add(new Color(204, 153, 255));
        DEFAULT_INSTANCE_COLORS.add(new Color(204, 255, 255));
        DEFAULT_INSTANCE_COLORS.add(new Color(255, 204, 153));
    }

    public static Instance create(Project project, String localName, String description, String IP, String font, Integer colorRgb) {
        // new Color(int) reads bits 16-23, 8-15 and 0-7 as red, green and blue; a null value
        // leaves the colour null.
        return create(project, localName, description, IP, font, colorRgb != null ? new Color(colorRgb) : null);
    }


    public static Instance create(Project project, String localName, String description, String IP, String font, Color color) {
        if (project == null) {
            throw new NullPointerException("Project is null");
        }
        Instance instance = new InstanceImpl(project, localName, description, IP);
        instance.setStatusQueryRepeatTime(DEFAUTL_STATUS_QUERY_REPEAT_TIME);
        instance.setComPortName(DEFAULT_COM_PORT_NAME);
        instance.setLogFileSize(DEFAUTL_LOG_FILE_SIZE);
        instance.setLogTotalFilesSize(DEFAUTL_LOG_TOTAL_FILES_SIZE);
        instance.setFont(font);
        // Recorded before use so that later generated colours avoid it.
        instanceColors.add(color);
        instance.setColor(color);
        return instance;
    }

    public static Instance create(Project project, String localName, String description, String IP, String font) {
        return create(project, localName, description, IP, font, generateInstanceColor());
    }

    protected static Color generateInstanceColor() {
        Color res = null;
        if (DEFAULT_INSTANCE_COLORS.size() > 0) {
            // Palette entries are removed as they are taken, so each is offered at most once. If
            // the first entry is already used, it is dropped and the second is tried.
            res = DEFAULT_INSTANCE_COLORS.remove(0);

            while(instanceColors.contains(res)) {
                if (DEFAULT_INSTANCE_COLORS.size() > 0) {
                    res = DEFAULT_INSTANCE_COLORS.remove(0);
                } else {
                    // Once the palette is exhausted inside the loop, random colours are drawn
                    // until an unused one appears.
                    res = randomColor();
                }
            }
        } else {
            res = randomColor();
            while(instanceColors.contains(res))
                res = randomColor();
        }
        return res;
    }

    private static Color randomColor() {
        Random rand = new Random();
        // nextInt(255) gives 0 to 254 for each channel.
        return new Color(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
    }
}
