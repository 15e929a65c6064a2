/*
 * Defines the FBS domain as one lazily created instance that supplies its name "FBS", an
 * FBSLogHandler for its logs and five FBS classes as its annotated classes.
 */
package org.zalranix.npc.core.fbs.domain;

import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.fbs.db.FBSControl;
import org.zalranix.npc.core.fbs.db.FBSLog;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.fbs.db.FBSSensorState;
import org.zalranix.npc.core.fbs.db.FBSSensorType;
import org.zalranix.npc.core.fbs.logger.FBSLogHandler;
import org.zalranix.npc.core.loger.LogHandler;

public class FBSDomain extends Domain {

	private static FBSDomain instance;

	/**
	 * Private, so getInstance is the only way to obtain an FBSDomain.
	 */
	private FBSDomain(){
		super();
	}
	
	@Override
	protected LogHandler createLogHandler() {
		return new FBSLogHandler();
	}

	@Override
	public String getName() {
		return "FBS";
	}

	@Override
	public Class<?>[] getAnnotatedClasses() {
		return new Class[]{
			FBSControl.class,
			FBSSensor.class,
			FBSSensorState.class,
			FBSSensorType.class,
			FBSLog.class
		};
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Domain getInstance() {
		if (instance == null) {
			instance = new FBSDomain();
		}
		return instance;
	}


}
