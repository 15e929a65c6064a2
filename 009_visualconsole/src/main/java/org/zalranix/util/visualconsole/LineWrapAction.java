/*
 * Toggles word wrapping on the console from a check-box menu item, and keeps the item's
 * SELECTED_KEY in step with the console's lineWrap property events.
 */
package org.zalranix.util.visualconsole;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

class LineWrapAction extends AbstractAction implements PropertyChangeListener {

    private static final long serialVersionUID = 2317106604646769199L;

    private VisualConsole console;

    public LineWrapAction(VisualConsole console) {
        super("Перенос по словам");
        this.console = console;
        this.console.addPropertyChangeListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        console.setLineWrap(!console.getLineWrap());
    }

    public void propertyChange(PropertyChangeEvent e) {
        // This is the bound property the text area fires on any wrap change, including changes not
        // made through this action.
        if ("lineWrap".equals(e.getPropertyName())) {
            putValue(SELECTED_KEY, e.getNewValue());
        }
    }
}
