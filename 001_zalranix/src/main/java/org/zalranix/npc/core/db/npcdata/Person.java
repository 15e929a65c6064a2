/*
 * Persists a person in PERSON. It holds the fields getPersonf, getPersoni and getPersono, personal
 * data, a login with hashKey and passwordHash, and its dependent records. Photo, Passport and Job
 * share the person's key and are cascaded fully. Cards are kept in a map keyed by card id, also
 * with full cascade. Groups are a many-to-many set in PERSON2GROUP, loaded eagerly and not
 * cascaded. HallPerson and Card refer to a person many-to-one.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Персона: ФИО, личные данные, логин и пароль оператора, её карты, паспорт, фотография,
 * место работы и группы.
 */
@Entity
@Table(schema = "npcdata", name = "PERSON")
public class Person implements DBObject {

	/**
	 * Person declares no equals or hashCode, so two loaded copies of the same row are different
	 * objects in a HashSet.
	 */
	private static final long serialVersionUID = -1409768337036046512L;

	private Long id;
	private String personf;
	private String personi;
	private String persono;
	private String personSex;
	private Date birthDay;
	private String birthPlace;
	private String address;
	private String phoneNum;
	private String email;
	private String login;
	private String hashKey;
	private byte[] passwordHash;
	private Photo photo;
	private Passport passport;
	private Job job;
	private Map<Long, Card> cards;
	private Set<Group> groups;

	public Person() {
		// Both collections start empty, so getCards and getGroups are non-null on new objects.
		cards = new HashMap<Long, Card>();
		groups = new HashSet<Group>();
	}

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="PERSON_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="PERSONF")
	public String getPersonf() {
		return personf;
	}

	public void setPersonf(String personf) {
		this.personf = personf;
	}

	@Column(name="PERSONI")
	public String getPersoni() {
		return personi;
	}

	public void setPersoni(String personi) {
		this.personi = personi;
	}

	@Column(name="PERSONO")
	public String getPersono() {
		return persono;
	}

	public void setPersono(String persono) {
		this.persono = persono;
	}

	/**
	 * "1" - мужской, "2" - женский.
	 */
	@Column(name="PERSONSEX")
	public String getPersonSex() {
		return personSex;
	}

	public void setPersonSex(String personSex) {
		this.personSex = personSex;
	}

	@Column(name="BIRTHDAY")
	public Date getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(Date birthDay) {
		this.birthDay = birthDay;
	}

	@Column(name="BIRTHPLACE")
	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	@Column(name="ADDRESS")
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Column(name="PHONENUM")
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	@Column(name="EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name="LOGIN")
	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	@Column(name="HASHKEY")
	public String getHashKey() {
		return hashKey;
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}

	@Lob
	@Column(name="PASSWORDHASH")
	public byte[] getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(byte[] passwordHash) {
		this.passwordHash = passwordHash;
	}

	/**
	 * Фотография, паспорт и место работы хранятся под ключом персоны и удаляются вместе с ней.
	 */
	@OneToOne(mappedBy = "person", cascade = CascadeType.ALL)
	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	@OneToOne(mappedBy = "person", cascade = CascadeType.ALL)
	public Passport getPassport() {
		return passport;
	}

	public void setPassport(Passport passport) {
		this.passport = passport;
	}

	@OneToOne(mappedBy = "person", cascade = CascadeType.ALL)
	public Job getJob() {
		return job;
	}

	public void setJob(Job job) {
		this.job = job;
	}

	/**
	 * Карты персоны по их ключу.
	 */
	@OneToMany(mappedBy = "person", cascade = CascadeType.ALL)
	@MapKey(name = "id")
	public Map<Long, Card> getCards() {
		return cards;
	}

	public void setCards(Map<Long, Card> cards) {
		this.cards = cards;
	}

	/**
	 * Loaded eagerly with every person. This side owns PERSON2GROUP, but groups are not cascaded,
	 * so each group must be saved on its own before it is linked.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(schema = "npcdata", name = "PERSON2GROUP", 
		joinColumns = @JoinColumn(name="PERSON_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN),
		inverseJoinColumns = @JoinColumn(name="NPCGROUP_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN))
	public Set<Group> getGroups() {
		return groups;
	}

	public void setGroups(Set<Group> groups) {
		this.groups = groups;
	}

	@Override
	public String toString() {
		// Null parts appear as "null": parts X, null and Z give "X null Z". HallPerson.toString
		// skips such parts instead.
		return personf + " " + personi + " " + persono;
	}

	@Override
	public Serializable objId() {
		// Null until the first save assigns an id.
		return id;
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
