/*
 * A registry for building SQL text. It maps object prefixes to a description, a table name, a
 * select type, an ordered field list with optional SQL expressions, operations keyed by field or
 * alias, and alias-to-field links. It also records primary and foreign key pairs between tables.
 * Subclasses fill the registry in initialize(). Keys and nearly all values are upper-cased on
 * registration, and every lookup upper-cases its arguments, so lookups ignore case. Additional
 * prefix conditions are the exception and keep their case. Lookups of unknown keys return null,
 * except getFieldNameByAlias.
 */
package org.zalranix.anketa.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class AbstractNamingToolKit implements NamingToolKit {

    /**
     * Values may be null for objects registered through the three-argument registerObject.
     */
    Map<String, Integer> selectType = new HashMap<String, Integer>();
    Map<String, String> objTypeDesc = new HashMap<String, String>();
    Map<String, String> tableName = new HashMap<String, String>();
    /**
     * Field names per prefix, in registration order; registering the same name twice stores it
     * twice.
     */
    Map<String, Vector<String>> fieldNames = new HashMap<String, Vector<String>>();
    Map<String, Map<String, String>> fieldSQLs = new HashMap<String, Map<String, String>>();
    /**
     * Keyed by field name or by alias, depending on which registerOperation overload was used.
     */
    Map<String, Map<String, String>> operations = new HashMap<String, Map<String, String>>();
    Map<String, Map<String, String>> fieldAliases = new HashMap<String, Map<String, String>>();
    /**
     * One primary key column per main table, shared by all of that table's associations; a later
     * registration replaces it.
     */
    Map<String, String> PKey = new HashMap<String, String>();
    /**
     * Dependent table, then main table, then the foreign key column in the dependent table.
     */
    Map<String, Map<String, String>> FKey = new HashMap<String, Map<String, String>>();
    /**
     * Stored with its original case, unlike the other maps.
     */
    Map<String, String> prefixAdditionalCondition = new HashMap<String, String>();

    /**
     * initialize() runs while the superclass is being built, before the subclass's own field
     * initializers. It can rely on the maps declared here, which are already set up, but not on
     * subclass fields.
     */
    protected AbstractNamingToolKit() {
        initialize();
    }

    protected abstract void initialize();

    /**
     * Registering a prefix again overwrites its description, table name and select type.
     */
    protected void registerObject(String prefix, String objTypeDesc,
            String tableName, Integer selectType) {
        this.objTypeDesc.put(prefix.toUpperCase(), objTypeDesc.toUpperCase());
        this.tableName.put(prefix.toUpperCase(), tableName.toUpperCase());
        this.selectType.put(prefix.toUpperCase(), selectType);
    }

    protected void registerObject(String prefix, String objTypeDesc,
            String tableName) {
        registerObject(prefix, objTypeDesc, tableName, null);
    }

    protected void registerField(String prefix, String fieldName) {
        if (!fieldNames.containsKey(prefix.toUpperCase())) {
            fieldNames.put(prefix.toUpperCase(), new Vector<String>());
        }
        fieldNames.get(prefix.toUpperCase()).add(fieldName.toUpperCase());
    }

    /**
     * The SQL expression is upper-cased as well, so any literal inside it loses its case.
     */
    protected void registerField(String prefix, String fieldName,
            String fieldSQL) {
        registerField(prefix, fieldName);
        if (!fieldSQLs.containsKey(prefix.toUpperCase())) {
            fieldSQLs.put(prefix.toUpperCase(), new HashMap<String, String>());
        }
        fieldSQLs.get(prefix.toUpperCase()).put(fieldName.toUpperCase(),
                fieldSQL.toUpperCase());
    }

    protected void registerOperation(String prefix, String fieldName,
            String operation) {
        if (!operations.containsKey(prefix.toUpperCase())) {
            operations.put(prefix.toUpperCase(), new HashMap<String, String>());
        }
        operations.get(prefix.toUpperCase()).put(fieldName.toUpperCase(), operation.toUpperCase());
    }

    /**
     * Stores the operation under the alias and links the alias to the real field name for
     * getFieldNameByAlias.
     */
    protected void registerOperation(String prefix, String fieldName,
            String alias, String operation) {
        if (!operations.containsKey(prefix.toUpperCase())) {
            operations.put(prefix.toUpperCase(), new HashMap<String, String>());
        }
        operations.get(prefix.toUpperCase()).put(alias.toUpperCase(),
                operation.toUpperCase());
        if (!fieldAliases.containsKey(prefix.toUpperCase())) {
            fieldAliases.put(prefix.toUpperCase(), new HashMap<String, String>());
        }
        fieldAliases.get(prefix.toUpperCase()).put(alias.toUpperCase(),
                fieldName.toUpperCase());
    }

    /**
     * Example: registerAssociation("person","addr","id","person_id") stores PERSON→ID and
     * ADDR→{PERSON→PERSON_ID}.
     */
    protected void registerAssociation(String tableMain, String tableDep,
            String PK, String FK) {
        this.PKey.put(tableMain.toUpperCase(), PK.toUpperCase());
        if (!FKey.containsKey(tableDep.toUpperCase())) {
            FKey.put(tableDep.toUpperCase(), new HashMap<String, String>());
        }
        FKey.get(tableDep.toUpperCase()).put(tableMain.toUpperCase(), FK.toUpperCase());
    }

    protected void registerPrefixAdditionalCondition(String prefix,
            String condition) {
        this.prefixAdditionalCondition.put(prefix.toUpperCase(), condition);
    }

    /**
     * Returns a new String; null for an unknown prefix.
     */
    public String getObjTypeDesc(String prefix) {
        if (objTypeDesc.containsKey(prefix.toUpperCase())) {
            return new String(objTypeDesc.get(prefix.toUpperCase()));
        } else {
            return null;
        }
    }

    public String getTableName(String prefix) {
        if (tableName.containsKey(prefix.toUpperCase())) {
            return new String(tableName.get(prefix.toUpperCase()));
        } else {
            return null;
        }
    }

    public Integer getSelectType(String prefix) {
        // objects registered without a select type hold null
        if (selectType.containsKey(prefix.toUpperCase())
                && selectType.get(prefix.toUpperCase()) != null) {
            return new Integer(selectType.get(prefix.toUpperCase()).intValue());
        } else {
            return null;
        }
    }

    /**
     * Fills two parallel vectors, clearing both first. sqls[i] is the registered expression for
     * names[i], or the name itself when no expression was registered. An unknown prefix leaves
     * both vectors empty.
     */
    public void getFieldInfo(String prefix, Vector<String> names,
            Vector<String> sqls) {
        int i;
        names.clear();
        sqls.clear();
        if (fieldNames.containsKey(prefix.toUpperCase())) {
            Vector<String> o = fieldNames.get(prefix.toUpperCase());
            Map<String, String> m = fieldSQLs.get(prefix.toUpperCase());

            names.addAll(o);
            for (i = 0; i < o.size(); i++) {
                if (m != null && m.containsKey(names.elementAt(i))) {
                    sqls.add(m.get(names.elementAt(i)));
                } else {
                    sqls.add(names.elementAt(i));
                }
            }
        }
    }

    /**
     * Like getFieldInfo, but qualifies each name with the prefix. With prefix "p", field NAME and
     * SQL "UPPER(NAME)", names gets "P.NAME" and sqls gets "UPPER(P.NAME)".
     */
    public void getFieldInfoPrefixed(String prefix, Vector<String> names,
            Vector<String> sqls) {
        String name, sql;
        String[] temp;
        String r;
        int i, j;
        names.clear();
        sqls.clear();
        if (fieldNames.containsKey(prefix.toUpperCase())) {
            Vector<String> o = fieldNames.get(prefix.toUpperCase());
            Map<String, String> m = fieldSQLs.get(prefix.toUpperCase());
            for (i = 0; i < o.size(); i++) {
                name = prefix.toUpperCase() + "." + o.elementAt(i);
                if (m == null || !m.containsKey(o.elementAt(i))) {
                    sql = name;
                } else {
                    // replace every occurrence of the field name in its SQL with the prefixed name
                    temp = m.get(o.elementAt(i)).split(o.elementAt(i), -1);
                    r = temp[0];
                    for (j = 1; j < temp.length; j++) {
                        r += name + temp[j];
                    }
                    sql = r;
                }
                names.add(name);
                sqls.add(sql);
            }
        }
    }

    /**
     * Returns a fresh copy that callers may change without affecting the registry, or null for an
     * unknown prefix.
     */
    public Vector<String> getFieldNames(String prefix) {
        if (!fieldNames.containsKey(prefix.toUpperCase())) {
            return null;
        }
        Vector<String> copy = new Vector<String>();
        for (String s : fieldNames.get(prefix.toUpperCase())) {
            copy.add(new String(s));
        }

        return copy;
    }

    /**
     * Qualifies the copy from getFieldNames in place, giving e.g. P.NAME; null passes through for
     * an unknown prefix.
     */
    public Vector<String> getFieldNamesPrefixed(String prefix) {
        int i;
        Vector<String> s = getFieldNames(prefix);
        if (s != null) {
            for (i = 0; i < s.size(); i++) {
                s.setElementAt(prefix.toUpperCase() + "." + s.elementAt(i), i);
            }
            return s;
        } else {
            return s;
        }
    }

    public String getOperation(String prefix, String alias) {
        if (operations.containsKey(prefix.toUpperCase())
                && operations.get(prefix.toUpperCase()).containsKey(alias.toUpperCase())) {
            return new String(operations.get(prefix.toUpperCase()).get(alias.toUpperCase()));
        } else {
            return null;
        }
    }

    /**
     * An unregistered alias is returned unchanged, keeping its original case rather than being
     * upper-cased.
     */
    public String getFieldNameByAlias(String prefix, String alias) {
        if (fieldAliases.containsKey(prefix.toUpperCase())
                && fieldAliases.get(prefix.toUpperCase()).containsKey(alias.toUpperCase())) {
            return new String(fieldAliases.get(prefix.toUpperCase()).get(alias.toUpperCase()));
        } else {
            return new String(alias);
        }
    }

    /**
     * Returns Vector of two fields (Primary Key from tableMain and Foreign Key
     * from tableDep).
     */
    public Vector<String> getAssociation(String tableMain, String tableDep) {
        // Continuing the person/addr registration, this yields ["PERSON.ID", "ADDR.PERSON_ID"].
        // The result is null unless both the key and the foreign-key link are registered.
        Vector<String> result = null;
        if (PKey.containsKey(tableMain.toUpperCase())
                && FKey.containsKey(tableDep.toUpperCase())
                && FKey.get(tableDep.toUpperCase()).containsKey(tableMain.toUpperCase())) {
            result = new Vector<String>();
            result.add(tableMain.toUpperCase() + "." + PKey.get(tableMain.toUpperCase()));
            result.add(tableDep.toUpperCase()
                    + "."
                    + FKey.get(tableDep.toUpperCase()).get(tableMain.toUpperCase()));
        }
        return result;
    }

    /**
     * Same check as getAssociation, joined into one equality, e.g. "PERSON.ID=ADDR.PERSON_ID".
     */
    public String getAssociationCondition(String tableMain, String tableDep) {
        if (PKey.containsKey(tableMain.toUpperCase())
                && FKey.containsKey(tableDep.toUpperCase())
                && FKey.get(tableDep.toUpperCase()).containsKey(tableMain.toUpperCase())) {
            return tableMain.toUpperCase()
                    + "."
                    + PKey.get(tableMain.toUpperCase())
                    + "="
                    + tableDep.toUpperCase()
                    + "."
                    + FKey.get(tableDep.toUpperCase()).get(tableMain.toUpperCase());
        } else {
            return null;
        }
    }

    /**
     * Returns the condition in the case it was registered with.
     */
    public String getPrefixAdditionalCondition(String prefix) {
        if (prefixAdditionalCondition.containsKey(prefix.toUpperCase())) {
            return new String(
                    prefixAdditionalCondition.get(prefix.toUpperCase()));
        } else {
            return null;
        }
    }
}
