package org.zalranix.anketa.engine;

import java.util.Objects;

/**
 * Сравнение описаний и значений Item-ов: null равен только null,
 * массивы (например, byte[] фотографий) сравниваются по содержимому.
 */
public class ItemEqualityChecker
{
  public static boolean equals(Object o1, Object o2)
  {
    // deepEquals also compares nested arrays element by element, such as Object[] rows.
    return (Objects.deepEquals(o1, o2));
  }
}
