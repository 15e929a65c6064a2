package org.zalranix.npc.configurator.gui.propertiespanels;

import java.awt.CardLayout;
import java.util.Collection;

import javax.swing.JPanel;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.propertiespanels.classcomponent.NPCClassComponentPropPanel;
import org.zalranix.npc.configurator.gui.propertiespanels.instance.NPCInstancePropPanel;
import org.zalranix.npc.configurator.gui.propertiespanels.instancemodule.NPCInstanceModulePropPanel;
import org.zalranix.npc.configurator.gui.propertiespanels.module.NPCModulePropPanel;

/**
 * Окно свойств: показывает свойства элемента, выбранного в дереве классов, модулей или проекта
 * (класс компонента, модуль, контроллер, модуль контроллера). При выборе нескольких элементов
 * или элемента другого вида окно пусто.
 */
public class NPCPropertiesPane extends JPanel implements ConfiguratorEventListener {
	private static final long serialVersionUID = 8413009617719384318L;

	private static final String CARD_EMPTY = "empty";
	private static final String CARD_CLASS_COMPONENT = "classComponent";
	private static final String CARD_MODULE = "module";
	private static final String CARD_INSTANCE = "instance";
	private static final String CARD_INSTANCE_MODULE = "instanceModule";

	private final CardLayout cardLayout = new CardLayout();

	private final NPCClassComponentPropPanel classComponentPanel = new NPCClassComponentPropPanel();

	private final NPCModulePropPanel modulePanel = new NPCModulePropPanel();

	private final NPCInstanceModulePropPanel instanceModulePanel = new NPCInstanceModulePropPanel();

	/** Панель контроллера, только при открытом проекте */
	private final NPCInstancePropPanel instancePanel;

	public NPCPropertiesPane(Project project) {
		setLayout(cardLayout);
		add(new JPanel(), CARD_EMPTY);
		add(classComponentPanel, CARD_CLASS_COMPONENT);
		add(modulePanel, CARD_MODULE);
		add(instanceModulePanel, CARD_INSTANCE_MODULE);
		if (project != null) {
			instancePanel = new NPCInstancePropPanel(project);
			add(instancePanel, CARD_INSTANCE);
		} else {
			instancePanel = null;
		}
		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.PROJECT_ELEMENT_SELECTION_CHANGED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.CONFIGURATOR_ELEMENT_SELECTION_CHANGED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.EMSERVICE_ELEMENT_SELECTION_CHANGED, this);
	}

	@Override
	public void eventPerformed(ConfiguratorEvent event) {
		Object element = null;
		if (event.getData() instanceof Collection<?>) {
			Collection<?> selected = (Collection<?>) event.getData();
			if (selected.size() == 1) {
				element = selected.iterator().next();
			}
		}
		String card = CARD_EMPTY;
		if (element instanceof ClassComponent) {
			classComponentPanel.setClassComponent((ClassComponent) element);
			card = CARD_CLASS_COMPONENT;
		} else if (element instanceof Module) {
			modulePanel.setModule((Module) element);
			card = CARD_MODULE;
		} else if (element instanceof InstanceModule) {
			instanceModulePanel.setInstanceModule((InstanceModule) element);
			card = CARD_INSTANCE_MODULE;
		} else if (element instanceof Instance && instancePanel != null) {
			instancePanel.setInstance((Instance) element);
			card = CARD_INSTANCE;
		}
		cardLayout.show(this, card);
	}
}
