/*
 * Abstract base for Swing admin panels that act as reader listeners. It sets a default 500 by 300
 * size at position 0,0 and hands out one shared main panel as its component. It also keeps a
 * linked database service container, and its link name, for subclasses to use.
 */
package org.zalranix.npc.components.ass.admin;

import java.awt.Component;

import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

public abstract class NPCDBAdminHelper extends NPCAbstractFaceComponent implements ReaderListener  {
	private static final long serialVersionUID = -1457709064451679584L;

	private final static int DEFAULT_SIZE_HEIGHT = 300;
	private final static int DEFAULT_SIZE_WIDTH = 500;
	
	private final static int DEFAULT_POSITION_X = 0;
	private final static int DEFAULT_POSITION_Y = 0;
	
	protected JPanel mainPanel;
	
	protected String companyName;
	
	protected String loggerLinkName;
	
	protected Reader reader;
	protected String readerLinkName;
	
	protected DBSerivceContainer dbService;
	protected String dbServiceLinkName;
	
	public NPCDBAdminHelper() {
		// The arguments go width first, then height, then x and y, so this passes 500, 300, 0, 0.
		super(DEFAULT_SIZE_WIDTH, DEFAULT_SIZE_HEIGHT, 
				DEFAULT_POSITION_X, DEFAULT_POSITION_Y);
	
	}
	@Override
	public Component getComponent(String linkName) {
		// The link name is ignored, and this returns null until a subclass assigns mainPanel.
		return mainPanel;
	}

	/**
	 * Replaces any earlier link with the given values, which are not checked for null.
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName) {
		this.dbServiceLinkName = dbServiceLinkName;
		this.dbService = dbService;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
}
