/*
 * Finds bank box components in a project and reads or writes the cell number stored for each slot
 * of a box. findComponents gathers instance components by exact class name, from one instance or
 * from every instance of a project. getBoxes follows a component's outgoing links to the box
 * components they reach. getBoxSize and getBoxType map a box's class name to its slot count and
 * type code. getCellNum and setCellNum address a slot through a property whose name is built from
 * its position, and getCellNum creates that property when it is missing.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import java.util.ArrayList;
import java.util.Collection;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;

public class Engine {

	public static final String BOX_02_CLASS_NAME = "org.zalranix.npc.components.bank.box.Box02";
	public static final String BOX_04_CLASS_NAME = "org.zalranix.npc.components.bank.box.Box04";
	public static final String BOX_06_CLASS_NAME = "org.zalranix.npc.components.bank.box.Box06";
	public static final String BOX_08_CLASS_NAME = "org.zalranix.npc.components.bank.box.Box08";
	public static final String BOX_12_CLASS_NAME = "org.zalranix.npc.components.bank.box.Box12";

	public static final String BOX_02 = "BOX_02";
	public static final String BOX_04 = "BOX_04";
	public static final String BOX_06 = "BOX_06";
	public static final String BOX_08 = "BOX_08";
	public static final String BOX_12 = "BOX_12";
	
	public static Collection<ProjectComponent> findComponents(Instance instance, String componentClassName)
	{
		Collection<ProjectComponent> depositories = new ArrayList<ProjectComponent>();
		for(InstanceComponent instanceComponent : instance.getInstanceComponents().values())
		{
			String className = instanceComponent.getClassName();
			// Calling equals on the requested name means a component with a null class name never
			// matches, but the requested name itself must not be null.
			if(componentClassName.equals(className))
				depositories.add(instanceComponent);
		}
		return depositories;
	}

	public static Collection<ProjectComponent> findComponents(Project project, String componentClassName)
	{
		Collection<ProjectComponent> depositories = new ArrayList<ProjectComponent>();
		for(Instance instance : project.getInstances())
			depositories.addAll(findComponents(instance, componentClassName));
		return depositories;
	}

	public static Collection<ProjectComponent> getBoxes(ProjectComponent depositary)
	{
		Collection<ProjectComponent> boxes = new ArrayList<ProjectComponent>();
		for(Link outLink : depositary.getOutLinks())
		{
			ProjectComponent inProjectComponent = outLink.getInProjectComponent();
			// Only link targets whose class is one of the five box classes are kept; any other
			// linked component is skipped.
			if(BOX_02_CLASS_NAME.equals(inProjectComponent.getClassName())
			|| BOX_04_CLASS_NAME.equals(inProjectComponent.getClassName())
			|| BOX_06_CLASS_NAME.equals(inProjectComponent.getClassName())
			|| BOX_08_CLASS_NAME.equals(inProjectComponent.getClassName())
			|| BOX_12_CLASS_NAME.equals(inProjectComponent.getClassName()))
			boxes.add(inProjectComponent);
		}
		return boxes;
	}

	/**
	 * Unknown box classes throw instead of returning a default size, so callers can rely on one of
	 * the five counts.
	 */
	public static int getBoxSize(ProjectComponent box)
	{
		if(box.getClassName().equals(BOX_02_CLASS_NAME))
			return 2;
		
		if(box.getClassName().equals(BOX_04_CLASS_NAME))
			return 4;

		if(box.getClassName().equals(BOX_06_CLASS_NAME))
			return 6;
		
		if(box.getClassName().equals(BOX_08_CLASS_NAME))
			return 8;

		if(box.getClassName().equals(BOX_12_CLASS_NAME))
			return 12;
		
		throw new IllegalArgumentException("Неизвестный тип шкафа: " + box.getClassName());
	}

	public static String getBoxType(ProjectComponent box)
	{
		if(box.getClassName().equals(BOX_02_CLASS_NAME))
			return BOX_02;
		
		if(box.getClassName().equals(BOX_04_CLASS_NAME))
			return BOX_04;

		if(box.getClassName().equals(BOX_06_CLASS_NAME))
			return BOX_06;
		
		if(box.getClassName().equals(BOX_08_CLASS_NAME))
			return BOX_08;

		if(box.getClassName().equals(BOX_12_CLASS_NAME))
			return BOX_12;
		
		throw new IllegalArgumentException("Неизвестный тип шкафа: " + box.getClassName());
	}
	
	public static Integer getCellNum(ProjectComponent box, int pos)
	{
		String propertyName = "CellNum";

		// Positions below 10 get a leading zero so the name matches two-digit property keys: pos 3
		// gives "CellNum03", and pos 12 gives "CellNum12".
		if(pos < 10)
			propertyName += "0";
		propertyName += pos;
		Property property = box.getProperties().get(propertyName);
		// A missing property is created from the box attribute's default value, or 0 if that is
		// null. It is added to the box so later reads and setCellNum find it.
		if(property == null)
		{
			Attribute attribute = box.getAttributes().get(propertyName);
			property = PropertyFactory.create(propertyName);
			Object defaultValue = attribute.getDefaultValue();
			if(defaultValue == null)
				defaultValue = 0;
			property.setValue(defaultValue);
			box.addProperty(property);
		}
		// The value is parsed from its string form, so whatever is stored must print as an
		// integer.
		return new Integer(property.getValue().toString());

	}

	/**
	 * Updates an existing property and creates none, so for a position not yet stored, getCellNum
	 * is called first to create it.
	 */
	public static void setCellNum(ProjectComponent box, int pos, Integer num)
	{
		String propertyName = "CellNum";

		if(pos < 10)
			propertyName += "0";
		propertyName += pos;
		Property property = box.getProperties().get(propertyName);
		property.setValue(num);
	}

}
