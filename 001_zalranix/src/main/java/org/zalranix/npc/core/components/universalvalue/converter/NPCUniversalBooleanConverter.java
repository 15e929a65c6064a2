/*
 * Converts a Boolean into the other universal value types, mapping true to one and false to zero
 * for every numeric target and passing null through as null.
 */
package org.zalranix.npc.core.components.universalvalue.converter;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public class NPCUniversalBooleanConverter implements NPCUniversalConverter<Boolean> {

    @Override
    public Boolean toBooleanValue(Boolean input) {
        return input;
    }

    @Override
    public Double toDoubleValue(Boolean input) {
        if(input == null) {
            return null;
        }
        // Casts keep the result in the boxed type the method returns, so true becomes 1.0 and
        // false becomes 0.0.
        return input ? (double)1 : (double)0;
    }

    @Override
    public Float toFloatValue(Boolean input) {
        if(input == null) {
            return null;
        }
        return input ? (float)1 : (float)0;
    }

    @Override
    public Integer toIntegerValue(Boolean input) {
        if(input == null) {
            return null;
        }
        return input ? 1 : 0;
    }

    @Override
    public String toStringValue(Boolean input) {
        if(input == null) {
            return null;
        }
        return input.toString();
    }
}
