package org.zalranix.anketa.engine;

/**
 * Используется для создания ограничения на проверку вводимых данных при
 * нажатии на некоторую кнопку. В основной ситуации нажатие OK блокируется,
 * если хотя бы один constraint вернет false.
 */
public interface ElementPanelRendererConstraint
{
  /**
   * Returns false to block the action; store() stops at the first false.
   */
  boolean check();
}
