/*
 * Holds a source instance for a pending import, with the non-null local name it will take in the
 * destination; the constructor and the setter both reject null. The label is that destination
 * name, so a tree shows the renamed instance rather than the source name.
 */
package org.zalranix.npc.configurator.engine.exchange.data;

import org.zalranix.npc.configurator.data.project.Instance;

public class ProjectInstanceImportContainer extends ProjectElementImportContainer<Instance> {

  private String destinationName;

  
  public ProjectInstanceImportContainer(Instance sourceInstance, String destinationName) {
    super(sourceInstance);
    if (destinationName == null) {
      throw new IllegalArgumentException("DestinationName can't be null.");
    }
    this.destinationName = destinationName;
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

  
  @Override
  public String toString() {
    return destinationName;
  }
  
}
