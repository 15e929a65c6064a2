/*
 * Edits department records through one Hibernate session whose transaction stays open across user
 * edits. Add, modify, remove and copy change entities in that session and then mirror the change
 * into the UI list at the same index. Apply commits the transaction; cancel rolls it back and
 * reloads the list through refreshDataModel. Loading runs as an UpdateTask inside a TaskPane, and
 * the list reaches the UI only when the task reports a successful exit. Each dialog is owned by
 * the UI's JFrame or JDialog ancestor when there is one.
 */
package org.zalranix.npc.components.ass.depteditor;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.util.taskpane.ExceptionHandler;
import org.zalranix.util.taskpane.Task;
import org.zalranix.util.taskpane.TaskPane;

public class DeptEditor extends DeptEditorHelper {

	private static final long serialVersionUID = 1113978011574842835L;

	/**
	 * UpdateTask loads every Dept through the given session and also acts as its own exception
	 * handler, so a failed load is logged and shown to the user instead of producing a result.
	 */
	private class UpdateTask extends Task<List<Dept>> implements
			ExceptionHandler {

		private Session session;
		private DeptEditorUI ui;

		public UpdateTask(Session session, DeptEditorUI ui) {
			super("Загрузка подразделений");
			this.session = session;
			this.ui = ui;
			setTaskInfo("Загрузка подразделений..");
		}

		@SuppressWarnings("unchecked")
		@Override
		public List<Dept> work() throws Throwable {
			// The query iterator is copied into a list so the result can be handed to the UI after
			// iteration ends; an empty table yields an empty list.
			ArrayList<Dept> depts = new ArrayList<Dept>();
			Query q = session.createQuery("select dept from Dept dept");
			for (Iterator<?> it = q.iterate(); it.hasNext();) {
				Dept dept = (Dept) it.next();
				depts.add(dept);
			}
			return depts;
		}

		@Override
		public void handleException(Throwable t, String taskName) {
			log(LogType.ERROR,
					"Ошибка при загузке списка подразделений.", t);
			ui.showErrorMessage(t);
		}

	}

	public DeptEditor() {
		super();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void refreshDataModel() {
		UpdateTask task = new UpdateTask(hm.currentSession(), ui);
		TaskPane pane = new TaskPane(ui);
		pane.setExceptionHandler(task);
		pane.launch(task);
		// setDepts is called only after a successful exit; after a failure the handler has already
		// reported the error and the UI list is left untouched.
		if (task.isSuccefullyExited()) {
			List<Dept> depts = (List<Dept>) task.getResult();
			ui.setDepts(depts);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean actionAdd() {
		Dept dept = getDeptFromUser(null);
		// The return value says whether the user confirmed the dialog, not whether the save
		// succeeded.
		boolean valid = dept != null;
		if (valid) {
			try {
				// The new row becomes permanent only when actionApply commits the transaction
				// begun in start.
				hm.currentSession().save(dept);
				ui.addDept(dept);
			} catch (HibernateException e) {
				HibernateException error = e;
				log(LogType.ERROR,
						"Ошибка при удалении подразделения.",
						error);
				ui.showErrorMessage(error);
			}
		}
		return valid;
	}

	@Override
	public void actionApply() {
		try {
			hm.commitTransaction();
		} catch (HibernateException e) {
			HibernateException error = e;
			// A failed commit is rolled back and the list reloaded before the error is shown, so
			// the UI again reflects the database.
			actionCancel();
			log(LogType.ERROR, "Ошибка при commit'е.",
					error);
			ui.showErrorMessage(error);
		}

	}

	@Override
	public void actionCancel() {
		try {
			hm.rollbackTransaction();
			// Reloading after rollback drops from the UI every add, change or removal made since
			// the last commit.
			refreshDataModel();
		} catch (HibernateException e) {
			HibernateException error = e;
			log(LogType.ERROR, "Ошибка при rollback'е.",
					error);
			ui.showErrorMessage(error);
		}
	}

	@Override
	public boolean actionModify() {
		Dept dept = null;
		int index = ui.getSelectedIndex();
		// An index of -1 means nothing is selected; dept stays null, no dialog opens and false is
		// returned.
		if (index != -1)
			dept = ui.getDeptAt(index);
		if (dept != null) {
			// The dialog is seeded with the selected department; a cancel yields null, and the
			// method then returns false.
			dept = getDeptFromUser(dept);
		}
		boolean valid = dept != null;
		if (valid) {
			try {
				hm.currentSession().saveOrUpdate(dept);
				// Replaces the UI row at the index read before the dialog opened.
				ui.setDeptAt(index, dept);
			} catch (HibernateException e) {
				HibernateException error = e;
				log(LogType.ERROR,
						"Ошибка при изменении группы.", error);
				ui.showErrorMessage(error);
			}
		}
		return valid;
	}

	@Override
	public boolean actionRemove() {
		Dept dept = null;
		int index = ui.getSelectedIndex();
		if (index != -1)
			dept = ui.getDeptAt(index);
		boolean valid = dept != null;
		if (valid) {
			try {
				hm.currentSession().delete(dept);
				ui.removeDeptAt(index);
			} catch (HibernateException e) {
				HibernateException error = e;
				log(LogType.ERROR,
						"Ошибка при удалении группы.", error);
				ui.showErrorMessage(error);
			}
		}
		return valid;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean actionCopy() {
		Dept selectedDept = null;
		List<Dept> depts = null;
		try{
		// The full list is queried again to feed the chooser; on failure false is returned, and
		// the finally block restores the cursor on both paths.
		Query q = hm.currentSession().createQuery("select dept from Dept dept");
		depts = new ArrayList<Dept>();
		for (Iterator<?> it = q.iterate(); it.hasNext();){
			Dept dept = (Dept)it.next();
			depts.add(dept);
		}
		}catch(HibernateException e){
			HibernateException error = e;
			log(LogType.ERROR, "Ошибка при загузке списка подразделения.", error);
			ui.showErrorMessage(error);
			return false;
		}finally{
			ui.restoreCursor();
		}
		Window wnd = SwingUtilities.getWindowAncestor(ui);
		ChooseDeptDialog dlg ;
		if(wnd instanceof JFrame){
			dlg = new ChooseDeptDialog((JFrame)wnd, depts);
		}else if(wnd instanceof JDialog){
			dlg = new ChooseDeptDialog((JDialog)wnd, depts); 
		}else{
			dlg = new ChooseDeptDialog(depts);
		}
		dlg.setVisible(true);
		if (dlg.isConfirmed())
			selectedDept = dlg.getDept();
		if (selectedDept != null) {
			Dept curDept = null;
			int index = ui.getSelectedIndex();
			if (index != -1)
				curDept = ui.getDeptAt(index);
			// Nothing is copied when no row is selected or when the chosen department equals the
			// selected one.
			if(curDept == null || curDept.equals(selectedDept)) return false;
			try{
			// copy work and lunch hours of the chosen department into the selected one, per day type
			Map<?, Interval> copiedIntervals = selectedDept.getIntervals();
			Map<?, Interval> curIntervals = curDept.getIntervals();
			for (Iterator<Interval> it 
					= copiedIntervals.values().iterator(); it.hasNext();){
				Interval interval = it.next();
				// Target intervals are matched by day type, so the selected department is expected
				// to hold an interval for each day type the chosen one has; for two day types, two
				// target intervals each get four times overwritten.
				Interval newInterval = curIntervals.get(interval.getDayType());
				newInterval.setWorkBegin(interval.getWorkBegin());
				newInterval.setWorkEnd(interval.getWorkEnd());
				newInterval.setLunchBegin(interval.getLunchBegin());
				newInterval.setLunchEnd(interval.getLunchEnd());
			}
			// true is returned only after both the session update and the UI row refresh succeed.
			hm.currentSession().saveOrUpdate(curDept);
			ui.setDeptAt(index, curDept);
			}catch(HibernateException e){
				HibernateException error = e;
				log(LogType.ERROR,
						"Ошибка при загузке списка подразделения.",
						error);
				ui.showErrorMessage(error);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * A null argument opens the dialog for a new department and a non-null one opens it for
	 * editing; null is returned unless the user confirms.
	 */
	private Dept getDeptFromUser(Dept dept) {
		Window wnd = SwingUtilities.getWindowAncestor(ui);
		DeptDialog dlg;
		if(wnd instanceof JFrame){
			dlg = new DeptDialog((JFrame)wnd, dept);
		}else if(wnd instanceof JDialog){
			dlg = new DeptDialog((JDialog)wnd, dept);
		}else{
			dlg = new DeptDialog(dept);
		}
		dlg.setVisible(true);
		if (!dlg.isConfirmed())
			return null;
		else
			return dlg.getDept();
	}

}
