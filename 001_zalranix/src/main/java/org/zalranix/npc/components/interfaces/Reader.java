/*
 * Card reader contract: for each key it reads the status and the card code, sets the status
 * together with an Integer signal, and registers connection notifiers.
 */
package org.zalranix.npc.components.interfaces;

public interface Reader {
	public static final int ACCESS_OCCUR_SIGNAL = 1;
	public static final int ACCESS_DENY_SIGNAL = 2;
	
	public Integer getReaderStatus(String key);
    
    public Integer getCardCode(String key);
    
    public void setReaderStatus(String key, Integer value, Integer signal);
    
    public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier);
}
