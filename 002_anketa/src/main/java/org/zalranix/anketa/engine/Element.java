package org.zalranix.anketa.engine;

import java.awt.Window;

/**
 * <p>Класс, определяющий элемент анкеты, который можно добавить
 * к Renderer'у и получить его значение с помощью метода getItem().</p>
 * <p>При изменении значения getItem().getVal() генерируется
 * ItemValueChangedEvent (через корневой элемент, если он есть).</p>
 */
public abstract class Element extends AbstractAnketaElement
{
  protected Item item = null;
  private Object persistentValue;
  private Boolean hasPersistentValue = false;

  /**
   * Параметры могут быть null!
   */
  public Element(String desc, Window inOwner, AnketaElement inParent)
  {
    super(inOwner, inParent);
    // With a null desc no Item is created and getItem() returns null, so setPersistentValue would
    // then throw.
    if (desc != null)
      item = new Item(desc)
      {
        public void setVal(Object val)
        {
          // Captured before any replacement so the event reports the value that was actually held,
          // not the incoming argument.
          Object oldVal = getItem().getVal();
          // While a persistent value is set and required, every incoming value is overridden, so
          // callers cannot change the item.
          if ((hasPersistentValue) && (persistentValueRequired()))
            val = persistentValue;
          // Only a real change stores the value and fires an event; setting an equal value, or
          // null over null, does nothing.
          if (((oldVal == null) && (val != null)) || ((oldVal != null) && !oldVal.equals(val)))               {
            super.setVal(val);
            // Events go through the root element when one exists, so a renderer at the top can
            // recompute its modified flag.
            if (getRootParent() != null)
              getRootParent().fireAnketaEvent(new ItemValueChangedEvent(Element.this, oldVal, val));
            else
              fireAnketaEvent(new ItemValueChangedEvent(Element.this, oldVal, val));
          }
        }
      };
  }

  /**
   * Параметр может быть null!
   */
  public Element(String desc)
  {
    this(desc, null, null);
  }

  /**
   * Если true и задано постоянное значение, то оно заменяет любое значение,
   * устанавливаемое в getItem().
   */
  public Boolean persistentValueRequired()
  {
    return true;
  }
  
  /**
   * Обновляет отображаемое значение объекта.
   */
  public abstract void updateItem();

  /**
   * Возвращает значение, связанное с элементом.
   */
  public Item getItem()
  {
    return (item);
  }

  /**
   * Задаёт постоянное значение и устанавливает его в getItem().
   * Пока оно не сброшено, getItem().setVal() устанавливает именно его,
   * если persistentValueRequired() возвращает true.
   */
  public void setPersistentValue(Object value)
  {
    persistentValue = value;
    hasPersistentValue = true;
    // Goes through the overridden setVal, so the value is stored and an event fires only if it
    // differs from the current one.
    getItem().setVal(value);
  }

  /**
   * Возвращает постоянное значение.
   */
  public Object getPersistentValue()
  {
    return (persistentValue);
  }

  /**
   * Clears the override without changing the item's current value; later setVal calls take effect
   * again.
   */
  public void resetPersistentValue()
  {
    hasPersistentValue = false;
    persistentValue = null;
  }
}
