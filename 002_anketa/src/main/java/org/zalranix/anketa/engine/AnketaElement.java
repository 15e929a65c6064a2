/*
 * Contract for a node in the form element tree. A node holds a Swing component and an owner
 * window, links to its parent and to indexed children, and can reach the managing root. It also
 * accepts listeners and fired events, and passes editability and component refreshes down the
 * tree.
 */
package org.zalranix.anketa.engine;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JComponent;

public interface AnketaElement {

    public void addElement(AnketaElement el);

    public AnketaElement elementAt(int i);

    public JComponent getComponent();

    public Window getOwner();

    public AnketaElement getParent();

    public AnketaElementManager getRootParent();

    public void setComponent(JComponent comp);

    public void setOwner(Window owner);

    public void setParent(AnketaElement prnt);

    public int size();

    public void updateComponent();

    public void addAnketaEventListener(AnketaListener listener);

    public boolean removeAnketaEventListener(AnketaListener listener);

    public Vector<AnketaListener> getAnketaEventListeners();

    public void fireAnketaEvent(AnketaEvent event);

    public void setEditable(boolean editable);
}
