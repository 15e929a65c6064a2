/*
 * Shows one value fetched by SQL as the label's text. Each update clears the item value and runs
 * SQL through SimpleSQLManager into a fresh ItemPool. It then copies the value stored under
 * LABEL_VALUE into the item and lets the inherited update redraw.
 */
package org.zalranix.anketa.elements;

import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.ItemPool;
import org.zalranix.anketa.universal.SimpleSQLManager;

public class ElementLabelSQL extends ElementLabel {

    protected String SQL, descArray[];

    /**
     * Конструктор
     * @param desc  Описание элемента
     * @param sql  SQL, который выполняется и результат которго становится текстом лэйбла
     */
    public ElementLabelSQL(String desc, String sql) {
        super(desc);
        SQL = sql;
        descArray = new String[1];
        descArray[0] = "LABEL_VALUE";
    }

    public void updateComponent() {
        // Cleared first so that a null SQL or a failed query leaves the label empty instead of
        // showing the previous result.
        getItem().setVal(null);
        if (SQL != null) {
            try {
                SimpleSQLManager se = new SimpleSQLManager();
                ItemCollection ic = new ItemPool();
                se.setSQL(SQL);
                se.setDescArray(descArray);
                se.fillItemCollection(ic);
                getItem().setVal(ic.getVal(descArray[0]));
            } catch (Exception ex) {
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

}
