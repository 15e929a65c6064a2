/*
 * Prints a receipt when a control signal arrives. The map most recently received by onMap fills
 * the '#'-delimited placeholders of the template, and the resulting text is sent over serial port
 * COM1. The outcome is then reported as a boolean error to every linked listener and effector. The
 * shared error field carries the result from convertString and printToPrinter to those
 * notifications, so a control signal that comes before any map is reported as an error and prints
 * nothing.
 */
package org.zalranix.npc.components.printer;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;

/**
 * In component
 * 		InControl
 * 		InMap
 * Out component Error
 * 		OutError
 */
public class NPCPrinter extends NPCPrinterHelper
{

	public NPCPrinter() {
	}

	
	/**
	 * Печатать на принтере
	 */
	public void onSensor(String linkName, Boolean status) {
		log(null, LogType.DEBUG, linkName+" status="+status, null, null, null);
		// Only the control link triggers printing; any other link name is logged and ignored.
		if(LINK_IN_CONTROL.equals(linkName))
		{
			// Reset at the start of each request so that an earlier failure does not block this
			// one.
			error = false;
			toPrint = convertString();
			if(!error)
			{
				printToPrinter(toPrint);
			}
			// Every linked listener gets the error state after each print request, false as well
			// as true.
			for(String linkName0 : sensorListenersError.keySet())
			{
				for(SensorListener sl : sensorListenersError.get(linkName0))
				{
					sl.onSensor(linkName0, error);
				}
			}
	        // Effectors are keyed by instance, so each one receives its single registered link
	        // name.
	        Set set = effectorsError.entrySet();
	        Iterator i = set.iterator();
	        while(i.hasNext()) 
	        {
	            Map.Entry me = (Map.Entry)i.next();
	            Effector effector = (Effector)me.getKey();
	            String linkName0 = (String)me.getValue();
	            effector.setEffectorStatus(linkName0, error);
	        }
		}
	}
	/**
	 * Печатать на принтере
	 */
	private void printToPrinter(String str) {
		try {
			// The port is opened and closed on every print, so nothing is held between requests;
			// open waits up to 5000 ms for the port.
			CommPortIdentifier serialPortId = CommPortIdentifier.getPortIdentifier("COM1");
			SerialPort serialPort = (SerialPort) serialPortId.open("Printer PPU-231", 5000);

			serialPort.notifyOnDataAvailable(true);

			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);

			OutputStream os = serialPort.getOutputStream();

			// These three bytes are written after the text as a fixed trailer.
			byte [] ax = new byte[3];
			ax[0] = 0x0a;
			ax[1] = 0x1b;
			ax[2] = 0x69;
			try {
				// cp866 sends Cyrillic text as one byte per character. Write failures are
				// printed and set error.
				os.write(str.getBytes("cp866"));
				os.write(ax);
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				this.error = true;
			}
			// Reached even when the write fails, because that failure is caught inside.
			os.close();
			serialPort.close();
		} catch (NoSuchPortException e) {
			e.printStackTrace();
			this.error = true;
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
			this.error = true;
		} catch (PortInUseException e) {
			e.printStackTrace();
			this.error = true;
		} catch (IOException e) {
			e.printStackTrace();
			this.error = true;
		}
	}

	private String convertString()
	{
		if(map!=null)
		{
			String result = "";
			// Even-indexed pieces are literal text and odd-indexed pieces are map keys, e.g.
			// "A#X#B" splits into ["A","X","B"] and becomes "A" + map.get("X") + "B".
			String[] keys = this.template.split("#");
			for(Integer i=0;i<keys.length;i++)
			{
				if(i%2==0)
				{
					result+=keys[i];
				}
				else
				{
					// A key missing from the map appends the text "null", and the print still goes
					// ahead.
					result+=map.get(keys[i]);
				}
			}
			return result;
		}
		else
		{
			// With no map, nothing is sent, and the listeners receive error = true.
			this.error = true;
		}
		return "";
	}

	public void onMap(String linkName, Map<String, String> value)
	{
		// The reference is stored as is and is used by every later print until another map
		// arrives.
		this.map = value;
	}

	
	
}
