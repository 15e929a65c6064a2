/*
 * Lets the user define a new controller in an editor and, when the editor returns one, adds it to
 * the project and announces it with an INSTANCE_CREATED event carrying the new instance.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.editor.NPCInstanceEditor;

/**
 * Создание контроллера проекта
 */
public class ActionCreateInstance extends AbstractAction {
	private static final long serialVersionUID = -4146287430312740104L;

	private final Window owner;

	private final Project project;

	public ActionCreateInstance(String name, String shortDescription, Icon icon, Window owner, Project project) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.owner = owner;
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		NPCInstanceEditor editor = new NPCInstanceEditor(owner, true, project);
		Instance instance = editor.createInstance();
		// The editor is disposed right after createInstance returns; on a null result the project
		// is left as it was and no event is sent.
		editor.dispose();
		if (instance != null) {
			project.addInstance(instance);
			ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.INSTANCE_CREATED, this, instance);
		}
	}
}
