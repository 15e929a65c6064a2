/*
 * Observable holder of one selected item that announces each new selection to observers under the
 * event name given to its constructor.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.util.Observable;

public class AbstractItemModel<ItemClass> extends Observable
{
	//event
	private String eventSelectedItemUpdated;
	//current item
	private ItemClass item;
	
	protected AbstractItemModel(String eventSelectedItemUpdated)
	{
		this.eventSelectedItemUpdated = eventSelectedItemUpdated;
	}
	
	public void setSelectedItem(ItemClass selectedItem)
	{
		// Observers hear the event only after setChanged, so re-selecting an item equal to the
		// current one stores it silently, while any selection made from an empty state, even null,
		// sends the event.
		if(item == null || !item.equals(selectedItem))
		{
			this.setChanged();
		}
		
		this.item = selectedItem;
		
		this.notifyObservers(this.eventSelectedItemUpdated);
	}
	
	public ItemClass getSelectedItem()
	{
		return this.item;
	}
}
