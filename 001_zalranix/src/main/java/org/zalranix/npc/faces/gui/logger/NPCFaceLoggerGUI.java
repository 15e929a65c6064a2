package org.zalranix.npc.faces.gui.logger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Adds a log-view button and a right-click menu to the simple panel; subclasses decide what
 * viewing the log does.
 */
public abstract class NPCFaceLoggerGUI extends NPCFaceSimpleLoggerGUI
  implements ActionListener, MouseListener {
  private static final long serialVersionUID = 4904482990831348716L;

  protected JPopupMenu loggerMenu;

  final private String ACTION_VIEW_LOG = "actionViewLog"; //$NON-NLS-1$

  public abstract void actionViewLog(ActionEvent e);

  public NPCFaceLoggerGUI() {
    super();

    // Construction errors are only printed, so the panel can exist without its button or menu.
    try {
      initGUI();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initGUI() throws Exception {

    // loggerTable is already built by the superclass constructor, which runs before this one.
    loggerTable.addMouseListener(this);

    // getResource returns null when the image is missing.
    ImageIcon imageLogViewer = new ImageIcon(NPCFaceLoggerGUI.class.
                                             getResource(IMAGE_LOG_VIEWER));

    JButton buttonViewLog = new JButton("Журнал", imageLogViewer); //$NON-NLS-1$
    // The button and the menu item share one command, so both reach actionViewLog.
    buttonViewLog.setActionCommand(ACTION_VIEW_LOG);
    buttonViewLog.addActionListener(this);

    JPanel panelControl = new JPanel(new BorderLayout(0,0));
    panelControl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    panelControl.add(buttonViewLog, BorderLayout.NORTH);

    loggerMenu = new JPopupMenu();

    JMenuItem item = new JMenuItem("Просмотреть"); //$NON-NLS-1$
    item.setActionCommand(ACTION_VIEW_LOG);
    item.addActionListener(this);
    loggerMenu.add(item);

    add(panelControl, BorderLayout.EAST);
  }

  private void actionViewPopupMenu(MouseEvent me) {
    if (me.getButton() == MouseEvent.BUTTON3) {
      // The popup opens on release of the right button, at the click point inside the clicked
      // component.
      loggerMenu.show(me.getComponent(), me.getX(), me.getY());
    }
  }

  /**
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    String com = e.getActionCommand();

    if (ACTION_VIEW_LOG.equals(com)) {
      actionViewLog(e);
    }
  }

  /**
   * Invoked when the mouse button has been clicked (pressed
   * and released) on a component.
   *
   * @param e MouseEvent
   */
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * Invoked when the mouse enters a component.
   *
   * @param e MouseEvent
   */
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Invoked when the mouse exits a component.
   *
   * @param e MouseEvent
   */
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Invoked when a mouse button has been pressed on a component.
   *
   * @param e MouseEvent
   */
  public void mousePressed(MouseEvent e) {
  }

  /**
   * Invoked when a mouse button has been released on a component.
   *
   * @param e MouseEvent
   */
  public void mouseReleased(MouseEvent e) {
    // Only release is handled, so a press-and-release shows the menu once.
    actionViewPopupMenu(e);
  }

}
