/*
 * Describes a named link from a component through an interface. It holds the interface name, a
 * description, help text, a nullable flag and a number of links.
 */
package org.zalranix.npc.configurator.data;

/**
 * 
 * Interface adderss class variables of type ComponentInterface.
 * 
 * @see Attribute
 *
 */
public interface LinkAttribute {

	public String getName();

	public void setDescription(String description);

	public String getDescription();

	public void setHelpMessage(String s);
	
	public String getHelpMessage();
	
	public void setNullable(boolean nullable);

	public boolean isNullable();

	public void setLinksNumber(Integer linksNumber);

	public Integer getLinksNumber();

	public String getInterfaceName();

}
