package org.zalranix.TransactionVector;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Набор операций над объектами базы, передаваемый серверу одним пакетом.
 * Каждая запись -- тип объекта, операция и карта поле-значение; после
 * сохранения сервер возвращает вектор с OBJID новых объектов в их картах.
 * Записи читаются по порядку добавления: initIterator(), затем next().
 */
public class TransactionVector implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The three vectors run in parallel: entry i is objTypes[i], operationTypes[i] and maps[i].
	 * add() appends to all three, so they always have the same length.
	 */
	private final Vector<String> objTypes = new Vector<String>();
	private final Vector<MapVectorOperationType> operationTypes = new Vector<MapVectorOperationType>();
	private final Vector<Map<String, Object>> maps = new Vector<Map<String, Object>>();
	private boolean autoCommit = true;
	private MapVectorSaveMode saveMode = null;
	/**
	 * -1 means before the first entry. The getters read at cursor, so next() must have returned
	 * true first.
	 */
	private int cursor = -1;

	/**
	 * Добавляет запись объекта для сохранения.
	 * @param objType тип объекта
	 * @param values значения по описаниям вида PREFIX.FIELD
	 * @param prefix префикс, поля которого записываются
	 */
	public void add(String objType, Map<String, Object> values, String prefix) {
		add(objType, values, prefix, MapVectorOperationType.STORE);
	}

	public void add(String objType, Map<String, Object> values, String prefix, MapVectorOperationType operationType) {
		// в карту идут только поля самого префикса: PREFIX.FIELD, но не PREFIX.SUB.FIELD
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			String desc = entry.getKey();
			// Example with prefix "A": "A.NAME" is stored under "NAME", while "A.B.NAME" and
			// "AB.NAME" are skipped.
			if (desc.startsWith(prefix + ".") && desc.indexOf('.', prefix.length() + 1) == -1) {
				map.put(desc.substring(prefix.length() + 1), entry.getValue());
			}
		}
		objTypes.add(objType);
		operationTypes.add(operationType);
		maps.add(map);
	}

	public int size() {
		return maps.size();
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	/**
	 * Если true, сервер завершает транзакцию сразу после сохранения.
	 */
	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setSaveMode(MapVectorSaveMode saveMode) {
		this.saveMode = saveMode;
	}

	/**
	 * Встаёт перед первой записью.
	 */
	public void initIterator() {
		cursor = -1;
	}

	/**
	 * Переходит к следующей записи; false, если записей больше нет.
	 */
	public boolean next() {
		// The cursor moves only if another entry follows, so on an empty vector or past the last
		// entry it stays where it is.
		if (cursor + 1 >= maps.size()) {
			return false;
		}
		cursor++;
		return true;
	}

	public String getObjType() {
		return objTypes.elementAt(cursor);
	}

	public MapVectorOperationType getOperationType() {
		return operationTypes.elementAt(cursor);
	}

	/**
	 * Карта поле-значение текущей записи.
	 */
	public Map<String, Object> getMap() {
		return maps.elementAt(cursor);
	}
}
