/*
 * Edits the access cards of the selected person by joining the person model, the card model and
 * the database manager. As an observer, it reloads the card list when a person-selection event
 * arrives. Adding, removing, selecting and editing change only the model until actionSave writes
 * the cards and deletes the ones dropped from the list. actionCheck returns the names of required
 * fields left empty.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Person;

public class CardEngine extends Observable implements Observer
{
	//сервис управления базой данных
	private AdminDBManager dbManager;
	//Модель Сотрудника
	private PersonModel personModel;
	//Модель Карты Сотрдника
	private CardModel cardModel;
	
	private static final String CARD_FIELD_NAME = "карта доступа";
	private static final String DATE_FIELD_NAME = "срок действия карты";
	private static final String CARD_CODE_FIELD_NAME = "код карты";

	public CardEngine(DBManager dbManager, CardModel cardModel, PersonModel personModel)
	{
		if (dbManager instanceof AdminDBManager)
	   	{
	   		this.dbManager = (AdminDBManager)dbManager;
	   	}
		
		this.cardModel = cardModel;
		this.personModel = personModel;
	}
	
	/**
	 * The model's own list is reused, so setItems sends the list event for the same collection,
	 * and the new card, bound to the selected person, then becomes the selection.
	 */
	public void actionAddCard()
	{
		Card card = new Card();
		card.setPerson(this.personModel.getSelectedItem());
		
		List<Card> cards = this.cardModel.getItems();
		
		cards.add(card);
		
		this.cardModel.setItems(cards);
		this.cardModel.setSelectedItem(card);
	}
	
	public void actionRemoveCard()
	{
		Card selectedCard = this.cardModel.getSelectedItem();
		
		List<Card> cards = this.cardModel.getItems();
		
		cards.remove(selectedCard);
		
		// After a removal the last remaining card is selected: removing B from A, B, C leaves A, C
		// and selects C, and an empty list leaves nothing selected.
		if(cards.isEmpty())
			selectedCard = null;
		else
			selectedCard = cards.get(cards.size() - 1);
		
		this.cardModel.setItems(cards, selectedCard);
	}
	
	public void actionSelectCard(Card card)
	{
		this.cardModel.setSelectedItem(card);
	}
	
	public Card getSelectedCard()
	{
		if(this.cardModel == null)
			return null;
		else
			return this.cardModel.getSelectedItem();
	}
	@Override
	public void update(Observable o, Object arg)
	{
		// A null person clears the list. A person without an id gets an empty list holding one
		// fresh card. A stored person gets its cards from the database, with the first one
		// selected.
		if("SELECTED PERSON UPDATED EVENT".equals(arg))
		{
			Person person = this.personModel.getSelectedItem();
			if (person == null) 
			{
				this.cardModel.setItems(new ArrayList<Card>(), null);
			}
			else if (person.getId() == null)
			{
				this.cardModel.setItems(new ArrayList<Card>());
				this.actionAddCard();
			}
			else
			{
				List<Card> cards = this.dbManager.selectCards(person);
				
				Iterator<Card> cardsIterator = cards.iterator();
				
				Card card = null;
				if (cardsIterator.hasNext()) card = cardsIterator.next();
				
				this.cardModel.setItems(cards, card);
			}
		}		
	}

	public void actionSave() 
	{
		List<Card> updatedCards = this.cardModel.getItems();
		
		this.dbManager.saveOrUpdate(updatedCards);
		
		//перезагрузить сущность Person
		Person person = dbManager.reloadPerson(this.personModel.getSelectedItem());

		// Поиск удаленных карт
		Set<Card> personCards = new HashSet<Card>(person.getCards().values());
		//Карты сотрудника, которых нет среди обновленных карт, удаляются
		for (Card removedCard : personCards)
		{ 
			boolean doRemove = true;
			for (Card card : updatedCards)
			{
				// Cards are matched by id, and any stored card of the person whose id matches no
				// card in the model is deleted from the database and from the map, which is keyed
				// by card id.
				if ( removedCard.getId().equals(card.getId()))
				{
					doRemove = false;
				}
			}
			
			if (doRemove) 
			{
				dbManager.delete(removedCard);
				person.getCards().remove(removedCard.getId());
			}
		}
		
		//Сохраняем сотрудника (с картами)
		this.dbManager.saveOrUpdate(person);
	}

	public Collection<String> actionCheck() 
	{
   		Collection<String> wrongFieldNames = new Vector<String>();
   		
   		List<Card> cards = this.cardModel.getItems();
   		
		// An empty list reports only the card field name. Otherwise each name is added at most
		// once across all cards, so two cards that both lack a code report it once.
		if(!cards.isEmpty())
		{
			for(Card card : cards)
			{
				Long cardCode = card.getCode();
				Date dateFrom = card.getDateFrom();
				Date dateTo = card.getDateTo();
				
				checkEmptyField(cardCode, CARD_CODE_FIELD_NAME, wrongFieldNames);				
				checkEmptyField(dateFrom, DATE_FIELD_NAME, wrongFieldNames);
				// The end date is checked only when a start date exists and differs from it, so a
				// card that has a start date but no end date reports the date field.
				if((dateFrom != null) && (!dateFrom.equals(dateTo)))
				{
					checkEmptyField(dateTo, DATE_FIELD_NAME, wrongFieldNames);
				}
			}
		}
		else
		{
			wrongFieldNames.add(CARD_FIELD_NAME);
		}
		
		return wrongFieldNames;
	}
	
	private void checkEmptyField(Object field, String fieldName, Collection<String> wrongFieldNames)
	{
		if ((field == null || field.toString().equals("")) && (!wrongFieldNames.contains(fieldName)))
		{
			wrongFieldNames.add(fieldName);
		}
	}

	public void actionEditSelectedCard(Long cardCode, Date dateFrom, Date dateTo)
	{
		Card selectedCard = this.cardModel.getSelectedItem();
		
    	// Changes the selected card object in place, with no event and no database write, and does
    	// nothing when no card is selected.
    	if(selectedCard != null)
    	{
			selectedCard.setCode(cardCode);
			selectedCard.setDateFrom(dateFrom);
			selectedCard.setDateTo(dateTo);
    	}
	}

	public boolean checkCardCode(Long cardCode)
	{
		return this.dbManager.checkCardCode(cardCode);
	}
}
