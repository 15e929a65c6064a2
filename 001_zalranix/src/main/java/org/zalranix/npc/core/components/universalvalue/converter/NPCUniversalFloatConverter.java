/*
 * Converts a Float into the other universal value types; null input gives null, and so does an
 * integer conversion of a value outside the int range.
 */
package org.zalranix.npc.core.components.universalvalue.converter;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public class NPCUniversalFloatConverter implements NPCUniversalConverter<Float> {

    @Override
    public Boolean toBooleanValue(Float input) {
        if(input == null) {
            return null;
        }
        return !input.equals(0f);
    }

    @Override
    public Double toDoubleValue(Float input) {
        if(input == null) {
            return null;
        }
        // Widening keeps the float's binary value, so 0.1f becomes 0.10000000149011612.
        return input.doubleValue();
    }

    @Override
    public Float toFloatValue(Float input) {
        return input;
    }

    @Override
    public Integer toIntegerValue(Float input) {
        if(input == null) {
            return null;
        }
        if(input > Integer.MAX_VALUE || input < Integer.MIN_VALUE) {
            return null;
        }
        // Fractions are truncated toward zero, so 2.7f gives 2.
        return input.intValue();
    }

    @Override
    public String toStringValue(Float input) {
        if(input == null) {
            return null;
        }
        return input.toString();
    }
}
