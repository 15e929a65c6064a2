/*
 * Runs one parameterised SQL query per control signal and passes the outcome to linked components.
 * String inputs store up to three arguments. On control, the arguments replace placeholders in the
 * SQL, a fresh connection runs it, and the first row becomes a column-to-text map. Map listeners
 * get that map only on success, while error listeners and effectors always get the error flag.
 */
package org.zalranix.npc.components.sqlexecutor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.MapListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;

public class NPCSQLExecutor extends NPCSQLExecutorHelper {

	/**
	 * Optional single quotes around #argN# are consumed too, and the backreference requires the
	 * quotes to match, so id='#arg2#' becomes id=?.
	 */
	private static final Pattern ARG_PLACEHOLDER = Pattern.compile("('?)#arg([123])#\\1");

	/**
	 * The pattern only captures 1 to 3, so any digit other than 1 or 2 means the third argument.
	 */
	private String argument(String number) {
		if ("1".equals(number))
			return arg1;
		if ("2".equals(number))
			return arg2;
		return arg3;
	}

	@Override
	public void onSensor(String linkName, Boolean status) {

		getInstance().getLogger().log(
				getComponentName(),
				LogType.DEBUG,
				linkName + " status=" + status);
		
		// The query runs whatever the status value is.
		if(linkName.equals("InControl")){
			execute();
			// Listeners receive the shared result map itself, which the next run clears.
			if(!error){
				for(String str : mapListeners.keySet()){
					for(MapListener ml : mapListeners.get(str))
						ml.onMap(str, result);
				}
			}			
				
			for(String str : sensorListenersError.keySet()){
				for(SensorListener sl : sensorListenersError.get(str))
					sl.onSensor(str, error);
			}
			
			for(Iterator<Map.Entry<Effector, String>> it = effectors.entrySet().iterator(); it.hasNext();){
				Map.Entry<Effector, String> next = it.next();
				next.getKey().setEffectorStatus(next.getValue(), error);
			}
		}else if(linkName.equals(LINK_IN_CLEAR)){
			// Only a true clear signal resets the arguments.
			if(status){
				arg1 = null;
				arg2 = null;
				arg3 = null;
			}
		}		
	}

	private void execute() {
		error = false;
		// a query with no row leaves the map empty rather than holding the previous row
		result.clear();
		// build the statement from a copy so the sql template keeps its placeholders
		List<String> values = new ArrayList<String>();
		// Arguments are collected in placeholder order, so the i-th ? binds the i-th value, and a
		// repeated placeholder adds its argument again.
		Matcher matcher = ARG_PLACEHOLDER.matcher(sql);
		StringBuffer query = new StringBuffer();
		while (matcher.find()) {
			values.add(argument(matcher.group(2)));
			matcher.appendReplacement(query, "?");
		}
		matcher.appendTail(query);
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			// The driver is loaded and registered on every run, and failures here set error just
			// as query failures do.
			DriverManager.registerDriver((Driver) Class.forName(dbDriver).newInstance());
			connection = DriverManager.getConnection(connectionURL,
					dbLogin, dbPassword);
			statement = connection.prepareStatement(query.toString());
			for (int i = 0; i < values.size(); i++) {
				statement.setString(i + 1, values.get(i));
			}
			rs = statement.executeQuery();

			// Only the first row is read; SQL NULL becomes an empty string, and a duplicate column
			// name keeps the later column.
			if(rs.next()){
				for(int k=1; k <= rs.getMetaData().getColumnCount(); k++){
					result.put(rs.getMetaData().getColumnName(k), rs.getObject(k) == null? "" : rs.getObject(k).toString() );					
				}
			}
		} catch (SQLException e1) {
			error = true;
			e1.printStackTrace();
		} catch (InstantiationException e) {
			error = true;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			error = true;
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			error = true;
			e.printStackTrace();
		} finally {
			if (rs != null)
				try { rs.close(); } catch (SQLException e) { e.printStackTrace(); }
			if (statement != null)
				try { statement.close(); } catch (SQLException e) { e.printStackTrace(); }
			if (connection != null)
				try { connection.close(); } catch (SQLException e) { e.printStackTrace(); }
		}
		
	}

	public void onString(String linkName, String string) {

		getInstance().getLogger().log(
				getComponentName(),
				LogType.DEBUG,
				linkName + " get string="
						+ string);
		
		// Other link names are ignored, and arguments persist across runs until overwritten or
		// cleared.
		if(linkName.equals("InArg1"))
			this.arg1 = string;
		
		if(linkName.equals("InArg2"))
			this.arg2 = string;
		
		if(linkName.equals("InArg3"))
			this.arg3 = string;
		
	}
}
