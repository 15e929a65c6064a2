/*
 * Builds the renderer's component as a mainPanel with a content area on top, which takes all extra
 * height, and a button strip below that only stretches sideways. getPredefinedButton creates
 * buttons from the BUTTON_ codes. Their listeners call store, find and setCancelled on this
 * renderer, and close the owner by dispatching WINDOW_CLOSING, so OK, Cancel, Close and Find need
 * an owner window. The set methods clear the strip and place a standard row of buttons.
 */
package org.zalranix.anketa.engine;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Предназначен для простого расширения ElementPanelRenderer
 * панелью кнопок. Может удобно использоваться для работы
 * в фрейме вместе с кнопками.
 */
public class ElementPanelRendererWithButtons extends ElementPanelRenderer
{
  /**
   * The codes also become each button's action command through String.valueOf; for example,
   * BUTTON_OK gives "2".
   */
  public final static int BUTTON_SAVE = 1;
  public final static int BUTTON_OK = 2;
  public final static int BUTTON_CANCEL = 3;
  public final static int BUTTON_FIND = 4;
  public final static int BUTTON_CLOSE = 5;
  /**
   * mainPanel becomes the renderer's component; contentPanel and buttonPanel are its two rows.
   */
  protected JPanel mainPanel = new JPanel();
  protected JPanel contentPanel = new JPanel();
  protected JPanel buttonPanel = new JPanel();

  public ElementPanelRendererWithButtons(Window inOwner)
  {
    super(inOwner);
    // Registered as the component before layout, so the cursor changes and dialogs in store use
    // mainPanel.
    setComponent(mainPanel);
    mainPanel.setLayout(new GridBagLayout());
    // The content row has weighty 1 and the button row weighty 0, so extra height goes to the
    // content; the button row has a 5-pixel bottom inset.
    mainPanel.add(contentPanel,
                  new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(buttonPanel,
                  new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    buttonPanel.setLayout(new GridBagLayout());
  }

  public ElementPanelRendererWithButtons()
  {
    this(null);
  }

  public void addButton(JButton btn, GridBagConstraints gbc)
  {
    buttonPanel.add(btn, gbc);
  }

  public JButton getPredefinedButton(int btn)
  {
    // Supplies the default Russian caption for each code; an unknown code gives null.
    switch (btn)
    {
      case BUTTON_SAVE:
        return (getPredefinedButton(btn, "Сохранить"));
      case BUTTON_OK:
        return (getPredefinedButton(btn, "ОК"));
      case BUTTON_CANCEL:
        return (getPredefinedButton(btn, "Отменить"));
      case BUTTON_FIND:
        return (getPredefinedButton(btn, "Найти"));
      case BUTTON_CLOSE:
        return (getPredefinedButton(btn, "Закрыть"));
    }
    return (null);
  }

  public JButton getPredefinedButton(int btn, String text)
  {
    JButton nb;
    switch (btn)
    {
      case BUTTON_SAVE:
        nb = new JButton(text);
        // Each predefined button asks for a preferred size of 100 by 20.
        nb.setPreferredSize(new Dimension(100, 20));
        nb.setActionCommand(String.valueOf(btn));
        nb.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Clears cancelled only if store succeeds, and leaves the window open.
            if (store(1))
              setCancelled(false);
          }
        });
        break;
      case BUTTON_OK:
        nb = new JButton(text);
        nb.setPreferredSize(new Dimension(100, 20));
        nb.setActionCommand(String.valueOf(btn));
        nb.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // The window closes only after a successful store; failed constraints or a store error
            // keep it open with cancelled unchanged.
            if (store(1))
            {
              setCancelled(false);
              owner.dispatchEvent(new WindowEvent(owner, WindowEvent.WINDOW_CLOSING));
            }
          }
        });
        break;
      case BUTTON_CANCEL:
        nb = new JButton(text);
        nb.setPreferredSize(new Dimension(100, 20));
        nb.setActionCommand(String.valueOf(btn));
        nb.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Marks the dialog cancelled without storing, so the owner's closing handler can tell
            // it apart through isCancelled.
            setCancelled(true);
            owner.dispatchEvent(new WindowEvent(owner, WindowEvent.WINDOW_CLOSING));
          }
        });
        break;
      case BUTTON_FIND:
        nb = new JButton(text);
        nb.setPreferredSize(new Dimension(100, 20));
        nb.setActionCommand(String.valueOf(btn));
        nb.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Clears cancelled before searching; search errors are reported inside find.
            setCancelled(false);
            find();
          }
        });
        // Makes Find the default button of a JDialog or JFrame owner so Enter runs the search;
        // other owner types get no default button.
        if (JDialog.class.isAssignableFrom(owner.getClass()))
          ((JDialog) owner).getRootPane().setDefaultButton(nb);
        else if (JFrame.class.isAssignableFrom(owner.getClass()))
          ((JFrame) owner).getRootPane().setDefaultButton(nb);
        break;
      case BUTTON_CLOSE:
        nb = new JButton(text);
        nb.setPreferredSize(new Dimension(100, 20));
        nb.setActionCommand(String.valueOf(btn));
        nb.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Closes without storing but still counts as not cancelled.
            setCancelled(false);
            owner.dispatchEvent(new WindowEvent(owner, WindowEvent.WINDOW_CLOSING));
          }
        });
        break;
      default:
        // Unknown codes give null instead of a button.
        nb = null;
        break;
    }
    return (nb);
  }

  public JButton addPredefinedButton(int btn, GridBagConstraints gbc)
  {
    // Returns the created button so the caller can change it further.
    JButton button = getPredefinedButton(btn);
    buttonPanel.add(button, gbc);
    return (button);
  }

  public JButton addPredefinedButton(int btn, String text, GridBagConstraints gbc)
  {
    JButton button = getPredefinedButton(btn, text);
    buttonPanel.add(button, gbc);
    return (button);
  }

  public void setPredefinedEditButtonSet()
  {
    // removeAll first, so calling this again replaces the previous set instead of adding to it.
    buttonPanel.removeAll();
    addPredefinedButton(BUTTON_OK, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    addPredefinedButton(BUTTON_SAVE, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    // Cancel alone has weightx 1 and EAST anchor, so its cell takes the spare width and the button
    // sits at the right edge, while OK and Save stay on the left.
    addPredefinedButton(BUTTON_CANCEL, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
  }

  public void setPredefinedFindButtonSet()
  {
    // Both buttons have weightx 0, so GridBagLayout keeps the pair grouped in the middle of the
    // strip.
    buttonPanel.removeAll();
    addPredefinedButton(BUTTON_FIND, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    addPredefinedButton(BUTTON_CANCEL, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  }

  public void removeButton(JButton button)
  {
    buttonPanel.remove(button);
  }

  public void removeAllButtons()
  {
    buttonPanel.removeAll();
  }
}
