package org.zalranix.npc.configurator.launch;

/**
 * Base class for commands connected with main frame
 *
 */
public class MainFrameCommand {

    /**
     * Main window this command acts on, set once by the constructor.
     */
    protected ConfiguratorMainFrame configuratorMainFrame;
    
    public MainFrameCommand (ConfiguratorMainFrame configuratorMainFrame) {
        this.configuratorMainFrame = configuratorMainFrame;
    }
}
