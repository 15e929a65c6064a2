/*
 * Provides a report viewer component with its lifecycle. init creates the UI at the configured
 * position and size. start opens a Hibernate session through the linked database service and
 * launches a background task on a TaskPane over that UI. The task builds one of two data models
 * and passes it to the UI. stop closes the session and destroy drops the references.
 * linkOutDBServiceContainer must run before start, and init must run before start, because start
 * uses both dbService and ui.
 */
package org.zalranix.npc.components.ass.reportgenerator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.hibernate.HibernateException;
import org.zalranix.npc.components.ass.reportgenerator.model.DataObtainer;
import org.zalranix.npc.components.ass.reportgenerator.model.HibernateDataObtainer;
import org.zalranix.npc.components.ass.reportgenerator.model.ReportDataModel;
import org.zalranix.npc.components.ass.reportgenerator.model.SimplePassReportDataModel;
import org.zalranix.npc.components.ass.reportgenerator.model.TwoWayReportDataModel;
import org.zalranix.npc.components.ass.reportgenerator.view.ReportGeneratorUI;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.util.HibernateManager;
import org.zalranix.util.taskpane.Task;
import org.zalranix.util.taskpane.TaskPane;

public abstract class ReportGeneratorHelper extends NPCAbstractFaceComponent {

	private static final long serialVersionUID = 3162946772815052307L;

	/**
	 * Defaults used by the constructor: position (0,0), size 500x500, and the smart-pass engine
	 * switched off.
	 */
	public static final Point PROPERTY_POSITION = new Point();
	public static final Dimension PROPERTY_SIZE = new Dimension(500, 500);
	public static final Boolean PROPERTY_SMARTPASSENGINE = Boolean.FALSE;

	/**
	 * Unboxed in LoadinTask.work, so it must not be null when loading runs; the value is read at
	 * each start, so changing it takes effect on the next load.
	 */
	protected Boolean smartPassEngine;

	protected ReportGeneratorUI ui;
	protected HibernateManager hm;
	protected ReportDataModel model;

	/**
	 * Filled only by linkOutDBServiceContainer; start reads dbService to open the session.
	 */
	protected String dbServiceLinkName;
	protected DBSerivceContainer dbService;

	public ReportGeneratorHelper() {
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width, PROPERTY_SIZE.height);
		smartPassEngine = PROPERTY_SMARTPASSENGINE;
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		super.init();
		ui = new ReportGeneratorUI();
		ui.setLocation(getPositionX(), getPositionY());
		ui.setSize(getSizeWidth(), getSizeHeight());
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		super.start();
		try {
			// super.start() has already run, so a session failure is rethrown as
			// ServiceStatusChangeException and start fails.
			hm = new HibernateManager(dbService.openSession());
		} catch (HibernateException e) {
			throw new ServiceStatusChangeException("Ошибка при открытии hibernate сессии.", e);
		}
		DataObtainer dataObtainer = new HibernateDataObtainer(hm);
		LoadinTask task = new LoadinTask(dataObtainer);
		TaskPane pane = new TaskPane(ui);
		// The task also acts as the pane's exception handler, so its handleException routes errors
		// to the UI's error display.
		pane.setExceptionHandler(task);
		pane.launch(task);
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		try {
			// Closes the session held by hm. A failure here is only logged, so super.stop() still
			// runs and the component still stops.
			dbService.closeSession(hm.currentSession());
		} catch (HibernateException e) {
			log(LogType.ERROR, e);
		}
		super.stop();
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// After destroy, getComponent returns null until init creates a new UI.
		ui = null;
		model = null;
		hm = null;
		super.destroy();
	}

	@Override
	public Component getComponent(String linkName) {
		return ui;
	}

	protected void log(LogType type, Throwable e) {
		// If no logger is available, the exception is discarded without output.
		NPCLogger logger = getInstance().getLogger();
		if (logger != null)
			logger.log(getComponentName(), type, e.getMessage(), e);
	}

	/**
	 * Background task that builds the report data model and hands it to the UI.
	 */
	private class LoadinTask extends Task<Object> implements org.zalranix.util.taskpane.ExceptionHandler {

		private DataObtainer dataObtainer;

		public LoadinTask(DataObtainer dataObtainer) {
			super("Загрузка");
			this.dataObtainer = dataObtainer;
			setTaskInfo("Загрузка данных..");
		}

		@Override
		public Object work() throws Throwable {
			// Example: true selects TwoWayReportDataModel and false selects
			// SimplePassReportDataModel. The model is stored in the field before the UI receives
			// it.
			if (smartPassEngine) model = new TwoWayReportDataModel(dataObtainer);
			else model = new SimplePassReportDataModel(dataObtainer);
			ui.setModel(model);
			return null;
		}

		@Override
		public void handleException(Throwable t, String taskName) {
			ui.showErrorMessage(taskName, t);
		}

	}

	public Boolean getSmartPassEngine() {
		return smartPassEngine;
	}

	public void setSmartPassEngine(Boolean smartPassEngine) {
		this.smartPassEngine = smartPassEngine;
	}

	/**
	 * Must be called before start.
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName) {
		this.dbServiceLinkName = dbServiceLinkName;
		this.dbService = dbService;
	}
}
