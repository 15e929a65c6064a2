package org.zalranix.npc.core.fbs.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Часть полной конфигурации объекта. Состоит из датчиков FBS.
 */
@Entity
@Table(schema="npcdata", name="fbs")
public class FBSControl implements Serializable {

    private static final long serialVersionUID = -6237192666758284646L;

    public FBSControl(){
		sensors = new ArrayList<FBSSensor>();
	}

	/**
	 * id в БД.
	 */
	private Long id;

	/**
	 * датчики FBS.
	 */
	private Collection<FBSSensor> sensors;

	/**
	 * @return Returns the id.
	 */
	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator",strategy="org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="id", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(Long id){
		this.id = id;
	}
	
	/**
	 * The collection keeps insertion order and allows duplicates; the map key annotation does not
	 * turn it into a map.
	 */
	@MapKey(name="fbsid")
	@OneToMany(cascade=CascadeType.ALL, mappedBy="fbs")
	public Collection<FBSSensor> getSensors() {
		return sensors;
	}
	public void setSensors(Collection<FBSSensor> sensors) {
		this.sensors = sensors;
	}
	
	/**
	 * Sets both sides of the link, because the sensor's fbs field owns the foreign key and only
	 * that side is persisted.
	 */
	public void addSensor(FBSSensor sensor){
		sensors.add(sensor);
		sensor.setFbs(this);
	}
	
	/**
	 * Drops the sensor from the collection and clears its fbs reference, because that side owns
	 * the foreign key.
	 */
	public void removeSensor(FBSSensor sensor){
		sensors.remove(sensor);
		sensor.setFbs(null);
	}
	
	
	/**
	 * Two unsaved controls with null id share hash 0, and equals treats them as equal, so a hash
	 * set keeps only one of them until ids are assigned.
	 */
	public int hashCode(){		
		return (id == null)?0: id.hashCode();
	}
	
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj instanceof FBSControl){
			FBSControl temp = (FBSControl)obj;
			if(id == null) {
				if(temp.id == null) return true;				
				return false; 
			}			
			if(id.equals(temp.id)) return true;
		}
		return false;
	}
	
	
}
