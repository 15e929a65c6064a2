package org.zalranix.util;

import java.util.Comparator;

/**
 * Сравнение объектов по их строковому представлению; null идет первым.
 */
public class ToStringComparator implements Comparator<Object> {

	public int compare(Object o1, Object o2) {
		String s1 = (o1 == null) ? null : o1.toString();
		String s2 = (o2 == null) ? null : o2.toString();
		if (s1 == null) {
			return (s2 == null) ? 0 : -1;
		}
		// compareTo is case-sensitive, so "B" sorts before "a".
		return (s2 == null) ? 1 : s1.compareTo(s2);
	}
}
