/*
 * Converts a Double into the other universal value types; null input gives null, as do positive
 * values below the smallest float and values outside the int range.
 */
package org.zalranix.npc.core.components.universalvalue.converter;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public class NPCUniversalDoubleConverter implements NPCUniversalConverter<Double> {

    @Override
    public Boolean toBooleanValue(Double input) {
        if(input == null) {
            return null;
        }
        // Any value other than zero gives true, so 0.5 maps to true.
        return !input.equals(0d);
    }

    @Override
    public Double toDoubleValue(Double input) {
        return input;
    }

    @Override
    public Float toFloatValue(Double input) {
        if(input == null) {
            return null;
        }
        // Positive values too small to be held by a float yield null
        if(input < Float.MIN_VALUE && input > 0d) {
            return null;
        }
        return input.floatValue();
    }

    @Override
    public Integer toIntegerValue(Double input) {
        if(input == null) {
            return null;
        }
        if(input > Integer.MAX_VALUE || input < Integer.MIN_VALUE) {
            return null;
        }
        // Values within range are truncated toward zero by intValue, so 3.9 gives 3 and -3.9 gives
        // -3.
        return input.intValue();
    }

    @Override
    public String toStringValue(Double input) {
        if(input == null) {
            return null;
        }
        return input.toString();
    }
}
