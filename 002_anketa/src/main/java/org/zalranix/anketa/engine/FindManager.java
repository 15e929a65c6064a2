package org.zalranix.anketa.engine;

import org.zalranix.anketa.exceptions.FindManagerException;

/**
 * Используется для поиска информации по набору параметров.
 */
public interface FindManager
{
  /**
   * Fills or uses the given collection in place; the renderer reports any failure.
   */
  void find(ItemCollection ic) throws FindManagerException;
}
