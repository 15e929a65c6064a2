/*
 * Combines the tag-keyed string and float accessors into one argument type and adds nothing of its
 * own.
 */
package org.zalranix.npc.components.interfaces;

public interface CalculatorArgument extends StringValue, FloatValue{

}
