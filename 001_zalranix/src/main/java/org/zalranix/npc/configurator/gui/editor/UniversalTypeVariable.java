package org.zalranix.npc.configurator.gui.editor;

/**
 * Holds a variable's name, type and container type; all three are fixed at construction.
 */
public class UniversalTypeVariable {
	
	/**
	 * Имя переменной
	 */
	private final String variableName;
	
	/**
	 * Тип переменной
	 */
	private final String variableType;
	
	/**
	 * Тип контейнера, для универсальных типов
	 */
	private final String universalContainer;

	public UniversalTypeVariable(String variableName, String variableType,String universalContainer) {
		super();
		this.variableName = variableName;
		this.variableType = variableType;
		this.universalContainer = universalContainer;
	}

	/**
	 * @return the variableName
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * @return the variableType
	 */
	public String getVariableType() {
		return variableType;
	}

	/**
	 * @return the universalContainer
	 */
	public String getUniversalContainer() {
		return universalContainer;
	}
	
	/**
	 * Returns only the name, so lists and combo boxes show the bare variable name.
	 */
	@Override
	public String toString(){
		return variableName;
	}
	
}
