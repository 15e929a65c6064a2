package org.zalranix.npc.hall.personset.state.choice.control;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.Relation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.hall.personset.PersonSetState;
import org.zalranix.npc.hall.personset.state.choice.PSChoiceProperties;
import org.zalranix.npc.hall.personset.state.choice.model.PSChoiceModel;
import org.zalranix.npc.hall.personset.state.choice.view.PSChoiceView;

/**
 * Kontroler dla widoku <code>PSChoiceView</code>. Odpowiada on z tworzenie i usuwanie zbiorów osób
 * krótkoterminowych i d³ugoterminowych oraz wybór zbioru krótkoterminowego.
 */
public class PSChoiceControl extends org.zalranix.npc.core.hall.AbstractControl 
implements PSChoiceProperties,
           RelationComponent {

    private HallManager hallManager;
    private String hallManagerLinkName;
    
    /**
     * Tworzy nowy kontroler dla widoku. Przy tworzeniu zasila go managerem hali <code>hallManager</code>,
     * nazw¹ po³¹czenia z managerem <code>hallManagerLinkName</code> oraz kontenerem dla po³¹czenia do bazy danych
     * <code>dbContainer</code>
     * @param hallManager manager hali wykorzystywany do niektórych akcji
     * @param hallManagerLinkName nazwa wykorzystywanego po³¹czenia z managerem hali
     * @param dbContainer kontener po³¹czenia do bazy danych
     * @param connectionLinkName nazwa po³¹czenia do bazy danych
     */
    public PSChoiceControl(HallManager hallManager,
                            String hallManagerLinkName,
                            DBSerivceContainer dbContainer,
                            String connectionLinkName) {
        // The database container goes to the base control before the checks, so a null manager
        // still fails after the base has been built.
        super(dbContainer);
        if (hallManager == null) throw new IllegalArgumentException("Hall manager is null.");
        if (hallManagerLinkName == null) throw new IllegalArgumentException("Hall manager link name is null.");
        this.hallManager = hallManager;
        this.hallManagerLinkName = hallManagerLinkName;
    }
    
    public void init() {
        Model model = new PSChoiceModel();
        setModel(model);
        View view = new PSChoiceView();
        setView(view);
        //rejestracja s³uchacza
        List<EventType> eventMask = new ArrayList<EventType>();
        eventMask.add(EventType.CHANGE_SYSTEM_STATE);
        eventMask.add(EventType.PERSONSET_CHANGED);
        // The control listens only for system state changes and person set changes from the
        // PERSONSET source.
        hallManager.addEventListener(hallManagerLinkName, this, SourceType.PERSONSET, eventMask);
    }

    /**
     * Metoda wykoywana w momencie naciœniêcia przycisku usuwania zbioru osób, wykonuje on usuniêcie zbioru osób i
     * innych tabel z nim zwi¹zanych
     */
    public void actionDelete(HallPersonSet value) {
        removePersonSet(value);
    }
  
    /**
     * Metoda wykonywana w momencie naciœniêcia przycisku anuluj. Informuje o niej managera hali zdarzeniem
     * <code>PERSONSET_STATE_CHANGED</code>
     */
    public void actionCancel() {
        // Returning to DEFAULT carries a null second element, meaning no new person set is chosen
        // on cancel.
        Event event = new DefaultEvent(EventType.PERSONSET_STATE_CHANGED, new Object[] {PersonSetState.DEFAULT, null}, this, SourceType.PERSONSET_CHOICE );
        hallManager.fireEvent(hallManagerLinkName, event);
    }
    
    /**
     * Metotda wykonywana w momencie zmiany selekcji w g³ównym oknie
     */
    public void actionListSelectionChanged(HallPersonSet value) {
        model.changeProperty(PROPERTY_LIST_SELECTED_ITEM, value);
    }
    
    /**
     * Metoda wykonywana w momencie zmiany stanu przycisku radiowego
     */
    public void actionRbStatChanged(Boolean value) {
        model.changeProperty(PROPERTY_BUTTON_CREATE_SELECTED, value);
    }
    
    /**
     * Metoda wykonywana w momencie naciœniêcia przycisku "OK". Wykonuje jedn¹ z dwóch akcji, w zaleœnoœci
     * od przycisku, któy jest wybrany. Jeœli kliknie siê "stwórz nowy" to metoda tworzy nowy zbiór osób, dla
     * wczeœniej wybranego nie stworzy. Nastêpnie informuje o tym zdarzeniem <code>PERSONSET_CHANGED</code>
     * @param rbState warunek "if("Stwórz nowy" jest wybrany)"
     * @param hpSet aktualnie wybrany set w g³ównym oknie
     * @param name nazwa wpisana w to pole tekstowe
     */
    public void actionOk(Boolean rbState, HallPersonSet hpSet, String name) {
        HallPersonSet hps;
        Session session = openSession();
        // When rbState is false the set selected in the list is reused; otherwise a new set is
        // created from name. A null rbState throws on unboxing.
        if (rbState == false) {
            //warunek, czy jest to istniej¹cy obiekt personSet
            hps = hpSet;
            // LockMode.NONE only reattaches the detached set to this session so its lazy persons,
            // and their person and place, can be loaded before the session closes.
            session.lock(hps, LockMode.NONE);
            for (HallPerson hallPerson : hps.getPersons()) {
                Hibernate.initialize(hallPerson.getPerson());
                Hibernate.initialize(hallPerson.getPlace());
            }
            }
        else {
            hps = new HallPersonSet();
            hps.setName(name);
            // The new set is saved in its own session; the session opened above stays unused on
            // this path.
            this.saveObject(hps);
        }
        
        this.closeSession(session);
        //wysy³anie komunikatu o zmianie zbioru osób
        Event eventPSChanged = new DefaultEvent(EventType.PERSONSET_CHANGED, hps, this, SourceType.PERSONSET );
        hallManager.fireEvent(hallManagerLinkName, eventPSChanged);
    }
    
    /**
     * Metoda zapisuje przy u¿yciu sesji do bazy obiekt przekazany przez argument <code>hps</code>
     * @param hps obiekt do zapisania
     */
    private void saveObject(HallPersonSet hps) {
        Session session = openSession();
        session.save(hps);
        closeSession(session);
    }

    public void lock(Relation relation) {
        // nie potrzebne w tej klasie

    }

    public void unlock(Relation relation) {
        // nie potrzebne w tej klasie
    }

    /**
     * Incoming events are passed straight back to the manager on the same link.
     */
    public void onEvent(Event event) {
        hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * Metoda wczytuje wszystkie obiekty klasy <code>HallPersonSet</code> i zwraca je w postaci <code>ArrayList</code>
     * @return lista obiektów klasy <code>HallPersonSet</code>
     */
    public List<HallPersonSet> loadHallPersonSetList() {
        Session session = openSession();
        Query q = session.createQuery("select personSet from HallPersonSet personSet");
        // The cast assumes the query result is an ArrayList; another List type would throw
        // ClassCastException.
        ArrayList<HallPersonSet> personSetList = (ArrayList<HallPersonSet>) q.list();
        closeSession(session);
                
        return personSetList;
    }

    /**
     * Metoda wype³nia, gdy istnieje po³¹czenie z baz¹, listê w obecnym modelu danymi z tabeli <code>HallPersonSet</code>
     */
    public void fillList() {
        // Without a connection the list in the model is left unchanged.
        if (connection != null) {
            model.changeProperty(PROPERTY_LIST, loadHallPersonSetList());
        }
    }
    
    /**
     * Metoda usuwa z bazy obiekt <code>hps</code> oraz wszystkie obiekty od niego zale¿ne. Nastêpnie wywo³uje i interpretuje
     * metodê <code>fillList</code>.
     * @param hps obiekt do usuniêcia
     */
    private void removePersonSet(HallPersonSet hps) {
        // Deleting the set that is currently in use blocks Cancel, since returning to it is no
        // longer possible.
        if (((HallPersonSet) model.getPropertyValue(PROPERTY_PERSON_SET) != null) && (hps != null)
            && hps.getId().equals(((HallPersonSet) model.getPropertyValue(PROPERTY_PERSON_SET)).getId())) {
            model.changeProperty(PROPERTY_BUTTON_CANCEL_BLOCKED, true);
        }
        //odwo³ania do bazy
        Session session = openSession();
        //pobranie obiektu do usuniêcia
        HallPersonSet persset = (HallPersonSet) session.get(HallPersonSet.class, hps.getId() );
        // The set is fetched again by id in this session so the delete works on an attached
        // instance. A null hps throws before this point.
        session.delete(persset);
        closeSession(session);
        // The list is reloaded so the deleted set disappears from the view.
        fillList();
    }

    /**
     * Metoda wykonywana w momencie przekazania sterowniia 
     * @param hps aktualnie u¿ywany zbiór osób
     */
    public void firstEntrance(HallPersonSet hps) {
        // Cancel is blocked when no set is in use, because there is nothing to return to.
        model.changeProperty(PROPERTY_PERSON_SET, hps);
        if (hps == null) {
            model.changeProperty(PROPERTY_BUTTON_CANCEL_BLOCKED, true);
        }
        else {
            model.changeProperty(PROPERTY_BUTTON_CANCEL_BLOCKED, false);
        }
        
    }
}
