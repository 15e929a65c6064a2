package org.zalranix.npc.hall.personset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Klasa bazowa dla komponentów sterujących listą osób - grupowaniem osób.
 * @see ReaderListener
 */
public abstract class PersonSetHelper extends NPCAbstractFaceComponent
implements HallManager, ReaderListener {
    private static final long serialVersionUID = 2196179899823141956L;
    /**
     * Parametr określający domyślną pozycję panelu.
     */
    public static final Point PROPERTY_POSITION = new Point(10, 10);
    /**
     * Parametr określający domyślny rozmiar panelu.
     */
    public static final Dimension PROPERTY_SIZE = new Dimension(200, 50);
    /**
     * Panel wyświetlany przez aplikację 
     */
    protected JPanel gui;
    /**
     * Manager zarządzający danym fragmentem.
     */
    protected HallManager hallManager;
    /**
     * Nazwa połączenia z managerem
     */
    protected String hallManagerLinkName;
    /**
     * Kontener do połączenia do bazy danych
     */
    protected DBSerivceContainer dbService;
    /**
     * Nazwa połączenia do kontenera połączenia do bazy
     */
    protected String dbServiceLinkName;
    
    /**
     * Konstruktor domyślny
     */
    public PersonSetHelper() {
        // The panel defaults are passed to the base component as boxed integers, so a fresh helper
        // starts at (10, 10) with size 200 x 50 until its properties are changed.
        super(Integer.valueOf( PROPERTY_POSITION.x),
              Integer.valueOf( PROPERTY_POSITION.y),
              Integer.valueOf( PROPERTY_SIZE.width),
              Integer.valueOf( PROPERTY_SIZE.height) );
    }
    
    /**
     * Metoda aktualizująca rozmiar i pozycję panelu na podstawie odpowiednio <code>sizeWidth</code>, <code>sizeHeight</code>,
     * <code>positionX</code>i <code>positionY</code>.
     */
    private void updateGUIParameters() {
        // Position and size are read back from the base component, so any values set before init
        // are the ones applied to the panel.
        gui.setLocation( getPositionX(), getPositionY() );
        gui.setSize( getSizeWidth(), getSizeHeight() );
    }

    public synchronized void init() throws WrongCurrentServiceStatus,
                                           ServiceStatusChangeException {
        // The panel is created only here, so getComponent returns null until init has run.
        gui = new JPanel( new BorderLayout() );
        gui.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1) );
        // Geometry must be applied before super.init so the panel already has its bounds when the
        // base component finishes initialising.
        updateGUIParameters();
        //inicjalizacja komponentu bazowego w hierarchii
        super.init();
    }
    
    /**
     * Every link name gets the same panel; the argument is not used to pick between components.
     */
    public Component getComponent(String linkName) {
        return gui;
    }
    
    /**
     * Stores the manager and its link name together; calls made through the manager need both, and
     * later links replace earlier ones.
     */
    public void linkOutHallManager(HallManager hallManager,
            String hallManagerLinkName) {
        this.hallManager = hallManager;
        this.hallManagerLinkName = hallManagerLinkName;
    }
    
    /**
     * Stores the database container and its link name; a second call replaces the first pair.
     */
    public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName) {
        this.dbService = dbService;
        this.dbServiceLinkName = dbServiceLinkName;
    }
}
