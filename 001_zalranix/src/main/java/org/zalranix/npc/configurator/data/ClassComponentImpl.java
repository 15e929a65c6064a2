/*
 * Describes one component class for the configurator. It keeps a fixed class name, service flag
 * and description-file path, editable display data, and three maps keyed by name for attributes,
 * incoming links and outgoing links. Hashing uses the class name and ordering uses the local name.
 * The jar file name falls back to a name derived from the xml file.
 */
package org.zalranix.npc.configurator.data;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.commons.io.FilenameUtils;
import org.zalranix.npc.configurator.resources.ResourceManager;

/**
 * Реализация класса компонента: описание компонента NPC из xml-файла,
 * его атрибуты и ссылочные атрибуты (входящие и исходящие разъемы).
 */
public class ClassComponentImpl implements ClassComponent {

	private String localName;

	private final String className;

	private final boolean service;

	/** Путь к xml-файлу описания (или только его имя) */
	private final String xmlFilePath;

	private String description;

	private String helpMessage;

	private String imageFileName;

	private ImageIcon imageIcon;

	private String jarFileName;

	private List<String> groups;

	private int version;

	/**
	 * Entries are keyed by each attribute's getName, so adding an attribute whose name is already
	 * present replaces the old entry. The getters return these map objects themselves, so changes
	 * made through them change this component.
	 */
	private Map<String, Attribute> attributes = new HashMap<String, Attribute>();

	private Map<String, LinkAttribute> inLinkAttributes = new HashMap<String, LinkAttribute>();

	private Map<String, LinkAttribute> outLinkAttributes = new HashMap<String, LinkAttribute>();

	public ClassComponentImpl(String localName, String className, Boolean isService, String xmlFilePath) {
		this.localName = localName;
		this.className = className;
		// A null isService counts as false.
		this.service = Boolean.TRUE.equals(isService);
		this.xmlFilePath = xmlFilePath;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getClassName() {
		return className;
	}

	public boolean isService() {
		return service;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHelpMessage() {
		return helpMessage;
	}

	public void setHelpMessage(String message) {
		this.helpMessage = message;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	/**
	 * Если картинка не задана, возвращается картинка "нет изображения"
	 */
	public ImageIcon getImageIcon() {
		if (imageIcon == null) {
			// Nothing is cached: while imageIcon is null, each call asks ResourceManager for the
			// placeholder resource again.
			return ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/NA.gif");
		}
		return imageIcon;
	}

	public void setImageIcon(ImageIcon imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getJarFileName() {
		return jarFileName;
	}

	public void setJarFileName(String fileName) {
		this.jarFileName = fileName;
	}

	/**
	 * Имя jar-файла компонента; если оно не задано - имя xml-файла с расширением jar
	 */
	public String getFileName() {
		if (jarFileName != null) {
			return jarFileName;
		}
		// For example, xmlFilePath "conf/Box02.xml" gives getXMLFileName "Box02.xml";
		// removeExtension turns that into "Box02", and the result is "Box02.jar".
		return FilenameUtils.removeExtension(getXMLFileName()) + ".jar";
	}

	public String getXMLFileName() {
		// File.getName drops any directory part, so a full path and a bare file name both yield
		// just the file name.
		return new File(xmlFilePath).getName();
	}

	public String getXMLFilePath() {
		return xmlFilePath;
	}

	public List<String> getGroups() {
		return groups;
	}

	public void setGroups(List<String> groups) {
		this.groups = groups;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Map<String, Attribute> getAttributes() {
		return attributes;
	}

	public void addAttribute(Attribute attr) {
		attributes.put(attr.getName(), attr);
	}

	public Map<String, LinkAttribute> getInLinkAttributes() {
		return inLinkAttributes;
	}

	public void addInLinkAttribute(LinkAttribute laimp) {
		inLinkAttributes.put(laimp.getName(), laimp);
	}

	public Map<String, LinkAttribute> getOutLinkAttributes() {
		return outLinkAttributes;
	}

	public void addOutLinkAttribute(LinkAttribute laimp) {
		outLinkAttributes.put(laimp.getName(), laimp);
	}

	/**
	 * Упорядочивание по локальному имени
	 */
	public int compareTo(ClassComponent other) {
		// A null other returns 1, so it sorts before this one. A null local name sorts before any
		// non-null name, and two null names compare equal.
		if (other == null)
			return 1;
		if (localName == null)
			return (other.getLocalName() != null) ? -1 : 0;
		if (other.getLocalName() == null)
			return 1;
		// This is plain String.compareTo, so the order is case-sensitive; for example, "Zone"
		// sorts before "alarm".
		return localName.compareTo(other.getLocalName());
	}

	/**
	 * Только имя класса: остальные поля изменяемы, а компоненты хранятся в HashSet
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((className == null) ? 0 : className.hashCode());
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
		// Equality covers the class name, local name, version, service flag, description, jar name
		// and the three maps. The xml path, help text, image name, icon and groups are not
		// compared, so components that differ only in those count as equal.
		ClassComponentImpl other = (ClassComponentImpl) obj;
		if (className == null) {
			if (other.className != null)
				return false;
		} else if (!className.equals(other.className))
			return false;
		if (localName == null) {
			if (other.localName != null)
				return false;
		} else if (!localName.equals(other.localName))
			return false;
		if (version != other.version)
			return false;
		if (service != other.service)
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (jarFileName == null) {
			if (other.jarFileName != null)
				return false;
		} else if (!jarFileName.equals(other.jarFileName))
			return false;
		if (!attributes.equals(other.attributes))
			return false;
		if (!inLinkAttributes.equals(other.inLinkAttributes))
			return false;
		if (!outLinkAttributes.equals(other.outLinkAttributes))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return localName;
	}
}
