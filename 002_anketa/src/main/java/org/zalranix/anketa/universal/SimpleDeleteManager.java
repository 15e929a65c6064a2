/*
 * Deletes objects by sending DROP operations to the remote transaction manager, one per prefix.
 * Each operation is keyed by the object type the naming toolkit gives for that prefix and reads
 * the item collection under that prefix. The main store checks every PREFIX.OBJID first, so no
 * remote call is made if any of them is missing or null. After a successful store, and a commit
 * when requested, the OBJIDs are cleared in a clone and the clone is copied back into the caller's
 * collection. The other two overloads build item collections from bare objids and delegate.
 */
package org.zalranix.anketa.universal;

import java.math.BigDecimal;
import java.util.Set;
import java.util.Vector;

import org.zalranix.TransactionVector.MapVectorOperationType;
import org.zalranix.TransactionVector.TransactionVector;
import org.zalranix.anketa.engine.Item;
import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.engine.ItemList;
import org.zalranix.anketa.engine.ItemPool;
import org.zalranix.anketa.engine.NamingToolKit;
import org.zalranix.anketa.exceptions.ItemCollectionException;
import org.zalranix.anketa.exceptions.ItemCollectionListException;
import org.zalranix.anketa.exceptions.StoreManagerException;
import org.zalranix.util.StaticJBossClientManager;

public class SimpleDeleteManager extends SimpleStoreManager {

  public SimpleDeleteManager(NamingToolKit namingToolKit) {
    super(namingToolKit);
  }

  /**
   * Every failure, including the argument checks, is thrown as StoreManagerException. If the
   * remote store or the commit throws, the caller's collection keeps its OBJIDs, because it is
   * overwritten only at the end.
   */
  public void store(ItemCollection itemCollection, int commit, Vector<String> prefixes) throws StoreManagerException {

    try {
      ItemCollection icCopy;

      for (String prefix : prefixes) {
        if (!itemCollection.containsDesc(prefix+".OBJID")) {
          throw new IllegalArgumentException("Для префикса "+prefix+" отсутствует поле objid!");
        }
        if (itemCollection.getVal(prefix+".OBJID")==null) {
          throw new IllegalArgumentException("Для префикса "+prefix+" поле objid имеет значение null!");
        }
      }

      // The clone is taken before anything is sent, and the DROP operations read the original
      // collection, not the copy.
      icCopy = (ItemCollection)itemCollection.clone();

      TransactionVector tv = new TransactionVector();

      // Commit is not left to the vector: it happens below, and only when the commit argument
      // equals 1.
      tv.setAutoCommit(false);

      for (String prefixName : prefixes) {
        if (namingToolKit.getObjTypeDesc(prefixName) == null) {
          throw new IllegalStateException("Для префикса " + prefixName +" не указан objtype в классе "+namingToolKit.getClass().getName());
        }
        tv.add(namingToolKit.getObjTypeDesc(prefixName), itemCollection, prefixName, MapVectorOperationType.DROP);
      }

      // An empty prefixes vector gives an empty transaction vector, so nothing is sent and the
      // collection is left unchanged.
      if (tv.size() > 0) {
        StaticJBossClientManager.getPassTransactionManagerRemote().store(tv);
        for (int i=0;i<prefixes.size();i++){ // сотрем проинициализированные ранее objid
          icCopy.setVal(prefixes.elementAt(i)+".OBJID", null);
        }
        if (commit == 1) {
          StaticJBossClientManager.getPassConnRemote().commit();
        }
        // Copies the cleared values back, so the caller sees a null OBJID for each deleted prefix.
        itemCollection.setVal(icCopy);
      } // if (tv.size() > 0)
    }
    catch (Exception ex) {
      throw new StoreManagerException(ex);
    }
  }

  /**
   * Builds a one-item collection holding prefix.OBJID = objid; a null objid is rejected by the
   * main store's check.
   */
  public void store(BigDecimal objid, int commit, String prefix) throws StoreManagerException {
    try {
      Vector<String> prefixes = new Vector<String>();

      prefixes.add(prefix);
      ItemCollection itemCollection = new ItemPool();
      itemCollection.add(new Item(prefix +".OBJID",objid));
      store(itemCollection,commit,prefixes);
    }
    catch (ItemCollectionException ex) {
      throw new StoreManagerException(ex);
    }
  }

  /**
   * Wraps each objid in its own one-item collection and passes the list to the list overload of
   * store inherited from SimpleStoreManager; an empty set gives an empty list.
   */
  public void store(Set<BigDecimal> objidSet, int commit, String prefix) throws StoreManagerException {
    try {
      Vector<String> prefixes = new Vector<String>();

      prefixes.add(prefix);
      ItemCollectionList itemCollectionList = new ItemList();

      for (BigDecimal objid:objidSet){
        ItemCollection ic = new ItemPool();
        ic.add(new Item(prefix +".OBJID",objid));
        itemCollectionList.add(ic);
      }

      store(itemCollectionList,commit,prefixes);
    }
    catch (ItemCollectionException ex) {
      throw new StoreManagerException(ex);
    }
    catch (ItemCollectionListException ex) {
      throw new StoreManagerException(ex);
    }
  }
}
