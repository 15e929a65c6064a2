/*
 * Models one table with an optional alias and a set of SQLField objects, each holding SQLCondition
 * objects. addField stamps each field with the alias, or with the table name when there is none.
 * SQLField.addCondition reads that name at the moment of the call, so a field should be added here
 * before it gets conditions. getConditionSQL joins every field's conditions with "and".
 */
package org.zalranix.anketa.SQLGenerator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SQLTable implements InterfaceSQLTable {
    private String tableName;
    private Set fields;
    private String alias;

    /**
     * SQLTable
     * @param tn - table name
     */
    public SQLTable(String tn) {
        // Names are stored lowercase, which getField relies on for case-insensitive lookup.
        tableName = tn.toLowerCase();
        fields = new HashSet();
    }

    /**
     * SQLTable
     * @param tn - table name
     * @param al - alias
     */
    public  SQLTable(String tn, String al) {
        tableName = tn.toLowerCase();
        alias = al.toLowerCase();
        fields = new HashSet();
    }

    public String getSQL(){
        if (alias!=null)
            return tableName+" "+alias;
        else
            return tableName;
    }

    /**
     * add field to field set
     * @param field - field
     */
    public void addField(SQLField field) {
        // The stamp is applied only here; a later setAlias leaves fields already added with the
        // name they had.
        if (alias != null)
            field.setTableName(alias);
        else
            field.setTableName(tableName);
        fields.add(field);
    }

    /**
     * Linear search that returns the first field whose lowercase name matches, or null when none
     * does.
     */
    public SQLField getField(String descr){
        Iterator it = fields.iterator();
        SQLField f;
        while (it.hasNext()){
            f = (SQLField)it.next();
            if (f.getFieldName().compareTo(descr.toLowerCase())==0)
                return f;
        }
        return null;
    }

    /**
     * getConditionSQL 
     * @return condition
     */

    public String getConditionSQL(){
        // For conditions c1 and c2 this builds "c1 and c2 " (with a trailing space), in HashSet
        // order; with no conditions it returns null.
        String s = new String();
        Iterator it = fields.iterator();
        boolean first = true;
        while (it.hasNext()){
            SQLField f = (SQLField) it.next();
            Set conditions = f.getConditions();
            Iterator it1 = conditions.iterator();
            while (it1.hasNext()){
                if (first){
                    s = s + ((SQLCondition)it1.next()).getSQL()+" ";
                    first = false;
                } else
                    s = s + "and "+ ((SQLCondition)it1.next()).getSQL()+" ";
            }
        }
        if (s.length() == 0) return null;
        else return s;
    }

    /**
     * set alias for table 
     * @param al - alias
     */
    public void setAlias(String al){
        alias = al.toLowerCase();
    }

    /**
     * get table name 
     * @return table name 
     */

    public String getTableName(){
        return tableName;
    }
}
