package org.zalranix.anketa.engine;

import org.zalranix.anketa.exceptions.ItemCollectionListException;

/**
 * <p>Заголовок: интерфейс списка наборов данных</p>
 * <p>Описание: Интерфейс предоставляет интерфейс списка.</p>
 * <p>Класс, реализующий этот интерфейс, поддерживет список объектов
 * типа ItemCollection. Каждый из этих объектов - набор данных, в котором
 * элементы поименованы, и содержат значения произвольного типа.
 * При этом элементы в разных объектах ItemCollection могут хранить значения
 * одинакового смысла (например, 'Возраст'), но по-разному поименованные.
 * Предполагается, что Iterator, возвращаемый методом шнтерфейса {@link}iterator(){/link}
 * будет предоставлять доступ к ItemCollection-ам в том порядке, в каком
 * они были помещены в список.
 * Вообще говоря, Все объекты ItemCollection хранятся в одном экземпляре ItemCollectionList,
 * чтобы можно было ими компактно манипулировать (это нужно при обработке
 * данных, полученных из БД, во время формирования отчета, и т.п.).</p>
 */

public interface ItemCollectionList extends Cloneable,
                                                       Iterable<ItemCollection> {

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
  void add(ItemCollection ic) throws ItemCollectionListException;

  /**
   * Устанавливает признак выборки для объекта
   * ItemCollection с номером {@code index}.
   */
  void setMarkAt(int index, boolean newMark);

  /**
   * Возвращает признак выборки для объекта
   * ItemCollection с номером <i>index</i>.
   */
  boolean getMarkAt(int index);

  /**
   * Добавляет каждый объект <data>ItemCollection</data> в вызываемом списке,
   * на момент создания списка, в новый список, если этот ItemCollection
   * помечен.
   */
  ItemCollectionList getMarkedItemCollectionList();

  /**
   * Возвращает объект ItemCollection, находящийся на позиции <i>i</i>
   * в списке.
   */
  ItemCollection getItemCollectionAt(int i);

  /**
   * Replaces the set at position i without the descriptor-set check that add performs, so a caller
   * can break the rule that all sets share one key set.
   */
  void setItemCollectionAt(ItemCollection ic, int i);

  /**
   * Устанавливает признаки выборки для объектов
   * ItemCollection, с номерами,
   * указанными в массиве.
   *
   * @param index   массив номеров объектов
   * @param mark    признак выборки, который надо установить.
   */
  void mark(int[] index, Boolean mark);

  /**
   * Возвращает массив, задающий номера ItemCollection-ов,
   * имеющих признак выборки, равный mark.
   */
  int[] getMark(Boolean mark);

  /**
   * Удаляет все объекты ItemCollection, находящиеся в списке.
   * После удаления список становиться пустым.
   *
   */
  void removeAll();

  /**
    * Возвращает количество объектов ItemCollection в списке.
    */
  int size();

   /**
    * "Горизонтальный" размер: количество {@link Item}-ов, которое ассоциировано с
    * каждым из {@link ItemCollection}.
    */
   int hsize();

  /**
   * Создает и возвращает копию данного объекта.
   */
  Object clone();

  /**
   * Возвращает значение true, если указанный объект есть
   * в списке.
   */
  boolean contains(ItemCollection ic);

  /**
   * Удаляет из списка первое появление указанного объекта.
   */
  boolean remove(ItemCollection ic);

}
