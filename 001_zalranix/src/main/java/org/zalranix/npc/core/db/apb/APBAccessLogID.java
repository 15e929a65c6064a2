/*
 * Composite key made of a person id and a card code, embeddable through JPA and used as the
 * IdClass of APBPersonToContourLog; two keys holding the same pair compare equal.
 */
package org.zalranix.npc.core.db.apb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class APBAccessLogID implements Serializable{

	private static final long serialVersionUID = 6481558029292110598L;
	
	@Column(name="PERSON_ID")
	private Long personId;
	
	@Column(name="CARD_CODE")
	private Long cardCode;
	
	public APBAccessLogID() {
		super();
	}
	
	public APBAccessLogID(Long personID, Long cardCode) {
		super();
		this.personId = personID;
		this.cardCode = cardCode;
	}

	
	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(Long personID) {
		this.personId = personID;
	}

	public Long getCardCode() {
		return cardCode;
	}

	public void setCardCode(Long cardCode) {
		this.cardCode = cardCode;
	}

	@Override
	public boolean equals(Object obj) {
		// Any other type, including null, is unequal; both fields are compared, so keys match only
		// when person id and card code both match.
		if(obj instanceof APBAccessLogID){
			APBAccessLogID argLogID = (APBAccessLogID)obj;
			return (this.cardCode.equals(argLogID.getCardCode()) &&
					this.personId.equals(argLogID.getPersonId()));
		}
		else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash is the product of the two ids truncated to int, e.g. person 3 and card 5 give
		// 15; equal keys give equal products, so this stays consistent with equals.
		return (int) (this.personId*this.cardCode);
	}
	
}
