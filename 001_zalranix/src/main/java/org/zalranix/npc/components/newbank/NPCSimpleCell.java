/*
 * Models one bank cell as a state machine over GUARD, UNGUARD, OPEN and ALARM, driven both by
 * requested status changes in setStatus and by door sensor reports in onSensor. Every accepted
 * change is reported to the listener as an event carrying the cell number and the new status.
 * Entering UNGUARD or GUARD pulses the minus and plus effectors through tasks on the cell's Timer,
 * so effector calls also happen on the timer thread, not only the caller's.
 */
package org.zalranix.npc.components.newbank;

import java.util.Timer;
import java.util.TimerTask;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.NPCCellListener;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.core.utils.NPCCellStatus;
import org.zalranix.npc.core.utils.NPCCellStatusChangeEvent;

public class NPCSimpleCell implements NPCCell {
	
	private Integer cellId;
	private Integer number;
	
	/**
	 * Cells start guarded; init reports this starting status before any change has happened.
	 */
	private NPCCellStatus cellStatus = NPCCellStatus.GUARD;
	private Effector effectorPlus;
	private String effectorPlusLinkName;
	private Effector effectorMinus;
	private String effectorMinusLinkName;
	private Sensor sensor;
	private NPCCellListener cellListener;
	private String cellListenerLinkName;
	
	/**
	 * Defaults to false, so ALARM refuses a GUARD request until a sensor has reported the door
	 * closed.
	 */
	private boolean isDoorClose;
	
	private Timer timer;

	public NPCSimpleCell(Integer cellId,
			NPCCellListener cellListener, String cellListenerLinkName) {
		this.cellListener = cellListener;
		this.cellListenerLinkName = cellListenerLinkName;
		// One timer per cell, whose single background thread runs all the effector tasks scheduled
		// below.
		timer = new Timer();
		setCellId(cellId);
	}

	public Sensor getSensor() {
		return sensor;
	}

	public void setSensor(Sensor sensor, String sensorLinkName) {
		this.sensor = sensor;
	}

	public void setEffectorMinus(Effector effector, String effectorLinkName) {
		this.effectorMinus = effector;
		this.effectorMinusLinkName = effectorLinkName;
	}

	public void setEffectorPlus(Effector effector, String effectorLinkName) {
		this.effectorPlus = effector;
		this.effectorPlusLinkName = effectorLinkName;
	}

	/**
	 * Accepted moves are GUARD to UNGUARD, UNGUARD to GUARD, ALARM to UNGUARD, and ALARM to GUARD
	 * only with the door closed. Any other request, including one for the current status, is
	 * dropped without notifying the listener.
	 */
	public void setStatus(NPCCellStatus status) {
		if (!cellStatus.equals(status)) {
			boolean canChangeStatus = false;
			
			if (NPCCellStatus.GUARD.equals(this.cellStatus)) {
				if (NPCCellStatus.UNGUARD.equals(status)) {
					canChangeStatus = true;
				}
			} else if (NPCCellStatus.UNGUARD.equals(this.cellStatus)) {
				if (NPCCellStatus.GUARD.equals(status)) {
					canChangeStatus = true;
				}
			} else if (NPCCellStatus.OPEN.equals(this.cellStatus)) {
				if (NPCCellStatus.GUARD.equals(status)) {
					// A GUARD request while the door is open raises ALARM instead; canChangeStatus
					// stays false, so no effector runs and this branch sends its own notification.
					this.cellStatus = NPCCellStatus.ALARM;
					cellListener.cellStatusChanged(cellListenerLinkName, 
							new NPCCellStatusChangeEvent(number, this.cellStatus));
				}
			} else if (NPCCellStatus.ALARM.equals(this.cellStatus)) {
				if (NPCCellStatus.UNGUARD.equals(status)) {
					canChangeStatus = true;
				} else if (NPCCellStatus.GUARD.equals(status)) {
					if (isDoorClose) {
						canChangeStatus = true;
					}
				}
			}
			
			if (canChangeStatus) {
				this.cellStatus = status;
				
				// Effectors are driven after the status is stored and before the listener hears of
				// it.
				if (NPCCellStatus.UNGUARD.equals(this.cellStatus)) {
					openDoor();
				} else if (NPCCellStatus.GUARD.equals(this.cellStatus)) {
					closeDoor();
				}
				cellListener.cellStatusChanged(cellListenerLinkName, 
						new NPCCellStatusChangeEvent(number, this.cellStatus));
			}
		}
	}

	@Override
	public Integer getCellId() {
		return this.cellId;
	}

	public void setCellId(Integer cellId) {
		this.cellId = cellId;
	}

	public Integer getNumber() {
		return this.number;
	}

	@Override
	public void setNumber(Integer number) {
		this.number = number;
	}

	public NPCCellStatus getStatus() {
		return this.cellStatus;
	}

	/**
	 * Call after setNumber and the listener are set, since the event carries the number.
	 */
	public void init() {
		cellListener.cellStatusChanged(cellListenerLinkName, new NPCCellStatusChangeEvent(number, cellStatus));
	}
	
	public void setDoorClose(boolean close) {
		this.isDoorClose = close;
	}
	
	/**
	 * Does nothing unless both effectors are set. Trace: minus goes true at 0 ms, closeDoor runs
	 * at 250 ms setting plus true, plus goes false at 750 ms and minus goes false at 1000 ms.
	 */
	private void openDoor() {
		if (effectorMinus == null || effectorPlus == null) {
			return;
		}
		effectorMinus.setEffectorStatus(effectorMinusLinkName, true);
		timer.schedule(new EffectorMinusFalseTimer(), 1000);
		timer.schedule(new CloseDoorTimer(), 250);
	}
	
	/**
	 * Pulses plus true for 500 ms; also skipped unless both effectors are set.
	 */
	private void closeDoor() {
		if (effectorMinus == null || effectorPlus == null) {
			return;
		}
		effectorPlus.setEffectorStatus(effectorPlusLinkName, true);
		timer.schedule(new EffectorPlusFalseTimer(), 500);
	}
	
	private class CloseDoorTimer extends TimerTask {

		@Override
		public void run() {
			closeDoor();
		}
		
	}
	
	private class EffectorPlusFalseTimer extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread, not on the thread that changed the status.
			effectorPlus.setEffectorStatus(effectorPlusLinkName, false);
		}
		
	}
	
	private class EffectorMinusFalseTimer extends TimerTask {

		@Override
		public void run() {
			effectorMinus.setEffectorStatus(effectorMinusLinkName, false);
		}
		
	}
	
	public void setCellListener(NPCCellListener listener,
			String cellListenerLinkName) {
		this.cellListener = listener;
		this.cellListenerLinkName = cellListenerLinkName;
	}
	
	@Override
	public String toString() {
		return "Cell: id=" + cellId + ", number=" + number;
	}

	/**
	 * Hash and equality both use cellId and number, so changing either while the cell sits in a
	 * hash collection makes it unfindable there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cellId == null) ? 0 : cellId.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NPCSimpleCell other = (NPCSimpleCell) obj;
		if (cellId == null) {
			if (other.cellId != null)
				return false;
		} else if (!cellId.equals(other.cellId))
			return false;
		if (number == null) {
			if (other.number != null)
				return false;
		} else if (!number.equals(other.number))
			return false;
		return true;
	}

	/**
	 * A null status throws NullPointerException when unboxed. GUARD with the door opened becomes
	 * ALARM, UNGUARD with it opened becomes OPEN, and OPEN with it closed returns to UNGUARD;
	 * ALARM stays as it is, though the door flag is still recorded.
	 */
	@Override
	public void onSensor(String sensorLinkName, Boolean status) {
		// the sensor reports true while the door is closed
		setDoorClose(status);
		
		// The listener hears only about real transitions, not about every sensor report.
		boolean changeStatus = false;
		
		if (NPCCellStatus.GUARD.equals(cellStatus) && !isDoorClose) {
			cellStatus = NPCCellStatus.ALARM;
			changeStatus = true;
		} else if (NPCCellStatus.UNGUARD.equals(cellStatus) && !isDoorClose) {
			cellStatus = NPCCellStatus.OPEN;
			changeStatus = true;
		} else if (NPCCellStatus.OPEN.equals(cellStatus) && isDoorClose) {
			cellStatus = NPCCellStatus.UNGUARD;
			changeStatus = true;
		}
		
		if (changeStatus) {
			cellListener.cellStatusChanged(
					cellListenerLinkName, 
					new NPCCellStatusChangeEvent(number, cellStatus));
		}
	}
	
}
