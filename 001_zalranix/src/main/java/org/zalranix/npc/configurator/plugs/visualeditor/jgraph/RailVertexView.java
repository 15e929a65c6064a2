/*
 * Vertex view for cells carrying a GraphRail, painted by a RailVertexViewRenderer.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexView;

public class RailVertexView extends VertexView implements CellView {

	private static final long serialVersionUID = -8292944056231757390L;
	
	private CellViewRenderer renderer = null;
	
	public RailVertexView() {
		super();
	}

	public RailVertexView(Object cell) {
		super(cell);
	}
	
	public CellViewRenderer getRenderer() {
		// Created lazily on the first call and kept for later calls on this view.
		if (renderer == null) {
			renderer = new RailVertexViewRenderer();
		}
		return renderer;
	}

}
