package org.zalranix.npc.core.bank;

/**
 * Интерфейс, для взаимодействия с ячейками банка.
 * 
 *
 */
public  interface Lock {

	/**
	 * Открывает ячейку.
	 */
	public  void unlock() ;
	
	/**
	 * Закрывает ячейку.
	 */
	public void lock() ;
}
