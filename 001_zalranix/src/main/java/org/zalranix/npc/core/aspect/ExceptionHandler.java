package org.zalranix.npc.core.aspect;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.CFlowCounter;

/**
 * Exception interception handler. Catches NPC thrown exceptions and logs them
 * into Log4j loggers. Exception catcher mechanism should use this handler to
 * log exceptions. This aspect is mainly used in component layer for methods.
 */
@Aspect
public class ExceptionHandler {
	/**
	 * Logger for NPC exceptions.
	 */
	private Logger logger;

	/**
	 * Used to intercept throwables thrown in NPC packages. It excludes throwable in methods which are invoked in scope of
	 * this aspect to work properly.
	 * 
	 * @param throwable
	 *            Intercepted throwable.
	 */
	@Pointcut("!cflow(adviceexecution())" + " && !withincode(* org.zalranix.npc.core.aspect.*.*(..))"
			+ " && !withincode(* org.zalranix.npc.instance.launcher.NPCInstanceLauncherImpl.isInstanceOn(..))"
			+ " && !withincode(* org.zalranix.npc.core.db.NPCIdentityGenerator.generate(..))"
			+ " && !withincode(* org.zalranix.npc.core.instance.NPCRemoteInstanceDescriptor.LifeCheck.run(..))"
			+ " && !withincode(* org.zalranix.npc.components.ass.turnstile.Turnstile.authorise(..))"
			+ " && !withincode(* org.zalranix.npc.components.calculator.NPCCalculator.calculate())" + " && handler(Throwable+) && args(throwable)")
	void npcException(Throwable throwable) {
	}

	/**
	 * Before advice that logs exception that occured in code.
	 * 
	 * @param throwable
	 *            Thrown throwable.
	 * @param thisJoinPoint
	 *            Join point.
	 */
	@Before("npcException(throwable)")
	public void beforeNpcException(Throwable throwable, JoinPoint thisJoinPoint) {
		// Runs before the catching handler body, so the throwable is logged even when the catch
		// block swallows it.
		ajc$cflowCounter$0.inc();
		try {
			logThrew(thisJoinPoint, throwable);
		} finally {
			ajc$cflowCounter$0.dec();
		}
	}

	private static Throwable initFailureCause;

	public static ExceptionHandler perSingletonInstance;

	/**
	 * Counts advice executions in the current thread; the woven and the hand-woven handlers skip
	 * the advice while it is valid (cflow(adviceexecution())). The build weaves this class into
	 * others but not itself, so the advice counts itself and the weaver adds none of these members.
	 */
	public static CFlowCounter ajc$cflowCounter$0;

	static {
		preClinit();
		try {
			postClinit();
		} catch (Throwable t) {
			initFailureCause = t;
		}
	}

	/**
	 * Hand-woven form of {@link #beforeNpcException(Throwable, JoinPoint)}, called from catch
	 * blocks.
	 */
	public void ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(Throwable throwable,
			JoinPoint thisJoinPoint) {
		beforeNpcException(throwable, thisJoinPoint);
	}

	static void preClinit() {
		ajc$cflowCounter$0 = new CFlowCounter();
	}

	private static void postClinit() {
		perSingletonInstance = new ExceptionHandler();
	}

	/**
	 * Throws when the instance could not be built, carrying the stored cause.
	 */
	public static ExceptionHandler aspectOf() {
		if (perSingletonInstance == null) {
			throw new NoAspectBoundException("org_zalranix_npc_core_aspect_ExceptionHandler", initFailureCause);
		}
		return perSingletonInstance;
	}

	/**
	 * Default constructor. Gets Logger object for NPC exceptions.
	 */
	public ExceptionHandler() {
		// Shares the "Exceptions" logger name with ProfileHandler, so both aspects write to the
		// same Log4j category.
		logger = Logger.getLogger("Exceptions");
	}

	/**
	 * Method that prints logs in more customizable way.
	 * 
	 * @param joinPoint
	 *            Intercepted join point.
	 * @param throwable
	 *            Thrown throwable.
	 */
	private void logThrew(JoinPoint joinPoint, Throwable throwable) {
		// The level check avoids building the message string when ERROR logging is switched off.
		if (logger.isEnabledFor(Level.ERROR))
			logger.error("Exception catched in " + joinPoint.getSourceLocation(), throwable);
	}
}
