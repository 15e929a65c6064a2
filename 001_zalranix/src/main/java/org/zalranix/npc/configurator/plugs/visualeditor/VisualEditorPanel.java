/*
 * Edits where the visual components linked to one container are placed, on a JGraph canvas beside
 * a side table. Placed components, those with stored bounds, become graph cells; the rest are
 * listed in the table, from which they are dragged onto the graph by the transfer handlers.
 * Deleting moves component cells back to the table, and saving writes the graph positions into the
 * components and clears them from table components. The panel also manages guide rails, grid step,
 * F11 full screen and a modified flag driven by graph model events. The constructor order matters:
 * data, graph, GUI and initial cells come before listeners, so the initial insertion does not mark
 * the panel modified.
 */
package org.zalranix.npc.configurator.plugs.visualeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ArrayUtils;
import org.jgraph.JGraph;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.graph.CellViewFactory;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphLayoutCache;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.plugs.visualeditor.dnd.ProjectComponentTransferHandler;
import org.zalranix.npc.configurator.plugs.visualeditor.dnd.VisualEditorGraphTransferHahdler;
import org.zalranix.npc.configurator.plugs.visualeditor.jgraph.CellsPack;
import org.zalranix.npc.configurator.plugs.visualeditor.jgraph.GraphRail;
import org.zalranix.npc.configurator.plugs.visualeditor.jgraph.VisualEditorCellViewFactory;

public class VisualEditorPanel extends JPanel implements ActionListener, ChangeListener, GraphModelListener, ComponentListener {

  private static final long serialVersionUID = -2328938078909688579L;

  private static final String ACTION_COMMAND_FULLSCREEN = "ACTION_COMMAND_FULLSCREEN";
  private static final String ACTION_COMMAND_DELETE = "ACTION_COMMAND_DELETE";
  private static final String ACTION_COMMAND_SAVE = "ACTION_COMMAND_SAVE";
  /**
   * Public because the owner dialog, not this panel, listens for and handles this command.
   */
  public static final String ACTION_COMMAND_SAVE_ALL_AND_CLOSE = "ACTION_COMMAND_SAVE_ALL_AND_CLOSE";
  private static final String ACTION_COMMAND_VERTICAL_RAIL = "ACTION_COMMAND_VERTICAL_RAIL";
  private static final String ACTION_COMMAND_HORIZONTAL_RAIL = "ACTION_COMMAND_HORIZONTAL_RAIL";

  public static final Integer DEFAULT_GRID_STEP = 10;

  private ProjectComponent visualContainer;

  /**
   * Looked up with the full-name keys of visualComponentsBounds, so it must be keyed by component
   * full name.
   */
  private Map<String, ProjectComponent> visualComponents;
  /**
   * Insertion-ordered map from full name to stored bounds; a null value means the component is
   * unplaced and belongs in the table.
   */
  private Map<String, Rectangle> visualComponentsBounds;

  private JGraph graph;
  private JTable componentsTable;
  private JScrollPane componentsTableScrollPane;
  private JPanel sidePanel;
  private JSplitPane sideSplitPane;
  private JLabel gridStepLabel;
  private JSpinner gridStepSpinner;
  private JPanel gridSizePanel;
  private JButton verticalRailButton;
  private JButton horizontalRailButton;
  private JButton saveButton;
  private JButton saveAllAndCloseButton;
  private JScrollPane graphScrollPane;

  private boolean fullScreen;
  private int previousDividerLocation;

  private VisualEditor owner;
  /**
   * Rail cells currently in this graph; kept in step with deletion so resizing and restacking only
   * touch live rails.
   */
  private List<DefaultGraphCell> rails;
  /**
   * Outline of the container's extent; stays null until the container has bounds or the owner
   * supplies them.
   */
  private DefaultGraphCell boundsCell;
  /**
   * Set by graphChanged when a component cell is inserted, changed or removed, and cleared only by
   * actionSave.
   */
  private boolean modified;

  public VisualEditorPanel(VisualEditor owner, ProjectComponent visualContainer) {
    this.owner = owner;
    this.visualContainer = visualContainer;
    initData();
    initGraph();
    initGUI();
    arrangeComponents();
    initListeners();
  }

  private void initData() {
    visualComponents = Engine.detectLinkedVisualComponents(visualContainer);
    visualComponentsBounds = new LinkedHashMap<String, Rectangle>();
    for (ProjectComponent visualComponent : visualComponents.values()) {
      visualComponentsBounds.put(visualComponent.getFullName(), Engine.getComponentBounds(visualComponent));
    }
    rails = new ArrayList<DefaultGraphCell>();
    modified = false;
  }

  private void initGraph() {
    // Construct Model and Graph
    DefaultGraphModel model = new DefaultGraphModel();
    CellViewFactory factory = new VisualEditorCellViewFactory();
    GraphLayoutCache cache = new GraphLayoutCache(model, factory, true);
    graph = new JGraph(model, cache);
    graph.setDoubleBuffered(true);
    graph.setDisconnectable(false);
    graph.setConnectable(false);
    graph.setPortsVisible(false);
    graph.setPortsScaled(true);
    graph.setEdgeLabelsMovable(false);
    graph.setMoveIntoGroups(false);
    graph.setMoveOutOfGroups(false);
    graph.setBendable(false);
    graph.setXorEnabled(true);
    graph.setAntiAliased(true);
    graph.setMoveBeyondGraphBounds(true);

    graph.setGridSize(DEFAULT_GRID_STEP);
    graph.setGridColor(Color.BLACK);
    graph.setGridVisible(true);
    graph.setGridEnabled(true);

    // Blocks in-place label editing; cells can still be moved and resized, snapped to the grid
    // enabled above.
    graph.setEditable(false);

    graph.setTransferHandler(new VisualEditorGraphTransferHahdler());
  }

  private void initGUI() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // set layout
    setLayout(new BorderLayout());

    fullScreen = false;

    // create side panel
    componentsTable = new JTable(new ComponentsTableModel());
    componentsTable.setFillsViewportHeight(true);
    componentsTable.setDragEnabled(true);
    componentsTable.setTransferHandler(new ProjectComponentTransferHandler());
    componentsTableScrollPane = new JScrollPane(componentsTable);

    componentsTableScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());


    gridStepLabel = new JLabel("Шаг сетки");
    gridStepSpinner = new JSpinner();
    gridStepSpinner.setValue(DEFAULT_GRID_STEP);
    gridStepSpinner.addChangeListener(this);

    gridSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    gridSizePanel.add(gridStepLabel);
    gridSizePanel.add(gridStepSpinner);

    verticalRailButton = new JButton("V");
    verticalRailButton.setToolTipText("Вертикальная направляющая");
    verticalRailButton.setActionCommand(ACTION_COMMAND_VERTICAL_RAIL);
    verticalRailButton.addActionListener(this);
    horizontalRailButton = new JButton("H");
    horizontalRailButton.setToolTipText("Горизонтальная направляющая");
    horizontalRailButton.setActionCommand(ACTION_COMMAND_HORIZONTAL_RAIL);
    horizontalRailButton.addActionListener(this);

    JPanel railsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    railsPanel.add(verticalRailButton);
    railsPanel.add(horizontalRailButton);

    saveButton = new JButton("Сохранить вкладку");
    saveButton.setActionCommand(ACTION_COMMAND_SAVE);
    saveButton.addActionListener(this);

    saveAllAndCloseButton = new JButton("Сохранить все и закрыть");
    saveAllAndCloseButton.setActionCommand(ACTION_COMMAND_SAVE_ALL_AND_CLOSE);
    // Only this button reports to the owner; its command is not handled by this panel's
    // actionPerformed.
    saveAllAndCloseButton.addActionListener(owner);

    sidePanel = new JPanel(new GridBagLayout());
    // Keeps the side panel at least an eighth of the screen wide, e.g. 240 pixels on a 1920-wide
    // screen.
    sidePanel.setMinimumSize(new Dimension(screenSize.width / 8, 50));
    int sidePanelX = 0;
    int sidePanelY = 0;
    // Only the table row has vertical weight 1.0, so it takes all extra height and the control
    // rows below keep their preferred height.
    sidePanel.add(componentsTableScrollPane, new GridBagConstraints(sidePanelX, sidePanelY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    sidePanel.add(railsPanel, new GridBagConstraints(sidePanelX, ++sidePanelY, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    sidePanel.add(gridSizePanel, new GridBagConstraints(sidePanelX, ++sidePanelY, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    sidePanel.add(saveButton, new GridBagConstraints(sidePanelX, ++sidePanelY, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    sidePanel.add(saveAllAndCloseButton, new GridBagConstraints(sidePanelX, ++sidePanelY, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

    graphScrollPane = new JScrollPane(graph);

    sideSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    sideSplitPane.setLeftComponent(graphScrollPane);
    sideSplitPane.setRightComponent(sidePanel);
    sideSplitPane.setOneTouchExpandable(true);
    add(sideSplitPane, BorderLayout.CENTER);
    // Integer division runs first: 1920 / 5 * 4 = 1536, giving the canvas four fifths of the
    // screen width.
    sideSplitPane.setDividerLocation(screenSize.width / 5 * 4);
  }

  @Deprecated
  private void addBackgroundImage() {
    // Only containers of this one class name get a background, read as a file path from the
    // toString of their ImageFile property.
    if ("org.zalranix.npc.faces.indeximage.NPCIndexImage".equals(visualContainer.getClassName())) {
      Property property = (Property) visualContainer.getProperties().get("ImageFile");
      if (property != null) {
        String imageFilePath = property.getValue().toString();
        Image image = Toolkit.getDefaultToolkit().createImage(imageFilePath);
        graph.setBackgroundImage(new ImageIcon(image));
      }
    }
  }

  private void arrangeComponents() {
    addBackgroundImage();
    List<ProjectComponent> visualComponentsList = new ArrayList<ProjectComponent>();
    // Sorts components by stored bounds: placed ones are gathered and inserted into the graph in
    // one call, unplaced ones become table rows.
    for (String visualComponentName : visualComponentsBounds.keySet()) {
      Rectangle componentBounds = visualComponentsBounds.get(visualComponentName);
      if (componentBounds != null) {
        visualComponentsList.add(visualComponents.get(visualComponentName));
      } else {
        addComponentToTable(visualComponents.get(visualComponentName));
      }
    }
    addComponentsToGraph(visualComponentsList);
    Rectangle bounds = Engine.getComponentBounds(visualContainer);
    // Without stored container bounds no outline is drawn here; setContainerBounds creates it
    // later if the owner reports a size.
    if (bounds != null) {
      boundsCell = Engine.addContainerBounds(graph, new Rectangle(0, 0, (int) bounds.getWidth(), (int) bounds.getHeight()));
    }
  }

  private void addComponentToTable(ProjectComponent projectComponent) {
    ((ComponentsTableModel) componentsTable.getModel()).addRow(projectComponent);
  }

  private void addComponentsToGraph(List<ProjectComponent> visualComponentsList) {
    CellsPack cellsPack = Engine.createCells(visualComponentsList);
    graph.getGraphLayoutCache().insert(cellsPack.getCells().toArray(), cellsPack.getCellAttributeMap(), null, null);
  }


  private void initListeners() {
    // настраиваем полноэкранный режим
    KeyStroke strokeF11 = KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0);
    // F11 is bound on both the graph and the table, but Delete only on the graph, so deleting
    // needs the canvas to have focus.
    graph.registerKeyboardAction(this, ACTION_COMMAND_FULLSCREEN, strokeF11, JComponent.WHEN_FOCUSED);
    componentsTable.registerKeyboardAction(this, ACTION_COMMAND_FULLSCREEN, strokeF11, JComponent.WHEN_FOCUSED);

    // настраиваем удаление
    KeyStroke strokeDelete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    graph.registerKeyboardAction(this, ACTION_COMMAND_DELETE, strokeDelete, JComponent.WHEN_FOCUSED);

    // Registered after arrangeComponents so the initial cell insertion does not fire graphChanged
    // and set modified.
    graph.getModel().addGraphModelListener(this);

    // Rails are resized whenever the scroll pane changes size, such as on divider moves or window
    // resizing.
    graphScrollPane.addComponentListener(this);
  }


  private void actionDelete() {
    Object[] selectionCells = graph.getSelectionCells();
    for (Object cellObject : selectionCells) {
      // Every selected cell must be a DefaultGraphCell, or this cast throws.
      DefaultGraphCell cell = (DefaultGraphCell) cellObject;
      Object userObject = cell.getUserObject();
      // выбраннный элемент - визуальный компонент
      if (userObject instanceof ProjectComponent) {
        ProjectComponent pc = (ProjectComponent) cell.getUserObject();
        addComponentToTable(pc);
      }
      // Выбранный элемент - направляющая
      else if (userObject instanceof GraphRail) {
        // удаляем направляющую из списка направяющих
        rails.remove(cell);
      }
    }
    // All selected cells are removed in one call; the resulting model event reaches graphChanged,
    // which marks the panel modified if a component cell was among them.
    graph.getGraphLayoutCache().remove(selectionCells);

  }

  private void actionSave() {
    List<ProjectComponent> tableComponents = ((ComponentsTableModel) componentsTable.getModel()).getRowData();
    Engine.setPropertiesToComponents(graph);
    // Components sitting in the table at save time are treated as unplaced and have their
    // placement properties stripped.
    Engine.removePropertiesFromComponents(tableComponents);
    modified = false;
  }


  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    if (ACTION_COMMAND_FULLSCREEN.equals(actionCommand)) {
      setFullScreen(!fullScreen);
    } else if (ACTION_COMMAND_DELETE.equals(actionCommand)) {
      actionDelete();
    } else if (ACTION_COMMAND_SAVE.equals(actionCommand)) {
      actionSave();
    } else if (ACTION_COMMAND_VERTICAL_RAIL.equals(actionCommand)) {
      actionAddVerticalRail();
    } else if (ACTION_COMMAND_HORIZONTAL_RAIL.equals(actionCommand)) {
      actionAddHorizontalRail();
    }
  }

  public void stateChanged(ChangeEvent e) {
    if (gridStepSpinner.equals(e.getSource())) {
      Integer value = (Integer) gridStepSpinner.getValue();
      // Values below 2 are pushed back to 2; that setValue fires stateChanged again, which then
      // applies 2, e.g. typing 1 ends with a grid step of 2.
      if (value < 2) {
        gridStepSpinner.setValue(2);
      } else {
        graph.setGridSize(value);
        // Marks the whole graph dirty and paints at once so the new grid is drawn immediately
        // instead of on the next repaint.
        graph.addOffscreenDirty(graph.getBounds());
        RepaintManager repaintManager = RepaintManager.currentManager(graph);
        repaintManager.markCompletelyDirty(graph);
        repaintManager.paintDirtyRegions();
      }
    }
  }


  private void setFullScreen(boolean fullScreen) {
    if (fullScreen) {
      previousDividerLocation = sideSplitPane.getDividerLocation();
      // The new window is owned by the dialog; adding graphScrollPane to it below takes the scroll
      // pane out of the split pane, since a Swing component has only one parent.
      Window fullScreenWindow = new Window(owner);
      fullScreenWindow.setAlwaysOnTop(true);
      GraphicsDevice gd = fullScreenWindow.getGraphicsConfiguration().getDevice();
      // Uses exclusive full-screen mode when the device supports it, otherwise just sizes the
      // window to the screen bounds.
      if (gd.isFullScreenSupported()) {
        gd.setFullScreenWindow(fullScreenWindow);
      } else {
        Rectangle bounds = fullScreenWindow.getGraphicsConfiguration().getBounds();
        fullScreenWindow.setBounds(bounds);
      }
      fullScreenWindow.setLayout(new BorderLayout());
      fullScreenWindow.add(graphScrollPane);
      // Disabling the dialog leaves only the full-screen window usable until F11 is pressed again,
      // which still works because the graph keeps its key binding.
      owner.setEnabled(false);
      fullScreenWindow.setVisible(true);
    } else {
      // The full-screen window is found as the scroll pane's ancestor, so this branch expects the
      // panel to be in full-screen state.
      Window fullScreenWindow = SwingUtilities.getWindowAncestor(graphScrollPane);
      fullScreenWindow.setVisible(false);
      fullScreenWindow.dispose();
      sideSplitPane.setLeftComponent(graphScrollPane);
      owner.setEnabled(true);
      owner.toFront();
      sideSplitPane.setDividerLocation(previousDividerLocation);

    }
    this.fullScreen = fullScreen;
    // The viewport size changed in either direction, so the rails are refitted.
    Engine.resizeRails(graph, rails);
  }

  /**
   * Creates the outline on the first call and moves or resizes the existing cell afterwards.
   */
  public void setContainerBounds(Rectangle2D bounds) {
    if (boundsCell == null) {
      boundsCell = Engine.addContainerBounds(graph, bounds);
    } else {
      Engine.setContainerBounds(graph, bounds, boundsCell);
    }
  }

  private void addRail(int railOrientation) {
    // Orientation 0 is vertical and 1 horizontal; Engine receives the current rails and may return
    // null, in which case nothing is tracked.
    DefaultGraphCell railCell = Engine.addRail(graph, railOrientation, rails);
    if (railCell != null) {
      rails.add(railCell);
    }
  }

  private void actionAddHorizontalRail() {
    addRail(1);
  }

  private void actionAddVerticalRail() {
    addRail(0);
  }

  private void setModified() {
    modified = true;
  }

  public void graphChanged(GraphModelEvent e) {
    // After any insertion, rails and the bounds cell are passed to Engine.moveRailsToTop and
    // Engine.moveBoundsCellToTop.
    if (e.getChange().getInserted() != null) {
      Engine.moveRailsToTop(graph, rails);
      Engine.moveBoundsCellToTop(graph, boundsCell);
    }
    if (e.getChange().getChanged() != null) {
      // Lets the owner update another tab's container outline when this graph changes that
      // container's cell.
      owner.graphChanged(e.getChange().getChanged());
    }

    // Skipped once modified is set; the changed, inserted and removed arrays are merged, with
    // ArrayUtils.addAll handling null arrays.
    if (!modified) {
      Object[] changes = new Object[0];
      changes = ArrayUtils.addAll(changes, e.getChange().getChanged());
      changes = ArrayUtils.addAll(changes, e.getChange().getInserted());
      changes = ArrayUtils.addAll(changes, e.getChange().getRemoved());
      // Stops at the first cell holding a ProjectComponent; rail or outline moves alone never set
      // modified.
      for (int i = 0; i < changes.length && !modified; i++) {
        if (changes[i] instanceof DefaultGraphCell) {
          DefaultGraphCell cell = (DefaultGraphCell) changes[i];
          if (cell.getUserObject() instanceof ProjectComponent) setModified();
        }
      }
    }
  }

  public ProjectComponent getVisualContainer() {
    return visualContainer;
  }

  /**
   * Public entry used by the owner for the close prompt and for save-all.
   */
  public void save() {
    actionSave();
  }

  public boolean isModified() {
    return modified;
  }

  public void componentHidden(ComponentEvent e) {
  }

  public void componentMoved(ComponentEvent e) {
  }

  public void componentResized(ComponentEvent e) {
    // Refits the rails to the new viewport size.
    Engine.resizeRails(graph, rails);
  }

  public void componentShown(ComponentEvent e) {
  }
}
