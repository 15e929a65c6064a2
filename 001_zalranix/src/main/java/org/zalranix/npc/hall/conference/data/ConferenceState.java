/*
 * Four stages, named like the MAIN, CHOICE, CREATION and EDITING key groups.
 */
package org.zalranix.npc.hall.conference.data;

public enum ConferenceState {
	MAIN,
	CHOICE,
	CREATION,
	EDITING
}
