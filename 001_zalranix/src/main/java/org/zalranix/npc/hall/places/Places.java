package org.zalranix.npc.hall.places;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.hall.places.state.def.control.PlacesControl;

/**
 * Face component for the places area. init builds a PlacesControl over the linked hall manager and
 * database service and takes the control's view as a bordered panel, and start announces
 * PLACES_READY to the hall manager. Both link-out calls and any background colour change must come
 * before init.
 */
public class Places
	extends PlacesHelper{

	private static final long serialVersionUID = 6228946353308770277L;
	
	PlacesControl control;
	
	Color backgroundColor;
	public Places(){
		backgroundColor = Color.WHITE;
	}
	@Override
	public synchronized void init() 
		throws WrongCurrentServiceStatus,ServiceStatusChangeException{


		//----------- управляющий DBService
		super.init();
				
		// Without an available database connection, init stops here with
		// UnsupportedOperationException, so no control or panel is created.
		if(this.dbService.isAvailable()){
				

		}
		else{
			throw new UnsupportedOperationException("Connection is not available");
		}

		
		control= new PlacesControl(
						this.hallManager, 
						this.hallManagerLinkName,
						this.dbService);
		// The colour is copied into the control only here, so calling setBackGroundIndexColor
		// after init does not change it; the default is white.
		control.setBackgroundColor(backgroundColor);
		control.init();
		this.gui = (JPanel)control.getView();
		this.gui
			.setBorder(
				BorderFactory
					.createLineBorder(Color.BLACK, 1));

	}

	@Override
	public synchronized void start()
			throws WrongCurrentServiceStatus,
				ServiceStatusChangeException {
		super.start();

		Event e = 
			new DefaultEvent(
				EventType.PLACES_READY, 
				null, 
				this,
				SourceType.PLACE);
		this.hallManager.fireEvent(this.hallManagerLinkName,e);

	}

	
	public PlacesControl getControl(){
		
		return control;
	}
	public void setBackGroundIndexColor(Color backgroundColor){
		this.backgroundColor=backgroundColor;
	}
}
