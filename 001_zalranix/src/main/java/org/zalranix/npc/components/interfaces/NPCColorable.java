package org.zalranix.npc.components.interfaces;

import java.awt.Color;

/**
 * Интерфейс для компонентов, цвет фона и цвет шрифта которых можно устанавливать на стороне БЛ
 */
public interface NPCColorable {
  /**
   * Each named component's colors are set independently.
   */
  void setBackground(String componentName, Color color);

  void setForeground(String componentName, Color color);
}
