/*
 * Holds a source project component for a pending import, with the name it will get in the
 * destination and a map from destination tab name to source tab. The name is never null, because
 * both the constructor and the setter reject null. The tab map is kept by reference, so renames
 * made through setDestinationVisualTabName change the caller's map as well.
 */
package org.zalranix.npc.configurator.engine.exchange.data;

import java.util.Map;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;

public class ProjectComponentImportContainer extends ProjectElementImportContainer<ProjectComponent> {

  private String destinationName;
  
  private Map<String, VisualTab> destinationVisualTabsNames;

  
  public ProjectComponentImportContainer(ProjectComponent projectComponent, String destinationName, Map<String, VisualTab> destinationVisualTabsNames) {
    super(projectComponent);
    if (destinationName == null) {
      throw new IllegalArgumentException("DestinationName can't be null.");
    }
    this.destinationName = destinationName;
    this.destinationVisualTabsNames = destinationVisualTabsNames;
  }
  
  
  public String getDestinationName() {
    return destinationName;
  }

  
  public void setDestinationName(String newDestinationName) {
    if (newDestinationName == null) {
      throw new IllegalArgumentException("DestinationName can't be null.");
    }
    this.destinationName = newDestinationName;
  }

  
  public Map<String, VisualTab> getDestinationVisualTabsNames() {
    return destinationVisualTabsNames;
  }
  
  
  /**
   * Moves a tab to a new key. It fails and changes nothing if oldTabName is absent or newTabName
   * is already taken, which includes renaming a tab to its own name. A null or empty new name
   * removes the tab from the map and still returns true.
   */
  public boolean setDestinationVisualTabName(String oldTabName, String newTabName) {
  
    boolean complete = false;

    VisualTab oldTab = destinationVisualTabsNames.get(oldTabName);
    VisualTab previousTab = destinationVisualTabsNames.get(newTabName);
    
    if (oldTab != null && previousTab == null) {
      destinationVisualTabsNames.remove(oldTabName);
      if (newTabName != null && !newTabName.isEmpty()) {
        destinationVisualTabsNames.put(newTabName, oldTab);
      }
      complete = true;
    }

    return complete;
  }
  
  
  @Override
  public String toString() {
    return destinationName;
  }
  
}
