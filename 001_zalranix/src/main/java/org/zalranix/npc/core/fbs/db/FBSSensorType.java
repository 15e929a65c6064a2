package org.zalranix.npc.core.fbs.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.zalranix.npc.core.utils.fbs.FBSType;

/**
 * Тип ИРП датчика
 */
@Entity
@Table(schema="npcdata", name="FBSSensorType")
public class FBSSensorType implements Serializable{

    private static final long serialVersionUID = -3212848511635156355L;
    
    /**
    * id в БД.
    */
    @Id
   @GeneratedValue
   @Column(name="id")
   private Long id;
   
   /**
    * Stored by FBSType constant name; renaming a constant makes existing rows unreadable.
    */
   @Enumerated(EnumType.STRING)
   @Column(name="DESC")
   private FBSType type;

	/**
	 * No-argument constructor required for Hibernate to build instances when loading rows.
	 */
	public FBSSensorType() {		
	}
	
	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}	
	/**
	 * @return Returns the type.
	 */
	public FBSType getType() {
		return type;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(FBSType type) {
		this.type = type;
	} 
}
