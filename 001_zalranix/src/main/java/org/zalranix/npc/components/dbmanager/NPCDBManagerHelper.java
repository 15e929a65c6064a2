package org.zalranix.npc.components.dbmanager;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * Класс-помошник для менеджера подключения к БД
 * */
public abstract class NPCDBManagerHelper extends NPCAbstractComponent implements
    DBSerivceContainer {
  /**
   * Адрес подключения к БД по умолчанию
   */
  public static final String DEFAULT_CONNECTION_URL = "localhost/npc";
  /**
   * Сохранять историю изменений в БД
   */

  public static final Boolean DEFAULT_SAVE_TRANSACTIONS = false;

  protected String connectionURL;

  /**
   * This is read through getSaveTransactions() only at init, so changing it afterwards has no
   * effect until the next init().
   */
  protected Boolean saveTransactions;

  /**
   * конструктор. Выставляем настройки по умолчанию.
   */
  public NPCDBManagerHelper() {
    super();
    connectionURL = DEFAULT_CONNECTION_URL;
    saveTransactions = DEFAULT_SAVE_TRANSACTIONS;
  }

  public String getConnectionURL() {
    return connectionURL;
  }

  public void setConnectionURL(String connectionURL) {
    this.connectionURL = connectionURL;
  }

	public Boolean getSaveTransactions() {
		return saveTransactions;
	}

	public void setSaveTransactions(Boolean saveTransactions){
		this.saveTransactions = saveTransactions;
	}



}
