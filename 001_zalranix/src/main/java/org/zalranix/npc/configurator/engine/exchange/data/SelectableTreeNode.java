/*
 * Tree node that carries a selection state of SELECTED, NOT_SELECTED or DONT_CARE. States are
 * compared by identity, and the private State constructor keeps these three as the only values.
 * setState remembers the previous state, and the two predicates group the states differently:
 * DONT_CARE counts as selected but not as selectable.
 */
package org.zalranix.npc.configurator.engine.exchange.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class SelectableTreeNode extends DefaultMutableTreeNode {

  private static final long serialVersionUID = -319619796533660155L;

  
  public static class State {
    
    private State() {}    
  }
  
  
  public static final State NOT_SELECTED = new State();
  
  public static final State SELECTED = new State();
  
  public static final State DONT_CARE = new State();
    
  protected State state;
  
  protected State previousState;

  
  public SelectableTreeNode() {
    this(null);
  }
  
  
  public SelectableTreeNode(Object userObject) {
    this(userObject, SELECTED, /*allowChildren*/true);
  }

  
  public SelectableTreeNode(Object userObject, State state) {
    this(userObject, state, /*allowChildren*/true);
  }
  
  
  public SelectableTreeNode(Object userObject, State state, boolean allowsChildren) {
    super(userObject);
    // A null state becomes NOT_SELECTED, and a new node has no previous state.
    this.state = state != null ? state : NOT_SELECTED;
    previousState = null;
    super.allowsChildren = allowsChildren;
  }
  
  
  public SelectableTreeNode(Object userObject, boolean allowsChildren) {
    this(userObject, SELECTED, allowsChildren);
  }


  public State getState() {
    return state;
  }


  public State getPreviousState() {
    return previousState;
  }


  /**
   * The old state moves into previousState only when the state really changes, so setting the same
   * state twice keeps the earlier previous state.
   */
  public void setState(State state) {
    if (!this.state.equals(state)) {
      previousState = this.state;
      this.state = state;
    }
  }


  public boolean isInSelectableState() {
    if (state != SELECTED && state != NOT_SELECTED) {
      return false;
    }
    return true;
  }
  
  
  public boolean isInSelectedState() {
    if (state != SELECTED && state != DONT_CARE) {
      return false;
    }
    return true;
  }
  
}
