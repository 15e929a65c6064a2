/*
 * JPA entity for a named access point that joins two contours, one on side A and one on side B.
 * Both contour links are required many-to-one references. The two lookup methods turn the side a
 * passage starts on into the contour being left and the contour being entered.
 */
package org.zalranix.npc.core.db.apb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.zalranix.npc.core.db.DBObject;

@Entity
@Table(schema="npcdata", name="accesspoint")
public class APBAccessPoint implements DBObject{
	private static final long serialVersionUID = 3861023829890035292L;
	
	/**
	 * The name is the primary key and is also the value objId returns.
	 */
	@Id
	@Column(name="NAME")
	private String name;

	@ManyToOne
	@JoinColumn(name="SIDE_A_CONTOUR_ID", nullable=false)
	private APBContour sideAContour;
	
	@ManyToOne
	@JoinColumn(name="SIDE_B_CONTOUR_ID", nullable=false)
	private APBContour sideBContour;

	public APBAccessPoint() {
		super();
	}
	
	public APBAccessPoint(String name, APBContour sideAContour,
			APBContour sideBContour) {
		super();
		this.name = name;
		this.sideAContour = sideAContour;
		this.sideBContour = sideBContour;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public APBContour getSideAContour() {
		return sideAContour;
	}

	public void setSideAContour(APBContour sideAContour) {
		this.sideAContour = sideAContour;
	}
	
	public APBContour getSideBContour() {
		return sideBContour;
	}
	
	public void setSideBContour(APBContour sideBContour) {
		this.sideBContour = sideBContour;
	}
	
	/**
	 * Returns the contour on the given side, which is the one a passage starting there leaves;
	 * e.g. SIDE_A yields sideAContour.
	 */
	public APBContour getContourFrom(int passageSide) {
		APBContour rv = null;
		switch (passageSide){
		case APBCommon.SIDE_A : rv = this.sideAContour; break;
		case APBCommon.SIDE_B : rv = this.sideBContour; break;
		default: throw new IllegalArgumentException("Неверное значение стороны точки доступа. Возможны только "+APBCommon.SIDE_A+" и "+APBCommon.SIDE_B+". Пришло "+passageSide);
		}
		return rv;
	}
	
	/**
	 * Mirror of getContourFrom that returns the opposite side's contour, so SIDE_A yields
	 * sideBContour; any value other than the two side constants throws IllegalArgumentException.
	 */
	public APBContour getContourTo(int passageSide) {
		APBContour rv = null;
		switch (passageSide){
		case APBCommon.SIDE_A : rv = this.sideBContour; break;
		case APBCommon.SIDE_B : rv = this.sideAContour; break;
		default: throw new IllegalArgumentException("Неверное значение стороны точки доступа. Возможны только "+APBCommon.SIDE_A+" и "+APBCommon.SIDE_B+". Пришло "+passageSide);
		}
		return rv;
	}

	@Override
	public Serializable objId() {
		return this.name;
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
