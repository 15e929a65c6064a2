/*
 * Keeps one Control per PersonSetState and shows whichever belongs to the current state inside the
 * inherited gui container. init resets every registered HallPerson to unregistered, builds and
 * initialises the four controls, then enters CHOICE. Changing the state looks up the mapped
 * control and switches to it: its model gets the supplied properties and some per-control resets,
 * and its view either replaces the gui contents or is shown as a window. fireEvent turns hall
 * events into state switches and calls on the DEFAULT control, and forwards all other event types
 * to hallManager. Card reader codes go to the filter or default control.
 */
package org.zalranix.npc.hall.personset;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Control;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.hall.personset.state.choice.control.PSChoiceControl;
import org.zalranix.npc.hall.personset.state.def.control.PSDefaultControl;
import org.zalranix.npc.hall.personset.state.personfilter.control.PSPersFilterControl;
import org.zalranix.npc.hall.personset.state.personlist.control.PSPersListControl;

/**
 * Class that holds a reference to the current control of the person set and allows switching of the control
 * according to the person set state. The control's GUI is set as central part of the component GUI.
 */
public class PersonSet extends PersonSetHelper {
	
	/** Serial version UID. */
	private static final long serialVersionUID = 8548504145096687402L;

	/** PersonSet state. */
	private PersonSetState personState;
	
	/** Current control. */
	private Control control;
	
	/** States and their corresponding controls. */
	private Map<PersonSetState, Control> stateControlMap;

	/**
	 * The map stays empty and state and control stay null until init fills them, so state changes
	 * before init fail.
	 */
	public PersonSet() {
		super();
		stateControlMap = new Hashtable<PersonSetState, Control>();
		personState = null;
		control = null;
	}

	/**
	 * Gets the PersonSet state.
	 *
	 * @return PersonSet state.
	 */
	public PersonSetState getPersonState() {
		return personState;
	}

	/**
	 * Sets the PersonSet state.
	 *
	 * @param newState
	 *            New PersonSet state.
	 * @param newProperties
	 *            New properties in the control's model.
	 */
	public void setPersonSetState(PersonSetState newState,
			Map<Object, Object> newProperties) {
		if (newState == null)
			throw new IllegalArgumentException("New personset state is null.");
		PersonSetState oldState = getPersonState();
		// The first clause is true whenever oldState is null, since newState is already known to
		// be non-null, so the test means "state differs". Asking for the current state again is
		// ignored, and newProperties is then not applied.
		if ((oldState == null && oldState != newState)
				|| (oldState != null && !oldState.equals(newState))) {
			Control newControl = stateControlMap.get(newState);
			// A state with no mapped control throws and leaves the current state unchanged.
			if (newControl == null)
				throw new IllegalArgumentException(
						"New personset state is not associated with control.");
			// The state is stored before the control switch, so code running during the switch
			// already sees the new state.
			personState = newState;
			firePersonSetStateChanged(oldState, newState, newProperties);
		}
	}

	/**
	 * Gets the control.
	 *
	 * @return Control.
	 */
	public Control getControl() {
		return control;
	}

	/**
	 * Sets the control.
	 *
	 * @param newControl
	 *            New control.
	 * @param newProperties
	 *            New properties in model.
	 */
	public void setControl(Control newControl, Map<Object, Object> newProperties) {
		if (newControl == null)
			throw new IllegalArgumentException("New control is null.");
		final Control oldControl = getControl();
		// Passing the current control again does nothing, so its model is not refreshed.
		if ((oldControl == null && oldControl != newControl)
				|| (oldControl != null && !oldControl.equals(newControl))) {
			control = newControl;
			fireControlChanged(oldControl, newControl, newProperties);
		}
	}

	/**
	 * Reacts on changing the control.
	 * 
	 * @param oldControl
	 *            The old control.
	 * @param newControl
	 *            The new control.
	 * @param newModelProperties
	 *            New properties in model.
	 */
	private void fireControlChanged(final Control oldControl,
			Control newControl, Map<Object, Object> newModelProperties) {
		// The old view is captured before the switch so that, if it is a window, it can be hidden
		// after the new view is shown.
		Component oldViewGUI = null;
		if (oldControl != null) {
			View oldView = oldControl.getView();
			oldViewGUI = oldView.getGUI();
		}
		if (newControl == null)
			throw new IllegalArgumentException("New control is null.");
		Model model = newControl.getModel();
		// Supplied properties are merged first, so the control-specific resets below override any
		// values given for those keys.
		if (newModelProperties != null) {
			model.putProperties(newModelProperties);
			model.fireModelChanged();
		}		
		// On entering the choice control, its list is refilled, propertyName is cleared, and
		// firstEntrance receives the person set held by the DEFAULT model, which may be null.
		if (newControl instanceof PSChoiceControl) {
			((PSChoiceControl) newControl).fillList();
			model.changeProperty("propertyName", "");
			model.fireModelChanged();
			((PSChoiceControl) newControl)
					.firstEntrance((HallPersonSet) stateControlMap.get(
							PersonSetState.DEFAULT).getModel().getPropertyValue(
							"propertyPersonSet"));
		}
		// Filter fields are cleared only when coming from the default control. Returning from
		// another control, such as the person list, keeps the entered filter values.
		if (newControl instanceof PSPersFilterControl
				&& oldControl instanceof PSDefaultControl) {
			model.changeProperty("propertyF", "");
			model.changeProperty("propertyI", "");
			model.changeProperty("propertyO", "");
			model.fireModelChanged();
		}		
		View view = newControl.getView();
		Component viewGUI = view.getGUI();
		// A window view is placed relative to gui and made visible later on the Swing event
		// thread. Any other view replaces the whole content of gui.
		if (viewGUI instanceof Window) {
			final Window viewWindow = (Window) viewGUI;
			viewWindow.setLocationRelativeTo(gui);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					viewWindow.setVisible(true);
				}
			});
		} else {
			// Removing everything first ensures only the new view sits in the center.
			gui.removeAll();			
			gui.add(viewGUI, BorderLayout.CENTER);
			gui.invalidate();
			gui.repaint();
			gui.revalidate();
			gui.doLayout();
		}
		if (oldViewGUI instanceof Window) {
			oldViewGUI.setVisible(false);
		}
	}

	/**
	 * Reacts on changing the PersonSet state.
	 * 
	 * @param oldState
	 *            The old PersonSet state.
	 * @param newState
	 *            The new PersonSet state.
	 * @param newProperties
	 *            New properties in the control's model.
	 */
	private void firePersonSetStateChanged(PersonSetState oldState,
			PersonSetState newState, Map<Object, Object> newProperties) {
		// setControl would reject a null control anyway. This check reports the missing state
		// itself.
		if (newState == null)
			throw new IllegalArgumentException("New personset state is null.");
		Control newControl = stateControlMap.get(newState);
		setControl(newControl, newProperties);
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {		
		super.init();
		String connectionLinkName = "";
		if (!dbService.isAvailable()) {
			throw new UnsupportedOperationException(
					"Connection is not available");
		}
		// Each HallPerson flagged as registered is set to unregistered and saved in a session that
		// is opened and closed here, so a new run starts with no registrations.
		Session session = dbService.openSession();
		Session activeSession = session;
		Query query = activeSession
				.createQuery("from HallPerson hp where hp.registered = true");
		@SuppressWarnings("unchecked")
		ArrayList<HallPerson> list = (ArrayList<HallPerson>) query.list();
		for (HallPerson hp : list) {
			hp.setRegistered(false);
			activeSession.save(hp);
			
		}
		dbService.closeSession(session);
		// The map is filled before any control is initialised, and CHOICE is entered last.
		// Entering CHOICE reads the DEFAULT control's model, so DEFAULT must already be mapped.
		stateControlMap.put(PersonSetState.DEFAULT, new PSDefaultControl(this,
				hallManagerLinkName, dbService, connectionLinkName));
		stateControlMap.put(PersonSetState.CHOICE, new PSChoiceControl(this,
				hallManagerLinkName, dbService, connectionLinkName));
		stateControlMap.put(PersonSetState.PERSONFILTER,
				new PSPersFilterControl(this, hallManagerLinkName, dbService));
		stateControlMap.put(PersonSetState.PERSONLIST, new PSPersListControl(
				this, hallManagerLinkName, dbService));
		for (Control control : stateControlMap.values()) {
			control.init();
		}
		this.setPersonSetState(PersonSetState.CHOICE, null);
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();
		// A null control means init has not run, so nothing is added. Inside the loop, control is
		// the loop variable, while in the lines after the loop control is the field again.
		if (control != null) {
			for (Control control : stateControlMap.values()) {
				if (control instanceof PSChoiceControl) {
					((PSChoiceControl) control).fillList();
					((PSChoiceControl) control).firstEntrance(null);
				}
			}
			View view = control.getView();
			Component viewGUI = view.getGUI();
			// The view is added without removing gui's existing contents.
			gui.add(viewGUI, BorderLayout.CENTER);
		}
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.destroy();
		// After destroy, init must run again before any state change, because the map is empty.
		gui = null;
		personState = null;
		control = null;
		stateControlMap.clear();
	}

	@Override
	public void addEventListener(String linkName, EventListener eventListener,
			SourceType sourceType, Collection<EventType> eventMask) {
		// The given linkName is ignored: listeners are always registered under
		// hallManagerLinkName.
		hallManager.addEventListener(hallManagerLinkName, eventListener,
				sourceType, eventMask);
	}

	@Override
	public void addRelation(String linkName,
			RelationComponent relationComponent, SourceType sourceType) {
		// As with listeners, relations always go to hallManager under hallManagerLinkName,
		// whatever linkName is passed.
		hallManager.addRelation(hallManagerLinkName, relationComponent,
				sourceType);
	}

	@Override
	public void fireEvent(String linkName, Event event) {
		if (event == null) {
			throw new IllegalArgumentException("Event is null.");
		}

		EventType eventType = event.getEventType();

		switch (eventType) {
		case CHANGE_SYSTEM_STATE:
			// If no person set is selected yet, the DEFAULT control handles the new system state
			// without a visible switch. Otherwise the component first switches to DEFAULT, so
			// control is then the DEFAULT control.
			if (stateControlMap.get(PersonSetState.DEFAULT)
					.getModel().getPropertyValue(
							"propertyPersonSet") == null) {
				stateControlMap.get(PersonSetState.DEFAULT).actionPerformed(
						"actionSystemStateChanged",
						new Object[] { event.getMessage() },
						new Class[] { SystemState.class });
			} else {
				setPersonSetState(PersonSetState.DEFAULT, null);
				control.actionPerformed(
						"actionSystemStateChanged",
						new Object[] { event.getMessage() },
						new Class[] { SystemState.class });

			}
			break;
		case PERSONSET_STATE_CHANGED:
			Object message = event.getMessage();
			if (message instanceof Object[]) {
				Object[] arguments = (Object[]) message;
				// The message must be exactly { PersonSetState, Map or null }. For example, {
				// PERSONFILTER, null } is accepted, while { PERSONFILTER } or { "x", null }
				// throws.
				if (arguments.length != 2
						|| !(arguments[0] instanceof PersonSetState)
						|| arguments[1] != null && !(arguments[1] instanceof Map)) {
					throw new IllegalArgumentException("Illegal event message: "
							+ event.toString());
				}
				PersonSetState newState = (PersonSetState) arguments[0];
				Map newProperties = (Map) arguments[1];
				
				// The hall manager is told BUSY while the choice, filter or list control is
				// active, and IDLE for DEFAULT.
				if (newState.equals(PersonSetState.CHOICE)
						|| newState.equals(PersonSetState.PERSONFILTER)
						|| newState.equals(PersonSetState.PERSONLIST)) {
					hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(
							EventType.BUSY, null, this,
							SourceType.PERSONSET));
				} else {
					hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(
							EventType.IDLE, null, this,
							SourceType.PERSONSET));
				}
				// Going back from the person list to DEFAULT with a chosen person adds that person
				// to the current set before switching.
				if (event.getSourceType().equals(
						SourceType.PERSONSET_PERSONLIST)
						&& newState.equals(PersonSetState.DEFAULT)) {
					// A person chosen in the person list is added to the current person set
					if(newProperties.get("PERSON")!=null){
					Session session = dbService.openSession();
					Session activeSession = session;
					HallPersonSet hpset = (HallPersonSet) stateControlMap.get(
							PersonSetState.DEFAULT).getModel()
							.getPropertyValue(
									"propertyPersonSet");
					// Locking with LockMode.NONE reattaches the DEFAULT model's set to this
					// session without a database lock, so its persons collection can be read and
					// extended.
					activeSession.lock(hpset, LockMode.NONE);
					Set<HallPerson> hps = hpset.getPersons();
					HallPerson newPerson = new HallPerson();
					newPerson.setPerson((Person)newProperties.get("PERSON"));
					boolean contains = false;
					// Duplicates are detected by person id. For example, if ids 4 and 9 are in the
					// set and 9 is chosen again, nothing is saved and no add event is sent.
					for (HallPerson hp : hpset.getPersons()) {
						if (hp.getPerson().getId().equals(newPerson.getPerson().getId()))
							contains = true;
					}
					if (!contains){
						newPerson.setPersonSet(hpset);
						activeSession.save(newPerson);
						hps.add(newPerson);
						
						// PERSONSET_ADD_PERSON falls to the default case, so this call simply
						// forwards the event to hallManager.
						this.fireEvent(hallManagerLinkName, new DefaultEvent(
								EventType.PERSONSET_ADD_PERSON, newPerson,this, SourceType.PERSONSET));
					}
					
					// PERSON is replaced by the updated set, so the DEFAULT model receives the set
					// with the new person when the state switches.
					newProperties.remove("PERSON");
					newProperties.put("propertyPersonSet", hpset);					
					dbService.closeSession(session);
					
					}
					setPersonSetState(newState, newProperties);
				} else {
					setPersonSetState(newState, newProperties);
				}
			} else {
				throw new IllegalArgumentException("Illegal event message: "
						+ event.toString());
			}
			break;

		case PERSONSET_CHANGED:
			if (event.getMessage() != null){
				// The switch happens only when the current state is not DEFAULT or the announced
				// set differs from the current model's set, which avoids reloading the same set.
				// After setPersonSetState, control is the DEFAULT control.
				if(!getPersonState().equals(PersonSetState.DEFAULT)
						||!event.getMessage().equals(control.getModel().getPropertyValue("propertyPersonSet"))){
				setPersonSetState(PersonSetState.DEFAULT, null);			
				control
						.actionPerformed(
								"actionPersonSetChanged",
								new Object[] { event.getMessage() },
								new Class[] { HallPersonSet.class });
				// Only changes raised by this component are passed on to the hall manager,
				// followed by IDLE, since the default view is now shown.
				if (event.getSourceType().equals(SourceType.PERSONSET)) {
					hallManager.fireEvent(hallManagerLinkName, event);
					hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(
							EventType.IDLE, null, this,
							SourceType.PERSONSET));
				}
				}
			} else {
				// A null message acts as a query: the currently selected set, if any, is announced
				// again to the hall manager.
				if (stateControlMap.get(PersonSetState.DEFAULT)
						.getModel().getPropertyValue(
								"propertyPersonSet") != null) {
					hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(
							EventType.PERSONSET_CHANGED, stateControlMap
									.get(PersonSetState.DEFAULT).getModel()
									.getPropertyValue(
											"propertyPersonSet"),
							this, SourceType.PERSONSET));
				}
			}
			break;

		default:
			// Every other event type is passed to the hall manager unchanged.
			hallManager.fireEvent(hallManagerLinkName, event);
			break;
		}
	}
	/**
	 * On reader reaction.
	 *
	 * @param cardReaderCode
	 *            Card code read by the reader.
	 */
	@Override
	public void onReader(String linkName,Long cardReaderCode) {
		// A null code is ignored. The filter control loads the person for the card. The default
		// control registers the card only while the system state is REGISTRATION. Any other active
		// control ignores the card.
		if (cardReaderCode != null && control instanceof PSPersFilterControl) {
			((PSPersFilterControl) control)
					.loadPersonByCardCode(cardReaderCode);
		} else if (cardReaderCode != null && control instanceof PSDefaultControl
				&&  control.getModel().getPropertyValue(
							"propertySystemState").equals(SystemState.REGISTRATION)) {
			((PSDefaultControl) control)
					.registerPersonByCardCode(cardReaderCode);
		}
	}
}
