package org.zalranix.npc.configurator.data.project;

import java.awt.Color;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.service.ems.Module;

/**
 * A project owns its instances, interface colours and visual tabs, and belongs to one
 * Configurator.
 */
public interface Project {

	/**
	 * имя проекта
	 * @param localName
	 */
	public void setLocalName(String localName);
	/**
	 * имя проекта
	 * @return
	 */
	public String getLocalName();

	/**
	 * описание проекта 
	 * @param description
	 */
	public void setDescription(String description);
	/**
	 * описание проекта 
	 * @return
	 */
	public String getDescription();
	
	/**
	 * полный путь к файлу проекта 
	 * @param projectFileName
	 */
	public void setProjectFileName(String projectFileName);
	/**
	 * полный путь к файлу проекта 
	 * @return
	 */
	public String getProjectFileName();
	/**
	 * путь к директории проекта 
	 * @return
	 */
	public String getProjectDirectory();
	/**
	 * конфигуратор которому принадлежит проект
	 * @return
	 */
	public Configurator getConfigurator();
	/**
	 * путь к директории с описаниями ClassComponent
	 * @return
	 */
	public String getClassComponentDirectory();
	/**
	 * 
	 * экземпляры npc 
	 * @return
	 */
	public Collection<Instance> getInstances();
	/**
	 * добавляет экземпляр npc
	 * @param instance
	 */
	public void addInstance(Instance instance);
	/**
	 * удаляет экземпляр npc
	 * @param instance
	 */
	public void removeInstance(Instance instance);
	/**
	 *  возвращает все интерфейсы
	 * @return
	 */
	public Map<String, Color> getInterfaces();
	/**
	 * возвращает цвет интерфейса
	 * @param interfaceName
	 * @return
	 */
	public Color getInterfaceColor(String interfaceName);
	/**
	 * добавляет интерфейс
	 * @param interfaceName
	 * @param interfaceColor
	 */
	public void addInterface(String interfaceName, Color interfaceColor);
	/**
	 * удаляет интерфейс
	 * @param interfaceName
	 */
	public void removeInterface(String interfaceName);

	
	/**
	 * визуальное представление состоит из вкладок
	 * @return
	 */
	public Collection<VisualTab> getVisualTabs();
	/**
	 * добавляет вкладку
	 * @param visualTab
	 */
	public void addVisualTab(VisualTab visualTab);
	/**
	 * удаляет вкладку
	 * @param visualTab
	 */
	public void removeVisualTab(VisualTab visualTab);
	
	/**
	 * возвращает все визуализованные ProjectComponent проекта
	 * @return
	 */
	public Set<ProjectComponent> getVisualizedComponents();
	
	/**
	 * возвращает все вкладки на которых представлен ProjectComponent
	 * @param projectComponent
	 * @return
	 */
	public VisualTab[] getProjectComponentVisualTabs(ProjectComponent projectComponent);
	/**
	 * возвращает ассоциированный с ProjectComponent VisualComponent с вкладки
	 * @param projectComponent
	 * @param visualTab
	 * @return
	 */
	public VisualComponent getProjectComponentVisualComponentOnTab(ProjectComponent projectComponent, VisualTab visualTab);
	/**
	 * удаляет все InstanceComponent экземпляров которые наследованы от ClassComponent 
	 * @param classComponent
	 */
	public void removeInstanceComponentByClassComponent(ClassComponent classComponent);
	/**
	 * удаляет все связанные Module c InstanceModule экземпляров
	 * @param module
	 */
	public void removeInstanceModuleByModule(Module module);
	
	/**
	 * удаляем все VisualComponent связанные с ProjectComponent
	 * @param projectComponent
	 */
	public void removeVisualComponentByProjectComponent(ProjectComponent projectComponent);
	/**
	 * возвращает ProjectComponent по componentId
	 * @param componentId
	 * @return
	 */
	public ProjectComponent getProjectComponent(int componentId);
}
