/*
 * Describes a component class the configurator can offer. It holds the Java class name and a local
 * name, a service flag, descriptive text, an image, jar and XML file locations, groups and a
 * version. It also holds plain attributes and incoming and outgoing link attributes, each in a map
 * keyed by string.
 */
package org.zalranix.npc.configurator.data;

import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Being Comparable lets components be sorted; the ordering rule comes from the implementing class.
 */
public interface ClassComponent extends Comparable<ClassComponent> {

	public void setDescription(String description);
	
	public void setImageFileName(String imageFileName);
	public String getImageFileName();
	
	public ImageIcon getImageIcon();
	public void setImageIcon(ImageIcon imageIcon);


	public String getClassName();

	public Map<String, LinkAttribute> getOutLinkAttributes();

	public Map<String, LinkAttribute> getInLinkAttributes();

	public boolean isService();

	public Map<String, Attribute> getAttributes();

	public String getFileName();

	public String getXMLFileName();

	public String getXMLFilePath();

	public String getDescription();

	public void setJarFileName(String fileName);

	public String getJarFileName();
	
	public void setHelpMessage(String message);
	
	public String getHelpMessage();

	public void setGroups(List<String> groups);
	
	public List<String> getGroups();

	public void setVersion(int version);

	public int getVersion();

	public String getLocalName();

	public void setLocalName(String localName);

	public void addInLinkAttribute(LinkAttribute laimp);

	public void addOutLinkAttribute(LinkAttribute laimp);
	public void addAttribute(Attribute attr);
}
