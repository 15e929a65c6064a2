/*
 * Assembles a hall screen from five sub-components (conference control, conference, person set,
 * places and theme) and drives them as one unit. The constructor wires the other four to the
 * conference control as their hall manager, and the database link goes to all five. init creates
 * and initializes each part, then lays out their GUIs in one panel. start, stop and destroy
 * forward to each part before the superclass step. Events and relations go to the conference
 * control, and card reader input goes to the person set.
 */
package org.zalranix.npc.hall;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.hall.confcontrol.ConfControl;
import org.zalranix.npc.hall.conference.Conference;
import org.zalranix.npc.hall.personset.PersonSet;
import org.zalranix.npc.hall.personset.PersonSetHelper;
import org.zalranix.npc.hall.places.Places;
import org.zalranix.npc.hall.theme.Theme;
import org.zalranix.npc.instance.VersionControl;

public class Hall extends HallHelper {

	private static final long serialVersionUID = 7760225275979103646L;

	private ConfControl confControl;

	private Conference conference;

	private PersonSetHelper personSet;

	private Places places;

	private Theme theme;
	
	public Hall() {
		confControl = new ConfControl();
		conference = new Conference();
		personSet = new PersonSet();
		places = new Places();
		theme = new Theme();
		// Each of the other four parts gets confControl under the "outHallManager" link, so their
		// calls on that link reach confControl.
		conference.linkOutHallManager(confControl, "outHallManager");
		personSet.linkOutHallManager(confControl, "outHallManager");
		places.linkOutHallManager(confControl, "outHallManager");
		theme.linkOutHallManager(confControl, "outHallManager");
	}

	/**
	 * The same container and link name go to all five parts.
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbService,
			String dbServiceLinkName) {
		confControl.linkOutDBServiceContainer(dbService, dbServiceLinkName);
		conference.linkOutDBServiceContainer(dbService, dbServiceLinkName);
		personSet.linkOutDBServiceContainer(dbService, dbServiceLinkName);
		places.linkOutDBServiceContainer(dbService, dbServiceLinkName);
		theme.linkOutDBServiceContainer(dbService, dbServiceLinkName);
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Every part is created with an empty three-part name on this instance before any init
		// call below.
		confControl.create(new NPCComponentName("", "", ""), getInstance());
		conference.create(new NPCComponentName("", "", ""), getInstance());
		personSet.create(new NPCComponentName("", "", ""), getInstance());
		places.create(new NPCComponentName("", "", ""), getInstance());
		theme.create(new NPCComponentName("", "", ""), getInstance());

		// The grid has 2 rows and 2 columns with 5-pixel gaps. Cells fill row by row: conference
		// with places top left, person set top right, conference control bottom left, theme bottom
		// right.
		gui = new JPanel(new GridLayout(2, 2, 5, 5));
		Border mainBorder = BorderFactory
				.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createEmptyBorder(2,2,2,2));
		gui.setBorder(mainBorder);
		// The inherited settings are pushed into the parts before their init calls. The defaults
		// are auto-result true and a white index background.
		confControl.setAutoResult(isAutoShowResult);
		// The stored value is a packed RGB int, such as Color.WHITE.getRGB(). The Color(int)
		// constructor ignores its alpha byte.
		places.setBackGroundIndexColor(new Color(indexImageBackgroundColor
				.intValue()));
		conference.init();
		confControl.init();
		personSet.init();
		places.init();
		theme.init();
		// The GUIs are fetched only after every part's init has run.
		Component confControlGUI = confControl.getComponent("linkOutFaceComponent");
		Component confGUI =  conference.getComponent("linkOutFaceComponent");
		Component personSetGUI =  personSet.getComponent("linkOutFaceComponent");
		Component placesGUI =  places.getComponent("linkOutFaceComponent");
		Component themeGUI =  theme.getComponent("linkOutFaceComponent");
		// The conference view sits at the top and places fills the rest of the same cell.
		JPanel confAndPlaces = new JPanel(new BorderLayout(5,5));
		confAndPlaces.add(confGUI,BorderLayout.NORTH);
		confAndPlaces.add(placesGUI,BorderLayout.CENTER);
		gui.add(confAndPlaces);
		gui.add(personSetGUI);
		gui.add(confControlGUI);
		gui.add(themeGUI);
		// The superclass init runs last, once all parts and the panel exist.
		super.init();
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		getInstance()
				.getLogger()
				.log(getComponentName(), LogType.DEBUG,
						"Hall " + VersionControl.getVersion() + " started");
		// Bounds come from the inherited properties, by default (10, 10) with size 1000 by 700.
		// gui must already have been built by init.
		gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
		gui.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
		places.start();
		conference.start();
		personSet.start();
		theme.start();
		confControl.start();
		// Repaint and revalidate after the bounds change, so the new layout is drawn.
		gui.repaint();
		gui.revalidate();
		super.start();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		confControl.stop();
		conference.stop();
		personSet.stop();
		places.stop();
		theme.stop();
		super.stop();
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		confControl.destroy();
		conference.destroy();
		personSet.destroy();
		places.destroy();
		theme.destroy();
		super.destroy();
	}

	/**
	 * Listener registration goes only to the conference control.
	 */
	@Override
	public void addEventListener(String linkName, EventListener eventListener,
			SourceType sourceType, Collection<EventType> eventMask) {
		confControl.addEventListener(linkName, eventListener, sourceType,
				eventMask);
	}

	@Override
	public void addRelation(String linkName,
			RelationComponent relationComponent, SourceType sourceType) {
		confControl.addRelation(linkName, relationComponent, sourceType);
	}

	@Override
	public void fireEvent(String linkName, Event event) {
		confControl.fireEvent(linkName, event);
	}

	/**
	 * Both invocation failures are printed and swallowed, so a failed card read never reaches the
	 * caller.
	 */
	@Override
	public void onReader(String linkName, Long cardCode) {
		try {
			personSet.onReader(linkName, cardCode);
		} catch (ComponentInvocationException ex) {
			ex.printStackTrace();
		} catch (RemoteInvocationException ex) {
			ex.printStackTrace();
		}

	}
}
