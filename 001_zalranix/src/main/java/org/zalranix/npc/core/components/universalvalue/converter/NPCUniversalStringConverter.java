/*
 * Parses a String into the other universal value types; null input gives null, and text that does
 * not parse as the target number also gives null because the NumberFormatException is swallowed.
 */
package org.zalranix.npc.core.components.universalvalue.converter;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public class NPCUniversalStringConverter implements NPCUniversalConverter<String> {

    @Override
    public Boolean toBooleanValue(String input) {
        if(input == null) {
            return null;
        }
        // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" give false,
        // never null.
        return Boolean.valueOf(input);
    }

    @Override
    public Double toDoubleValue(String input) {
        if(input == null) {
            return null;
        }
        Double output = null;
        try {
            output = Double.parseDouble(input);
        } catch (NumberFormatException ignored) {
        }
        return output;
    }

    @Override
    public Float toFloatValue(String input) {
        if(input == null) {
            return null;
        }
        Float output = null;
        try {
            output = Float.parseFloat(input);
        } catch (NumberFormatException ignored) {
        }
        return output;
    }

    @Override
    public Integer toIntegerValue(String input) {
        if(input == null) {
            return null;
        }
        Integer output = null;
        try {
            // parseInt accepts only whole decimal numbers, so "42.0" yields null while "42" yields
            // 42.
            output = Integer.parseInt(input);
        } catch (NumberFormatException ignored) {
        }
        return output;
    }

    @Override
    public String toStringValue(String input) {
        return input;
    }
}
