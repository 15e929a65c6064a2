/*
 * Base for the conference control. It fixes the component at position (10,10) with size 200x50 and
 * holds the autoResult flag, which starts as true, and the database link. In init it builds a
 * CCSimpleControl whose view becomes the bordered panel returned by getComponent.
 */
package org.zalranix.npc.hall.confcontrol;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.hall.confcontrol.state.def.CCSimpleControl;

public abstract class ConfControlHelper extends NPCAbstractFaceComponent implements HallManager{
	private static final long serialVersionUID = 3103729863731298870L;
	JPanel gui;
	CCSimpleControl control;
	public static final Point PROPERTY_POSITION = new Point(10,10);
	public static final Dimension PROPERTY_SIZE = new Dimension(200,50);
	/**
	 * Must be set before init for the new control to receive it.
	 */
	protected Boolean autoResult;
	protected DBSerivceContainer dbService;
	protected String dbServiceLinkName;
	public ConfControlHelper(){
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width, PROPERTY_SIZE.height);
		autoResult = true;
	}
	
	
	/** Inicjalizacja komponentu.
	 */
	@Override
	public synchronized void init() {
		// Each call builds a fresh control and panel, replacing any earlier ones.
		control = new CCSimpleControl();
		// Set before control.init() so the control starts with the current flag.
		control.setAutoResultDemo(autoResult);
		control.init();
		gui = (JPanel) control.getView();
		gui.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	}
		
	public void setAutoResult(Boolean autoResult) {
		this.autoResult=autoResult;
	}

	public boolean getAutoResult() {
		return autoResult;
	}
	
	/**
	 * Zwroc glowny kontener
	 */
	public Component getComponent(String linkName) {
		// Stays null until init has run.
		return gui;
	}

	/**
	 * Zwroc kontroler 
	 */
	public CCSimpleControl getControl() {
		return control;
	}


	/**
	 * Linkowanie do kontenera bazy danych
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbSerivce,
			String dbSerivceLinkName) {
		// Only stored here; ConfControl.init forwards them to the control, so linking must happen
		// before init.
		this.dbServiceLinkName=dbSerivceLinkName;
		this.dbService=dbSerivce;				
	}

}
