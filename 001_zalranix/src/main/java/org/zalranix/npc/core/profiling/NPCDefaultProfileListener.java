package org.zalranix.npc.core.profiling;

import java.io.Serializable;

/**
 * Слушатель отладки, отдающий часы своей машины. Наследник принимает вызовы в
 * {@link #profileInvoke(NPCInvokeStaticDescriptor)}.
 */
public abstract class NPCDefaultProfileListener implements NPCProfileListener, Serializable {

	private static final long serialVersionUID = -2328496283611457306L;

	@Override
	public long nanoTime() {
		// Only differences between nanoTime values from the same JVM are meaningful; getLocalTime
		// gives wall-clock time.
		return System.nanoTime();
	}

	@Override
	public long getLocalTime() {
		return System.currentTimeMillis();
	}
}
