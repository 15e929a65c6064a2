/*
 * Declares a collection of items keyed by description, seen both as a Map from description to
 * value and as an Iterable of Item objects. Renderers depend on clone for stored snapshots and on
 * equals to detect changes.
 */
package org.zalranix.anketa.engine;

import java.util.Map;
import java.util.Set;

import org.zalranix.anketa.exceptions.ItemCollectionException;

/**
 * <p>Множество соответствий description-value.
 * Ожидается наличие clone.</p>
 */
public interface ItemCollection extends Cloneable, Map<String, Object>, Iterable<Item>
{

    Item getItem(String desc);

    Object getVal(String desc);

    /**
     * fetchFromSQLManager uses this to copy freshly fetched values into the live collection.
     */
    void setVal(ItemCollection ic);

    void setVal(String desc, Object val);

    boolean containsDesc(String desc);

    boolean contains(Item item);

    int size();

    /**
     * Adding can fail with ItemCollectionException, which addElement wraps in its own exception.
     */
    void add(Item item) throws ItemCollectionException;

    void addAll(ItemCollection ic) throws ItemCollectionException;
    
    boolean remove(Item item);

    boolean removeDesc(String desc);

    void removeAll();

    void flush();

    Set<String> descSet();

    /**
     * Переименовывает "oldDesc" в "newDesc".
     */
    void renameDesc(String oldDesc, String newDesc) throws ItemCollectionException;

    public Object clone();

    public boolean equals(Object obj);
}
