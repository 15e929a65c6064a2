/*
 * Paints a rail vertex as an opaque box whose line border shows selection: red when selected,
 * green otherwise.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexRenderer;

public class RailVertexViewRenderer extends VertexRenderer {

	private static final long serialVersionUID = 3374404280072596185L;
	
	@Override
	public Component getRendererComponent(JGraph graph, CellView view,
			boolean sel, boolean focus, boolean preview) {
		// The superclass gets false for sel, which switches its own selection handling off; the
		// real flag is used only to pick the border colour below.
		Component rendererComponent = super.getRendererComponent(graph, view, false, focus, preview);
		
		((JLabel)rendererComponent).setBorder(BorderFactory.createLineBorder(sel?Color.RED:Color.GREEN));
		((JLabel)rendererComponent).setOpaque(true);
		
		return rendererComponent;
	}
	
}
