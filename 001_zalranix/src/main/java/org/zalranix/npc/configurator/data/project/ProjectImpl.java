/*
 * Holds a project's name, file path, description, owning configurator, interface colors, NPC
 * instances and visual tabs, and the constructor attaches the project to its configurator. Lookups
 * walk the instances or the tabs: a component by id goes through the instances, while the tabs or
 * visual component showing a component go through the tabs. The remove...By... methods carry the
 * removal of a class component, module or project component through every instance or tab.
 * Interface colors fall back to built-in defaults, which are stored on their first lookup.
 */
package org.zalranix.npc.configurator.data.project;

import java.awt.Color;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.configurator.Settings;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.data.Interfaces;

public class ProjectImpl implements Project{
	
	private String localName;
	
	private String projectFileName;
	
	private String description;

	private Configurator configurator;
	
	//Список интерфейсов №цвет
	private Map<String, Color> interfaces;
	
	/** Экземпляры NPC */
	private Collection<Instance> instances;
	
	/** Вкладки */
	private Collection<VisualTab> visualTabs;
	
	
	
	public ProjectImpl(
			String localName, 
			String projectFileName, 
			Configurator configurator) {
		super();
		this.localName = localName;
		this.projectFileName = projectFileName;
		this.configurator = configurator;
		this.interfaces = new HashMap<String, Color>();
		// Instances and tabs are HashSets, so adding one equal to an existing entry has no effect.
		this.instances = new HashSet<Instance>();
		this.visualTabs = new HashSet<VisualTab>();
		// Runs after all collections exist, so the configurator receives a fully set up project; a
		// null configurator fails here with NullPointerException.
		this.configurator.setProject(this);
	}

	
	public void addInterface(String ionterfaceName, Color interfaceColor){
		interfaces.put(ionterfaceName, interfaceColor);
	}

	/**
	 * возвращает цвет интерфейса
	 * @param interfaceName
	 * @return
	 */
	public Color getInterfaceColor(String interfaceName){
		// Three-step lookup: a color set for this project, then a built-in default for that name,
		// which is copied into the project map so getInterfaces later lists it, then a general
		// default color that is not stored.
		if(interfaces.containsKey(interfaceName)){
			return interfaces.get(interfaceName);
		}else if(Interfaces.INTERFACE_COLOR_DEFAULTS.containsKey(interfaceName)){
			Color defaultColor = Interfaces.INTERFACE_COLOR_DEFAULTS.get(interfaceName);
			addInterface(interfaceName, defaultColor);
			return defaultColor;
		}else{
			return Interfaces.DEFAULT_INTERFACE_COLOR;
		}
	}

	public Map<String, Color> getInterfaces(){
		// Returns a copy, so changes to the returned map do not reach the project; addInterface
		// and removeInterface change the stored colors.
		return new HashMap<String, Color>(this.interfaces);
	}

	
	public void removeInterface(String ionterfaceName){
		interfaces.remove(ionterfaceName);
	}
	
	public String getLocalName() {
		return localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	
	public Collection<Instance> getInstances(){
		// Returns the live set, unlike getInterfaces.
		return instances;
	}

	public Collection<VisualTab> getVisualTabs() {
		return visualTabs;
	}

	public String getProjectFileName() {
		return projectFileName;
	}


	public void setDescription(String description){
		this.description = description;
	}
	
	public void setProjectFileName(String projectFileName) {
		this.projectFileName = projectFileName;
	}


	public String getDescription(){
		return description;
	}

	/**
	 * конфигуратор которому принадлежит проект
	 * @return
	 */
	public Configurator getConfigurator(){
		return configurator;
	}
	
	/**
	 * путь к директории проекта
	 */
	public String getProjectDirectory(){
		// A file name with no parent gives "./"; the result always ends with "/".
		String parent = new File(projectFileName).getParent();
		return  new StringBuilder(parent == null ? "." : parent).append("/").toString();
	}
	
	/**
	 * путь к директории с описаниями ClassComponent
	 * @return
	 */
	public String getClassComponentDirectory(){
		return new StringBuilder(getProjectDirectory())
		.append("/").append(Settings.PATH_CLASS_COMPONENT).toString();
	}
		
	/**
	 * удаляем все связанные модули c InstanceModule экземпляров
	 * @param module
	 */
	public void removeInstanceModuleByModule(Module module){
		for(Instance instance:getInstances()){
			// Walks a copy of each instance's modules because removeInstanceModule changes the set
			// being iterated; modules are matched with equals.
			for(InstanceModule instanceModule:new HashSet<InstanceModule>(instance.getInstanceModules())){
				if(instanceModule.getModule().equals(module)){
					instance.removeInstanceModule(instanceModule);
				}
			}
		}
	}

	/**
	 * удаляем все InstanceComponent экземпляров которые наследованы от ClassComponent 
	 * @param classComponent
	 */
	public void removeInstanceComponentByClassComponent(ClassComponent classComponent){
		for(Instance instance:getInstances()){
			// Same copy-then-remove pattern over the instance components, removing each one whose
			// class component equals the given one.
			for(InstanceComponent instanceComponent:new HashSet<InstanceComponent>(instance.getInstanceComponents().values())){
				if(instanceComponent.getClassComponent().equals(classComponent)){
					instance.removeProjectComponent(instanceComponent);
				}
			}
		}
	}
	
	/**
	 * добавляем Instance
	 * @param instance
	 */
	public synchronized void addInstance(Instance instance){
		this.instances.add(instance);
	}
	
	/**
	 * удаляем Instance
	 * @param instance
	 */
	public void removeInstance(Instance instance){
		this.instances.remove(instance);
	}
	
	
	/* ****** визуальная часть ****** */

	
	public void removeVisualComponentByProjectComponent(ProjectComponent projectComponent){
		// Delegates to every tab, so the component disappears from all tabs in one call.
		for(VisualTab visualTab:this.getVisualTabs()){
			visualTab.removeVisualComponentByProjectComponent(projectComponent);
		}
	}
	
	
	
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the configurator.
		result = prime * result
				+ ((configurator == null) ? 0 : configurator.hashCode());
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
		ProjectImpl other = (ProjectImpl) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (instances == null) {
			if (other.instances != null)
				return false;
		} else if (!instances.equals(other.instances))
			return false;
		if (localName == null) {
			if (other.localName != null)
				return false;
		} else if (!localName.equals(other.localName))
			return false;
		if (projectFileName == null) {
			if (other.projectFileName != null)
				return false;
		} else if (!projectFileName.equals(other.projectFileName))
			return false;
		if (visualTabs == null) {
			if (other.visualTabs != null)
				return false;
		} else if (!visualTabs.equals(other.visualTabs))
			return false;
		return true;
	}


	@Override
	public void addVisualTab(VisualTab visualTab) {
		this.visualTabs.add(visualTab);
	}


	@Override
	public void removeVisualTab(VisualTab visualTab) {
		this.visualTabs.remove(visualTab);
	}


	@Override
	public String toString() {
		return this.localName;
	}


	
	public ProjectComponent getProjectComponent(int componentId){
		// Returns the first non-null match while walking the instances, or null when no instance
		// has that id.
		for(Instance instance:this.getInstances()){
			ProjectComponent projectComponent = instance.getProjectComponent(componentId); 
			if(projectComponent!=null)return projectComponent;
		}
		return null;
	}
	
	public VisualTab[] getProjectComponentVisualTabs(ProjectComponent pc){
		// A null component yields an empty array; otherwise each tab whose project components
		// contain it is collected once.
		if(pc==null)return new VisualTab[0];
		Set<VisualTab> pcVisualTabs= new HashSet<VisualTab>();
		
		for(Iterator<VisualTab> i=visualTabs.iterator();i.hasNext();){
			VisualTab e = i.next();
			Collection<ProjectComponent> pcs= e.getProjectComponents();
			if(pcs.contains(pc) )pcVisualTabs.add(e);
		}
		
		return (VisualTab[]) pcVisualTabs.toArray(new VisualTab[0]);
		
	}

	
	
	public VisualComponent getProjectComponentVisualComponentOnTab(ProjectComponent pc, VisualTab visualTab){
		if(pc==null)return null;
		VisualComponent vc=null;
		
		Collection<VisualComponent> vcs= visualTab.getVisualComponents();
		// The vc==null condition stops the loop at the first visual component whose project
		// component equals pc; the result stays null if there is none.
		for(Iterator<VisualComponent> i=vcs.iterator();vc==null && i.hasNext();){
			VisualComponent vce = i.next();
			if(pc.equals(vce.getProjectComponent()))vc=vce;
		}
		
		return vc;
	}
	
	
	public Set<ProjectComponent> getVisualizedComponents(){
		// Components shown on several tabs appear only once in the resulting set.
		Set<ProjectComponent> prs= new HashSet<ProjectComponent>();
		for(Iterator<VisualTab> i=visualTabs.iterator();i.hasNext(); ){
			VisualTab e = i.next();
			Collection<VisualComponent> vcs = e.getVisualComponents();
			
			for(VisualComponent j:vcs){
				prs.add(j.getProjectComponent());
			}
		}
		
		return prs;
	}
}
