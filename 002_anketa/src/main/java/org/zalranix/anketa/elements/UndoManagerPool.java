/*
 * Gives each registered text component its own undo manager and routes keys through one shared key
 * listener. Ctrl+Z and Alt+Backspace undo, and Ctrl+Shift+Z and Ctrl+Y redo. Registering attaches
 * the manager to the component's current document. Unregistering detaches it using the manager
 * found in the same map.
 */
package org.zalranix.anketa.elements;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class UndoManagerPool implements KeyListener {

    /**
     * Single instance holding the map, which every static method works on.
     */
    private static UndoManagerPool shared = new UndoManagerPool();
    private Map<JTextComponent, UndoManager> undoManagers = new HashMap<JTextComponent, UndoManager>();

    JTextComponent parentComponent;
    
    private UndoManagerPool() {
    }

    public static void registerJTextComponent(JTextComponent c) {
        UndoManager um = new UndoManager();
        // The manager is bound to the document present at this moment, so a document set on the
        // component later has no history here.
        c.getDocument().addUndoableEditListener(um);
        shared.undoManagers.put(c, um);
        c.addKeyListener(shared);
    }

    public static void unregisterJTextComponent(JTextComponent c) {
        c.getDocument().removeUndoableEditListener(shared.undoManagers.get(c));
        shared.undoManagers.remove(c);
        c.removeKeyListener(shared);
    }

    private static void undoIfPossible(UndoManager um) {
        if (um!=null && um.canUndo()) {                    
            um.undo();
        }
    }

    private static void redoIfPossible(UndoManager um) {
        if (um!=null && um.canRedo()) {
            um.redo();
        }
    }
    
    @Override
    public void keyTyped(KeyEvent e) {
        
    }

    @Override
    public synchronized void keyPressed(KeyEvent e) {
    	
    	if (e.getSource() instanceof JTextComponent) {                            
    		           
    		// The source is kept so that the lookup below gets this component's own manager.
    		parentComponent = (JTextComponent)e.getSource();
                
                // Modifier checks are exact, so Ctrl+Alt+Z matches no branch. A component without
                // a manager gives null, which undoIfPossible and redoIfPossible ignore.
                if(e.isControlDown() && !e.isShiftDown() && !e.isAltDown() && e.getKeyCode() == KeyEvent.VK_Z) undoIfPossible(undoManagers.get(parentComponent));
                else if (!e.isControlDown() && !e.isShiftDown() && e.isAltDown() && e.getKeyCode() == KeyEvent.VK_BACK_SPACE) undoIfPossible(undoManagers.get(parentComponent));
                else if (e.isControlDown() && e.isShiftDown() && !e.isAltDown() && e.getKeyCode() == KeyEvent.VK_Z) redoIfPossible(undoManagers.get(parentComponent));
                else if (e.isControlDown() && !e.isShiftDown() && !e.isAltDown() && e.getKeyCode() == KeyEvent.VK_Y) redoIfPossible(undoManagers.get(parentComponent));
    	}
    }    

    @Override
    public void keyReleased(KeyEvent e) {
        
    }

}
