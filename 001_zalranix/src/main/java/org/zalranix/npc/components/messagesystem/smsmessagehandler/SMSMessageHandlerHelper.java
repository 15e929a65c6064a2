/*
 * Holds the serial-port settings and the listener list for the SMS handler, filled in through
 * setters before the handler's init reads them.
 */
package org.zalranix.npc.components.messagesystem.smsmessagehandler;

import java.util.ArrayList;
import java.util.Collection;

import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.interfaces.MessageListenerIF;

public abstract class SMSMessageHandlerHelper extends NPCAbstractComponent {

	/**
	 * Created once in the constructor and passed by reference to the polling thread, so listeners
	 * added later reach it too.
	 */
	protected Collection<MessageListenerIF> listeners;

	protected String Com;
	/**
	 * Passed unchanged to SerialPort.setSerialPortParams and setFlowControlMode, so they take that
	 * library's constants; all stay null until set.
	 */
	protected Integer speed, dataBits, stopBits, parity, flowControl;

	protected SMSMessageHandlerHelper() {
		super();
		listeners = new ArrayList<MessageListenerIF>();
	}

	public void setCom(String com) {
		Com = com;
	}

	public String getCom() {
		return Com;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Integer getSpeed() {
		return speed;
	}

	public void setDataBits(Integer dataBits) {
		this.dataBits = dataBits;
	}

	public Integer getDataBits() {
		return dataBits;
	}

	public void setStopBits(Integer stopBits) {
		this.stopBits = stopBits;
	}

	public Integer getStopBits() {
		return stopBits;
	}

	public void setParity(Integer parity) {
		this.parity = parity;
	}

	public Integer getParity() {
		return parity;
	}

	public void setFlowControl(Integer flowControl) {
		this.flowControl = flowControl;
	}

	public Integer getFlowControl() {
		return flowControl;
	}

}
