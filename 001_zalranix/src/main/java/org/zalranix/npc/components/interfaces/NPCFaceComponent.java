package org.zalranix.npc.components.interfaces;

import java.awt.Component;

import org.zalranix.npc.core.components.NPCComponent;

/**
 * Интерфейс для виджетов, которые имеют на своем
 * пользовательском представлении панели, кнопки и т.п.
 */
public interface NPCFaceComponent extends NPCComponent {
  /**
   * Возвращает внешнее представление виджета
   *
   * @param componentName название виджета
   * @return экземпляр Component
   */
  public Component getComponent(String componentName);
}
