package org.zalranix.npc.components.interfaces;

import javax.swing.AbstractButton;

/**
 * Интерфейс для виджетов, имеющих на своем пользовательском представлении кнопки,
 * обеспечивающих взаимодействие с оператором
 */
public interface NPCFaceButton extends NPCFaceComponent {
  /**
   * Возвращает пользовательское представление кнопки, связанной c виджетом класса, отнаследовавшегося от этого интерфейса
   *
   * @param componentName название кнопки
   * @return экземпляр класса внешнего представления кнопки
   */
  public AbstractButton getButton(String componentName);
}
