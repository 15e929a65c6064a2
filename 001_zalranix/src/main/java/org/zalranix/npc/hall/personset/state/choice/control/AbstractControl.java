package org.zalranix.npc.hall.personset.state.choice.control;

import org.zalranix.npc.core.hall.engine.interfaces.Control;

/**
 * Interfejs oznaczaj¹cy kontroler widoku
 */
public interface AbstractControl extends Control {

}
