/*
 * Lists the stored groups and lets the user add, edit and delete them in the current Hibernate
 * session of hm, then commit or roll back the pending changes. Loading runs as an UpdateTask
 * through a TaskPane, and the list model is replaced only when that task reports success. Each
 * edit action changes the session first and mirrors the change into the list model only if that
 * call did not throw. Add and edit gather input through a modal GroupDialog.
 */
package org.zalranix.npc.components.ass.groupeditor;

import java.awt.Window;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.util.taskpane.Task;
import org.zalranix.util.taskpane.TaskPane;

public class GroupEditor extends GroupEditorHelper {

	private static final long serialVersionUID = -3689814950545172775L;

	/**
	 * Builds a fresh list model from an HQL query over every Group entity, and also serves as the
	 * pane's exception handler that logs and shows load errors.
	 */
	private class UpdateTask extends Task<DefaultListModel>
													implements org.zalranix.util.taskpane.ExceptionHandler {
		
		private Session session;
		private GroupEditorUI ui;
		
		public UpdateTask(Session session, GroupEditorUI ui)
		{
			super("Загрузка групп");
			this.session = session;
			this.ui = ui;
			setTaskInfo("Загрузка групп..");
		}
		
		@Override
		public DefaultListModel work() throws Throwable {
			DefaultListModel model = new DefaultListModel();
			Query q = session.createQuery("select group from Group group");
			Iterator<?> it = q.iterate();
			while(it.hasNext())
			{
				Group group = (Group) it.next();
				model.addElement(group);
			}
			return model;
		}

		@Override
		public void handleException(Throwable t, String taskName) 
		{
			GroupEditor.this.log(LogType.ERROR, "Ошибка при загрузке списка групп.", t);
			ui.showErrorMessage(t);
		}
		
	}
	
	public GroupEditor()
	{

	}
	
	@Override
	protected void refreshDataModel() 
	{
		UpdateTask task = new UpdateTask(hm.currentSession(), ui);
		TaskPane pane = new TaskPane(ui);
		pane.setExceptionHandler(task);
		pane.launch(task);
		// On failure the current list model is left unchanged.
		if(task.isSuccefullyExited())
		{
			DefaultListModel model = (DefaultListModel) task.getResult();
			ui.getList().setModel(model);
		}
	}

	
	@Override
	public boolean actionAdd() 
	{	
		// null means the user cancelled; the return value tells only whether the user confirmed,
		// not whether the save succeeded.
		Group group  = getGroupFromUser(null);
		boolean valid = group != null;
		if(valid) 
		{
			try {
				hm.currentSession().save(group);
				DefaultListModel model = ui.getListModel();
				model.addElement(group);
			} catch (HibernateException e) {
				HibernateException error = e;
				log(LogType.ERROR, "Ошибка при добавлении группы.", error);
				ui.showErrorMessage(error);
			}
		}
		return valid;
	}

	@Override
	public boolean actionRemove() 
	{
		DefaultListModel model = ui.getListModel();
		ListSelectionModel smodel = ui.getSelectionModel();
		// Only the lowest selected row is deleted, even when several rows are selected.
		int index = smodel.getMinSelectionIndex();
		boolean valid = index != -1;
		if(valid)
		{
			try
			{
				Group group = (Group) model.get(index);
				hm.currentSession().delete(group);
				model.remove(index);
			}
			catch (HibernateException e) {
				HibernateException error = e;
				log(LogType.ERROR, "Ошибка при удалении группы.", error);
				ui.showErrorMessage(error);
			}
		}
		return valid;
	}

	@Override
	public boolean actionModify() 
	{
		Group group = null;
		DefaultListModel model = ui.getListModel();
		ListSelectionModel smodel = ui.getSelectionModel();
		int index = smodel.getMinSelectionIndex();
		if(index != -1)
		{
			group = (Group) model.get(index);
			// The dialog edits this same instance in place and returns it, or null on cancel;
			// model.set then refreshes the row's display.
			group = getGroupFromUser(group);
		}
		boolean valid = group != null;
		if(valid)
		{
			try
			{
				hm.currentSession().update(group);
				model.set(index, group);
			} 
			catch (HibernateException e) {
				HibernateException error = e;
				log(LogType.ERROR, "Ошибка при изменении группы.", error);
				ui.showErrorMessage(error);
			}
		}
		return valid;
	}

	@Override
	public void actionApply() 
	{
		try
		{
			hm.commitTransaction();
		}
		catch (HibernateException e) {
			HibernateException error = e;
			// After a failed commit, the rollback and reload bring the list back in line with the
			// stored data.
			actionCancel();
			log(LogType.ERROR, "Ошибка при commit'е.", error);
			ui.showErrorMessage(error);
		}
	}

	@Override
	public void actionCancel() 
	{
		try
		{
			hm.rollbackTransaction();
			refreshDataModel();
		}
		catch (HibernateException e) {
			HibernateException error = e;
			log(LogType.ERROR, "Ошибка при rollback'е.", error);
			ui.showErrorMessage(error);
		}
	}

	private Group getGroupFromUser(Group group)
	{
		// Picks the constructor matching the window that holds ui, so the dialog is owned by it,
		// with no owner when none is found.
		Window wnd = SwingUtilities.getWindowAncestor(ui);
		GroupDialog dlg;
		if(wnd instanceof JFrame)
		{
			dlg = new GroupDialog((JFrame)wnd, group);
		}
		else if(wnd instanceof JDialog)
		{
			dlg = new GroupDialog((JDialog)wnd, group);
		}
		else
		{
			dlg = new GroupDialog(group);
		}
		dlg.setLocationRelativeTo(ui);
		// The dialog is modal, so setVisible blocks until it closes and the confirmation flag is
		// final by the next line.
		dlg.setVisible(true);
		if(dlg.isConfirmed() == false)
		{
			return null;
		}
		return dlg.getGroup();
	}
	
}
