/*
 * Applies each key-to-value replacement in replaceMap to the text, one key after another, so when
 * keys overlap the HashMap's iteration order decides which replacement runs first.
 */
package org.zalranix.anketa.elements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AbstractReplaceTextFilter implements TextFilter
{
    protected Map<CharSequence, CharSequence> replaceMap = new HashMap<CharSequence, CharSequence>();

    public String filter(String text)
    {
        String result = new String(text);

        for (Iterator i = replaceMap.keySet().iterator(); i.hasNext();)
        {
            CharSequence string = (CharSequence)i.next();

            result = result.replace(string, replaceMap.get(string));
        }
        return result;
    }
}
