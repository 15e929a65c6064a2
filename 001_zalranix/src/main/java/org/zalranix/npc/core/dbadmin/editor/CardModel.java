/*
 * Card model that keeps its cards in a list rather than a map and announces list changes under its
 * own event name.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.util.ArrayList;
import java.util.List;

import org.zalranix.npc.core.db.npcdata.Card;

public class CardModel extends AbstractItemModel<Card>
{
	//event
	public static final String EVENT_CARD_LIST_UPDATED = "EventCardListUpdated";
	public static final String EVENT_SELECED_CARD_UPDATED = "EventSelectedCardUpdated";
	
	//Collection of Card
	private List<Card> cards;
	
	public CardModel()
	{
		super(EVENT_SELECED_CARD_UPDATED);
		
		// Starting with an empty list means getItems is not null before the first setItems call.
		this.cards = new ArrayList<Card>();
	}
	
	public void setItems(List<Card> cards)
	{
		this.cards = cards;

		// The list event is sent on every call, even when the same list instance is passed back.
		this.setChanged();
		
		this.notifyObservers(EVENT_CARD_LIST_UPDATED);
	}

	public void setItems(List<Card> cards, Card selectedCard)
	{
		this.setItems(cards);
		this.setSelectedItem(selectedCard);
	}

	public List<Card> getItems()
	{
		return this.cards;
	}
}
