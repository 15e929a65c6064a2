/*
 * Fallback converter for values with no registered converter: every method ignores its input and
 * returns null, so callers get null for any target type.
 */
package org.zalranix.npc.core.components.universalvalue.converter;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public class NPCUniversalNullConverter implements NPCUniversalConverter<Object> {

    @Override
    public Boolean toBooleanValue(Object input) {
        return null;
    }

    @Override
    public Double toDoubleValue(Object input) {
        return null;
    }

    @Override
    public Float toFloatValue(Object input) {
        return null;
    }

    @Override
    public Integer toIntegerValue(Object input) {
        return null;
    }

    @Override
    public String toStringValue(Object input) {
        return null;
    }

}
