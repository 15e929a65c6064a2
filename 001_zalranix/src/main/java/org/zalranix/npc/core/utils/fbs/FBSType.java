/*
 * Enumerates four sensor kinds, each with a label shown by toString and getDesc and a violation
 * phrase returned by getBadActionDesc.
 */
package org.zalranix.npc.core.utils.fbs;

public enum FBSType {
	DOOR("Датчик двери", "взломан"),
	WINDOW("Датчик окна", "взломан"),
	MOVEMENT("Датчик движения", "засёк несанкционированное движение"),
	FIREALARM("Пожарный датчик", "засёк пожар");
	
	private String desc;
	private String badActionDesc;
	
	FBSType(String desc, String badActionDesc) {
		this.desc = desc;
		this.badActionDesc = badActionDesc;
	}
	
	public String getBadActionDesc() {
		return badActionDesc;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	
	/**
	 * Returns a new array on each call, in declaration order.
	 */
	public static FBSType[] list() {
		return new FBSType[] {DOOR, WINDOW, MOVEMENT, FIREALARM} ;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
