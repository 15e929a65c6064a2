package org.zalranix.anketa.SQLGenerator;

 /**
  * 
  *
  * Class  that implements  text SQL  query. This  class allows
  * for the  construction of  SQL Query sections:  SELECT, FROM
  * and WHERE, ORDER BY.
  */
 public class SQLText {

     /**
      * The variable is used as a FROM clause 
      */

     String from;
    
     /**
      * The variable is used as a SELECT clause
      */
     String select;
    
     /**
      * The variable is used as a WHERE clause
      */
     String where;
     
     String orderby;

 public SQLText() {
    }

    /**
     * getSQL
     * @return text SQL Query 
     */

 public String getSQL() {
     // With nothing selected the query selects *. FROM is always written, so addFROM must have
     // been called or the text reads "from null".
     String s = "select ";
     if (select == null) s = s + "*";
     else s = s + select;
     s = s + " from " + from;
     if (where != null) { 
        s = s + " where ";
        s = s + where;
     }
     // orderby already holds its leading " ORDER BY ".
     if (orderby != null) s = s + orderby;
     return s;
    }

 /**
  * getSQLWithBracketCheck
  * @return text SQL Query with bracket check
  */
 public String getSQLWithBracketCheck(){
     return testSQL(this.getSQL());
 }
    /**
     * adds text to variable from
     * @param fromClause - text defining the conditions for FROM clause
     */
    public void addFROM(String fromClause) {
        // FROM and SELECT parts are upper-cased, including any quoted text in them; WHERE text is
        // kept as given.
        if (from == null)
            from = fromClause.toUpperCase();
        else
            from = from + ", " + fromClause.toUpperCase();
    }

    /**
     * adds text to a variable select
     * @param selectClause - text defining the conditions for SELECT clause
     */

    public void addSELECT(String selectClause) {
         if (select == null)
            select = selectClause.toUpperCase();
        else
            select = select + ", " + selectClause.toUpperCase();   
    }

    /**
     * adds text to variable is where
     * @param whereClause - text defining the conditions for WHERE clause
     */

    public void addWHERE(String whereClause) {
        if (whereClause!=null) {
            // Appends raw text with no separator; callers supply and/or and brackets themselves.
            if (where == null)
                where = whereClause;
            else
                where = where + whereClause;
        }

    }
     /**
     * adds text to variable is where
     * @param whereClause - text defining the conditions for WHERE clause 
     */
    
    public void addWHEREAND(String whereClause){
        // Null parts are ignored; others are joined with AND, e.g. "a=1 AND b=2".
        if (whereClause!= null) { 
        if (where == null){
            where = whereClause;
        } else {
            where = where+" AND "+ whereClause;
        }
        }
    }

      /**
     * adds text to variable is orderBY
     * @param orderByClause - text defining the fields for ORDER BY clause 
     */
    
    public void addORDERBY(String orderByClause){
        if (orderByClause!= null) { 
            if (orderby == null){
                // Later fields follow a comma: " ORDER BY A,B".
                orderby = " ORDER BY "+orderByClause.toUpperCase();
            } else {
                orderby = orderby+","+ orderByClause.toUpperCase();
            }
        }
    }

    /**
     * adds "and" to the variable where 
     */
    public void addAnd() 
    {                 
           where   = where + " and ";
    }

     /**
     * adds "or" to the variable where 
     */
    
    public void addOr()
    {   where = where +" or ";  
    }
     
     /**
     * adds "(" to the variable where 
     */

    public void addOpenBracket(){ 
        where = where +"(";
    }

    /**
     * adds ")" to the variable where 
     */

    public void addCloseBracket()
    {  
        where = where +")";
    }
    
     /**
      * ORDER BY text is not reset here.
      */
     public void clearSQL() {
       select = null;
       from = null;
       where = null;
    }

     /**
      * Returns the text unchanged if brackets balance, else an error message instead of throwing;
      * a ")" before its "(" fails at once, and brackets inside quoted literals are counted too.
      */
     private String testSQL(String s){
         int counter = 0;
         String err = "Wrong SQL Query..";
         for (int i=0;i<s.length();i++){
             if (s.charAt(i)=='(') counter ++;
             if (s.charAt(i)==')') counter --;
             if (counter<0) return err;
         }
         if (counter>0)
             return err;
         else
             return s;

     }

}
