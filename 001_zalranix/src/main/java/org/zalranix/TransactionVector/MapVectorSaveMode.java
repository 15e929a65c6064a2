package org.zalranix.TransactionVector;

/**
 * Режим сохранения TransactionVector.
 */
public enum MapVectorSaveMode {
	/** записывать без проверки состояния объектов в базе */
	WITHOUT_CHECK
}
