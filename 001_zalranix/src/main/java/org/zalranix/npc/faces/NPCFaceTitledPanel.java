/*
 * Builds a Swing panel with absolute positioning, an optional two-pixel line border titled with
 * the panel text, and an optional opaque background, all from properties held by the helper
 * superclass. init creates and places the panel, start fills it with the component each linked
 * component returns for its link name, and stop empties it. start and stop use the panel that init
 * creates. getComponent hands out that panel for any link name.
 */
package org.zalranix.npc.faces;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.helper.NPCFaceTitledPanelHelper;

/**
 * Panel of NPC elements with an optional titled border.
 *
 */
public class NPCFaceTitledPanel extends NPCFaceTitledPanelHelper {
	private static final long serialVersionUID = 7605809189906583433L;
	/**
	 * Panel used inside component.
	 */
	protected JPanel gui;
	
	public NPCFaceTitledPanel() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// With a null layout manager, each added component keeps its own bounds. The second
		// argument turns on double buffering.
		gui = new JPanel(null,true);
		
		if(getPaintBorder()) {
			// The border colour is an RGB int that defaults to black, and the title is drawn in
			// the same colour.
			Color color = new Color(getBorderColor());
			
			Border border = BorderFactory.createLineBorder(color, 2);
			TitledBorder tb = new TitledBorder(border,getText());
			tb.setTitleColor(color);
			gui.setBorder(tb);
		}
		
		Integer backgroundColor = getBackgroundColor();
		// A null colour, which is the default, leaves the panel transparent so its parent shows
		// through.
		if(backgroundColor!=null) {
			gui.setBackground(new Color(backgroundColor));
			gui.setOpaque(true);
		} else {
			gui.setOpaque(false);
		}
		
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
		
		super.init();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		Map<NPCFaceComponent, String> panelComponents = getPanelComponents();
		Set<Entry<NPCFaceComponent, String>> entrySet = panelComponents.entrySet();
		// The entries come from a HashMap in no fixed order, and the order they are added decides
		// which overlapping child paints on top.
		for (Entry<NPCFaceComponent, String> entry : entrySet) {
			NPCFaceComponent component = entry.getKey();
			String inGUILink = entry.getValue();
			Component value = component.getComponent(inGUILink);
			gui.add(value);
		}
		
		gui.revalidate();
		
		super.start();
	}
	
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
	ServiceStatusChangeException {
		// Empties the panel so that a later start rebuilds it from the current links.
		gui.removeAll();
		gui.revalidate();
		
		super.stop();
	}
	
	/**
	 * Returns the panel, whatever the link name.
	 */
	public Component getComponent(String linkName) {
		return gui;
	}

}
