/*
 * Maps a person's photo to table npcdata.PHOTO as a JPA entity. The "foreign" generator copies the
 * primary key from the linked Person, so a photo's id always equals its person's id. objId and
 * objType give the DBObject interface that key and the class name.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.zalranix.npc.core.db.DBObject;

/**
 * Фотография персоны; ключ - ключ персоны.
 */
@Entity
@Table(schema = "npcdata", name = "PHOTO")
public class Photo implements DBObject {

	private static final long serialVersionUID = 2914985126328834751L;

	private Long id;
	private Person person;
	private byte[] photoData;

	/**
	 * The key comes from the person property, so a person must be set before the photo is
	 * persisted.
	 */
	@Id
	@GeneratedValue(generator = "foreign")
	@GenericGenerator(name = "foreign", strategy = "foreign", parameters = @Parameter(name = "property", value = "person"))
	@Column(name="PERSON_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The join goes through the primary key itself, so the table needs no separate person column.
	 */
	@OneToOne
	@PrimaryKeyJoinColumn
	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	/**
	 * Изображение в формате JPEG.
	 */
	@Lob
	@Column(name="PHOTODATA")
	public byte[] getPhotoData() {
		return photoData;
	}

	public void setPhotoData(byte[] photoData) {
		this.photoData = photoData;
	}

	@Override
	public Serializable objId() {
		// Stays null until the key is set or generated.
		return id;
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
