package org.zalranix.npc.faces;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.core.gui.LogMessageParser;
import org.zalranix.npc.faces.helper.NPCFaceBankHeadLoggerHelper;

/**
 * 
 * Класс для просмотра журнала событий.
 * Из особенностей реализации заметим, что класс не поддерживает многопоточность, т.к. не синхронизируется.
 *
 */
public class NPCFaceBankHeadLogger extends NPCFaceBankHeadLoggerHelper
{
	/** Поле <tt>serialVersionUID</tt> - serialVersionUID */
	private static final long	serialVersionUID						= 2072433065556452906L;
	
	/** Константа <tt>DATE_FORMAT_STRING</tt> - формат даты */
	public static final String			DATE_FORMAT_STRING				= "dd.MM.yyyy HH:mm:ss.SSS"; 
	
	/** Поле <tt>logMessageParser</tt> - логпарсер событий */
	protected LogMessageParser logMessageParser;
	
	/** Поле <tt>currentFileIndex</tt> - текущий номер обрабатываемого файла */
	protected int currentFileIndex;
	
	
	/** 
	 * Конструктор.
	 */
	public NPCFaceBankHeadLogger()
	{
		super();
		logMessageParser = new LogMessageParser(); 
		currentFileIndex = 0;
	}
	
	
	/** 
	 * Формирование набора данных для заполнения компоненты просмотра сообщений.
	 * @param modelTableLog модель таблицы просмотра сообщений
	 * @param personF Фамилия
	 * @param personI Имя
	 * @param personO Отчество
	 * @param dateFrom дата-время с которой производится вывод событий
	 * @param dateTo дата-время по которое производится вывод событий
	 * @return набор данных для заполнения компоненты просмотра сообщений
	 */
	@Override
	public Vector<Vector<Object>> updateLogViewerDataWithFilter(
			DefaultTableModel modelTableLog, 
			Date dateFrom, 
			Date dateTo, 
			String personF, 
			String personI, 
			String personO)
	{
		// Each call registers the driver again and opens a new connection; the connection,
		// statement and result set are closed before returning.
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try
		{
			DriverManager.registerDriver((Driver) Class.forName(dbDriver).newInstance());
			connection = DriverManager.getConnection(connectionURL, dbLogin, dbPassword);
			
			// Every filter is appended as " and ...", so the base sql must already end in a WHERE
			// clause for the joined text to parse.
			String conditions = ""; 
			// Parameters are collected in the same order as their placeholders are appended, so
			// index i here binds to placeholder i + 1 below.
			Vector<Object> params = new Vector<Object>();
			if (dateFrom != null) 
			{
				conditions += " and log.modificationdate >= ?";
				params.add(new Timestamp(dateFrom.getTime()));
			}
			if (dateTo != null)
			{
				conditions += " and log.modificationdate <= ?";
				params.add(new Timestamp(dateTo.getTime()));
			}
			if (personF != null)
			{
				conditions += " and PERSON.PERSONF like ?";
				// Name filters match as substrings: "ив" becomes "%ИВ%". Upper-casing the input
				// suits upper-case stored names. An empty string gives "%%", which matches every
				// non-null value.
				params.add("%" + personF.toUpperCase() + "%");
			}
			if (personI != null)
			{
				conditions += " and PERSON.PERSONI like ?";
				params.add("%" + personI.toUpperCase() + "%");
			}
			if (personO != null)
			{
				conditions += " and PERSON.PERSONO like ?";
				params.add("%" + personO.toUpperCase() + "%");
			}
			
			statement = connection.prepareStatement(sql + conditions);
			for (int i = 0; i < params.size(); i++)
				statement.setObject(i + 1, params.get(i));
			rs = statement.executeQuery();
			Vector<Vector<Object>> result = new Vector<Vector<Object>>();
			// With a limit of 10 the loop stops only once size exceeds 10, so up to 11 rows are
			// returned. A null limit means no cap.
			while (rs.next() && (displayableMessagesCount == null || result.size() <= displayableMessagesCount))
			{
				Vector<Object> row = new Vector<Object>();
				// Each cell becomes a String and SQL NULL becomes "", so the table never holds
				// nulls and every value is text.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getObject(i) == null ? "" : rs.getObject(i).toString());
				result.add(row);
			}
			return result;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			closeQuietly(rs, statement, connection);
		}
	}
	
	

	/** 
	 * Формирование набора данных для заполнения компоненты просмотра сообщений.
	 * @param modelTableLog модель таблицы просмотра сообщений
	 * @return набор данных для заполнения компоненты просмотра сообщений
	 * @see org.zalranix.npc.faces.helper.NPCFaceBankHeadLoggerHelper#updateLogViewerData(javax.swing.table.DefaultTableModel)
	 */
	@Override
	public Vector<Vector<Object>> updateLogViewerData(DefaultTableModel modelTableLog)
	{
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		try
		{
			// Unlike the filtered variant, this reads the whole base query with no row limit.
			DriverManager.registerDriver((Driver) Class.forName(dbDriver).newInstance());
			connection = DriverManager.getConnection(connectionURL, dbLogin, dbPassword);
			statement = connection.createStatement();
			rs = statement.executeQuery(sql);
			Vector<Vector<Object>> result = new Vector<Vector<Object>>();
			while (rs.next())
			{
				Vector<Object> row = new Vector<Object>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getObject(i) == null ? "" : rs.getObject(i).toString());
				result.add(row);
			}
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			closeQuietly(rs, statement, connection);
		}
	}
	
	private static void closeQuietly(ResultSet rs, Statement statement, Connection connection)
	{
		try { if (rs != null) rs.close(); } catch (Exception e) { e.printStackTrace(); }
		try { if (statement != null) statement.close(); } catch (Exception e) { e.printStackTrace(); }
		try { if (connection != null) connection.close(); } catch (Exception e) { e.printStackTrace(); }
	}
	
		

	
	/** 
	 * Отображение журнала событий.
	 * @param e событие
	 * @see org.zalranix.npc.faces.helper.NPCFaceBankHeadLoggerHelper#actionViewLog(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionViewLog(ActionEvent e)
	{
		// The dialog is built lazily on first use and reused afterwards, so its state persists
		// between openings.
		if (getDialogLogViewer() == null)
			initDialogLogViewer();
		
			getDialogLogViewer().setVisible(true);
	}
	
	
	
	/** 
	 * Прерывание текущей операции.
	 * @see org.zalranix.npc.core.instance.NPCInstance#actionAbortCurrentOperation()
	 */
	@Override
	public void actionAbortCurrentOperation()
	{
	}
}
