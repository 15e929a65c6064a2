/*
 * Base for project components: keeps the name, description, owning instance, property map and the
 * two link lists, and decides which link attributes can still be connected. A link is stored
 * twice, in the outLinks of the component it leaves and in the inLinks of the one it enters;
 * createLink adds both copies, and removeLink, delLinkPrivateCopy and delAllLinks take both away.
 * Free attributes are those whose linksNumber still allows another link. The possible ones are
 * free attributes that match the other component's free attributes by interface name, and
 * createLink and checkPossibleLink rely on that matching.
 */
package org.zalranix.npc.configurator.data.project;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.exceptions.NPCLinkException;
import org.zalranix.npc.configurator.resources.ResourceManager;

public abstract class ProjectComponentImpl extends ComponentIdImpl implements ProjectComponent{

	private String localName;
	
	private String description;

	private Instance instance;
	
	/**
	 * Links that point into this component; each one is also held in the outLinks of its source
	 * component.
	 */
	private Collection<Link> inLinks;
	
	private Collection<Link> outLinks;
	/**
	 *  Свойства которые может перезаписать пользователь в firmware
	 */
	protected Map<String,Property> properties;
	
	
	

	/**
	 * Both link lists start empty as Vectors and the properties as an empty HashMap; the id is
	 * passed to the superclass.
	 */
	public ProjectComponentImpl(Instance instance, String localName, String description, Integer projectComponentId){
		super(projectComponentId);
		this.instance = instance;
		this.localName = localName;
		this.description  = description;
		this.inLinks = new Vector<Link>();
		this.outLinks = new Vector<Link>();
		this.properties = new HashMap<String, Property>();
	}
	
	public ProjectComponentImpl(Instance instance, String localName, String description) {
		// With no id given, uses the current projectComponentIdMax and then increments it, so
		// components built one after another this way get consecutive ids.
		this(instance, localName, description, projectComponentIdMax++);
	}

	
	
	
	public void setLocalName(String localName){
		this.localName = localName;
	}

	public String getLocalName(){
		return this.localName;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	public String getDescription(){
		return this.description;
	}

	public Instance getInstance() {
		return this.instance;
	}
	public void setInstance(Instance instance) {
		this.instance = instance;
	}
	
	public Collection<Link> getOutLinks(){
		return this.outLinks;
	}
	
	public Collection<Link> getInLinks(){
		return this.inLinks;
	}

	

	/**
	 * ключ-имя публичной переменной
	 * значение значение переменной
	 * @return
	 */
	public Map<String,Property> getProperties(){
		return this.properties;
	}
	
	public void addProperty(Property property){
		// Keyed by the property's name, so adding a property with an existing name replaces the
		// earlier one.
		this.properties.put(property.getName(), property);
	}
	
	
	
	public ImageIcon getImageIcon(){
		return new ImageIcon(ResourceManager.getImageResource("/org/zalranix/npc/configurator/resources/NA.gif"));
		
	}
	
	
	
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the superclass hash and mixes in the owning instance; a null instance adds
		// 0.
		int result = super.hashCode();
		result = prime * result
				+ ((instance == null) ? 0 : instance.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProjectComponentImpl other = (ProjectComponentImpl) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (localName == null) {
			if (other.localName != null)
				return false;
		} else if (!localName.equals(other.localName))
			return false;
		if (outLinks == null) {
			if (other.outLinks != null)
				return false;
		} else if (!outLinks.equals(other.outLinks))
			return false;
		if (properties == null) {
			if (other.properties != null)
				return false;
		} else if (!properties.equals(other.properties))
			return false;
		return true;
	}

	
	
	@Override
	public void delAllLinks() {
		//удаляем исходящие связи
		for(Link link:new Vector<Link>(getOutLinks())){
			this.removeLink(link);
		}
		//удаляем входящие связи
		for(Link link:new Vector<Link>(getInLinks())){
			// An incoming link is owned by its source, so it is removed there; that call in turn
			// removes it from this component's inLinks through delLinkPrivateCopy.
			link.getOutProjectComponent().removeLink(link);
		}
	}

	@Override
	public void delLinkPrivateCopy(Link link) {
		// Drops only the in-side copy and leaves the source's outLinks untouched; removeLink calls
		// it for exactly that side.
		this.getInLinks().remove(link);
		
	}
	

	@Override
	public void removeLink(Link link) {
		// Must be called on the link's out component: it first clears the target's copy, then its
		// own outLinks entry.
		link.getInProjectComponent().delLinkPrivateCopy(link);
		this.getOutLinks().remove(link);
	}

	/**
	 * возвращает доступные свободные разьемы на ProjectComponent
	 * Если <b>linksNumber</b> = 0, количество связей не ограничено
	 * @return
	 */
	public Map<String, LinkAttribute> getFreeInLinkAttributes(){
		Map<String, LinkAttribute> links = new HashMap<String, LinkAttribute>();
		for(LinkAttribute linkAttribute:getInLinkAttributes().values()){
			//количество возможных ссылок
			int count = linkAttribute.getLinksNumber();
			
			//разрешена неограниченное количество связей с одним разьемом
			if(count==0){
				links.put(linkAttribute.getName(), linkAttribute);
				continue;
			}
			
			//проверяем все линки на занятость разьема
			for(Link link:getInLinks()){
				if(link.getInLinkAttribute().equals(linkAttribute)){
					count--;
				}	
			}

			if(count>0){
				links.put(linkAttribute.getName(), linkAttribute);
				continue;
			}
		}
		return links;
	}

	/**
	 * возвращает доступные свободные разьемы из ProjectComponent
	 * Если <b>linksNumber</b> = 0, количество связей не ограничено
	 * @return
	 */
	public Map<String, LinkAttribute> getFreeOutLinkAttributes(){
		Map<String, LinkAttribute> links = new HashMap<String, LinkAttribute>();
		for(LinkAttribute linkAttribute:getOutLinkAttributes().values()){
			//количество возможных ссылок
			int count = linkAttribute.getLinksNumber();
			//разрешена неограниченное количество связей с одного разьема
			if(count==0){
				links.put(linkAttribute.getName(), linkAttribute);
				continue;
			}
			//проверяем все линки на занятость разьема
			for(Link link:getOutLinks()){
				// Same counting as for in attributes, but over outLinks and their out attributes.
				if(link.getOutLinkAttribute().equals(linkAttribute)){
					count--;
				}	
			}
			if(count>0){
				links.put(linkAttribute.getName(), linkAttribute);
				continue;
			}
		}
		return links;
	}
	
	/**
	 * проверка возможности установить связь
	 * @param projectComponent
	 * @return
	 */
	public boolean checkPossibleLink(ProjectComponent projectComponent){
		// True as soon as one possible out attribute here and one possible in attribute on the
		// other component share an interface name; both maps already account for free capacity.
		for(LinkAttribute localLinkAttribute:getPossibleOutLinkAttribute(projectComponent).values()){
			for(LinkAttribute linkAttribute:projectComponent.getPossibleInLinkAttribute(this).values()){
				if(localLinkAttribute.getInterfaceName().equals(linkAttribute.getInterfaceName() )){
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Сопоставление возможности ссылки выбранного ProjectComponent
	 * Возомжен и обратный поиск
	 * @return
	 */
	public Map<String, LinkAttribute> getPossibleOutLinkAttribute(ProjectComponent projectComponent){
		Map<String, LinkAttribute> freeOutLinks = getFreeOutLinkAttributes();
		// Iterates over a copy of the values because entries without a match are removed from
		// freeOutLinks inside the loop.
		Collection<LinkAttribute> outLinksAttrs = new Vector<LinkAttribute>(freeOutLinks.values());
		
		Map<String, LinkAttribute> freeInLinks = projectComponent.getFreeInLinkAttributes();
		
		
		for(LinkAttribute localLinkAttribute:outLinksAttrs){
			// если не нашли совпадений
			boolean remove = true;
			for(LinkAttribute linkAttribute:freeInLinks.values()){
				// Keeps a free out attribute if any free in attribute of the other component has
				// the same interface name; otherwise it is removed by its name, the key
				// getFreeOutLinkAttributes used.
				if(localLinkAttribute.getInterfaceName().equals(linkAttribute.getInterfaceName() )){
					remove = false;
					break;
				}
			}
			if(remove){
				freeOutLinks.remove(localLinkAttribute.getName());
			}
	       	
		}
		return freeOutLinks;
	}
	
	/** 
	 *  возможно добавить ссылку из projectComponent
	 * @param projectComponent
	 * @return
	 */
	public Map<String, LinkAttribute> getPossibleInLinkAttribute(ProjectComponent projectComponent){
		// то на что я могу ссылаться
		Map<String, LinkAttribute> freeInLinks = this.getFreeInLinkAttributes();
		// то что меня могут запросить  я могу запрашивать 
		Map<String, LinkAttribute> freeOutLinks = projectComponent.getFreeOutLinkAttributes();
		// Mirror of getPossibleOutLinkAttribute: this component's free in attributes are kept only
		// when some free out attribute of the other component shares the interface name.
		Collection<LinkAttribute> inLinksAttrs = new Vector<LinkAttribute>(freeInLinks.values());
		
		for(LinkAttribute localLinkAttribute:inLinksAttrs){
			boolean remove = true;
			for(LinkAttribute linkAttribute:freeOutLinks.values()){
				if(localLinkAttribute.getInterfaceName().equals(linkAttribute.getInterfaceName() )){
					remove = false;
					break;
				}
			}
			if(remove){
				freeInLinks.remove(localLinkAttribute.getName());
			}
		}
		return freeInLinks;
	}
	
	/**
	 * создаем ссылку 
	 * @param localLinkAttributeName
	 * @param projectComponent
	 * @param linkAttributeName
	 * @param editable
	 * @return
	 * @throws NPCLinkException 
	 */
	public Link createLink(String localLinkAttributeName, ProjectComponent projectComponent, String linkAttributeName, boolean editable) throws NPCLinkException{
		//сверяем возможно ли создать такую ссылку
		if(!getPossibleOutLinkAttribute(projectComponent).containsKey(localLinkAttributeName)
		|| ! projectComponent.getPossibleInLinkAttribute(this).containsKey(linkAttributeName)
		|| ! getOutLinkAttributes().get(localLinkAttributeName).getInterfaceName().equals(projectComponent.getInLinkAttributes().get(linkAttributeName).getInterfaceName())){
			throw new NPCLinkException("Не возможно создать связь: "+projectComponent.getLocalName()+" => "+getLocalName()+".");
		}
		
		// создаем ссылку
		Link link = LinkFactory.create(
				this, 
				getOutLinkAttributes().get(localLinkAttributeName),
				projectComponent,
				projectComponent.getInLinkAttributes().get(linkAttributeName),
				editable);
		//добавляем ссылку в исходящие связи и во входящие связи projectComponent
		getOutLinks().add(link);
		projectComponent.getInLinks().add(link);
		
		return link;
	}
	

	@Override
	public String toString() {
		return localName;
	}
	

	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public void addInLinkAttribute(LinkAttribute linkAttribute) {
		// Writes into the map returned by getInLinkAttributes under the attribute's name, so a
		// duplicate name replaces the earlier attribute.
		getInLinkAttributes().put(linkAttribute.getName(), linkAttribute);
	}

	@Override
	public int compareTo(ProjectComponent comp) {
		// Orders by local name with nulls first: a null argument sorts before this, and a null own
		// name sorts before any non-null name and ties with another null name.
		if(comp==null)return 1;
		if(this.getLocalName()==null)return (comp.getLocalName()!=null)?-1:0;
		if(comp.getLocalName()==null)return 1;
		return this.getLocalName().compareTo(comp.getLocalName());
	}
	


	
}
