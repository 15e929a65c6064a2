/*
 * Supplies the service lifecycle for the department editor. init builds the UI, start opens a
 * session through the linked DB service, begins a transaction and loads the data, stop closes that
 * session, and destroy drops the session manager and UI. The DB service must be linked through
 * linkOutDBServiceContainer before start, and subclasses supply the loading step through
 * refreshDataModel.
 */
package org.zalranix.npc.components.ass.depteditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.hibernate.HibernateException;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.util.HibernateManager;

public abstract class DeptEditorHelper extends NPCAbstractFaceComponent
		implements DeptEditorUI.NPCDeptEditorGUIObserver {

	private static final long serialVersionUID = 975781085568274342L;

	/**
	 * Default geometry handed to the superclass: the origin as the position and a size of 500 by
	 * 500.
	 */
	public final static Point PROPERTY_POSITION = new Point();
	public final static Dimension PROPERTY_SIZE = new Dimension(500, 500);
	
	protected NPCFaceComponent faceContainer;
	protected String faceContainerLinkName;
	protected DeptEditorUI ui;
	
	protected HibernateManager hm;
	protected String dbServiceLinkName;
	protected DBSerivceContainer dbService;

	protected DeptEditorHelper() {
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width,
				PROPERTY_SIZE.height);
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.init();
		// The UI exists only from init until destroy, so getComponent returns null outside that
		// span.
		ui = new DeptEditorUI(this);
		ui.setLocation(getPositionX(), getPositionY());
		ui.setSize(getSizeWidth(), getSizeHeight());
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();
		try {
			// A failure to open the session or begin the transaction is rethrown as
			// ServiceStatusChangeException, and refreshDataModel is then skipped.
			hm = new HibernateManager((dbService.openSession()));
			hm.beginTransaction();
		} catch (HibernateException e) {
			throw new ServiceStatusChangeException(
					"Не установлена hibernate-сессия.", e);
		}
		// The first load runs inside the transaction just begun, as do all later edits until a
		// commit or rollback.
		refreshDataModel();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		try {
			// A close error is only logged, so super.stop still runs.
			dbService.closeSession(hm.currentSession());
		} catch (HibernateException e) {
			HibernateException error = e;
			log(LogType.ERROR,
					"Ошибка при закрытии сесси.", error);
		}
		super.stop();
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		hm = null;
		ui = null;
		super.destroy();
	}

	public Component getComponent(String linkName) {
		// The link name is ignored; every caller gets the same UI panel.
		return ui;
	}

	protected void log(LogType type, String message, Throwable e) {
		NPCLogger logger = getInstance().getLogger();
		// Messages are dropped silently when the instance has no logger.
		if (logger != null)
			logger.log(getComponentName(), type, message, e);
	}
	
	public void linkOutFaceContainer(NPCFaceComponent faceContainer,
			String faceContainerLinkName) {
		this.faceContainer = faceContainer;
		this.faceContainerLinkName = faceContainerLinkName;
	}
	
	public void linkOutDBServiceContainer(DBSerivceContainer dbService,
			String dbServiceLinkName) {
		this.dbServiceLinkName = dbServiceLinkName;
		this.dbService = dbService;
	}
	
	protected abstract void refreshDataModel();

}
