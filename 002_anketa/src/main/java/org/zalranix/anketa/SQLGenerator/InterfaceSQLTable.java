package org.zalranix.anketa.SQLGenerator;

/**
 * A table or subquery that can render its FROM text and its WHERE conditions.
 */
public interface InterfaceSQLTable {

    public String getSQL();
    public String getTableName();
    public SQLField getField(String field);
    public String getConditionSQL();
    public void addField(SQLField field);
    /**
     * set alias to object of type InterfaceSQLTable
     *
     * @param alias alias
     */
    public void setAlias(String alias);

}
