/*
 * Contract for loading SQL query results into data sets, either one ItemCollection or a whole
 * ItemCollectionList; the deprecated executeSQL forms take the SQL text and its parameters
 * explicitly, while the fill methods take only the target.
 */
package org.zalranix.anketa.engine;

import org.zalranix.anketa.exceptions.SQLManagerException;

/**
 * <p>Заголовок: интерфейс, описывающий выполнение SQL запросов</p>
 */

public interface SQLManager {
  @Deprecated void executeSQL(ItemCollection ic,
                    String sql, String[] params) throws SQLManagerException;
  void fillItemCollection(ItemCollection ic) throws SQLManagerException;
  @Deprecated void executeSQL(ItemCollectionList icl,
                    String sql, String[] params) throws SQLManagerException;
  void fillItemCollectionList(ItemCollectionList icl) throws SQLManagerException;
}
