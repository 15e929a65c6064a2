/*
 * Describes one seat in the HALLPLACE table: a name and a java.awt.Color that must match that
 * seat's colour in the hall mask. Color is not mapped directly. Instead, private RGB accessors
 * convert it to and from an Integer column. Equality follows the saved id, with identity used
 * before saving.
 */
package org.zalranix.npc.core.db.hall;

import java.awt.Color;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Место в зале. Имя места совпадает с placeId устройства места, цвет - с цветом места на маске
 * зала.
 */
@Entity
@Table(schema = "npcdata", name = "HALLPLACE")
public class HallPlace implements DBObject {

	private static final long serialVersionUID = 4546301237750806436L;

	private Long id;
	private String name;
	/**
	 * Hibernate never touches this field directly; it is reached only through getIndexColorRGB and
	 * setIndexColorRGB.
	 */
	private Color indexColor;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="HALLPLACE_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="NAME")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Marked Transient so Hibernate ignores Color and maps the INDEXCOLOR column through the RGB
	 * accessors below.
	 */
	@Transient
	public Color getIndexColor() {
		return indexColor;
	}
	public void setIndexColor(Color indexColor) {
		this.indexColor = indexColor;
	}

	/**
	 * Цвет хранится числом RGB.
	 */
	@Column(name="INDEXCOLOR")
	@SuppressWarnings("unused")
	private Integer getIndexColorRGB() {
		// getRGB packs alpha into the top byte, so an opaque colour is stored as a negative
		// number: opaque red is 0xFFFF0000, which is -65536. A null colour gives a NULL column.
		return indexColor == null ? null : Integer.valueOf(indexColor.getRGB());
	}
	@SuppressWarnings("unused")
	private void setIndexColorRGB(Integer rgb) {
		// new Color(int) ignores the top byte and builds an opaque colour, so -65536 loads back as
		// red 255,0,0 with alpha 255. A translucent colour does not survive a save and reload.
		indexColor = rgb == null ? null : new Color(rgb.intValue());
	}

	/**
	 * Места равны по идентификатору; несохранённое место равно только самому себе.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof HallPlace)) return false;
		HallPlace place = (HallPlace) obj;
		return id != null && id.equals(place.getId());
	}

	@Override
	public int hashCode() {
		// As in the other hall entities, the hash changes when the id is assigned.
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public Serializable objId() {
		return id;
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
