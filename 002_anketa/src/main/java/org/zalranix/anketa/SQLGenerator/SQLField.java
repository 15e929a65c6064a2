package org.zalranix.anketa.SQLGenerator;

import java.util.HashSet;
import java.util.Set;

/**
 * A column name bound to its owning table name, holding the conditions filtered on it.
 */
public class SQLField {
    private String descr; //field name
    private Set conditions; //set of SQLCondition objects
    private String table; //table name

    /**
     * SQLField
     * @param fieldName - field name
     */
    public SQLField(String fieldName){
        // Names are lowercased so lookups by getField match regardless of case.
        descr = fieldName.toLowerCase();
        conditions = new HashSet();
    }

    public String getSQL(){
        return descr;
    }

    /**
     * get field name
     * @return field name
     */
    public String  getFieldName(){
        return descr;
    }

    /**
     * set field name
     * @param fieldName - field name
     */
    public void setFieldName(String fieldName){
        descr = fieldName.toLowerCase();
    }

    /**
     * add condition to set of conditions
     * @param cond - condition
     */
    public void addCondition(SQLCondition cond){
        // The table name is read now, so setTableName (done by SQLTable.addField) must come first;
        // later renames do not reach conditions already added.
        cond.setField(table+"."+descr);
        conditions.add(cond);
    }

    /**
     * get the set of all conditions
     * @return set of all conditions
     */
    public Set getConditions(){
        return conditions;
    }

    /**
     * set table name
     * @param tn - table name
     */
    public void setTableName(String tn){
        table = tn.toLowerCase();
    }

    /**
     * get table name
     * @return table name
     */
    public String getTableName(){
        return table;
    }
}
