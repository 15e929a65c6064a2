/*
 * Base for a rack of cells shown as a titled grid panel, whose concrete subclasses fill the cells
 * and react to their status changes. The lifecycle methods set up and clear the shared maps: init
 * builds the panel from the configured row count, column count and number, stop empties the cell
 * and face-cell maps, and destroy drops the linked cell-box handlers. initCellMap picks a fill
 * mode and hands off to the subclass's initCellBoxes, while cellStatusChanged events are unpacked
 * and passed to the subclass hook. Log output goes to a linked cell viewer when one is set.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.NPCCellBox;
import org.zalranix.npc.components.interfaces.NPCCellListener;
import org.zalranix.npc.components.interfaces.NPCCellRack;
import org.zalranix.npc.components.interfaces.NPCCellViewerHandler;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.NPCCellFillMode;
import org.zalranix.npc.core.utils.NPCCellStatus;
import org.zalranix.npc.core.utils.NPCCellStatusChangeEvent;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceCellRackGUI;
import org.zalranix.npc.faces.gui.cellrack.NPCFaceCellGUI;

public abstract class NPCFaceCellRackHelper extends NPCAbstractFaceComponent
		implements NPCCellRack, NPCCellListener {

	private static final long serialVersionUID = 2893612298090330874L;

	public static final Integer PROPERTY_NUMBER = new Integer(1);

	public static final Dimension PROPERTY_STAND_MODEL_SIZE = new Dimension(2, 2);

	public static final NPCCellFillMode PROPERTY_FILL_METHOD = NPCCellFillMode.MULTI_LEFT_TO_RIGTH;

	protected Integer number;

	protected Integer rowCount;

	protected Integer columnCount;

	protected NPCCellFillMode fillMethod;

	protected Map<Integer, NPCCell> cellMap;

	protected Map<Integer, NPCFaceCellGUI> faceCellMap;

	protected Map<NPCCellBox, String> cellBoxHandlers;

	protected NPCFaceCellRackGUI gui;

	protected NPCCellViewerHandler cellViewerHandler;

	protected String cellVeiwerHandlerLinkName;

	/**
	 * Defaults give a 2-column by 2-row grid with the default fill mode, but number stays null, so
	 * setNumber must be called before init.
	 */
	public NPCFaceCellRackHelper() {
		this.columnCount = PROPERTY_STAND_MODEL_SIZE.width;
		this.rowCount = PROPERTY_STAND_MODEL_SIZE.height;
		this.fillMethod = PROPERTY_FILL_METHOD;
		this.cellMap = new HashMap<Integer, NPCCell>();
		this.faceCellMap = new HashMap<Integer, NPCFaceCellGUI>();
		this.cellBoxHandlers = new HashMap<NPCCellBox, String>();

	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		this.cellBoxHandlers.clear();
		super.destroy();
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// The panel must exist before updateGUIParameters runs, because that method lays out and
		// titles it; setters called after init do not relayout the panel.
		this.gui = new NPCFaceCellRackGUI();
		this.updateGUIParameters();
		super.init();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Only the cell and face-cell maps are emptied here; linked box handlers survive until
		// destroy, so a restart keeps its links.
		this.cellMap.clear();
		this.faceCellMap.clear();
		super.stop();
	}

	protected void updateGUIParameters() {
		// With the 2x2 defaults this gives two rows of two slots with 5-pixel horizontal and
		// vertical gaps; rowCount is passed first, so GridLayout treats it as the row count.
		this.gui.setLayout(new GridLayout(this.rowCount, this.columnCount, 5, 5));
		// number.intValue() throws on a null number, which is why the rack number is a
		// precondition of init.
		this.gui.setTitle(String.format("Стойка %d", this.number.intValue()));
	}

	@Override
	public void log(String loggerName, LogType type, String message,
			Domain domain, Map<String, Object> extraLogInfo, Throwable t) {
		// Only the type and message are forwarded to the local router; the logger name, domain and
		// extra info are not used.
		this.log(type, message, null);

	}

	// Routes messages to the linked cell viewer, falling back to the component's own logger.
	protected void log(LogType tyep, String message, Throwable t) {
		if (this.cellViewerHandler != null) {
			this.cellViewerHandler.log(this.cellVeiwerHandlerLinkName, tyep,
					message, t);
		} else {
			super.log(null, tyep, message, null, null, null);
		}
	}

	@Override
	public Map<Integer, Component> getFaceCellMap(String linkName) {
		// Callers get a new map holding the same entries, so adding to or removing from it leaves
		// faceCellMap unchanged, whereas getCellMap below returns the live map itself.
		Map<Integer, Component> result = new HashMap<Integer, Component>();
		result.putAll(this.faceCellMap);
		return result;
	}

	@Override
	public Map<Integer, NPCCell> getCellMap(String linkName) {
		return this.cellMap;
	}

	@Override
	public Integer getCellRackNumber(String linkName) {
		return this.number;
	}

	@Override
	public void initCellMap(String linkName, Integer firstCellNumber,
			NPCCellFillMode fillMethod) {
		NPCCellFillMode innerFillMethod = fillMethod;
		// A null mode means the caller has no preference, so the mode configured through
		// setFillMethod is used instead.
		if (fillMethod == null) {
			innerFillMethod = this.fillMethod;
		}
		this.initCellBoxes(firstCellNumber, innerFillMethod);

	}

	@Override
	public Component getComponent(String linkName) {
		return this.gui;
	}

	public Integer getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(Integer columnCount) {
		this.columnCount = columnCount;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Integer getRowCount() {
		return rowCount;
	}

	public void setRowCount(Integer rowCount) {
		this.rowCount = rowCount;
	}

	public String getFillMethod() {
		return fillMethod.toString();
	}

	public void setFillMethod(String fillMethod) {
		NPCCellFillMode cellFillMethod = NPCCellFillMode.valueOf(fillMethod);
		this.fillMethod = cellFillMethod == null ? PROPERTY_FILL_METHOD
				: cellFillMethod;
	}

	public void linkOutCellBoxHandler(NPCCellBox cellBoxHandler,
			String cellBoxHandlerLinkName) {
		this.cellBoxHandlers.put(cellBoxHandler, cellBoxHandlerLinkName);

	}

	@Override
	public void cellStatusChanged(String linkName,
			NPCCellStatusChangeEvent cellStatusChangeEvent) {
		// The event is unpacked into its cell number and status so that subclasses implement only
		// the two-argument hook below.
		this.cellStatusChanged(cellStatusChangeEvent.getCellNumber(),
				cellStatusChangeEvent.getCellStatus());

	}

	public void linkOutCellViewerHandler(NPCCellViewerHandler cellViewerHandler,
			String cellViewerHandlerLinkName) {
		this.cellViewerHandler = cellViewerHandler;
		this.cellVeiwerHandlerLinkName = cellViewerHandlerLinkName;

	}

	/**
	 * Subclasses build the cells starting at firstCellNumber in the given order; fillMethod is
	 * never null here, because initCellMap resolves it first.
	 */
	abstract protected void initCellBoxes(int firstCellNumber,
			NPCCellFillMode fillMethod);

	abstract protected void cellStatusChanged(Integer cellNumber,
			NPCCellStatus cellStatus);

}
