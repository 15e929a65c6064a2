/*
 * Turns the fire and evacuation start and stop handlers into warning log entries. Each handler
 * passes a start flag to logEvacuate or logFire, which picks the matching message and writes it at
 * WARN level twice: once through the shared instance's logger under this component's name, and
 * once through the inherited log method with all other arguments null.
 */
package org.zalranix.npc.faces;

import java.awt.event.ActionEvent;

import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.faces.helper.NPCFaceAdministrationHelper;

/**
 * @see org.zalranix.npc.faces.helper.NPCFaceAdministrationHelper
 */
public class NPCFaceAdministration
		extends
		NPCFaceAdministrationHelper {

	// -----------------------------------------------------------------------
	// Атрибуты
	// -----------------------------------------------------------------------
	private static final long serialVersionUID = 119684985460997751L;

	// -----------------------------------------------------------------------
	// Методы
	// -----------------------------------------------------------------------

	protected void logEvacuate(boolean start) {
		String out = "";
		// true selects the alarm-raised message, false selects the cancelled one.
		if (start) {
			out = "Эвакуация";
		} else {
			out = "Эвакуация отменена";
		}
		getInstance().getLogger().log(
				getComponentName(),
				LogType.WARN,
				out);
		// This second entry carries the same message; only the level and text are passed, and the
		// other four arguments are null.
		log(
				null,
				LogType.WARN,
				out,
				null,
				null,
				null);
	}

	protected void logFire(boolean start) {
		String out = "";
		if (start) {
			out = "Пожарная тревога";
		} else {
			out = "Пожарная тревога отменена";
		}
		getInstance().getLogger().log(
				getComponentName(),
				LogType.WARN,
				out);
		log(
				null,
				LogType.WARN,
				out,
				null,
				null,
				null);
	}

	@Override
	public void actionEvacuateStart(ActionEvent e) {
		logEvacuate(true);
	}

	@Override
	public void actionEvacuateStop(ActionEvent e) {
		logEvacuate(false);
	}

	@Override
	public void actionFireStart(ActionEvent e) {
		logFire(true);
	}

	@Override
	public void actionFireStop(ActionEvent e) {
		logFire(false);
	}
}
