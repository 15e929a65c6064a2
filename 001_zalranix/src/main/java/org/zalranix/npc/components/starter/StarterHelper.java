/*
 * Holds the settings that Starter relies on: the start and stop effectors with their link names,
 * and the pulse length. Linking an effector also subscribes this component to that effector's
 * connection notices, which arrive in notifyOnConnection.
 */
package org.zalranix.npc.components.starter;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class StarterHelper extends NPCAbstractComponent 
	implements 
		NPCUniversalLogicalInterface,
		SensorListener,
		ModuleConnectionNotifier {

	private static final long serialVersionUID = 1198328085694379771L;
	
	/**
	 * Set to 500 in the constructor here, which runs before the Starter constructor body, so the
	 * value is already in place when Starter copies it into impulseLength.
	 */
	protected final Integer DEFAULT_IMPULSE_LENGTH;
	
	private Integer impulseLength;
	
	
	protected Effector effectorStart;
	protected String effectorStartLinkName;
	
	protected Effector effectorStop;
	protected String effectorStopLinkName;

	public StarterHelper() {
		DEFAULT_IMPULSE_LENGTH = 500;
	}
	
	public void linkOutEffectorStart(Effector effector, String linkName) {
		effectorStart = effector;
		effectorStartLinkName = linkName;
		effector.addModuleConnectionNotifier(this);
	}
	
	public void linkOutEffectorStop(Effector effector, String linkName) {
		effectorStop = effector;
		effectorStopLinkName = linkName;
		effector.addModuleConnectionNotifier(this);
	}
	
	/**
	 * The length is in milliseconds and is passed to Thread.sleep. A null value fails on unboxing
	 * in the pulse thread, and a negative value makes sleep throw IllegalArgumentException.
	 */
	public void setImpulseLength(Integer impulseLength) {
		this.impulseLength = impulseLength;
	}
	
	public Integer getImpulseLength() {
		return impulseLength;
	}

}
