package org.zalranix.anketa.engine;

import java.util.Vector;

/**
 * Описание: Тулкит позволяет централизовать работу с классами и
 * полями БД, а также с содержимым полей и прочими вещами, которые
 * лучше не использовать как "голые строки" в коде.
 *
 */
public interface  NamingToolKit {

  /**
   * The two select types that getSelectType may return; they are kept as Integer because that
   * method returns Integer.
   */
  Integer STRICT_SELECT = 1;
  Integer LEFT_JOIN_SELECT = 2;
  /**
   * Полезно при генерации сообщений об ошибках и т.п. "для экрана"
   */
  String getObjTypeDesc(String objType);
  String getTableName(String objType);
  Integer getSelectType(String objType);
  /**
   * Returns nothing; it fills the two vectors passed in, with name and type at matching indexes.
   */
  void getFieldInfo(String objType , Vector<String> fieldNames, Vector<String> fieldTypes );
  void getFieldInfoPrefixed(String prefix, Vector<String> fieldNames, Vector<String> fieldTypes);
  Vector<String> getFieldNames(String objType);
  Vector<String> getFieldNamesPrefixed(String prefix);
  /**
   * defaultValue is meant for the case when the code is unknown.
   */
  String getOperation(String opCode, String defaultValue);
  String getFieldNameByAlias(String fullAlias, String defaultValue);
  Vector<String> getAssociation(String objType0, String objType1);
  String getAssociationCondition(String objType0, String objType1);
  String getPrefixAdditionalCondition(String prefix);
}
