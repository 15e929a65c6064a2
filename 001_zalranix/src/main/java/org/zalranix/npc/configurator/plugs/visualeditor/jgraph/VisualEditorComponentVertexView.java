/*
 * Vertex view for cells carrying a ProjectComponent, drawn by a VisualEditorComponentViewRenderer.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexView;

public class VisualEditorComponentVertexView extends VertexView implements
		CellView {
	private static final long serialVersionUID = 4215511396716588860L;
	
	private CellViewRenderer renderer = null;
	
	public VisualEditorComponentVertexView() {
		super();
	}

	public VisualEditorComponentVertexView(Object cell) {
		super(cell);
	}
	
	public CellViewRenderer getRenderer() {
		// Created on first use and reused for the life of this view.
		if (renderer == null) {
			renderer = new VisualEditorComponentViewRenderer();
		}
		return renderer;
	}

}
