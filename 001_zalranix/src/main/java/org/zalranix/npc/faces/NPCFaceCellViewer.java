/*
 * Runs the unguarding and re-guarding of deposit cells shown as a grid of NPCFaceCellGUI objects,
 * driven by authorizations that arrive through setCellActivated from a guard post or a client
 * terminal. When both authorizers are registered, the first authorization of a pair focuses and
 * activates that person's cells and sets its lock. The second intersects its own cells with the
 * focused set and then unguards a single or preselected candidate, waits for a click that
 * stateChanged handles, or reports a failed authorization. busyUserMap, focusedFaceCell,
 * currentPerson, the two locks and the two wait flags carry state between these calls and
 * stateChanged, and most paths return a status message for the user. Each profiled log call and
 * each caught IllegalBankCellStatusException is wrapped in before and after-returning calls into
 * the ProfileHandler and ExceptionHandler aspects.
 */
package org.zalranix.npc.faces;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.core.aspect.ExceptionHandler;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.NPCCellStatus;
import org.zalranix.npc.faces.gui.cellrack.NPCFaceCellGUI;
import org.zalranix.npc.faces.helper.NPCFaceCellViewerHelper;

public class NPCFaceCellViewer extends NPCFaceCellViewerHelper
{
  private static final long serialVersionUID = 3409229316474561988L;

  /**
   * Maps a cell number to the Person recorded when that cell was unguarded. An unguard adds an
   * entry and a re-guard removes it, so size() is the number of cells currently open, and both
   * handlers compare it against userCount before allowing a new unguard.
   */
  protected Map<Integer, Person> busyUserMap;
  /**
   * Holds the face cells focused and activated for the pending authorization. The second
   * authorizer of a pair replaces it with the intersection of both cell sets, and it is cleared
   * once an unguard or a guard completes.
   */
  protected Set<NPCFaceCellGUI> focusedFaceCell;
  /**
   * Holds the Person from the latest client authorization that has not completed. stateChanged
   * records it in busyUserMap when a click finishes the unguard, and the direct unguard paths
   * reset it to null.
   */
  protected Person currentPerson;
  /**
   * Is set by an accepted guard authorization; a client authorization that finds it set takes the
   * intersection branch instead of starting a new pairing. Both locks are cleared when an unguard
   * succeeds or the intersection comes out empty.
   */
  protected boolean guardLock;
  /**
   * Is the client-side counterpart of guardLock, set by an accepted client authorization and
   * checked by the guard handler to decide whether it completes a pair.
   */
  protected boolean clientLock;
  /**
   * When set, stateChanged unguards the next cell that becomes selected and then clears this flag.
   */
  protected boolean waitGuardClickForUnguard;
  /**
   * When set and no unguard is pending, stateChanged re-guards the next selected cell, removes its
   * busyUserMap entry and clears this flag.
   */
  protected boolean waitGuardClickForGuard;

  // Join point descriptors used by the woven profiling and exception aspects
  private static final JoinPoint.StaticPart constructorJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyReguardLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyGuardedLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyReguardCatchJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyAwaitGuardClickLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyDirectUnguardLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyDirectUnguardedLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyDirectUnguardCatchJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyPreselectedAwaitClientLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyAwaitUnguardClickLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyAwaitClientLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyCommonUnguardLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyCommonUnguardedLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyCommonUnguardCatchJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyCommonAwaitUnguardClickLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyFailedAuthorizationLogJoinPoint;
  private static final JoinPoint.StaticPart guardOnlyClientLimitLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyReguardLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyGuardedLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyReguardCatchJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyDirectUnguardLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyDirectUnguardedLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyDirectUnguardCatchJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyPreselectedAwaitGuardLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyAwaitUnguardClickLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyAwaitGuardLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyCommonUnguardLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyCommonUnguardedLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyCommonUnguardCatchJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyCommonAwaitUnguardClickLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyFailedAuthorizationLogJoinPoint;
  private static final JoinPoint.StaticPart clientOnlyClientLimitLogJoinPoint;
  /**
   * Describes the call to NPCCell.getStatus that getUnguardedCellNumber wraps in profiling advice.
   */
  private static final JoinPoint.StaticPart getStatusJoinPoint;
  /**
   * These two catch-clause descriptors belong to the unguard and guard handlers inside
   * stateChanged.
   */
  private static final JoinPoint.StaticPart stateChangedUnguardCatchJoinPoint;
  private static final JoinPoint.StaticPart stateChangedGuardCatchJoinPoint;

  static {
    try {
      // The Factory is bound to this class by name. Every "log" descriptor below repeats the same
      // six-parameter log signature and differs only in its final int argument. The
      // "exception-handler" descriptors describe catch clauses for IllegalBankCellStatusException.
      Factory factory = new Factory("NPCFaceCellViewer.java", Class.forName("org.zalranix.npc.faces.NPCFaceCellViewer"));
      // This descriptor is only used for the profiling advice that the constructor fires.
      constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "org.zalranix.npc.faces.NPCFaceCellViewer", "", "", ""), 37);
      guardOnlyReguardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 59);
      guardOnlyAwaitClientLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 190);
      guardOnlyCommonUnguardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 224);
      guardOnlyCommonUnguardedLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 242);
      guardOnlyCommonUnguardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e:"), 247);
      guardOnlyCommonAwaitUnguardClickLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 263);
      guardOnlyFailedAuthorizationLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 275);
      guardOnlyClientLimitLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 283);
      clientOnlyReguardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 312);
      clientOnlyGuardedLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 321);
      clientOnlyReguardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e:"), 326);
      guardOnlyGuardedLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 69);
      clientOnlyDirectUnguardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 363);
      clientOnlyDirectUnguardedLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 381);
      clientOnlyDirectUnguardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e:"), 386);
      clientOnlyPreselectedAwaitGuardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 403);
      clientOnlyAwaitUnguardClickLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 418);
      clientOnlyAwaitGuardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 428);
      clientOnlyCommonUnguardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 460);
      clientOnlyCommonUnguardedLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 478);
      clientOnlyCommonUnguardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e:"), 483);
      clientOnlyCommonAwaitUnguardClickLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 499);
      guardOnlyReguardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e:"), 74);
      clientOnlyFailedAuthorizationLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 512);
      clientOnlyClientLimitLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 520);
      // Unlike the log descriptors, this one describes a call on the NPCCell interface, so the
      // target passed with it is the cell rather than this viewer.
      getStatusJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("601", "getStatus", "org.zalranix.npc.components.interfaces.NPCCell", "", "", "", "org.zalranix.npc.core.utils.NPCCellStatus"), 568);
      stateChangedUnguardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e1:"), 668);
      stateChangedGuardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e1:"), 687);
      guardOnlyAwaitGuardClickLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 98);
      guardOnlyDirectUnguardLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 128);
      guardOnlyDirectUnguardedLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 146);
      guardOnlyDirectUnguardCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.NPCFaceCellViewer", "org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException:", "e:"), 151);
      guardOnlyPreselectedAwaitClientLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 168);
      guardOnlyAwaitUnguardClickLogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("40000001", "log", "org.zalranix.npc.faces.NPCFaceCellViewer", "java.lang.String:org.zalranix.npc.core.loger.LogType:java.lang.String:org.zalranix.npc.core.domain.Domain:java.util.Map:java.lang.Throwable:", "loggerName:type:message:domain:extraLogInfo:t:", "", "void"), 181);
    }
    catch (Throwable thrown) {
      // If building any descriptor fails, the original throwable propagates unchanged and the
      // class fails to initialize. Because this is a throw statement, Java's definite-assignment
      // rules do not require the final fields to be set on this path.
      throw rethrow(thrown);
    }
  }

  /**
   * Every viewer starts with no pending authorization: both locks and wait flags are false and
   * both collections are empty, so the first setCellActivated call begins a new pairing.
   */
  public NPCFaceCellViewer() {
    // The profiling before-advice fires only when this object is also an NPCInstance and
    // ProfileHandler's cflow counter is not valid; in every other case construction proceeds
    // without advice.
    if (this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
      ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(Factory.makeJP(constructorJoinPoint, this, this));
    }
    this.guardLock = false;
    this.clientLock = false;
    this.waitGuardClickForUnguard = false;
    this.waitGuardClickForGuard = false;
    // A HashMap keyed by cell number means a cell can hold only one busy entry; unguarding it
    // again replaces the recorded Person and does not grow the count.
    this.busyUserMap = new HashMap<Integer, Person>();
    this.focusedFaceCell = new HashSet<NPCFaceCellGUI>();
  }

  /**
   * Handles an authorization at the guard post for the cells that person may access and returns
   * the message to show. There are three outer cases. If the guard post is the only authorizer and
   * one of the cells is unguarded, that cell is re-guarded. Otherwise, if capacity remains, the
   * unguard flow runs. Otherwise access is refused and no state changes.
   */
  public String setCellActivatedFromGuardOnly(Set<Integer> cellNumbers, Person person) {
    String actionStatus = null;
    // Holds the first UNGUARD cell found among cellNumbers, or null. It is computed for every
    // call, but only the single-authorizer test on the next line reads it.
    Integer unguardedCellNumber = this.getUnguardedCellNumber(cellNumbers);
    // Re-guarding is chosen only when exactly one authorizer is registered. For example, with
    // cells {4, 6} where 6 is UNGUARD, this call re-guards 6 and does not open 4, whatever the
    // capacity.
    if (this.authorizatorLinkNames.size() == 1 && unguardedCellNumber != null) {
      NPCFaceCellGUI cell = this.faceCellMap.get(unguardedCellNumber);
      String logMessage = String.format("Ячейка %d: попытка постановки на охрану", unguardedCellNumber);
      // Each profiled log call follows this pattern. Before-advice receives a JoinPoint carrying
      // the six log arguments, the log runs, and after-returning advice reuses that JoinPoint,
      // building it only if the first counter check skipped the before-advice.
      JoinPoint logPoint = null;
      if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        logPoint = Factory.makeJP(guardOnlyReguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
        handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
      }
      this.log(null, LogType.LOG, logMessage, null, null, null);
      if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        if (logPoint == null) {
          logPoint = Factory.makeJP(guardOnlyReguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
        }
        handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
      }
      // With selfAction the cell is re-guarded at once. Without it, the cell is highlighted and
      // stateChanged finishes the re-guard when the cell is clicked.
      if (this.selfAction) {
        try {
          // setStatus is the first statement in the try. If it throws
          // IllegalBankCellStatusException, the wait flag and busyUserMap keep their previous
          // values.
          cell.setStatus(NPCCellStatus.GUARD);
          this.waitGuardClickForGuard = false;
          // Removing the entry frees one capacity slot for a later unguard.
          this.busyUserMap.remove(unguardedCellNumber);
          String statusLogMessage = String.format("Ячейка %d: охраняется", unguardedCellNumber);
          JoinPoint statusLogPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            statusLogPoint = Factory.makeJP(guardOnlyGuardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusLogPoint);
          }
          this.log(null, LogType.LOG, statusLogMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (statusLogPoint == null) {
              statusLogPoint = Factory.makeJP(guardOnlyGuardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, statusLogPoint);
          }
          actionStatus = String.format("Ячейка %d успешно поставлена на охрану.", unguardedCellNumber);
        }
        catch (IllegalBankCellStatusException e) {
          // Exception advice runs before the handler body. Its JoinPoint has a null target and
          // carries the caught exception as its only argument.
          if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
            ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(guardOnlyReguardCatchJoinPoint, this, null, e));
          }
          // The WARN entry goes through the three-argument log overload, which is not wrapped in
          // profiling advice here, unlike the six-argument calls.
          this.log(LogType.WARN, String.format("Ячейка %d: постановка на охрану не может быть осуществлена (%s)", unguardedCellNumber, e.getMessage()), e);
          // The returned text embeds getLocalizedMessage on a new line so the user sees why the
          // status change was rejected.
          actionStatus = String.format("Попытка постановки ячейки %d на охрану завершилась неудачей:\n%s.", unguardedCellNumber, e.getLocalizedMessage());
          e.printStackTrace();
        }
      } else {
        // Arms stateChanged so that selecting the highlighted cell re-guards it.
        this.waitGuardClickForGuard = true;
        Set<Integer> unguardedCellNumbers = new HashSet<Integer>();
        unguardedCellNumbers.add(unguardedCellNumber);
        // The number is wrapped in a set because getFaceCells takes a set. If no GUI exists for
        // the number, the result is empty, so nothing is highlighted but the flag stays set.
        Set<NPCFaceCellGUI> faceCells = this.getFaceCells(unguardedCellNumbers);
        this.focusFaceCells(true, faceCells);
        this.activateFaceCells(true, faceCells);
        // Recording the cell lets stateChanged unfocus and deactivate it after the re-guard.
        this.focusedFaceCell.addAll(faceCells);
        String statusLogMessage = String.format("Ячейка %d: ожидание запроса постановки на охрану", unguardedCellNumber);
        JoinPoint statusLogPoint = null;
        if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
          ProfileHandler handler = ProfileHandler.aspectOf();
          statusLogPoint = Factory.makeJP(guardOnlyAwaitGuardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
          handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusLogPoint);
        }
        this.log(null, LogType.LOG, statusLogMessage, null, null, null);
        if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
          ProfileHandler handler = ProfileHandler.aspectOf();
          if (statusLogPoint == null) {
            statusLogPoint = Factory.makeJP(guardOnlyAwaitGuardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
          }
          handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, statusLogPoint);
        }
        actionStatus = String.format("Подтвердите постановку ячейки %d на охрану с помощью графического\nинтерфейса представления ячеек.", unguardedCellNumber);
      }
    } else if (this.busyUserMap.size() < this.userCount.intValue()) {
      // The lock is set before clientLock is examined, so if this call is the first half of a
      // pair, a later client call sees it and takes the intersection branch.
      this.guardLock = true;
      // With clientLock clear, this guard authorization starts a pairing, or, with a single
      // authorizer, acts alone.
      if (!this.clientLock) {
        Set<NPCFaceCellGUI> cellsToActivate = this.getFaceCells(cellNumbers);
        // Every face cell is first unfocused and deactivated so that only this person's cells end
        // up highlighted.
        this.focusFaceCells(false, this.faceCellMap.values());
        this.activateFaceCells(false, this.faceCellMap.values());
        this.focusFaceCells(true, cellsToActivate);
        this.activateFaceCells(true, cellsToActivate);
        // The cells are added to whatever focusedFaceCell already holds and do not replace it.
        this.focusedFaceCell.addAll(cellsToActivate);
        // Only a single requested cell together with selfAction skips the choice step. Several
        // cells, or selfAction off, lead to one of the waiting branches below.
        if (this.selfAction && cellNumbers.size() == 1) {
          // With the guard post as the only authorizer, nothing else has to confirm, so the cell
          // is unguarded immediately.
          if (this.authorizatorLinkNames.size() == 1) {
            try {
              // Since cellNumbers has exactly one element here, iterator().next() is that cell.
              String logMessage = String.format("Ячейка %d: попытка снятия c охраны", cellNumbers.iterator().next());
              JoinPoint logPoint = null;
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                logPoint = Factory.makeJP(guardOnlyDirectUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
                handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
              }
              this.log(null, LogType.LOG, logMessage, null, null, null);
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                if (logPoint == null) {
                  logPoint = Factory.makeJP(guardOnlyDirectUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
                }
                handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
              }
              NPCFaceCellGUI clickedCellGUI = this.faceCellMap.get(cellNumbers.iterator().next());
              // setStatus runs before any state is reset. If it throws, the focus, both locks, the
              // wait flag and busyUserMap are left as they were.
              clickedCellGUI.setStatus(NPCCellStatus.UNGUARD);
              // After a successful unguard, the whole pairing state is reset: focus is cleared,
              // both locks and the wait flag are dropped, and currentPerson is nulled, so the next
              // authorization starts fresh.
              this.waitGuardClickForUnguard = false;
              this.focusFaceCells(false, this.focusedFaceCell);
              this.activateFaceCells(false, this.focusedFaceCell);
              this.focusedFaceCell.clear();
              // The Person passed to this call is recorded against the cell, which takes one
              // capacity slot until the cell is re-guarded.
              this.busyUserMap.put(clickedCellGUI.getCellNumber(), person);
              this.guardLock = false;
              this.clientLock = false;
              this.currentPerson = null;
              String statusLogMessage = String.format("Ячейка %d: не охраняется", cellNumbers.iterator().next());
              JoinPoint statusLogPoint = null;
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                statusLogPoint = Factory.makeJP(guardOnlyDirectUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
                handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusLogPoint);
              }
              this.log(null, LogType.LOG, statusLogMessage, null, null, null);
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                if (statusLogPoint == null) {
                  statusLogPoint = Factory.makeJP(guardOnlyDirectUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
                }
                handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, statusLogPoint);
              }
              actionStatus = String.format("Ячейка %d успешно снята с охраны.", cellNumbers.iterator().next());
            }
            catch (IllegalBankCellStatusException e) {
              if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
                ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(guardOnlyDirectUnguardCatchJoinPoint, this, null, e));
              }
              this.log(LogType.WARN, String.format("Ячейка %d: снятие с охраны не может быть осуществлено (%s)", cellNumbers.iterator().next(), e.getMessage()), e);
              actionStatus = String.format("Попытка cнятия ячейки %d с охраны завершилась неудачей:\n%s.", cellNumbers.iterator().next(), e.getLocalizedMessage());
              e.printStackTrace();
            }
          } else {
            // A second authorizer is registered, so the only cell is preselected. When the client
            // authorizes, getSelectedFaceCells returns this cell, and if it is still a candidate
            // it is unguarded without a click.
            NPCFaceCellGUI clickedCellGUI = cellsToActivate.iterator().next();
            clickedCellGUI.setSelected(true);
            String logMessage = String.format("Ячейка %d: ожидание авторизации клиента", cellNumbers.iterator().next());
            JoinPoint logPoint = null;
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              logPoint = Factory.makeJP(guardOnlyPreselectedAwaitClientLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
            }
            this.log(null, LogType.LOG, logMessage, null, null, null);
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              if (logPoint == null) {
                logPoint = Factory.makeJP(guardOnlyPreselectedAwaitClientLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              }
              handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
            }
            actionStatus = String.format("Ожидается авторизация клинета для снятия ячейки %d с охраны.", cellNumbers.iterator().next());
          }
        } else if (this.authorizatorLinkNames.size() == 1) {
          this.waitGuardClickForUnguard = true;
          String logMessage = String.format("Ожидание запроса для снятия с охраны ячейки, доступные ячейки: %s", cellNumbers.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(guardOnlyAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(guardOnlyAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = String.format("Укажите ячейку, которую необходимо снять с охраны, доступные ячейки: %s.", cellNumbers.toString());
        } else {
          String logMessage = String.format("Ожидание авторизации клиента для снятия с охраны ячейки, доступные ячейки: %s", cellNumbers.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(guardOnlyAwaitClientLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(guardOnlyAwaitClientLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = String.format("Ожидается авторизация клинета для снятия ячейки с охраны, доступные ячейки: %s.", cellNumbers.toString());
        }
      } else {
        // This branch is the second half of a pair, because the client authorized first. The
        // selection snapshot is a new set, so adding to it below does not select anything in the
        // GUI.
        Set<NPCFaceCellGUI> previouslySelectedCells = this.getSelectedFaceCells();
        Set<NPCFaceCellGUI> cellsToActivate = this.getFaceCells(cellNumbers);
        // The candidates are the focused cells that this person may also open. For example, if the
        // client focused {3, 5, 7} and the guard sends {5, 9}, the candidates are {5}; 3 and 7 are
        // unfocused and deactivated, and 9 is never highlighted.
        HashSet<NPCFaceCellGUI> cellsStillInFocus = new HashSet<NPCFaceCellGUI>(this.focusedFaceCell);
        cellsStillInFocus.retainAll(cellsToActivate);
        this.focusedFaceCell.removeAll(cellsStillInFocus);
        this.focusFaceCells(false, this.focusedFaceCell);
        this.activateFaceCells(false, this.focusedFaceCell);
        // focusedFaceCell is replaced by the intersection set, so later calls and stateChanged see
        // only the remaining candidates.
        this.focusedFaceCell = cellsStillInFocus;
        // A single remaining candidate counts as chosen even if nothing was selected.
        if (this.focusedFaceCell.size() == 1) {
          previouslySelectedCells.addAll(this.focusedFaceCell);
        }
        // The unguard happens only when a chosen cell exists and every selected cell is a
        // candidate. For example, if cell 3 is selected and the candidates are {5}, the chosen set
        // is {3, 5}, containsAll fails, and the flow falls through to waiting for a click.
        if (!previouslySelectedCells.isEmpty() && this.focusedFaceCell.containsAll(previouslySelectedCells)) {
          try {
            String logMessage = String.format("Ячейка %d: попытка снятия c охраны", previouslySelectedCells.iterator().next().getCellNumber());
            JoinPoint logPoint = null;
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              logPoint = Factory.makeJP(guardOnlyCommonUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
            }
            this.log(null, LogType.LOG, logMessage, null, null, null);
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              if (logPoint == null) {
                logPoint = Factory.makeJP(guardOnlyCommonUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              }
              handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
            }
            // The cell acted on is the chosen one, and the log and status messages name it.
            NPCFaceCellGUI clickedCellGUI = previouslySelectedCells.iterator().next();
            // As on the direct path, a failing setStatus leaves the locks, the focus and
            // busyUserMap untouched.
            clickedCellGUI.setStatus(NPCCellStatus.UNGUARD);
            this.waitGuardClickForUnguard = false;
            this.focusFaceCells(false, this.focusedFaceCell);
            this.activateFaceCells(false, this.focusedFaceCell);
            this.focusedFaceCell.clear();
            // The Person recorded here is the one passed to this guard-side call, not
            // currentPerson.
            this.busyUserMap.put(clickedCellGUI.getCellNumber(), person);
            this.guardLock = false;
            this.clientLock = false;
            this.currentPerson = null;
            String statusLogMessage = String.format("Ячейка %d: не охраняется", clickedCellGUI.getCellNumber());
            JoinPoint statusLogPoint = null;
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              statusLogPoint = Factory.makeJP(guardOnlyCommonUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
              handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusLogPoint);
            }
            this.log(null, LogType.LOG, statusLogMessage, null, null, null);
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              if (statusLogPoint == null) {
                statusLogPoint = Factory.makeJP(guardOnlyCommonUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
              }
              handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, statusLogPoint);
            }
            actionStatus = String.format("Ячейка %d успешно снята с охраны.", clickedCellGUI.getCellNumber());
          }
          catch (IllegalBankCellStatusException e) {
            if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
              ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(guardOnlyCommonUnguardCatchJoinPoint, this, null, e));
            }
            this.log(LogType.WARN, String.format("Ячейка %d: снятие с охраны не может быть осуществлено (%s)", previouslySelectedCells.iterator().next().getCellNumber(), e.getMessage()), e);
            actionStatus = String.format("Попытка cнятия ячейки %d с охраны завершилась неудачей:\n%s.", previouslySelectedCells.iterator().next().getCellNumber(), e.getLocalizedMessage());
            e.printStackTrace();
          }
        } else if (!this.focusedFaceCell.isEmpty()) {
          this.waitGuardClickForUnguard = true;
          String logMessage = String.format("Ожидание запроса снятия с охраны ячейки, доступные ячейки: %s", this.focusedFaceCell.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(guardOnlyCommonAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(guardOnlyCommonAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = String.format("Укажите ячейку, которую необходимо снять с охраны, доступные ячейки: %s.", this.focusedFaceCell.toString());
        } else {
          this.guardLock = false;
          this.clientLock = false;
          String logMessage = String.format("Неудачная попытка авторизации", cellNumbers.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(guardOnlyFailedAuthorizationLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(guardOnlyFailedAuthorizationLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = "Неудачная попытка авторизации. В доступе отказано.";
        }
      }
    } else {
      // Capacity is reached: no flag, lock or focus changes, and the message reports the userCount
      // limit.
      String logMessage = String.format("В дотупе отказано: в депозитарии находится максимально допустимое количество клиентов (%d)", this.userCount);
      JoinPoint logPoint = null;
      if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        logPoint = Factory.makeJP(guardOnlyClientLimitLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
        handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
      }
      this.log(null, LogType.LOG, logMessage, null, null, null);
      if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        if (logPoint == null) {
          logPoint = Factory.makeJP(guardOnlyClientLimitLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
        }
        handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
      }
      actionStatus = String.format("В депозитарии находится максимально допустимое количество клиентов (%d),\nповторите попытку авторизации позже.", this.userCount);
    }
    return actionStatus;
  }

  /**
   * Handles an authorization at the client terminal and mirrors the guard handler with the roles
   * swapped. It adds a returning-client check that runs before capacity is tested, stores the
   * client in currentPerson, and words its messages to send the client to the guard post.
   */
  public String setCellActivatedFromClientOnly(Set<Integer> cellNumbers, Person person) {
    String actionStatus = null;
    // A returning client re-guards without any guard pairing or capacity check. If none of the
    // cells is UNGUARD, nothing happens and null is returned. Each password check loads a new
    // Person, so the client is found by id.
    boolean returningClient = false;
    // The loop checks every busy entry without stopping at the first match, and it skips null
    // values.
    for (Person busyPerson : this.busyUserMap.values()) {
      if (busyPerson != null && busyPerson.getId().equals(person.getId())) returningClient = true;
    }
    if (returningClient) {
      Integer unguardedCellNumber = this.getUnguardedCellNumber(cellNumbers);
      if (unguardedCellNumber != null) {
        try {
          String logMessage = String.format("Ячейка %d: попытка постановки на охрану", unguardedCellNumber);
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(clientOnlyReguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(clientOnlyReguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          // The GUI is looked up only after the attempt is logged. If setStatus then throws, the
          // wait flag and busyUserMap keep their previous values.
          NPCFaceCellGUI cell = this.faceCellMap.get(unguardedCellNumber);
          cell.setStatus(NPCCellStatus.GUARD);
          this.waitGuardClickForGuard = false;
          // Re-guarding frees the cell's slot. Only the cell picked by getUnguardedCellNumber is
          // re-guarded, even if this client has others open.
          this.busyUserMap.remove(unguardedCellNumber);
          String statusLogMessage = String.format("Ячейка %d: охраняется", unguardedCellNumber);
          JoinPoint statusLogPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            statusLogPoint = Factory.makeJP(clientOnlyGuardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusLogPoint);
          }
          this.log(null, LogType.LOG, statusLogMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (statusLogPoint == null) {
              statusLogPoint = Factory.makeJP(clientOnlyGuardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, statusLogPoint);
          }
          actionStatus = String.format("Ячейка %d успешно поставлена на охрану.", unguardedCellNumber);
        }
        catch (IllegalBankCellStatusException e) {
          if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
            ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(clientOnlyReguardCatchJoinPoint, this, null, e));
          }
          this.log(LogType.WARN, String.format("Ячейка %d: постановка на охрану не может быть осуществлена (%s)", unguardedCellNumber, e.getMessage()), e);
          actionStatus = String.format("Попытка постановки ячейки %d на охрану завершилась неудачей:\n%s.", unguardedCellNumber, e.getLocalizedMessage());
          e.printStackTrace();
        }
      }
    } else if (this.busyUserMap.size() < this.userCount.intValue()) {
      // The client is stored before the lock test, so if a click in stateChanged later completes
      // the unguard, this Person is recorded against the cell.
      this.currentPerson = person;
      this.clientLock = true;
      // With guardLock clear, this client authorization starts a pairing, or acts alone when it is
      // the only authorizer.
      if (!this.guardLock) {
        Set<NPCFaceCellGUI> cellsToActivate = this.getFaceCells(cellNumbers);
        this.focusFaceCells(false, this.faceCellMap.values());
        this.activateFaceCells(false, this.faceCellMap.values());
        this.focusFaceCells(true, cellsToActivate);
        this.activateFaceCells(true, cellsToActivate);
        this.focusedFaceCell.addAll(cellsToActivate);
        // Uses the same single-cell and selfAction shortcut as the guard handler.
        if (this.selfAction && cellNumbers.size() == 1) {
          if (this.authorizatorLinkNames.size() == 1) {
            try {
              String logMessage = String.format("Ячейка %d: попытка снятия c охраны", cellNumbers.iterator().next());
              JoinPoint logPoint = null;
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                logPoint = Factory.makeJP(clientOnlyDirectUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
                handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
              }
              this.log(null, LogType.LOG, logMessage, null, null, null);
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                if (logPoint == null) {
                  logPoint = Factory.makeJP(clientOnlyDirectUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
                }
                handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
              }
              // With the client terminal as the only authorizer, the cell is unguarded at once. A
              // setStatus failure leaves the locks and focus as they were.
              NPCFaceCellGUI clickedCellGUI = this.faceCellMap.get(cellNumbers.iterator().next());
              clickedCellGUI.setStatus(NPCCellStatus.UNGUARD);
              this.waitGuardClickForUnguard = false;
              this.focusFaceCells(false, this.focusedFaceCell);
              this.activateFaceCells(false, this.focusedFaceCell);
              this.focusedFaceCell.clear();
              // Here the recorded Person is the client passed to this call.
              this.busyUserMap.put(clickedCellGUI.getCellNumber(), person);
              this.guardLock = false;
              this.clientLock = false;
              this.currentPerson = null;
              String statusLogMessage = String.format("Ячейка %d: не охраняется", cellNumbers.iterator().next());
              JoinPoint statusLogPoint = null;
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                statusLogPoint = Factory.makeJP(clientOnlyDirectUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
                handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusLogPoint);
              }
              this.log(null, LogType.LOG, statusLogMessage, null, null, null);
              if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
                ProfileHandler handler = ProfileHandler.aspectOf();
                if (statusLogPoint == null) {
                  statusLogPoint = Factory.makeJP(clientOnlyDirectUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
                }
                handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, statusLogPoint);
              }
              actionStatus = String.format("Ячейка %d успешно снята с охраны.", cellNumbers.iterator().next());
            }
            catch (IllegalBankCellStatusException e) {
              if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
                ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(clientOnlyDirectUnguardCatchJoinPoint, this, null, e));
              }
              this.log(LogType.WARN, String.format("Ячейка %d: снятие с охраны не может быть осуществлено (%s)", cellNumbers.iterator().next(), e.getMessage()), e);
              actionStatus = String.format("Попытка cнятия ячейки %d с охраны завершилась неудачей:\n%s.", cellNumbers.iterator().next(), e.getLocalizedMessage());
              e.printStackTrace();
            }
          } else {
            // The only cell is preselected so that a following guard authorization can unguard it
            // without a click, provided it survives the intersection.
            NPCFaceCellGUI clickedCellGUI = cellsToActivate.iterator().next();
            clickedCellGUI.setSelected(true);
            String logMessage = String.format("Ячейка %d: ожидание авторизации клиента на посту охраны", cellNumbers.iterator().next());
            JoinPoint logPoint = null;
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              logPoint = Factory.makeJP(clientOnlyPreselectedAwaitGuardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
            }
            this.log(null, LogType.LOG, logMessage, null, null, null);
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              if (logPoint == null) {
                logPoint = Factory.makeJP(clientOnlyPreselectedAwaitGuardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              }
              handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
            }
            actionStatus = String.format("Пройдите процедуру авторизации на посту охраны для снятия ячейки %d с охраны.", cellNumbers.iterator().next());
          }
        } else if (this.authorizatorLinkNames.size() == 1) {
          this.waitGuardClickForUnguard = true;
          String logMessage = String.format("Ожидание запроса для снятия с охраны ячейки, доступные ячейки: %s", cellNumbers.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(clientOnlyAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(clientOnlyAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = String.format("Укажите на посту охраны ячейку, которую необходимо снять с охраны, доступные ячейки: %s.", cellNumbers.toString());
        } else {
          String logMessage = String.format("Ожидание авторизации клиента на посту охраны, доступные ячейки: %s", cellNumbers.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(clientOnlyAwaitGuardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(clientOnlyAwaitGuardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = String.format("Пройдите процедуру авторизации на посту охраны для снятия ячейки с охраны, доступные ячейки: %s.", cellNumbers.toString());
        }
      } else {
        // This is the second half of a pair, because the guard authorized first. The candidates
        // are the guard's focused cells that this client may also open, computed as in the guard
        // handler.
        Set<NPCFaceCellGUI> previouslySelectedCells = this.getSelectedFaceCells();
        Set<NPCFaceCellGUI> cellsToActivate = this.getFaceCells(cellNumbers);
        HashSet<NPCFaceCellGUI> cellsStillInFocus = new HashSet<NPCFaceCellGUI>(this.focusedFaceCell);
        cellsStillInFocus.retainAll(cellsToActivate);
        this.focusedFaceCell.removeAll(cellsStillInFocus);
        this.focusFaceCells(false, this.focusedFaceCell);
        this.activateFaceCells(false, this.focusedFaceCell);
        this.focusedFaceCell = cellsStillInFocus;
        // A single surviving candidate is treated as chosen.
        if (this.focusedFaceCell.size() == 1) {
          previouslySelectedCells.addAll(this.focusedFaceCell);
        }
        // The unguard proceeds only if every selected cell is a candidate. Otherwise the handler
        // waits for a click or reports a failure below.
        if (!previouslySelectedCells.isEmpty() && this.focusedFaceCell.containsAll(previouslySelectedCells)) {
          try {
            String logMessage = String.format("Ячейка %d: попытка снятия c охраны", previouslySelectedCells.iterator().next().getCellNumber());
            JoinPoint logPoint = null;
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              logPoint = Factory.makeJP(clientOnlyCommonUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
            }
            this.log(null, LogType.LOG, logMessage, null, null, null);
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              if (logPoint == null) {
                logPoint = Factory.makeJP(clientOnlyCommonUnguardLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
              }
              handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
            }
            NPCFaceCellGUI clickedCellGUI = previouslySelectedCells.iterator().next();
            clickedCellGUI.setStatus(NPCCellStatus.UNGUARD);
            this.waitGuardClickForUnguard = false;
            this.focusFaceCells(false, this.focusedFaceCell);
            this.activateFaceCells(false, this.focusedFaceCell);
            this.focusedFaceCell.clear();
            // The client passed in is recorded against the cell, and clearing currentPerson right
            // after means stateChanged has no pending client.
            this.busyUserMap.put(clickedCellGUI.getCellNumber(), person);
            this.guardLock = false;
            this.clientLock = false;
            this.currentPerson = null;
            String statusLogMessage = String.format("Ячейка %d: не охраняется", clickedCellGUI.getCellNumber());
            JoinPoint statusLogPoint = null;
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              statusLogPoint = Factory.makeJP(clientOnlyCommonUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
              handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusLogPoint);
            }
            this.log(null, LogType.LOG, statusLogMessage, null, null, null);
            if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
              ProfileHandler handler = ProfileHandler.aspectOf();
              if (statusLogPoint == null) {
                statusLogPoint = Factory.makeJP(clientOnlyCommonUnguardedLogJoinPoint, this, this, new Object[] {null, LogType.LOG, statusLogMessage, null, null, null});
              }
              handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, statusLogPoint);
            }
            actionStatus = String.format("Ячейка %d успешно снята с охраны.", clickedCellGUI.getCellNumber());
          }
          catch (IllegalBankCellStatusException e) {
            if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
              ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(clientOnlyCommonUnguardCatchJoinPoint, this, null, e));
            }
            this.log(LogType.WARN, String.format("Ячейка %d: снятие с охраны не может быть осуществлено (%s)", previouslySelectedCells.iterator().next().getCellNumber(), e.getMessage()), e);
            actionStatus = String.format("Попытка cнятия ячейки %d с охраны завершилась неудачей:\n%s.", previouslySelectedCells.iterator().next().getCellNumber(), e.getLocalizedMessage());
            e.printStackTrace();
          }
        } else if (!this.focusedFaceCell.isEmpty()) {
          this.waitGuardClickForUnguard = true;
          String logMessage = String.format("Ожидание запроса снятия с охраны ячейки, доступные ячейки: %s", this.focusedFaceCell.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(clientOnlyCommonAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(clientOnlyCommonAwaitUnguardClickLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = String.format("Укажите на посту охраны ячейку, которую необходимо снять с охраны, доступные ячейки: %s.", this.focusedFaceCell.toString());
        } else {
          this.clientLock = false;
          this.guardLock = false;
          String logMessage = String.format("Неудачная попытка авторизации", cellNumbers.toString());
          JoinPoint logPoint = null;
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            logPoint = Factory.makeJP(clientOnlyFailedAuthorizationLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
          }
          this.log(null, LogType.LOG, logMessage, null, null, null);
          if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler handler = ProfileHandler.aspectOf();
            if (logPoint == null) {
              logPoint = Factory.makeJP(clientOnlyFailedAuthorizationLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
            }
            handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
          }
          actionStatus = "Неудачная попытка авторизации. В доступе отказано.";
        }
      }
    } else {
      String logMessage = String.format("В дотупе отказано: в депозитарии находится максимально допустимое количество клиентов (%d)", this.userCount);
      JoinPoint logPoint = null;
      if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        logPoint = Factory.makeJP(clientOnlyClientLimitLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
        handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(logPoint);
      }
      this.log(null, LogType.LOG, logMessage, null, null, null);
      if (!ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        if (logPoint == null) {
          logPoint = Factory.makeJP(clientOnlyClientLimitLogJoinPoint, this, this, new Object[] {null, LogType.LOG, logMessage, null, null, null});
        }
        handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, logPoint);
      }
      actionStatus = "В депозитарии находится максимально допустимое количество клиентов,\nповторите попытку авторизации позже.";
    }
    return actionStatus;
  }

  /**
   * Routes an authorization to the guard or client handler by link name and returns that handler's
   * message. A name that is not registered is logged at WARN, and a registered name matching
   * neither literal returns null with nothing logged.
   */
  public String setCellActivated(String linkName, Set<Integer> cellNumbers, Person person) {
    String actionStatus = null;
    if (this.authorizatorLinkNames.contains(linkName)) {
      if (linkName.equals("InGuardCellViewerHandler")) {
        actionStatus = this.setCellActivatedFromGuardOnly(cellNumbers, person);
      } else if (linkName.equals("InClientCellViewerHandler")) {
        actionStatus = this.setCellActivatedFromClientOnly(cellNumbers, person);
      }
    } else {
      this.getInstance().getLogger().log(this.getComponentName(), LogType.WARN, new StringBuilder("Authorizator component not registered, linkName: ").append(linkName).toString());
    }
    return actionStatus;
  }

  /**
   * Returns the first cell, in the set's iteration order, whose status in cellMap is UNGUARD.
   * Numbers missing from cellMap are skipped. An empty set, or a set with no unguarded cell, gives
   * null.
   */
  private Integer getUnguardedCellNumber(Set<Integer> cellNumbers) {
    Integer unguardedCellNumber = null;
    Iterator<Integer> iterator = cellNumbers.iterator();
    // The loop stops as soon as a match is found, so later cells are not queried.
    while (unguardedCellNumber == null && iterator.hasNext()) {
      Integer cellNumber = iterator.next();
      NPCCell cell = this.cellMap.get(cellNumber);
      if (cell == null) continue;
      JoinPoint statusPoint = null;
      // Profiling wraps the status read only when the cell is an NPCAbstractComponent and the
      // cflow counter is not valid.
      if (cell instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        statusPoint = Factory.makeJP(getStatusJoinPoint, this, cell);
        handler.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(statusPoint);
      }
      NPCCellStatus cellStatus = cell.getStatus();
      if (cell instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
        ProfileHandler handler = ProfileHandler.aspectOf();
        if (statusPoint == null) {
          statusPoint = Factory.makeJP(getStatusJoinPoint, this, cell);
        }
        // The after-returning advice receives the status that was read, along with the JoinPoint.
        handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(cellStatus, statusPoint);
      }
      if (!cellStatus.equals(NPCCellStatus.UNGUARD)) continue;
      unguardedCellNumber = cellNumber;
    }
    return unguardedCellNumber;
  }

  /**
   * Maps cell numbers to their GUI objects. The result is a new set that may be smaller than the
   * input, because missing GUIs are skipped; an empty input gives an empty set.
   */
  private Set<NPCFaceCellGUI> getFaceCells(Set<Integer> cellNumbers) {
    Iterator<Integer> iterator = cellNumbers.iterator();
    HashSet<NPCFaceCellGUI> cells = new HashSet<NPCFaceCellGUI>();
    while (iterator.hasNext()) {
      Integer cellNumber = iterator.next();
      NPCFaceCellGUI cell = this.faceCellMap.get(cellNumber);
      if (cell != null) {
        cells.add(cell);
        continue;
      }
      // A missing GUI is logged at ERROR and processing continues with the remaining numbers.
      this.getInstance().getLogger().log(this.getComponentName(), LogType.ERROR, new StringBuilder("GUI not found for cell with number: ").append(cellNumber).toString());
    }
    return cells;
  }

  /**
   * Sets the same focus flag on each given cell; an empty collection does nothing.
   */
  private void focusFaceCells(boolean focus, Collection<NPCFaceCellGUI> cells) {
    for (NPCFaceCellGUI cell : cells) {
      cell.setFocused(focus);
    }
  }

  /**
   * Sets the same activation flag on each given cell.
   */
  private void activateFaceCells(boolean activate, Collection<NPCFaceCellGUI> cells) {
    for (NPCFaceCellGUI cell : cells) {
      cell.setActivated(activate);
    }
  }

  /**
   * Sets the same selection flag on each given cell; stateChanged uses it to clear competing
   * selections.
   */
  private void selectFaceCells(boolean select, Collection<NPCFaceCellGUI> cells) {
    for (NPCFaceCellGUI cell : cells) {
      cell.setSelected(select);
    }
  }

  /**
   * Reads the selection state of every face cell into a new set. Callers may modify the result
   * without affecting the GUI.
   */
  private Set<NPCFaceCellGUI> getSelectedFaceCells() {
    HashSet<NPCFaceCellGUI> cells = new HashSet<NPCFaceCellGUI>();
    for (NPCFaceCellGUI cell : this.faceCellMap.values()) {
      if (!cell.isSelected()) continue;
      cells.add(cell);
    }
    return cells;
  }

  /**
   * Handles a change on a face cell GUI. It keeps at most one cell selected and, if a wait flag is
   * armed, finishes the pending unguard or re-guard on the selected cell.
   */
  @Override
  public void stateChanged(ChangeEvent ce) {
    Object source = ce.getSource();
    // Events from any source other than NPCFaceCellGUI are ignored.
    if (source instanceof NPCFaceCellGUI) {
      NPCFaceCellGUI faceCell = (NPCFaceCellGUI)source;
      // When a cell becomes selected, every other selected cell is deselected. For example, if
      // cell 2 is selected and the user selects 5, cell 2 is cleared.
      if (faceCell.isSelected()) {
        Set<NPCFaceCellGUI> cells = this.getSelectedFaceCells();
        cells.remove(faceCell);
        this.selectFaceCells(false, cells);
      }
      // A pending unguard takes priority: if both wait flags are set, only the unguard branch
      // runs.
      if (this.waitGuardClickForUnguard && faceCell.isSelected()) {
        try {
          // setStatus runs first. If it throws, the focus, locks, wait flag and busyUserMap stay
          // as they were and only the stack trace is printed.
          faceCell.setStatus(NPCCellStatus.UNGUARD);
          this.focusFaceCells(false, this.focusedFaceCell);
          this.activateFaceCells(false, this.focusedFaceCell);
          this.focusedFaceCell.clear();
          // The cell is recorded against currentPerson, the client stored by the latest client
          // authorization.
          this.busyUserMap.put(faceCell.getCellNumber(), this.currentPerson);
          this.guardLock = false;
          this.clientLock = false;
          // Clearing the flag means later selections no longer unguard cells.
          this.waitGuardClickForUnguard = false;
        }
        catch (IllegalBankCellStatusException e) {
          if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
            ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(stateChangedUnguardCatchJoinPoint, this, null, e));
          }
          e.printStackTrace();
        }
      } else if (this.waitGuardClickForGuard && faceCell.isSelected()) {
        try {
          // setStatus runs before the cleanup, so a failed re-guard keeps the focus, the flag and
          // the busy entry.
          faceCell.setStatus(NPCCellStatus.GUARD);
          this.focusFaceCells(false, this.focusedFaceCell);
          this.activateFaceCells(false, this.focusedFaceCell);
          this.focusedFaceCell.clear();
          // Removing the entry frees this cell's capacity slot.
          this.busyUserMap.remove(faceCell.getCellNumber());
          this.waitGuardClickForGuard = false;
        }
        catch (IllegalBankCellStatusException e) {
          if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
            ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(stateChangedGuardCatchJoinPoint, this, null, e));
          }
          e.printStackTrace();
        }
      }
    }
  }

  // Rethrows a checked throwable from the static initializer without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because T is erased, the cast does not check the type, so the original throwable is thrown
    // as it is and no value is ever returned.
    throw (T) thrown;
  }

}
