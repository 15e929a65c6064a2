/*
 * Bundles an authorization type, name, description and the view component for authorization data;
 * all are set in the constructor and only read back.
 */
package org.zalranix.npc.core.utils;

import org.zalranix.npc.core.utils.authdataview.AbstractAuthDataViewComponent;

public class AuthDataDescriptor {

	// тип авторизации
	protected String authDataType;

	// имя
	protected String name;

	// описание
	protected String description;

	// фабрика для создания компонента представления кода авторизации
	protected AbstractAuthDataViewComponent viewComponentFactory;

	public AuthDataDescriptor(String authDataType, String name, String description, AbstractAuthDataViewComponent viewComponentFactory) {
		this.viewComponentFactory = viewComponentFactory;
		// Null strings become empty, so the string getters never return null; the view component
		// is kept as passed, possibly null.
		this.authDataType = authDataType == null ? "" : authDataType;
		this.name = name == null ? "" : name;
		this.description = description == null ? "" : description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getAuthDataType() {
		return authDataType;
	}

	public AbstractAuthDataViewComponent getViewComponentFactory() {
		return viewComponentFactory;
	}

}
