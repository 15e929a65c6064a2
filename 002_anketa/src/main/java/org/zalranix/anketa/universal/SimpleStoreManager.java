package org.zalranix.anketa.universal;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import org.zalranix.TransactionVector.MapVectorSaveMode;
import org.zalranix.TransactionVector.TransactionVector;
import org.zalranix.anketa.engine.Item;
import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.engine.ItemPool;
import org.zalranix.anketa.engine.NamingToolKit;
import org.zalranix.anketa.engine.StoreManager;
import org.zalranix.anketa.exceptions.ItemCollectionException;
import org.zalranix.anketa.exceptions.StoreManagerException;
import org.zalranix.jconnection.exceptions.DBException;
import org.zalranix.util.StaticJBossClientManager;

/**
 * Простой StoreManager, сохраняющий данные через TransactionVector
 */
public class SimpleStoreManager implements StoreManager{


//NamingToolKit  для описания связей по префиксу
protected NamingToolKit namingToolKit=null;


//Список префиксов (по которым можно сохранять)
protected Vector<String> prefixes=new Vector<String>();


protected ItemCollection storedItemCollection=null;


/**
 * Создает простой StoreManager
 * @param namingToolKit NamingToolKit который используется для сохранения по префиксу
 */
public SimpleStoreManager(NamingToolKit namingToolKit){
  super();
  this.namingToolKit=namingToolKit;
}


/**
 * добавляет префикс по которому можно сохранять
 * @param prefix  префикс
 */
public void addPrefix(String prefix){
  // Prefixes are kept upper-cased, so "prefix" and "PREFIX" are the same entry; duplicates are not
  // rejected and would be saved twice.
  prefixes.add(prefix.toUpperCase());
}

/**
 * удаляет префикс из списка префиксов по которым можно сохранять
 * @param prefix         префикс
 * @return если данный префикс присутствовал в списке то возвращает true иначе false 
 */
public boolean removePrefix(String prefix) {
  //префиксы хранятся в верхнем регистре (см. addPrefix)
  return prefixes.remove(prefix==null ? null : prefix.toUpperCase());
}

/**
 * удаляет все префиксы из списка префиксов по которым можно сохранять
 */                                                  
public void removeAllPrefixes() {
  prefixes.removeAllElements();
}                                                    

/**
 * возвращает все префиксы по которым можно сохранять
 * @return  префиксы 
 */                                                  
public Vector<String> getPrefixes(){
	// Returns the live list, so changes made by the caller alter the prefixes used by
	// store(itemCollection, commit).
	return prefixes;
}

/**
 * устанавливает список префиксов по которым можно сохранять
 * @param prefixes  префиксы
 */
public void setPrefixes(Vector<String> prefixes){
	// The given list is used as is, without upper-casing its entries.
	this.prefixes=prefixes;
}

/**
 * Записывает все данные в базу данных
 * @param itemCollection коллекцию поля которой надо записать
 * @param commit Если равен 1 то коммитит данные
 * @param prefixes список префиксов которые надо записать
 */
public void store(ItemCollection itemCollection, int commit,
		Vector<String> prefixes) throws StoreManagerException {
    try{

    	Iterator iterator=prefixes.iterator();
    	while(iterator.hasNext()) {
    	    String prefix=(String)iterator.next();
    	    // Every requested prefix must carry an OBJID field, since the returned key is written
    	    // back under prefix+".OBJID".
    	    if(!itemCollection.containsDesc(prefix+".OBJID")){
    	      throw new IllegalArgumentException("Для префикса "+prefix+" отсутствует поле objid!");
    	    }
        }

    	// The copy collects the new OBJIDs; it is taken after the OBJID check so every saved
    	// prefix already has a slot to write into.
    	ItemCollection icCopy=(ItemCollection)itemCollection.clone();

        //сюда будем записывать все префиксы которые действительно сохраняем
        Vector<String> prefixesStoredInFact=new Vector<String>();
        TransactionVector tv=new TransactionVector();
        tv.setAutoCommit(false);
        tv.setSaveMode(MapVectorSaveMode.WITHOUT_CHECK);
        for(String currentPrefix:prefixes){
          // A missing objtype stops the whole store before anything is sent, so no prefix is saved
          // partially.
          if(namingToolKit.getObjTypeDesc(currentPrefix)==null){
            throw new IllegalStateException("Для префикса "+currentPrefix+
                    " не указан objtype в классе "+namingToolKit.getClass().getName());
          }                          

          // With no stored collection to compare against, every prefix is saved; otherwise only
          // prefixes whose fields differ from it.
          if(storedItemCollection!=null){
              //нужно проверить что поле по данному префиксу действительно надо записывать
    	      if(isPrefixDataModified(storedItemCollection, itemCollection, currentPrefix)){
    	        tv.add(namingToolKit.getObjTypeDesc(currentPrefix), itemCollection, currentPrefix);
    	        prefixesStoredInFact.add(currentPrefix);
    	      }
          }else{
    	        tv.add(namingToolKit.getObjTypeDesc(currentPrefix), itemCollection, currentPrefix);
	            prefixesStoredInFact.add(currentPrefix);
          }
        }
        //если ничего не будет сохранено то ничего делать и не нужно
        if(tv.size()<=0){
          return;
        }


        //записывает все данные в бд
        tv=(TransactionVector)StaticJBossClientManager.getPassTransactionManagerRemote().store(tv);

        // Results are read back in the order they were added; each next() below pairs with one
        // prefix from prefixesStoredInFact, so both lists must stay in the same order and skipped
        // prefixes must never be added to either.
        tv.initIterator();

        //копируем обратно полученные OBJID по каждому сохраненному префиксу
		for (String prefix:prefixesStoredInFact){
			tv.next();
			// Returned OBJIDs go into the copy, not the original, so a failure before the final
			// setVal leaves the caller's collection untouched.
			icCopy.setVal(prefix+".OBJID", tv.getMap().get("OBJID"));
		}

        //делает commit
        if(commit==1){
          StaticJBossClientManager.getPassConnRemote().commit();
        }

        
        //все записанное копируется и в оригинал
        itemCollection.setVal(icCopy);
    }catch(Exception ex){
      // Every failure, including the argument and state checks above, reaches the caller wrapped
      // in StoreManagerException.
      throw new StoreManagerException(ex);
    }
}

/**
 * Записывает поле в базу данных
 * @param itemCollection коллекция полей
 * @param commit Если равен 1 то коммитит данные
 * @param prefix префикс по которому можно сохранять
 */
public void store(ItemCollection itemCollection, int commit, String prefix)
		throws StoreManagerException {
	Vector<String> prefixes=new Vector<String>();
	prefixes.add(prefix);
	store(itemCollection, commit, prefixes);
}

/**
 * Записывает все данные в базу данных со списком полей по умолчанию
 * @param itemCollection коллекцию полей которые надо записывать
 * @param commit Если равен 1 то коммитит данные
 */
public void store(ItemCollection itemCollection, int commit)
		throws StoreManagerException {
	// Uses this manager's own prefix list; when it is empty nothing is saved.
	store(itemCollection, commit, prefixes);
}


/**
 * Проверка того, как в классе записываются данные
 */
public static void main(String args[]){
  try{
    
	ItemCollection ic=new ItemPool();
	ic.add(new Item("PREFIX.FIRST",null));
	ic.add(new Item("PREFIX.SECOND",BigDecimal.TEN));
    ic.add(new Item("PREFIX.THREE","ZERO"));
    
    // The null NamingToolKit makes store fail at getObjTypeDesc, so this run ends in InternalError
    // unless that call is never reached.
    SimpleStoreManager ssm=new SimpleStoreManager(null);
    ssm.addPrefix("PREFIX");
    ssm.setStoredItemCollection(StoreManager.UNSTORED);
    
    //сохранение  как бы в базу
  	ssm.store(ic,0);
    
  }catch(ItemCollectionException ex){
    throw new InternalError();
  }catch(StoreManagerException ex){
    throw new InternalError();
  }
}

/**
 * Записывает в базу данных все коллекции списка
 * @param itemCollectionList
 * @param commit
 * @param prefixes
 * @throws StoreManagerException
 */
public void store(ItemCollectionList itemCollectionList, int commit,
		Vector<String> prefixes) throws StoreManagerException {
	try{
		for (int i = 0; i < itemCollectionList.size(); i++) {
			ItemCollection value = itemCollectionList.getItemCollectionAt(i);
			// Each collection is stored with commit 0 so that all of them are committed together
			// once after the loop; a failure on one leaves the earlier ones uncommitted.
			store(value,0,prefixes);
		}

        if(commit==1){
          StaticJBossClientManager.getPassConnRemote().commit();
        }

	}catch (RemoteException ex){
		throw new StoreManagerException(ex);
	}catch (DBException ex){
		throw new StoreManagerException(ex);
	}
}


public void store(ItemCollectionList itemCollectionList, int commit,
		String prefix) throws StoreManagerException {
		Vector<String> prefixes=new Vector<String>();
		prefixes.add(prefix);
		store(itemCollectionList,commit,prefixes);
}


public void store(ItemCollectionList itemCollectionList, int commit)
		throws StoreManagerException {
		store(itemCollectionList,commit,prefixes);
}

/**
 * проверяет изменились ли данные с данным префиксом по сравнению с сохраненной коллекцией
 * @param storedItemCollection поле с которым будем сравнивать
 * @param modifiedItemCollection поле измененные данные которого будем внимательно сравнивать
 * @param prefix префикс
 * @return true если данные изменились false иначе
 */
public boolean isPrefixDataModified(ItemCollection storedItemCollection,
		ItemCollection modifiedItemCollection, String prefix) {
	
    boolean modified=false;

	for(String desc:modifiedItemCollection.descSet()){
      	// The trailing dot keeps a prefix such as "A" from matching fields of "AB". Only fields
      	// present in the modified collection are checked, so a field existing only in the stored
      	// collection counts as no change.
      	if(     desc.startsWith(prefix+".")
      	        &&
				!modifiedItemCollection.getItem(desc).equals(storedItemCollection.getItem(desc))
		){
    		modified=true;
    		break;
    	}
    }
    
    return modified;
}

/**
 * устанавливает ItemCollection данные которой мы будем сравнивать при попытке сохранить
 * ItemCollection
 * @param storedItemCollection поле с которым будем сравнивать
 */
public void setStoredItemCollection(ItemCollection storedItemCollection) {
	this.storedItemCollection = storedItemCollection;
}

/**
 * Возвращает ItemCollection данные которой мы будем сравнивать при попытке сохранить
 * ItemCollection
 * @return поле с которым будем сравнивать
 */
public ItemCollection getStoredItemCollection() {
	return storedItemCollection;
}

/**
 * проверяет изменились ли данные по какому-либо из префиксов по сравнению с сохраненной коллекцией
 * @param storedItemCollection поле с которым будем сравнивать
 * @param itemCollection поле измененные данные которого будем внимательно сравнивать
 * @return true если данные изменились false иначе
 */
public boolean isItemCollectionModified(ItemCollection storedItemCollection,
		ItemCollection itemCollection) {
	
    boolean modified=false;

	  // True as soon as any registered prefix has a changed field; with no prefixes it is false.
	  for(String prefix:prefixes){
        if(isPrefixDataModified(storedItemCollection, itemCollection, prefix)){
		  modified=true;
		  break;
		}
	  }
    
    return modified;
}

}
