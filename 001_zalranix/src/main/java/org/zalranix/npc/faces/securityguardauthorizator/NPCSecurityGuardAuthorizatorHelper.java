/*
 * Holds the three collaborators a guard authorizator talks to, each paired with the link name
 * passed on every call to it, plus a busy flag. The linkOut methods store these references by
 * plain assignment, and subclasses read the protected fields directly, so a link not yet set stays
 * null.
 */
package org.zalranix.npc.faces.securityguardauthorizator;

import org.zalranix.npc.components.interfaces.NPCContourAccessPoint;
import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;

public abstract class NPCSecurityGuardAuthorizatorHelper implements
		ReaderListener {
    private static final long serialVersionUID = 6682344721082565654L;
    
	protected NPCContourAccessPoint simpleAccessPoint;
	protected String simpleAccessPointLinkName;
	protected Reader cardCodeReader;
	protected String cardCodeReaderLinkName;
	protected NPCFacesViewDataHandler facesViewDataHandler;
	protected String facesViewDataHandlerLinkName;
	/**
	 * Checked by the subclass on each card read; while true, reads skip authorization.
	 */
	protected boolean clientBusy;

	/**
	 * Calling again replaces the previous link; nothing is validated.
	 */
	public void linkOutAccessPoint(NPCContourAccessPoint acp,
			String acpDistributorLinkName) {
		this.simpleAccessPoint = acp;
		this.simpleAccessPointLinkName = acpDistributorLinkName;
	}

	public void linkOutCardCodeReader(Reader cardCodeReader,
			String cardCodeReaderLinkName) {
		this.cardCodeReader = cardCodeReader;
		this.cardCodeReaderLinkName = cardCodeReaderLinkName;
	}

	public void linkOutFacesViewDataHandler(
			NPCFacesViewDataHandler facesViewDataHandler,
			String facesViewDataHandlerLinkName) {
		this.facesViewDataHandler = facesViewDataHandler;
		this.facesViewDataHandlerLinkName = facesViewDataHandlerLinkName;
	}

	public boolean isClientBusy() {
		return this.clientBusy;
	}

	public void setClientBusy(boolean clientBusy) {
		this.clientBusy = clientBusy;
	}
}
