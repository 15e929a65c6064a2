/*
 * Modal dialog that hosts the component of one ElementPanelRenderer and keeps its title in step
 * with that renderer's unsaved state. setElementPanelRenderer subscribes titleController, so each
 * data change either appends " *" to the stored original title or removes it. Title changes made
 * from outside are caught by titleChangeListener and become the new original title. The
 * titleControllerWorking flag keeps the dialog's own setTitle calls from being taken as such
 * changes. Showing the dialog marks the renderer cancelled, and closing it asks the renderer to
 * deal with unsaved data first.
 */
package org.zalranix.anketa.universal;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.zalranix.anketa.engine.ElementPanelRenderer;

public class DialogElementPanelRenderer extends JDialog {
  protected ElementPanelRenderer elementPanelRenderer = null;
  protected JPanel contentPane;
  protected String originalTitle = null;
  /**
   * Set only while titleController calls setTitle, so titleChangeListener ignores the property
   * event raised by that call; without it the " *" suffix would be stored as the original title.
   */
  protected Boolean titleControllerWorking = false;

  /**
   * It dereferences elementPanelRenderer without a check; each call made in this class happens
   * while that field is non-null.
   */
  protected ElementPanelRenderer.DataChangedListener titleController = new ElementPanelRenderer.DataChangedListener() {
    public void dataChanged(ElementPanelRenderer.DataChangedEvent e) {
      titleControllerWorking = true;

      if (elementPanelRenderer.isDataChanged()) {
        setTitle(originalTitle + " *");
      }
      else {
        setTitle(originalTitle);
      }
      titleControllerWorking = false;
    }
  };

  protected PropertyChangeListener titleChangeListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      if (!titleControllerWorking) {
        if (originalTitle != (String) evt.getNewValue()) {
          originalTitle = (String) evt.getNewValue();
          // Before a renderer is attached there is no data state to show, so only the original
          // title is recorded.
          if (elementPanelRenderer != null) {
            titleController.dataChanged(null);
          }
        }
      }
    }
  };

  protected DialogElementPanelRenderer(JFrame frame, String title, ElementPanelRenderer e) {
    super(frame, title, true);
    init(title, e);
  }

  protected DialogElementPanelRenderer(JDialog dialog, String title, ElementPanelRenderer e) {
    super(dialog, title, true);
    init(title, e);
  }

  public static DialogElementPanelRenderer createDialogElementPanelRenderer(java.awt.Window owner) {
    return createDialogElementPanelRenderer(owner, null, null);
  }

  public static DialogElementPanelRenderer createDialogElementPanelRenderer(java.awt.Window owner, String title) {
    return createDialogElementPanelRenderer(owner, title, null);
  }

  public static DialogElementPanelRenderer createDialogElementPanelRenderer(java.awt.Window owner, ElementPanelRenderer e) {
    return createDialogElementPanelRenderer(owner, null, e);
  }

  /**
   * Picks the superclass constructor by the owner's type. A null owner gives a dialog with no
   * owner, and a Window that is neither a JFrame nor a JDialog gives null instead of a dialog.
   */
  public static DialogElementPanelRenderer createDialogElementPanelRenderer(java.awt.Window owner, String title, ElementPanelRenderer e) {

    if (owner == null) {
      return new DialogElementPanelRenderer((JFrame) null, title, e);
    }
    else if (JFrame.class.isAssignableFrom(owner.getClass())) {
      return new DialogElementPanelRenderer((JFrame) owner, title, e);
    }
    else if (JDialog.class.isAssignableFrom(owner.getClass())) {
      return new DialogElementPanelRenderer((JDialog) owner, title, e);
    }
    else {
      return null;
    }
  }

  private void init(String title, ElementPanelRenderer elementPanelRenderer) {
    this.addPropertyChangeListener("title", titleChangeListener);
    // The superclass constructor set the title before this listener was registered, so the event
    // is replayed by hand to fill originalTitle.
    titleChangeListener.propertyChange(new PropertyChangeEvent(this, "title", null, title));
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Lets processWindowEvent receive window events even when no WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setResizable(false);
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    setElementPanelRenderer(elementPanelRenderer);
  }


  protected void processWindowEvent(WindowEvent e) {
    // Closing goes ahead only when checkAndStoreUnsaved returns true; otherwise the event is
    // dropped and the dialog stays open. If the renderer is still flagged cancelled, cancel() runs
    // before the dialog is disposed.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (elementPanelRenderer == null) {
        super.processWindowEvent(e);
      }
      else {
        if (elementPanelRenderer != null) {
          if (elementPanelRenderer.checkAndStoreUnsaved()) {
            if (elementPanelRenderer.isCancelled()) {
              elementPanelRenderer.cancel();
            }
            super.processWindowEvent(e);
          }
        }
      }
    }
    else {
      super.processWindowEvent(e);
    }
  }

  public ElementPanelRenderer getElementPanelRenderer() {
    return elementPanelRenderer;
  }

  /**
   * Detaches the previous renderer completely (its component, listener and owner) before attaching
   * the new one, so it is not left wired to this dialog. Passing null just empties the dialog. The
   * immediate dataChanged call brings the title in line with the new renderer's state.
   */
  public void setElementPanelRenderer(ElementPanelRenderer e) {
    if (elementPanelRenderer != null) {
      contentPane.remove(elementPanelRenderer.getComponent());
      elementPanelRenderer.removeAnketaEventListener(titleController);
      elementPanelRenderer.setOwner(null);
    }
    elementPanelRenderer = e;
    if (elementPanelRenderer != null) {
      elementPanelRenderer.setOwner(this);
      elementPanelRenderer.addAnketaEventListener(titleController);
      titleController.dataChanged(null);

      contentPane.add(elementPanelRenderer.getComponent(), BorderLayout.CENTER);
    }
    pack();
  }

  public void setVisible(boolean b) {

    // The renderer is marked cancelled only when the dialog goes from hidden to shown. Unless
    // something clears that flag in the meantime, a later close runs cancel() in
    // processWindowEvent.
    if ((elementPanelRenderer != null) && (b == true) && !this.isVisible()) {
      elementPanelRenderer.setCancelled(true);
    }
    super.setVisible(b);
  }


}
