/*
 * Holds one directed connection between two project components: the out component with the
 * attribute the link leaves from, and the in component with the attribute it arrives at, plus a
 * flag saying whether the link may be edited. Both attributes can be replaced through setters, but
 * the two components are fixed once constructed. Equality and hashing take in all five fields, so
 * collections of links can find and remove a link by its content.
 */
package org.zalranix.npc.configurator.data.project;

import org.zalranix.npc.configurator.data.LinkAttribute;

public class LinkImpl implements Link {
	
	protected ProjectComponent inProjectComponent;
	
	protected LinkAttribute inLinkAttribute;
	
	protected ProjectComponent outProjectComponent;
	
	protected LinkAttribute outLinkAttribute;

	protected boolean editable = true; 
	
	
	
	
	
	/**
	 * Takes the out side first and the in side second, the reverse of the field order, so callers
	 * must pass arguments in this order.
	 */
	public LinkImpl(ProjectComponent outProjectComponent,
			LinkAttribute outLinkAttribute,
			ProjectComponent inProjectComponent,
			LinkAttribute inLinkAttribute,
			boolean editable){

		super();
		this.inProjectComponent = inProjectComponent;
		this.inLinkAttribute = inLinkAttribute;
		this.outProjectComponent = outProjectComponent;
		this.outLinkAttribute = outLinkAttribute;
		this.editable = editable;
	}

	/**
	 * ссылается ProjectComponent
	 * @return
	 */
	public ProjectComponent getOutProjectComponent() {
		return outProjectComponent;
	}

	/**
	 * чей ProjectComponent ссылается ProjectComponent 
	 * @return
	 */
	public LinkAttribute getInLinkAttribute(){
		return this.inLinkAttribute;
	}
	/**
	 * устанавливает ссылочный аттрибут
	 * @param inLinkAttribute
	 */
	public void setInLinkAttribute(LinkAttribute inLinkAttribute){
		this.inLinkAttribute = inLinkAttribute;
	}

	public ProjectComponent getInProjectComponent() {
		return inProjectComponent;
	}

	public LinkAttribute getOutLinkAttribute() {
		return outLinkAttribute;
	}

	public void setOutLinkAttribute(LinkAttribute outLinkAttribute) {
		this.outLinkAttribute = outLinkAttribute;
	}
	 
	/**
	 * позволить или запретить редактировать связь
	 * @return
	 */
	public boolean isEditable(){
		return this.editable;
	};
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; each later field
		// is folded in with the factor 31, and a null field adds 0.
		result = prime * result + (editable ? 1231 : 1237);
		result = prime * result
				+ ((inLinkAttribute == null) ? 0 : inLinkAttribute.hashCode());
		result = prime
				* result
				+ ((inProjectComponent == null) ? 0 : inProjectComponent
						.hashCode());
		result = prime * result
				+ ((outLinkAttribute == null) ? 0 : outLinkAttribute.hashCode());
		result = prime
				* result
				+ ((outProjectComponent == null) ? 0 : outProjectComponent
						.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LinkImpl other = (LinkImpl) obj;
		if (editable != other.editable)
			return false;
		if (inLinkAttribute == null) {
			if (other.inLinkAttribute != null)
				return false;
		} else if (!inLinkAttribute.equals(other.inLinkAttribute))
			return false;
		// Components are compared by getComponentId rather than by equals, so two links match when
		// they join the same component ids through equal attributes with the same editable flag.
		if (inProjectComponent == null) {
			if (other.inProjectComponent != null)
				return false;
		} else if (inProjectComponent.getComponentId() != other.inProjectComponent
				.getComponentId())
			return false;
		if (outLinkAttribute == null) {
			if (other.outLinkAttribute != null)
				return false;
		} else if (!outLinkAttribute.equals(other.outLinkAttribute))
			return false;
		if (outProjectComponent == null) {
			if (other.outProjectComponent != null)
				return false;
		} else if (outProjectComponent.getComponentId() != other.outProjectComponent
				.getComponentId())
			return false;
		return true;
	}
	
}
