package org.zalranix.npc.core.fbs.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.zalranix.npc.core.fbs.FBSStatus;

/**
 * Состояние датчика ИРП.
 */
@Entity
@Table(schema="npcdata", name="FBSSensorstate")
public class FBSSensorState implements Serializable{

    private static final long serialVersionUID = -7878364506788632862L;
    
    @Id
    @GeneratedValue
    @Column(name="id")
    private Long id;
    
    /**
     * Stored by constant name, so renaming an FBSStatus constant breaks reading existing rows;
     * reordering them is harmless.
     */
    @Enumerated(EnumType.STRING)
    @Column(name="DESC")
    private FBSStatus status;
    
    public FBSSensorState(){
        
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
	 * @return Returns the state.
	 */
	public FBSStatus getState() {
		return status;
	}
	/**
	 * @param state The state to set.
	 */
	public void setState(FBSStatus state) {
		this.status = state;
	}
	
	/**
	 * Throws if status is still null.
	 */
	public String toString(){
	    return status.toString();
	}
}
