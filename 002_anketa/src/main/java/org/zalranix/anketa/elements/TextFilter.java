/*
 * Transforms a string before it is inserted into an element's document.
 */
package org.zalranix.anketa.elements;

public interface TextFilter {

	String filter(String text);

}
