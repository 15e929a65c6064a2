/*
 * Keeps the visual components shown on one schema tab in insertion order and can return their
 * project components as a new list. Tabs sort by priority through compareTo. Equality combines the
 * name, the priority and the set of components, while the hash uses only the name.
 */
package org.zalranix.npc.configurator.data.project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Вкладка схемы проекта с визуальными компонентами.
 * Порядок вкладок задается приоритетом (индексом вкладки).
 */
public class VisualTab implements Comparable<VisualTab> {

	private final String localName;

	private int tabPriority;

	/**
	 * getVisualComponents hands out this live list, so additions made directly through it skip the
	 * duplicate check in addVisualComponent.
	 */
	private final List<VisualComponent> visualComponents = new ArrayList<VisualComponent>();

	public VisualTab(String localName, int tabPriority) {
		this.localName = localName;
		this.tabPriority = tabPriority;
	}

	public String getLocalName() {
		return localName;
	}

	public int getTabPriority() {
		return tabPriority;
	}

	public void setTabPriority(int tabPriority) {
		this.tabPriority = tabPriority;
	}

	public Collection<VisualComponent> getVisualComponents() {
		return visualComponents;
	}

	/**
	 * Компоненты проекта, представленные на вкладке
	 */
	public Collection<ProjectComponent> getProjectComponents() {
		// Builds a fresh list in tab order, so changing the returned collection leaves the tab
		// untouched.
		List<ProjectComponent> projectComponents = new ArrayList<ProjectComponent>();
		for (VisualComponent visualComponent : visualComponents) {
			projectComponents.add(visualComponent.getProjectComponent());
		}
		return projectComponents;
	}

	/**
	 * Повторное добавление того же компонента ничего не меняет
	 */
	public void addVisualComponent(VisualComponent visualComponent) {
		// The duplicate test uses VisualComponent.equals, which includes position. The same
		// project component at new coordinates is therefore added a second time.
		if (!visualComponents.contains(visualComponent)) {
			visualComponents.add(visualComponent);
		}
	}

	public void removeVisualComponentByProjectComponent(ProjectComponent projectComponent) {
		// Iterates over a copy so entries can be removed from the real list inside the loop
		// without a ConcurrentModificationException. Every entry for the component is removed,
		// whatever its position.
		for (VisualComponent visualComponent : new ArrayList<VisualComponent>(visualComponents)) {
			if (visualComponent.getProjectComponent().equals(projectComponent)) {
				visualComponents.remove(visualComponent);
			}
		}
	}

	@Override
	public int compareTo(VisualTab other) {
		// Orders by priority ascending: priorities 2 and 5 give a negative result, so the tab with
		// priority 2 sorts first. Any tab sorts after null.
		return (other == null) ? 1 : Integer.valueOf(tabPriority).compareTo(other.getTabPriority());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((localName == null) ? 0 : localName.hashCode());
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
		VisualTab other = (VisualTab) obj;
		if (localName == null) {
			if (other.localName != null)
				return false;
		} else if (!localName.equals(other.localName))
			return false;
		if (tabPriority != other.tabPriority)
			return false;
		// Same size plus containsAll ignores order, so tabs holding [a, b] and [b, a] are equal.
		if (visualComponents.size() != other.visualComponents.size()
				|| !visualComponents.containsAll(other.visualComponents))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return localName;
	}
}
