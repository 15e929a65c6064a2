package org.zalranix.npc.configurator.data.project;

import java.util.Collection;
import java.util.Map;

import javax.swing.ImageIcon;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.exceptions.NPCLinkException;

/**
 * Ordering follows getLocalName, while identity comes from ComponentId.
 */
public interface ProjectComponent extends ComponentId, Comparable<ProjectComponent>{
	
	static final int IMAGE_SIZE = 32;
	
	public void setLocalName(String localName); 
	public String getLocalName(); 

	public void setDescription(String description); 
	public String getDescription(); 

	/**
	 * имя класса {@link ClassComponent}
	 * @return
	 */
	public String getClassName();
	
	/**
	 * каждый ProjectComponent является экземпляром {@link Instance}
	 * @return
	 */
	public Instance getInstance();
	/**
	 * устанавливаем {@link Instance} для {@link InstanceComponent}
	 * (используется обычно при cоздании объекта)
	 * @param instance
	 */
	public void setInstance(Instance instance);
	
	/** 
	 * полное имя экземпляра который содержит экземпляр, и имя экземпляра
	 * В случае если ProjectComponent и представляет из себя Instance - 
	 * то от фиктивного instance берется полное имя а не полное имя носителя
	 * 
	 * @return
	 */
	public String getFullName();

	/**
	 * возвращает аттрибуты (что я могу )
	 * @return
	 */
	public Map<String, Attribute> getAttributes();
	
	/**
	 * проверяет содержится ли аттрибут с именем attributeName
	 * @param attributeName
	 * @return
	 */
	public boolean containsAttribute(String attributeName);
	
	/**
	 * возвращает свойства ProjectComponent 
	 * @return
	 */
	public Map<String, Property> getProperties();
	
	/**
	 * добавляет {@link Property}
	 * @param property
	 */
	public void addProperty(Property property);
	
	/**
	 * Map of the in link attributes keyed by attribute name; addInLinkAttribute writes into it.
	 */
	public Map<String, LinkAttribute> getInLinkAttributes();
	/**
	 * добавляем ссылочный аттрибут (что я хочу )
	 * @param linkAttribute
	 */
	public void addInLinkAttribute(LinkAttribute linkAttribute);
	/**
	 * возвращает все связи которые направлены к ProjectComponent
	 * @return
	 */
	public Collection<Link> getInLinks();
	
	/**
	 * Карта которая включает связи и соответствующие им аттрибуты
	 * @return
	 */
	public Map<String, LinkAttribute> getOutLinkAttributes();
	
	/**
	 * возвращает все исходящие {@link Link}
	 * @return
	 */
	public Collection<Link> getOutLinks();
	
	/**
	 * делаем ссылку
	 * @param localLinkAttributeName - аттрибут - ссылка выходящая из ProjectComponent
	 * @param projectComponent
	 * @param linkAttributeName - аттрибут - ссылка входящая в ProjectComponent
	 */
	public Link createLink(String localLinkAttributeName, ProjectComponent projectComponent, String linkAttributeName, boolean editable) throws NPCLinkException;
	
	
	
	/**
	 * удаление связи {@link Link}
	 * @param link
	 */
	public void removeLink(Link link);
	/**
	 * удаление прозрачной связи
	 * @param link
	 */
	public void delLinkPrivateCopy(Link link);
	/**
	 * удаляет все связи
	 */
	public void delAllLinks();
	
	
	
	/**
	 * Проверка возможности создания связи
	 * @return
	 */
	public boolean checkPossibleLink(ProjectComponent projectComponent);

	/**
	 * возвращает не занятые ссылочные аттрибуты к которым ссылаются другие ProjectComponent
	 * @return
	 */
	public Map<String, LinkAttribute> getFreeInLinkAttributes();
	
	/**
	 * возвращает не занятые ссылочные аттрибуты которые ссылаются на другие
	 * 
	 * @return
	 */
	public Map<String, LinkAttribute> getFreeOutLinkAttributes();
	
	/**
	 * Сопоставление возможности ссылки выбранного ProjectComponent
	 * Возомжен и обратный поиск
	 * @return
	 */
	public Map<String, LinkAttribute> getPossibleOutLinkAttribute(ProjectComponent projectComponent);
	
	/** 
	 *  возможно добавить ссылку из projectComponent
	 * @param projectComponent
	 * @return
	 */
	public Map<String, LinkAttribute> getPossibleInLinkAttribute(ProjectComponent projectComponent);
	
	/**
	 * Иконка изображающая InstanceComponent
	 * @return
	 */
	public ImageIcon getImageIcon();
	
	
}
