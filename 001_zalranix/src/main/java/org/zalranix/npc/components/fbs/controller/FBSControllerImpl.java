/*
 * Keeps a set of guard sensors and reacts to their state changes by recolouring sensor regions and
 * tab indicators on index images, flashing tabs, switching linked effectors, writing to the event
 * log and reporting status to the device manager. Control requests (setValue and the setSensor
 * methods) are checked here and passed to the sensor manager, which receives this controller when
 * it is built. The sensorAlarmed, sensorGuarded, sensorDelayGuarded and sensorUnguarded handlers
 * update the views and start or cancel background countdown threads. Those threads register
 * themselves in two concurrent maps keyed by sensor, so the cancel helpers can interrupt them and
 * wait for them. start must load the sensor database before the views are drawn and before the
 * inherited start runs.
 */
package org.zalranix.npc.components.fbs.controller;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.zalranix.npc.components.fbs.controller.managers.FBSAlertManager;
import org.zalranix.npc.components.fbs.controller.managers.FBSSensorManager;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.fbs.db.FBSSensorState;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.core.utils.fbs.FBSSensorProperties;
import org.zalranix.npc.core.utils.fbs.FBSTabProperties;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.util.clickevent.ClickEvent;

public class FBSControllerImpl extends FBSControllerHelper
{

	private static final long serialVersionUID = 340940933777660467L;
	// //////////////////////////////////////////
	// ----- Руководсто специального устройства
	// //////////////////////////////////////////
	private FBSSensor selectedSensor;
	/**
	 * Created with this controller and loaded from properties in start, so sensor lookups return
	 * nothing useful before start.
	 */
	private FBSSensorManager sensorManager;
	/**
	 * Records which sensors hold an alert on each tab; a tab keeps flashing while at least one
	 * alert remains.
	 */
	private final FBSAlertManager alertManager;

	/**
	 * Lower bound for the countdown loops: a task keeps ticking in 1000 ms steps while its
	 * remaining delay is above this value.
	 */
	private static final int DELAY_IMMEDIATE = 0;

	/**
	 * Each DelayedGuardTask puts itself here when its run begins and removes itself when it ends,
	 * so an entry marks a countdown in progress for that sensor.
	 */
	private final Map<FBSSensor, DelayedGuardTask> sensors2Secure;
	/**
	 * Same bookkeeping for the countdowns that end in the sound alarm; a concurrent map because
	 * task threads write it while handler threads read it.
	 */
	private final Map<FBSSensor, Sensor2AlarmTask> sensors2Alarm;

	/**
	 * Border templates that are never drawn directly: every use copies one and sets the sensor's
	 * region on the copy, so the templates keep no region.
	 */
	private final PictureAction GUARD_ACTION;
	private final PictureAction UNGUARD_ACTION;
	private final PictureAction WAIT_ACTION;
	private final PictureAction ALARM_ACTION;

	public FBSControllerImpl()
	{
		// Border colours are green for guarded, pale yellow for unguarded, orange while waiting to
		// be guarded and red for alarm.
		GUARD_ACTION = new PictureAction("", new Color(0, 255, 0),
				PictureAction.ACTION_DRAW_BORDER);
		UNGUARD_ACTION = new PictureAction("", new Color(255, 255, 128),
				PictureAction.ACTION_DRAW_BORDER);
		WAIT_ACTION = new PictureAction("", new Color(255, 153, 0),
				PictureAction.ACTION_DRAW_BORDER);
		ALARM_ACTION = new PictureAction("", new Color(255, 0, 0),
				PictureAction.ACTION_DRAW_BORDER);
		alertManager = new FBSAlertManager();

		sensors2Secure = new ConcurrentHashMap<FBSSensor, DelayedGuardTask>();
		sensors2Alarm = new ConcurrentHashMap<FBSSensor, Sensor2AlarmTask>();

		sensorManager = new FBSSensorManager(this);
	}

	/**
	 * Order matters: the sensor database is loaded first, then every indicator is redrawn from the
	 * stored states, and only then does the inherited start run.
	 */
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException
	{
		// Загружаем синхронно базу данных специального устройства.
		sensorManager.start(properties);
		// Обновляем на View индикаторы всех датчиков и вкладок
		// в соответствии с их текущим состоянием
		validateViews(getAllPictureActions(sensorManager.getSensors()));
		super.start();
	}

	/**
	 * Builds one border per sensor from its stored status and, through validateTab, the matching
	 * tab updates; a sensor in any other status, such as UNKNOWN, gets neither a border nor a tab
	 * change.
	 */
	private List<PictureAction> getAllPictureActions(
			Collection<FBSSensor> sensors)
	{
		List<PictureAction> pictureActions = new ArrayList<PictureAction>();
		FBSSensorState sensorState;
		FBSStatus sensorStatus;
		String sensorIndexImageName;
		String sensorName;
		for (FBSSensor sensor : sensors)
		{
			sensorState = sensor.getState();
			sensorStatus = sensorState.getState();
			sensorIndexImageName = sensor.getIndexImageName();
			sensorName = sensor.getLocalName();
			PictureAction action = null;
			// A guarded or unguarded sensor clears its alert on its tabs, while an alarmed one
			// adds it, so alarms survive a restart as flashing tabs.
			if (sensorStatus.equals(FBSStatus.GUARDED))
			{
				action = new PictureAction(GUARD_ACTION);
				pictureActions.addAll(validateTab(sensorIndexImageName,
						sensorName, false));
			} else if (sensorStatus.equals(FBSStatus.UNGUARDED))
			{
				action = new PictureAction(UNGUARD_ACTION);
				pictureActions.addAll(validateTab(sensorIndexImageName,
						sensorName, false));
			} else if (sensorStatus.equals(FBSStatus.ALARMED))
			{
				action = new PictureAction(ALARM_ACTION);
				pictureActions.addAll(validateTab(sensorIndexImageName,
						sensorName, true));
			}
			if (action != null)
			{
				// The sensor region is stored as an int RGB value and becomes the Color that picks
				// out the area on the index image.
				action.setRegion(new Color(sensor.getRegion()));
				pictureActions.add(action);
			}
		}
		return pictureActions;
	}

	// ///////////////////////////////////////
	// ------ Обработчики событий интерфейсы
	// ///////////////////////////////////////

	public void validateColor(String componentName, Integer rgb,
			ClickEvent event)
	{
		// Any tab whose region colour equals the clicked colour is selected, whatever image was
		// clicked.
		for (FBSTabProperties tab : properties.getTabProperties())
		{
			if (rgb.equals(tab.getRegion().getRGB()))
				tabsContainer.selectComponent(tab.getTabName());
		}

		// Reset first so a click outside every sensor region clears the previous selection.
		selectedSensor = null;
		for (FBSSensorProperties sensorProperty : properties
				.getSensorProperties())
		{
			// A sensor needs both the clicked image name and the clicked colour to match; the
			// first match ends the search.
			if (componentName.equals(sensorProperty.getIndexImageName())
					&& rgb.equals(sensorProperty.getRegion().getRGB()))
			{
				selectedSensor = sensorManager.getSensor(sensorProperty
						.getSensorName());
				break;
			}
		}

		// Reports the selected sensor's status to the device manager; failures are only printed,
		// so the selection stays.
		if ((deviceManager != null) && (selectedSensor != null))
		{
			try
			{
				deviceManager.sensorStateChanged(selectedSensor.getState()
						.getState());
			} catch (RemoteInvocationException e)
			{
				e.printStackTrace();
			} catch (NoSuchComponentException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each tab bound to the sensor's index image, an alarm adds an alert and starts flashing;
	 * otherwise the alert is removed and flashing stops only if no other sensor still alerts that
	 * tab.
	 */
	private List<PictureAction> validateTab(String sensorIndexImageName,
			String sensorName, boolean alarm)
	{
		List<PictureAction> pictureActions = new ArrayList<PictureAction>();
		for (FBSTabProperties tab : properties.getTabProperties())
		{
			if (sensorIndexImageName.equals(tab.getIndexImage()))
			{
				String tabName = tab.getTabName();
				if (alarm)
				{
					alertManager.addAlert(tabName, sensorName);
					tabsContainer.flashComponent(tabName);
				} else
				{
					alertManager.removeAlert(tabName, sensorName);
					if (!alertManager.isTabAlert(tabName))
					{
						tabsContainer.stopFlashComponent(tabName);
					}
				}

				Color region = tab.getRegion();
				PictureAction pictureAction = tab.getPictureAction();
				// Tabs lacking a region or a picture action change their flashing but add no
				// indicator.
				if ((region != null) && (pictureAction != null))
				{
					// Если тревог на вкладке не осталось - стираем индикатор
					if (!alarm && !alertManager.isTabAlert(tabName))
					{
						pictureAction = new PictureAction(pictureAction);
						pictureAction
								.setAction(PictureAction.ACTION_ENUM.ACTION_CLEAR_SHAPE);
					}
					pictureAction.setRegion(region);
					pictureActions.add(pictureAction);
				}
			}
		}
		return pictureActions;
	}

	/**
	 * Hands the whole batch to an IndexValidationThread built over indexViews, which applies the
	 * actions to the views.
	 */
	private void validateViews(List<PictureAction> pictureActions)
	{
		IndexValidationThread thread = IndexValidationThread
				.createThread(indexViews);
		thread.addActions(pictureActions);
	}

	public FBSSensor getSelectedSensor()
	{
		return selectedSensor;
	}

	// ///////////////////////////////////////
	// ----- Обработчики событий от датчиков
	// ///////////////////////////////////////

	public void sensorAlarmed(FBSSensor sensor)
	{
		// Находим соответствующие вкладки и индикаторы
		// Переводим вкладки в беспрерывное моргающее состояние
		// Заменяем цвет сработавшего датчика на цвет тревоги.
		// Сохраняем информацию о сработавшем датчике в журнал событий.
		// Запускаем задачу на включение звуковой тревожной сигнализации через
		// заданное время.
		// Если этот метод вызвали повторно - происходит новый запуск задачи
		List<PictureAction> pictureActions = new ArrayList<PictureAction>();
		// The sensor's red border and the tab alerts go out in one batch.
		PictureAction action = new PictureAction(ALARM_ACTION);
		action.setRegion(new Color(sensor.getRegion()));
		pictureActions.add(action);
		pictureActions.addAll(validateTab(sensor.getIndexImageName(),
				sensor.getLocalName(), true));
		validateViews(pictureActions);

		// The linked effector is switched to the opposite of its normal state while the alarm
		// lasts.
		if (sensor.getEffectorName() != null)
		{
			Effector effector = effectors.get(sensor.getEffectorName());
			effector.setEffectorStatus("", !sensor.getEffectorNormalState());
		}

		// The log text joins the sensor type description, the sensor name and the type's
		// bad-action description.
		log(sensor, LogType.LOG, FBSStatus.ALARMED, sensor.getType().getType()
				.getDesc()
				+ " "
				+ sensor.getLocalName()
				+ " "
				+ sensor.getType().getType().getBadActionDesc() + ".");
		// alarmDelay is in seconds and the task counts milliseconds; for example 5 becomes 5000,
		// which gives five one-second ticks before the sound alarm.
		Sensor2AlarmTask alarmTask = new Sensor2AlarmTask(sensor,
				alarmDelay * 1000);
		alarmTask.start();
	}

	public void sensorGuarded(FBSSensor sensor)
			throws RemoteInvocationException, NoSuchComponentException
	{
		// Заменяем цвет датчика на цвет охраняемого состояния.
		// Возвращаем исполнительное устройство в нормальное состояние.
		ArrayList<PictureAction> pictureActions = new ArrayList<PictureAction>();
		// Both pending tasks are stopped before the new state is shown, and each cancel waits for
		// its thread to end, so neither can guard the sensor or sound the alarm afterwards.
		cancelSensor2SecureTask(sensor);
		cancelSensor2AlarmTask(sensor);

		// Tabs are not updated here; tab alerts are cleared by sensorUnguarded.
		PictureAction action = new PictureAction(GUARD_ACTION);
		action.setRegion(new Color(sensor.getRegion()));
		pictureActions.add(action);
		validateViews(pictureActions);

		if (sensor.getEffectorName() != null)
		{
			Effector effector = effectors.get(sensor.getEffectorName());
			effector.setEffectorStatus("", sensor.getEffectorNormalState());
		}

		log(sensor, LogType.LOG, FBSStatus.GUARDED, "Датчик "
				+ sensor.getLocalName() + " установлен на охрану.");

		// Exceptions from the device manager propagate to the caller after the view, effector and
		// log are already updated.
		deviceManager.sensorStateChanged(FBSStatus.GUARDED);
	}

	public void sensorDelayGuarded(FBSSensor sensor)
			throws RemoteInvocationException, NoSuchComponentException
	{
		// Показываем кратковременный временный спокойный цвет
		// устанавливаем таймер на полную охрану датчика
		// Если такой поток существует, то останавливаем его

		cancelSensor2SecureTask(sensor);

		// The orange border marks the waiting period before full guard.
		PictureAction action = new PictureAction(WAIT_ACTION);
		action.setRegion(new Color(sensor.getRegion()));
		List<PictureAction> pictureActions = new ArrayList<PictureAction>();
		pictureActions.add(action);
		validateViews(pictureActions);

		Effector effector = null;
		if (sensor.getEffectorName() != null)
			effector = effectors.get(sensor.getEffectorName());
		// Logged as UNGUARDED because the sensor is not yet guarded during the countdown.
		log(sensor, LogType.LOG, FBSStatus.UNGUARDED, "Датчик "
				+ sensor.getLocalName()
				+ " будет поставлен на охрану через " + guardDelay + " секунд.");
		// guardDelay is passed in seconds; the task converts it to milliseconds itself.
		DelayedGuardTask task = new DelayedGuardTask(sensor, effector,
				guardDelay);
		task.start();
		// The device manager sees UNKNOWN while the countdown runs.
		deviceManager.sensorStateChanged(FBSStatus.UNKNOWN);
	}

	public void sensorUnguarded(FBSSensor sensor)
			throws RemoteInvocationException, NoSuchComponentException
	{
		// Останавливаем отложенные задачи датчика.
		// Снимаем тревогу с вкладок и заменяем цвет датчика на цвет
		// снятого с охраны состояния.
		// Сохраняем информацию в журнал событий и выключаем звуковую тревогу.
		cancelSensor2SecureTask(sensor);
		// Cancelling the alarm countdown here stops a pending sound alarm from starting after the
		// sensor is disarmed.
		cancelSensor2AlarmTask(sensor);

		String sensorName = sensor.getLocalName();
		List<PictureAction> pictureActions = new ArrayList<PictureAction>();
		// Removes this sensor's alerts from its tabs, which may stop flashing and clear the tab
		// indicator.
		pictureActions.addAll(validateTab(sensor.getIndexImageName(),
				sensorName, false));

		PictureAction action = new PictureAction(UNGUARD_ACTION);
		action.setRegion(new Color(sensor.getRegion()));
		pictureActions.add(action);
		validateViews(pictureActions);

		if (sensor.getEffectorName() != null)
		{
			Effector effector = effectors.get(sensor.getEffectorName());
			effector.setEffectorStatus("", !sensor.getEffectorNormalState());
		}

		log(sensor, LogType.LOG, FBSStatus.UNGUARDED, "Датчик "
				+ sensorName + " снят с охраны.");
		deviceManager.sensorStateChanged(FBSStatus.UNGUARDED);

		// The sound alarm is keyed by the sensor's name, not its local name.
		if (soundAlarmManager != null)
			soundAlarmManager.deactivateAlarm(sensor.getName());
	}

	// ///////////////////////////////////////////////////////////
	// ------ Управляющие интерфейсы
	// ///////////////////////////////////////////////////////////

	public void setValue(String componentName, String linkName,
			NPCUniversalContainer universalValue)
			throws RemoteInvocationException, NoSuchComponentException
	{
		// Анализируем интерфейс на сработку - и сразу включаем тревогу
		// Тревогу включаем в том случае, если охранный датчик -
		// и если он включился в неположенное время или не включился
		FBSSensor sensor = sensorManager.getSensor(componentName);
		// Signals from components that are not known sensors are ignored.
		if (sensor == null)
			return;

		FBSStatus sensorStatus = sensor.getState().getState();
		Boolean value = universalValue.getBooleanValue();
		// Only a guarded sensor can raise an alarm, and only when the reported value differs from
		// its normal state; for example normal true and value false while guarded alarms, while
		// the same value when unguarded is ignored.
		if (sensorStatus.equals(FBSStatus.GUARDED)
				&& !sensor.getNormalState().equals(value))
		{
			sensorManager.alarm(sensor);
		}
	}

	public void setSensorDelayedSecured(FBSSensor sensor)
			throws RemoteInvocationException, NoSuchComponentException
	{
		if (sensor == null)
			return;

		// A sensor already counting down is left alone, so a repeated request does not restart the
		// delay.
		if (sensors2Secure.containsKey(sensor))
			return;

		// Guarded or alarmed sensors are not put into delayed guard; an alarmed one has to be
		// unguarded first.
		FBSStatus status = sensor.getState().getState();
		if (FBSStatus.GUARDED.equals(status))
			return;

		if (FBSStatus.ALARMED.equals(status))
			return;
		sensorManager.delayedGuard(sensor);
	}

	public void setSensorSecured(FBSSensor sensor)
			throws RemoteInvocationException, NoSuchComponentException
	{
		if (sensor == null)
			return;

		// Same checks as the delayed request but without the countdown check, so this can guard a
		// sensor that is still counting down.
		FBSStatus status = sensor.getState().getState();
		if (FBSStatus.GUARDED.equals(status))
			return;

		if (FBSStatus.ALARMED.equals(status))
			return;
		sensorManager.guard(sensor);
	}

	public void setSensorUnsecured(FBSSensor sensor)
			throws RemoteInvocationException, NoSuchComponentException
	{
		if (sensor == null)
			return;
		// Unguarding is allowed in any status, including an alarm.
		sensorManager.unguard(sensor);
	}

	/**
	 * Interrupts a running guard countdown and waits until its run has finished, including
	 * removing itself from the map.
	 */
	private void cancelSensor2SecureTask(FBSSensor sensor)
	{
		DelayedGuardTask thread = sensors2Secure.get(sensor);
		// A finished or absent task needs nothing; an interrupt during sleep leaves delay above
		// zero, so the task skips guarding.
		if (thread != null && thread.isAlive())
		{
			thread.interrupt();
			try
			{
				thread.join();
			} catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Same as the guard case; an interrupted alarm task leaves before sounding the alarm or
	 * setting the effector.
	 */
	private void cancelSensor2AlarmTask(FBSSensor sensor)
	{
		Sensor2AlarmTask thread = sensors2Alarm.get(sensor);
		if (thread != null && thread.isAlive())
		{
			thread.interrupt();
			try
			{
				thread.join();
			} catch (InterruptedException e)
			{
			}
		}
	}

	// Мигает исполнительным устройством в течение задержки,
	// затем ставит датчик на охрану
	private class DelayedGuardTask extends Thread
	{
		/**
		 * The countdown starts from the delay given in seconds and is turned into milliseconds.
		 */
		private final FBSSensor sensor;
		private long delay;
		private Effector effector;

		public DelayedGuardTask(FBSSensor sensor, Effector effector, long delay)
		{
			this.sensor = sensor;
			// Example: a guard delay of 10 becomes 10000 ms, giving ten one-second ticks and ten
			// effector toggles.
			this.delay = delay * 1000;
			this.effector = effector;
		}

		@Override
		public void run()
		{
			// Registering at the start of run lets setSensorDelayedSecured and the cancel helper
			// find this task.
			sensors2Secure.put(sensor, this);
			try
			{
				while (delay > DELAY_IMMEDIATE)
				{
					sleep(1000);
					// Each tick flips the effector, so it blinks during the waiting period.
					if (effector != null)
					{
						boolean currentStatus = effector.getEffectorStatus("");
						effector.setEffectorStatus("", !currentStatus);
					}
					delay = delay - 1000;
				}
			} catch (InterruptedException e)
			{

			}
			try
			{
				// delay reaches zero or below only when the countdown ran to the end; after an
				// interrupt it stays positive and the sensor is not guarded.
				if (delay <= 0)
				{
					sensorManager.guard(sensor);
				}
			} catch (RemoteInvocationException e)
			{
				e.printStackTrace();
			} catch (NoSuchComponentException e)
			{
				e.printStackTrace();
			}
			// Removed on both paths, so the map only holds running countdowns.
			sensors2Secure.remove(sensor);

		}

		/**
		 * Equality and hashing follow the sensor, so two tasks for one sensor count as equal.
		 */
		@Override
		public int hashCode()
		{
			return sensor.hashCode();
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj instanceof DelayedGuardTask)
			{
				DelayedGuardTask another = (DelayedGuardTask) obj;
				return sensor.equals(another.sensor);
			}
			return false;
		}
	}

	// Мигает исполнительным устройством в течение задержки,
	// затем включает звуковую тревогу
	private class Sensor2AlarmTask extends Thread
	{
		/**
		 * Unlike DelayedGuardTask, the delay here already arrives in milliseconds.
		 */
		private final FBSSensor sensor;
		private long delay;

		public Sensor2AlarmTask(FBSSensor sensor, long delay)
		{
			this.sensor = sensor;
			this.delay = delay;
		}

		@Override
		public void run()
		{
			sensors2Alarm.put(sensor, this);
			try
			{
				while (delay > DELAY_IMMEDIATE)
				{
					sleep(1000);
					// The effector is looked up on every tick and flipped, so it blinks during the
					// countdown.
					if (sensor.getEffectorName() != null)
					{
						Effector effector = effectors.get(sensor.getEffectorName());
						boolean currentStatus = effector.getEffectorStatus("");
						effector.setEffectorStatus("", !currentStatus);
					}
					delay = delay - 1000;
				}
				// After the countdown the sound alarm starts under the sensor's name, then the
				// effector is left steady in its alarm state, opposite to normal.
				if (soundAlarmManager != null)
					soundAlarmManager.alarm(sensor.getName());

				String effectorName = sensor.getEffectorName();
				if (effectorName != null)
				{
					Effector effector = effectors.get(effectorName);
					effector.setEffectorStatus("", !sensor.getEffectorNormalState());
				}
			} catch (InterruptedException e)
			{

			} catch (RemoteInvocationException e)
			{
				e.printStackTrace();
			} catch (NoSuchComponentException e)
			{
				e.printStackTrace();
			}
			// Removed whether the task finished, was interrupted or failed.
			sensors2Alarm.remove(sensor);
		}

		/**
		 * Equality and hashing follow the sensor, as in the guard task.
		 */
		@Override
		public int hashCode()
		{
			return sensor.hashCode();
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj instanceof Sensor2AlarmTask)
			{
				Sensor2AlarmTask another = (Sensor2AlarmTask) obj;
				return sensor.equals(another.sensor);
			}
			return false;
		}
	}

	/**
	 * Registers nothing; it only writes a debug log entry naming this component.
	 */
	public void addUniversalObjectListener(
			String linkName,
			NPCUniversalLogicalInterface logicalInterface)
	{
		log(null, LogType.DEBUG, MessageFormat.format(
				"Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()),
				null, null, null);
	}

	/**
	 * Returns the inherited components map itself, keyed by name.
	 */
	public Map<String, NPCUniversalLogicalInterface> getSensors()
	{
		return components;
	}

	/**
	 * Returns the inherited effectors map itself, the same map the handlers use to find linked
	 * effectors.
	 */
	public Map<String, Effector> getEffectors()
	{
		return effectors;
	}
}
