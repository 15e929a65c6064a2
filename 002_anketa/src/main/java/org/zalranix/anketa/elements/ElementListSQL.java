/*
 * Fills the list from a SQL query on each update. The rows go into a new ItemList under the keys
 * in descArray and replace the element's list; the inherited update then sorts and redraws.
 */
package org.zalranix.anketa.elements;

import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.engine.ItemList;
import org.zalranix.anketa.exceptions.SQLManagerException;
import org.zalranix.anketa.universal.SimpleSQLManager;

public class ElementListSQL extends ElementList {

  protected String SQL, descArray[];

  /** Конструктор */
  public ElementListSQL(ColumnDesc cn[], String sql, String da[]) {
    super(new ItemList(), cn);
    SQL = sql;
    descArray = da;
  }

  public void updateComponent() {
    // A new list is built every time, so a null SQL or a failed query shows an empty table rather
    // than the old rows.
    ItemCollectionList itemCollectionList = new ItemList();
    if (SQL != null) {
      try {
        SimpleSQLManager se = new SimpleSQLManager();
        se.setSQL(SQL);
        se.setDescArray(descArray);
        se.fillItemCollectionList(itemCollectionList);
      } catch (SQLManagerException ex) {
        reportException(ex, "Ошибка при исполнении SQL");
      }
    }
    setItemCollectionList(itemCollectionList);
    super.updateComponent();
  }

  public void setSQL(String SQL) {
    this.SQL = SQL;
  }

  public String getSQL() {
    return SQL;
  }

  public void setDescArray(String da[]) {
    descArray = da;
  }

  public String[] getDescArray() {
    return descArray;
  }

}
