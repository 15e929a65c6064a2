/*
 * Text filter that turns inserted text to upper case in the default locale.
 */
package org.zalranix.anketa.elements;

public class UpperCaseFilter implements TextFilter {
	public String filter(String text) {
		return text.toUpperCase();
	}     
}
