/*
 * Builds an SQL SELECT statement from a set of table sources and an ordered list of selected
 * fields. It can also act as a table source itself, so one query can be nested in another's FROM
 * list. Each table adds its SQL to FROM and its condition, ANDed, to WHERE. Each selected field
 * becomes table.field in SELECT. The lowercased alias is also the name returned by getTableName.
 */
package org.zalranix.anketa.SQLGenerator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class SQLQuery implements InterfaceSQLTable {
    /**
     * A HashSet, so FROM entries come out in hash order rather than insertion order, and a table
     * equal to one already present is dropped.
     */
    Set tables;
    Vector selectAttributes;
    String alias;

    public SQLQuery(){
        tables = new HashSet();
        selectAttributes = new Vector();
    }

    public SQLQuery(String al){
        tables = new HashSet();
        selectAttributes = new Vector();
        alias = al.toLowerCase();
    }

    /**
     * Builds the same text as getSQL but without the parentheses or alias, for use as the
     * outermost query.
     */
    public String getResultSQL(){
        SQLText sql = new SQLText();
        InterfaceSQLTable tb;
        Iterator it = tables.iterator();
        while (it.hasNext()){
            tb = (InterfaceSQLTable) it.next();
            sql.addFROM(tb.getSQL());
            sql.addWHEREAND(tb.getConditionSQL());
        }
        SQLField f;
        for (int i=0;i<selectAttributes.size();i++){
            f = (SQLField) selectAttributes.elementAt(i);
            sql.addSELECT(f.getTableName()+"."+f.getFieldName());
        }
        return sql.getSQL();
    }

    public String getSQL() {
        SQLText sql = new SQLText();
        InterfaceSQLTable tb;
        Iterator it = tables.iterator();
        while (it.hasNext()){
            tb = (InterfaceSQLTable) it.next();
            sql.addFROM(tb.getSQL());
            sql.addWHEREAND(tb.getConditionSQL());
        }
        SQLField f;
        for (int i=0;i<selectAttributes.size();i++){
            f = (SQLField) selectAttributes.elementAt(i);
            sql.addSELECT(f.getTableName()+"."+f.getFieldName());
        }
        // The parentheses let the text sit inside another query's FROM clause; without an alias a
        // bare trailing space remains.
        if (alias!=null)
            return "("+sql.getSQL()+") "+alias;
        else return "("+sql.getSQL()+") ";
    }

    public void addTable(InterfaceSQLTable table){
        tables.add(table);
    }

    public InterfaceSQLTable getTable(String descr){
        InterfaceSQLTable tb;
        Iterator it = tables.iterator();
        while (it.hasNext()){
            tb = (InterfaceSQLTable) it.next();
            // Only descr is lowercased, so a match needs a stored name that is already lowercase;
            // the first match in set order wins, else null.
            if (tb.getTableName().compareTo(descr.toLowerCase())==0)
                return tb;
        }
        return null;
    }

    public void addSelectAttribute(SQLField field){
        selectAttributes.add(field);
    }

    public SQLField getField(String descr){
        for (int i=0;i<selectAttributes.size();i++){
            // Same rule by field name, searched in the order fields were added.
            if (((SQLField)selectAttributes.elementAt(i)).getFieldName().compareTo(descr.toLowerCase())==0)
                return (SQLField)selectAttributes.elementAt(i);
        }
        return null;
    }

    public String getConditionSQL(){
        return null;
    }

    public void addField(SQLField field){
    }

    /**
     * set alias to object of type InterfaceSQLTable
     *
     * @param al - alias
     */
    public void setAlias(String al){
        // A null alias throws NullPointerException here.
        alias = al.toLowerCase();
    }

    /**
     * get table name 
     * @return table name 
     */

    public String getTableName(){
        return alias;
    }
}
