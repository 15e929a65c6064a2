package org.zalranix.anketa.engine;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;

import org.zalranix.anketa.exceptions.ItemCollectionException;

/**
 * Общая реализация интерфейса ItemCollection.
 * Методы, изменяющие набор, синхронизированы.
 */

public class ItemPool implements ItemCollection{

  /**
   * @directed 
   * @supplierCardinality 1 
   * @link aggregation
   * @label Items
   */
  Vector<Item> items = new Vector<Item>();
  
  /**
   * Read-only iterator over the live items vector; it follows the same cursor rules as the one in
   * ItemList.
   */
  class ItemCollectionIterator implements Iterator<Item> {
  
      int cursor = 0;
  
      public boolean hasNext() {
        if (cursor != size()) {
          return true;
        }
        else {
          return false;
        }
      }
  
      public Item next() {
        try {
          return items.elementAt(cursor++);
        }
        catch(IndexOutOfBoundsException e) {
          throw new NoSuchElementException();
        }
      }
  
      public void remove() {
        throw new UnsupportedOperationException();
      }
  
    }

  public ItemPool() {
  }

  /**
   * Возвращает количество объектов Item
   * в наборе.
   */
  public int size() {
    return items.size();
  }

  /**
   * Добавляет в набор новый объект Item.
   */
  public synchronized void add(Item itm) throws ItemCollectionException{
    // Descriptors are unique within a set; get, set and remove look up an Item by its descriptor
    // alone.
    if (containsDesc(itm.getDesc()))
      throw new ItemCollectionException("Дескриптор " + itm.getDesc() +
                                        " уже существует.");
    items.add(itm);
  }

  /**
   * Добавляет в набор элементы другого набора, пары
   * десскриптор-значение.
   */
  public synchronized void addAll(ItemCollection container) throws ItemCollectionException{
    // Goes through add, so duplicate descriptors are rejected; it adds the same Item objects
    // without cloning them.
    for(Item itm : container) {
      add(itm);
    }
  }

  /**
   * Возвращает Item по указанному дескриптору,
   * или null, если такого Item нет.
   */
  public Item getItem(String desc) {
    for (int i=0; i<items.size(); i++) {
      // Descriptors are compared exactly and case-sensitively; a null desc throws
      // NullPointerException.
      if (items.elementAt(i).getDesc().compareTo(desc) == 0) {
        return (Item)items.elementAt(i);
      }
    }
    return null;
  }

  /**
   * Возвращает значение объекта Item,
   * описанного дескриптором desc, либо null, если
   * такого дескриптора нет в наборе.
   */
  public Object getVal(String desc) {
    for (int i=0; i<items.size(); i++) {
      if (items.elementAt(i).getDesc().compareTo(desc) == 0) {
        return items.elementAt(i).getVal();
      }
    }
    return null;
  }

  /**
   * Устанавливает значения тех Item-ов {@code this} набора,
   * дескрипторы которых есть в наборе {@code ic}, равными
   * соответствующим значениям набора {@code ic}.
   * Остальные Item-ы не изменяются.
   *
   * @param ic набор данных, из которого берется информация.
   */
  public synchronized void setVal(ItemCollection ic) {
    for (int i = 0; i < items.size(); i++) {
      // Only descriptors present in both sets are copied, so this set's key set does not change.
      if (ic.containsDesc(items.elementAt(i).getDesc())) {
        setVal(items.elementAt(i).getDesc(), ic.getVal(items.elementAt(i).getDesc()));
      }
    }
  }

  /**
   * Устанавливает значение объекта Item
   * с указанным дескриптором равным val.
   */
  public synchronized void setVal(String desc, Object val) {
    for (int i=0; i<items.size(); i++) {
      if (items.elementAt(i).getDesc().compareTo(desc) == 0) {
        // The loop does not stop at the first match, so every Item with this descriptor gets val.
        // An unknown descriptor is ignored without an error.
        items.elementAt(i).setVal(val);
      }
    }
  }


  /**
   * Возвращает значение true, если указанный дескриптор есть
   * в наборе.
   */
  public boolean containsDesc(String desc) {
    // Builds a new HashSet on every call, so each lookup costs O(n) plus the cost of allocating
    // the set.
    return descSet().contains(desc);
  }

  /**
   * Возвращает значение true, если указанный Item есть
   * в наборе.
   */
  public boolean contains(Item itm) {
    // Compared with Item.equals, not by identity.
    return items.contains(itm);
  }

  /**
   * Возвращает в виде множества строк набор всех дескрипторов
   * Item-ов, содержащихся в наборе.
   */
  public Set<String> descSet() {
    // A HashSet holds each descriptor once and has no order; the set is new, so editing it does
    // not change this collection.
    Set<String> descs = new HashSet<String>();
    for (int i=0; i<items.size(); i++) {
      descs.add(items.elementAt(i).getDesc());
    }
    return descs;
  }

  /**
   * Удаляет первое появление указанного объекта Item в наборе.
   */
  public synchronized boolean remove(Item itm) {
    return items.remove(itm);
  }

  /**
   * Удаляет объект Item с указанным дескриптором из набора.
   */
  public synchronized boolean removeDesc(String desc){
    // The containsDesc check makes an extra pass; the loop below finds the Item on its own.
    if (containsDesc(desc)) {
      for (int i = 0; i < items.size(); i++) {
        if (items.elementAt(i).getDesc().compareTo(desc) == 0) {
          // Removes the found Item through remove(Item), which uses equals, so an equal Item
          // earlier in the vector would be the one removed.
          return remove(items.elementAt(i));
        }
      }
    }
    else {
        return false;
    }
    return false;
  }

  /**
   * Удаляет все элементы Item из набора.
   * После удаления набор становиться пустым.
   *
   */
  public synchronized void removeAll() {
    items.clear();
  }


  /**
   * Переименовывает все встречающиеся дескрипторы oldDesc на newDesc.
   *
   * @throws ItemCollectionException если набор уже содержит newDesc
   * или не содержит oldDesc. В случае, если oldDesc равен newDesc,
   * изменений в наборе не происходит.
   */
  public synchronized void renameDesc(String oldDesc, String newDesc) throws ItemCollectionException {
    // Checked first, so renaming a descriptor to itself succeeds even though newDesc already
    // exists.
    if (oldDesc.compareTo(newDesc)==0) {
      return;
    }
    if (containsDesc(newDesc)) {
      throw new ItemCollectionException("Дескриптор " + newDesc +
                                        " уже существует.");
    }
    if (!containsDesc(oldDesc)) {
      throw new ItemCollectionException("Дескриптор " + oldDesc +
                                        " не найден.");
    }
    for (int i = 0; i < items.size(); i++) {
      // Items are renamed in place; any other set or list that shares these Item objects sees the
      // new name too.
      if (items.elementAt(i).getDesc().compareTo(oldDesc)==0)
        items.elementAt(i).setDesc(newDesc);
    }

  }

  /**
   * Устанавливает значения всех Item-ов равными null.
   * Набор дескрипторов не изменяется.
   */
  public synchronized void flush() {
    for (int i=0; i<items.size(); i++) {
      items.elementAt(i).setVal(null);
    }
  }

  /**
   * Создает новый набор, со всеми элементами {@code this} набора,
   * скопированными в новый набор.
   */
  public synchronized Object clone() {
    // Goes through add, so a set that holds duplicate descriptors after addAll makes clone throw
    // InternalError.
    ItemCollection ic = new ItemPool();
    try {
      for (int i=0; i<items.size(); i++) {
        ic.add((Item)items.elementAt(i).clone());
      }
      return ic;
    } catch (ItemCollectionException ex) {
      throw new InternalError();
    }
  }

  /**
   * Наборы равны, если имеют один размер и для каждого дескриптора
   * {@code this} набора содержат равные Item-ы.
   */
  public boolean equals(Object obj){
    // Works with any ItemCollection, so ItemPool equals other implementations, but symmetry
    // depends on their equals.
    if (obj == null || !(obj instanceof ItemCollection))
      return false;
    ItemCollection cmp = (ItemCollection) obj;
    // Equal sizes together with every descriptor of this set being found in cmp gives equal key
    // sets, provided descriptors are unique.
    if (size() != cmp.size())
      return false;
    for(String desc : descSet())
      if (!(cmp.containsDesc(desc) && getItem(desc).equals(cmp.getItem(desc))))
        return false;
    return true;
  }

  public int hashCode() {
    // The sum ignores order, matching equals, which also ignores order; sets that are equal give
    // equal sums.
    int hashCode = 1;
    for (Item itm : this)
     hashCode += itm.hashCode();
    return hashCode;
  }

  public Iterator<Item> iterator() {
    return new ItemCollectionIterator();
  }

  // методы интерфейса Map

  public boolean isEmpty() {
    if (items.size() == 0)
      return true;
    return false;
  }

  public boolean containsKey(Object key) {
    // Keys that are not String are reported absent instead of throwing ClassCastException.
    return (key instanceof String) ? containsDesc((String) key) : false;

  }

  public boolean containsValue(Object value) {
    return values().contains(value);
  }

  public Object get(Object key) {
    return (key instanceof String) ? getVal((String)key) : null;

  }

  /**
   * An existing descriptor has its value replaced in place and the old value is returned;
   * otherwise a new Item is added and null is returned.
   */
  public synchronized Object put(String key, Object value) {
     Item itm = getItem(key);
     if (itm != null) {
       Object oldVal = itm.getVal();
       itm.setVal(value);
       return oldVal;
     }
     try {
       // getItem returned null just above, so the descriptor is new and add cannot fail.
       add(new Item(key, value));
     } catch (ItemCollectionException ex) {
       throw new InternalError();
     }
    return null;
  }

  public synchronized Object remove(Object key) {
    // Returns a Boolean, not the removed value that Map.remove normally returns.
    return (key instanceof String) ? removeDesc((String)key) : false;
  }

  public synchronized void putAll(Map<? extends String, ? extends Object> t) {
    for (Map.Entry<? extends String, ? extends Object> entry : t.entrySet()) {
      put(entry.getKey(), entry.getValue());
    }

  }

  public synchronized void clear() {
    removeAll();
  }

  public Set<String> keySet() {
    return descSet();
  }

  public Collection<Object> values() {
    Vector<Object> values = new Vector<Object>();
    for (int i=0; i<items.size(); i++) {
      values.add(items.get(i).getVal());
    }
    return values;
  }

  public Set<Map.Entry<String, Object>> entrySet() {
    Set<Map.Entry<String, Object>> set = new HashSet<Map.Entry<String, Object>>();
    // Relies on Item being a Map.Entry; the HashSet merges entries that are equal.
    set.addAll(items);
    return set;
  }

  /**
   * Clones a set holding a byte array, a BigDecimal and null, then prints whether the clone is
   * equal to the original.
   */
  public static void main(String[] args) {
    try {
      ItemCollection ic1 = new ItemPool();
      ic1.add(new Item("FIRST", "testbytearrayclone".getBytes()));
      ic1.add(new Item("SECOND", BigDecimal.ONE));
      ic1.add(new Item("THREE", null));
      ItemCollection ic2 = (ItemCollection) ic1.clone();
      System.out.println(ic1.equals(ic2));
      System.out.println(ic1.entrySet());
      System.out.println(ic1.keySet());
      System.out.println(ic1.values());
      ic1.size();
    } catch (ItemCollectionException ex) {
      throw new InternalError();
    }
  }


}
