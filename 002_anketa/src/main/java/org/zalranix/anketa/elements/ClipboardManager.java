/*
 * One shared popup menu and key listener give registered text components cut, copy and paste
 * through Swing's TransferHandler actions. registerJTextComponent attaches the single shared
 * instance as both mouse and key listener. A right click or key press records its source in
 * parentComponent, and the menu items later act on whichever component was recorded last.
 * Ctrl+Insert copies, Shift+Insert pastes and Shift+Delete cuts.
 */
package org.zalranix.anketa.elements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

public class ClipboardManager extends JPopupMenu implements MouseListener, KeyListener 
{
	private static ClipboardManager shared = new ClipboardManager();
	
	/**
	 * Set by mouseClicked and keyPressed before any menu action uses it; it stays null until one
	 * of them has run for a text component.
	 */
	JTextComponent parentComponent;
	
	JMenuItem cutItem, copyItem, pasteItem;

	private ClipboardManager() 
	{
		init ();
	}
	
	private void init() 
	{
		cutItem = new JMenuItem("Вырезать");
		cutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The TransferHandler action works on the component given as the event source, so
				// the menu acts on the component that was right-clicked.
				TransferHandler.getCutAction().actionPerformed(
					new ActionEvent(parentComponent, ActionEvent.ACTION_PERFORMED, null, 0));
			}
		});
		
		copyItem = new JMenuItem("Копировать");
		copyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TransferHandler.getCopyAction().actionPerformed(
					new ActionEvent(parentComponent, ActionEvent.ACTION_PERFORMED, null, 0));
			}
		});
		
		pasteItem = new JMenuItem("Вставить");
		pasteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TransferHandler.getPasteAction().actionPerformed(
					new ActionEvent(parentComponent, ActionEvent.ACTION_PERFORMED, null, 0));
			}
		});
		
		add(cutItem);
		add(copyItem);
		add(pasteItem);
	}

	public static void registerJTextComponent(JTextComponent c) {
		c.addMouseListener(shared);
		c.addKeyListener(shared);
	}
	
	public static void unregisterJTextComponent(JTextComponent c) {
		c.removeMouseListener(shared);
		c.removeKeyListener(shared);
	}
	
	public void mouseClicked(MouseEvent e) {
		// Only a single click of the third mouse button opens the menu; a double right click does
		// not.
		if (e.getSource() instanceof JTextComponent &&
				e.getButton() == MouseEvent.BUTTON3 &&
				e.getClickCount() == 1)
		{
			parentComponent = (JTextComponent) e.getSource();

			// Cut and paste are disabled on read-only components, while copy stays enabled.
			cutItem.setEnabled(parentComponent.isEditable());
			pasteItem.setEnabled(parentComponent.isEditable());
			// The coordinates are relative to the clicked component, so the menu opens at the
			// cursor.
			show(parentComponent, e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {
		if (e.getSource() instanceof JTextComponent) {
			parentComponent = (JTextComponent) e.getSource();
			
			if (e.isControlDown() && !e.isShiftDown() && !e.isAltDown() &&
					e.getKeyCode() == KeyEvent.VK_INSERT) 
			{
				// The key event's modifiers are passed on, unlike the menu items, which pass zero.
				copy((JTextComponent) parentComponent, e.getModifiers());
			} else if (!e.isControlDown() && e.isShiftDown() && !e.isAltDown() &&
					e.getKeyCode() == KeyEvent.VK_INSERT) 
			{
				paste((JTextComponent) parentComponent, e.getModifiers());
				// Only the paste branch consumes the event; copy and cut key presses carry on
				// through the component's normal processing.
				e.consume();
			} else if (!e.isControlDown() && e.isShiftDown() && !e.isAltDown() &&
					e.getKeyCode() == KeyEvent.VK_DELETE) 
			{
				cut((JTextComponent) parentComponent, e.getModifiers());
			} 		
		}
	}

	public void keyReleased(KeyEvent e) {}
	
	private static void copy(JTextComponent c, int modifiers) {
		TransferHandler.getCopyAction().actionPerformed(
				new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null, modifiers));
	}
	
	private static void paste(JTextComponent c, int modifiers) {
		TransferHandler.getPasteAction().actionPerformed(
				new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null, modifiers));
	}

	private static void cut(JTextComponent c, int modifiers) {
		TransferHandler.getCutAction().actionPerformed(
				new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null, modifiers));
	}
}
