/*
 * Draws a container-bounds vertex as an empty etched frame with no label text.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexRenderer;

public class ContainerBoundsViewRenderer extends VertexRenderer {

	private static final long serialVersionUID = -8545552601281990575L;
	
	@Override
	public Component getRendererComponent(JGraph graph, CellView view,
			boolean sel, boolean focus, boolean preview) {
		// false replaces sel, so the frame never shows selection styling; the cast to JLabel holds
		// because VertexRenderer is itself a JLabel, and the text is cleared so only the border
		// appears.
		Component rendererComponent = super.getRendererComponent(graph, view, false, focus, preview);
		
		((JLabel)rendererComponent).setBorder(BorderFactory.createEtchedBorder());
		((JLabel)rendererComponent).setText("");
		
		return rendererComponent;
	}
	
}
