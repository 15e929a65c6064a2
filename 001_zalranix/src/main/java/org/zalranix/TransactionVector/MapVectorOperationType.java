package org.zalranix.TransactionVector;

/**
 * Операция над объектом в TransactionVector.
 */
public enum MapVectorOperationType {
	/** записать объект: новый (OBJID равен null) или изменённый */
	STORE,
	/** удалить объект с данным OBJID */
	DROP
}
