/*
 * Abstract base for a conference face component. The constructor seeds the inherited position and
 * size with (10, 10) and 500 x 70. init then builds a black-bordered BorderLayout panel and copies
 * those bounds onto it. The two linkOut methods store the hall manager and the database service,
 * each with its link name, in protected fields for subclasses. The panel exists only after init,
 * so getComponent and updateGUIParameters depend on init having run.
 */
package org.zalranix.npc.hall.conference;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public abstract class ConferenceHelper extends NPCAbstractFaceComponent implements HallManager {

    private static final long serialVersionUID = -6442151692274371130L;
    //параметры по умолчанию компоненты
    public static final Point PROPERTY_POSITION = new Point(10, 10);
    /**
     * Both defaults are read only in the constructor, which passes their x, y, width and height to
     * the superclass.
     */
    public static final Dimension PROPERTY_SIZE = new Dimension(500, 70);
    // интерфейс
    protected JPanel gui;
    // компонент, управляющий интерфейсом, базами данных и событиями
    protected HallManager hallManager;
    /**
     * Set in the same call as hallManager, so the reference and its link name are always replaced
     * together.
     */
    protected String hallManagerLinkName;
    // сервис работы с базами данных
    protected DBSerivceContainer dbService;
    protected String dbServiceLinkName;

    public ConferenceHelper() {
        super(PROPERTY_POSITION.x, PROPERTY_POSITION.y,
                PROPERTY_SIZE.width, PROPERTY_SIZE.height);
    }

    /**
     * Needs gui, which init creates. It copies the component's stored position and size onto the
     * panel, so it has to be called again after those values change.
     */
    public void updateGUIParameters() {
        gui.setLocation(getPositionX(), getPositionY());
        gui.setSize(getSizeWidth(), getSizeHeight());
    }

    /**
     * Ignores referenceName: every name yields the same panel, and null before init.
     */
    public Component getComponent(String referenceName) {
        return gui;
    }

    public void linkOutHallManager(HallManager hallManager, String linkName) {
        this.hallManager = hallManager;
        hallManagerLinkName = linkName;
    }

    public void linkOutDBServiceContainer(DBSerivceContainer dBService, String name) {
        dbServiceLinkName = name;
        dbService = dBService;
    }

    @Override
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // Runs the base status handling first; if it throws, no panel is built and gui keeps its
        // previous value.
        super.init();
        gui = new JPanel(new BorderLayout());
        gui.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));

        // Gives the new panel the stored bounds immediately, since a freshly created JPanel starts
        // at zero size.
        updateGUIParameters();
    }
}
