/*
 * Marker interface that makes every extending interface Serializable without adding any methods.
 */
package org.zalranix.npc.components.interfaces;

import java.io.Serializable;

public interface AbstractLinkingInterface extends Serializable{
}
