package org.zalranix.npc.configurator.engine.exchange.data;

import javax.swing.JTree;

/**
 * Tree node that remembers the tree and node it was copied from, so an import can trace every new
 * node back to its source. Both references are required and never null after construction.
 */
public class ImportedTreeNode extends SelectableTreeNode {       

  private static final long serialVersionUID = -3642866232463323201L;

  private JTree sourceTree;
  
  private SelectableTreeNode sourceNode;
   
  
  /**
   * Конструктор. Параметры sourceTree и sourceNode обязательны.
   * @param sourceTree исходное дерево, к которому относится нода.
   * @param sourceNode исходная нода.
   */
  public ImportedTreeNode(JTree sourceTree, SelectableTreeNode sourceNode) {
    // Delegates with a null user object and the SELECTED state.
    this(null, sourceTree, sourceNode);
  }
  
  
  /**
   * Конструктор. Параметры sourceTree и sourceNode обязательны.
   * @param userObject пользовательские данные, связанные с нодой.
   * @param sourceTree исходное дерево, к которому относится нода.
   * @param sourceNode исходная нода.
   */
  public ImportedTreeNode(Object userObject, JTree sourceTree, SelectableTreeNode sourceNode) {
    // Imported nodes start SELECTED unless a state is given explicitly.
    this(userObject, SELECTED, sourceTree, sourceNode);
  }

  
  /**
   * Конструктор. Параметры sourceTree и sourceNode обязательны.
   * @param userObject пользовательские данные, связанные с нодой.
   * @param state состояние ноды. Если null, то нода получает состояние NOT_SELECTED.
   * @param sourceTree исходное дерево, к которому относится нода.
   * @param sourceNode исходная нода.
   */
  public ImportedTreeNode(Object userObject, State state, JTree sourceTree, SelectableTreeNode sourceNode) {
    // The parent constructor runs before the checks, so a null source still throws only after the
    // node is built.
    super(userObject, state);
    if (sourceTree == null) {
      throw new IllegalArgumentException("SourceTree can't be null.");
    }
    if (sourceNode == null) {
      throw new IllegalArgumentException("SourceNode can't be null.");
    }
    this.sourceTree = sourceTree;
    this.sourceNode = sourceNode;
  }

  
  /**
   * Конструктор. Параметры sourceTree и sourceNode обязательны.
   * @param userObject пользовательские данные, связанные с нодой.
   * @param allowsChildren флаг, указывающий допускает ли нода детей.
   * @param sourceTree исходное дерево, к которому относится нода.
   * @param sourceNode исходная нода.
   */
  public ImportedTreeNode(Object userObject, boolean allowsChildren, JTree sourceTree, SelectableTreeNode sourceNode) {
    // This parent constructor sets SELECTED itself, so the assignment below only repeats the same
    // state.
    super(userObject, allowsChildren);
    if (sourceTree == null) {
      throw new IllegalArgumentException("SourceTree can't be null.");
    }
    if (sourceNode == null) {
      throw new IllegalArgumentException("SourceNode can't be null.");
    }
    this.sourceTree = sourceTree;
    this.sourceNode = sourceNode;
    this.state = SELECTED;
  }

  
  public SelectableTreeNode getSourceNode() {
    return sourceNode;
  }

  
  public JTree getSourceTree() {
    return sourceTree;
  }
  
}
