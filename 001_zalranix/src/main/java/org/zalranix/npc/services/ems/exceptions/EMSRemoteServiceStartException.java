/*
 * Checked exception with message and cause constructors; only the no-argument constructor also
 * reports a constructor-execution join point to ProfileHandler, using the static join-point part
 * built when the class loads.
 */
package org.zalranix.npc.services.ems.exceptions;

import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.instance.NPCInstance;

public class EMSRemoteServiceStartException extends Exception {
	
	private static final long serialVersionUID = 8331964572973349692L;

	/**
	 * This is the one constructor that runs the profiling check, while the other three only call
	 * super.
	 */
	public EMSRemoteServiceStartException() {
		super();
		// profiling advice woven in for NPC instances outside an active profiling flow
		if (this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid())
			ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(Factory.makeJP(constructorJoinPoint, this, this));
	}

	public EMSRemoteServiceStartException(String message, Throwable cause) {
		super(message,cause);
	}

	public EMSRemoteServiceStartException(String message) {
		super(message);
	}

	public EMSRemoteServiceStartException(Throwable cause) {
		super(cause);
	}

		/**
		 * Runs once at class load, before any constructor can use the field; if the class cannot
		 * be found by name, loading fails with ExceptionInInitializerError rather than leaving the
		 * field unset.
		 */
		private static final org.aspectj.lang.JoinPoint.StaticPart constructorJoinPoint; static { try { Factory JoinPointImplFactory = new Factory("EMSRemoteServiceStartException.java", Class.forName("org.zalranix.npc.services.ems.exceptions.EMSRemoteServiceStartException")); constructorJoinPoint = JoinPointImplFactory.makeSJP("constructor-execution", JoinPointImplFactory.makeConstructorSig("1", "org.zalranix.npc.services.ems.exceptions.EMSRemoteServiceStartException", "", "", ""), 8); } catch (ClassNotFoundException e) { throw new ExceptionInInitializerError(e); } }
    
}
