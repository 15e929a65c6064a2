/*
 * Serializes the configurator's class components and modules, and optionally a project, into one
 * text document. It walks the object model and asks a ModelSaver for each start and stop fragment.
 * toXML is the entry point: it writes each class component with its link and plain attributes,
 * then each module with its devices, then hands the project to saveProject. saveProject walks
 * instances, visual tabs and interfaces, and finally writes the links gathered along the way. Each
 * save method returns a fresh StringBuffer that the caller appends, so nesting in the output
 * follows the call nesting. Every public save method is a separate override point, so a subclass
 * can drop or filter any branch of the tree.
 */
package org.zalranix.npc.configurator.data.modelmanager;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.data.project.service.ems.Device;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.core.components.property.CodePackImp;

public class ConfiguratorSaverImpl implements ConfiguratorSaver {

	/**
	 * Produces every text fragment, so the output format depends only on this object; the methods
	 * here decide only order and nesting.
	 */
	ModelSaver modelSaver;
	
	public ConfiguratorSaverImpl(){
		 // The no-argument form writes through a new ModelSaverXML.
		 this( new ModelSaverXML());
	}
	
	public ConfiguratorSaverImpl( ModelSaver modelSaver ){
		this.modelSaver=modelSaver;
	}
	
	/**
	 * Returns an empty buffer for a null project. Otherwise the order is fixed: start element, all
	 * instances, visual tabs, interfaces, one links block, then the stop element.
	 */
	public StringBuffer saveProject(Project project) {
		StringBuffer xml=new StringBuffer();
		if (project!=null) {
			String description=project.getDescription();
			String localName=project.getLocalName();
			String projectFileName=project.getProjectFileName();
			
			xml.append(modelSaver.startProject(localName, description, projectFileName));
			
			//组件和链接
			Vector<Link> links=new Vector<Link>();
			Collection<Instance> instances=project.getInstances();
			// Links are collected whatever saveInstance returns. A subclass that suppresses an
			// instance still passes that instance's links on to saveLinks.
			if (instances!=null && instances.size() > 0 ) {
				for (Instance instance : instances) {
					Collection<ProjectComponent> projectComponents=instance.getProjectComponents();
					for (ProjectComponent pComponent : projectComponents) {
						links.addAll(pComponent.getOutLinks());
					}
					xml.append( this.saveInstance(instance) );
				}
			}
			
			//可视化标签
			Collection<VisualTab> visualTabs=project.getVisualTabs();
			if (visualTabs!=null) {
				for (VisualTab visualTab : visualTabs) {
					xml.append( this.saveVisualTab(visualTab) );
				}
			}
			
			//接口
			Map<String, Color> interfaces=project.getInterfaces();
			if (interfaces!=null) {
				// Entries come out in the iteration order of the Map the project returns; each
				// entry becomes one interface element carrying its name and colour.
				Set< Map.Entry< String, Color > > interfacesSet =interfaces.entrySet();
			    Iterator<Map.Entry< String, Color >> interfacesIterator = interfacesSet.iterator();
			    while( interfacesIterator.hasNext() ){
			    	Map.Entry< String, Color > interfaceEntry = interfacesIterator.next();
					String interfaceName = interfaceEntry.getKey();
					Color interfaceColor = interfaceEntry.getValue();
					xml.append( this.saveInterface( interfaceName, interfaceColor ));
			    }
			}
			
			//链接
			xml.append(this.saveLinks(links));
			
			xml.append(modelSaver.stopProject());
		}
		
		return xml;
	}
	
	/**
	 * Each link is stored as the numeric ids of its two components plus the names of the link
	 * attributes at each end. For example, a link whose in-side component has id 3 and out-side
	 * component has id 7 gives startLink(3, 7, inName, outName, editable), with the in-side id
	 * first.
	 */
	public StringBuffer saveLinks(Vector<Link> links){
		
		StringBuffer xml=new StringBuffer();
		
		xml.append(modelSaver.startLinks());
		
		for (Link link : links) {
			int inProjectComponentId=link.getInProjectComponent().getComponentId();
			int	outProjectComponentId=link.getOutProjectComponent().getComponentId();
			String inLinkAttributeName=link.getInLinkAttribute().getName();
			String outLinkAttributeName=link.getOutLinkAttribute().getName();
			boolean editable=link.isEditable();
			
			xml.append(modelSaver.startLink(
					inProjectComponentId,
					outProjectComponentId,
					inLinkAttributeName,
					outLinkAttributeName,
					editable));
			
			xml.append(modelSaver.stopLink());
			
		}
		
		xml.append(modelSaver.stopLinks());
		
		return xml;
	}
	
	/**
	 * Writes the tab's name and priority, then each of its visual components. A null component
	 * collection yields an empty tab element.
	 */
	public StringBuffer saveVisualTab(VisualTab visualTab) {
		
		StringBuffer xml=new StringBuffer();
		
		String localName=visualTab.getLocalName();
		int tabPriority=visualTab.getTabPriority();
		
		xml.append(modelSaver.startVisualTab(localName, tabPriority));
			
		Collection<VisualComponent> visualComponents=visualTab.getVisualComponents();
		if (visualComponents!=null) {
			for (VisualComponent visualComponent : visualComponents) {
				xml.append( this.saveVisualComponent(visualComponent) );
			}
		}
		
		xml.append(modelSaver.stopVisualTab());
		
		return xml;
	}
	
	public StringBuffer saveVisualComponent(VisualComponent visualComponent) {
		
		StringBuffer xml=new StringBuffer();
		
		int xPosition=visualComponent.getXPosition();
		int yPosition=visualComponent.getYPosition();
		// Only the id of the shown project component is stored next to the position; the component
		// itself is written under its instance.
		int componentId=visualComponent.getProjectComponent().getComponentId();
		
		xml.append(modelSaver.startVisualComponent(xPosition, yPosition, componentId));
		
		xml.append(modelSaver.stopVisualComponent());
		
		return xml;
	}
	
	
	/**
	 * Writes the instance settings, then its instance components, then its modules, all inside one
	 * instance element.
	 */
	public StringBuffer saveInstance(Instance instance) {
		StringBuffer xml=new StringBuffer();
		String comPortName=instance.getComPortName();
		String description=instance.getDescription();
		String ip=instance.getIP();
		String font=instance.getFont();
		// Stays null when the instance has no colour. Otherwise it holds the packed ARGB int; for
		// example, opaque red Color(255,0,0) gives 0xFFFF0000, which is -65536.
		Integer visualRGB=null;
		Color  visualColor = instance.getColor();
		if (visualColor!=null) {
			visualRGB=visualColor.getRGB();
		}
		String localName=instance.getLocalName();
		Integer logFileSize=instance.getLogFileSize();
		Integer logTotalFilesSize=instance.getLogTotalFilesSize();
		// The repeat time passes through intValue and is then widened to long for startInstance.
		long statusQueryRepeatTime=instance.getStatusQueryRepeatTime().intValue();
		boolean hwService=instance.isHwService();
		Vector<String> logDestinations=instance.getLogDestination();
		xml.append(modelSaver.startInstance(
						comPortName,
						description,
						ip,
						font,
						visualRGB,
						localName,
						logFileSize,
						logTotalFilesSize,
						statusQueryRepeatTime,
						hwService,
						logDestinations));
		
		//instanceComponent koda izgusana
		Collection<InstanceComponent> instanceComponents=instance.getInstanceComponents().values();
		if (instanceComponents!=null) {
			for (InstanceComponent instanceComponent : instanceComponents) {
				xml.append(this.saveInstanceComponent(instanceComponent));
			}
		}
		
		//modulu koda izgusana
		Collection<InstanceModule> instanceModules=instance.getInstanceModules();
		if (instanceModules!=null) {
			for (InstanceModule instanceModule : instanceModules) {
				xml.append(this.saveInstanceModule(instanceModule));
			}
		}
		
		xml.append(modelSaver.stopInstance());
		
		return xml;
	}
	
	/**
	 * The module is recorded by the referenced module's type id and local name. Each instance
	 * device of the module is then written inside its element.
	 */
	public StringBuffer saveInstanceModule(InstanceModule instanceModule) {
		StringBuffer xml=new StringBuffer();
		
		String description=instanceModule.getDescription();
		String localName=instanceModule.getLocalName();
		Long moduleTypeId=instanceModule.getModule().getTypeId();
		String moduleLocalName=instanceModule.getModule().getLocalName();
		String address=instanceModule.getAddress();
		boolean install=instanceModule.isInstall();
		boolean inquired=instanceModule.isInquired();
		
		xml.append(modelSaver.startInstanceModule(
							description,
							localName,
							moduleTypeId,
							moduleLocalName,
							address,
							install,
							inquired));
		
		//instanceDevice koda izgusana
		Collection<InstanceDevice> instanceDevices=instanceModule.getInstanceDevices().values();
		if (instanceDevices!=null) {
			for (InstanceDevice instanceDevice : instanceDevices) {
				xml.append(saveInstanceDevice(instanceDevice));
			}
		}
		
		xml.append(modelSaver.stopInstanceModule());
		
		return xml;
	}
	
	
	
	public StringBuffer saveInstanceDevice(InstanceDevice instanceDevice) {
		StringBuffer xml=new StringBuffer();
		
		String description=instanceDevice.getDescription();
		// The device is referenced by the id of its underlying module device, not by a copy of its
		// data.
		int deviceId=instanceDevice.getDevice().getId();
		String localName=instanceDevice.getLocalName();
		Integer componentId=instanceDevice.getComponentId();
		boolean install=instanceDevice.isInstall();
		
		xml.append(modelSaver.startInstanceDevice(
						description,
						deviceId,
						localName,
						componentId,
						install));
		

		Map<String, Property> properties=instanceDevice.getProperties();
		if (properties!=null) {
			Collection<Property> propertiesSet=properties.values();
			for (Property property : propertiesSet) {
				
				//kodejamais value 
				Attribute attribute = (Attribute) instanceDevice.getAttributes().get(property.getName());
				boolean isDecode=false;
				
				if (attribute==null) {
					isDecode=false;
				}
				else{
					// Packing is switched on only when the attribute's type string is exactly the
					// CodePackImp class name; any other type leaves the value as it is.
					isDecode=attribute.getType().equals("org.zalranix.npc.core.components.property.CodePackImp");
				}
				
				xml.append(saveProperty(property,isDecode,(attribute!=null?attribute.getType():"java.lang.String")));
			}
		}
		
		xml.append(modelSaver.stopInstanceDevice());
		
		return xml;
	}
	
	/**
	 * Properties are handled exactly as in saveInstanceDevice, but the instance component's own
	 * attributes supply each property's type.
	 */
	public StringBuffer saveInstanceComponent(InstanceComponent instanceComponent) {
		StringBuffer xml=new StringBuffer();
		String classComponentLocalName=instanceComponent.getClassComponent().getLocalName();
		String description=instanceComponent.getDescription();
		String localName=instanceComponent.getLocalName();
		Integer componentId= instanceComponent.getComponentId();
		
		xml.append(modelSaver.startInstanceComponent(
						classComponentLocalName,
						description,
						localName,
						componentId));
		
		
		Map<String, Property> properties=instanceComponent.getProperties();
		if (properties!=null) {
			Collection<Property> propertiesSet=properties.values();
			for (Property property : propertiesSet) {
				
				//kodejamais value 
				Attribute attribute = (Attribute) instanceComponent.getAttributes().get(property.getName());
				boolean isDecode=false;
				
				if (attribute==null) {
					isDecode=false;
				}
				else{
					isDecode=attribute.getType().equals("org.zalranix.npc.core.components.property.CodePackImp");
				}
				
				xml.append(saveProperty(property,isDecode,(attribute!=null?attribute.getType():"java.lang.String")));
			}
		}
		
		xml.append(modelSaver.stopInstanceComponent());
		
		return xml;
	}
	
	/**
	 * When isDecode is set and the value is non-null, the value's toString is passed through
	 * CodePackImp.packCode and the result replaces the value. A null value is passed on unchanged.
	 */
	public StringBuffer saveProperty(Property property, boolean isDecode,String type) {
	
		StringBuffer xml = new StringBuffer();
		
		String name=property.getName();
		Object value=property.getValue();
		
		if (isDecode && value!=null ) {
			value=CodePackImp.packCode(value.toString());
		}
		
		xml.append(modelSaver.startProperty(name, value,type));
		
		xml.append(modelSaver.stopProperty());
		
		return xml;
	}
	
	public StringBuffer saveInterface(String interfaceName, Color interfaceColor){

		StringBuffer xml = new StringBuffer();
		
		xml.append(modelSaver.startInterface(interfaceName, interfaceColor));
		xml.append(modelSaver.stopInterface());
			
		return xml;
	} 
	
	
	/**
	 * metode konfiguratora labosanai parejas shemas xml struktura apraksta
	 * @param configurator - dati kurus virzit uz xml
	 * @return xml strukturu ka String objekts
	 */
	public String toXML(Configurator configurator,Project project){
		
		// A null configurator yields an empty string. The project is then not written either,
		// because the whole body sits inside this check.
		StringBuffer xml = new StringBuffer();
		
		if (configurator!=null) {
		//konfiguratora sakums
		xml.append(modelSaver.startConfigurator());
		
		//saliekam visas klases datus
		Collection<ClassComponent> classComponents=configurator.getClassComponents();
		// For each class component this writes its start element, then in-link attributes,
		// out-link attributes and plain attributes, then its stop element.
		if (classComponents!=null && classComponents.size() > 0) {
			
			for (ClassComponent classComponent : classComponents) {
				
				String localName = classComponent.getLocalName();
				String className = classComponent.getClassName();
				String description = classComponent.getDescription();
				Boolean isService = classComponent.isService();
				List<String> groups = classComponent.getGroups();				
				String helpMessage = classComponent.getHelpMessage();
				String imageFileName = classComponent.getImageFileName();
				String jarFileName = classComponent.getJarFileName();
				String xmlFileName = classComponent.getXMLFileName();
				Integer version = classComponent.getVersion();
				
				xml.append( modelSaver.startClassComponent(
						localName,
						description,
						className,
						isService,
						groups,
						helpMessage,
						imageFileName, 
						jarFileName,
						xmlFileName,
						version) );
				
				
				//saliekam visu klases ievades un izvades atributu vertibas
				xml.append(saveInLinkAttribute(classComponent.getInLinkAttributes()));
				xml.append(saveOutLinkAttribute(classComponent.getOutLinkAttributes()));
				
				//visi parejie atributi
				xml.append(saveAttributes(classComponent.getAttributes()));
				
				xml.append(modelSaver.stopClassComponent());
				
			}
		}
		
		//saliekam visus modulu datus
		Collection<Module> modules = configurator.getModules();
		// Modules follow all class components. Each module holds its devices, and each device
		// holds its plain attributes followed by its spec attributes.
		if (modules!=null && modules.size()>0) {

			
			for (Module module : modules) {
				String localName=module.getLocalName();
				String description = module.getDescription();
				Long typeId = module.getTypeId();
				int connectorType = module.getConnectorType();
				int version = module.getVersion();
				String xmlFileName = module.getXmlFileName();
									
				xml.append(modelSaver.startModule(localName, description, typeId, connectorType, version, xmlFileName));
				
				
				//ierices
				Collection<Device> devices = module.getDevices();
				if (devices!=null && devices.size()>0) {
					
					for (Device device : devices) {
						
						// Reuses the description variable; the module's description is not read
						// again after startModule.
						description = device.getDescription();
						int id = device.getId();
						int size = device.getSize();
						int deviceOffset = device.getDeviceOffset();
						int frameOffset=device.getFrameOffset();
						String typeName = device.getTypeId();
						
										
						xml.append(modelSaver.startDevice(description, id, size, deviceOffset,frameOffset, typeName));
						
						//visi ierices ievades un iseja apributu elementi
						xml.append(saveAttributes(device.getAttributes()));
							
						//visi ierices specificas iedaladas apributu elementi
						xml.append(saveSpecAttribute(device.getSpecAttributes()));
						
						xml.append(modelSaver.stopDevice());
					}
				}
				
				xml.append(modelSaver.stopModule());
			}
		}
		
		// The project is nested inside the configurator element, after all class and module data,
		// and just before the configurator is closed.
		if (project!=null) {
			xml.append(this.saveProject(project));
		}
		
		xml.append(modelSaver.stopConfigurator());
		}
		
		return xml.toString();
		
	}

	/**
	 * Spec attributes carry no encode flag and no special property, unlike saveAttributes. A null
	 * or empty map yields an empty buffer.
	 */
	public StringBuffer saveSpecAttribute( Map<String, Attribute> attributes) {
		
		StringBuffer buffer=new StringBuffer();
		
		if (attributes!=null && attributes.size() > 0 ) {
			for (Iterator<Attribute> iterator=attributes.values().iterator(); iterator.hasNext();) {
				Attribute attribute = iterator.next();
				
				String name = attribute.getName();
				String description = attribute.getDescription();
				Object defaultValue = attribute.getDefaultValue();
				String type = attribute.getType();
				Collection<String> list = attribute.getList();
				boolean nullable = attribute.isNullable();
				
				buffer.append(modelSaver.startSpecAttribute(name, description, defaultValue, type, list, nullable));
				
				buffer.append(modelSaver.stopSpecAttribute());
				
			}
		}		
		
		return buffer;
	}
	
	public StringBuffer saveAttributes( Map<String, Attribute> attributes) {
		
		StringBuffer buffer=new StringBuffer();
		
		if (attributes!=null && attributes.size() > 0 ) {
			// Attributes are written in the iteration order of the map's values; the map keys
			// themselves are not written, only each attribute's own name.
			for (Iterator<Attribute> iterator=attributes.values().iterator(); iterator.hasNext();) {
				Attribute attribute = iterator.next();
				
				String name = attribute.getName();
				String description = attribute.getDescription();
				Object defaultValue = attribute.getDefaultValue();
				String type = attribute.getType();
				boolean nullable = attribute.isNullable();
				boolean isEncode=attribute.isEncode();
				Collection<String> list = attribute.getList();
				String specialProperty=attribute.getSpecialProperty(); 
				
				buffer.append(modelSaver.startAttribute(name, description, defaultValue, type, list, nullable,isEncode,specialProperty));
				
				
				buffer.append(modelSaver.stopAttribute());
				
			}
		}		
		
		return buffer;
	}
	

	/**
	 * Out-link and in-link attributes carry the same six fields. The two methods differ only in
	 * which start and stop pair of the ModelSaver they call.
	 */
	public StringBuffer saveOutLinkAttribute( Map<String, LinkAttribute> linkAttributes ) {
		
		StringBuffer buffer=new StringBuffer();
		
		if (linkAttributes!=null && linkAttributes.size() > 0) {
			for (Iterator<LinkAttribute> iterator = linkAttributes.values().iterator(); iterator.hasNext();) {
				LinkAttribute linkAttribute = iterator.next();
				
				String name = linkAttribute.getName();
				String description = linkAttribute.getDescription();
				String helpMessage = linkAttribute.getHelpMessage();
				int linksNumber = linkAttribute.getLinksNumber();
				String interfaceId = linkAttribute.getInterfaceName();
				boolean nullable = linkAttribute.isNullable();
				
				buffer.append(modelSaver.startOutLinkAttribute(name, description, helpMessage, linksNumber, interfaceId, nullable));
				
				buffer.append(modelSaver.stopOutLinkAttribute());
			}
		}			
		
		return buffer;
	}

	public StringBuffer saveInLinkAttribute(Map<String, LinkAttribute> linkAttributes) {
		
		StringBuffer buffer=new StringBuffer();
		
		if (linkAttributes!=null && linkAttributes.size() > 0) {
			for (Iterator<LinkAttribute> iterator = linkAttributes.values().iterator(); iterator.hasNext();) {
				LinkAttribute linkAttribute = iterator.next();
				
				String name = linkAttribute.getName();
				String description = linkAttribute.getDescription();
				String helpMessage = linkAttribute.getHelpMessage();
				int linksNumber = linkAttribute.getLinksNumber();
				String interfaceId = linkAttribute.getInterfaceName();
				boolean nullable = linkAttribute.isNullable();
				
				buffer.append(modelSaver.startInLinkAttribute(name, description, helpMessage, linksNumber, interfaceId, nullable));
				
				buffer.append(modelSaver.stopInLinkAttribute());
			}
		}			
		
		return buffer;
		
	}
	

}
