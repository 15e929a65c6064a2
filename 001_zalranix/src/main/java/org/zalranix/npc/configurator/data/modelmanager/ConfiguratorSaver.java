/*
 * Declares the operations that turn a configurator and its project into text. toXML returns a
 * whole String, while every other method returns a StringBuffer for a single kind of model object
 * or collection. That lets an implementation build its output by appending these pieces together.
 */
package org.zalranix.npc.configurator.data.modelmanager;

import java.awt.Color;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;

public interface ConfiguratorSaver {
	/**
	 * Takes both the configurator and the project, and alone among these methods returns a
	 * finished String rather than a StringBuffer.
	 */
	String toXML(Configurator configurator,Project project);

	/**
	 * Link attributes arrive as maps keyed by String, and the in and out sides are handled by
	 * separate methods.
	 */
	StringBuffer saveInLinkAttribute(Map<String, LinkAttribute> inLinkAttributes);

	StringBuffer saveOutLinkAttribute(Map<String, LinkAttribute> outLinkAttributes);

	StringBuffer saveAttributes(Map<String, Attribute> atts);

	/**
	 * Takes the same map type as saveAttributes but is declared separately for special attributes.
	 */
	StringBuffer saveSpecAttribute(Map<String, Attribute> atts);

	StringBuffer saveInterface(String name, Color color);

	/**
	 * Unlike the other methods, this one is given an install flag and an indent string by its
	 * caller.
	 */
	StringBuffer saveProperty(Property instanceProperty, boolean install, String indent);

	StringBuffer saveInstanceComponent(InstanceComponent instanceComponent);

	StringBuffer saveInstanceDevice(InstanceDevice instanceDevice);

	StringBuffer saveInstanceModule(InstanceModule instanceModule);

	StringBuffer saveInstance(Instance instance);

	StringBuffer saveVisualComponent(VisualComponent visualComponent);

	StringBuffer saveVisualTab(VisualTab next);

	StringBuffer saveLinks(Vector<Link> links);

	StringBuffer saveProject(Project project);
}
