package org.zalranix.anketa.SQLGenerator;

/**
 * One predicate: the field text followed by an operator-and-operand string, optionally wrapped in
 * not().
 */
public class SQLCondition {
    String condition;
    String field;
    private boolean negated;

    /**
     * SQLCondition
     * @param cond - condition
     * @param value - value
     */
    public SQLCondition(String cond, String value) {
        // The operator is lowercased but the value is kept as given, e.g. ("=", "'A'") gives
        // "='A'".
        condition = new String(cond.toLowerCase()+value);
    }
    /**
     * SQLCondition
     * @param cond - condition
     * @param value - value
     * @param not - condition negation
     */
    public SQLCondition(String cond, String value, boolean not){
        condition = new String(cond.toLowerCase()+value);
        negated = not;
    }

    /**
     * SQLCondition
     * @param cond - condition
     * @param field - field
     */
    public SQLCondition(String cond, SQLField field){
        condition = new String(cond.toLowerCase()+field.getTableName()+"."+
                field.getFieldName());
    }

    /**
     * SQLCondition
     * @param cond - condition
     * @param field - field
     * @param not - condition negation
     */
    public SQLCondition(String cond,SQLField field, boolean not){
        condition = new String(cond.toLowerCase()+field.getTableName()+"."+
                field.getFieldName());
        negated = not;
    }

    public String getSQL(){
        // setField must run first (SQLField.addCondition does this); otherwise the text starts
        // with "null".
        String sql = field+""+condition;
        return negated ? " not("+sql+")" : sql;
    }
    /**
     * set field of condition
     * @param fn - field name
     */
    public void setField(String fn){
        field = fn;
    }
}
