package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.dialog.listorder.ListOrderDialog;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;

/**
 * Панель для упорядочивания входных или выходных линков
 */
public class LinkOrderPropertyTableCellEditor extends
		AbstractComplexPropertyTableCellEditor {

	private static final long serialVersionUID = 5738575598377364589L;

	private final ProjectComponent projectComponent;
	private final Attribute attribute;

	public LinkOrderPropertyTableCellEditor(ProjectComponent projectComponent,
			Attribute attribute) {
		this.projectComponent = projectComponent;
		this.attribute = attribute;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object openEditorDialog(Object initialValue, Window windowAncestor)
	{
		List<String> stringData = new ArrayList<String>();
		// Any other value type starts from an empty list.
		if (initialValue != null && initialValue instanceof List)
		{
			// The incoming list itself is changed below, not a copy.
			stringData = (List<String>) initialValue;
		}

		// The attribute's special property is the attribute name that links are matched against; a
		// null name here throws on the equals calls.
		String linkName = attribute.getSpecialProperty();

		//список компонентов, с которыми связан данный компонент
		List<String> linkedComponents = new ArrayList<String>();
		//разбираем исходящие линки
		Collection<Link> outLinks = projectComponent.getOutLinks();
		//только те линки что используемся в данном атрибуте
		for(Link l : outLinks)
		{
			if(linkName.equals(l.getOutLinkAttribute().getName()))
			{
				String linkedComponentName = l.getInProjectComponent().getFullName();
				linkedComponents.add(linkedComponentName); //для последующей пересборки списка
				// New linked components are appended after the saved order, so existing positions
				// are kept.
				if(!stringData.contains(linkedComponentName))
				{
					stringData.add(linkedComponentName);
				}
			}
		}

		//разбираем входящие линки
		Collection<Link> inLinks = projectComponent.getInLinks();
		//только те линки что используемся в данном атрибуте
		for(Link l : inLinks)
		{
			if(linkName.equals(l.getInLinkAttribute().getName()))
			{
				String linkedComponentName = l.getOutProjectComponent().getFullName();
				linkedComponents.add(linkedComponentName); //для последующей пересборки списка
				if(!stringData.contains(linkedComponentName))
				{
					stringData.add(linkedComponentName);
				}
			}
		}

		//пересобираем список ставленных компонентов исходя из присутсвующих линков
		stringData.retainAll(linkedComponents);

		//допустимый только формат List<String>
		@SuppressWarnings("rawtypes")
		List result = ListOrderDialog.showDialog(windowAncestor,
				"Расстановка компонентов", stringData);
		// A null result from the dialog means cancel, and the initial value is returned unchanged.
		return (result != null) ? result : initialValue;
	}
}
