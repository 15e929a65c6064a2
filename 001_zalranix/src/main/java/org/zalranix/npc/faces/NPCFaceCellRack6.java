/*
 * Assigns running cell numbers to the cell boxes of a rack, connects each box to its own panel,
 * and logs changes in cell status. initCellBoxes asks computeCellNumbers for a list of numbers per
 * box, hands each list to its box, merges each box's cell map into cellMap and its panel's cells
 * into faceCellMap, then places the panels in gui. cellStatusChanged reads faceCellMap, so it
 * depends on initCellBoxes having run. Every call to a box method and to log is wrapped in
 * ProfileHandler before, after-returning and after-throwing advice, built from static join-point
 * parts made once when each class loads.
 */
package org.zalranix.npc.faces;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.components.interfaces.NPCCellBox;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.NPCCellFillMode;
import org.zalranix.npc.core.utils.NPCCellStatus;
import org.zalranix.npc.faces.gui.cellrack.NPCFaceCellBoxGUI;
import org.zalranix.npc.faces.gui.cellrack.NPCFaceCellGUI;
import org.zalranix.npc.faces.helper.NPCFaceCellRackHelper;

/**
 * Fills the setup and status hooks of NPCFaceCellRackHelper. It reads the inherited
 * cellBoxHandlers (box to handler string), rowCount and columnCount, and writes cellMap,
 * faceCellMap and gui.
 */
public class NPCFaceCellRack6 extends NPCFaceCellRackHelper {

    private static final long serialVersionUID = 2146185489210780577L;

    /**
     * Static description of one advised call site. Factory.makeJP joins it with the target and
     * arguments of a single call to form the JoinPoint handed to the profiler.
     */
    private static final JoinPoint.StaticPart constructorJoinPoint;
    private static final JoinPoint.StaticPart logJoinPoint;
    private static final JoinPoint.StaticPart initGetCellBoxNumberJoinPoint;
    private static final JoinPoint.StaticPart setCellNumbersJoinPoint;
    private static final JoinPoint.StaticPart getCellMapJoinPoint;
    /**
     * The two single fill modes each get their own parts for getCellCount and getCellBoxNumber, so
     * the profiler can tell the two branches of computeCellNumbers apart.
     */
    private static final JoinPoint.StaticPart singleLtrGetCellCountJoinPoint;
    private static final JoinPoint.StaticPart singleLtrGetCellBoxNumberJoinPoint;
    private static final JoinPoint.StaticPart singleTtbGetCellCountJoinPoint;
    private static final JoinPoint.StaticPart singleTtbGetCellBoxNumberJoinPoint;

    /**
     * The constructor does nothing except tell the profiler, before construction, that a rack is
     * being built.
     */
    public NPCFaceCellRack6() {
	// This advice fires only when the instance is also an NPCInstance and the profiler's
	// control-flow counter is not active.
	if (this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
	    ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(
		    Factory.makeJP(NPCFaceCellRack6.constructorJoinPoint, this, this));
	}
    }

    @Override
    protected void cellStatusChanged(final Integer aCellNumber, final NPCCellStatus aStatus) {
	final NPCFaceCellGUI cellGUI = faceCellMap.get(aCellNumber);
	// The panel for the cell is refreshed before the log entry is written, so a failure while
	// logging leaves the display already updated.
	cellGUI.fireStatusChanged();

	// The status decides the log level, so every status change lands at the level its status
	// carries.
	final LogType logType = aStatus.getLogType();
	// The message holds the cell number and the status text, for example cell 12 followed by the
	// status name.
	final String message = String.format("Ячейка %d: переходит в состояние %s",
		Integer.valueOf(aCellNumber.intValue()),
		aStatus.toString());
	// Logger name, domain, extra info and throwable are passed as null. Only the type and message
	// carry data.
	final String loggerName = null;
	final Domain domain = null;
	final Map extraLogInfo = null;
	final Throwable throwable = null;
	JoinPoint loPoint = null;
	// Each advised call follows the same pattern. The join point is built lazily, only if a
	// profiler is active, and the same one is reused for the after-returning call. A call that
	// throws gets the after-throwing advice instead.
	if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
	    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
	    if (loPoint == null) {
		// The argument array follows the parameter order of log as written in logJoinPoint's
		// signature, so the profiler sees arguments that line up with their names.
		loPoint = Factory.makeJP(NPCFaceCellRack6.logJoinPoint, this, this, new Object[] {
			loggerName, logType, message, domain, extraLogInfo, throwable });
	    }
	    loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(loPoint);
	}
	try {
	    // The log method belongs to this class or to one it inherits.
	    log(loggerName, logType, message, domain, extraLogInfo, throwable);
	} catch (Throwable loThrown) {
	    // afterThrowing reports the failure only if loPoint was made, and then rethrows the
	    // original throwable unchanged.
	    throw afterThrowing(loPoint, loThrown);
	}
	if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
	    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
	    if (loPoint == null) {
		loPoint = Factory.makeJP(NPCFaceCellRack6.logJoinPoint, this, this, new Object[] {
			loggerName, logType, message, domain, extraLogInfo, throwable });
	    }
	    // The return value is reported as null because log returns void.
	    loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null,
		    loPoint);
	}
    }

    @Override
    protected void initCellBoxes(final int aFirstNumber, final NPCCellFillMode aFillMode) {
	final Map<Integer, Vector<Integer>> loCellNumberMap = computeCellNumbers(
		aFirstNumber, aFillMode);
	// The product serves only as the starting capacity of the panel list, so a rack with a
	// different number of boxes still works.
	final int loCellBoxCount = rowCount * columnCount;

	final List<Component> loCellBoxPanelList = new ArrayList<Component>(loCellBoxCount);

	// The boxes are copied into a list and sorted, not placed in a sorted set. Boxes that share a
	// number are all kept here, even though computeCellNumbers keeps only one of them.
	final List<NPCCellBox> loCellBoxList = new ArrayList<NPCCellBox>(cellBoxHandlers
		.keySet());
	Collections.sort(loCellBoxList, new CellBoxComparator());
	for (final NPCCellBox loCellBox : loCellBoxList) {
	    final String loHandler = cellBoxHandlers.get(loCellBox);

	    JoinPoint loPoint1 = null;
	    if (loCellBox instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint1 == null) {
		    loPoint1 = Factory.makeJP(NPCFaceCellRack6.initGetCellBoxNumberJoinPoint, this,
			    loCellBox, loHandler);
		}
		loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(loPoint1);
	    }
	    final Integer loCellBoxNumber;
	    try {
		// The box reports its own number through its handler. That number is the key used to find
		// its list in loCellNumberMap.
		loCellBoxNumber = loCellBox.getCellBoxNumber(loHandler);
	    } catch (Throwable loThrown) {
		throw afterThrowing(loPoint1, loThrown);
	    }
	    if (loCellBox instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint1 == null) {
		    loPoint1 = Factory.makeJP(NPCFaceCellRack6.initGetCellBoxNumberJoinPoint, this,
			    loCellBox, loHandler);
		}
		loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			loCellBoxNumber, loPoint1);
	    }

	    // If the map has no entry for this box number, the list is null and null is what gets
	    // passed to setCellNumbers.
	    final Vector<Integer> loCellNumberList = loCellNumberMap.get(loCellBoxNumber);

	    JoinPoint loPoint2 = null;
	    if (loCellBox instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint2 == null) {
		    loPoint2 = Factory.makeJP(NPCFaceCellRack6.setCellNumbersJoinPoint, this,
			    loCellBox, loHandler, loCellNumberList);
		}
		loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(loPoint2);
	    }
	    try {
		// The box receives its number list before its cell map is read on the next call.
		loCellBox.setCellNumbers(loHandler, loCellNumberList);
	    } catch (Throwable loThrown) {
		throw afterThrowing(loPoint2, loThrown);
	    }
	    if (loCellBox instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint2 == null) {
		    loPoint2 = Factory.makeJP(NPCFaceCellRack6.setCellNumbersJoinPoint, this,
			    loCellBox, loHandler, loCellNumberList);
		}
		loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			null, loPoint2);
	    }

	    JoinPoint loPoint3 = null;
	    if (loCellBox instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint3 == null) {
		    loPoint3 = Factory.makeJP(NPCFaceCellRack6.getCellMapJoinPoint, this,
			    loCellBox, loHandler);
		}
		loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(loPoint3);
	    }
	    Map loCellMap;
	    try {
		loCellMap = loCellBox.getCellMap(loHandler);
	    } catch (Throwable loThrown) {
		throw afterThrowing(loPoint3, loThrown);
	    }
	    if (loCellBox instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint3 == null) {
		    loPoint3 = Factory.makeJP(NPCFaceCellRack6.getCellMapJoinPoint, this,
			    loCellBox, loHandler);
		}
		loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			loCellMap, loPoint3);
	    }
	    // If two boxes report the same key, the later box in sort order overwrites the earlier one
	    // in cellMap.
	    cellMap.putAll(loCellMap);

	    // Each box gets its own panel, built from its handler and the box itself.
	    NPCFaceCellBoxGUI loNPCFaceCellBoxGUI = new NPCFaceCellBoxGUI(loHandler, loCellBox,
		    true);
	    // Merging the panel's cells into faceCellMap is what lets cellStatusChanged find a cell's
	    // panel by its number.
	    faceCellMap.putAll((loNPCFaceCellBoxGUI.getFaceCellMap()));
	    loCellBoxPanelList.add(loNPCFaceCellBoxGUI);
	}

	// Panels are added to gui only after every box has been set up, so a failure part way through
	// adds none of them. Panels of an earlier call are removed first.
	gui.removeAll();
	for (final Component loJComponent : loCellBoxPanelList) {
	    gui.add(loJComponent);
	}
    }

    /**
     * Computes the cell numbers of every cell box, keyed by cell box number.
     */
    private Map<Integer, Vector<Integer>> computeCellNumbers(final int aFirstNumber,
	    final NPCCellFillMode aFillMode) {
	// Keyed by the number each box reports, with each value holding that box's cell numbers in
	// display order.
	final Map<Integer, Vector<Integer>> loRetMap = new HashMap<Integer, Vector<Integer>>();
	// The sorted set uses CellBoxComparator, so boxes that report equal numbers count as one and
	// only one of them gets numbers.
	final SortedSet<NPCCellBox> loCellBoxSet = new TreeSet<NPCCellBox>(
		new CellBoxComparator());
	loCellBoxSet.addAll(cellBoxHandlers.keySet());

	// One counter runs across all boxes in ascending box order, so numbering continues from each
	// box into the next without gaps.
	int loCellNumber = aFirstNumber;
	// Plain sequential fill. With first number 1, box 1 holding 3 cells and box 2 holding 4, box 1
	// gets 1,2,3 and box 2 gets 4,5,6,7.
	if (NPCCellFillMode.SINGLE_LEFT_TO_RIGHT.equals(aFillMode)) {
	    for (final NPCCellBox loCellBox : loCellBoxSet) {
		final Vector<Integer> loCellNumberList = new Vector<Integer>();
		final String loCountHandler = cellBoxHandlers.get(loCellBox);
		JoinPoint loCountPoint = null;
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loCountPoint == null) {
			loCountPoint = Factory.makeJP(
				NPCFaceCellRack6.singleLtrGetCellCountJoinPoint, this, loCellBox,
				loCountHandler);
		    }
		    loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(
			    loCountPoint);
		}
		final Integer loCellCountValue;
		try {
		    loCellCountValue = loCellBox.getCellCount(loCountHandler);
		} catch (Throwable loThrown) {
		    throw afterThrowing(loCountPoint, loThrown);
		}
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loCountPoint == null) {
			loCountPoint = Factory.makeJP(
				NPCFaceCellRack6.singleLtrGetCellCountJoinPoint, this, loCellBox,
				loCountHandler);
		    }
		    loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			    loCellCountValue, loCountPoint);
		}
		// Unboxing a null count throws NullPointerException. A count of zero or less gives an
		// empty list and leaves the counter where it was.
		final int loCellCount = loCellCountValue;
		for (int i = 0; i < loCellCount; i++) {
		    loCellNumberList.add(loCellNumber);
		    loCellNumber++;
		}
		// This is the same handler that was looked up for the count, since the map and the key
		// have not changed in between.
		final String loNumberHandler = cellBoxHandlers.get(loCellBox);
		JoinPoint loNumberPoint = null;
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loNumberPoint == null) {
			loNumberPoint = Factory.makeJP(
				NPCFaceCellRack6.singleLtrGetCellBoxNumberJoinPoint, this, loCellBox,
				loNumberHandler);
		    }
		    loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(
			    loNumberPoint);
		}
		final Integer loCellBoxNumber;
		try {
		    loCellBoxNumber = loCellBox.getCellBoxNumber(loNumberHandler);
		} catch (Throwable loThrown) {
		    throw afterThrowing(loNumberPoint, loThrown);
		}
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loNumberPoint == null) {
			loNumberPoint = Factory.makeJP(
				NPCFaceCellRack6.singleLtrGetCellBoxNumberJoinPoint, this, loCellBox,
				loNumberHandler);
		    }
		    loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			    loCellBoxNumber, loNumberPoint);
		}
		// Each box number appears at most once, because the set has already dropped boxes whose
		// numbers compare equal.
		loRetMap.put(loCellBoxNumber, loCellNumberList);
	    }
	} else if (NPCCellFillMode.SINGLE_TOP_TO_BOTTOM.equals(aFillMode)) {
	    // The split-halves fill, which interleaves the first and second half of each box.
	    for (final NPCCellBox loCellBox : loCellBoxSet) {
		final Vector<Integer> loCellNumberList = new Vector<Integer>();
		final String loCountHandler = cellBoxHandlers.get(loCellBox);
		JoinPoint loCountPoint = null;
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loCountPoint == null) {
			loCountPoint = Factory.makeJP(
				NPCFaceCellRack6.singleTtbGetCellCountJoinPoint, this, loCellBox,
				loCountHandler);
		    }
		    loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(
			    loCountPoint);
		}
		final Integer loCellCountValue;
		try {
		    loCellCountValue = loCellBox.getCellCount(loCountHandler);
		} catch (Throwable loThrown) {
		    throw afterThrowing(loCountPoint, loThrown);
		}
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loCountPoint == null) {
			loCountPoint = Factory.makeJP(
				NPCFaceCellRack6.singleTtbGetCellCountJoinPoint, this, loCellBox,
				loCountHandler);
		    }
		    loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			    loCellCountValue, loCountPoint);
		}
		final int loCellCount = loCellCountValue;
		// Each box is split into two halves numbered side by side: for 6 cells starting at 1 the
		// list is 1,4,2,5,3,6. An odd count gives the first half the extra cell (5 cells yields
		// 1,4,2,5,3).
		final int loHalfCount = (loCellCount + 1) / 2;
		for (int i = 0; i < loHalfCount; i++) {
		    loCellNumberList.add(loCellNumber);
		    // The bound check skips the missing partner when the count is odd, so no number beyond
		    // the box's range is added.
		    if (i + loHalfCount < loCellCount) {
			loCellNumberList.add(loCellNumber + loHalfCount);
		    }
		    loCellNumber++;
		}
		// After the loop the counter has only moved through the first half, so the second half is
		// added here. With 6 cells from 1 the loop leaves 4, plus 3 gives 7, where the next box
		// starts. With 5 cells it is 4 plus 2, giving 6.
		loCellNumber += loCellCount - loHalfCount;
		final String loNumberHandler = cellBoxHandlers.get(loCellBox);
		JoinPoint loNumberPoint = null;
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loNumberPoint == null) {
			loNumberPoint = Factory.makeJP(
				NPCFaceCellRack6.singleTtbGetCellBoxNumberJoinPoint, this, loCellBox,
				loNumberHandler);
		    }
		    loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(
			    loNumberPoint);
		}
		final Integer loCellBoxNumber;
		try {
		    loCellBoxNumber = loCellBox.getCellBoxNumber(loNumberHandler);
		} catch (Throwable loThrown) {
		    throw afterThrowing(loNumberPoint, loThrown);
		}
		if (loCellBox instanceof NPCAbstractComponent
			&& !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		    final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		    if (loNumberPoint == null) {
			loNumberPoint = Factory.makeJP(
				NPCFaceCellRack6.singleTtbGetCellBoxNumberJoinPoint, this, loCellBox,
				loNumberHandler);
		    }
		    loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			    loCellBoxNumber, loNumberPoint);
		}
		loRetMap.put(loCellBoxNumber, loCellNumberList);
	    }
	}
	else if (NPCCellFillMode.MULTI_LEFT_TO_RIGTH.equals(aFillMode)) {

	} else if (NPCCellFillMode.MULTI_TOP_TO_BOTTOM.equals(aFillMode)) {

	}
	// A null mode or any mode other than the two single modes matches no filled branch, and the
	// map comes back empty.
	return loRetMap;
    }

    /**
     * Records the exit of a profiled component call that threw, then rethrows what it threw.
     */
    private static RuntimeException afterThrowing(final JoinPoint aPoint, final Throwable aThrown) {
	// A point is made only where the entry was recorded, so the exit pairs with that entry.
	if (aPoint != null && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
	    // The after-throwing advice gets the same JoinPoint that its before advice received.
	    ProfileHandler.aspectOf().ajc$afterThrowing$org_zalranix_npc_core_aspect_ProfileHandler$4$b330f73c(aPoint);
	}
	// rethrow never returns. The throw here only lets the caller write throw afterThrowing(...),
	// so the catch block clearly ends.
	throw rethrow(aThrown);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable aThrown)
	    throws T {
	// Under erasure the cast to T is not checked, so checked exceptions also pass through
	// unchanged without being wrapped or declared.
	throw (T) aThrown;
    }

    /*
     * Inner Classes
     */
    private final class CellBoxComparator implements Comparator<NPCCellBox> {

	/**
	 * These parts are kept apart from the outer class's parts so the profiler can tell the first
	 * box's lookup from the second's.
	 */
	private static final JoinPoint.StaticPart firstGetCellBoxNumberJoinPoint;
	private static final JoinPoint.StaticPart secondGetCellBoxNumberJoinPoint;

	static {
	    try {
		// Class.forName can throw the checked ClassNotFoundException. The catch rethrows it, and
		// the throw in the catch is what allows the final fields to stay unassigned on that path.
		Factory loFactory = new Factory("NPCFaceCellRack6.java", Class
			.forName("org.zalranix.npc.faces.NPCFaceCellRack6$CellBoxComparator"));
		firstGetCellBoxNumberJoinPoint = loFactory
			.makeSJP(
				"method-call",
				loFactory
					.makeMethodSig(
						"601",
						"getCellBoxNumber",
						"org.zalranix.npc.components.interfaces.NPCCellBox",
						"java.lang.String:", "arg0:", "", "java.lang.Integer"),
				125);
		secondGetCellBoxNumberJoinPoint = loFactory
			.makeSJP(
				"method-call",
				loFactory
					.makeMethodSig(
						"601",
						"getCellBoxNumber",
						"org.zalranix.npc.components.interfaces.NPCCellBox",
						"java.lang.String:", "arg0:", "", "java.lang.Integer"),
				126);
	    } catch (Throwable loThrown) {
		throw rethrow(loThrown);
	    }
	}

	@Override
	public int compare(final NPCCellBox aCellBox1, final NPCCellBox aCellBox2) {
	    // A box missing from cellBoxHandlers is asked for its number with a null handler.
	    final String loHandler1 = cellBoxHandlers.get(aCellBox1);
	    JoinPoint loPoint1 = null;
	    if (aCellBox1 instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint1 == null) {
		    loPoint1 = Factory.makeJP(firstGetCellBoxNumberJoinPoint, this, aCellBox1,
			    loHandler1);
		}
		loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(loPoint1);
	    }
	    final Integer loCellBoxNumber1;
	    try {
		loCellBoxNumber1 = aCellBox1.getCellBoxNumber(loHandler1);
	    } catch (Throwable loThrown) {
		throw afterThrowing(loPoint1, loThrown);
	    }
	    if (aCellBox1 instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint1 == null) {
		    loPoint1 = Factory.makeJP(firstGetCellBoxNumberJoinPoint, this, aCellBox1,
			    loHandler1);
		}
		loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			loCellBoxNumber1, loPoint1);
	    }
	    // The second box is asked only after the first one's lookup and advice are done, so the
	    // profiler sees the two calls in order.
	    final String loHandler2 = cellBoxHandlers.get(aCellBox2);
	    JoinPoint loPoint2 = null;
	    if (aCellBox2 instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint2 == null) {
		    loPoint2 = Factory.makeJP(secondGetCellBoxNumberJoinPoint, this, aCellBox2,
			    loHandler2);
		}
		loProfiler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(loPoint2);
	    }
	    final Integer loCellBoxNumber2;
	    try {
		loCellBoxNumber2 = aCellBox2.getCellBoxNumber(loHandler2);
	    } catch (Throwable loThrown) {
		throw afterThrowing(loPoint2, loThrown);
	    }
	    if (aCellBox2 instanceof NPCAbstractComponent
		    && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		final ProfileHandler loProfiler = ProfileHandler.aspectOf();
		if (loPoint2 == null) {
		    loPoint2 = Factory.makeJP(secondGetCellBoxNumberJoinPoint, this, aCellBox2,
			    loHandler2);
		}
		loProfiler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(
			loCellBoxNumber2, loPoint2);
	    }

	    // Natural Integer order, so box 2 sorts before box 5. A null number from either box throws
	    // NullPointerException during sorting.
	    return loCellBoxNumber1.compareTo(loCellBoxNumber2);
	}
    }

    static {
	try {
	    // Runs once, when the class loads, so each advised call only combines a ready-made part
	    // with its own target and arguments.
	    Factory loFactory = new Factory("NPCFaceCellRack6.java", Class
		    .forName("org.zalranix.npc.faces.NPCFaceCellRack6"));
	    constructorJoinPoint = loFactory.makeSJP(
		    "constructor-execution",
		    loFactory.makeConstructorSig("1", "org.zalranix.npc.faces.NPCFaceCellRack6", "", "", ""),
		    26);
	    // The parameter names and types listed here describe log's signature, which is what the
	    // profiler reports for each log call.
	    logJoinPoint = loFactory
		    .makeSJP(
			    "method-call",
			    loFactory
				    .makeMethodSig(
					    "1",
					    "log",
					    "org.zalranix.npc.faces.NPCFaceCellRack6",
					    "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:",
					    "loggerName:type:message:domain:extraLogInfo:t:",
					    "", "void"), 37);
	    // Separate parts for getCellBoxNumber, setCellNumbers and getCellMap let the profiler tell
	    // apart the three box calls that initCellBoxes makes per box.
	    initGetCellBoxNumberJoinPoint = loFactory.makeSJP(
		    "method-call",
		    loFactory.makeMethodSig("601", "getCellBoxNumber",
			    "org.zalranix.npc.components.interfaces.NPCCellBox", "java.lang.String:", "arg0:",
			    "", "java.lang.Integer"), 56);
	    setCellNumbersJoinPoint = loFactory.makeSJP(
		    "method-call",
		    loFactory.makeMethodSig("601", "setCellNumbers",
			    "org.zalranix.npc.components.interfaces.NPCCellBox",
			    "java.lang.String:java.util.Vector:", "arg0:arg1:", "", "void"), 57);
	    getCellMapJoinPoint = loFactory.makeSJP(
		    "method-call",
		    loFactory.makeMethodSig("601", "getCellMap",
			    "org.zalranix.npc.components.interfaces.NPCCellBox", "java.lang.String:", "arg0:",
			    "", "java.util.Map"), 59);
	    singleLtrGetCellCountJoinPoint = loFactory.makeSJP(
		    "method-call",
		    loFactory.makeMethodSig("601", "getCellCount",
			    "org.zalranix.npc.components.interfaces.NPCCellBox", "java.lang.String:", "arg0:",
			    "", "java.lang.Integer"), 82);
	    singleLtrGetCellBoxNumberJoinPoint = loFactory.makeSJP(
		    "method-call",
		    loFactory.makeMethodSig("601", "getCellBoxNumber",
			    "org.zalranix.npc.components.interfaces.NPCCellBox", "java.lang.String:", "arg0:",
			    "", "java.lang.Integer"), 88);
	    singleTtbGetCellCountJoinPoint = loFactory.makeSJP(
		    "method-call",
		    loFactory.makeMethodSig("601", "getCellCount",
			    "org.zalranix.npc.components.interfaces.NPCCellBox", "java.lang.String:", "arg0:",
			    "", "java.lang.Integer"), 97);
	    singleTtbGetCellBoxNumberJoinPoint = loFactory.makeSJP(
		    "method-call",
		    loFactory.makeMethodSig("601", "getCellBoxNumber",
			    "org.zalranix.npc.components.interfaces.NPCCellBox", "java.lang.String:", "arg0:",
			    "", "java.lang.Integer"), 106);
	} catch (Throwable loThrown) {
	    // Any failure here stops the class from loading, and the original throwable comes through
	    // unchanged.
	    throw rethrow(loThrown);
	}
    }

}
