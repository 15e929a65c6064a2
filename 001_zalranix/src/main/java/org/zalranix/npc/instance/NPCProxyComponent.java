package org.zalranix.npc.instance;

import net.sf.cglib.proxy.MethodInterceptor;

import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;

/**
 * A parent class for a proxy.
 */

public abstract class NPCProxyComponent extends NPCAbstractComponent implements MethodInterceptor {

    /** The local name of the proxied component */
    protected NPCComponentName inProxyComponentName;

    /**
     * Sets the remote component name
     */
    public void setRemoteComponentName(NPCComponentName componentName) {
        // Stored for use by subclasses when they intercept calls; nothing here checks for null.
        inProxyComponentName = componentName;
    }

}
