/*
 * Callback contract for version comparison: each same-named component pair is reported, higher
 * version first, as a conflict or an update.
 */
package org.zalranix.npc.configurator.engine.manager.compareversion;

import org.zalranix.npc.configurator.data.ClassComponent;

public interface NPCVersionCompareListener {
	public void conflict(ClassComponent upperVersionClassComponent, ClassComponent lowerVersionClassComponent, String con);
	public void update(ClassComponent upperVersionClassComponent, ClassComponent lowerVersionClassComponent, String con);
}
