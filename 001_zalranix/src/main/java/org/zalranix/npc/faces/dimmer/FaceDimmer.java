/*
 * A dimmer panel that shows the lamp level and button state reported by a linked dimmer, and turns
 * button presses on the panel into command strings sent back over the same link. init builds the
 * GUI and registers this object as its button listener. start subscribes to the dimmer link and
 * schedules a repeating DimmerPingTask, and stop cancels that task. setValue takes either
 * "device-offline" or an integer level, which it clamps and maps to a percentage and an on/off
 * state name. eventPerfomed reads the current state name together with the press (501), release
 * (502) and click (500) event ids to pick the next state and the command to send.
 */
package org.zalranix.npc.faces.dimmer;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Timer;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.dimmer.ui.FaceDimmerGUI;
import org.zalranix.npc.faces.gui.multibutton.MultiButton;
import org.zalranix.npc.faces.gui.multibutton.MultiButtonListener;

public class FaceDimmer extends FaceDimmerHelper implements NPCUniversalLogicalInterface,NPCFaceComponent,MultiButtonListener{
	
	private static final long serialVersionUID = 7905151334713063915L;
	
	/**
	 * Created in init, so setValue, eventPerfomed and getComponent depend on init having run
	 * first.
	 */
	private FaceDimmerGUI gui;
	
	/**
	 * Created lazily on the first start and kept after stop, so later starts reuse the same daemon
	 * thread rather than making a new one.
	 */
	private transient Timer dimmerPingTimer;
	
	private transient DimmerPingTask dimmerPingTask;
	
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// The GUI must exist before the listener is added and the bounds are applied; super.init
		// runs last so it sees the finished component.
		gui = new FaceDimmerGUI();
		gui.addMultiButtonListener(this);
		setScalable(true);
		setOriginalScreenBounds(ORIGINAL_IMAGE_SCREEN_BOUNDS);
		setOriginalSizeWidth(PROPERTY_DIMENSION.width);
		setOriginalSizeHeight(PROPERTY_DIMENSION.height);
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getOriginalSizeWidth(), getOriginalSizeHeight());
		super.init();
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // Subscribing makes the dimmer push its values into setValue. Each failure is only logged,
        // as a warning for a lost link or as fatal for an unregistered component, and start still
        // schedules the ping and finishes.
        try { this.dimmer.addUniversalObjectListener(this.dimmerLinkName, this);}catch(RemoteInvocationException ex) {
            this.log(null, LogType.WARN, "Связь c компонентом потеряна: "+this.getComponentName()+" => [компонент по связи OutDimmer].", null, null, ex);
        } 
        catch(NoSuchComponentException ex) {
            this.log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере: "+this.getComponentName()+" => [компонент по связи OutDimmer].", null, null, ex);
        }
		scheduleDimmerPing();
		super.start();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Only the task is cancelled; the timer stays alive so the next start can schedule a new
		// task on it.
		if(dimmerPingTask!=null) {
			dimmerPingTask.cancel();
			dimmerPingTask = null;
		}
		super.stop();
	}
	
	private void scheduleDimmerPing() {
		// A cancelled TimerTask cannot be scheduled again, so the old one is cancelled to stop a
		// second copy from running and a fresh task is built.
		if(dimmerPingTask!=null) {
			dimmerPingTask.cancel();
		}
		dimmerPingTask = new DimmerPingTask(this,"InControl",dimmer,dimmerLinkName);
        if(dimmerPingTimer==null) {
            dimmerPingTimer = new Timer("DimmerPingTask",true);
        }
        // The first run comes after 100 ms, then it repeats with a 2000 ms delay between runs.
        dimmerPingTimer.schedule(dimmerPingTask, 100L, 2000L);
	}

	public NPCUniversalContainer getValue() throws RemoteInvocationException,NoSuchComponentException {
		log(null,LogType.DEBUG,MessageFormat.format("Method ''getValue'' not supported for ''{0}''.",getComponentName()),null,null,null);
		return null;
	}

	@Override
	public void setValue(String componentName, String linkName, NPCUniversalContainer value) throws RemoteInvocationException,NoSuchComponentException {
		
		// The offline marker is matched without regard to case and returns before getIntegerValue
		// is read, so a non-numeric payload never reaches the clamp.
		String mayBeCommand = value.getStringValue();
		if("device-offline".equalsIgnoreCase(mayBeCommand)) {
			gui.setLightingIntensity(-1);
			gui.setState("offline");
			return;
		}
		
		final int MINIMUM_BRIGHTNESS_LEVEL = -1;
		
		Integer dimmerIntensity = value.getIntegerValue();
		
		// Clamps the level into [minDimmerValue, maxDimmerValue]; with bounds 0 and 255, an input
		// of 300 becomes 255 and -5 becomes 0.
		dimmerIntensity = Math.min(Math.max(dimmerIntensity.intValue(), minDimmerValue), maxDimmerValue);
		
		// At or below the minimum the GUI shows -1. A held button keeps its state; "offline"
		// becomes "off-default", and any "on…" state swaps its first "on" for "off", so
		// "on-default" becomes "off-default".
		if(dimmerIntensity <= minDimmerValue) {
			gui.setLightingIntensity(MINIMUM_BRIGHTNESS_LEVEL);
			String currentState = gui.getState();
			// a button held down keeps its pressed state
			if("on-pressed-on".equals(currentState)||"on-pressed-off".equals(currentState)||"off-pressed-on".equals(currentState)||"off-pressed-off".equals(currentState)) {
				return;
			}
			String stateName = gui.getState();
			String newStateName = null;
			if (stateName != null) { 
				if(stateName.equals("offline")) { 
					newStateName = "off-default"; 
				} else
				if(stateName.startsWith("on")) { 
					newStateName = stateName.replaceFirst("on", "off");
				}
			}
			if(newStateName!=null && !stateName.equals(newStateName))
				gui.setState(newStateName);
		}
		else if (dimmerIntensity >= maxDimmerValue) {
			// The mirror of the minimum case: full 100 percent intensity, "offline" goes to
			// "on-default", and "off…" states swap their first "off" for "on".
			gui.setLightingIntensity(100);
			
			String currentState = gui.getState();
			if("on-pressed-on".equals(currentState)||"on-pressed-off".equals(currentState)||"off-pressed-on".equals(currentState)||"off-pressed-off".equals(currentState)) {
				return;
			}
			String stateName = gui.getState();
			String newStateName = null;
			if (stateName != null) { 
				if(stateName.equals("offline")) { 
					newStateName = "on-default"; 
				} else
				if(stateName.startsWith("off")) { 
					newStateName = stateName.replaceFirst("off", "on");
				}
			}
			if(newStateName!=null && !stateName.equals(newStateName))
				gui.setState(newStateName);
		}
		else
		{
			// This branch runs only when min < level < max, so the divisor is never zero and the
			// result falls in 0–99. With bounds 0 and 200, a level of 50 gives 50*100/200 = 25.
			// Pressed states are not protected here, so "off-pressed-inc" becomes
			// "on-pressed-inc".
			int intensityPercent = ((dimmerIntensity - minDimmerValue) * 100) / (maxDimmerValue - minDimmerValue);
			gui.setLightingIntensity(intensityPercent);
			
			String stateName = gui.getState();
			String newStateName = null;
			if (stateName != null) { 
				if(stateName.equals("offline")) {
					newStateName = "on-default";
				}
				else if (stateName.startsWith("off")) {
					newStateName = stateName.replaceFirst("off", "on");
				}
			}
			if ((newStateName != null) && (!stateName.equals(newStateName))) {
				gui.setState(newStateName);
			}
		}
	}

	@Override
	public void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface logicalInterface) {
		log(null,LogType.DEBUG,MessageFormat.format("Method ''addUniversalObjectListener'' not supported for ''{0}''.",getComponentName()),null,null,null);
	}

	/**
	 * The same GUI instance is returned for every link name.
	 */
	public Component getComponent(String linkName) {
		return gui;
	}

	public void eventPerfomed(String actionCommand, int eventID,MultiButton.MultiButtonState currentState) {
		String stateName = currentState.getStateName();
		try
		{
			// While offline, every button event is ignored, so no command reaches the dimmer.
			if("offline".equals(stateName)) {
				return;
			}
			String enqueuedCommand = null;
			// On press, on and off only show a pressed state, while inc and dec also start ramping
			// at once. Pressing on while already on, or off while already off, changes nothing.
			if(501 == eventID) { // старт
				if("off-default".equals(stateName)) {
					if("actionOn".equals(actionCommand)) { // начало включение
						gui.setState("off-pressed-on");
					} 
					else 
					if("actionOff".equals(actionCommand)) {
						// не стоит отзываться
					} 
					else
					if("actionInc".equals(actionCommand)) {
						gui.setState("off-pressed-inc");
						NPCUniversalContainer commandInc = new NPCUniversalObject("command-start-inc");
						dimmer.setValue(null, dimmerLinkName, commandInc);
					} 
					else
					if("actionDec".equals(actionCommand)) {
						gui.setState("off-pressed-dec");
						NPCUniversalContainer commandInc = new NPCUniversalObject("command-start-dec");
						dimmer.setValue(null, dimmerLinkName, commandInc);
					}
				}
				else if("on-default".equals(stateName)) {
					if("actionOn".equals(actionCommand)) { // начало включение
						// не стоит отзываться
					} else if("actionOff".equals(actionCommand)) {
						gui.setState("on-pressed-off");
					} else if("actionInc".equals(actionCommand)) {
						gui.setState("on-pressed-inc");
						NPCUniversalContainer commandInc = new NPCUniversalObject("command-start-inc");
						dimmer.setValue(null, dimmerLinkName, commandInc);
					} else if("actionDec".equals(actionCommand)) {
						gui.setState("on-pressed-dec");
						NPCUniversalContainer commandInc = new NPCUniversalObject("command-start-dec");
						dimmer.setValue(null, dimmerLinkName, commandInc);
					}
				}
			} else
			if(502 == eventID) { // остановить
				// в режиме старт в единственное
				// необходимо просто переключить состояние и остановить тек.действие
				if("off-pressed-on".equals(stateName)) {
					// On release, each pressed state goes back to the default of its on/off
					// prefix. Inc and dec also send the matching stop command, so every start sent
					// on press has a stop sent on release.
					gui.setState("off-default");
				} else
				if("off-pressed-off".equals(stateName)) {
					gui.setState("off-default");
				} // работа в режиме старт/стоп в два действия Помимо состояние следует остановить текущ. действие
				else if("off-pressed-inc".equals(stateName)) {
					gui.setState("off-default");
					NPCUniversalContainer commandInc = new NPCUniversalObject("command-stop-inc");
					dimmer.setValue(null, dimmerLinkName, commandInc);
				} else if("off-pressed-dec".equals(stateName)) {
					gui.setState("off-default");
					NPCUniversalContainer commandDec = new NPCUniversalObject("command-stop-dec");
					dimmer.setValue(null, dimmerLinkName, commandDec);
				} else if("on-pressed-on".equals(stateName)) {
					gui.setState("on-default");
				} else if("on-pressed-off".equals(stateName)) {
					gui.setState("on-default");
				} else if("on-pressed-inc".equals(stateName)) {
					gui.setState("on-default");
					NPCUniversalContainer commandInc = new NPCUniversalObject("command-stop-inc");
					dimmer.setValue(null, dimmerLinkName, commandInc);
				} else if("on-pressed-dec".equals(stateName)) {
					gui.setState("on-default");
					NPCUniversalContainer commandDec = new NPCUniversalObject("command-stop-dec");
					dimmer.setValue(null, dimmerLinkName, commandDec);
				}
			} else
			if(500 == eventID) {
				// A click queues command-on only from "off-default" and command-off only from
				// "on-default". It does not change the GUI state here; the on/off prefix changes
				// later, when setValue receives the new level.
				if("off-default".equals(stateName)) {
					if("actionOn".equals(actionCommand)) {
						enqueuedCommand = "command-on";
					} else if("actionOff".equals(actionCommand)) {
						
					} else if("actionInc".equals(actionCommand)) {
						
					} else if("actionDec".equals(actionCommand)) {
						
					}
				}
				else if("on-default".equals(stateName)) {
					if("actionOn".equals(actionCommand)) { // начало включение
						// не стоит отзываться
					} else if("actionOff".equals(actionCommand)) {
						enqueuedCommand = "command-off";
					} else if("actionInc".equals(actionCommand)) {
						
					} else if("actionDec".equals(actionCommand)) {
						
					}
				}
			}
			// A queued click command is sent after the branches, through the same handlers as the
			// press and release commands.
			if(enqueuedCommand!=null) {
				NPCUniversalContainer commandUPC = new NPCUniversalObject(enqueuedCommand);
	            this.dimmer.setValue(null, this.dimmerLinkName, commandUPC);
			}
		}catch(RemoteInvocationException ex) {
			// Any GUI state set before a failed dimmer.setValue call stays in place, so a pressed
			// state can remain after its start command was lost.
			this.log(null, LogType.WARN, "Связь с компонентом потеряна: "+this.getComponentName()+" => [компонент по связи OutDimmer].", null, null, ex);
		}catch(NoSuchComponentException ex) {
			this.log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере: "+this.getComponentName()+" => [компонент по связи OutDimmer].", null, null, ex);
		}
	}
}
