/*
 * Cell user object holding only an orientation integer; VisualEditorCellViewFactory gives cells
 * carrying one a RailVertexView.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

public class GraphRail {
	private int railOrientation;
	
	public GraphRail(int railOrientation) {
		this.railOrientation = railOrientation;
	}

	public int getRailOrientation() {
		return railOrientation;
	}
	
}
