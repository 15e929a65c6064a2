/*
 * Drives a Swing control face for one passage point that is reached through a remote access-point
 * handler. init builds the GUI and routes side A button actions to subclass methods, but only
 * while the connection flag is set. start asks the remote side for the device name and launches a
 * periodic connection check. The check task and restartTimerCheckConnectionTask share timerLock
 * and the inherited isConnectionAvailable/isConnectionInited flags.
 * linkOutNoContourAccessPointHandler must be called before start, or no remote call is made and
 * the face reports the device as not connected.
 */
package org.zalranix.npc.core.ass;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.gui.NPCFaceInformationGUI;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.ass.NoContourAccessPointHandler;

public abstract class NoContourFaceHelper extends ContourFaceHelper {
	private static final long serialVersionUID = 5326618854752081318L;

	/**
	 * Интерфейс для вызовов удаленных методов
	 */
	protected NoContourAccessPointHandler noContourAccessPointHandler;
	/*
	 * Имя канала связи
	 */
	protected String noContourAccessPointHandlerLinkName;
	
	/**
	 * Время последней проверки состояния соединения с платой управления
	 */
	protected long lastStatusTime;

	/**
	 * Gives lastStatusTime a real timestamp before the first check tick overwrites it.
	 */
	public NoContourFaceHelper() {
		lastStatusTime = System.currentTimeMillis();
	}

	@Override
	public NoContourFaceGUI getGUI() {
		// The cast holds once init has run, because init assigns a NoContourFaceGUI to gui.
		return (NoContourFaceGUI) gui;
	}

	@Override
	public void init() throws ServiceStatusChangeException,	WrongCurrentServiceStatus {
		gui = new NoContourFaceGUI() {
			private static final long serialVersionUID = 2560727806298156955L;

			@Override
			public void actionPassageSideA(ActionEvent e) {
				// Side A clicks are dropped while the connection is marked unavailable, so no
				// remote command is attempted then.
				if (isConnectionAvailable) NoContourFaceHelper.this.actionPassageSideA(e);
			}

			@Override
			public void actionAllowPassageSideA(ActionEvent e) {
				// Passes the checkbox state read from the GUI at click time, so the subclass gets
				// the new value.
				if (isConnectionAvailable) NoContourFaceHelper.this.actionAllowPassageSideA(e, isAllowPassageSideA());
			}

			@Override
			public void actionFreePassageSideA(ActionEvent e) {
				if (isConnectionAvailable) NoContourFaceHelper.this.actionFreePassageSideA(e, isFreePassageSideA());
			}

			// Side B controls are left empty, so this face reacts only on side A.
			@Override
			public void actionPassageSideB(ActionEvent e) {
			}

			@Override
			public void actionAllowPassageSideB(ActionEvent e) {
			}

			@Override
			public void actionFreePassageSideB(ActionEvent e) {
			}

			// Information is not gated on the connection, so it opens even when the link is down.
			public void actionInformation(ActionEvent e) {
				NoContourFaceHelper.this.actionInformation(e);
			}
		};
		// GUI parameters are applied before the status becomes INITED, so start always finds a
		// configured GUI.
		updateGUIParameters();
		currentStatus = NPCServiceable.Status.INITED;
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		if (noContourAccessPointHandler != null) {
			try {
				// Remote failures here are only logged and start continues, leaving the device
				// type unset.
				String passagePointName = noContourAccessPointHandler.getPassagePointName(noContourAccessPointHandlerLinkName);
				gui.setDeviceType(passagePointName);
			} catch (RemoteInvocationException e) {
				log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
			} catch (NoSuchComponentException e) {
				log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
			}
		}
		
		gui.clearFields();
		if (timerCheckConnection == null) {
			// A daemon timer does not keep the JVM alive, and it is created once and reused on
			// later starts.
			timerCheckConnection = new Timer(true);
		}
		if (noContourAccessPointHandler != null) {
			restartTimerCheckConnectionTask();
		} else {
			// With no handler there is nothing to poll, so the face is marked disconnected right
			// away.
			isConnectionAvailable = false;
			updateConnectionStatus();
		}
		currentStatus = NPCServiceable.Status.STARTED;
	}

	@Override
	public void initFaceInformation() {
		Window windowComponent = SwingUtilities.windowForComponent(gui);
		faceInformation = new NPCFaceInformationGUI((Frame) windowComponent, String.format("Информация: %s", "Дверь"), true);
	}

	@Override
	protected void updateConnectionStatus() {
		if (noContourAccessPointHandler != null) {
			if (!isConnectionAvailable) {
				// %1$tT %1$ta %1$td %1$tb renders the current millis as time, abbreviated weekday,
				// day of month and abbreviated month in the default locale.
				gui.setConnectionStatus(isConnectionAvailable, String.format("Связь разорвана: %1$tT %1$ta %1$td %1$tb", System.currentTimeMillis()));
				log(null, LogType.ERROR, "Связь потеряна", null, null, null);
			} else {
				gui.setConnectionStatus(isConnectionAvailable, String.format("Связь установлена: %1$tT %1$ta %1$td %1$tb", System.currentTimeMillis()));
				log(null, LogType.LOG, "Связь установлена", null, null, null);
			}
		} else {
			gui.setConnectionStatus(false, String.format("Устройство не подключено: %1$tT %1$ta %1$td %1$tb", System.currentTimeMillis()));
			log(null, LogType.ERROR, "Устройство не подключено", null, null, null);
		}
	}

	@Override
	protected void restartTimerCheckConnectionTask() {
		synchronized (timerLock) {
			if (timerCheckConnectionTask != null) {
				timerCheckConnectionTask.cancel();
			}
			timerCheckConnectionTask = new TimerCheckConnectionTask();
			// The first check runs 10000 ms after scheduling and then every 10000 ms; cancelling
			// the old task first keeps only one task active.
			timerCheckConnection.schedule(timerCheckConnectionTask, 10000, 10000);
		}
	}

	/**
	 * ТасК для проверки соединения контроллера успех/неуспех с блоком управления
	 */
	public class TimerCheckConnectionTask extends TimerTask {
		@Override
		public void run() {
			synchronized (timerLock) {
				long time = System.currentTimeMillis();
				// When unavailable, the tick only sends a status request with 5000L and does not
				// set the flag itself.
				if (!isConnectionAvailable) {
					try {
						noContourAccessPointHandler.checkStatus(noContourAccessPointHandlerLinkName, 5000L);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (RemoteInvocationException e) {
						log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
					} catch (NoSuchComponentException e) {
						log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
					}
				} else if (isConnectionAvailable || !isConnectionInited) {
					// помечаем соединение как потерянное до следующего подтверждения статуса
					lastStatusTime = time;
					// An available connection is cleared on every tick, so it stays available only
					// if something sets the flag again within the 10 s period; otherwise the next
					// tick sends checkStatus.
					isConnectionInited = true;
					isConnectionAvailable = false;
					updateConnectionStatus();
				}
			}
		}
	}

	/**
	 * Записать в лог смену статуса двери.
	 */
	protected abstract void logDoorStatus(int doorStatus);

	/**
	 * Stores both values without calling them; start and the check task use them later.
	 */
	public void linkOutNoContourAccessPointHandler(NoContourAccessPointHandler ncapHandler, String ncapHandlerLinkName) {
		this.noContourAccessPointHandler = ncapHandler;
		this.noContourAccessPointHandlerLinkName = ncapHandlerLinkName;
	}
}
