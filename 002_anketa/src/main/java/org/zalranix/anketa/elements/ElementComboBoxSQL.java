/*
 * Fills a combo box's display and value entries from the rows of a SQL query, and reruns the query
 * each time the component is refreshed. updateComponent clears both lists, optionally adds the
 * empty entry, runs the SQL through SimpleSQLManager into an ItemList, and copies the repDesc
 * column into the display list and the valDesc column into the value list. It then hands over to
 * the parent's updateComponent.
 */
package org.zalranix.anketa.elements;

import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.engine.ItemList;
import org.zalranix.anketa.exceptions.SQLManagerException;
import org.zalranix.anketa.universal.SimpleSQLManager;

public class ElementComboBoxSQL extends ElementComboBox {
  
  protected String SQL;
  protected String[] descArray;
  
  String repDesc;
  
  String valDesc;

  public ElementComboBoxSQL(String desc, String _SQL, String[] _descArray,
      String _repDesc, String _valDesc) {
    
    this(desc, _SQL, _descArray, _repDesc, _valDesc, true);
    
  }
  
  public ElementComboBoxSQL(final String desc,
                            final String _SQL,
                            final String[] _descArray,
                            final String _repDesc,
                            final String _valDesc,
                            final boolean hasEmptyOption) {
    // No fixed lists are passed to the parent, because the entries are rebuilt from the query in
    // updateComponent.
    super(desc, null, null, hasEmptyOption);
    
    this.SQL = _SQL;
    this.descArray = _descArray;
    this.repDesc = _repDesc;
    this.valDesc = _valDesc;
  }
  
  @SuppressWarnings("unchecked")
  public void updateComponent() {
    // Clearing first keeps repeated refreshes from stacking duplicate rows.
    reps.removeAllElements();
    vals.removeAllElements();
    
    if (hasEmptyOption) {
      reps.add(DEFAULT_EMPTY_REPRESENTATION);
      vals.add(DEFAULT_EMPTY_VALUE);
    }
    
    // With no SQL set, only the optional empty entry is left.
    if (SQL != null) {
      try {
        SimpleSQLManager manager = new SimpleSQLManager();
        ItemCollectionList data = new ItemList(); 
      
        manager.setSQL(SQL);
        manager.setDescArray(descArray);

        manager.fillItemCollectionList(data);
      
        for (int i = 0; i < data.size(); i++) {
          // Each row adds one display and one value at the same index, so the two lists stay
          // paired in query order.
          reps.add(data.getItemCollectionAt(i).getVal(repDesc));
          vals.add(data.getItemCollectionAt(i).getVal(valDesc));
        }
        
      } catch (SQLManagerException ex) {
        // After reporting the failure, the method still calls the parent update, so the combo
        // shows whatever entries were added.
        reportException(ex, "Ошибка при исполнении SQL");
      }
    }
    
    super.updateComponent();
  }

  public void setSQL(String SQL) {
    this.SQL = SQL;
  }

  public String getSQL() {
    return SQL;
  }

  public void setDescArray(String[] descArray) {
    this.descArray = descArray;
  }

  public String[] getDescArray() {
    return descArray;
  }
  
}
