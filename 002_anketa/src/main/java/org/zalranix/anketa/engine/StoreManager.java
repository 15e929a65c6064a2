package org.zalranix.anketa.engine;

import org.zalranix.anketa.exceptions.StoreManagerException;

/**
 * <p>Заголовок: Интерфейс сохранения данных</p>
 * <p>Описание: Интерфейс предназначен для взаимоействия с классом,
 * предназначенным для записи объектов ItemCollection в БД, либо в
 * хранилище иного типа, например, файл.</p>
 */

public interface StoreManager {

  /**
   * Набор данных, не равный никакому другому; его размер равен -1.
   */
  public static final ItemCollection UNSTORED = new ItemPool(){
    // -1 can never be the size of a real set, so it marks a set that has not been stored.
    public int size(){
      return -1;
    }

    // UNSTORED is not equal even to itself, so any equals comparison with it, including against
    // itself, reports a difference.
    public boolean equals(Object o){
      return false;
    }
  };

  /**
   * mode is passed through to the implementation; its meaning is not defined here.
   */
  public void store(ItemCollectionList icl, int mode) throws StoreManagerException;
  public void store(ItemCollection ic, int mode) throws StoreManagerException;

  public void setStoredItemCollection(ItemCollection ic);
  public ItemCollection getStoredItemCollection();

  /**
   * Сравнивает два набора данных на предмет их идентичности в контексте
   * хранимого в StoreManager.
   */
  public boolean isItemCollectionModified(ItemCollection ic0, ItemCollection ic1);

}
