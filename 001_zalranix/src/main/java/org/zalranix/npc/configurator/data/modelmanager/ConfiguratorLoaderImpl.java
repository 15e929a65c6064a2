/*
 * Reads a configurator XML document with SAX and builds a Configurator model from it. Each start
 * tag creates an object, and the matching end tag attaches that object to its parent. The handler
 * keeps one field per kind of open element (class component, module, device, project, instance,
 * property and so on). A child finds its parent through whichever of these fields is non-null, so
 * parents must open before their children. Several elements also look up objects by name or id
 * that must already be registered: InstanceComponent, InstanceModule, VisualComponent and Link all
 * depend on earlier elements. The outer class configures one parser at construction, and
 * getConfigurator runs it with a fresh handler per document.
 */
package org.zalranix.npc.configurator.data.modelmanager;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.FilenameUtils;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.AttributeFactory;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ClassComponentFactory;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.InstanceComponentFactory;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.data.project.VisualComponentFactory;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.data.project.VisualTabFactory;
import org.zalranix.npc.configurator.data.project.service.ems.Device;
import org.zalranix.npc.configurator.data.project.service.ems.DeviceFactory;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDeviceFactory;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModuleFactory;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.data.project.service.ems.ModuleFactory;
import org.zalranix.npc.configurator.exceptions.NPCLinkException;
import org.zalranix.npc.core.components.property.CodePackImp;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfiguratorLoaderImpl implements ConfiguratorLoader {
	
	/**
	 * A new handler is made for every parse, so all of these fields start out null. Together they
	 * act as the stack of currently open elements, and each is cleared again when its end tag
	 * closes.
	 */
	class ConfiguratorLoaderHandler extends DefaultHandler {

		/**
		 * Set only by the Configurator start tag. Every element that adds to or looks up in the
		 * configurator needs that tag to have opened first, and getConfigurator returns null if
		 * the document has none.
		 */
		private Configurator configurator = null;
		private ClassComponent classComponent;
		/**
		 * Tells characters() whether text belongs to an open Group. It is set false at each
		 * ClassComponent start, true at a Group start and false again at the Group end.
		 */
		private Boolean isGroup;
		/**
		 * Created lazily at the first Group and handed to the class component at its end. It is
		 * then reset to null, so the next component begins with no groups.
		 */
		private List<String> groups;
		private String group;
		private Attribute attribute;
		private LinkAttribute linkAttribute;
		private Module module;
		private Device device;
		private Project project;
		private Instance instance;
		private InstanceComponent instanceComponent;
		private InstanceModule instanceModule;
		private InstanceDevice instanceDevice;
		private Property property;
		/**
		 * Stays null until text arrives inside a Property; a Property with no text at all never
		 * gets setValue called.
		 */
		private String propertyValue;
		private VisualTab visualTab;
		/**
		 * Gathers the LogDestination children of one Instance. If none appear it stays null, and
		 * setLogDestination is not called for that instance.
		 */
		private Vector<String> logDestinations;
		/**
		 * Non-null only while a LogDestination element is open; characters() uses this to route
		 * the text.
		 */
		private String logDestination;
		/**
		 * Non-null between an Attribute start and end. characters() and the List end tag use it to
		 * give list items to the attribute rather than to a property.
		 */
		private Collection<String> attributeList;
		/**
		 * Non-null between a Property start and end, so List items inside a Property land here.
		 */
		private List<String> propertyList;
		/**
		 * Holds the text of the open List element. It is "" at the List start and null after the
		 * List end, and characters() checks it for null.
		 */
		private String listValue;

		public Configurator getConfigurator() {
			return configurator;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes atts) throws SAXException {
			super.startElement(uri, localName, name, atts);
			if("Configurator".equals(name)){
				// The flag comes from the outer constructor and chooses make over create; what
				// each returns is up to ConfiguratorFactory.
				if(makeNewDeattachedConfigurator){
					configurator = ConfiguratorFactory.make();
				} else {
					configurator = ConfiguratorFactory.create();
				}
				
			} else if ("ClassComponent".equals(name)){
				String localName1 = getStringValue(atts, name, "localName");
				String className = getNotNullStringValue(atts, name, "className");
				Boolean service = getBooleanValue(atts, name, "service");
				String description = getStringValue(atts, name, "description");
				String helpMessage = getStringValue(atts, name, "helpMessage");
				String imageFileName = getStringValue(atts, name, "imageFileName");
				String jarFileName = getStringValue(atts, name, "jarFileName");
				String xmlFileName = getStringValue(atts, name, "xmlFileName");
				Integer version = getIntegerValue(atts, name, "version");
				// Reset so text from a Group of an earlier component cannot leak into this one.
				isGroup = false;
				
				// Without xmlFileName the name comes from the jar name, so "pump.jar" gives
				// "pump.xml". If jarFileName is absent too, removeExtension returns null and the
				// result is "null.xml".
				if(xmlFileName == null){
					xmlFileName = FilenameUtils.removeExtension(jarFileName) + ".xml";
				}
				classComponent = ClassComponentFactory.create(localName1, className, service, xmlFileName);
				classComponent.setDescription(description);
				classComponent.setHelpMessage(helpMessage);
				classComponent.setImageFileName(imageFileName);

				// A relative name is resolved against the working directory. If the file is
				// missing, only the name is stored and no icon is set.
				if (imageFileName != null) {
					File imageFile = new File(imageFileName);
					if (imageFile.exists()) {
						ImageIcon imageIcon = new ImageIcon(imageFileName);
						classComponent.setImageIcon(imageIcon);
					}
				}
				
				classComponent.setJarFileName(jarFileName);
				// The version is changed only when the attribute is given; otherwise the factory's
				// value stays.
				if (version != null) {
					classComponent.setVersion(version);
				}
			} else if ("Attribute".equals(name)){
				String localName1 = getNotNullStringValue(atts, name, "name");
				String description = getStringValue(atts, name, "description");
				String type = getStringValue(atts, name, "type");
				String defaultValue = getStringValue(atts, name, "defaultValue");
				String specialProperty = getStringValue(atts, name, "specialProperty");
				Boolean nullable = getBooleanValue(atts, name, "nullable");
				Boolean isEncode = getBooleanValue(atts, name, "isEncode");

				attribute = AttributeFactory.create(localName1,
					  	description, type, nullable, isEncode);
				attribute.setDefaultValue(defaultValue);
				attribute.setSpecialProperty(specialProperty);
				// A fresh list for every Attribute, so list items from one attribute never carry
				// over to the next.
				attributeList = AttributeFactory.getEmptyAttributeList();
			} else if ("List".equals(name)) {
				// Starting at "" rather than null tells characters() that the text of this List
				// should be appended.
				listValue="";
			} else if ("InLinkAttribute".equals(name)){
				String localName1 = getNotNullStringValue(atts, name, "name");
				String description = getStringValue(atts, name, "description");
				String interfaceId = getStringValue(atts, name, "interfaceId");
				// linksNumber is required here; a missing value aborts the parse with a
				// SAXException.
				Integer linksNumber = getNotNullIntegerValue(atts, name, "linksNumber");
				String helpMessage = getStringValue(atts, name, "helpMessage");
				Boolean nullable = getBooleanValue(atts, name, "nullable");
				linkAttribute = LinkAttributeFactory.create(localName1, description, interfaceId,
						linksNumber, nullable);
				linkAttribute.setHelpMessage(helpMessage);
			} else if ("OutLinkAttribute".equals(name)){
				String localName1 = getNotNullStringValue(atts, name, "name");
				String description = getStringValue(atts, name, "description");
				String interfaceId = getStringValue(atts, name, "interfaceId");
				// Built exactly like an in-link. Only the end tags differ: an out-link can attach
				// only to a class component, while an in-link can attach to a class component or
				// to an instance device.
				Integer linksNumber = getNotNullIntegerValue(atts, name, "linksNumber");
				String helpMessage = getStringValue(atts, name, "helpMessage");
				Boolean nullable = getBooleanValue(atts, name, "nullable");
				linkAttribute = LinkAttributeFactory.create(localName1, 
						description, interfaceId, linksNumber, nullable);
				linkAttribute.setHelpMessage(helpMessage);
			} else if ("Module".equals(name)){
				String localName1 = getStringValue(atts, name, "localName");
				String description = getStringValue(atts, name, "description");
				Long typeId = getLongValue(atts, name, "typeId");
				Integer version = getIntegerValue(atts, name, "version");
				Integer connectorType = getIntegerValue(atts, name, "connectorType");
				String xmlFileName = getStringValue(atts, name, "xmlFileName");
				
				// Same fallback as for class components, but based on localName: "meter" gives
				// "meter.xml".
				if(xmlFileName == null){
					xmlFileName = FilenameUtils.removeExtension(localName1) + ".xml";
				}
				// A missing connectorType becomes 0 rather than null before it reaches the
				// factory.
				if (connectorType == null) {
					connectorType = 0;
				}
				
				module = ModuleFactory.create(localName1, description, typeId, connectorType, xmlFileName);
				if(version != null){
					module.setVersion(version);
				}
			} else if ("Device".equals(name)){
				Integer frameOffset = getNotNullIntegerValue(atts, name, "frameOffset");
				Integer id = getNotNullIntegerValue(atts, name, "id");
				Integer deviceOffset = getNotNullIntegerValue(atts, name, "deviceOffset");
				Integer size = getNotNullIntegerValue(atts, name, "size");
				String typeId = getStringValue(atts, name, "typeId");
				String description = getStringValue(atts, name, "description");
			
				// The device is created against the currently open module, so a Device element is
				// expected inside a Module.
				device = DeviceFactory.create(module, frameOffset, id, deviceOffset, size, typeId, description);
			} else if ("Project".equals(name)){
				String localName1 = getStringValue(atts, name, "localName");
				String projectFileName =  getStringValue(atts, name, "projectFileName");
				String description =  getStringValue(atts, name, "description");
				// The project gets the configurator opened earlier, so Project must follow the
				// Configurator start tag.
				project = ProjectFactory.create(localName1, projectFileName, configurator);
				project.setDescription(description);
			} else if ("Instance".equals(name)){
				String localName1 = getStringValue(atts, name, "localName");
				String description = getStringValue(atts, name, "description");
				String ip = getStringValue(atts, name, "ip");
				String font = getStringValue(atts, name, "font");
				Integer visualRGB = getIntegerValue(atts, name, "color");
				String comPortName = getStringValue(atts, name, "comPortName");
				Boolean hwService = getBooleanValue(atts, name, "hwService");
				
				Integer logFileSize = getIntegerValue(atts, name, "logFileSize");
				Integer logTotalFileSize = getIntegerValue(atts, name, "logTotalFileSize");
				Integer statusQueryRepeatTime = getIntegerValue(atts, name, "statusQueryRepeatTime");
				
				instance = InstanceFactory.create(project, localName1, 
						description, ip, font, visualRGB);
				if(comPortName != null){
					instance.setComPortName(comPortName);
				}
				
				// getBooleanValue turns an absent hwService into false, so this setter always
				// receives a value.
				instance.setHwService(hwService);
				
				// These log and status settings override the factory's values only when the
				// attributes are present.
				if(logFileSize != null){
					instance.setLogFileSize(logFileSize);  
				}
				if(logTotalFileSize != null){
					instance.setLogTotalFilesSize(logTotalFileSize);
				}
				if(statusQueryRepeatTime != null){
					instance.setStatusQueryRepeatTime(statusQueryRepeatTime);
				}
				
			} else if ("InstanceComponent".equals(name)){
				String localName1 = getStringValue(atts, name, "localName");
				String description = getStringValue(atts, name, "description");
				String classComponentLocalName = getStringValue(atts, name, "classComponentLocalName");
				int componentId = getNotNullIntegerValue(atts, name, "componentId");
				// The class component is looked up among those already added at ClassComponent
				// end, so definitions must come before their use. This local shadows the field,
				// which stays null, so Attribute and InLinkAttribute end tags inside this element
				// skip the class-component branch.
				ClassComponent classComponent = configurator.getClassComponent(
						classComponentLocalName);
				instanceComponent = InstanceComponentFactory.create(instance, 
						localName1, description, classComponent, componentId);
			} else if ("InstanceModule".equals(name)){
				String moduleLocalName = getNotNullStringValue(atts, name, "moduleLocalName");
				String localName1 = getStringValue(atts, name, "localName");
				String description = getStringValue(atts, name, "description");
				String address = getStringValue(atts, name, "address");
				boolean install = getBooleanValue(atts, name, "install");
				boolean inquired = getBooleanValue(atts, name, "inquired");
				// Unlike the Module branch, this stores the looked-up module in the shared module
				// field, and that field is not cleared when InstanceModule ends.
				module = configurator.getModule(moduleLocalName);
				instanceModule = InstanceModuleFactory.create(module, localName1,
						description, address, inquired);
				instanceModule.setInstall(install);
				
			} else if ("InstanceDevice".equals(name)){
				String localName1 = getStringValue(atts, name, "localName");
				String description = getStringValue(atts, name, "description");
				int deviceId = getNotNullIntegerValue(atts, name, "deviceId");
				int componentId = getNotNullIntegerValue(atts, name, "componentId");
				boolean install = getBooleanValue(atts, name, "install");
				
				// The device is found by id in the module of the open InstanceModule. These locals
				// shadow the fields, so the device field is not changed here.
				Module module = instanceModule.getModule();
				Device device = module.getDevice(deviceId);
				instanceDevice = InstanceDeviceFactory.createInstanceDevice(instance, instanceModule, localName1, description, device,
						componentId);
				instanceDevice.setInstall(install);
			} else if ("Property".equals(name)){
				String name1 = getNotNullStringValue(atts, name, "name");
				property = PropertyFactory.create(name1);
				// A fresh list per Property; it is passed to setValue only when the matching
				// attribute has the SortableList type.
				propertyList = PropertyFactory.getEmptyPropertyList();
			} else if ("Interface".equals(name)){
				String name1 = getNotNullStringValue(atts, name, "name");
				Integer color = getNotNullIntegerValue(atts, name, "color");
				// new Color(int) reads red from bits 16-23, green from 8-15 and blue from 0-7,
				// ignoring alpha; 16711680 gives pure red.
				project.addInterface(name1, new Color(color));
			} else if ("VisualTab".equals(name)){
				String localName1 = getStringValue(atts, name, "localName");
				int tabPriority = getNotNullIntegerValue(atts, name, "tabPriority");
				visualTab = VisualTabFactory.create(project, localName1, tabPriority);
			} else if ("VisualComponent".equals(name)){
				int componentId = getNotNullIntegerValue(atts, name, "componentId");
				int xPosition = getNotNullIntegerValue(atts, name, "xPosition");
				int yPosition = getNotNullIntegerValue(atts, name, "yPosition");
				// The component must already be registered with the project under this id, so
				// visual layout has to follow the instances.
				ProjectComponent projectComponent = project.getProjectComponent(componentId);
				visualComponent = VisualComponentFactory.create(visualTab, projectComponent);
				visualComponent.setXPosition(xPosition);
				visualComponent.setYPosition(yPosition);
			} else if ("Link".equals(name)){
				int componentIdOut = getNotNullIntegerValue(atts, name, "outProjectComponentId");
				int componentIdIn = getNotNullIntegerValue(atts, name, "inProjectComponentId");
				String localLinkAttributeName = getNotNullStringValue(atts, name, 
						"outLinkAttributeName");
				String linkAttributeName = getNotNullStringValue(atts, name, 
						"inLinkAttributeName");
				boolean editable = getBooleanValue(atts, name, "editable");
				ProjectComponent projectComponentOut = project.getProjectComponent(componentIdOut);
				ProjectComponent projectComponentIn = project.getProjectComponent(componentIdIn);
				// Both ends must already exist. The link exception is wrapped so that it stops the
				// parse and reaches the caller of getConfigurator.
				try {
					projectComponentOut.createLink(localLinkAttributeName, projectComponentIn, 
							linkAttributeName, editable);
				} catch (NPCLinkException e) {
					throw new SAXException(e);
				}
			} else if("LogDestination".equals(name)) {
				// The vector is created once per Instance, since the Instance end tag resets it to
				// null.
				if(logDestinations == null){
					logDestinations = new Vector<String>();
				}
				logDestination = "";
			} else if("Group".equals(name)) {
				// The list is created at the first Group of a class component and reset to null at
				// that component's end.
				if(groups == null){
					groups = new ArrayList<String>();
				}
				isGroup = true;
				group = "";
			}
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
			if ("ClassComponent".equals(name)){
				// This passes null when the component had no Group elements.
				classComponent.setGroups(groups);
				configurator.addClassComponent(classComponent);
				classComponent = null;
				groups = null;
			} else if ("Attribute".equals(name)){
				attribute.setList(attributeList);
				attributeList = null;
				// The class component is checked first, so an Attribute belongs to it whenever one
				// is open, and to the open device otherwise.
				if(classComponent != null){
					classComponent.addAttribute(attribute);
				} else if(device != null){
					device.addAttribute(attribute);
				}
				attribute = null;
			} else if ("List".equals(name)){
				// The attribute list takes precedence. If neither list is open, the item is
				// dropped. Items are trimmed only here, because characters() appends List text
				// raw.
				if(attributeList != null){
					attributeList.add(listValue.trim());
				} else if (propertyList != null) {
					propertyList.add(listValue.trim());
				}
				listValue = null;
			} else if ("InLinkAttribute".equals(name)){
				if(classComponent != null){
					classComponent.addInLinkAttribute(linkAttribute);
				} else if(instanceDevice != null){
					instanceDevice.addInLinkAttribute(linkAttribute);
				}
				linkAttribute = null;
			} else if ("OutLinkAttribute".equals(name)){
				// An out-link needs an open class component; no other owner is handled.
				classComponent.addOutLinkAttribute(linkAttribute);
				linkAttribute = null;
			} else if ("Module".equals(name)){
				configurator.addModule(module);
				module = null;
			} else if ("Device".equals(name)){
				module.addDevice(device);
				device = null;
			} else if ("Project".equals(name)){
				configurator.setProject(project);
				project = null;
			} else if ("Instance".equals(name)){
				// The destinations are handed over only when at least one LogDestination appeared.
				if(logDestinations != null){
					instance.setLogDestination(logDestinations);
					logDestinations = null;
				}
				project.addInstance(instance);
				instance = null;
			} else if ("InstanceComponent".equals(name)){
				instance.addInstanceComponent(instanceComponent);
				instanceComponent = null;
			} else if ("InstanceModule".equals(name)){
				instance.addInstanceModule(instanceModule);
				instanceModule = null;
			} else if ("InstanceDevice".equals(name)){
				instanceModule.addInstanceDevice(instanceDevice);
				instanceDevice = null;
			} else if ("Property".equals(name)){
				// The attribute's type is found by the property's name on the owner, with
				// instanceComponent checked before instanceDevice.
				Attribute curAttribute = null;
				if(instanceComponent != null){
					curAttribute = instanceComponent.getAttributes().get(property.getName());
				} else if(instanceDevice != null){
					curAttribute = instanceDevice.getAttributes().get(property.getName());
				}
				// With a SortableList attribute the list is used, even an empty one. Otherwise the
				// text is used; whitespace between child tags already made propertyValue "", so a
				// Property holding only List elements still gets "".
				if (curAttribute != null
						&&"org.zalranix.SortableList".equals(curAttribute.getType())) {
					property.setValue(propertyList);
				}
				else if(propertyValue != null){
					// Values of this attribute type are stored packed and are unpacked before
					// being set.
					if(curAttribute != null && "org.zalranix.npc.core.components.property.CodePackImp".equals(curAttribute.getType())){
						propertyValue = CodePackImp.unpackCode(propertyValue);
					}
					property.setValue(propertyValue);
					
				}
				// Both are cleared so the next Property starts without leftover text or items.
				propertyValue = null;
				propertyList = null;
				
				// The property joins the same owner whose attributes were consulted above.
				if(instanceComponent != null){
					instanceComponent.addProperty(property);
				} else if(instanceDevice != null){
					instanceDevice.addProperty(property);
				}				
				property = null;
			} else if ("VisualTab".equals(name)){
				project.addVisualTab(visualTab);
				visualTab = null;
			} else if ("VisualComponent".equals(name)){
				visualTab.addVisualComponent(visualComponent);
				visualComponent = null;
			} else if("LogDestination".equals(name)) {
				// The destination is trimmed here because characters() appends its text untrimmed.
				logDestinations.add(logDestination.trim());
				logDestination = null;
			} else if("Group".equals(name)) {
				// The group name is trimmed and isGroup is cleared, so later text in the class
				// component is not treated as group text.
				groups.add(group.trim());
				group = null;
				isGroup = false;
			}
		}

		/**
		 * SAX may hand an element's text over in several chunks, for example at an escaped "&". Each
		 * chunk of a Property is trimmed and appended, so whitespace at chunk borders is lost; a
		 * List, LogDestination or Group is trimmed only when it ends.
		 */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if(property != null){
				// Inside a Property, an open List takes the text untrimmed; otherwise the text
				// builds propertyValue.
				if(listValue != null){
					listValue = listValue.concat(new String(ch, start, length));
				} else if(propertyValue != null){
					propertyValue = propertyValue.concat(new String(ch, start, length).trim());
				} else {
					propertyValue = new String(ch, start, length).trim();
				}
			} else if (logDestination != null){
				logDestination = logDestination.concat(new String(ch, start, length));
			} else if (attributeList != null) {
				// Text directly inside an Attribute but outside any List starts listValue only
				// when it is not blank. This drops indentation whitespace between List elements.
				if (listValue != null) {
					listValue = listValue.concat(new String(ch, start, length));
				} else {
					listValue = new String(ch, start, length).trim();
					if (listValue.isEmpty()) {
						listValue = null;
					}
				}
			} else if(groups != null && isGroup){
				group = group.concat(new String(ch, start, length));
			}
		}
		
		/**
		 * Looks the attribute up by qualified name and returns null when it is absent.
		 */
		private String getStringValue(Attributes atts, String tagName, 
				String fieldName) {
			return atts.getValue(fieldName);
		}
		
		private String getNotNullStringValue(Attributes atts, String tagName,
				String fieldName) throws SAXException {
			String value = getStringValue(atts, tagName, fieldName);
			checkForNull(tagName, fieldName, value);
			return value;
		}
		
		/**
		 * An absent attribute gives null; text that is not a long, such as "x", gives a
		 * SAXException naming the field and tag.
		 */
		private Long getLongValue(Attributes atts, String tagName, String fieldName)
				throws SAXException {
			String stringValue = atts.getValue(fieldName);
			if(stringValue == null){
				return null;
			} else {
				try {
					return Long.parseLong(stringValue);
				} catch(NumberFormatException e){
					throw new SAXException("Field " + fieldName + " in tag " 
							+ tagName + " must have Long value");
				}
			}
		}
		
		private Integer getIntegerValue(Attributes atts, String tagName, String fieldName)
				throws SAXException {
			String stringValue = atts.getValue(fieldName);
			if(stringValue == null){
				return null;
			} else {
				return getInteger(tagName, fieldName, stringValue);
			}
		}
		
		/**
		 * An absent attribute fails with the "is null" message before any parsing is attempted.
		 */
		private Integer getNotNullIntegerValue(Attributes atts, String tagName,
				String fieldName) throws SAXException {
			String stringValue = atts.getValue(fieldName);
			checkForNull(tagName, fieldName, stringValue);			
			return getInteger(tagName, fieldName, stringValue);
		}
		
		/**
		 * Boolean.valueOf gives true only for "true" in any case, so absent, "yes" or "1" all give
		 * false. The result is never null, so callers that unbox it to boolean never meet null.
		 */
		private Boolean getBooleanValue(Attributes atts, String tagName,
				String fieldName) throws SAXException {
			String stringValue = atts.getValue(fieldName);
			Boolean value = Boolean.valueOf(stringValue);
			return value;
		}
		
		/**
		 * The text is parsed as a signed decimal with no trimming, so " 12" or "0x10" both end in
		 * a SAXException.
		 */
		private Integer getInteger(String tagName, String fieldName, 
				String stringValue) throws SAXException {
			try{
				Integer integer = new Integer(stringValue);
				return integer;
			} catch(NumberFormatException e){
				throw new SAXException("Field " + fieldName + " in tag " 
						+ tagName + " must have Integer value");
			}
		}
		
		/**
		 * Shared by the not-null getters, so every missing required attribute reports its tag and
		 * field name the same way.
		 */
		private void checkForNull(String tagName, String fieldName, 
				String stringValue) throws SAXException{
			if(stringValue == null){
				throw new SAXException("Field " + fieldName + " in tag " 
						+ tagName + " is null");
			}
		}

	}
	
	/**
	 * Built once in the constructor and reused by every getConfigurator call on this loader.
	 */
	private SAXParser parser;
	/**
	 * Written by the handler at each VisualComponent start and cleared at its end. It lives on the
	 * loader, not the handler, so it is shared by every parse this loader runs.
	 */
	public VisualComponent visualComponent;
	
	private boolean makeNewDeattachedConfigurator;
	
	public ConfiguratorLoaderImpl() throws ParserConfigurationException, SAXException{
		this(false);
	}
	
	/**
	 * The flag is stored before the parser is built and is read by every handler at each
	 * Configurator start tag.
	 */
	public ConfiguratorLoaderImpl(boolean makeNewDeattachedConfigruator) 
			throws ParserConfigurationException, SAXException{
		
		makeNewDeattachedConfigurator = makeNewDeattachedConfigruator;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities or external DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The features are set on the factory before newSAXParser, so the created parser carries
		// them; an implementation that rejects a feature makes this constructor throw.
		parser = factory.newSAXParser();

	}

	@Override
	public Configurator getConfigurator(InputSource configuratoSource)
			throws SAXException, IOException {
		// A new handler per call keeps one document's state from leaking into the next. Any
		// SAXException raised inside the handler, or an I/O failure, ends the parse and reaches
		// the caller.
		ConfiguratorLoaderHandler configuratorLoaderHandler = 
				new ConfiguratorLoaderHandler();
		parser.parse(configuratoSource, configuratorLoaderHandler);
		return configuratorLoaderHandler.getConfigurator();
	}
}
