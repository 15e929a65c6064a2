package org.zalranix.anketa.engine;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.zalranix.anketa.exceptions.ItemCollectionListException;

/**
 * <p>Заголовок: реализация списка наборов данных</p>
 */

public class ItemList implements ItemCollectionList {
  
  /**
   * @directed 
   * @link aggregation
   * @label наборы данных
   */
  Vector<ItemCollection> data;
  /**
   * Runs parallel to data: index i holds the selection flag of the set at index i, so every insert
   * or removal must touch both vectors.
   */
  Vector<Boolean> marked;

  /**
   * @directed 
   * @supplierCardinality 1 
   */
  class ItemCollectionListIterator implements Iterator<ItemCollection> {

    /**
     * Index of the next set to return; the iterator reads the live vector, so changes made during
     * iteration show up and are not detected.
     */
    int cursor = 0;

    public boolean hasNext() {
      // Compares against the current size on every call, so sets appended during iteration are
      // also returned.
      if (cursor != size())
        return true;
      else
        return false;
    }

    public ItemCollection next() {
      try {
        // The cursor advances even when elementAt throws, so each failed call moves it one step
        // further past the end.
        return data.elementAt(cursor++);
      }
      catch (IndexOutOfBoundsException e) {
        // Turns the vector's index error into the exception that the Iterator contract requires at
        // the end.
        throw new NoSuchElementException();
      }
    }

    /**
     * Removal would have to drop the flag in marked as well, so it is not supported here.
     */
    public void remove() {
      throw new UnsupportedOperationException();
    }

  }

  /**
   * Создает пустой список.
   */
  public ItemList() {
    // Both vectors start empty, which keeps their sizes equal.
    this(new Vector<ItemCollection>(), new Vector<Boolean>());
  }

  /**
   * Создает новый список, используя содержимое и способ
   * маркировки набора объектов из <i>other</i>.
   * Элементы <i>other</i> при этом клонируются.
   *
   * @deprecated Вместо этого конструктора следует использовать {@link #clone()}.
   */
  @Deprecated
  public ItemList(ItemList other) {
    // Starts with empty vectors and then copies set and flag together, so their sizes stay equal.
    this();
    for (int i = 0; i < other.size(); i++) {
      // Each set is cloned, so later edits to other's sets do not affect this list.
      data.add((ItemCollection)other.data.elementAt(i).clone());
      marked.add(new Boolean(other.marked.elementAt(i).booleanValue()));
    }
  }

  /**
   * Используется clone() для создания списка из готовых векторов
   * наборов данных и признаков выборки.
   */
  ItemList(Vector<ItemCollection> data, Vector<Boolean> marked) {
    // Keeps the given vectors as they are, not copies, so the caller must not reuse them and they
    // must have equal sizes.
    this.data = data;
    this.marked = marked;
  }

  /**
   * Добавляет в конец списка указанный набор данных.
   *
   * <p>В отличие от методов List&lt;ItemCollection&gt; этот метод не
   * позволяет добавлять ItemCollection-ы, содержащие разные наборы
   * ключей &ndash; {@link Item#getDesc()} &ndash; возвращаемых методом
   * {@link ItemCollection#descSet()}.
   *
   * @param ic   наборданных.
   * @throws ItemCollectionListException   если набор ключей <i>ic</i> отличается
   * <em>от набора ключей, уже содержащегося в списке</em>.
   */
  public synchronized void add(ItemCollection ic)
      throws ItemCollectionListException {
    // Only the first set is compared; every earlier add went through this same check, so all sets
    // share its key set. An empty list accepts any set.
    if (data.size() > 0 && !data.elementAt(0).descSet().equals(ic.descSet()))
      throw  new ItemCollectionListException(
          "Набор дескрипторов добавляемого множества отличается " +
          "от тех, что уже присутствуют в списке");

    // The flag is added before the set, so a new set always starts unselected.
    marked.add(Boolean.FALSE);
    data.add(ic);
  }

  /**
   * Добавляет каждый объект <data>ItemCollection</data> в вызываемом списке,
   * на момент создания списка, в новый список, если этот ItemCollection
   * помечен.
   */
  public ItemCollectionList getMarkedItemCollectionList() {
    // The new list holds the same set objects, not clones, so editing a set through one list
    // changes it in the other.
    ItemCollectionList itc = new ItemList();
    for (int i=0; i<size(); i++)
      if (marked.elementAt(i).booleanValue()) {
        try {
          // All sets in this list share one key set, so add on the new list cannot fail;
          // InternalError marks that case as impossible.
          itc.add(getItemCollectionAt(i));
        } catch (ItemCollectionListException ex) {
          throw new InternalError();
        }
      }
    return itc;
  }

  /**
   * Возвращает объект ItemCollection, находящийся на позиции <i>i</i>
   * в списке.
   */
  public ItemCollection getItemCollectionAt(int i) {
    // Throws ArrayIndexOutOfBoundsException when i is outside 0..size()-1.
    return data.elementAt(i);
  }

  public synchronized void setItemCollectionAt(ItemCollection ic, int i) {
    data.setElementAt(ic, i);
  }

  /**
   * Возвращает количество объектов ItemCollection в списке.
   */
  public int size() {
    return data.size();
  }

  /**
   * "Горизонтальный" размер: количество {@link Item}-ов, которое ассоциировано с
   * каждым из {@link ItemCollection}.
   *
   * @return размер любого из наборов данных, представленных списком.
   * Все они содержат одно и то же число {@link Item}-ов. Если список пуст
   * (не содержит ни одного {@link ItemCollection}), возвращает -1
   */
  public int hsize() {
    // Returns -1 for an empty list so that callers can tell it apart from a list of empty sets,
    // which gives 0.
    if (size() == 0) return -1;
    return getItemCollectionAt(0).size();
  }

  /**
   * Устанавливает признак выборки для объекта
   * ItemCollection с номером {@code i}.
   */
  public synchronized void setMarkAt(int i, boolean newMark) {
    // The index must already exist; a flag cannot be added for a position that holds no set.
    marked.setElementAt(Boolean.valueOf(newMark), i);
  }

  /**
   * Возвращает признак выборки для объекта
   * ItemCollection с номером <i>i</i>.
   */
  public boolean getMarkAt(int i) {
    return marked.get(i).booleanValue();
  }

  /**
   * Устанавливает признак выборки newMark для всех объектов
   * ItemCollection в списке.
   */
  public synchronized void markAll(boolean newMark) {
    // Stops at size(), which is the size of data; this works only while marked has the same
    // length.
    for(int i=0; i<size(); i++) {
        marked.setElementAt(Boolean.valueOf(newMark), i);
    }
  }

  /**
   * Сбрасывает признаки выборки всех объектов списка, затем
   * устанавливает признак выборки для объектов ItemCollection
   * с номерами, указанными в массиве.
   *
   * @param index   массив номеров объектов
   * @param mark    признак выборки, который надо установить.
   */
  public synchronized void mark(int[] index, Boolean mark) {
    // Clears every flag first, so mark({1,3}, TRUE) leaves only sets 1 and 3 selected. With mark
    // FALSE, every set ends up unselected.
    markAll(false);
    for(int i = 0; i < index.length; i++) {
      // A null mark throws NullPointerException here, but only when index is not empty.
      setMarkAt(index[i], mark.booleanValue());
    }
  }

  /**
   * Возвращает массив, задающий номера ItemCollection-ов,
   * имеющих признак выборки, равный mark.
   */
  public int[] getMark(Boolean mark) {
    // Collects matching positions first, because the size of the result array is not known until
    // the whole list has been scanned.
    Vector<Integer> indexes = new Vector<Integer>();
    for (int i = 0; i < marked.size(); i++) {
      // equals on a stored flag, so a null mark matches nothing and the result is an empty array.
      if (marked.get(i).equals(mark)) {
        indexes.add(Integer.valueOf(i));
      }
    }
    int[] result = new int[indexes.size()];
    for (int i = 0; i < indexes.size(); i++) {
      result[i] = ((Integer) indexes.get(i)).intValue();
    }
    return result;
  }

  /**
   * Удаляет все объекты ItemCollection, находящиеся в списке.
   * После удаления список становиться пустым.
   *
   */
  public void removeAll() {
    // Both vectors are cleared, keeping their sizes equal at zero.
    data.removeAllElements();
    marked.removeAllElements();
  }

  /**
   * Копирует объект ItemCollectionList, создавая
   * новый список ItemCollection-ов, равный данному.
   * Каждый объект списка {@code this} и нового списка маркирован
   * {@code this}-м способом.
   */
  public synchronized Object clone() {
    // These locals shadow the fields; the copies go into the new list through the package
    // constructor.
    Vector<ItemCollection> data = new Vector<ItemCollection>();
    Vector<Boolean> marked = new Vector<Boolean>();
    for (int i=0; i<this.data.size(); i++) {
      data.add((ItemCollection)this.data.elementAt(i).clone());
      marked.add(new Boolean(this.marked.elementAt(i).booleanValue()));
    }
    // The flags are copied, so the clone keeps the same selection as this list.
    return new ItemList(data, marked);
  }

  /**
   * Возвращает значение true, если указанный набор данных есть
   * в списке. <sl><i>Внимание:</i> этот метод использует указанный
   * <i>ic</i> как ключ поиска. Поэтому returned true не всегда
   * соответствует тому, что <i>ic</i> ссылает на тот же самый объект,
   * что находится в {@code this}. Сказанное верно для любого
   * класса, для которого не переопределена по смыслу
   * {@link Object#equals equals()}.</sl>
   */
  public boolean contains(ItemCollection ic) {
    return data.contains(ic);
  }

  /**
   * Удаляет из списка первое появление указанного набора данных.
   */
  public synchronized boolean remove(ItemCollection ic) {
    // Found with equals, so this removes the first set equal to ic, which may be a different
    // object from ic.
    int i = data.indexOf(ic);
    if (i >= 0) {
      data.removeElementAt(i);
      // The flag at the same index is removed so that marked stays aligned with data.
      marked.removeElementAt(i);
      return true;
    }
    else
      return false;
  }

  public Iterator<ItemCollection> iterator() {
    return new ItemCollectionListIterator();
  }

}
