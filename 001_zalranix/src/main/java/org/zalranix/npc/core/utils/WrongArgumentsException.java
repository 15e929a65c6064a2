/*
 * Checked exception that can collect named argument values after construction and appends them to
 * its message.
 */
package org.zalranix.npc.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> Исключение несоотвествия аргументов</p>
*/
public class WrongArgumentsException extends Exception
{
	private static final long serialVersionUID = 8681171202208149580L;

	private Map<String, Object> args = null;

	public WrongArgumentsException(String message) { super(message); }

	public WrongArgumentsException(String message, Throwable cause) { super(message,cause); }

	/**
	 * The map is created on first use, and adding the same name twice keeps only the last value.
	 */
	public void addArgument(String argName, Object argValue)
	{
		if(this.args == null)
			this.args = new HashMap<String, Object>();
		this.args.put(argName, argValue);
	}

	/**
	 * Example: message "Bad" plus id=5 gives "Bad. Wrong arguments: id - 5; ". Argument order
	 * follows HashMap iteration, not insertion order.
	 */
	@Override
	public String getMessage()
	{
		StringBuffer ret = new StringBuffer(100);
		ret.append(super.getMessage());
		if (this.args != null)
		{
			ret.append(". Wrong arguments: ");
			for(String key : this.args.keySet())
			{
				ret.append(key).append(" - ").append(this.args.get(key)).append("; ");
			}
		}
		return ret.toString();
	}
}
