/*
 * In-memory Configurator backed by HashSets. Deleting a class component or module also asks the
 * current project, when there is one, to drop the instances built from it. Lookups by local name
 * scan linearly and return the first match or null. The getters hand out the live sets, so callers
 * that change them change this object.
 */
package org.zalranix.npc.configurator.data;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.Module;

public class ConfiguratorImpl implements Cloneable, Configurator {

	private Project project = null;
	/**
	 * HashSet drops elements equal to one already stored, and its iteration order is unspecified.
	 * If two components share a local name, getClassComponent may return either of them.
	 */
	private Collection<ClassComponent> classComponents = new HashSet<ClassComponent>();
	private Collection<Module> modules = new HashSet<Module>();

	private Collection<String> classComponentsPaths = new HashSet<String>();
	private Collection<String> modulesPaths = new HashSet<String>();
	
	private String defaultProjectPath;

	@Override
	public Collection<ClassComponent> getClassComponents() {
		return classComponents;
	}

	@Override
	public Collection<Module> getModules() {
		return modules;
	}

	@Override
	public void setProject(Project project) {
		this.project = project;
	}

	@Override
	public Project getProject() {
		return this.project;
	}

	@Override
	public Configurator clone() {
		Configurator c;
		try {
			// A field-by-field copy: the clone refers to the same sets, path collections and
			// project, so adding a component through one is visible through the other. The catch
			// returns null, but this class implements Cloneable, so that path is not expected.
			c = (Configurator) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		return c;
	}

	@Override
	public void addClassComponent(ClassComponent cc) {
		classComponents.add(cc);

	}

	@Override
	public void addModule(Module module) {
		modules.add(module);

	}

	@Override
	public void delClassComponent(ClassComponent cc) {
		classComponents.remove(cc);
		// The project may not be set yet; in that case only the set is updated and no instances
		// are touched.
		if (project != null) {
			project.removeInstanceComponentByClassComponent(cc);
		}
	}

	@Override
	public void delModule(Module module) {
		this.modules.remove(module);
		if (this.project != null) {
			this.project.removeInstanceModuleByModule(module);
		}
	}

	@Override
	public int hashCode() {
		int result = 1;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Compares only class components, modules and project; the default paths and default
		// project path do not affect equality.
		ConfiguratorImpl other = (ConfiguratorImpl) obj;
		if (classComponents == null) {
			if (other.classComponents != null)
				return false;
		} else if (!classComponents.equals(other.classComponents))
			return false;
		if (modules == null) {
			if (other.modules != null)
				return false;
		} else if (!modules.equals(other.modules))
			return false;
		if (project == null) {
			if (other.project != null)
				return false;
		} else if (!project.equals(other.project))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.configurator.data.Configurator#getClassComponent(java.lang.String)
	 */
	@Override
	public ClassComponent getClassComponent(String localName) {
		Iterator<ClassComponent> it = classComponents.iterator();
		while (it.hasNext()) {
			ClassComponent classComponent = (ClassComponent) it.next();
			// Every stored component needs a non-null local name, or this call throws
			// NullPointerException. A null argument matches nothing and yields null.
			if (classComponent.getLocalName().equals(localName)) {
				return classComponent;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.configurator.data.Configurator#getModule(java.lang.String)
	 */
	@Override
	public Module getModule(String localName) {
		Iterator<Module> it = modules.iterator();
		while (it.hasNext()) {
			Module module = (Module) it.next();
			if (module.getLocalName().equals(localName)) {
				return module;
			}
		}
		return null;
	}
	
	@Override
	public Collection<String> getDefaultClassComponentPaths(){
		return classComponentsPaths;
	}
	
	@Override
	public Collection<String> getDefaultModulesPaths(){
		return modulesPaths;
	}
	
	@Override
	public void setDefaultClassComponentPaths(Collection<String> paths){
		// A null argument leaves an empty set; for example, setDefaultClassComponentPaths(null)
		// makes the getter return an empty HashSet. A non-null collection is stored by reference,
		// not copied, so later changes the caller makes to it show through here.
		classComponentsPaths = new HashSet<String>();
		if (paths != null){
			classComponentsPaths = paths;
		}
	}
	
	@Override
	public void setDefaultModulesPaths(Collection<String> paths){
		modulesPaths = new HashSet<String>();
		if (paths != null){
			modulesPaths = paths;
		}
	}

	@Override
	public String getDefaultProjectPath() {
		return defaultProjectPath;
	}

	@Override
	public void setDefaultProjectPath(String path) {
		defaultProjectPath = path;
		
	}
	

}
