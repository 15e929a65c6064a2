/*
 * Supplies the completion strings that start with a given typed prefix.
 */
package org.zalranix.npc.configurator.gui.editor;

public interface CompletionItems {
	public String[] getCompletionItems(String match);
}
