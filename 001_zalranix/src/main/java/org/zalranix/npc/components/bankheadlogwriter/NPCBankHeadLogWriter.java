/*
 * Writes a card number to a database log when a sensor reports true. onNumber stores the latest
 * number in the shared cardcode field. onSensor, on a true status with a number present, passes it
 * to execute, which puts it into the sql template and runs it over a new JDBC connection. A
 * trigger that arrives before any number does nothing.
 */
package org.zalranix.npc.components.bankheadlogwriter;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.zalranix.npc.core.loger.LogType;

@SuppressWarnings("rawtypes")
public class NPCBankHeadLogWriter extends NPCBankHeadLogWriterHelper {



	@SuppressWarnings("unchecked")
	private void execute(Long cardcode) {
		// With the default template, cardcode 42 gives "INSERT INTO npcdata.LOG (CARD_ID) values
		// (42)".
		String query = sql.replaceAll("#card#", cardcode.toString());
		
		Connection connection = null;
		Statement st = null;
		try {
			// The driver class is loaded by name and registered on every call, before
			// getConnection needs it.
			DriverManager.registerDriver((Driver)Class.forName(dbDriver).newInstance());
			connection = DriverManager.getConnection(connectionURL, dbLogin, dbPassword);
			connection.setAutoCommit(true);
			st=connection.createStatement();
			st.execute(query);
			connection.commit();
		}catch(SQLException e){
			// Failures are printed and only set the error flag, so the sensor callback returns
			// normally.
			error=true;
			e.printStackTrace();
		} catch (InstantiationException e) {
			error=true;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			error=true;
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			error=true;
			e.printStackTrace();
		} finally {
			// The statement and the connection are closed in separate try blocks, so a failure
			// closing one still lets the other close.
			try {
				if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (connection != null) connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
			
	}

	@Override
	public void onNumber(String link, Long number) {
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, link + " number=" + number );
		// The number is kept after execution, so a later true status logs the same card again
		// unless a new number arrives first.
		cardcode=number;
	}

	@Override
	public void onSensor(String link, Boolean status) {
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, link + " status=" + status );
		//if status is true execute
		if(status && cardcode != null)
			execute(cardcode);
		
	}
}
