/*
 * Context-menu action that empties the console's whole document by calling its clear method each
 * time the action fires.
 */
package org.zalranix.util.visualconsole;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearAction extends AbstractAction {

    private static final long serialVersionUID = -68741242853197917L;

    private VisualConsole console;

    public ClearAction(VisualConsole console) {
        super("Очистить");
        this.console = console;
    }

    public void actionPerformed(ActionEvent e) {
        console.clear();
    }
}
