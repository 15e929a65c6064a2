/*
 * Abstract Swing face for a two-sided passage device, building on NPCAbstractFaceComponent. init
 * builds a ContourFaceGUI whose buttons forward to the abstract action methods only while
 * isConnectionAvailable is set. start asks the linked access-point handler for the device type and
 * schedules a repeating check task on a daemon timer; stop cancels that timer. The timer task,
 * start and updateConnectionStatus share the two connection flags, and changes to them are shown
 * in the GUI and logged. init must run before start or stop because both use gui, and destroy sets
 * gui back to null.
 */
package org.zalranix.npc.core.ass;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.gui.NPCFaceInformationGUI;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.ass.ContourAccessPointHandler;

public abstract class ContourFaceHelper extends NPCAbstractFaceComponent implements NPCFacesViewDataHandler {

	private static final long serialVersionUID = 4915304641796815530L;

	/**
	 * Runs every 7500 ms under timerLock. While the connection flag is false it asks the handler
	 * to check the device status. A tick that finds the flag true clears it, marks the connection
	 * as initialised and refreshes the display, so the flag stays true for at most one period
	 * unless it is set again in between.
	 */
	public class TimerCheckConnectionTask extends TimerTask {

		@Override
		public void run() {
			synchronized (timerLock) {
				if (!isConnectionAvailable) {
					try {
						// The 5000 ms value passed here is shorter than the 7500 ms period, so a
						// check can end before the next tick starts.
						contourAccessPointHandler.checkStatus(contourAccessPointHandlerLinkName, (long) TIMER_CHECK_STATUS);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (RemoteInvocationException e) {
						log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
					} catch (NoSuchComponentException e) {
						log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
					}
				} else if (isConnectionAvailable || !isConnectionInited) {
					isConnectionInited = true;
					isConnectionAvailable = false;
					updateConnectionStatus();
				}
			}
		}

	}

	protected ContourFaceGUI gui;

	protected NPCFaceInformationGUI faceInformation;

	public static final Point PROPERTY_POSITION = new Point(10, 10);

	public static final Dimension PROPERTY_SIZE = new Dimension(497, 310);

	public static final ComponentOrientation PROPERTY_ORIENTATION = ComponentOrientation.LEFT_TO_RIGHT;

	protected static final int TIMER_CHECK_STATUS = 5000;

	/**
	 * Shared by the timer task and restartTimerCheckConnectionTask, so a task is never cancelled
	 * and replaced while it is still running its body.
	 */
	protected Object timerLock;

	protected ComponentOrientation orientation;

	protected boolean isConnectionAvailable;

	/**
	 * Set once a tick has found the connection flag true.
	 */
	protected boolean isConnectionInited;

	protected Timer timerCheckConnection;

	protected TimerTask timerCheckConnectionTask;

	protected NPCSimpleLoggerHandler loggerHandler;

	protected String loggerHandlerLinkName;

	protected ContourAccessPointHandler contourAccessPointHandler;

	protected String contourAccessPointHandlerLinkName;

	protected String entryName;

	protected String exitName;

	public ContourFaceHelper() {
		timerLock = new Object();
		
		setPositionX(PROPERTY_POSITION.x);
		setPositionY(PROPERTY_POSITION.y);
		setSizeWidth(PROPERTY_SIZE.width);
		setSizeHeight(PROPERTY_SIZE.height);
		orientation = PROPERTY_ORIENTATION;

		isConnectionAvailable = false;
		isConnectionInited = false;
		entryName = "Вход";
		exitName = "Выход";

		// Created as a daemon thread so a pending check does not keep the JVM alive. start
		// replaces this timer because a cancelled java.util.Timer accepts no new tasks.
		timerCheckConnection = new Timer(true);
	}

	public abstract void actionPassageSideA(ActionEvent event);

	public abstract void actionPassageSideB(ActionEvent event);

	public abstract void actionAllowPassageSideA(ActionEvent event, boolean newStatus);

	public abstract void actionFreePassageSideA(ActionEvent event, boolean newStatus);

	public abstract void actionAllowPassageSideB(ActionEvent event, boolean newStatus);

	public abstract void actionFreePassageSideB(ActionEvent event, boolean newStatus);

	public abstract void actionInformation(ActionEvent event);

	public void init() throws ServiceStatusChangeException, WrongCurrentServiceStatus {
		// The anonymous GUI drops passage and mode actions while the connection flag is false. The
		// information action is forwarded whether or not there is a connection. The mode actions
		// pass the GUI's current toggle value, for example isAllowPassageSideA(), as newStatus.
		gui = new ContourFaceGUI(orientation) {

			private static final long serialVersionUID = 3437975274028924452L;

			@Override
			public void actionPassageSideA(ActionEvent e) {
				if (isConnectionAvailable) {
					ContourFaceHelper.this.actionPassageSideA(e);
				}
			}

			@Override
			public void actionPassageSideB(ActionEvent e) {
				if (isConnectionAvailable) {
					ContourFaceHelper.this.actionPassageSideB(e);
				}
			}

			@Override
			public void actionAllowPassageSideA(ActionEvent e) {
				if (isConnectionAvailable) {
					ContourFaceHelper.this.actionAllowPassageSideA(e, isAllowPassageSideA());
				}
			}

			@Override
			public void actionFreePassageSideA(ActionEvent e) {
				if (isConnectionAvailable) {
					ContourFaceHelper.this.actionFreePassageSideA(e, isFreePassageSideA());
				}
			}

			@Override
			public void actionAllowPassageSideB(ActionEvent e) {
				if (isConnectionAvailable) {
					ContourFaceHelper.this.actionAllowPassageSideB(e, isAllowPassageSideB());
				}
			}

			@Override
			public void actionFreePassageSideB(ActionEvent e) {
				if (isConnectionAvailable) {
					ContourFaceHelper.this.actionFreePassageSideB(e, isFreePassageSideB());
				}
			}

			public void actionInformation(ActionEvent e) {
				ContourFaceHelper.this.actionInformation(e);
			}

		};

		// Needs gui, so it must come after the GUI is built. It copies the position and size set
		// in the constructor (10, 10, 497 by 310) unless they have been changed since.
		updateGUIParameters();

		super.init();
	}

	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Определяем устройство
		if (contourAccessPointHandler != null) {
			try {
				// Failures here are only logged, and start goes on with the default device type.
				String deviceType = contourAccessPointHandler.getPassagePointName(contourAccessPointHandlerLinkName);
				gui.setDeviceType(deviceType);
			} catch (RemoteInvocationException e) {
				log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
			} catch (NoSuchComponentException e) {
				log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
			}
		}
		gui.clearFields();
		// A new timer is needed here because stop cancelled the previous one.
		timerCheckConnection = new Timer(true);
		if (contourAccessPointHandler != null) {
			restartTimerCheckConnectionTask();
		} else {
			// With no handler linked, nothing is scheduled and the GUI shows the device as not
			// connected right away.
			isConnectionAvailable = false;
			updateConnectionStatus();
		}
		super.start();
	}

	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		gui.clearFields();
		// Cancelling the timer also drops the scheduled check task. The next start builds a new
		// timer and schedules a new task.
		timerCheckConnection.cancel();
		super.stop();
	}

	public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		gui = null;
		super.destroy();
	}

	/**
	 * Ignores linkName and returns the same GUI for every link.
	 */
	public Component getComponent(String linkName) {
		return gui;
	}

	public ContourFaceGUI getGUI() {
		return gui;
	}

	public void initFaceInformation() {
		Window mainWindow = SwingUtilities.windowForComponent(gui);
		faceInformation = new NPCFaceInformationGUI((Frame) mainWindow, String.format("Информация: %s", "Турникет"), true);
	}

	protected void updateConnectionStatus() {
		if (contourAccessPointHandler != null) {
			if (!isConnectionAvailable) {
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

	/**
	 * Does nothing when no logger is linked. Any failure from the linked logger is reported
	 * through the inherited six-argument log overload and is not passed on to the caller.
	 */
	public void log(LogType logType, String message, Throwable exception) {
		try {
			if (loggerHandler != null) {
				loggerHandler.log(loggerHandlerLinkName, getComponentName(), logType, message, exception);
			}
		} catch (ComponentInvocationException e) {
			log(null, LogType.FATAL, new StringBuilder().append("Ошибка при вызове компонента: \"").append(e.getMessage()).append("\"").toString(), null, null, null);
			e.printStackTrace();
		} catch (RemoteInvocationException e) {
			log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
		} catch (NoSuchComponentException e) {
			log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
		}
	}

	protected void updateGUIParameters() {
		gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
		gui.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
	}

	/**
	 * Chooses the side name from two inputs. sideA true with left-to-right gives entryName; sideA
	 * true with right-to-left gives exitName. sideA false gives the opposite.
	 */
	protected String getSideName(boolean sideA) {
		String nameA;
		String nameB;
		if (sideA) {
			nameA = entryName;
			nameB = exitName;
		} else {
			nameA = exitName;
			nameB = entryName;
		}
		if (orientation.equals(ComponentOrientation.LEFT_TO_RIGHT)) {
			return nameA;
		} else {
			return nameB;
		}		
	}

	/**
	 * Cancels the previous task so that only one check runs on the timer. Then it schedules the
	 * new task with an initial delay and a period of 5000 + 2500 = 7500 ms.
	 */
	protected void restartTimerCheckConnectionTask() {
		synchronized (timerLock) {
			if (timerCheckConnectionTask != null) {
				timerCheckConnectionTask.cancel();
			}
			timerCheckConnectionTask = new TimerCheckConnectionTask();
			timerCheckConnection.schedule(timerCheckConnectionTask, TIMER_CHECK_STATUS + 2500L, TIMER_CHECK_STATUS + 2500L);
		}
	}

	/**
	 * Returns true only for left-to-right.
	 */
	public Boolean getOrientation() {
		return orientation.equals(PROPERTY_ORIENTATION);
	}

	/**
	 * A null argument throws on unboxing. The GUI takes the orientation only in init, but
	 * getSideName reads it each time it is called.
	 */
	public void setOrientation(Boolean orientationLeftToRight) {
		orientation = orientationLeftToRight ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT;
	}

	public void linkOutLoggerHandler(NPCSimpleLoggerHandler loggerHandler, String linkName) {
		this.loggerHandler = loggerHandler;
		loggerHandlerLinkName = linkName;
	}

	/**
	 * The handler is read by start and by the timer task, so linking or replacing it takes effect
	 * at the next start.
	 */
	public void linkOutContourAccessPointHandler(ContourAccessPointHandler contourAccessPointHandler, String linkName) {
		this.contourAccessPointHandler = contourAccessPointHandler;
		contourAccessPointHandlerLinkName = linkName;
	}

}
