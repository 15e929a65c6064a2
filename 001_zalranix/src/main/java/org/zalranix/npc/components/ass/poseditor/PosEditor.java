/*
 * Maintains the list of Pos records shown in the helper's UI and edits them through the current
 * Hibernate session. refreshDataModel loads every Pos through a TaskPane task and swaps in a new
 * list model. Add, modify and remove change the session and the list model in step, and
 * getPosFromUser gets the text from an InputDialog. Changes become permanent only when actionApply
 * commits; actionCancel rolls back and reloads the list to match the database.
 */
package org.zalranix.npc.components.ass.poseditor;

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
import org.zalranix.npc.core.db.npcdata.Pos;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.util.taskpane.ExceptionHandler;
import org.zalranix.util.taskpane.Task;
import org.zalranix.util.taskpane.TaskPane;

public class PosEditor
  extends PosEditorHelper
{
  private static final long serialVersionUID = 729643996301536192L;
  
  /**
   * Loads all Pos rows into a fresh list model and also serves as the pane's exception handler, so
   * a load failure is logged and shown.
   */
  private class UpdateTask
    extends Task<DefaultListModel>
    implements ExceptionHandler
  {
    private Session session;
    private PosEditorUI ui;
    
    public UpdateTask(Session session, PosEditorUI ui)
    {
      super("Загрузка должностей");
      this.session = session;
      this.ui = ui;
      setTaskInfo("Загрузка должностей..");
    }
    
    @SuppressWarnings("unchecked")
	public DefaultListModel work()
      throws Throwable
    {
      DefaultListModel model = new DefaultListModel();
      Query q = this.session.createQuery("select pos from Pos pos");
      Iterator<?> it = q.iterate();
      while (it.hasNext())
      {
        Pos pos = (Pos)it.next();
        model.addElement(pos);
      }
      return model;
    }
    
    public void handleException(Throwable t, String taskName)
    {
      PosEditor.this.log(LogType.ERROR, "Ошибка при загрузке списка должностей.", t);
      this.ui.showErrorMessage(t);
    }
  }
  
  public PosEditor() {}
  
  protected void refreshDataModel()
  {
    UpdateTask task = new UpdateTask(this.hm.currentSession(), this.ui);
    TaskPane pane = new TaskPane(this.ui);
    pane.setExceptionHandler(task);
    pane.launch(task);
    // The model is replaced only on success; after a failure the list keeps its previous contents.
    if (task.isSuccefullyExited())
    {
      DefaultListModel model = (DefaultListModel)task.getResult();
      this.ui.getList().setModel(model);
    }
  }
  
  public boolean actionAdd()
  {
    Pos pos = getPosFromUser(null);
    // Null means the user cancelled; the result reports only that choice, not whether the save
    // worked.
    boolean valid = pos != null;
    if (valid) {
      try
      {
        // The insert becomes permanent only when actionApply commits.
        this.hm.currentSession().save(pos);
        DefaultListModel model = this.ui.getListModel();
        model.addElement(pos);
      }
      catch (HibernateException e)
      {
        log(LogType.ERROR, "Ошибка при удалении должности.", e);
        this.ui.showErrorMessage(e);
      }
    }
    return valid;
  }
  
  public boolean actionRemove()
  {
    DefaultListModel model = this.ui.getListModel();
    ListSelectionModel smodel = this.ui.getSelectionModel();
    // Only the lowest selected index is used, so with several rows selected just the first is
    // removed; -1 means no selection.
    int index = smodel.getMinSelectionIndex();
    boolean valid = index != -1;
    if (valid) {
      try
      {
        Pos pos = (Pos)model.get(index);
        this.hm.currentSession().delete(pos);
        // The row leaves the model only after the session delete succeeded.
        model.remove(index);
      }
      catch (HibernateException e)
      {
        log(LogType.ERROR, "Ошибка при удалении должности.", e);
        this.ui.showErrorMessage(e);
      }
    }
    return valid;
  }
  
  public boolean actionModify()
  {
    Pos pos = null;
    DefaultListModel model = this.ui.getListModel();
    ListSelectionModel smodel = this.ui.getSelectionModel();
    int index = smodel.getMinSelectionIndex();
    if (index != -1)
    {
      pos = (Pos)model.get(index);
      // The selected Pos is edited in place; on cancel getPosFromUser returns null without
      // touching its text, so nothing is saved.
      pos = getPosFromUser(pos);
    }
    boolean valid = pos != null;
    if (valid) {
      try
      {
        this.hm.currentSession().saveOrUpdate(pos);
        // Setting the same object back fires a change event so the list shows the new text.
        model.set(index, pos);
      }
      catch (HibernateException e)
      {
        log(LogType.ERROR, "Ошибка при изменении должности.", e);
        this.ui.showErrorMessage(e);
      }
    }
    return valid;
  }
  
  public void actionApply()
  {
    try
    {
      this.hm.commitTransaction();
    }
    catch (HibernateException e)
    {
      // A failed commit rolls back and reloads, discarding every pending add, modify and remove.
      actionCancel();
      log(LogType.ERROR, "Ошибка при commit'е.", e);
      this.ui.showErrorMessage(e);
    }
  }
  
  public void actionCancel()
  {
    try
    {
      this.hm.rollbackTransaction();
      // Reloading after the rollback removes list entries for changes the database no longer
      // holds.
      refreshDataModel();
    }
    catch (HibernateException e)
    {
      log(LogType.ERROR, "Ошибка при rollback'е.", e);
      this.ui.showErrorMessage(e);
    }
  }
  
  private Pos getPosFromUser(Pos aPos)
  {
    String value = aPos == null ? null : aPos.getPos();
    String title = aPos == null
        ? "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"
        : "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
    
    InputDialog inputDlg = null;
    // The owner overload follows the window that contains the UI, so the modal dialog blocks that
    // window; with no such window the dialog is ownerless.
    Window wnd = SwingUtilities.getWindowAncestor(this.ui);
    if ((wnd instanceof JFrame)) {
      inputDlg = new InputDialog((JFrame)wnd, title, value);
    } else if ((wnd instanceof JDialog)) {
      inputDlg = new InputDialog((JDialog)wnd, title, value);
    } else {
      inputDlg = new InputDialog(title, value);
    }
    inputDlg.setLocationRelativeTo(this.ui);
    inputDlg.setVisible(true);
    // Cancel, Escape or closing the window gives null; confirmed text is never empty, because OK
    // is disabled for empty input.
    if (!inputDlg.isConfirmed()) {
      return null;
    }
    value = inputDlg.getValue();
    // Adding creates a new Pos, while modifying updates the passed object itself.
    if (aPos == null) {
      aPos = new Pos();
    }
    aPos.setPos(value);
    
    return aPos;
  }
}
