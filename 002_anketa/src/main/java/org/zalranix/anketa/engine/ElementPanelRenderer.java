/*
 * Collects the items of every added element panel into one ItemPool and keeps a dataChanged flag
 * that compares that pool with the StoreManager's stored copy. Value changes reach fireAnketaEvent
 * as ItemValueChangedEvent, which calls updateDataChanged, and a DataChangedEvent is sent only
 * when the flag flips. store runs the constraints, hands the pool to the StoreManager, refreshes
 * the component with recomputation switched off, and on commit 1 takes a new snapshot of the
 * stored copy. fetchFromSQLManager fills the pool from the SQLManager and takes a new snapshot
 * only if one already exists. store, find and fetchFromSQLManager call their managers directly, so
 * those must be set first.
 */
package org.zalranix.anketa.engine;

import java.awt.Cursor;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.zalranix.anketa.exceptions.ElementPanelRendererException;
import org.zalranix.anketa.exceptions.FindManagerException;
import org.zalranix.anketa.exceptions.ItemCollectionException;
import org.zalranix.anketa.exceptions.SQLManagerException;
import org.zalranix.anketa.exceptions.StoreManagerException;
import org.zalranix.util.StaticJBossClientManager;

/**
 * <p>Отображает itemCollection и сравнивает её с сохранённой коллекцией
 * StoreManager'а (getStoredItemCollection). При каждом ItemValueChangedEvent
 * признак изменения данных пересчитывается; при его смене генерируется
 * DataChangedEvent, а текущее состояние доступно через isDataChanged().</p>
 * <p>При выборке данных в методе fetchFromSQLManager() сохранённая коллекция
 * обновляется, если она уже была задана.</p>
 */
public class ElementPanelRenderer extends AbstractAnketaElement implements AnketaElementManager
{
  /**
   * CHECK_BY_EQUALITY compares the live and stored collections with equals, and
   * CHECK_BY_STORE_MANAGER leaves the decision to StoreManager.isItemCollectionModified.
   */
  public enum ModificationCheckType {CHECK_BY_EQUALITY, CHECK_BY_STORE_MANAGER}
  /**
   * Итоговая коллекция
   */
  protected ItemCollection itemCollection = null;
  protected StoreManager storeManager;
  protected SQLManager sqlManager;
  protected FindManager findManager;
  /**
   * store checks these in list order and stops at the first one that returns false.
   */
  protected List<ElementPanelRendererConstraint> constraints = new Vector<ElementPanelRendererConstraint>();
  /**
   * When true, a successful store shows an information dialog over the component.
   */
  private boolean acknowledgedOnStore = false;
  /**
   * checkAndStoreUnsaved asks the user only while this is true, and it starts out true.
   */
  private boolean acknowledgedOnUnsavedChanges = true;
  /**
   * Result of the last constraint run in store. It keeps its old value when store returns early
   * because nothing changed.
   */
  private boolean constraintsPassed = false;
  /**
   * Starts true; the button listeners in the subclass clear it on a successful save or OK, and on
   * find or close.
   */
  private boolean cancelled = true;
  /**
   * Cached result that only updateDataChanged writes, and isDataChanged reads.
   */
  private boolean dataChanged = false;
  /**
   * While set, neither fireAnketaEvent nor setStoredItemCollection recomputes dataChanged; store
   * raises it around updateComponent.
   */
  private boolean prohibitUpdateDataChanged = false;
  private ModificationCheckType modificationCheckType = ModificationCheckType.CHECK_BY_EQUALITY;

  public ElementPanelRenderer(Window inOwner)
  {
    super(inOwner, null);
    // The pool starts empty; addElement fills it with the items of each panel's Element children.
    itemCollection = new ItemPool();
  }

  public ElementPanelRenderer()
  {
    this(null);
  }

  /**
   * Registers the panel through the superclass, then adds the Item of each direct child that is an
   * Element. Other children are skipped. If an add fails partway, the items already added stay in
   * the pool.
   */
  public void addElement(ElementPanel ep) throws ElementPanelRendererException
  {
    try
    {
      super.addElement(ep);
      for (int i = 0; i < ep.size(); i++)
        if (ep.elementAt(i) instanceof Element)
          itemCollection.add(((Element) ep.elementAt(i)).getItem());
    }
    catch (ItemCollectionException ex)
    {
      throw new ElementPanelRendererException(ex);
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends ElementPanel> T getElementPanel(Class<T> elementPanelClass)
  {
    // Matches the exact runtime class, not subclasses, and returns the first such panel or null.
    for (int i = 0; i < elements.size(); i++)
      if (elements.elementAt(i).getClass().equals(elementPanelClass))
        return (T) elements.elementAt(i);
    return null;
  }

  public ItemCollection getItemCollection()
  {
    return itemCollection;
  }

  /**
   * <p>Сохраняет данные с помощью StoreManager'а, если они изменились
   * и прошли все ограничения.</p>
   * @param commit Режим транзакции; при 1 сохранённая коллекция обновляется
   */
  public synchronized boolean store(int commit)
  {
    // With no changes this returns true at once: no constraints run, nothing is stored and
    // constraintsPassed is left as it was.
    if (!dataChanged)
      return true;
    {
      constraintsPassed = true;
      // The loop condition stops at the first false, so later constraints are not called.
      for (int i = 0; i < constraints.size() && constraintsPassed; i++)
        constraintsPassed = constraints.get(i).check();
      if (!constraintsPassed)
        return false;

      // The wait cursor is put back on each path that leaves the try, both on success and in the
      // catch blocks.
      Cursor oldCursor = component.getCursor();
      component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
        storeManager.store(itemCollection, commit);
        if (acknowledgedOnStore)
          JOptionPane.showMessageDialog(component, "Сохранение прошло успешно", "Информация", JOptionPane.INFORMATION_MESSAGE);
        // Suppresses recomputation while the component is refreshed after storing, so the flag is
        // not set from a state between two steps.
        prohibitUpdateDataChanged = true;
        updateComponent();
        prohibitUpdateDataChanged = false;
        // With commit 1, updateStoredModel clones the pool into the StoreManager and, since the
        // flag was cleared just before, recomputes dataChanged; under CHECK_BY_EQUALITY it
        // normally drops to false and a DataChangedEvent fires. With any other value the snapshot
        // is kept, so dataChanged stays true and a later store(1) runs again.
        if (commit == 1) // 1 means "commit"
          updateStoredModel();
        component.setCursor(oldCursor);        
        return true;
      }
      catch (RuntimeException ex)
      {
        // A runtime failure while storing is reported, then a rollback is attempted through the
        // remote connection; if that also throws, a second report is shown. Control then falls to
        // return false.
        component.setCursor(oldCursor);
        try
        {
          reportException(ex, "Ошибка при сохранении");
          StaticJBossClientManager.getPassConnRemote().rollBack();
        }
        catch (Exception exc)
        {
          reportException(ex, "Ошибка при откате");
        }
      }
      catch (StoreManagerException ex)
      {
        // A StoreManagerException is handled the same way as a runtime failure: report, attempt a
        // rollback, report again if the rollback throws, then return false.
        component.setCursor(oldCursor);
        
        try
        {
          reportException(ex, "Ошибка при сохранении");
          StaticJBossClientManager.getPassConnRemote().rollBack();
        }
        catch (Exception exc)
        {
          reportException(ex, "Ошибка при откате");
        }
      }
    }
    // Reached only from the catch blocks, so false here means the store failed.
    return false;
  }

  public synchronized void find()
  {
    try
    {
      // Errors from the search are shown through reportException and are not passed on to the
      // caller.
      findManager.find(itemCollection);
    }
    catch (RuntimeException ex)
    {
      reportException(ex, "Ошибка при поиске");
    }
    catch (FindManagerException ex)
    {
      reportException(ex, "Ошибка при поиске");
    }
  }

  public void cancel()
  {
    
  }

  /**
   * Если данные изменены, предлагает сохранить их. Возвращает false,
   * если сохранение не удалось или пользователь выбрал отмену.
   */
  public synchronized Boolean checkAndStoreUnsaved()
  {
    // Stays true when nothing changed, prompting is off, the user picks "Нет", or the dialog is
    // closed (CLOSED_OPTION is -1).
    Boolean changesPassed = true;
    if ((dataChanged) && (acknowledgedOnUnsavedChanges))
    {
      Object[] options =
      {
        "Да", "Нет", "Отмена",
      };
      // The returned index follows the options array: 0 stores with commit 1 and returns that
      // result, 2 returns false, and 1 or -1 keeps the changes unsaved and returns true.
      int decision = JOptionPane.showOptionDialog(component, "Сохранить изменения?",
                                                  "Сохранение",
                                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                                  JOptionPane.INFORMATION_MESSAGE,
                                                  null,
                                                  options,
                                                  null);
      if (decision == 0)
        changesPassed = store(1);
      else if (decision == 2)
        changesPassed = false;
    }
    return changesPassed;
  }

  public synchronized void setStoreManager(StoreManager storeManager)
  {
    this.storeManager = storeManager;
  }

  public void setAcknowledgeOnStore(boolean acknowledgeOnStore)
  {
    this.acknowledgedOnStore = acknowledgeOnStore;
  }

  public StoreManager getStoreManager()
  {
    return storeManager;
  }

  public boolean isConstraintsPassed()
  {
    return constraintsPassed;
  }

  public boolean isAcknowledgeOnStore()
  {
    return acknowledgedOnStore;
  }

  public synchronized void setSQLManager(SQLManager sqlManager)
  {
    this.sqlManager = sqlManager;
  }

  public SQLManager getSQLManager()
  {
    return (sqlManager);
  }

  public synchronized void setFindManager(FindManager findManager)
  {
    this.findManager = findManager;
  }

  public void setCancelled(boolean cancelled)
  {
    this.cancelled = cancelled;
  }

  public synchronized void setAcknowledgedOnUnsavedChanges(boolean acknowledgedOnUnsavedChanges)
  {
    this.acknowledgedOnUnsavedChanges = acknowledgedOnUnsavedChanges;
  }

  public FindManager getFindManager()
  {
    return findManager;
  }

  public boolean isCancelled()
  {
    return cancelled;
  }

  public boolean isAcknowledgedOnUnsavedChanges()
  {
    return acknowledgedOnUnsavedChanges;
  }

  /**
   * <p>Если true, то getItemCollection отличается от
   * getStoredItemCollection.</p>
   */
  public boolean isDataChanged()
  {
    return dataChanged;
  }

  public synchronized void addConstraint(ElementPanelRendererConstraint elementPanelRendererConstraint)
  {
    constraints.add(elementPanelRendererConstraint);
  }

  public synchronized boolean removeConstraint(ElementPanelRendererConstraint elementPanelRendererConstraint)
  {
    return (constraints.remove(elementPanelRendererConstraint));
  }

  public List<ElementPanelRendererConstraint> getConstraints()
  {
    return constraints;
  }

  public synchronized void setConstraints(List<ElementPanelRendererConstraint> constraints)
  {
    this.constraints = constraints;
  }

  /**
   * Возвращает сохранённую коллекцию StoreManager'а или null, если его нет.
   */
  public ItemCollection getStoredItemCollection()
  {
    if (storeManager == null)
      return (null);
    else
      return storeManager.getStoredItemCollection();
  }

  public ModificationCheckType getModificationCheckType()
  {
    return modificationCheckType;
  }

  /**
   * Передаёт StoreManager'у копию ic в качестве сохранённой коллекции.
   */
  public void setStoredItemCollection(ItemCollection ic)
  {
    // A null argument clears the stored copy when a StoreManager is present. Otherwise a clone is
    // passed, so later edits to ic do not change the snapshot.
    if (ic == null)
    {
      if (storeManager != null)
        storeManager.setStoredItemCollection(null);
    }
    else
      storeManager.setStoredItemCollection((ItemCollection) ic.clone());
    // Recomputes the flag against the new snapshot unless store has suppressed recomputation.
    if (!prohibitUpdateDataChanged)
      updateDataChanged();
  }

  /**
   * <p>Задаёт способ проверки изменений в itemCollection.
   * По умолчанию - CHECK_BY_EQUALITY.</p>
   */
  public void setModificationCheckType(ModificationCheckType modificationCheckType)
  {
    this.modificationCheckType = modificationCheckType;
  }

  public void updateStoredModel()
  {
    // Takes a snapshot of the live pool, which makes the current values the new baseline for
    // dataChanged.
    setStoredItemCollection(itemCollection);
  }

  public void fireAnketaEvent(AnketaEvent event)
  {
    // Listeners get the event first, and only then is the flag recomputed. The DataChangedEvent
    // that updateDataChanged fires comes back here but is not an ItemValueChangedEvent, so it
    // causes no further recomputation.
    super.fireAnketaEvent(event);
    if (event instanceof ItemValueChangedEvent)
      if (!prohibitUpdateDataChanged)
        updateDataChanged();
  }

  public void fetchFromSQLManager()
  {
    try
    {
      // Fetches into a fresh pool and then copies it into the live collection with setVal, so the
      // collection's identity and the items registered by addElement are kept.
      ItemCollection ic = new ItemPool();
      sqlManager.fillItemCollection(ic);
      itemCollection.setVal(ic);
      updateComponent();
      // Replaces the snapshot only if one exists; without a stored copy updateDataChanged keeps
      // dataChanged false anyway.
      if (getStoredItemCollection() != null)
        setStoredItemCollection(itemCollection);
    }
    catch (RuntimeException ex)
    {
      reportException(ex, "Ошибка при выборке данных");
    }
    catch (SQLManagerException ex)
    {
      reportException(ex, "Ошибка при выборке данных");
    }
  }

  /**
   * Returns true only when the flag flipped. For example, if the old value was false and the pool
   * now differs from the snapshot, it sets true, fires DataChangedEvent and returns true. Without
   * a stored copy the flag is always false.
   */
  protected boolean updateDataChanged()
  {
    boolean oldDataChanged = dataChanged;
    if (getStoredItemCollection() == null)
      dataChanged = false;
    else
      if (modificationCheckType.equals(ModificationCheckType.CHECK_BY_EQUALITY))
        dataChanged = !itemCollection.equals(getStoredItemCollection());
      else if (modificationCheckType.equals(ModificationCheckType.CHECK_BY_STORE_MANAGER))
        dataChanged = storeManager.isItemCollectionModified(getStoredItemCollection(), itemCollection);
      else
        dataChanged = false;
    if (oldDataChanged != dataChanged)
      fireAnketaEvent(new DataChangedEvent(this));
    return (oldDataChanged ^ dataChanged);
  }



  /**
   * Fired by updateDataChanged with this renderer as the source; its constructor is protected.
   */
  public static class DataChangedEvent extends AnketaEvent
  {

    protected DataChangedEvent(AnketaElement source)
    {
      super(source);
    }
  }



  /**
   * Listener interface for the DataChangedEvent that the renderer sends when its dataChanged flag
   * flips.
   */
  public static interface DataChangedListener extends AnketaListener
  {
    void dataChanged(DataChangedEvent e);
  }
}
