/*
 * Central configurator model: the current project, the registered class components and modules,
 * and default search paths for components, modules and projects. Components and modules can be
 * looked up by local name.
 */
package org.zalranix.npc.configurator.data;

import java.util.Collection;

import org.zalranix.npc.configurator.Settings;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.Module;

public interface Configurator {

	/**
	 * Both paths append a subfolder ending in "/" to Settings.PATH_CONFIGURATOR.
	 */
	public static final String RESOURCE_PATH = Settings.PATH_CONFIGURATOR + "Resources/";
	public static final String CLASS_COMPONENT_PATH = Settings.PATH_CONFIGURATOR + "ClassComponents/";

	public void setProject(Project project);

	public Project getProject();

	public Collection<ClassComponent> getClassComponents();

	public void addClassComponent(ClassComponent cc);

	public void delClassComponent(ClassComponent cc);
	
	public Collection<Module> getModules();

	public void addModule(Module module);
	
	public void delModule(Module module);
	
	/**
	 * In ConfiguratorImpl this is Object.clone, so the copy shares the original's collections and
	 * project rather than owning new ones.
	 */
	@Deprecated
	public Configurator clone();
	
	public ClassComponent getClassComponent(String localName);
	
	public Module getModule(String localName);
	
	public void setDefaultClassComponentPaths(Collection<String> paths);
	
	public Collection<String> getDefaultClassComponentPaths();
	
	public void setDefaultModulesPaths(Collection<String> paths);
	
	public Collection<String> getDefaultModulesPaths();
	
	public void setDefaultProjectPath(String path);
	
	public String getDefaultProjectPath();
}
