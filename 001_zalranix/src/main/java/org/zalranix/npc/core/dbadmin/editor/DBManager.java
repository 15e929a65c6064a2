/*
 * Declares an empty marker interface with no methods.
 */
package org.zalranix.npc.core.dbadmin.editor;

public interface DBManager {

}
