/*
 * Gets and sets an integer version number on an implementing object.
 */
package org.zalranix.npc.hall.xfile.engine;

public interface XFileVersion {

	public Integer getVersion();
	
	public void setVersion(Integer version);
}
