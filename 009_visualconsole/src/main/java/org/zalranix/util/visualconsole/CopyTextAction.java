/*
 * Context-menu action that passes each invocation to the console's copy method, which puts the
 * selected text on the clipboard.
 */
package org.zalranix.util.visualconsole;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CopyTextAction extends AbstractAction {

    private static final long serialVersionUID = 7808116142444710986L;

    private VisualConsole console;

    public CopyTextAction(VisualConsole console) {
        super("Копировать");
        this.console = console;
    }

    public void actionPerformed(ActionEvent e) {
        console.copy();
    }
}
