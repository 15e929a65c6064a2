/*
 * Holds one mutable description–value pair that also serves as a Map.Entry keyed by the
 * description. clone also clones the value, one level deep, when it is Cloneable, so a cloned item
 * holding an array gets its own array. equals compares both fields through ItemEqualityChecker.
 * setVal, setDesc and clone are synchronized, while the getters and setValue are not.
 */
package org.zalranix.anketa.engine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Класс, определяющий пару desсription - <br/>value.
 */
public class Item implements Cloneable, Map.Entry<String, Object>
{
  private Object value;
  private String desc;

  public Item()
  {
    super();
    desc = "";
    value = null;
  }

  public Item(String ds)
  {
    super();
    desc = ds;
    value = null;
  }

  public Item(String ds, Object val)
  {
    super();
    desc = ds;
    value = val;
  }

  public Object getVal()
  {
    return (value);
  }

  public synchronized void setVal(Object val)
  {
    value = val;
  }

  public String getDesc()
  {
    return (desc);
  }

  public synchronized void setDesc(String ds)
  {
    desc = ds;
  }

  @Override
  /**
   * клонирует item
   */
  public synchronized Object clone()
  {
    // Values that are not Cloneable are shared between the original and the clone.
    Object val = value;
    if (val instanceof Cloneable)
      try
      {
        Method clone;
        // Plain objects take the public clone found on their own class; arrays need Object's
        // protected clone opened with setAccessible.
        if (!val.getClass().isArray())
          clone = val.getClass().getMethod("clone");
        else
        {
          // For an array the superclass is Object, whose protected clone is made callable before
          // invoking it.
          clone = val.getClass().getSuperclass().getDeclaredMethod("clone");
          clone.setAccessible(true);
        }
        // Any reflection failure below is printed and rethrown as InternalError, so clone never
        // returns a partial copy.
        val = clone.invoke(val);
      }
      catch (SecurityException ex)
      {
        ex.printStackTrace();
        throw new InternalError(ex.getMessage());
      }
      catch (NoSuchMethodException ex)
      {
        ex.printStackTrace();
        throw new InternalError(ex.getMessage());
      }
      catch (InvocationTargetException ex)
      {
        ex.printStackTrace();
        throw new InternalError(ex.getMessage());
      }
      catch (IllegalAccessException ex)
      {
        ex.printStackTrace();
        throw new InternalError(ex.getMessage());
      }
    return (new Item(desc, val));
  }

  @Override
  public String toString()
  {
    return (new StringBuilder(String.valueOf(desc)).append(", ").append(value).toString());
  }

  @Override
  public boolean equals(Object obj)
  {
    // Two items are equal only when both the description and the value match under
    // ItemEqualityChecker.
    if (obj == null || !(obj instanceof Item))
      return (false);
    Item itm = (Item) obj;
    if (ItemEqualityChecker.equals(desc, itm.getDesc()) && ItemEqualityChecker.equals(value, itm.getVal()))
      return (true);
    else
      return (false);
  }

  @Override
  public int hashCode()
  {
    // Multiplies the two hashes, so a null on either side gives 0; for example, description "a"
    // (hash 97) with Integer 2 gives 194.
    return ((desc == null ? 0 : desc.hashCode()) * (value == null ? 0 : value.hashCode()));
  }

  public static void main(String[] args)
  {
    // Clones an item that holds a byte array, then prints both values, their text and whether the
    // two items are equal.
    byte[] bb = "testbytearrayclone".getBytes();
    Item itm = new Item("FIRST", bb);
    Item itm2 = (Item) itm.clone();
    System.out.println(itm.getVal());
    System.out.println(itm2.getVal());
    System.out.println(new String((byte[]) itm.getVal()));
    System.out.println(new String((byte[]) itm2.getVal()));
    System.out.println(itm.equals(itm2));
  }

    public String getKey()
    {
        return(desc);
    }

    public Object getValue()
    {
        return(value);
    }

    /**
     * Replaces the value and returns the previous one, as Map.Entry requires.
     */
    public Object setValue(Object value)
    {
        Object oldVal = this.value;
        this.value = value;
        return(oldVal);
    }
}
