package org.zalranix.npc.components.textchanger;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * <p>This component allows to send text information to other component: that implements StringValue methods.</p>
 * <table cellpadding="0" border="1" style="border-collapse: collapse;">
 * 	<thead>
 * 		<tr><th colspan="2" style="text-align: center;" >NPCTextChanger</th></tr>
 * 		<tr><th>Setters</th><th>Getters</th></tr>
 *	</thead>
 * 	<tr><td  align="center">InFireTextChange -> Void()</td><td  align="center">OutSetText(String) -> [StringValue]</td></tr>
 *  <tr><td colspan="2" style="text-align: center;">&nbsp</td></tr>
 *  <tr><th colspan="2" style="text-align: center;" >Properties</th></tr>
 * 	<tr><th>Property Name</th><th>Property Type</th></tr>
 *  <tr><td  align="center">TextOn</td><td  align="center">String</td></tr>
 *  <tr><td  align="center">TextOff</td><td  align="center">String</td></tr>
 * </table>
 */ 
public abstract class NPCTextChangerHelper extends NPCAbstractComponent implements SensorListener {

	public static final String LINK_IN_FIRE_TEXT_CHANGE = "InFireTextChange";
	
	/**
	 * Both texts start as empty strings until their setters are called.
	 */
	private static final String PROPERTY_TEXT_ON = "";
	private static final String PROPERTY_TEXT_OFF = "";
	
	private String textOn;
	private String textOff;
	
	private Map<StringValue, String> textComponents;
	
	private NPCLogger logger;
	
	public NPCTextChangerHelper(){
		super();
		textOn = PROPERTY_TEXT_ON;
		textOff = PROPERTY_TEXT_OFF;
		// Keyed by target component, so each target holds one inbound link name.
		textComponents = new HashMap<StringValue, String>();
	}
	
	public NPCLogger getLogger() {
		// The logger is resolved lazily on first use and cached afterwards.
		if(logger == null){
			NPCInstance instance = getInstance();
			if(instance == null){
				// Throws before the component is attached to an instance, since the logger comes
				// from that instance.
				throw new IllegalArgumentException("Instance is null.");
			}
			NPCComponentName compName = getComponentName();
			logger = instance.getLogger(compName);
		}
		return logger;
	}

	
	public String getTextOn() {
		return textOn;
	}

	public void setTextOn(String textOn) {
		this.textOn = textOn;
	}

	public String getTextOff() {
		return textOff;
	}

	public void setTextOff(String textOff) {
		this.textOff = textOff;
	}

	
	/**
	 * Returns the live map, so changes made by callers alter who receives the text.
	 */
	public Map<StringValue, String> getTextComponents() {
		return textComponents;
	}

	/**
	 *<p>Registers a component that receives the text on the given inbound link.</p>
	 * 
	 * @param textComponent
	 * @param inPort
	 */
	public void linkOutSetText(StringValue textComponent, String inPort){
		// Registering the same component again replaces its earlier link name instead of adding a
		// second target.
		textComponents.put(textComponent, inPort);
	}

	
	protected abstract void fireTextChange(String linkPort, Boolean currentValue);
	public void onSensor(String linkPortIn, Boolean currentValue) {
		// Sensor events on any other link are ignored.
		if(LINK_IN_FIRE_TEXT_CHANGE.equals(linkPortIn)){
			fireTextChange(linkPortIn, currentValue);
		}
	}
	
	
	
}
