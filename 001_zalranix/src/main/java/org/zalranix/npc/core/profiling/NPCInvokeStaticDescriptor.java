package org.zalranix.npc.core.profiling;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.zalranix.npc.core.instance.NPCInstance;

/**
 * Описание одного входа в вызов метода компонента или выхода из него, снятое профайлером
 * ({@link org.zalranix.npc.core.aspect.ProfileHandler}) на контроллере и переданное слушателям
 * отладки через загрузчик контроллеров. Хранит только строки и числа, поэтому передается по RMI.
 */
public class NPCInvokeStaticDescriptor implements Serializable {

	private static final long serialVersionUID = -4716265431932415787L;

	/** true - вход в вызов, false - выход из него */
	private boolean entry;
	private String instanceName;
	private String callerName;
	private String targetName;
	private String methodName;
	private String[] arguments;
	private String returnValue;
	/** время выполнения вызова, мс (только для выхода) */
	private long executionTime;
	private String threadName;
	private long threadId;
	private int callDepth;
	/** время события на контроллере, мс */
	private long localTime;
	/** время события на контроллере, нс, приведенное к часам загрузчика */
	private long localTimeNs;
	/** время события по часам слушателя, мс (-1 - неизвестно) */
	private long remoteTime = -1;
	/** время события по часам слушателя, нс (-1 - неизвестно) */
	private long remoteTimeNs = -1;

	/**
	 * joinPoint and thread must not be null; instance may be null, which leaves instanceName null.
	 */
	private NPCInvokeStaticDescriptor(boolean entry, JoinPoint joinPoint, long localTime, long localTimeNs,
			Thread thread, int callDepth, NPCInstance instance) {
		this.entry = entry;
		this.localTime = localTime;
		this.localTimeNs = localTimeNs;
		this.threadName = thread.getName();
		this.threadId = thread.getId();
		this.callDepth = callDepth;
		this.instanceName = (instance != null) ? instance.getName() : null;
		// компоненты представляются своим именем (toString)
		this.callerName = String.valueOf(joinPoint.getThis());
		// A static call has no this or target, so callerName and targetName then hold the text
		// null.
		this.targetName = String.valueOf(joinPoint.getTarget());
		this.methodName = joinPoint.getSignature().getName();
		Object[] args = joinPoint.getArgs();
		// Arguments are turned to text now, so the descriptor stays serializable whatever their
		// types, and later changes to them are not seen. A method without arguments gives an empty
		// array.
		this.arguments = new String[args.length];
		for (int i = 0; i < args.length; i++)
			this.arguments[i] = String.valueOf(args[i]);
	}

	/**
	 * Описание входа в вызов.
	 * 
	 * @param joinPoint точка вызова
	 * @param startTime время входа, мс
	 * @param startTimeNs время входа, нс
	 * @param thread поток вызова
	 * @param callDepth глубина вызова в потоке
	 * @param instance профилируемый контроллер (может быть null)
	 */
	public static NPCInvokeStaticDescriptor createInInvokeDescriptor(JoinPoint joinPoint, long startTime,
			long startTimeNs, Thread thread, int callDepth, NPCInstance instance) {
		return new NPCInvokeStaticDescriptor(true, joinPoint, startTime, startTimeNs, thread, callDepth, instance);
	}

	/**
	 * Описание выхода из вызова.
	 * 
	 * @param returnValue возвращенное значение
	 * @param executionTime время выполнения вызова, мс
	 */
	public static NPCInvokeStaticDescriptor createOutInvokeDescriptor(JoinPoint joinPoint, long endTime, long endTimeNs,
			Thread thread, int callDepth, NPCInstance instance, Object returnValue, long executionTime) {
		NPCInvokeStaticDescriptor descriptor = new NPCInvokeStaticDescriptor(false, joinPoint, endTime, endTimeNs,
				thread, callDepth, instance);
		// A null result becomes the text null. Entry descriptors keep returnValue null and
		// executionTime 0.
		descriptor.returnValue = String.valueOf(returnValue);
		descriptor.executionTime = executionTime;
		return descriptor;
	}

	public boolean isEntry() {
		return entry;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getCallerName() {
		return callerName;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String[] getArguments() {
		return arguments;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public long getExecutionTime() {
		return executionTime;
	}

	public String getThreadName() {
		return threadName;
	}

	public long getThreadId() {
		return threadId;
	}

	public int getCallDepth() {
		return callDepth;
	}

	public long getLocalTime() {
		return localTime;
	}

	public long getLocalTimeNs() {
		return localTimeNs;
	}

	public long getRemoteTime() {
		return remoteTime;
	}

	/**
	 * Stays -1 until a listener stamps the event with its own clock.
	 */
	public void setRemoteTime(long remoteTime) {
		this.remoteTime = remoteTime;
	}

	public long getRemoteTimeNs() {
		return remoteTimeNs;
	}

	public void setRemoteTimeNs(long remoteTimeNs) {
		this.remoteTimeNs = remoteTimeNs;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(entry ? "IN " : "OUT ");
		sb.append(instanceName).append(" [").append(threadName).append("] depth ").append(callDepth).append(": ");
		sb.append(callerName).append(" -> ").append(targetName).append('.').append(methodName);
		// Example: "IN hall [main] depth 2: a -> b.vote(1, x)"; an exit adds " = true (12 ms)".
		sb.append('(').append(String.join(", ", arguments)).append(')');
		if (!entry)
			sb.append(" = ").append(returnValue).append(" (").append(executionTime).append(" ms)");
		return sb.toString();
	}
}
