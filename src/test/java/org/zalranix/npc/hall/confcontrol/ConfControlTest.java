/*
 * Drives ConfControl, the hall's event hub, by firing DefaultEvents into it as other hall
 * components would, and by stepping its CCSimpleControl through the system states. Each test
 * checks the model's state, the theme's tallies, the views, or the xfile store written by an XFile
 * linked to the same control. started builds and starts a control, optionally with a Conference
 * attached to it. voteStarted walks a session from person set to an open vote. One test also links
 * Demo, two PlaceDev seats and a live database. The Swing helpers lay out, search component trees
 * and wait for the event thread.
 */
package org.zalranix.npc.hall.confcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.core.hall.engine.ResultPanel;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.hall.confcontrol.state.def.CCSimpleControl;
import org.zalranix.npc.hall.conference.Conference;
import org.zalranix.npc.hall.demo.Demo;
import org.zalranix.npc.hall.demo.state.def.view.AbstractDemoView;
import org.zalranix.npc.hall.demo.state.def.view.SimpleDemoView;
import org.zalranix.npc.hall.demo.state.def.view.SimpleDemoView_OLD;
import org.zalranix.npc.hall.placedev.PlaceDev;
import org.zalranix.npc.hall.xfile.XFile;
import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;
import org.zalranix.npc.hall.xfile.engine.XFileControl;

/**
 * The hall's session control as the Hall joins it: every event goes through ConfControl.
 */
public class ConfControlTest {

	/**
	 * The control is initialised first, then the conference is linked and initialised, and only
	 * then is the control started. The database stub reports itself available but throws on any
	 * session use, so a Conference that opened a session here would fail the test.
	 */
	private ConfControl started(Conference conference) throws Exception {
		ConfControl confControl = new ConfControl();
		confControl.init();
		if (conference != null) {
			conference.linkOutHallManager(confControl, "outHallManager");
			conference.linkOutDBServiceContainer(new DBSerivceContainer() {
				public boolean isAvailable() { return true; }
				public Session openSession() { throw new UnsupportedOperationException(); }
				public void closeSession(Session session) { throw new UnsupportedOperationException(); }
				public void closeSession(Session session, boolean needRollback) { throw new UnsupportedOperationException(); }
			}, "db");
			conference.init();
		}
		confControl.start();
		return confControl;
	}

	private void fire(ConfControl confControl, EventType type, Object message, SourceType source) {
		// The first argument is always an empty string. The event carries this test as its sender
		// and a SourceType that tells ConfControl which component it came from.
		confControl.fireEvent("", new DefaultEvent(type, message, this, source));
	}

	/** The persons, the conference and the theme chosen, every person registered and the vote started */
	private void voteStarted(ConfControl confControl, Set<HallPerson> persons, HallConference conference,
			HallTheme theme) {
		// The first actionNextSystemState after the theme enters REGISTRATION; the second, after
		// every person is flagged registered and reported, enters CONFERENCE, the voting state the
		// callers assert.
		HallPersonSet personSet = new HallPersonSet();
		personSet.setPersons(persons);
		fire(confControl, EventType.PERSONSET_CHANGED, personSet, SourceType.PERSONSET);
		fire(confControl, EventType.CHOOSE_CONFERENCE, conference, SourceType.CONFERENCE_EDITOR);
		fire(confControl, EventType.CHOOSE_THEME, theme, SourceType.THEME);
		confControl.getControl().actionNextSystemState();
		for (HallPerson person : persons) {
			person.setRegistered(true);
			fire(confControl, EventType.PERSONSET_REGISTERED_PLACE, person, SourceType.PERSONSET);
		}
		confControl.getControl().actionNextSystemState();
	}

	@Test(timeout = 20000)
	public void voteRoundTalliesSeatVotes() throws Exception {
		ConfControl confControl = started(null);
		CCSimpleControl control = confControl.getControl();
		HallConference conference = new HallConference();
		HallTheme theme = new HallTheme();
		theme.setTime(60);
		Set<HallPerson> persons = new HashSet<HallPerson>();
		for (int i = 0; i < 4; i++) {
			persons.add(new HallPerson());
		}
		voteStarted(confControl, persons, conference, theme);
		assertEquals(SystemState.CONFERENCE, control.getModel().getSystemState());
		// The messages are seat numbers 1 to 4, one vote per registered person. After three votes
		// the model counts 4 - 3 = 1 person as silent.
		fire(confControl, EventType.PLACE_VOICE_YES, 1L, SourceType.PLACEDEV);
		fire(confControl, EventType.PLACE_VOICE_YES, 2L, SourceType.PLACEDEV);
		fire(confControl, EventType.PLACE_VOICE_NO, 3L, SourceType.PLACEDEV);
		assertEquals(1, control.getModel().getVoicesSilentlyCount());
		// The fourth vote is the last outstanding one, so it closes the round without any state
		// call; the theme keeps 2 yes, 1 no and 1 abstain against 4 registered.
		fire(confControl, EventType.PLACE_VOICE_XZ, 4L, SourceType.PLACEDEV);

		// the last vote ends the round and the results are shown
		assertEquals(SystemState.REGISTRATION, control.getModel().getSystemState());
		assertTrue(control.getModel().isResultDemoActive());
		assertEquals(2, theme.getVoiceYes());
		assertEquals(1, theme.getVoiceNo());
		assertEquals(1, theme.getVoiceXZ());
		assertEquals(4, theme.getRegisteredCount());
		assertEquals(4, theme.getPersonCount());
	}

	/** A round stopped and the next one started at once counts its time down once a second. */
	@Test(timeout = 20000)
	public void aRoundStartedRightAfterAnotherCountsItsOwnTime() throws Exception {
		ConfControl confControl = started(null);
		CCSimpleControl control = confControl.getControl();
		HallTheme theme = new HallTheme();
		theme.setTime(60);
		voteStarted(confControl, new HashSet<HallPerson>(Arrays.asList(new HallPerson())), new HallConference(), theme);
		// The first call stops the running round and the second starts a new one at once, the case
		// under test.
		control.actionNextSystemState();
		long begin = System.currentTimeMillis();
		control.actionNextSystemState();
		Thread.sleep(2500);
		int timer = control.getModel().getTimer();
		long elapsed = System.currentTimeMillis() - begin;
		// After about 2500 ms the timer must have dropped by one tick a second at most: with
		// elapsed 2500, the bound is 60 - 2 - 1 = 57. A timer left running from the stopped round
		// as well would count faster and fall below it.
		assertTrue(timer + " after " + elapsed + " ms", timer >= 60 - elapsed / 1000 - 1);
	}

	@Test(timeout = 20000)
	public void relatedComponentsAreLockedWhileTheirSourceIsBusyOrTheSessionRuns() throws Exception {
		Conference conference = new Conference();
		ConfControl confControl = started(conference);
		Model main = conference.getControl().getModel();
		assertTrue((Boolean) main.getPropertyValue("propertyMainConferenceChoiceEnabled"));

		// Conference choice is disabled while any related source is busy. It comes back only when
		// both PERSONSET and THEME are idle again, not on the first IDLE.
		fire(confControl, EventType.BUSY, null, SourceType.PERSONSET);
		assertFalse((Boolean) main.getPropertyValue("propertyMainConferenceChoiceEnabled"));
		fire(confControl, EventType.BUSY, null, SourceType.THEME);
		fire(confControl, EventType.IDLE, null, SourceType.PERSONSET);
		assertFalse((Boolean) main.getPropertyValue("propertyMainConferenceChoiceEnabled"));
		fire(confControl, EventType.IDLE, null, SourceType.THEME);
		assertTrue((Boolean) main.getPropertyValue("propertyMainConferenceChoiceEnabled"));

		// Entering REGISTRATION also locks the choice, and stepping back re-enables it.
		confControl.getControl().actionNextSystemState();
		assertEquals(SystemState.REGISTRATION, main.getPropertyValue("propertyCommonSystemState"));
		assertFalse((Boolean) main.getPropertyValue("propertyMainConferenceChoiceEnabled"));
		confControl.getControl().actionPrevSystemState();
		assertTrue((Boolean) main.getPropertyValue("propertyMainConferenceChoiceEnabled"));
	}

	/**
	 * Lays the tree out top-down without showing a window, so nested children get real bounds from
	 * the size set on the root.
	 */
	private static void layOut(Container container) {
		container.doLayout();
		for (Component child : container.getComponents()) {
			if (child instanceof Container)
				layOut((Container) child);
		}
	}

	/**
	 * Depth-first, first match wins, null if none. A non-null text is compared through a JButton
	 * cast, so it may be given only with button types.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The operator's window as the Hall shows it, a quarter of a 1000 px face: the lock button
	 * locks and unlocks a session, and after a vote every tally and the results button fit in it.
	 */
	@Test(timeout = 20000)
	public void operatorLocksTheSessionAndSeesEveryTally() throws Exception {
		ConfControl confControl = started(null);
		CCSimpleControl control = confControl.getControl();
		HallTheme theme = new HallTheme();
		theme.setTime(60);
		fire(confControl, EventType.CHOOSE_CONFERENCE, new HallConference(), SourceType.CONFERENCE_EDITOR);
		fire(confControl, EventType.CHOOSE_THEME, theme, SourceType.THEME);
		// Without a person set, one step after conference and theme brings the control to
		// REGISTRATION, where the lock button works.
		control.actionNextSystemState();
		JPanel view = (JPanel) confControl.getComponent("linkOutFaceComponent");

		// The lock button is found by its label "x"; the first click enters LOCK and the second
		// returns to REGISTRATION.
		JButton lock = find(view, JButton.class, "x");
		lock.doClick();
		assertEquals(SystemState.LOCK, control.getModel().getSystemState());
		lock.doClick();
		assertEquals(SystemState.REGISTRATION, control.getModel().getSystemState());

		// The two steps open the vote and then end it, so the results panel is filled.
		control.actionNextSystemState();
		control.actionNextSystemState();
		view.setSize(490, 360);
		layOut(view);
		Container results = find(view, ResultPanel.class, null).getParent();
		for (Component shown : results.getComponents()) {
			// Each child's bounds are mapped into the view's coordinates, because the results
			// container may sit at an offset inside nested panels; only the horizontal fit is
			// checked.
			Rectangle bounds = SwingUtilities.convertRectangle(results, shown.getBounds(), view);
			assertTrue(shown.toString(), bounds.x >= 0 && bounds.x + bounds.width <= view.getWidth());
		}
	}

	/**
	 * A conference voted on, then chosen again from the list after a restart (its date read back
	 * from the database as a Timestamp), is filed under the same entry of the xfile store.
	 */
	@Test(timeout = 20000)
	public void aConferenceChosenAgainKeepsItsXFileEntry() throws Exception {
		ConfControl confControl = started(null);
		CCSimpleControl control = confControl.getControl();
		String store = startedXFile(confControl);
		HallTheme theme = theme();
		long time = System.currentTimeMillis();
		// Both passes use the same millisecond value and differ only in the date's class, Date and
		// then Timestamp, as read back from the database.
		for (Date date : new Date[] { new Date(time), new Timestamp(time) }) {
			HallConference conference = new HallConference();
			conference.setId(1L);
			conference.setName("Совет");
			conference.setDate(date);
			fire(confControl, EventType.CHOOSE_CONFERENCE, conference, SourceType.CONFERENCE_EDITOR);
			fire(confControl, EventType.CHOOSE_THEME, theme, SourceType.THEME);
			// Each pass enters registration, opens the vote, ends it, and steps back to the start
			// state, where the conference can be chosen again.
			control.actionNextSystemState();
			control.actionNextSystemState();
			control.actionNextSystemState();
			control.actionPrevSystemState();
		}
		// A second entry would mean the Timestamp-dated conference was not matched to the one
		// filed under the plain Date.
		assertEquals(1, new XFileControl(store).loadConferenceList().size());
	}

	/**
	 * A vote round locked and unlocked in its middle, with the results screen, the xfile store and
	 * two seats joined to the hall: a press during the lock counts nowhere, a seat that voted before
	 * the lock cannot vote again, and the screens and the store end the round with the same
	 * tallies; the next round starts from zero.
	 */
	@Test(timeout = 60000)
	public void aRoundWithALockInsideEndsWithTheSameTalliesEverywhere() throws Exception {
		ConfControl confControl = started(null);
		CCSimpleControl control = confControl.getControl();
		String store = startedXFile(confControl);
		Demo demo = new Demo();
		demo.linkOutHallManager(confControl, "Demo");
		demo.init();
		demo.start();
		// This test needs a running database: seats are bound to places stored in it.
		NPCDBManager db = new NPCDBManager();
		db.setConnectionURL("127.0.0.1/npc");
		db.init();
		// The lamp effector ignores every call, so the seats can drive their LEDs without
		// hardware.
		Effector lamps = new Effector() {
			public void setEffectorStatus(String tag, Boolean status) {}
			public boolean getEffectorStatus(String tag) { return false; }
			public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier) {}
		};
		PlaceDev[] seats = new PlaceDev[2];
		HallPerson[] persons = new HallPerson[2];
		for (int i = 0; i < 2; i++) {
			HallPlace place = new HallPlace();
			// nanoTime keeps each place name unique in the database, and the seat is bound to its
			// place by that name.
			place.setName("Место " + System.nanoTime());
			Session session = db.openSession();
			session.save(place);
			db.closeSession(session);
			seats[i] = new PlaceDev();
			seats[i].create(new NPCComponentName("npc.components", "hall", "Seat" + i), null);
			seats[i].setPlaceId(place.getName());
			seats[i].linkOutHallManager(confControl, "PlaceDev");
			seats[i].linkOutDBServiceContainer(db, "db");
			seats[i].linkOutRegistrationLED(lamps, "reg");
			seats[i].linkOutVotingLED(lamps, "vote");
			seats[i].init();
			seats[i].start();
			Person person = new Person();
			// Person ids 0 and 1 tell the two persons apart, and each person sits at the place of
			// the seat with the same index.
			person.setId((long) i);
			persons[i] = new HallPerson();
			persons[i].setPerson(person);
			persons[i].setPlace(place);
		}
		HallConference conference = new HallConference();
		conference.setId(1L);
		conference.setName("Совет");
		conference.setDate(new Date());
		HallTheme theme = theme();
		voteStarted(confControl, new HashSet<HallPerson>(Arrays.asList(persons)), conference, theme);

		// Seat 0 votes yes, then the vote is locked. Seat 1's no during the lock must count
		// nowhere, and the second setSystemLock unlocks. Seat 0's next no is a second vote and
		// must be refused. Seat 1's no is the last vote owed, so it ends the round at 1 yes and 1
		// no.
		seats[0].actionVoiceYes();
		control.setSystemLock();
		seats[1].actionVoiceNo();
		control.setSystemLock();
		seats[0].actionVoiceNo();
		seats[1].actionVoiceNo();

		assertEquals(SystemState.REGISTRATION, control.getModel().getSystemState());
		String tallies = "За: 1 Против: 1 Воздержались: 0 Не голосовали: 0";
		// The operator's view and the Demo results screen must show the same tallies the theme
		// holds.
		assertEquals(tallies, tallies(confControl.getComponent("linkOutFaceComponent")));
		assertEquals(tallies, tallies(demo.getComponent("")));
		assertEquals(1, theme.getVoiceYes());
		assertEquals(1, theme.getVoiceNo());
		XFileControl written = new XFileControl(store);
		// The conference list is loaded first, as the previous test's check does. The keys below
		// repeat the conference's id, name and date and theme()'s id, name and time, so they find
		// what the XFile wrote.
		written.loadConferenceList();
		Set<XHallVoices> rounds = written.loadVoicesList(new XHallConference(1L, "Совет", conference.getDate()),
				new XHallTheme(1L, "Бюджет", 60)).keySet();
		assertEquals(1, rounds.size());
		XHallVoices round = rounds.iterator().next();
		assertEquals(1, round.getVoicesYes());
		assertEquals(1, round.getVoicesNo());

		// The next round starts from zero: two abstentions give 0 yes, 0 no and 2 abstain.
		control.actionNextSystemState();
		seats[0].actionVoiceXZ();
		seats[1].actionVoiceXZ();
		assertEquals("За: 0 Против: 0 Воздержались: 2 Не голосовали: 0", tallies(demo.getComponent("")));
	}

	/**
	 * The results screen's view and its old view, open on the screen: the timer, the progress and
	 * the results it is told to show get their place in it at once.
	 */
	@Test(timeout = 20000)
	public void theResultsViewsLayOutWhatTheyShow() throws Exception {
		// Both view classes are run through the same check, as AbstractDemoView.
		for (final JPanel view : new JPanel[] { new SimpleDemoView(), new SimpleDemoView_OLD() })
			showsItsPartsOpen((AbstractDemoView) view);
	}

	private static void showsItsPartsOpen(final AbstractDemoView view) throws Exception {
		final ProgresPanel progress = new ProgresPanel();
		view.setProgresPanel(progress);
		JFrame frame = new JFrame();
		frame.add((Component) view);
		frame.setSize(800, 600);
		// The frame is shown and the event queue drained before the show calls, so the parts are
		// added to a window that is already on screen.
		frame.setVisible(true);
		Robot robot = new Robot();
		robot.waitForIdle();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					view.showTimer(true);
					view.setProgresVisible(true);
					view.showResultDemo(true);
				}
			});
			robot.waitForIdle();
			// The timer is found as the parent of its caption label; every part must be showing
			// with a size above zero.
			Component timer = label((Container) view, "Осталось:").getParent();
			for (Component shown : new Component[] { find((Container) view, ResultPanel.class, null), progress, timer })
				assertTrue(shown.toString(), shown.isShowing() && shown.getWidth() > 0 && shown.getHeight() > 0);
		} finally {
			// The frame is disposed even when an assertion fails, so no window outlives the test.
			frame.dispose();
		}
	}

	/**
	 * Depth-first search for the first JLabel whose text equals the given one exactly; null if
	 * there is none.
	 */
	private static JLabel label(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof JLabel && text.equals(((JLabel) child).getText()))
				return (JLabel) child;
			JLabel found = child instanceof Container ? label((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The tallies the results panel of a view shows, once the event thread has caught up */
	private static String tallies(Component view) throws Exception {
		// The empty task returns only after every event queued before it has run, so tally updates
		// posted to the event thread are on the labels before they are read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		StringBuilder shown = new StringBuilder();
		// Every child of the ResultPanel is expected to be a JLabel. Their texts are joined with
		// single spaces and trimmed, so labels "За: 1" and "Против: 1" give "За: 1 Против: 1".
		for (Component label : find((Container) view, ResultPanel.class, null).getComponents())
			shown.append(' ').append(((JLabel) label).getText());
		return shown.toString().trim();
	}

	/** An xfile store in a new folder, written by an XFile listening to the control */
	private static String startedXFile(ConfControl confControl) throws Exception {
		// A new temporary folder per call keeps entries from other tests and runs out of the
		// counts. The path is returned so the store can be read back.
		String store = Files.createTempDirectory("xfile").toString();
		XFile xfile = new XFile();
		xfile.linkOutHallManager(confControl, "XFile");
		xfile.setFileURL(store);
		xfile.init();
		xfile.start();
		return store;
	}

	private static HallTheme theme() {
		// Id 1, name and 60 s must match the XHallTheme key the lock test reads its rounds by.
		HallTheme theme = new HallTheme();
		theme.setId(1L);
		theme.setName("Бюджет");
		theme.setTime(60);
		return theme;
	}
}
