/*
 * Routes named actions to registered ConfiguratorCommand handlers through one lazily created
 * shared instance, and also receives AWT action events, passing each one's action command string
 * with a null value.
 */
package org.zalranix.npc.configurator.engine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

public class CommandManager implements ActionListener {
	private static CommandManager commandManager;
	private Map<String,ConfiguratorCommand> commands;
	
	private CommandManager(){
		commands = new HashMap<String,ConfiguratorCommand>();
	}
	
	public static CommandManager getInstance(){
		if(commandManager==null){
			commandManager=new CommandManager();
		}
		return commandManager;
	}
	
	public void addCommand(String actionCommand, ConfiguratorCommand command) {
		// A later registration under the same action command replaces the earlier handler.
		commands.put(actionCommand, command);
	}
	
	public void execute(String actionCommand, String value) {
		// Action commands with no registered handler are ignored without any error.
		if(!commands.containsKey(actionCommand)){
			return;
		}
		ConfiguratorCommand command = commands.get(actionCommand);
		command.execute(value);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		execute( e.getActionCommand(), null);
	}
}
