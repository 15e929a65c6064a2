package org.zalranix.npc.core.fbs.db;

import java.io.Serializable;
import java.util.Iterator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.NPCIdentityGenerator;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.utils.fbs.FBSType;

@Entity
@Table(schema="npcdata", name="fbssensor")
public class FBSSensor implements Serializable{
    private static final long serialVersionUID = 3815234596487755761L;

    @Id
    @GeneratedValue
    @Column(name="ID")
    private Long id;
	
	/**
	 * состояние датчика.
	 */
    @ManyToOne
    @JoinColumn(name="SENSOR_STATE", nullable=false)
    private FBSSensorState state;
	
	/**
	 * имя датчика.
	 */
    @Column(name="SENSOR_NAME")
    private String name;
	
	@Column(name="INDEX_IMAGE_NAME")
	private String indexImageName;
	
	/**
	 * состояние, соответствующее нормальному состоянию датчика.
	 */
	@Column(name="NORMAL_STATE")
	private Boolean normalState;
	

	/**
	 * код региона, в котором находится данный датчик.
	 */
	@Column(name="REGION")
	private Integer region;
	
	@Column(name="EFFECTOR_NAME")
	private String effectorName;
	
	@Column(name="EFFECTOR_NORMAL_STATE")
	private Boolean effectorNormalState;
	
	/**
	 * тип датчика.
	 */
    @ManyToOne
    @JoinColumn(name="SENSOR_TYPE", nullable=false)
    private FBSSensorType type;	

	/**
	 * fbs, к которой относится данный датчик
	 */
    @ManyToOne
    @JoinColumn(name="FBSID", nullable=false, columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	private FBSControl fbs;
		
	public FBSSensor() {
	}			

	/**
	 * @return Returns the effectorName.
	 */
	public String getEffectorName() {
		return effectorName;
	}
	/**
	 * @param effectorName The effectorName to set.
	 */
	public void setEffectorName(String effectorName) {
		this.effectorName = effectorName;
	}
	/**
	 * @return Returns the region.
	 */
	public Integer getRegion() {
		return region;
	}
	/**
	 * @param region The region to set.
	 */
	public void setRegion(Integer region) {
		this.region = region;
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
	public FBSSensorState getState() {
		return state;
	}
	
	/**
	 * @param state The state to set.
	 */
	public void setState(FBSSensorState state) {
		this.state = state;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;		
	}
	
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return Returns the type.
	 */
	public FBSSensorType getType() {
		return type;
	}
	
	/**
	 * @param type The type to set.
	 */
	public void setType(FBSSensorType type) {
		this.type = type;
	}
	
	public FBSControl getFbs() {		
		return fbs;
	}	
	public void setFbs(FBSControl fbs) {
		this.fbs = fbs;
	}	
	
	public String toString(){
		return (name != null)?name:"Безымянный датчик";
	}
	
	/**
	 * Reuses the first stored FBSSensorState with this status and saves a new one only if none
	 * exists, so it needs an open session and a transaction for the save to flush.
	 */
	public void setState(FBSStatus status, Session session){
		
		Query q = session.createQuery("from FBSSensorState where status = :status");		
		q.setParameter("status",status);
		
		FBSSensorState state = null;
		
		// iterate() loads entities lazily by id; initialize below forces the state to load so it
		// stays readable after the session closes.
		Iterator it = q.iterate();
		if(it.hasNext()){
			state = (FBSSensorState)it.next();
		}
		
		if(state == null){
			state = new FBSSensorState();
			state.setState(status);
			session.save(state);
		}
		
		setState(state);
		
		Hibernate.initialize(getState());
		
	}
	
	/**
	 * @return Returns the indexImageName.
	 */
	public String getIndexImageName() {
		return indexImageName;
	}
	/**
	 * @param indexImageName The indexImageName to set.
	 */
	public void setIndexImageName(String indexImageName) {
		this.indexImageName = indexImageName;
	}
	/**
	 * @return Returns the normalState.
	 */
	public Boolean getNormalState() {
		return normalState;
	}
	/**
	 * @param normalState The normalState to set.
	 */
	public void setNormalState(Boolean normalState) {
		this.normalState = normalState;
	}	
	
	/**
	 * Returns the part after the last underscore, e.g. "A_B_12" gives "12"; a name with no
	 * underscore comes back whole, and a null name throws.
	 */
	public String getLocalName(){
		String name = getName();
		return name.substring(name.lastIndexOf('_')+1, name.length());
	}

	/**
	 * @return Returns the effectorNormalState.
	 */
	public Boolean getEffectorNormalState() {
		return effectorNormalState;
	}
	/**
	 * @param effectorNormal The effectorNormalState to set.
	 */
	public void setEffectorNormalState(Boolean effectorNormal) {
		this.effectorNormalState = effectorNormal;
	}
	
	/**
	 * Same lookup-or-create pattern as setState, keyed by FBSType.
	 */
	public void setType(FBSType type, Session session){
		Query q = session.createQuery("from FBSSensorType where type = :type");		
		q.setParameter("type",type);
		
		FBSSensorType stype = null;
		
		Iterator it = q.iterate();
		if(it.hasNext()){
			stype = (FBSSensorType)it.next();
		}
		
		if(stype == null){
			stype = new FBSSensorType();
			stype.setType(type);
			session.save(stype);
		}
		
		setType(stype);
		
		Hibernate.initialize(getType());
	}

	/**
	 * Hash and equality depend only on name and type, not id, so renaming or retyping a sensor
	 * that sits in a hash collection loses it there.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((name == null) ? 0 : name.hashCode());
		result = PRIME * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Class equality, not instanceof, so Hibernate proxy subclasses never equal a plain instance.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final FBSSensor other = (FBSSensor) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// Type is compared by FBSSensorType.equals, which is not overridden, so two type rows with
		// the same enum value but different instances are unequal.
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}
	
	
}
