/*
 * Extends the base log handler so that each log also gets a CellLog row tying it to a bank cell.
 * The base handler runs first, and a null result from it ends the call. The cell id comes from the
 * "cell" property. A missing or non-numeric value, or a Hibernate failure, is printed and makes
 * the method return null.
 */
package org.zalranix.npc.core.bank.logger;

import java.util.Date;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.logging.CellLog;
import org.zalranix.npc.core.db.logging.BasicLog;
import org.zalranix.npc.core.loger.BasicLogHandler;

public class BankLogHandler
                extends BasicLogHandler
{
	
	@Override
	public Object handle(Map<String, String> props, Session session, String cmpName,
	                Integer type, String instanceName,
	                Date logDate, String message, String domainName)
	{
		BasicLog log = (BasicLog)super.handle(props, session, cmpName, type, instanceName, logDate, message, domainName);
		if (log == null)
			return null;

		CellLog cl = null;
		try
		{
			CellLog cellLog = new CellLog();
			cellLog.setLog(log);

			Long cellId = new Long(props.get("cell"));
			// session.get yields null when no cell has that id, and the CellLog is then saved
			// without a cell.
			BankCell cell = (BankCell)session.get(BankCell.class, cellId);
			cellLog.setCell(cell);
			session.save(cellLog);
			cl = cellLog;
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch(HibernateException e)
		{
			e.printStackTrace();
		}

		return cl;
	}
}
