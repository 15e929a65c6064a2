/*
 * Defines a closed set of four voice values as an enum.
 */
package org.zalranix.npc.hall.xfile.engine;

public enum VoiceType {
YES, NO, XZ, SILENTLY
};
