/*
 * Pairs a required source object being imported with an optional destination object, which stays
 * null until it is set. The container's text, such as a tree label, comes from the source object.
 */
package org.zalranix.npc.configurator.engine.exchange.data;

public class ProjectElementImportContainer<T> {

  private T sourceUserObject;
  
  private T destinationUserObject;

  
  public ProjectElementImportContainer(T sourceUserObject) {
    if (sourceUserObject == null) {
      throw new IllegalArgumentException("SourceUserObject can't be null.");
    }
    this.sourceUserObject = sourceUserObject;
  }
  
  
  public T getSourceUserObject() {
    return sourceUserObject;
  }

  
  public T getDestinationUserObject() {
    return destinationUserObject;
  }


  public void setDestinationUserObject(T destinationUserObject) {
    this.destinationUserObject = destinationUserObject;
  }


  @Override
  public String toString() {
    return sourceUserObject.toString();
  }
  
}
