/*
 * Copies nodes dragged from one project tree into another as pending-import nodes, renaming
 * instances, components and their tabs so they do not clash. importTreeNodes walks each dragged
 * subtree and gets a destination node for every source node from createDestinationNode. It inserts
 * that node under the destination copy of the source parent, then tells the DefaultTreeModel which
 * indices changed. Pending imports exist only in the destination tree, so each name search reads
 * the destination Project and also the import containers already in that tree, including ones
 * placed earlier in the same drop. One shared importer is created lazily on the first call.
 */
package org.zalranix.npc.configurator.engine.exchange.data;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.exchange.dnd.TreePathContainer;

public class ProjectTreeNodesImporter {

  private static ProjectTreeNodesImporter instance;
  
  
  public static ProjectTreeNodesImporter getInstance() {
    if (instance == null) {
      instance = new ProjectTreeNodesImporter();
    }
    return instance;
  }
  
  
  private ProjectTreeNodesImporter() {}
  
  
  /**
   * Returns false and leaves the tree untouched when the drop target is not a SelectableTreeNode
   * or when either tree's root does not hold a Project; otherwise it returns true. The destination
   * model must be a DefaultTreeModel, because it is cast to one to send change events. A negative
   * dropChildIndex means the nodes go after the target's current children.
   */
  public boolean importTreeNodes(TreeModel destinationModel, TreePath dropPath, int dropChildIndex, TreePathContainer sourceTreePathContainer) {
    
    if (!(dropPath.getLastPathComponent() instanceof SelectableTreeNode)) {
      return false;
    }

    Project destinationProject = getTreeProject(destinationModel);
    if (destinationProject == null) {
      return false;
    }

    JTree sourceTree = sourceTreePathContainer.getTree();
    Project sourceProject = getTreeProject(sourceTree.getModel());
    if (sourceProject == null) {
      return false;
    }
    
    SelectableTreeNode dstParentInsertionNode = (SelectableTreeNode) dropPath.getLastPathComponent();
    int parentNodeInsertIndex = dropChildIndex;
    if (parentNodeInsertIndex < 0) {
      parentNodeInsertIndex = dstParentInsertionNode.getChildCount();
    }

    // Maps each source node to its destination node, so a child dragged with its parent lands
    // under the parent's copy and not under the drop target.
    Map<SelectableTreeNode, SelectableTreeNode> srcToDstNode = new HashMap<SelectableTreeNode, SelectableTreeNode>();

    // For each destination parent, the child indices inserted during this drop; they are reported
    // to the model in one event per parent at the end.
    Map<TreeNode, int[]> insertedNodes = new HashMap<TreeNode, int[]>();

    for (TreePath treePath : sourceTreePathContainer.getTreePaths()) {
      if (!(treePath.getLastPathComponent() instanceof SelectableTreeNode)) {
        continue;
      }
      SelectableTreeNode sourceNode = (SelectableTreeNode) treePath.getLastPathComponent();
      
      // Depth-first walk in which a node is handled before its children are pushed, so a child
      // always finds its parent's copy in srcToDstNode. Children are pushed in enumeration order,
      // so they are popped last child first.
      Stack<SelectableTreeNode> sourceNodesStack = new Stack<SelectableTreeNode>();
      sourceNodesStack.push(sourceNode);
      
      while (!sourceNodesStack.isEmpty()) {
        
        sourceNode = sourceNodesStack.pop();
        
        SelectableTreeNode dstInsertionNode = null;
        TreeNode sourceParentNode = sourceNode.getParent();
        if (sourceParentNode != null) {
          dstInsertionNode = srcToDstNode.get(sourceParentNode);
        }
        // A source parent with no copy in this drop, as at the top of a dragged path whose parent
        // was not dragged, sends the node to the drop target.
        if (dstInsertionNode == null) {
          dstInsertionNode = dstParentInsertionNode;
        }

        SelectableTreeNode destinationNode = 
                createDestinationNode(dstInsertionNode, sourceNode, sourceTree, sourceProject, destinationProject);
        srcToDstNode.put(sourceNode, destinationNode);
        
        // createDestinationNode may return a child that dstInsertionNode already has. That child
        // is reused rather than inserted again, and its source children are still walked, so new
        // nodes merge under it.
        if (dstInsertionNode.getIndex(destinationNode) == -1) {
          int childCount = dstInsertionNode.getChildCount();
          int nodeInsertIndex = childCount;
          
          // Under a parent that is not in selected state, nodes going straight to the drop target
          // follow the drop index, and that index advances by one per insert so successive
          // top-level nodes keep their order. An index past the end is clamped. For example, with
          // 5 children and index 2, the first node goes to 2 and the next to 3. With index 9, the
          // first goes to 5 and the next aims at 6. Under any other parent the node goes at the
          // end.
          if (!dstInsertionNode.isInSelectedState()) {
            if (dstInsertionNode == dstParentInsertionNode) {
              if (parentNodeInsertIndex > childCount) {
                nodeInsertIndex = childCount;
                parentNodeInsertIndex = nodeInsertIndex + 1;
              } else {
                nodeInsertIndex = parentNodeInsertIndex;
                parentNodeInsertIndex++;
              }
            }
            dstInsertionNode.insert(destinationNode, nodeInsertIndex);
          } else {
            // Under a selected or don't-care parent the node is simply appended, and the drop
            // index is ignored.
            dstInsertionNode.add(destinationNode);
            nodeInsertIndex = childCount;
          }
          
          // Adds this index to the parent's list. ArrayUtils.add returns a new array, which is why
          // the map entry is replaced each time.
          int[] insertedIndicies = insertedNodes.get(dstInsertionNode);
          if (insertedIndicies == null) {
            insertedIndicies = new int[] {nodeInsertIndex};
          } else {
            insertedIndicies = ArrayUtils.add(insertedIndicies, nodeInsertIndex);
          }
          insertedNodes.put(dstInsertionNode, insertedIndicies);
        }
        
        if (!sourceNode.isLeaf()) {
          Enumeration<?> children = sourceNode.children();
          while (children.hasMoreElements()) {
            Object child = children.nextElement();
            if (child instanceof SelectableTreeNode) {
              sourceNodesStack.push((SelectableTreeNode) child);
            }
          }
        }
      }
    }

    // Sends one nodesWereInserted event per parent, with its indices sorted into the ascending
    // order that DefaultTreeModel expects.
    for (Iterator<Map.Entry<TreeNode, int[]>> iterator = insertedNodes.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry<TreeNode, int[]> entry = iterator.next();
      TreeNode node = entry.getKey();
      int[] insertedIndicies = entry.getValue();
      Arrays.sort(insertedIndicies);
      if (insertedIndicies != null) {
        ((DefaultTreeModel) destinationModel).nodesWereInserted(node, insertedIndicies);
      }
    }

    return true;
  }

  
  public Project getTreeProject(TreeModel model) {
    Object rootNode = model.getRoot();
    return getTreeProject(rootNode);
  }

  
  /**
   * Returns null unless the root is a DefaultMutableTreeNode whose user object is a Project;
   * importTreeNodes treats null as a tree it cannot import to or from, and stops.
   */
  public Project getTreeProject(Object rootNode) {
    if (!(rootNode instanceof DefaultMutableTreeNode)) {
      return null;
    }
    Object rootObject = ((DefaultMutableTreeNode) rootNode).getUserObject();
    if (!(rootObject instanceof Project)) {
      return null;
    }
    return (Project) rootObject;
  }
  
  
  /**
   * Builds the destination node for one source node, with names checked against the parent it will
   * go under. Instances and components always get a new wrapper with a unique name. A null user
   * object gives a plain selected placeholder node. Any other object reuses a child of the new
   * parent whose user object is equal, so grouping nodes shared by several dragged paths collapse
   * into one.
   */
  private SelectableTreeNode createDestinationNode(SelectableTreeNode newParentNode, SelectableTreeNode sourceNode, JTree sourceTree, Project sourceProject, Project destinationProject) {
    
    Object sourceUserObject = sourceNode.getUserObject();
    if (sourceUserObject == null) {
      return new SelectableTreeNode("<Неизвестный объект>", SelectableTreeNode.SELECTED);
    }
    
    if (sourceUserObject instanceof Instance) {
      Instance projectInstance = (Instance) sourceUserObject;
      String newName = computeUniqueNameForInstance(projectInstance, destinationProject, newParentNode);
      ProjectInstanceImportContainer instanceImportContainer = new ProjectInstanceImportContainer(projectInstance, newName);
      return new ImportedTreeNode(instanceImportContainer, SelectableTreeNode.SELECTED, sourceTree, sourceNode);
      
    } else if (sourceUserObject instanceof ProjectComponent) {
      ProjectComponent projectComponent = (ProjectComponent) sourceUserObject;
      String newName = computeUniqueNameForComponent(projectComponent, newParentNode);
      Map<String, VisualTab> visualTabsNames = computeVisualTabForComponent(projectComponent, sourceProject, destinationProject, newParentNode);
      ProjectComponentImportContainer componentImportContainer = 
                                            new ProjectComponentImportContainer(projectComponent, newName, visualTabsNames);
      return new ImportedTreeNode(componentImportContainer, SelectableTreeNode.SELECTED, sourceTree, sourceNode);                                                                        
    }
   
    // Узел с тем же пользовательским объектом уже есть у нового родителя - используем его.
    Enumeration<?> children = newParentNode.children();
    while (children.hasMoreElements()) {
      Object child = children.nextElement();
      if (!(child instanceof SelectableTreeNode)) {
        continue;
      }
      Object childUserObject = ((SelectableTreeNode) child).getUserObject();
      if (sourceUserObject.equals(childUserObject)) {
        return (SelectableTreeNode) child;
      }
    }
    
    // No equal child exists, so the object is wrapped without being renamed.
    ProjectElementImportContainer<?> projectElement = new ProjectElementImportContainer<Object>(sourceUserObject);
    return new ImportedTreeNode(projectElement, SelectableTreeNode.SELECTED, sourceTree, sourceNode);
  }
  
  
  /**
   * Tries the local name first, then appends _import_ with 1, 2 and so on until the name matches
   * none of the taken names. For example, with pump and pump_import_1 taken, pump becomes
   * pump_import_2.
   */
  private String computeUniqueNameForInstance(Instance sourceProjectInstance, Project destinationProject, SelectableTreeNode newParentNode) {
    
    Set<String> existingInstanceNames = getExistingInstancesNames(destinationProject, newParentNode);
    
    String originalName = sourceProjectInstance.getLocalName();
    String newName = originalName;
    int number = 1;
    while (existingInstanceNames.contains(newName)) {
      newName = originalName.concat("_import_").concat(String.valueOf(number));
      number++;
    }
    
    return newName;
  }
  
  
  /**
   * Collects instance names already in the project together with the names given to pending
   * imports in the tree holding newParentNode. This keeps two instances in one drop from receiving
   * the same name.
   */
  public Set<String> getExistingInstancesNames(Project destinationProject, SelectableTreeNode newParentNode) {
    
    Set<String> existingInstanceNames = new HashSet<String>();
    
    Collection<Instance> instances = destinationProject.getInstances();
    for (Instance instance : instances) {
      existingInstanceNames.add(instance.getLocalName());
    }
    
    // Climbs to the topmost SelectableTreeNode ancestor, so the walk covers every pending import
    // in the tree and not only those under the drop target.
    SelectableTreeNode searchRoot = newParentNode;
    while (searchRoot.getParent() instanceof SelectableTreeNode) {
      searchRoot = (SelectableTreeNode) searchRoot.getParent();
    }
    Stack<SelectableTreeNode> nodesStack = new Stack<SelectableTreeNode>();
    nodesStack.push(searchRoot);

    while (!nodesStack.isEmpty()) {
      
      SelectableTreeNode node = nodesStack.pop();
      
      Object userObject = node.getUserObject();
      // Nodes inserted earlier in this drop are already in the tree, so their names count as taken
      // too.
      if (userObject instanceof ProjectInstanceImportContainer) {
        String newInstanceName = ((ProjectInstanceImportContainer) userObject).getDestinationName();
        if (newInstanceName == null) {
          throw new IllegalArgumentException("Destination name of new instance can't be null.");
        }
        existingInstanceNames.add(newInstanceName);
      }
      
      if (!node.isLeaf()) {
        Enumeration<?> children = node.children();
        while (children.hasMoreElements()) {
          Object child = children.nextElement();
          if (child instanceof SelectableTreeNode) {
            nodesStack.push((SelectableTreeNode) child);
          }
        }
      }
    }

    return existingInstanceNames;
  }

  
  /**
   * Renames each tab of the component to avoid clashes with the destination's tabs, with tabs of
   * pending imports and with earlier tabs in the same batch; a source tab already named for a
   * pending import keeps that name. The result is ordered by the new name. Returns an empty map
   * if the component has no tabs.
   */
  private Map<String, VisualTab> computeVisualTabForComponent(ProjectComponent sourceProjectComponent, Project sourceProject, Project destinationProject, SelectableTreeNode newParentNode) {
    
    // The TreeMap sorts the chosen names, and the LinkedHashMap copy returned at the end keeps
    // that order.
    Map<String, VisualTab> newVisualTabsNames = new TreeMap<String, VisualTab>();
    
    VisualTab[] visualTabs = sourceProject.getProjectComponentVisualTabs(sourceProjectComponent);
    if (visualTabs == null || visualTabs.length == 0) {
      return newVisualTabsNames;
    }
    
    Set<String> existingVisualTabsNames = getExistingVisualTabsNames(destinationProject);
    Map<VisualTab, String> importedVisualTabsNames = getImportedVisualTabsNames(newParentNode);
    // Names already given to pending tabs count as taken, so a new tab cannot reuse one of them.
    existingVisualTabsNames.addAll(importedVisualTabsNames.values());
    
    for (VisualTab visualTab : visualTabs) {
      
      // A tab already named for a pending component keeps that name, so its components stay
      // together on one tab.
      String newName = importedVisualTabsNames.get(visualTab);
      if (newName != null) {
        newVisualTabsNames.put(newName, visualTab);
        continue;
      }
      String originalName = visualTab.getLocalName();
      newName = originalName;
      int number = 1;
      // Uses the same suffix scheme as for instances. Each name chosen here is added to the taken
      // set, so two tabs of this component cannot end up with the same name.
      while (existingVisualTabsNames.contains(newName)) {
        newName = originalName.concat("_import_").concat(String.valueOf(number));
        number++;
      }
 
      existingVisualTabsNames.add(newName);
      newVisualTabsNames.put(newName, visualTab);
    }
    
    return new LinkedHashMap<String, VisualTab>(newVisualTabsNames);
  }
  
  
  /**
   * Tab names given to pending component imports in the tree holding newParentNode, by source tab.
   */
  private Map<VisualTab, String> getImportedVisualTabsNames(SelectableTreeNode newParentNode) {
    Map<VisualTab, String> importedVisualTabsNames = new HashMap<VisualTab, String>();
    // Walks the whole tree in preorder from its root. If two pending components gave the same
    // source tab different names, the one met later in the walk wins.
    Enumeration<?> nodes = ((DefaultMutableTreeNode) newParentNode.getRoot()).preorderEnumeration();
    while (nodes.hasMoreElements()) {
      Object userObject = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
      if (userObject instanceof ProjectComponentImportContainer) {
        for (Map.Entry<String, VisualTab> entry : ((ProjectComponentImportContainer) userObject).getDestinationVisualTabsNames().entrySet()) {
          importedVisualTabsNames.put(entry.getValue(), entry.getKey());
        }
      }
    }
    return importedVisualTabsNames;
  }
  
  
  /**
   * Local names of every tab already in the destination project. The returned set is new, so
   * callers may add to it.
   */
  public Set<String> getExistingVisualTabsNames(Project destinationProject) {
    Set<String> existingVisualTabsNames = new HashSet<String>();

    Collection<VisualTab> visualTabs = destinationProject.getVisualTabs();
    for (VisualTab existingVisualTab : visualTabs) {
      existingVisualTabsNames.add(existingVisualTab.getLocalName());
    }
    
    return existingVisualTabsNames;
  }

  
  /**
   * Uses the _import_ suffix scheme against the names taken in the destination instance and under
   * the new parent.
   */
  private String computeUniqueNameForComponent(ProjectComponent sourceProjectComponent, SelectableTreeNode newParentNode) {

    Set<String> existingComponentsNames = getExistingProjectComponentsNames(newParentNode);

    String originalName = sourceProjectComponent.getLocalName();
    String newName = originalName;
    int number = 1;
    while (existingComponentsNames.contains(newName)) {
      newName = originalName.concat("_import_").concat(String.valueOf(number));
      number++;
    }
    
    return newName;
  }


  /**
   * Collects component names taken in the nearest Instance found on the new parent or its
   * ancestors, plus the destination names of pending components in the new parent's subtree. Only
   * a plain Instance user object counts, so an instance wrapped in an import container is skipped
   * and the search moves further up. If no Instance is found, only the pending names are returned.
   */
  public Set<String> getExistingProjectComponentsNames(SelectableTreeNode newParentNode) {

    // Ищем ближайший экземпляр среди самого узла и его предков.
    Instance destinationInstance = null;
    Stack<SelectableTreeNode> nodesStack = new Stack<SelectableTreeNode>();
    nodesStack.push(newParentNode);
    
    // The stack never holds more than one node here; it walks the parent chain and stops at the
    // first Instance.
    while (!nodesStack.isEmpty() && destinationInstance == null) {
      
      SelectableTreeNode node = nodesStack.pop();

      Object userObject = node.getUserObject();
      if (userObject instanceof Instance) {
        destinationInstance = (Instance) userObject;
      }

      TreeNode parentNode = node.getParent();
      if (parentNode instanceof SelectableTreeNode) {
        nodesStack.push((SelectableTreeNode) parentNode);
      }
    }
    // The emptied stack is reused for the downward walk.
    nodesStack.clear();
    
    Set<String> existingComponentsNames = new HashSet<String>();

    if (destinationInstance != null) {
      Collection<ProjectComponent> projectComponents = destinationInstance.getProjectComponents();
      for (ProjectComponent projectComponent : projectComponents) {
        existingComponentsNames.add(projectComponent.getLocalName());
      }
    }
    
    nodesStack.push(newParentNode);
    
    while (!nodesStack.isEmpty()) {
      
      SelectableTreeNode node = nodesStack.pop();

      Object userObject = node.getUserObject();
      if (userObject instanceof ProjectComponentImportContainer) {
        String newComponentName = ((ProjectComponentImportContainer) userObject).getDestinationName();
        if (newComponentName == null) {
          throw new IllegalArgumentException("Destination name of new project component can't be null.");
        }
        existingComponentsNames.add(newComponentName);
      }

      if (!node.isLeaf()) {
        Enumeration<?> children = node.children();
        while (children.hasMoreElements()) {
          Object child = children.nextElement();
          if (child instanceof SelectableTreeNode) {
            nodesStack.push((SelectableTreeNode) child);
          }
        }
      }
    }
    
    return existingComponentsNames;
  }

  
}
