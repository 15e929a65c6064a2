/*
 * Base controller holding a model, a view and a database service. setView hands the view this
 * controller and, when a model exists, links it and replays every model property. actionPerformed
 * turns an action name into a reflective call of a public method of the same name on the subclass.
 * Session methods delegate to the service.
 */
package org.zalranix.npc.core.hall;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.hall.engine.interfaces.Control;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;

/**
 * Контроллер с моделью, представлением и сервисом базы данных. Действия представления вызывают
 * одноимённые публичные методы подкласса.
 */
public abstract class AbstractControl implements Control {

	protected Model model;

	protected View view;

	/** Сервис базы данных */
	protected DBSerivceContainer connection;

	public AbstractControl(DBSerivceContainer connection) {
		this.connection = connection;
	}

	public Model getModel() {
		return model;
	}

	/**
	 * When a view is already set, the model must not be null. Unlike setView, this does not replay
	 * properties to the view.
	 */
	public void setModel(Model model) {
		this.model = model;
		if (view != null) {
			model.setView(view);
		}
	}

	public View getView() {
		return view;
	}

	/**
	 * Представление получает контроллер и сразу показывает все свойства модели.
	 */
	public void setView(View view) {
		// The view must not be null. Properties are pushed only if the model was set first.
		this.view = view;
		view.setControl(this);
		if (model != null) {
			model.setView(view);
			model.fireModelChanged();
		}
	}

	public void actionPerformed(String actionName, Object[] arguments, Class<?>[] types) {
		try {
			// getMethod finds public methods only, inherited ones included, and types must match
			// the declared parameters exactly. Example: "save" with types {String.class} calls
			// save(String).
			Method method = getClass().getMethod(actionName, types);
			method.invoke(this, arguments);
		} catch (NoSuchMethodException e) {
			// An unknown name or parameter list becomes an UnsupportedOperationException.
			throw new UnsupportedOperationException("Unknown action " + actionName + " for " + this, e);
		} catch (IllegalAccessException e) {
			throw new UnsupportedOperationException("Action " + actionName + " is not available for " + this, e);
		} catch (InvocationTargetException e) {
			// Runtime exceptions and errors thrown by the action are rethrown unchanged. Checked
			// ones are wrapped in IllegalStateException.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException("Action " + actionName + " failed", cause);
		}
	}

	/**
	 * Session handling is delegated to the database service.
	 */
	protected Session openSession() {
		return connection.openSession();
	}

	protected void closeSession(Session session) {
		connection.closeSession(session);
	}
}
