/*
 * Holds the parts of a Java if/else snippet as separate text segments, plus a list of variables,
 * and joins them into code with getCode. The XML loader fills the segments through the setters,
 * and the saver reads them back through the getters, so each segment is written and read on its
 * own. The variable collection is kept by reference and grows through addVariable.
 */
package org.zalranix.npc.configurator.gui.editor.codeproperties;

import java.util.ArrayList;
import java.util.Collection;

import org.zalranix.npc.configurator.gui.editor.UniversalTypeVariable;

public class JavaCodeOperationProperty {

	private Collection<UniversalTypeVariable> variables;
	private String importsSegment;
	private String ifSegment;
	private String thenSegment;
	private String afterThenSegment;
	private String elseSegment;
	private String afterElseSegment;

	/**
	 * Starts with empty segments and an empty list, so getCode works at once and yields
	 * "\nif(){\n\n}\nelse{\n}".
	 */
	public JavaCodeOperationProperty() {
		setVariables(new ArrayList<UniversalTypeVariable>());
		importsSegment = "";
		thenSegment = "";
		ifSegment = "";
		afterThenSegment = "";
		elseSegment = "";
		afterElseSegment = "";
	}

	public JavaCodeOperationProperty(Collection<UniversalTypeVariable> variables, String importsSegment,
			String ifSegment, String thenSegment, String afterThenSegment, String elseSegment, String afterElseSegment) {
		super();
		// The given collection is stored as is, not copied; it may be null, in which case
		// addVariable creates a list later.
		setVariables(variables);
		this.importsSegment = importsSegment;
		this.ifSegment = ifSegment;
		this.thenSegment = thenSegment;
		this.afterThenSegment = afterThenSegment;
		this.elseSegment = elseSegment;
		this.afterElseSegment = afterElseSegment;
	}

	public void setVariables(Collection<UniversalTypeVariable> variables) {
		this.variables = variables;
	}

	public void setImportsSegment(String imports) {
		this.importsSegment = imports;
	}

	public void setIfSegment(String ifSegment) {
		this.ifSegment = ifSegment;
	}

	public void setThenSegment(String thenSegment) {
		this.thenSegment = thenSegment;
	}

	public void setAfterThenSegment(String afterThenSegment) {
		this.afterThenSegment = afterThenSegment;
	}

	public void setElseSegment(String elseSegment) {
		this.elseSegment = elseSegment;
	}

	public void setAfterElseSegment(String afterElseSegment) {
		this.afterElseSegment = afterElseSegment;
	}

	public Collection<UniversalTypeVariable> getVariables() {
		return variables;
	}
	
	public void addVariable(UniversalTypeVariable variable) {
		// Creates the list lazily when setVariables or the full constructor left it null, so
		// adding never depends on which constructor ran.
		if(variables == null) {
			variables = new ArrayList<UniversalTypeVariable>();
		}
		variables.add(variable);
	}

	public String getImportsSegment() {
		return importsSegment;
	}

	public String getIfSegment() {
		return ifSegment;
	}

	public String getThenSegment() {
		return thenSegment;
	}

	public String getAfterThenSegment() {
		return afterThenSegment;
	}

	public String getElseSegment() {
		return elseSegment;
	}

	public String getAfterElseSegment() {
		return afterElseSegment;
	}

	/**
	 * Joins the segments with fixed braces and newlines; then and afterThen share the if block,
	 * and else and afterElse share the else block. Example: imports "", if "x>0", then "a();",
	 * else "b();" and both after segments "" give "\nif(x>0){\na();\n}\nelse{b();\n}".
	 */
	public String getCode() {
		return importsSegment + "\n" + "if(" + ifSegment + "){\n" + thenSegment + "\n" + afterThenSegment + "}\n"
				+ "else" + "{" + elseSegment + "\n" + afterElseSegment + "}";
	}
}
