/*
 * Abstract base for launcher implementations that reports each construction to ProfileHandler. A
 * static initializer builds the constructor-execution join point once, and the constructor passes
 * it, together with this object, to the aspect's before advice.
 */
package org.zalranix.npc.core.instance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.core.aspect.ProfileHandler;

public abstract class NPCRemoteInstanceLauncherGAG implements
		NPCRemoteInstanceLauncher  {

	// Join point describing the execution of this constructor, used by the profiling advice
	private static final JoinPoint.StaticPart constructorJoinPoint;

	static {
		try {
			Factory factory = new Factory("NPCRemoteInstanceLauncherGAG.java",
					Class.forName("org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherGAG"));
			constructorJoinPoint = factory.makeSJP("constructor-execution",
					factory.makeConstructorSig("1", "org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherGAG", "", "",
							""), 12);
		} catch (Throwable t) {
			// rethrow throws the original Throwable unwrapped; its unchecked generic cast lets a
			// checked exception leave the initializer without being declared.
			throw rethrow(t);
		}
	}

	public NPCRemoteInstanceLauncherGAG() {
		// The advice runs only for objects that are also NPCInstance, and only when
		// ProfileHandler's control-flow counter reports no enclosing flow, so constructions nested
		// inside that flow are not reported.
		if (this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
			ProfileHandler.aspectOf()
					.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(Factory.makeJP(constructorJoinPoint, this, this));
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
