package org.zalranix.anketa.elements;

/**
 * Заменяет Ё на Е и ё на е согласно правилам русского языка.
 */
public class RussianYoTextFilter extends AbstractReplaceTextFilter{

    public RussianYoTextFilter() {
        // Case is kept: capital to capital, small to small.
        replaceMap.put("Ё", "Е");
        replaceMap.put("ё", "е");
    }

}
