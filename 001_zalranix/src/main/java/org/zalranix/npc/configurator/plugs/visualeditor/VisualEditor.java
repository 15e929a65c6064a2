/*
 * Shows a modal dialog that fills the usable area of its screen and holds one VisualEditorPanel
 * for each visual container that Engine finds in the project. Panels are kept by container full
 * name in editors. Panels report graph changes through graphChanged, which resizes the bounds
 * outline of any panel whose container cell changed. Closing the window asks about each modified
 * panel and can be cancelled. The panels' save-all-and-close button is wired to actionPerformed
 * here.
 */
package org.zalranix.npc.configurator.plugs.visualeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.jgraph.graph.DefaultGraphCell;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.resources.ResourceManager;

public class VisualEditor extends JDialog implements ActionListener {

  private static final long serialVersionUID = 6009501565263718262L;

  private Project project;
  JTabbedPane tabbedPane;

  /**
   * Maps a container's full name to its panel; if two containers share a full name, the later
   * panel replaces the earlier one here, so only that one gets bound updates and close prompts.
   */
  private Map<String, VisualEditorPanel> editors;

  public VisualEditor(JFrame owner, Project project, String title) throws HeadlessException {
    super(owner, title, true);
    this.project = project;
    editors = new HashMap<String, VisualEditorPanel>();
    initGUI();
  }

  private void initGUI() {

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    setMinimumSize(new Dimension(640, 480));
    setIconImage(ResourceManager.getImageResource("/org/zalranix/npc/configurator/resources/gui/Main.gif"));

    // form bounds
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    GraphicsConfiguration gc = getGraphicsConfiguration();
    Rectangle bounds = gc.getBounds();
    Insets insets = toolkit.getScreenInsets(gc);
    // Shrinks the device bounds by the screen insets, e.g. a 1920x1080 screen with a 40-pixel
    // bottom taskbar gives bounds 0,0,1920,1040.
    bounds.x += insets.left;
    bounds.y += insets.top;
    bounds.width -= insets.left + insets.right;
    bounds.height -= insets.top + insets.bottom;
    setBounds(bounds);

    setLayout(new BorderLayout());
    List<ProjectComponent> visualContainers = Engine.detectVisualContainers(project);
    // With exactly one container its panel is added directly; with none or several, each panel
    // goes into a tab titled by local name with the full name as tooltip (zero containers leaves
    // an empty tab pane).
    if (visualContainers.size() != 1) {
      JTabbedPane tabbedPane = new JTabbedPane();
      for (ProjectComponent visualContainer : visualContainers) {
        tabbedPane.addTab(visualContainer.getLocalName(), null, createEditor(visualContainer), visualContainer.getFullName());
      }
      add(tabbedPane);
    } else {
      add(createEditor(visualContainers.get(0)));
    }

  }

  private VisualEditorPanel createEditor(ProjectComponent visualContainer) {
    VisualEditorPanel panel = new VisualEditorPanel(this, visualContainer);
    // Registering here is what lets graphChanged and the close prompt reach this panel.
    editors.put(visualContainer.getFullName(), panel);
    return panel;
  }

  /**
   * Called by panels with the cells their graph changed; a cell counts only if its user object is
   * a ProjectComponent that is itself a container with a panel here. That panel's bounds outline
   * is set at origin with the cell's size truncated to int, e.g. 300.7 x 200.2 becomes
   * Rectangle(0, 0, 300, 200).
   */
  public void graphChanged(Object[] changedCells) {
    for (Object changed : changedCells) {
      if (changed instanceof DefaultGraphCell) {
        DefaultGraphCell cell = (DefaultGraphCell) changed;
        Object userObject = cell.getUserObject();
        if (userObject instanceof ProjectComponent) {
          VisualEditorPanel visualEditorPanel = editors.get(((ProjectComponent) userObject).getFullName());
          if (visualEditorPanel != null) {
            Rectangle2D cellBounds = Engine.getCellBounds(cell);
            visualEditorPanel.setContainerBounds(new Rectangle(0, 0, (int) cellBounds.getWidth(), (int) cellBounds.getHeight()));
          }
        }
      }
    }
  }

  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      for (VisualEditorPanel editor : editors.values()) {
        if (editor.isModified()) {
          // Prompts come in HashMap order, not tab order.
          int result = JOptionPane.showConfirmDialog(this,
              "Сохранить расстановку компонентов на визуальном контейнере:\"" + editor.getVisualContainer() + "\"?",
              "Подтверждение",
              JOptionPane.YES_NO_CANCEL_OPTION);
          // Returning before super.processWindowEvent keeps the dialog open, because
          // DISPOSE_ON_CLOSE acts only when the event reaches the superclass; panels already saved
          // by earlier YES answers stay saved.
          if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) return;
          if (result == JOptionPane.YES_OPTION) {
            editor.save();
          }
        }
      }
    }
    super.processWindowEvent(e);
  }

  private void saveAll() {
    for (VisualEditorPanel editor : editors.values()) {
      editor.save();
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // dispose() does not raise WINDOW_CLOSING, so this path saves every panel and closes without
    // any prompt.
    if (VisualEditorPanel.ACTION_COMMAND_SAVE_ALL_AND_CLOSE.equals(e.getActionCommand())) {
      saveAll();
      dispose();
    }
  }
}
