package org.zalranix.anketa.elements;

import org.zalranix.anketa.engine.ItemCollection;

public abstract class Template {
	/**
	 * Substitutes the values of the given items for the '?' marks of the template.
	 * Returns null if any of the items has no value.
	 */
	public static String fillTemplate(String template, String[] specifiers, ItemCollection ic) {
		if (specifiers==null) return null;
		
        boolean isReady = true;
		for (int i =0; i<specifiers.length; i++) {
			// A single missing value makes the whole result null.
			if (ic.getVal(specifiers[i])==null) isReady = false;
		}
		if (isReady) {
		
			// split drops trailing empty strings, so "a=? and b=?" gives ["a=", " and b="]. The
			// j+1 check covers this.
			String[] parts = template.split("\\?");		
			String SQL = new String(parts[0]);
			
			for(int j = 0; j < specifiers.length; j++) {
				SQL += ic.getVal(specifiers[j]).toString();
				if(j+1 < parts.length)
					SQL += parts[j+1];
			}
			
			return SQL;
		} else return null;
	}
}
