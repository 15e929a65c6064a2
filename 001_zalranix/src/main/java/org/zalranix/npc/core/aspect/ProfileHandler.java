package org.zalranix.npc.core.aspect;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.CFlowCounter;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherDescriptor;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;

/**
 * Profile handler. It creates invoke descriptors on each enter/leave of NPC
 * instance component call. Invokes are then passed to the instance launcher.
 * 
 */
@Aspect
public class ProfileHandler implements Runnable {
	/**
	 * Define how many iterations we do to compute time delta with launcher.
	 */
	private static final int TIME_DELTA_COMPUTE_COUNT = 10;

	/**
	 * Logger for debug output.
	 */
	private Logger profileLogger;

	/**
	 * Logger for exception output.
	 */
	private Logger exceptionsLogger;

	/**
	 * Instance launcher whose methods will be used to propagate
	 * profiled invokes.
	 */
	private NPCRemoteInstanceLauncher instanceLauncher;

	/**
	 * Time delta between instance launcher time and time on host where instance resides.
	 */
	private long instanceLauncherTimeDeltaNs;

	/**
	 * Instance that is currently profiled.
	 */
	private NPCInstance profilingInstance;

	/**
	 * Object used to wait for invokes to send.
	 */
	private Object invokeLock;

	/**
	 * Invokes to send.
	 */
	private Queue<NPCInvokeStaticDescriptor> invokeQueue;

	/**
	 * Call starts.
	 */
	private Map<Long, Stack<Long>> callTimeMsInThreadMap;

	/**
	 * Execution depth in each of threads that aspect is working within.
	 */
	private Map<Long, AtomicInteger> callDepthInThreadMap;

	/**
	 * Used to intercept invocations of methods in components and log them. It
	 * excludes invocations in methods which are invoked in scope of this aspect
	 * to work properly.
	 */
	@Pointcut("!cflow(adviceexecution())"
			+ " && !call(* org.zalranix..aspect..*.*(..))"
			+ " && call(* org.zalranix.npc.components.interfaces..*.*(..))"
			+ " && target(org.zalranix.npc.core.components.NPCAbstractComponent)")
	void componentCall() {
	}

	/**
	 * Used to intercept invocations of instance constructors.
	 */
	@Pointcut("!cflow(adviceexecution())"
			+ " && execution(org.zalranix.npc..*.new())"
			+ " && this(org.zalranix.npc.core.instance.NPCInstance)")
	void instanceConstructor() {
	}

	/**
	 * Before advice that logs method invocation.
	 * 
	 * @param thisJoinPoint
	 *            Join point that is matched in this pointcut.
	 */
	@Before("componentCall()")
	public void beforeComponentCall(JoinPoint thisJoinPoint) {
		ajc$cflowCounter$0.inc();
		try {
			logEntry(thisJoinPoint);
		} finally {
			ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * AfterReturning advice that logs method return value.
	 * 
	 * @param returnedObject
	 *            Returned value.
	 * @param thisJoinPoint
	 *            Join point that is matched in this pointcut.
	 */
	@AfterReturning(value = "componentCall()", returning = "returnedObject")
	public void afterReturningComponentCall(Object returnedObject,
			JoinPoint thisJoinPoint) {
		ajc$cflowCounter$0.inc();
		try {
			logExit(thisJoinPoint, returnedObject);
		} finally {
			ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Before advice that remembers the instance being constructed as the
	 * profiled instance.
	 * 
	 * @param thisJoinPoint
	 *            Join point that is matched in this pointcut.
	 */
	@Before("instanceConstructor()")
	public void beforeInstanceConstructor(JoinPoint thisJoinPoint) {
		ajc$cflowCounter$0.inc();
		try {
			profilingInstance = (NPCInstance) thisJoinPoint.getThis();
		} finally {
			ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * AfterThrowing advice that logs exit of a method that ended by exception.
	 * 
	 * @param thisJoinPoint
	 *            Join point that is matched in this pointcut.
	 */
	@AfterThrowing("componentCall()")
	public void afterThrowingComponentCall(JoinPoint thisJoinPoint) {
		ajc$cflowCounter$0.inc();
		try {
			logExit(thisJoinPoint, null);
		} finally {
			ajc$cflowCounter$0.dec();
		}
	}

	private static Throwable initFailureCause;

	public static ProfileHandler perSingletonInstance;

	/**
	 * Counts advice executions in the current thread; the woven and the hand-woven calls skip the
	 * advice while it is valid (cflow(adviceexecution())). The build weaves this class into others
	 * but not itself, so the advice counts itself and the weaver adds none of these members.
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
	 * Hand-woven form of {@link #beforeComponentCall(JoinPoint)}.
	 */
	public void ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(JoinPoint thisJoinPoint) {
		beforeComponentCall(thisJoinPoint);
	}

	/**
	 * Hand-woven form of {@link #afterReturningComponentCall(Object, JoinPoint)}.
	 */
	public void ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(Object returnedObject,
			JoinPoint thisJoinPoint) {
		afterReturningComponentCall(returnedObject, thisJoinPoint);
	}

	/**
	 * Hand-woven form of {@link #beforeInstanceConstructor(JoinPoint)}.
	 */
	public void ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(JoinPoint thisJoinPoint) {
		beforeInstanceConstructor(thisJoinPoint);
	}

	/**
	 * Hand-woven form of {@link #afterThrowingComponentCall(JoinPoint)}.
	 */
	public void ajc$afterThrowing$org_zalranix_npc_core_aspect_ProfileHandler$4$b330f73c(JoinPoint thisJoinPoint) {
		afterThrowingComponentCall(thisJoinPoint);
	}

	static void preClinit() {
		ajc$cflowCounter$0 = new CFlowCounter();
	}

	private static void postClinit() {
		perSingletonInstance = new ProfileHandler();
	}

	/**
	 * Throws when the instance could not be built, carrying the stored cause.
	 */
	public static ProfileHandler aspectOf() {
		if (perSingletonInstance == null) {
			throw new NoAspectBoundException("org_zalranix_npc_core_aspect_ProfileHandler", initFailureCause);
		}
		return perSingletonInstance;
	}

	/**
	 * Constructor for handler. Intitializes Log4J loggers.
	 */
	public ProfileHandler() {
		/* Get Logger object for NPC invoke logs. */
		profileLogger = Logger.getLogger("Profiler");

		/* Get Logger object for exceptions. */
		exceptionsLogger = Logger.getLogger("Exceptions");

		// Both per-thread maps are keyed by thread id and are concurrent, because advice runs on
		// any application thread.
		callDepthInThreadMap = new ConcurrentHashMap<Long, AtomicInteger>();

		/* Info about the time of last component invocation in thread. */
		callTimeMsInThreadMap = new ConcurrentHashMap<Long, Stack<Long>>();

		/* Lock for interhtread communication. */
		invokeLock = new Object();

		/* Queue for invokes. */
		invokeQueue = new ConcurrentLinkedQueue<NPCInvokeStaticDescriptor>();

		/* Connect to instance launcher. */
		connectToInstanceLauncher();

		/* Start remote debug out thread. */
		startDebugOutThread();
	}

	/**
	 * Connects to launcher.
	 */
	private void connectToInstanceLauncher() {
		try {
			// Looks only on the local host registry at port 1199. On any failure instanceLauncher
			// stays null and the time delta stays 0.
			Registry registry = LocateRegistry.getRegistry("127.0.0.1", NPCRemoteInstanceLauncherDescriptor.DEFAULT_RMI_PORT);

			instanceLauncher = (NPCRemoteInstanceLauncher) registry
					.lookup(NPCRemoteInstanceLauncherDescriptor.REMOTE_NAME);

			/* Get time delta between the host that instance is running on. */
			instanceLauncherTimeDeltaNs = computeTimeDelta(instanceLauncher);
		} catch (Exception e) {
			exceptionsLogger.error("Exception occured in ProfileHandler", e);
		}
	}

	/**
	 * Call method to computer time delta between current instance and supplied
	 * launcher.
	 * 
	 * @param instanceLauncher
	 *            Instance launcher.
	 * @return Estimated time delta between instance and launcher.
	 */
	private long computeTimeDelta(NPCRemoteInstanceLauncher instanceLauncher) {
		/* Set initial value to something than can't be estimated. */
		long bestEstimatedStartNs = 0;
		long instanceDateNs = 0;
		long bestEstimatedTime = -1;
		// Ensures at least one round trip even if the count constant is set to zero or below.
		int iterationCount = Math.max(TIME_DELTA_COMPUTE_COUNT, 1);

		for (int iterIndex = 0; iterIndex < iterationCount; iterIndex++) {
			long diffStartNs = System.nanoTime();
			// If the remote call fails, the local time stands in, so that sample gives a delta of
			// about zero.
			long currentInstanceDateNs = diffStartNs;

			/* Head to remote invokation to get time on other host. */
			try {
				currentInstanceDateNs = instanceLauncher.nanoTime();
			} catch (RemoteException e) {
				exceptionsLogger.error("Exception occured in ProfileHandler", e);
			}

			/* And compoute how much time it took. */
			long diffStopNs = System.nanoTime();
			long diffTime = (diffStopNs - diffStartNs);

			// Keeps the sample with the shortest round trip, since it bounds the remote reading
			// most tightly. A negative bestEstimatedTime means no sample has been taken yet.
			if ((diffTime < bestEstimatedTime) || (bestEstimatedTime < 0)) {
				bestEstimatedStartNs = diffStartNs;
				bestEstimatedTime = diffTime;
				instanceDateNs = currentInstanceDateNs;
			}
		}

		/* Return estimated time delta. */
		long bestEstimatedStopNs = bestEstimatedStartNs + (bestEstimatedTime / 2);
		// Assumes the remote clock was read halfway through the round trip. For example, a start
		// of 1000 ns, a round trip of 200 ns and a remote time of 5100 ns give 5100 - 1100 = 4000
		// ns.
		return instanceDateNs - bestEstimatedStopNs;
	}

	/**
	 * Method that starts the debug out thread.
	 */
	private void startDebugOutThread() {
		// This handler is the thread's Runnable, so run() drains the queue that the advice fills.
		Thread debugOutThread = new Thread(this, "InstanceProfilerThread");

		// A daemon thread, so the endless loop never keeps the JVM alive.
		debugOutThread.setDaemon(true);
		debugOutThread.setPriority(Thread.MIN_PRIORITY);
		debugOutThread.start();
	}

	/**
	 * Method representing thread loop that sends information about invocations
	 * to the instance launcher.
	 */
	public void run() {
		NPCInvokeStaticDescriptor invoke;

		while (true) {
			try {
				// Waits only while the queue is empty. postInvoke offers before it notifies, so
				// the thread waits again only on an empty queue.
				if (invokeQueue.isEmpty()) {
					synchronized (invokeLock) {
						Thread.yield();
						invokeLock.wait();
					}
				} else {
					invoke = null;
					// Drains every queued invoke before it checks the queue again.
					while ((invoke = invokeQueue.poll()) != null) {
						/* Log debug output. */
						if (profileLogger.isEnabledFor(Level.DEBUG))
							profileLogger.debug(invoke.toString());

						try {
							if (instanceLauncher != null)
								instanceLauncher.profileInvoke(invoke);
						} catch (RemoteException e) {
							// Drops the launcher after a remote failure so that the next line
							// reconnects. Invokes that arrive while it stays null are logged at
							// debug level but not sent.
							instanceLauncher = null;
							exceptionsLogger.error("Exception occured in ProfileHandler", e);
						}

						// Reconnects after each invoke while disconnected, and this also runs a
						// new time-delta estimate.
						if (instanceLauncher == null)
							connectToInstanceLauncher();
					}
				}
			} catch (InterruptedException e) {
				// Clears the interrupt flag so that the loop can go on waiting instead of failing
				// at once.
				Thread.interrupted();
				exceptionsLogger.error("Exception occured in ProfileHandler", e);
			}
		}
	}

	/**
	 * Method that adds invocation to outgoing queue and notifies thread that
	 * sends invokes.
	 * 
	 * @param invoke
	 *            Invocation to send.
	 */
	private void postInvoke(NPCInvokeStaticDescriptor invoke) {
		/* Post invoke in separate thread. */
		invokeQueue.offer(invoke);

		/* Notify lock in thread. */
		synchronized (invokeLock) {
			// Notifies while holding the lock, as Object.notify requires.
			invokeLock.notify();
		}
	}

	/**
	 * Method that records entry into a component call.
	 * 
	 * @param joinPoint
	 *            Intercepted join point.
	 */
	private void logEntry(JoinPoint joinPoint) {
		try {
			/**
			 * To exclude calls made by a component on itself.
			 */
			Object thiz = joinPoint.getThis();
			// Identical this and target means a component calling itself. Such calls are skipped
			// here and in logExit, so entries and exits stay paired.
			Object target = joinPoint.getTarget();

			/* If call should not be logged, then return. */
			if (thiz == target)
				return;

			long currThreadId;
			Thread currThread;
			long startTimeNs;
			// startTime is in milliseconds and is used for durations. startTimeNs is
			// launcher-aligned nanoseconds.
			long startTime;
			NPCInvokeStaticDescriptor invokeDescriptor;
			AtomicInteger callDepth;

			/* Get current thread info. */
			currThread = Thread.currentThread();
			currThreadId = currThread.getId();

			/* Increment call depth. */
			callDepth = incCallDepth(currThreadId);

			/* Compute call timestamp. */
			startTimeNs = System.nanoTime() + instanceLauncherTimeDeltaNs;
			// Entry time is pushed per thread and popped in logExit, so nested calls match
			// last-in, first-out.
			startTime = System.currentTimeMillis();

			/* Create invoke descriptor. */
			invokeDescriptor = NPCInvokeStaticDescriptor
					.createInInvokeDescriptor(joinPoint, startTime, startTimeNs,
							currThread, callDepth.intValue(),
							profilingInstance);

			/* Save when entry occured to compute execution time on exit(). */
			putEntryTime(currThreadId, startTime);

			/* Post invoke for delivery. */
			postInvoke(invokeDescriptor);
		} catch (Throwable e) {
			// Catches every Throwable so that profiling can never break the component call it
			// wraps.
			exceptionsLogger.error("Exception occured in "
					+ joinPoint.getSourceLocation(), e);
		}
	}

	/**
	 * Method that records exit from a component call.
	 * 
	 * @param joinPoint
	 *            Intercepted join point.
	 * @param returnValue Return value of method call.
	 */
	private void logExit(JoinPoint joinPoint, Object returnValue) {
		try {
			long endTimeNs;
			long endTime;
			Thread currThread;
			long currThreadId;
			NPCInvokeStaticDescriptor invokeDescriptor;
			Long startTime;
			Long estimatedTime;
			AtomicInteger callDepth;

			/* Get current time. */
			endTimeNs = System.nanoTime() + instanceLauncherTimeDeltaNs;
			// Times are taken before the self-call check so that they sit as close as possible to
			// the actual return.
			endTime = System.currentTimeMillis();

			/**
			 * To exclude calls made by a component on itself.
			 */
			Object thiz = joinPoint.getThis();
			Object target = joinPoint.getTarget();

			/* If call should not be logged, then return. */
			if (thiz == target)
				return;

			/* Get current thread info. */
			currThread = Thread.currentThread();
			currThreadId = currThread.getId();

			/* Compute estimated execution time. */
			startTime = getEntryTime(currThreadId);

			/* Get estimated time if "startTime" was found. */
			estimatedTime = null;
			// A missing entry time, for example from a call that started before tracking, reports
			// a duration of 0.
			if (startTime != null)
				estimatedTime = endTime - startTime;

			/* Get current call depth. */
			callDepth = getCallDepth(currThreadId);

			/* Create invoke descriptor. */
			invokeDescriptor = NPCInvokeStaticDescriptor
					.createOutInvokeDescriptor(joinPoint, endTime, endTimeNs,
							currThread, callDepth.intValue(), profilingInstance,
							returnValue,
							((estimatedTime != null) ? estimatedTime : 0));

			/* Post invoke for delivery. */
			postInvoke(invokeDescriptor);

			/* Decrement current call depth. */
			decCallDepth(currThreadId);
		} catch (Throwable e) {
			// Catches every Throwable so that profiling can never break the component call it
			// wraps.
			exceptionsLogger.error("Exception occured in "
					+ joinPoint.getSourceLocation(), e);
		}
	}

	/**
	 * Method returns call depth for current thread.
	 * @param currThreadId Current thread id.
	 * @return Call depth for current thread.
	 */
	private AtomicInteger getCallDepth(long currThreadId) {
		// The check followed by the put is not atomic, but each key is used only by its own
		// thread.
		AtomicInteger callDepth = callDepthInThreadMap.get(currThreadId);
		if (callDepth == null) {
			callDepth = new AtomicInteger(0);
			callDepthInThreadMap.put(currThreadId, callDepth);
		}
		return callDepth;
	}

	/**
	 * Method increments call depth in current thread and returns it.
	 * @param currThreadId Current thread id.
	 * @return Call depth for current thread.
	 */
	private AtomicInteger incCallDepth(long currThreadId) {
		AtomicInteger callDepth = callDepthInThreadMap.get(currThreadId);
		// The first call on a thread starts at depth 0 without incrementing. Later calls
		// increment, so the values are 0-based.
		if (callDepth == null) {
			callDepth = new AtomicInteger(0);
			callDepthInThreadMap.put(currThreadId, callDepth);
		} else
			callDepth.incrementAndGet();
		return callDepth;
	}

	/**
	 * Method decrements call depth in current thread.
	 * @param currThreadId Current thread id.
	 * @return Call depth for current thread.
	 */
	private AtomicInteger decCallDepth(long currThreadId) {
		// Returns null if the thread never recorded an entry.
		AtomicInteger callDepth = callDepthInThreadMap.get(currThreadId);
		if (callDepth != null)
			callDepth.decrementAndGet();
		return callDepth;
	}

	/**
	 * Method puts (thread, time) entry.
	 * @param currThreadId Current thread id.
	 * @param callEntryTime Time of method entry.
	 */
	@SuppressWarnings("unchecked")
	private void putEntryTime(long currThreadId, long callEntryTime) {
		// A raw Stack type is used here, hence the suppressed unchecked warning.
		Stack callStack = callTimeMsInThreadMap.get(currThreadId);
		if (callStack == null) {
			callStack = new Stack<Long>();
			callTimeMsInThreadMap.put(currThreadId, callStack);
		}
		callStack.push(callEntryTime);
	}

	/**
	 * Method that pops the entry time of the last method call in current thread.
	 * @param currThreadId Current thread id.
	 * @return Call entry time, or null if no such value found.
	 */
	@SuppressWarnings("unchecked")
	private Long getEntryTime(long currThreadId) {
		Stack callStack = callTimeMsInThreadMap.get(currThreadId);
		// Returns null instead of throwing when no entry is pending, for example on an exit
		// without a matching entry.
		if ((callStack != null) && (callStack.empty() == false))
			return (Long) callStack.pop();
		return null;
	}
}
