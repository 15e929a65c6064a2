/*
 * Builds the text of one SELECT query from an ItemCollection of search values, using a
 * NamingToolKit to turn alias prefixes and subprefixes into table names, field names, comparison
 * operators and extra conditions. Callers add select and order-by fields, then call prepareSQL. It
 * walks every key of the collection to collect table aliases and append WHERE conditions to a
 * shared SQLText, then adds FROM entries and the join conditions between those aliases. prepareSQL
 * does this work once, guarded by a flag that getSQL also checks.
 */
package org.zalranix.anketa.SQLGenerator;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.NamingToolKit;
import org.zalranix.anketa.exceptions.SQLGeneratorException;

 /**
  * 
  *
  * This   class allows   for the  realization   SQL Query  as
  * text
  */
 public class SQLGenerator {

     /**
      * Search values keyed by names of the form "prefix.subprefix", which prepareSQL splits at the
      * last point.
      */
     private ItemCollection ic;
     private SQLText sql;
     /**
      * Select entries kept as written, so prepareSQL can find their table aliases; SQLText
      * receives an uppercased copy.
      */
     private Vector selectClause;
     /**
      * Set true only at the end of a prepareSQL run that throws nothing.
      */
     private boolean preparedSQL = false;
     private NamingToolKit nt;

     /**
      * SQLGenerator
      *
      * @param icoll ItemCollection
      * @param ant - NamingToolKit
      */
     public SQLGenerator(ItemCollection icoll, NamingToolKit ant) {
           ic = icoll;
        sql = new SQLText();
        selectClause = new Vector();
        nt = ant;
     }

     /**
      * before last occurrence of the point
      *
      * @param descr - name of item
      * @return name before last occurrence of the point, or the whole name if there is no point
      */
     public static String getPrefix(String descr) {
         // Example: "a.b.c" gives "a.b"; "abc" has no point and is returned whole.
         if (descr.lastIndexOf(".") == -1) {
             return descr;
         } else
            return descr.substring(0, descr.lastIndexOf("."));
     }
    
     /**
      * after last occurrence of the point
      *
      * @param descr -  name of item
      * @return name after last occurrence of the point
      */
     public static String getSubPrefix(String descr) {
         // Example: "a.b.c" gives "c"; "abc" gives null, which prepareSQL takes to mean no WHERE
         // condition for that key.
         if (descr.lastIndexOf(".") == -1) {
             return null;
         } else
            return descr.substring(descr.lastIndexOf(".")+1);           
     }
             
     /**
      * add field to select
      *
      * @param descr - name of the field
      */
     public void addSelectedField(String descr) {
         // Only the SELECT text is written here; FROM entries for these fields are worked out in
         // prepareSQL.
         selectClause.add(descr);
         sql.addSELECT(descr);
     }
     
     /**
      * prepareSQL - prepare text SQL 
      * @throws org.zalranix.anketa.exceptions.SQLGeneratorException
      */

     public void prepareSQL() throws SQLGeneratorException {
     // Any exception thrown inside is wrapped in SQLGeneratorException, and preparedSQL then stays
     // false.
     try {
        if (!preparedSQL) {
            // Uppercase aliases; as a set, each alias is listed once in FROM however many keys use
            // it, in HashSet order.
            Set tables = new HashSet();
            Set keys = ic.descSet();
            //przygotuj zbior u¿ytych tabel w sqlu
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String s = (String) it.next();
               
                // A prefix ending in EXIST is a flag: "ordersEXIST.x" with value "1" adds alias
                // ORDERS (last five characters removed). Any other value adds no table. The value
                // is cast to String.
                if (!getPrefix(s).toUpperCase().endsWith("EXIST")) 
                    tables.add(getPrefix(s).toUpperCase());
                else {
                   if (((String)ic.getVal(s)).compareTo("1")==0) 
                       tables.add(getPrefix(s).substring(0,(getPrefix(s).length()-5)).toUpperCase());
                }
   
                            
                // Runs for every key that has a point, flag keys included, but only
                // NamingToolKit-known pairs give an operation.
                if (getSubPrefix(s) != null) {                    
                    String operation = nt.getOperation(getPrefix(s), getSubPrefix(s));
                
                    if (operation != null) {
                        // A null or empty value gives "alias.field is null" instead of a
                        // comparison.
                        if ((ic.getVal(s) != null) && (!ic.getVal(s).toString().equals(""))){
                            // LIKE matches anywhere, LIKER only at the start. For value "ab": like
                            // UPPER('%ab%') and like UPPER('ab%'). Single quotes are doubled so
                            // the value stays inside the literal.
                            if (operation.equals("LIKE")) {
                                sql.addWHEREAND("UPPER(" + getPrefix(s) + "." +
                                        nt.getFieldNameByAlias(getPrefix(s),
                                        getSubPrefix(s)) + ") like UPPER('%" +
                                        ic.getVal(s).toString().replace("'", "''") + "%')");
                                
                            } else if (operation.equals("LIKER")) {
                                sql.addWHEREAND("UPPER(" + getPrefix(s) + "." +
                                        nt.getFieldNameByAlias(getPrefix(s),
                                        getSubPrefix(s)) + ") like UPPER('" +
                                        ic.getVal(s).toString().replace("'", "''") + "%')");

                            } else if (ic.getVal(s).getClass().isAssignableFrom(
                                        Timestamp.class)) {
                                    // Reached when the value's class is Timestamp or a superclass
                                    // of it, such as java.util.Date. The format pattern and the
                                    // TO_DATE mask describe the same day/month/year, 24-hour
                                    // layout.
                                    DateFormat df = new SimpleDateFormat(
                                            "dd/MM/yyyy HH:mm:ss");
                                    sql.addWHEREAND(getPrefix(s) + "." +
                                            nt.getFieldNameByAlias(getPrefix(s),
                                            getSubPrefix(s)) + operation + "TO_DATE('" +
                                            df.format(ic.getVal(s)) +
                                            "','DD/MM/YYYY HH24:MI:SS')");

                                } else if (ic.getVal(s).getClass().isAssignableFrom(
                                        java.lang.String.class)) {
                                        // String values are quoted with inner quotes doubled: it's
                                        // becomes 'it''s'.
                                        sql.addWHEREAND(getPrefix(s) + "." +
                                                nt.getFieldNameByAlias(getPrefix(s),getSubPrefix(s)) +
                                                operation  + "'" +
                                                ic.getVal(s).toString().replace("'", "''") + "'");
                                    } else {
                                    // Other types go in unquoted through toString: an Integer 5
                                    // with operation "=" gives alias.field=5.
                                    sql.addWHEREAND(getPrefix(s) + "." +
                                            nt.getFieldNameByAlias(getPrefix(s),getSubPrefix(s)) +
                                            operation + ic.getVal(s).toString());
                                }
                        } else 
                            sql.addWHEREAND(getPrefix(s) + "." + nt.getFieldNameByAlias(getPrefix(s),getSubPrefix(s)) + " is null");
                    }
                }
            }
            //sprawdz,czy w selekcji nie u¿yto te¿ innych tabel
            for (int i = 0; i < selectClause.size(); i++) {
                // Entries containing "(" are skipped. "p.name" adds alias P, and an entry with no
                // point adds itself whole.
                if (((String) selectClause.elementAt(i)).indexOf("(") == -1) {
                    tables.add(getPrefix((String)selectClause.elementAt(i)).toUpperCase());
                }
            }
            //dodaj now¹ klauzulê FROM
            it = tables.iterator();
            // Aliases are copied into an array so the loop below can pair them by index.
            String[] tb = new String[tables.size()];
            int i = 0;          
                while (it.hasNext()) {
                    tb[i] = (String) (it.next());
                    // When the mapped table name equals the alias, the table is listed bare;
                    // otherwise it is listed as "TABLE ALIAS".
                    if (nt.getTableName(tb[i]).equals(tb[i].toUpperCase())) 
                        sql.addFROM(nt.getTableName(tb[i]));
                    else 
                        sql.addFROM(nt.getTableName(tb[i]) + " " + 
                            tb[i]);
                    // An optional extra condition per alias is ANDed into WHERE.
                    String pcnd = nt.getPrefixAdditionalCondition(tb[i]);
                    if (pcnd != null ) {
                        sql.addWHEREAND(pcnd);
                    }   
                    i++;
            }
            //sprawdz, czy tabeli mo¿na przypisaæ warunek ³¹cz¹cy
               
            for(i=0; i<tb.length;i++) {
                // Every ordered pair is looked up in both directions, so three aliases make six
                // lookups, and each non-null result is ANDed.
                for (int j=0; j<tb.length; j++) 
            if (i!=j) {
                String cond = nt.getAssociationCondition(tb[i],tb[j]);
                if (cond!=null) 
                    sql.addWHEREAND(cond);
            }
        }
            
            preparedSQL = true;
            }
            return;
        } catch (Exception ex) {
          throw new SQLGeneratorException(ex);
        }
    }

    /**
     * Before a successful prepareSQL this returns null; after it, the text is "select", then the
     * select list or "*", then from, where and ORDER BY.
     */
    public String getSQL() {
        if (preparedSQL) {
            return sql.getSQL();
        } else {
            return null;
        }
    }
    /**
     * add field to ORDERBY clause 
     *
     * @param fieldName - name of the field
     */
    public void addORDERBY(String fieldName){
       // Goes straight to SQLText, which uppercases and comma-joins entries, so this may be called
       // before or after prepareSQL.
       sql.addORDERBY(fieldName); 
    }
}
