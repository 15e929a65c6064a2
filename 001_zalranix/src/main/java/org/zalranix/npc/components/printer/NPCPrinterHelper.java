/*
 * Holds the printer component's state and output wiring: the receipt template with #KEY#
 * placeholders, the last received map, the error flag, and the registries of error listeners and
 * effectors. The two link methods fill those registries, which NPCPrinter walks after each print
 * to report the error value.
 */
package org.zalranix.npc.components.printer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.MapListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCPrinterHelper extends NPCAbstractComponent implements  SensorListener, MapListener
{
	public static final String LINK_IN_CONTROL = "InControl";
	public static final String LINK_IN_MAP = "InMap";
	public static final String LINK_OUT_ERROR = "OutError";
	
	public NPCPrinterHelper() {
      // Default template: each name between a pair of '#' characters is replaced from the map at
      // print time, and the rest is printed literally.
      this.template = "                   БАНК МОДУЛЬ\n\n"+
        "ДАТА: #DATE#\n"+
        "ВРЕМЯ: #TIME#\n"+
        "ПУНКТ ПРИЁМА №: DEP-472\n\n"+
        "КАРТА КЛИЕНТА №: #SCARD.OBJID#\n"+
        "БЫЛА ПРОИЗВЕДЕНА СДАЧА КОНТЕЙНЕРА\n"+
        "КОНТЕЙНЕР №: #CONTAINER.OBJID#\n"+
        "ОПЕРАЦИЯ №: #OPERATION.NUMBER#\n\n"+
        "   БЛАГОДАРИМ ЗА ИСПОЛЬЗОВАНИЕ АВТОМАТИЧЕСКОГО\n"+
        "                 ПУНКТА ПРИЕМА !\n\n";
	}
	protected String template;
	protected String toPrint = "";
	/**
	 * Set by convertString or printToPrinter; NPCPrinter clears it at the start of each control
	 * signal.
	 */
	protected Boolean error = false;
	protected Map<String, String> map = null;
	
	protected Map<String,List<SensorListener>> sensorListenersError = new HashMap<String,List<SensorListener>>();
	/**
	 * Listeners are grouped by link name, so a listener registered twice is notified twice.
	 */
	public void linkOutError(SensorListener sensorListener, String linkName)
	{
		List<SensorListener> slList = sensorListenersError.get(linkName);
		if(slList==null)
		{
			slList = new ArrayList<SensorListener>();
		}
		slList.add(sensorListener);
		sensorListenersError.put(linkName, slList);
	}
	protected Map<Effector,String> effectorsError = new HashMap<Effector,String>();
	/**
	 * A second call with the same effector replaces its link name instead of adding another.
	 */
	public void linkOutErrorE(Effector effector, String linkName)
	{
		effectorsError.put(effector, linkName);
	}
	
	
	public String getTemplate() {
		return template;
	}
	/**
	 * '#' marks must stay paired, because every odd-numbered piece between them is looked up as a
	 * map key.
	 */
	public void setTemplate(String template) {
		this.template = template;
	}
}
