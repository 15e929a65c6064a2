/*
 * Reads card rows: scalar columns come straight from the current row, and the photo blob is copied
 * into a byte array. It adds card details and the owner's personId to the card id from the parent.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class SCardIterator extends OddSCardIterator {
	public SCardIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	/**
	 * BigDecimal keeps the full numeric precision of the code column.
	 */
	public BigDecimal getCode() throws SQLException {
		return rs.getBigDecimal("code");
	}
	
	public Date getDateFrom() throws SQLException {
		return rs.getDate("dateFrom");
	}
	
	public Date getDateTo() throws SQLException {
		return rs.getDate("dateTo");
	}
	
	public Long getExtCardNum() throws SQLException {
		return rs.getLong("extCardNum");
	}
	
	public String getInactiveReason() throws SQLException {
		return rs.getString("inactiveReason");
	}
	
	/**
	 * getLong yields 0 for SQL NULL, so an absent flag reads as 0.
	 */
	public Long getIsActive() throws SQLException {
		return rs.getLong("isActive");
	}
	
	public String getDeptName() throws SQLException {
		return rs.getString("dept");
	}
	
	/**
	 * Returns null when the photo is SQL NULL; otherwise copies the blob in 4096-byte chunks, so a
	 * 10000-byte photo takes reads of 4096, 4096 and 1808 before read returns -1.
	 */
	public byte[] getPhoto() throws SQLException {
		byte[] result = null;
		try {
			final Blob b = rs.getBlob("photo");
			if (b != null) {
				final InputStream is = b.getBinaryStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();

				int nread;
				byte[] buffer = new byte[4096];

				while ((nread = is.read(buffer)) != -1) {
					os.write(buffer, 0, nread);
				}
				is.close();
				result = os.toByteArray();
				os.close();
			}
		} catch (IOException e) {
			// An IOException from the blob stream is rethrown as SQLException, so callers handle
			// one exception type.
			throw new SQLException(e.getMessage(), e);
		}
		return result;
	}
	
	public String getPosName() throws SQLException {
		return rs.getString("position");
	}
	
	public Long getPersonId() throws SQLException {
		return rs.getLong("personId");
	}
}
