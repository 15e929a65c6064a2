/*
 * Defines the "ASS" domain as one lazily created instance that names itself, supplies an
 * ASSLogHandler for its log records and lists the five entity classes it maps: the card log and
 * the access point, contour and person-to-contour log tables.
 */
package org.zalranix.npc.core.ass.domain;

import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.apb.APBContour;
import org.zalranix.npc.core.db.apb.APBPersonToContourLog;
import org.zalranix.npc.core.db.apb.APBPersonToContourLogLine;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.loger.LogHandler;

public class ASSDomain extends Domain{

	private static ASSDomain instance;

	/**
	 * @aspect Profile
	 */
	private ASSDomain(){
	}
	
	
	/**
	 * Returns a new handler on each call.
	 */
	protected LogHandler createLogHandler() {
		return new org.zalranix.npc.core.ass.logger.ASSLogHandler();
	}


	public String getName(){
		return "ASS";
	}


	public Class<?>[] getAnnotatedClasses() {
		return new Class[]{CardLog.class,
				APBPersonToContourLog.class,
				APBPersonToContourLogLine.class,
				APBContour.class,
				APBAccessPoint.class
		};
	}

	public static Domain getInstance(){
		if(instance == null) {
			instance = new ASSDomain();
		}
		return instance;
	}

}
