/*
 * Vertex view for cells carrying a ContainerBounds, drawn by a ContainerBoundsViewRenderer.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexView;

public class ContainerBoundsVertexView extends VertexView implements CellView {

	private static final long serialVersionUID = 8138080672020469326L;
	
	private CellViewRenderer renderer = null;
	
	public ContainerBoundsVertexView() {
		super();
	}

	public ContainerBoundsVertexView(Object cell) {
		super(cell);
	}
	
	public CellViewRenderer getRenderer() {
		// Built on the first call and reused afterwards, so each view instance owns exactly one
		// renderer.
		if (renderer == null) {
			renderer = new ContainerBoundsViewRenderer();
		}
		return renderer;
	}

}
