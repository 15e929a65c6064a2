/*
 * Rectangle held as a cell user object; VisualEditorCellViewFactory gives cells carrying one a
 * ContainerBoundsVertexView.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import java.awt.geom.Rectangle2D;

public class ContainerBounds {
	private Rectangle2D bounds;
	
	public ContainerBounds(Rectangle2D bounds){
		this.bounds = bounds;
	}

	public Rectangle2D getBounds() {
		return bounds;
	}
	
}
