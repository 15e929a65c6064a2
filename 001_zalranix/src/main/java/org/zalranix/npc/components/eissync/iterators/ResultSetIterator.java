/*
 * Cursor contract: advance to the next row, then release resources.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.SQLException;

interface ResultSetIterator {
	boolean next() throws SQLException;
	void close() throws SQLException;
}
