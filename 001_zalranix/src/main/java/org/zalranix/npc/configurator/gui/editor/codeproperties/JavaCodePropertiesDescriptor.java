/*
 * Names of the XML elements and attributes shared by the saver and loader of
 * JavaCodeOperationProperty; renaming one stops previously saved files from loading that value.
 */
package org.zalranix.npc.configurator.gui.editor.codeproperties;

public interface JavaCodePropertiesDescriptor {
	static final String VARIABLE = "Variable";
	static final String VARIABLE_NAME = "VariableName";
	static final String VARIABLE_TYPE = "VariableType";
	static final String VARIABLE_UNIVERSAL_CONTAINER = "VariableUC";
	static final String IF = "If";
	static final String ELSE = "Else";
	static final String THEN = "Then";
	static final String IMPORTS = "Imports";
	static final String AFTER_THEN = "AfterThen";
	static final String AFTER_ELSE = "AfterElse";
	static final String PROPERTY = "Property";
}
