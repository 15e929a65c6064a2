package org.zalranix.npc.core.db;

import java.io.Serializable;

/**
 * Данный интерфейс добавляет сущностям возможность
 * иметь уникальный идентификатор в системе (не главный)
 *
 */
public interface DBObject extends Serializable {
  /**
   * Secondary identifier of an entity; the primary key may differ.
   */
  public Serializable objId();
  /**
   * Every entity shown here returns its runtime class name.
   */
  public String objType();
}
