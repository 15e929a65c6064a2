/*
 * Adds a map of items keyed by Long to the single-selection model and announces list changes under
 * a second event name.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.util.Map;

public class AbstractMultiItemModel<ItemClass> extends AbstractItemModel<ItemClass>
{
	//list of items
	private Map<Long, ItemClass> items;
	//event name
	private String eventItemListUpdated;
	
	protected AbstractMultiItemModel(String eventSelectedItemUpdated, String eventItemListUpdated)
	{
		super(eventSelectedItemUpdated);
		
		this.eventItemListUpdated = eventItemListUpdated;
	}
	
	public void setItems(Map<Long, ItemClass> items)
	{
		// The caller's map itself is stored, and getItems returns null until this is first called.
		this.items = items;
		
		this.setChanged();
		
		this.notifyObservers(this.eventItemListUpdated);
	}

	/**
	 * The list event fires first and the selection event second, so observers see the new list
	 * before the new selection.
	 */
	public void setItems(Map<Long, ItemClass> items, ItemClass selectedItem)
	{
		this.setItems(items);
		this.setSelectedItem(selectedItem);
	}

	public Map<Long, ItemClass> getItems()
	{
		return items;
	}
}
