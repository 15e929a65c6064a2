/*
 * Builds a tab's content as a Swing panel and supplies the tab's settings through the
 * NPCFaceTabHelper hooks. init creates the panel and loads the icon. start then fills the panel
 * with the component of each child recorded by linkOutGetComponent. So init must run before start,
 * and children must be linked before start.
 */
package org.zalranix.npc.faces;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.helper.NPCFaceTabHelper;

public class NPCFaceTab extends NPCFaceTabHelper {

	private static final long serialVersionUID = 1167953903600024322L;

	private JPanel tabComponent;

	private Icon tabIcon;
	
	public NPCFaceTab() {
		super();
	}
	
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// A null layout means no layout manager places the children, so each child keeps the
		// bounds it already has.
		tabComponent = new JPanel(null);
		tabComponent.setOpaque(true);
		if (contentBackground != null) {
			tabComponent.setBackground(contentBackground);;
		}
		// getIcon returns the resolved resource path rather than the raw setting; the loaded icon
		// is cached here for getTabIcon.
		tabIcon = UI.loadIcon(getIcon());
		
		super.init();
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {

		// tabChildren is a HashMap, so children are added in no defined order.
		for (Map.Entry<NPCFaceComponent, String> tabChild : tabChildren.entrySet())
		{
			String inLinkName = tabChild.getValue();
			Component component = tabChild.getKey().getComponent(inLinkName);
			tabComponent.add(component);
		}
		
		tabComponent.revalidate();

		super.start();
	}
	
	@Override
	protected Color getTabBackground() {
		return background;
	}

	@Override
	protected Component getTabComponent() {
		return tabComponent;
	}

	@Override
	protected Icon getTabIcon() {
		return tabIcon;
	}

	@Override
	protected int getTabIndex() {
		return index;
	}

	@Override
	protected Color getTabSelectedBackground() {
		return selectedBackground;
	}

	@Override
	protected String getTabTitle() {
		return title;
	}

	@Override
	protected String getTabToolTipText() {
		return toolTipText;
	}

}
