package org.zalranix.anketa.elements;

/**
 * Заменяет недопустимые для Oracle символы на допустимые.
 */
public class OracleTextFilter extends AbstractReplaceTextFilter {

    public OracleTextFilter() {
        // Both the numero sign and '#' become the letter N.
        replaceMap.put("№", "N");
        replaceMap.put("#", "N");
    }

}
