/*
 * An element that can serve as tree root and also exposes find, SQL and store managers, each
 * replaceable, plus an item collection.
 */
package org.zalranix.anketa.engine;

public interface AnketaElementManager extends AnketaElement {

    public FindManager getFindManager();

    public ItemCollection getItemCollection();

    public SQLManager getSQLManager();

    public StoreManager getStoreManager();

    public void setFindManager(FindManager findManager);

    public void setSQLManager(SQLManager sqlManager);

    public void setStoreManager(StoreManager storeManager);
}
