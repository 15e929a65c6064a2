/*
 * Drives the default person-set screen: it creates the model and view, listens on the hall
 * manager, and keeps a table in the model in step with the database. Each table row is
 * [HallPerson, place, registered flag, sk flag]. User actions edit that table and persist the
 * affected HallPerson in short sessions that are opened and closed per operation. They also fire
 * hall-manager events, so other components learn of place, registration and membership changes.
 * init must run before any action, because it creates the model that every action reads.
 */
package org.zalranix.npc.hall.personset.state.def.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.collection.PersistentSet;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.AbstractControl;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.Relation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.hall.personset.PersonSetState;
import org.zalranix.npc.hall.personset.state.def.PSDefaultProperties;
import org.zalranix.npc.hall.personset.state.def.model.PSDefaultModel;
import org.zalranix.npc.hall.personset.state.def.view.PSDefaultView;

public class PSDefaultControl extends AbstractControl implements PSDefaultProperties, RelationComponent {

	/**
	 * Receives every event this control fires; hallManagerLinkName picks the channel used both for
	 * subscribing and for firing.
	 */
	private HallManager hallManager;

	private String hallManagerLinkName;

	/**
	 * Null manager or link name fails fast with IllegalArgumentException; dbService goes to the
	 * superclass, whose openSession/closeSession calls the methods below use.
	 */
	public PSDefaultControl(HallManager hallManager,
			String hallManagerLinkName, DBSerivceContainer dbService,
			String connectionLinkName) {

		super(dbService);
		if (hallManager == null) {
			throw new IllegalArgumentException("Hall manager is null.");
		}
		if (hallManagerLinkName == null) {
			throw new IllegalArgumentException("Hall manager link name is null.");
		}
		this.hallManager = hallManager;
		this.hallManagerLinkName = hallManagerLinkName;
	}

	public void init() {

		Model model = new PSDefaultModel();
		setModel(model);

		View view = new PSDefaultView();
		setView(view);

		// Only these three event types reach onEvent, registered under the link name with
		// SourceType.PERSONSET.
		List<EventType> eventMask = new ArrayList<EventType>();
		eventMask.add(EventType.CHANGE_SYSTEM_STATE);
		eventMask.add(EventType.PERSONSET_CHANGED);
		eventMask.add(EventType.PLACE_SELECTED);
		hallManager.addEventListener(hallManagerLinkName, this,
				SourceType.PERSONSET, eventMask);
	}

	/**
	 * Asks the person-set state holder to switch to the CHOICE state; the second message slot
	 * stays null.
	 */
	public void actionChangePersonSet() {

		Object[] message = new Object[2];
		message[0] = PersonSetState.CHOICE;
		Event event = new DefaultEvent(EventType.PERSONSET_STATE_CHANGED,
				message, this, SourceType.PERSONSET_DEFAULT);
		hallManager.fireEvent(hallManagerLinkName, event);
	}

	/**
	 * Loads a set into the model: reattaching it with LockMode.NONE lets the lazy person and place
	 * of every member be initialised before the session closes, so the table can use them
	 * afterwards.
	 */
	public void actionPersonSetChanged(HallPersonSet hps) {

		model.changeProperty("propertyPersonSet", hps);
		Session session = openSession();
		session.lock(hps, LockMode.NONE);
		for (HallPerson hallPerson : hps.getPersons()) {
			Hibernate.initialize(hallPerson.getPerson());
			Hibernate.initialize(hallPerson.getPlace());
		}
		closeSession(session);
		// Goes through actionChangeName, so loading also writes the set's name back to the
		// database.
		actionChangeName(hps.getName());

		Collection<HallPerson> vectorPersons = hps.getPersons();
		Object[] array = vectorPersons.toArray();
		// Sorts by HallPerson's natural ordering; every row index used later by remove, row-change
		// and place actions refers to this sorted order.
		Arrays.sort(array);
		int length = array.length;
		Object[][] newTable = new Object[length][];
		for (int i = 0; i < length; i++) {
			HallPerson hp = (HallPerson) array[i];
			// A member without an owning set is linked to hps and saved at once.
			if (hp.getPersonSet() == null) {
				hp.setPersonSet(hps);
				savePerson(hps, hp);
			}
			// Column order is fixed: 0 HallPerson, 1 place, 2 registered, 3 sk; the other methods
			// index cells by these numbers.
			newTable[i] = new Object[]{hp, hp.getPlace(),
					hp.getRegistered(), hp.getSk()};
		}
		model.changeProperty("propertyTable", newTable);
	}

	public void actionAddPerson() {

		Object[] message = new Object[2];
		message[0] = PersonSetState.PERSONFILTER;
		Event event = new DefaultEvent(EventType.PERSONSET_STATE_CHANGED,
				message, this,
				SourceType.PERSONSET_DEFAULT);
		hallManager.fireEvent(hallManagerLinkName, event);
	}

	/**
	 * A null index does nothing; a registered person is refused with a message and the table is
	 * left unchanged.
	 */
	public void actionRemovePerson(Integer integer) {

		if (integer != null) {
			Object[][] oldTable = (Object[][]) model.getPropertyValue("propertyTable");
			if (!((HallPerson) oldTable[integer.intValue()][0]).getRegistered()) {
				// Rows before the index keep their position and later rows shift up one, e.g.
				// removing index 1 of 3 copies row 0 to 0 and row 2 to 1.
				Object[][] newTable = new Object[oldTable.length - 1][];
				for (int i = 0; i < oldTable.length; i++) {
					if (i != integer.intValue()) {
						if (i < integer.intValue()) {
							newTable[i] = new Object[oldTable[i].length];
						} else {
							newTable[i - 1] = new Object[oldTable[i].length];
						}
						for (int j = 0; j < oldTable[i].length; j++) {
							if (i < integer.intValue()) {
								newTable[i][j] = oldTable[i][j];
							} else {
								newTable[i - 1][j] = oldTable[i][j];
							}
						}
					} else {
						HallPerson hperson;
						// Iterates a copy of the members so that removing from the persistent set
						// inside the loop does not disturb the iteration.
						Set<HallPerson> vectorHperson = new HashSet<HallPerson>(((HallPersonSet) model.getPropertyValue("propertyPersonSet")).getPersons());
						for (HallPerson anVectorHperson : vectorHperson) {
							hperson = anVectorHperson;
							if (hperson.getId().equals(((HallPerson) oldTable[i][0]).getId())) {
								Session session = openSession();
								HallPersonSet hallPersonSet = (HallPersonSet) model.getPropertyValue("propertyPersonSet");
								session.lock(hallPersonSet, LockMode.NONE);
								Hibernate.initialize(hallPersonSet.getPersons());
								((PersistentSet) hallPersonSet.getPersons()).remove(hperson);
								hperson.setPersonSet(null);
								closeSession(session);
							}
						}
						removePerson((HallPerson) oldTable[i][0]);
						// Listeners learn of the removal only after the database delete.
						hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_REMOVE_PERSON, oldTable[i][0], this, SourceType.PERSONSET));
					}
				}
				model.changeProperty("propertyTable", newTable);
			} else {
				JOptionPane.showMessageDialog(null, "Эта персона зарегестрирована, невозможно удалить.");
			}
		}
	}

	/**
	 * The name always goes to the model but is saved only when a person set is loaded.
	 */
	public void actionChangeName(String name) {

		model.changeProperty("propertyName", name);
		HallPersonSet hallPersonSet = (HallPersonSet) model.getPropertyValue("propertyPersonSet");
		if (hallPersonSet != null) {
			hallPersonSet.setName(name);
			savePersonSet(hallPersonSet);
		}
	}

	public void actionTableSelectionChanged(Integer integer) {

		model.changeProperty("propertySelectedItem", integer);
	}

	public void actionTableChanged(Object[][] newTable) {

		model.changeProperty("propertyTable", newTable);		
	}

	/**
	 * Only UPDATE events count; an edit in column 3 copies sk to the entity and fires the matching
	 * add or remove event, and an edit in any column saves the first changed row.
	 */
	public void actionRowChanged(TableModelEvent e) {

		if (e.getType() == TableModelEvent.UPDATE) {
			Object[][] tableModel = (Object[][]) model.getPropertyValue("propertyTable");
			if (e.getColumn() == 3) {
				if ((Boolean)tableModel[e.getFirstRow()][3]) {
					((HallPerson) tableModel[e.getFirstRow()][0]).setSk(true);
					hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_ADD_PERSON_RETURN_BRD,
							tableModel[e.getFirstRow()][0], this, SourceType.PERSONSET));
				} else {
					((HallPerson) tableModel[e.getFirstRow()][0]).setSk(false);
					hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_REMOVE_PERSON_RETURN_BRD,
							tableModel[e.getFirstRow()][0], this, SourceType.PERSONSET));
				}
			}
			savePerson((HallPersonSet) model.getPropertyValue("propertyPersonSet"), (HallPerson) tableModel[e.getFirstRow()][0]);
		}
	}

	/**
	 * The Boolean in column 2 of the given row decides the registered flag and whether the
	 * registered or unregistered event is fired; the person is saved in both cases.
	 */
	public void actionRowChanged(Integer e) {

		Object[][] tableModel = (Object[][]) model.getPropertyValue("propertyTable");
		if ((Boolean)tableModel[e.intValue()][2]) {
			((HallPerson) tableModel[e.intValue()][0]).setRegistered(true);
			hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_REGISTERED_PLACE,
					tableModel[e.intValue()][0], this, SourceType.PERSONSET));

		} else if (!(Boolean)tableModel[e.intValue()][2]) {
			((HallPerson) tableModel[e.intValue()][0]).setRegistered(false);
			hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_UNREGISTERED_PLACE,
					tableModel[e.intValue()][0], this, SourceType.PERSONSET));
		}
		savePerson((HallPersonSet) model.getPropertyValue("propertyPersonSet"),
				(HallPerson) tableModel[e.intValue()][0]);
	}

	public void actionSystemStateChanged(SystemState state) {

		model.changeProperty("propertySystemState", state);
	}

	/**
	 * Relation locking has no effect on this control.
	 */
	@Override
	public void lock(Relation relation) {
	}

	@Override
	public void unlock(Relation relation) {
	}

	/**
	 * Binds the selected person to the given place, asking for confirmation
	 * when the person or the place is already bound elsewhere.
	 */
	private void setPlace(HallPlace hallPlace) {

		// A selection of null or -1 means no row is chosen, so a selected place is ignored.
		Integer i = (Integer) model.getPropertyValue("propertySelectedItem");
		if ((i != null) && (i.intValue() != -1)) {
			// clone copies only the outer array; the row arrays are shared with the model's table.
			Object[][] newTable = ((Object[][]) model.getPropertyValue("propertyTable")).clone();
			if ((Boolean)newTable[i.intValue()][2]) {
				JOptionPane.showMessageDialog(null, "Эта персона зарегестрирована, невозможно изменить место.");
			} else {
				// Continues when the person has no place, or has a different one and the user
				// confirms; picking the place the person already holds does nothing.
				if ((newTable[i.intValue()][1] == null) || (!(newTable[i.intValue()][1].equals(hallPlace)) &&
						(JOptionPane.showOptionDialog(null, "За этой персоной закреплено другое место, вы уверены что хотите изменить место?",
						"Информация", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
						new Object[]{"Да", "Нет"}, null) == JOptionPane.YES_OPTION))) {
					// Stays true only while no other row holds the place, or the holder gave it up
					// after confirmation; a registered holder or a refusal blocks the assignment.
					boolean nooneelse = true;
					for (int j = 0; j < newTable.length; j++) {
						if (hallPlace.equals(newTable[j][1])) {
							nooneelse = false;
							if ((Boolean)newTable[j][2]) {
								JOptionPane.showMessageDialog(null, "На этом месте зарегестрирована другая персона, невозможно изменить место.");
							} else if (JOptionPane.showOptionDialog(null, "За этим местом закреплена другая персоно, вы уверены что хотите изменить связь?",
									"Информация", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
									new Object[]{"Да", "Нет"}, null) == JOptionPane.YES_OPTION) {
								// After confirmation the other person loses the place, both in the
								// table and on the entity, and listeners are told.
								nooneelse = true;
								newTable[j][1] = null;
								HallPerson hallPerson = (HallPerson) newTable[j][0];
								Session session = openSession();
								session.lock(hallPerson.getPersonSet(), LockMode.NONE);
								hallPerson.setPlace(null);
								closeSession(session);
								newTable[j][0] = hallPerson;
								hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_PERSON_PLACE_CHANGED,
										newTable[j][0], this, SourceType.PERSONSET));
							}
						}
					}
					// The selected person takes the place, listeners are notified, and then it is
					// saved and published to the model.
					if (nooneelse) {
						newTable[i.intValue()][1] = hallPlace;

						HallPerson hallPerson = (HallPerson) newTable[i.intValue()][0];
						Session session = openSession();
						session.lock(hallPerson.getPersonSet(), LockMode.NONE);
						hallPerson.setPlace(hallPlace);
						closeSession(session);
						hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_PERSON_PLACE_CHANGED,
								newTable[i.intValue()][0], this, SourceType.PERSONSET));
						savePerson((HallPersonSet) model.getPropertyValue("propertyPersonSet"), (HallPerson) newTable[i.intValue()][0]);
						model.changeProperty("propertyTable", newTable);
					}
				}
			}
		}
	}

	@Override
	public void onEvent(Event event) {

		// PLACE_SELECTED is handled here; the other subscribed events are fired again unchanged
		// through the hall manager.
		if (event.getEventType().equals(EventType.PLACE_SELECTED)) {
			setPlace((HallPlace) event.getMessage());
		} else {
			hallManager.fireEvent(hallManagerLinkName, event);
		}
	}

	/**
	 * For an existing set, only the name is copied onto the freshly loaded instance; a set with no
	 * id is saved as given, which assigns it one.
	 */
	private void savePersonSet(HallPersonSet hps) {

		HallPersonSet persset;
		Session session = openSession();
		if (hps.getId() != null) {
			persset = (HallPersonSet) session.get(HallPersonSet.class, hps.getId());
			persset.setName(hps.getName());
			session.update(persset);
		} else {
			session.save(hps);
		}
		closeSession(session);
	}

	/**
	 * Reads the Person and the set by id; for a new HallPerson, it binds both and adds the person
	 * to the set's collection before saving. For an existing one, it copies place, registered and
	 * sk onto the loaded copy.
	 */
	private void savePerson(HallPersonSet hps, HallPerson hp) {

		Session session = openSession();
		Person person = (Person) session.get(Person.class, hp.getPerson().getId());
		HallPersonSet persset = (HallPersonSet) session.get(HallPersonSet.class, hps.getId());
		HallPerson pers;
		if (hp.getId() != null) {
			pers = (HallPerson) session.get(HallPerson.class, hp.getId());
			pers.setPlace(hp.getPlace());
			pers.setRegistered(hp.getRegistered());
			pers.setSk(hp.getSk());
			session.update(pers);
		} else {
			hp.setPerson(person);
			hp.setPersonSet(persset);
			persset.getPersons().add(hp);
			session.save(hp);
		}
		closeSession(session);
	}

	/**
	 * Looks the row up by id and deletes nothing if it is absent; otherwise it removes it from its
	 * set's collection before deleting.
	 */
	private void removePerson(HallPerson hp) {

		Session session = openSession();
		HallPerson person = (HallPerson) session.get(HallPerson.class, hp.getId());
		if (person != null) {
			HallPersonSet personSet = person.getPersonSet();
			personSet.getPersons().remove(person);
			session.delete(person);
		}
		closeSession(session);
	}

	/**
	 * Registers by card: it finds the person holding the card code, then registers each of that
	 * person's rows that has a place and is not yet registered. An unknown code leaves the table
	 * unchanged.
	 */
	public void registerPersonByCardCode(Long cardCode) {

		Session session = openSession();
		Query q = session.createQuery("select c.person from Card c where c.code = :cardCode ");
		q.setParameter("cardCode", cardCode);
		if (q.list().size() != 0) {
			Person person = (Person) q.list().get(0);
			Object[][] tableModel = (Object[][]) ((Object[][]) model.getPropertyValue("propertyTable")).clone();
			for (int e = 0; e < tableModel.length; e++) {
				if ((((HallPerson) tableModel[e][0]).getPerson().getId().equals(person.getId())) &&
						(((HallPerson) tableModel[e][0]).getPlace() != null) &&
						(!((HallPerson) tableModel[e][0]).getRegistered())) {
					((HallPerson) tableModel[e][0]).setRegistered(true);
					// Keeps column 2 equal to the entity flag that was just set.
					tableModel[e][2] = true;
					hallManager.fireEvent(hallManagerLinkName, new DefaultEvent(EventType.PERSONSET_REGISTERED_PLACE,
							tableModel[e][0], this, SourceType.PERSONSET));
					savePerson((HallPersonSet) model.getPropertyValue("propertyPersonSet"), (HallPerson) tableModel[e][0]);
				}
			}
			model.changeProperty("propertyTable", tableModel);
		}
		closeSession(session);
	}
}
