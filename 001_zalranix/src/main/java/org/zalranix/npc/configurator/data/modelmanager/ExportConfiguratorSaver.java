/*
 * Narrows the project output of ConfiguratorSaverImpl to a chosen subset. Instances, instance
 * components and visual tabs are written only when the matching collection passed to the
 * constructor contains them. Instance modules and devices are always left out. The parent's walk
 * is kept and only its per-element methods are overridden, so an unselected instance disappears
 * with all its children. Its components' out-links still reach saveLinks, where only links with
 * both ends selected survive. Overrides that just call super leave the parent's output unchanged.
 */
package org.zalranix.npc.configurator.data.modelmanager;

import java.awt.Color;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;

public class ExportConfiguratorSaver extends ConfiguratorSaverImpl {

	private Collection<InstanceComponent> instanceComponentsToExport;
	private Collection<Instance> instancesToExport;
	private Collection<VisualTab> visualTabsToExport;
	
	
	/**
	 * klase kura saglaba objektus no konfiguratora, ar to atskirbu, ka ka saglabats kust it kura klase, un netiek saltas iekartas
	 * saglabats esosu komponenti instanci
	 */
	public ExportConfiguratorSaver(
			Collection<InstanceComponent> instanceComponentsToExport,
			Collection<Instance> instancesToExport,
			Collection<VisualTab> visualTabsToExport){
		// The implicit super() uses the parent's no-argument constructor, so output goes through a
		// new ModelSaverXML. The three collections are kept as given and queried only with
		// contains.
		this.instanceComponentsToExport=instanceComponentsToExport;
		this.instancesToExport=instancesToExport;
		this.visualTabsToExport=visualTabsToExport;
	}
	
	public StringBuffer saveAttributes(Map<String, Attribute> attributes) {
		return super.saveAttributes(attributes);
	}
	
	public StringBuffer saveInLinkAttribute(Map<String, LinkAttribute> linkAttributes) {
		return super.saveInLinkAttribute(linkAttributes);
	}

	public StringBuffer saveInstance(Instance instance) {
		
		if (this.instancesToExport.contains(instance)) {
			return super.saveInstance(instance);
		}else{
			return new StringBuffer();
		}
	}
	
	public StringBuffer saveInstanceComponent(InstanceComponent instanceComponent) {
		if (this.instanceComponentsToExport.contains(instanceComponent)) {
			return super.saveInstanceComponent(instanceComponent);
		}
		else{
			return new StringBuffer();
		}
	}
	
	/**
	 * Always empty, so no device data is exported, even for selected instances.
	 */
	public StringBuffer saveInstanceDevice(InstanceDevice instanceDevice) {
		return new StringBuffer();
	}
	
	/**
	 * Always empty, so a selected instance is exported with its components but without any
	 * modules.
	 */
	public StringBuffer saveInstanceModule(InstanceModule instanceModule) {
		return new StringBuffer();
	}
	
	public StringBuffer saveInterface(String interfaceName, Color interfaceColor) {
		return super.saveInterface(interfaceName, interfaceColor);
	}

	public StringBuffer saveLinks(Vector<Link> links) {

		// Removals are made on this copy while the loop walks the original vector, so removing a
		// link does not disturb the iteration.
		Vector<Link> exportLinks=new Vector<Link>(links);
		
		for (Link link : links) {
			ProjectComponent outProjectComponent = link.getOutProjectComponent();
			ProjectComponent inProjectComponent = link.getInProjectComponent();
			
			// A link is kept only if both of its components are in instanceComponentsToExport. For
			// example, a link from a selected component to an unselected one is dropped.
			if( !(this.instanceComponentsToExport.contains(inProjectComponent) 
					&& this.instanceComponentsToExport.contains(outProjectComponent))){
				exportLinks.remove(link);
			}
			
		}
		
		return super.saveLinks(exportLinks);

	}
	
	public StringBuffer saveOutLinkAttribute(Map<String, LinkAttribute> linkAttributes) {
		return super.saveOutLinkAttribute(linkAttributes);
	}
	
	public StringBuffer saveProject(Project project) {
		return super.saveProject(project);
	}
	
	public StringBuffer saveProperty(Property property, boolean isDecode, String type) {
		return super.saveProperty(property, isDecode, type);
	}
		
	public StringBuffer saveSpecAttribute(Map<String, Attribute> attributes) {
		return super.saveSpecAttribute(attributes);
	}
	
	public StringBuffer saveVisualComponent(VisualComponent visualComponent) {
		// Filtered by the component it shows, so a selected tab still leaves out placements of
		// unselected components.
		if (this.instanceComponentsToExport.contains(visualComponent.getProjectComponent())) {
			return super.saveVisualComponent(visualComponent);
		}else{
			return new StringBuffer();
		}
	}
	public StringBuffer saveVisualTab(VisualTab visualTab) {
		// An unselected tab is dropped together with all its visual components.
		if (this.visualTabsToExport.contains(visualTab)) {
			return super.saveVisualTab(visualTab);
		}else{
			return new StringBuffer();
		}
	}

	
}
