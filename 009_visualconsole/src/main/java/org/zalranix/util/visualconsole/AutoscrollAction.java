/*
 * Toggles the console's autoscroll flag from a check-box menu item, and copies each autoscroll
 * property change into SELECTED_KEY so the item always shows the current mode.
 */
package org.zalranix.util.visualconsole;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

class AutoscrollAction extends AbstractAction implements PropertyChangeListener {

    private static final long serialVersionUID = 2317106604646769199L;

    private VisualConsole console;

    public AutoscrollAction(VisualConsole console) {
        super("Автопрокрутка");
        this.console = console;
        this.console.addPropertyChangeListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // Flipping the flag fires the autoscroll property event, which updates the check mark.
        console.setAutoScrolling(!console.getAutoScrolling());
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (VisualConsole.PROPERTY_AUTOSCROLL.equals(e.getPropertyName())) {
            putValue(SELECTED_KEY, e.getNewValue());
        }
    }
}
