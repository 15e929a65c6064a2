/*
 * Swing face component that arranges linked cell racks in a grid and collects their cells under
 * shared consecutive numbers. The constructor loads the static defaults, and init builds the GUI
 * with a grid layout from rowCount and columnCount. start then runs initCellRacks and initializes
 * every collected cell. initCellRacks sorts racks by rack number, has each rack build its cells
 * starting after the previous rack's last number, merges them into cellMap and faceCellMap, and
 * places each rack's component into its grid slot. Log calls go to an optionally linked logger
 * handler.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.event.ChangeListener;

import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.NPCCellRack;
import org.zalranix.npc.components.interfaces.NPCCellViewerHandler;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.NPCCellFillMode;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceCellViewerGUI;
import org.zalranix.npc.faces.gui.cellrack.NPCFaceCellGUI;

/**
 * Abstract; this instance is registered as the ChangeListener on each face cell GUI in
 * initCellRacks.
 */
public abstract class NPCFaceCellViewerHelper extends NPCAbstractFaceComponent implements NPCCellViewerHandler,
		ChangeListener {

	private static final long serialVersionUID = -7341996749155341977L;

	public final static Point PROPERTY_POSITION;
	
	public final static Dimension PROPERTY_SIZE;

	public final static Dimension PROPERTY_STAND_MODEL_SIZE;

	public final static Boolean PROPERTY_SELF_ACTION = true;

	public final static Integer PROPERTY_USER_COUNT = 1;

	public final static NPCCellFillMode PROPERTY_FILL_METHOD = NPCCellFillMode.MULTI_LEFT_TO_RIGTH;

	/**
	 * Grid height used by updateGUIParameters and initCellRacks; a value set after init does not
	 * change the layout already built.
	 */
	protected Integer rowCount;

	protected Integer columnCount;

	protected Integer userCount;

	protected Boolean selfAction;

	protected NPCCellFillMode fillMethod;

	private NPCFaceCellViewerGUI gui;
	
	/**
	 * Cells of all racks keyed by global cell number, filled by initCellRacks and emptied by stop.
	 */
	protected Map<Integer, NPCCell> cellMap;
	
	/**
	 * Face cell GUIs keyed by the same numbers; it keeps entries across stop so a restart can
	 * recognise components already subscribed.
	 */
	protected Map<Integer, NPCFaceCellGUI> faceCellMap; 

	protected Set<String> authorizatorLinkNames;

	/**
	 * Link name per rack, passed to every call on that rack; keys are rack objects, so lookups
	 * depend on their equals and hashCode.
	 */
	protected Map<NPCCellRack, String> cellRackHandlers;

	protected NPCSimpleLoggerHandler loggerHandler;
	
	protected String loggerHandlerLinkName;

	static {
		PROPERTY_POSITION = new Point(10, 10);
		PROPERTY_SIZE = new Dimension(640, 480);
		// Width maps to columns and height to rows, giving a default grid of four slots.
		PROPERTY_STAND_MODEL_SIZE = new Dimension(2, 2);
	}
	
	/**
	 * Orders racks by the number each reports for its own link name; a null number makes compareTo
	 * throw NullPointerException.
	 */
	private final class CellRackComparator implements Comparator<NPCCellRack> {
		@Override
		public int compare(NPCCellRack o1, NPCCellRack o2) {
			Integer o1Number = o1.getCellRackNumber(cellRackHandlers.get(o1));
			Integer o2Number = o2.getCellRackNumber(cellRackHandlers.get(o2));
			return o1Number.compareTo(o2Number);
		}
	}

	public NPCFaceCellViewerHelper() {
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width,
				PROPERTY_SIZE.height);
		columnCount = PROPERTY_STAND_MODEL_SIZE.width;
		rowCount = PROPERTY_STAND_MODEL_SIZE.height;
		fillMethod = PROPERTY_FILL_METHOD;
		selfAction = PROPERTY_SELF_ACTION;
		userCount = PROPERTY_USER_COUNT;
		cellMap = new HashMap<Integer, NPCCell>();
		faceCellMap = new HashMap<Integer, NPCFaceCellGUI>();
		cellRackHandlers = new HashMap<NPCCellRack, String>();
		authorizatorLinkNames = new HashSet<String>();
	}
	
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		gui = new NPCFaceCellViewerGUI() {
			private static final long serialVersionUID = 8749810298503056234L;
		};
		// The layout must be set from the current counts before the base init.
		updateGUIParameters();
		super.init();
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Failures while building racks are only printed, so start goes on with whatever cells
		// were merged before the failure.
		try {
			// инициализация (первичное заполнение карты клеток)
			initCellRacks();
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
		for (NPCCell cell : cellMap.values()) {
			// Each cell is initialized separately so one failing cell does not stop the rest.
			try {
				cell.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.start();
	}
	
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		cellMap.clear();
		super.stop();
	}
	
	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		cellRackHandlers.clear();
		super.destroy();
	}
	
	/**
	 * The logger name, domain, extra info and throwable are dropped; only type and message are
	 * forwarded.
	 */
	@Override
	public void log(String loggerName, LogType type, String message,
			Domain domain, Map<String, Object> extraLogInfo, Throwable t) {
		// пока будет так
		log(type, message, null);
	}

	public void log(LogType type, String message, Throwable t) {
		try {
			// With no handler linked, the message is discarded.
			if (loggerHandler != null) {
				loggerHandler.log(loggerHandlerLinkName, getComponentName(),
						type, message, t);
			}
		} catch (ComponentInvocationException e) {
			// Each invocation failure is reported through the base logger instead, so logging
			// errors never reach the caller.
			String m = new StringBuilder().append("Ошибка при вызове компонента: \"").append(e.getMessage()).append("\"").toString();
			super.log(null, LogType.FATAL, m, null, null, null);
			e.printStackTrace();
		} catch (RemoteInvocationException e) {
			String m = "Связь с устройством потеряна";
			super.log(null, LogType.WARN, m, null, null, null);
		} catch (NoSuchComponentException e) {
			String m = "Устройство не зарегистрировано на удаленном контроллере";
			super.log(null, LogType.FATAL, m, null, null, null);
		}
	}

	@Override
	public void log(String linkName, LogType type, String message,
			Throwable t) {
		log(type, message, t);
	}
	
	@Override
	public void log(String linkName, LogType type, String message) {
		log(linkName, type, message, null);
	}

	private void updateGUIParameters() {
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
		// Five-pixel gaps both ways; GridLayout rejects rows and columns that are both zero.
		GridLayout layout = new GridLayout(rowCount, columnCount, 5, 5);
		gui.setLayout(layout);
	}

	public Integer getColumnCount() {
		return columnCount;
	}
	
	public void setColumnCount(Integer columnCount) {
		this.columnCount = columnCount;
	}

	public Integer getRowCount() {
		return rowCount;
	}
	
	public void setRowCount(Integer rowCount) {
		this.rowCount = rowCount;
	}

	public Integer getUserCount() {
		return userCount;
	}
	
	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public String getFillMethod() {
		return fillMethod.toString();
	}
	
	public void setFillMethod(String fillMethod) {
		// valueOf throws IllegalArgumentException for an unknown name, so an invalid string leaves
		// the current mode in place.
		NPCCellFillMode cellFillMethod = NPCCellFillMode.valueOf(fillMethod);
		cellFillMethod = (cellFillMethod == null) ? PROPERTY_FILL_METHOD : cellFillMethod;
		this.fillMethod = cellFillMethod;
	}
	
	public Boolean getSelfAction() {
		return selfAction;
	}
	
	public void setSelfAction(Boolean selfAction) {
		this.selfAction = selfAction;
	}
	
	@Override
	public void registerComponent(String linkName) {
		authorizatorLinkNames.add(linkName);
	}

	public void linkOutLoggerHandler(NPCSimpleLoggerHandler loggerHandler, String loggerHandlerLinkName) {
		this.loggerHandler = loggerHandler;
		this.loggerHandlerLinkName = loggerHandlerLinkName;
	}
	
	public void linkOutCellRackHandler(NPCCellRack standHandler,
			String standHandlerLinkName) {
		cellRackHandlers.put(standHandler, standHandlerLinkName);
	}
	
	@Override
	public Component getComponent(String linkName) {
		// The same GUI is returned for any link name; it is null until init runs.
		return gui;
	}
	
	public NPCFaceCellViewerGUI getGUI() {
		return gui;
	}
	
	/**
	 * Must run after init, because it fills the GUI that init creates.
	 */
	public void initCellRacks() throws RemoteInvocationException, NoSuchComponentException {
		// обновление
		NPCFaceCellViewerGUI gui = getGUI();
		// Every slot starts as glue so unused positions keep their place in the grid.
		int componentCount = rowCount * columnCount;
		List<Component> components = new ArrayList<Component>(componentCount);
		for (int i = 0; i < componentCount; i ++) {
			components.add(Box.createGlue());
		}
		int firstCellNumber = 1;
		// Copying and sorting the keys makes the cell numbering follow the rack order rather than
		// hash order.
		List<NPCCellRack> cellRacks = new ArrayList<NPCCellRack>(cellRackHandlers.keySet());
		Collections.sort(cellRacks, new CellRackComparator());
		for (NPCCellRack cellRack : cellRacks) {
			String linkName = cellRackHandlers.get(cellRack);
			cellRack.initCellMap(linkName, firstCellNumber, fillMethod);
			Map<Integer, NPCCell> cellRackCells = cellRack.getCellMap(linkName);
			// With racks holding 4 and then 6 cells, the first gets numbers 1 to 4 and the second
			// starts at 5.
			firstCellNumber += cellRackCells.size();
			cellMap.putAll(cellRackCells);
			Map<Integer, ? extends Component> faceCellRackMap = cellRack.getFaceCellMap(linkName);
			for (Integer cellNumber : faceCellRackMap.keySet()) {
				Component component = faceCellRackMap.get(cellNumber);
				if (component instanceof NPCFaceCellGUI) {
					NPCFaceCellGUI faceCell = (NPCFaceCellGUI) component;
					// The listener is added only when a different component holds this number, so
					// a restart reusing the same GUI object does not subscribe it twice.
					if (faceCellMap.get(cellNumber) != faceCell) {
						faceCell.addStateChangeListener(this);
					}
					faceCellMap.put(cellNumber, faceCell);
				} else {
					// A component of another type is logged and left out of faceCellMap.
					NPCInstance instance = getInstance();
					instance.getLogger().log(getComponentName(), LogType.ERROR, "Cell GUI component type do not match to " + NPCFaceCellGUI.class.getCanonicalName());
				}
			}
			// корзина может быть не с начала (т.е. не их 0-вых позиций добавления)
			Integer cellRackIndex = cellRack.getCellRackNumber(linkName);
			Component cellRackComponent = cellRack.getComponent(linkName);
			// Rack numbers are 1-based slots: in a 2x2 grid rack 3 goes to index 2, rack 6 is
			// appended as a fifth component, a repeated number replaces the earlier rack, and a
			// number below 1 makes set throw IndexOutOfBoundsException.
			if (cellRackIndex <= componentCount) {
				components.set(cellRackIndex - 1, cellRackComponent);
			} else {
				components.add(cellRackComponent);
			}
		}
		// Clearing before re-adding stops repeated calls from piling up duplicate components.
		gui.removeAll();
		for (Component component : components) {
			gui.add(component);
		}
	}
	
}
