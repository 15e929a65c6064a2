/*
 * Builds the configurator's main toolbar. The constructor only stores the main frame and sets the
 * bar's look. Buttons appear when initButtons is called, which clears the bar and rebuilds every
 * button from the frame's current panes and project. Most buttons use ToolbarAction, which turns a
 * click into an ActionEvent whose command is the action's name and passes it to a listener: the
 * command manager for creating and opening projects, and the main frame for the rest. The three
 * component-creation buttons use their own action classes.
 */
package org.zalranix.npc.configurator.launch.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.zalranix.npc.configurator.engine.CommandManager;
import org.zalranix.npc.configurator.gui.configuratorpane.actions.ActionCreateInstanceComponent;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionCreateSisterInstanceComponent;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionCreateVisualComponent;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.npc.configurator.resources.ResourceManager;

/**
 * Основная панель инструментов конфигуратора.
 * 
 */
public class NPCConfiguratorMainToolBar extends JToolBar {
	private static final long serialVersionUID = 4262563146961580847L;

	/**
	 * Основное корневое окно приложения
	 */
	private ConfiguratorMainFrame configuratorMainFrame;

	/**
	 * Конструктор панели инструментов.
	 * 
	 * @param configuratorMainFrame Основное корневое окно приложения
	 */
	public NPCConfiguratorMainToolBar(ConfiguratorMainFrame configuratorMainFrame) {
		// Kept so initButtons can read the frame's panes and project and use the frame as
		// listener; initButtons dereferences it, so it must not be null by then.
		this.configuratorMainFrame = configuratorMainFrame;

		// Fixed horizontal, transparent bar whose buttons highlight on mouse hover.
		setOrientation(SwingConstants.HORIZONTAL);
		setFloatable(false);
		setOpaque(false);
		setRollover(true);
	}

	public void initButtons() {
		// Clearing first lets initButtons run again without duplicating buttons or separators.
		removeAll();

		CommandManager commandManager = CommandManager.getInstance();

		// New and Open are dispatched through the command manager singleton, while the other
		// ToolbarActions below use the main frame as listener.
		ToolbarAction actionNewProject =
			new ToolbarAction("newProject", ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/New24.png"), "Создать проект", commandManager);
		ToolbarAction actionOpenProject =
			new ToolbarAction("openProject", ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Open.png"), "Открыть проект", commandManager);
		ToolbarAction actionSaveProject =
			new ToolbarAction("saveProject", ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Save.png"), "Сохранить проект", configuratorMainFrame);
		ToolbarAction actionSaveProjectAs =
			new ToolbarAction("saveProjectAs", ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/SaveAs.png"), "Сохранить как...", configuratorMainFrame);
		ToolbarAction actionClose =
			new ToolbarAction("closeProject", ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Close24.png"), "Закрыть проект", configuratorMainFrame);

		ToolbarAction actionShowHidePanels =
			new ToolbarAction("showHidePanels", ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/ShowHidePanels.png"),
				"Скрыть/показать боковые панели", configuratorMainFrame);

		// These actions receive the project and trees the frame holds at this moment, so they keep
		// referring to whatever was current when initButtons last ran.
		ActionCreateSisterInstanceComponent actionCreateSisterInstanceComponent =
			new ActionCreateSisterInstanceComponent("Создать однотипный компонент", "Создать однотипный компонент",
				ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Copy.png"),
				configuratorMainFrame,
				configuratorMainFrame.getProjectPane().getProjectTree(),
				configuratorMainFrame.getProject());
		ActionCreateVisualComponent actionCreateVisualComponent =
			new ActionCreateVisualComponent("Создать визуальный компонент",
				"Создать визуальный компонент",
				ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Visual.png"),
				configuratorMainFrame.getProjectPane().getProjectTree(),
				configuratorMainFrame.getLinkerTabbedPane());


		ActionCreateInstanceComponent actionCreateInstanceComponent =
			new ActionCreateInstanceComponent(configuratorMainFrame,
				configuratorMainFrame.getProject(),
				configuratorMainFrame.getConfiguratorPane().getConfiguratorTree(),
				false);

		ToolbarAction actionDefaultPaths = new ToolbarAction("defaultPaths", ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/FolderLocked24.png"),
			"Параметры...", configuratorMainFrame);

		// Insertion order is the on-screen order: file actions, separator, component creation,
		// separator, then panel toggle and parameters.
		add(actionNewProject);
		add(actionOpenProject);
		add(actionSaveProject);
		add(actionSaveProjectAs);
		add(actionClose);
		addSeparator();
		add(actionCreateInstanceComponent);
		add(actionCreateSisterInstanceComponent);
		add(actionCreateVisualComponent);

		addSeparator();
		add(actionShowHidePanels);
		add(actionDefaultPaths);
	}

	/**
	 * Дейстивие для кнопки панели инструментов.
	 * Передаёт слушателю имя действия в качестве команды.
	 */
	private static class ToolbarAction extends AbstractAction {
		/**
		 * Receives every click of this action; set once in the constructor.
		 */
		private ActionListener listener;

		private static final long serialVersionUID = 1527813345787894169L;

		/**
		 * @param text Отображаемый текст.
		 * @param icon Иконка значка.
		 * @param description Фраза-помощь, описывающая действие.
		 * @param listener Слушатель, получающий команду.
		 */
		public ToolbarAction(String text, Icon icon, String description, ActionListener listener) {
			// The text becomes the action's NAME, which actionPerformed later sends as the command
			// string.
			super(text, icon);
			putValue(SHORT_DESCRIPTION, description);
			this.listener = listener;
		}

		public void actionPerformed(ActionEvent e) {
			// For example, the Open button sends the command manager an event with command
			// "openProject", the original event's id and this action as source.
			String command = (String) getValue(Action.NAME);
			listener.actionPerformed(new ActionEvent(this, e.getID(), command));
		}
	}
}
