/*
 * A PropertyPanel that shows no controls and whose update and save methods do nothing;
 * PropertyPanelFactory returns it for any device it does not recognise.
 */
package org.zalranix.npc.configurator.gui.hrdwrdevproppanel;

public class DummyPropPanel extends PropertyPanel
{

	private static final long	serialVersionUID	= 6094445888507337339L;

	@Override
	public void updatePropertiesFromGrafics() {
		
	}

	@Override
	public void updateGraficComponent(String key, Object value) {
		
	}

	@Override
	public void save() {	}
}
