/*
 * Converts an Integer into the other universal value types; zero maps to false, any other value to
 * true, and null input gives null.
 */
package org.zalranix.npc.core.components.universalvalue.converter;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public class NPCUniversalIntegerConverter implements NPCUniversalConverter<Integer> {

    @Override
    public Boolean toBooleanValue(Integer input) {
        if(input == null) {
            return null;
        }
        return input != 0;
    }

    @Override
    public Double toDoubleValue(Integer input) {
        if(input == null) {
            return null;
        }
        // Every int fits exactly in a double.
        return new Double(input);
    }

    @Override
    public Float toFloatValue(Integer input) {
        if(input == null) {
            return null;
        }
        // A float holds integers exactly only up to 2^24, so 16777217 becomes 16777216.0.
        return new Float(input);

    }

    @Override
    public Integer toIntegerValue(Integer input) {
        return input;
    }

    @Override
    public String toStringValue(Integer input) {
        if(input == null) {
            return null;
        }
        return input.toString();
    }
}
