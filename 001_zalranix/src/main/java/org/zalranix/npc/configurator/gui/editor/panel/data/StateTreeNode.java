package org.zalranix.npc.configurator.gui.editor.panel.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Hack for nodes state hadling
 *
 *
 */
public class StateTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = -319619796533660155L;

    /**
     * Hack for noded state handling
     *
     *
     */
    public static class State
    {
        /**
         * The private constructor means NEW and OLD are the only State instances, so states can be
         * compared with == as isNew does.
         */
        private State()
        {
        }
    }

    /**
     * Particular node state constants
     */
    public static final State NEW = new State();
    public static final State OLD = new State();

    /**
     * Node state
     */
    private State state;

    /**
     * Default constructor
     */
    public StateTreeNode()
    {
        super();
        // Nodes built without an explicit state count as existing ones, not new.
        this.state = OLD;
    }

    /**
     * Node with user object constructor
     *
     * @param userObject
     */
    public StateTreeNode(Object userObject)
    {
        this(userObject, OLD);
    }

    /**
     * Constuctor
     *
     * @param userObject
     * @param state
     */
    public StateTreeNode(Object userObject, State state)
    {
        super(userObject);
        this.state = state;
    }

    /**
     * Constructor
     *
     * @param userObject
     * @param allowsChildren
     */
    public StateTreeNode(Object userObject, boolean allowsChildren)
    {
        super(userObject, allowsChildren);
        this.state = OLD;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }
    
    public boolean isNew()
    {
        // Reference comparison is enough because State cannot be instantiated outside this class.
        if(state == NEW)
        {
            return true;
        }
        return false;
    }
}
