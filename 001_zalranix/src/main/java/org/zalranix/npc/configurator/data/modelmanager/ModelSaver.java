/*
 * Defines the fragment producer that ConfiguratorSaverImpl drives. Each element of the
 * configurator model has a start method that takes its field values and a parameterless stop
 * method, and both return text. Callers emit start, then any nested elements, then the matching
 * stop, so an implementation can open an element in start and close it in stop. Callers use this
 * nesting: configurator holds class components (with in-link, out-link and plain attributes), then
 * modules (with devices holding attributes and spec attributes), then the project. The project
 * holds instances, visual tabs, interfaces and one links block.
 */
package org.zalranix.npc.configurator.data.modelmanager;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public interface ModelSaver extends ConfiguratorModelDescription{

	/*********
	 *  CLASS COMPONENT
	 */
	public String startClassComponent( String localName,
									   String description, 
									   String className,
									   Boolean isService,
									   List<String> groups,
									   String helpMessage, 
									   String imageFileName,
									   String jarFileName,
									   String xmlFileName,
									   Integer version);
	
	public String stopClassComponent();
	
	/*****************
	 *  CLASS COMPONENT INPUT LINK
	 */
	public String startInLinkAttribute( String name, String description, String helpMessage, int linksNumber, String interfaceId, boolean nullable);
	
	public String stopInLinkAttribute();
	
	/**
	 * toXML opens this once before all class components and modules; stopConfigurator closes it
	 * after the optional project.
	 */
	public String startConfigurator();
	
	public String stopConfigurator();
	
	/*****************
	 * LINK OUTPUT TAG
	 */
	public String startOutLinkAttribute( String name, String description, String helpMessage, int linksNumber, String interfaceId, boolean nullable);
	
	public String stopOutLinkAttribute();
	
	/*******
	 *  ATTRIBUTE
	 */
	public String startAttribute( String name, String description, Object defaultValue, String type, Collection<String> list,
			boolean nullable, boolean isEncode, String specialProperty);
	
	public String stopAttribute();
	
	/**************
	 * MODULE
	 */
	public String startModule(String localName, String description,
			Long typeId, Integer connectorType, Integer version,
			String xmlFileName);
	
	public String stopModule();
	
	public String stopDevice();
	
	/**
	 * Called for each device between startModule and stopModule. The id, size and both offsets are
	 * the device's own int values.
	 */
	public String startDevice(String description, int id, int size, int deviceOffset, int frameOffset, String typeName);
	
	public String stopSpecAttribute();
	
	/**
	 * Spec attributes receive no encode flag or special property, unlike startAttribute.
	 */
	public String startSpecAttribute(String name, String description,
			Object defaultValue, String type, Collection<String> list,
			boolean nullable);
	
	/*****
	 *  PROJECT
	 */
	public String startProject(String localName,
							   String description,
							   String projectFileName);
	
	public String stopProject();
	
	/**************************
	 *  INSTANCE
	 */
	public String startInstance(String comPortName,
								String description,
								String ip,
								String font,
								Integer visualRGB, 
								String localName,
								Integer logFileSize,
								Integer logTotalFilesSize,
								long statusQueryRepeatTime,
								boolean hwService,
								Vector<String> logDestinations);
	
	/**
	 * Closes an instance after all of its instance components and instance modules.
	 */
	public String stopInstance();
	
	/******************
	 *  INSTANCE COMPONENT
	 */
	public String stopInstanceComponent();
	
	/**
	 * The component names its class by the class component's local name. Its componentId is the id
	 * that startVisualComponent and startLink later use to refer back to it.
	 */
	public String startInstanceComponent(String classComponentLocalName,
			String description, String localName, Integer componentId);
	
	/**
	 * The value arrives already packed by CodePackImp when the attribute type calls for it. The
	 * type is the attribute's type name, or java.lang.String when no attribute matches.
	 */
	public String startProperty(String name, Object value, String type);
	
	public String stopProperty();
	
	/****************
	 *  INTERFACE 
	 */
	public String startInterface(String interfaceName, Color interfaceColor);
	
	public String stopInterface();
	
	/****************
	 *  INSTANCE MODULE
	 */
	public String startInstanceModule(String description,
			String localName, Long moduleTypeId,
			String moduleLocalName, String address,
			boolean install, boolean inquired);
	
	public String stopInstanceModule();
	
	/*****************
	 *  INSTANCE DEVICE
	 */
	public String stopInstanceDevice();
	
	/**
	 * The deviceId is the id of the module device this instance device is built from.
	 */
	public String startInstanceDevice(String description,
			int deviceId, String localName,
			Integer componentId, boolean install);
	
	public String startVisualTab(String localName, int tabPriority);
	
	public String stopVisualTab();
	
	/**
	 * The componentId matches the id given to startInstanceComponent for the shown component.
	 */
	public String startVisualComponent(int xPosition, int yPosition, int componentId);
	
	public String stopVisualComponent();
	
	/**
	 * Called once per project, after instances, tabs and interfaces, even when there are no links.
	 */
	public String startLinks();
	
	public String stopLinks();
	
	/**
	 * Each end is given as a component id plus a link attribute name. stopLink follows every call
	 * directly, with nothing nested between them.
	 */
	public String startLink(int inProjectComponentId,
			int outProjectComponentId, String inLinkAttributeName,
			String outLinkAttributeName, boolean editable);
	
	public String stopLink();
	
}
