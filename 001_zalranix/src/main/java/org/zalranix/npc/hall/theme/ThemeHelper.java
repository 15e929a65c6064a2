/*
 * Base for a hall theme screen that hands out one black-bordered panel and lets subclasses swap
 * its single centered child with changeState. The linkOut methods store a hall manager and a
 * database service, each with its link name. start needs the hall manager link: it registers this
 * component as a THEME listener for three event types, then runs the inherited start.
 */
package org.zalranix.npc.hall.theme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.hall.theme.state.TEngine;

public abstract class ThemeHelper extends NPCAbstractFaceComponent implements NPCFaceComponent, TEngine, EventListener {

    private static final long serialVersionUID = -635480191755835737L;
    protected HallManager hallManager;
    protected String hallManagerLinkName;
    protected JPanel mainPanel;
    protected DBSerivceContainer dbService;
    protected String dbServiceLinkName;
    
    
    protected ThemeHelper() {
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
    }
    
    /**
     * The linkName argument is ignored, so every caller gets the same panel.
     */
    public Component getComponent(String linkName) {
        return mainPanel;
    }

    protected void changeState(Component component) {
        // Clearing first leaves the new component as the panel's only child, in the center slot.
        mainPanel.removeAll();
        mainPanel.add(component, BorderLayout.CENTER);
        mainPanel.repaint();
        mainPanel.revalidate();
    }
    
    @Override
    public void fireEvent(Event event) {
        // Events go out under the link name stored by linkOutHallManager, so that link must exist
        // before any event is fired.
        hallManager.fireEvent(hallManagerLinkName, event);
    }
    
    @Override
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // The check comes before registration and super.start, so a missing link fails with
        // UnsupportedOperationException and adds no listener.
        if(hallManager == null) {
            throw new UnsupportedOperationException("hallManager link not found");
        }
        Collection<EventType> mask = new ArrayList<EventType>();
        mask.add(EventType.CHANGE_SYSTEM_STATE);
        mask.add(EventType.CHOOSE_CONFERENCE);
        mask.add(EventType.PERSONSET_CHANGED);
        // Only events in mask reach this listener, and they are received under the same link name
        // that fireEvent uses.
        hallManager.addEventListener(hallManagerLinkName, this, SourceType.THEME, mask);
        super.start();
    }
    
    /**
     * Must be called before start, since start refuses to run while hallManager is null.
     */
    public void linkOutHallManager(HallManager hallManager, String linkName) {
        this.hallManager = hallManager;
        this.hallManagerLinkName = linkName;
    }

    public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName) {
        this.dbService = dbService;
        this.dbServiceLinkName = dbServiceLinkName;
    }
}
