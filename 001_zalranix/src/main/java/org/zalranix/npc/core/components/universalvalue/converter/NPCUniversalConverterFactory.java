/*
 * Maps each supported input class to its converter and returns the one matching a value's exact
 * class. One shared instance is built lazily by getInstance, which fills the map once.
 */
package org.zalranix.npc.core.components.universalvalue.converter;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public class NPCUniversalConverterFactory {

    private static NPCUniversalConverterFactory instance;
    private Map<Class<?>, NPCUniversalConverter<?>> converterMap;


    public static NPCUniversalConverterFactory getInstance() {
        if(instance == null) {
            instance = new NPCUniversalConverterFactory();
        }
        return instance;
    }

    private NPCUniversalConverterFactory() {
        initConverters();
    }

    private void initConverters() {
        converterMap = new HashMap<>();
        // The void.class entry is the fallback used by getConverter, so removing it would make
        // unmatched lookups return null.
        converterMap.put(void.class, new NPCUniversalNullConverter());
        converterMap.put(String.class, new NPCUniversalStringConverter());
        converterMap.put(Boolean.class, new NPCUniversalBooleanConverter());
        converterMap.put(Integer.class, new NPCUniversalIntegerConverter());
        converterMap.put(Float.class, new NPCUniversalFloatConverter());
        converterMap.put(Double.class, new NPCUniversalDoubleConverter());
    }

    public NPCUniversalConverter<?> getConverter(Class<?> type) {
        // Lookup uses the exact class, so an unregistered type or a null key yields the null
        // converter.
        NPCUniversalConverter<?> converter = converterMap.get(type);
        if(converter == null) {
            converter = converterMap.get(void.class);
        }
        return converter;
    }


}
