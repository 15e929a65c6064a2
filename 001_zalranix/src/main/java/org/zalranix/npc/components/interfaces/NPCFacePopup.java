package org.zalranix.npc.components.interfaces;

import java.awt.event.MouseEvent;

/**
 * Интерфейс для виджетов, имеющих свои всплывающие меню
 */
public interface NPCFacePopup {
  /**
   * Отображает всплывающее меню, при условии, что событие состоит в появлении всплывающего меню
   *
   * @param me событие мыши, по которому принимается решение отобразить всплывающее меню
   */
  public void show(MouseEvent me);
}
