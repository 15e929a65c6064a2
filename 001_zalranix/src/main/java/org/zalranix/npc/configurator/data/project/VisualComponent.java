/*
 * Places one project component on a schema tab at an x/y position. The component reference never
 * changes, the coordinates can be moved, and equality counts both.
 */
package org.zalranix.npc.configurator.data.project;

/**
 * Визуальное представление компонента проекта на вкладке схемы
 */
public class VisualComponent {

	private final ProjectComponent projectComponent;

	/**
	 * Both coordinates start at 0 until a setter is called.
	 */
	private int xPosition;

	private int yPosition;

	public VisualComponent(ProjectComponent projectComponent) {
		this.projectComponent = projectComponent;
	}

	public ProjectComponent getProjectComponent() {
		return projectComponent;
	}

	public int getXPosition() {
		return xPosition;
	}

	public void setXPosition(int xPosition) {
		this.xPosition = xPosition;
	}

	public int getYPosition() {
		return yPosition;
	}

	public void setYPosition(int yPosition) {
		this.yPosition = yPosition;
	}

	/**
	 * The hash comes from the project component alone. Equality also compares the coordinates, so
	 * the same component at two positions counts as two distinct visual components, which
	 * VisualTab.addVisualComponent will then both accept.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((projectComponent == null) ? 0 : projectComponent.hashCode());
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
		VisualComponent other = (VisualComponent) obj;
		if (projectComponent == null) {
			if (other.projectComponent != null)
				return false;
		} else if (!projectComponent.equals(other.projectComponent))
			return false;
		if (xPosition != other.xPosition)
			return false;
		if (yPosition != other.yPosition)
			return false;
		return true;
	}
}
