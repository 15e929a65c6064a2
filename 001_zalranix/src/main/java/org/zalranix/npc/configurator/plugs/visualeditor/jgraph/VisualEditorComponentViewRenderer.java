/*
 * Renders a project component as an opaque light-grey label with a raised bevel, titled with the
 * component's toString. It then overlays the vertex geometry: the top-left x,y of its bounds in
 * the upper left corner and its width and height in the lower right. getRendererComponent prepares
 * the label for a given view, and paint draws the numbers from that same view's bounds.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexRenderer;
import org.zalranix.npc.configurator.data.project.ProjectComponent;

public class VisualEditorComponentViewRenderer extends VertexRenderer {

	private static final long serialVersionUID = 443265533943244926L;

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		Rectangle2D bounds = view.getBounds();
		
		// Casting to int truncates, so a corner at 12.7,40.2 is shown as 12,40.
		String stringXY = new StringBuilder().append((int)bounds.getMinX()).append(",").append((int)bounds.getMinY()).toString();
		
		int fontHeight = g.getFontMetrics().getHeight();
		
		// Using one font height as the baseline keeps the text inside the top edge.
		g.drawString(stringXY, 4, fontHeight);
		
		// One is subtracted from each size, so bounds of 100 by 30 are shown as W=99 H=29.
		int w = ((int)bounds.getWidth()-1);
		int h = ((int)bounds.getHeight()-1);
		
		String stringWH = new StringBuilder().append("W=").append(w).append(" H=").append(h).toString();
		int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), stringWH);
		// Right-aligns the size text 2 pixels in from the right edge, with its baseline 4 pixels
		// above the bottom edge.
		g.drawString(stringWH, ((int)bounds.getWidth())-stringWidth-2, (int)bounds.getHeight()-4);
	}

	@Override
	public Component getRendererComponent(JGraph graph, CellView view,
			boolean sel, boolean focus, boolean preview) {
		Component rendererComponent = super.getRendererComponent(graph, view, sel, focus, preview);
		
		((JLabel)rendererComponent).setBorder(BorderFactory.createRaisedBevelBorder());
		((JLabel)rendererComponent).setOpaque(true);
		rendererComponent.setBackground(Color.LIGHT_GRAY);

		// The cast to ProjectComponent is unchecked; the factory gives this view only to cells
		// whose value is one.
		ProjectComponent visualComponent = (ProjectComponent)graph.getModel().getValue(view.getCell());
		Rectangle2D bounds = view.getBounds();
		
		// The label text is set only when the view already has bounds.
		if(bounds != null){
			JLabel viewLabel = (JLabel) rendererComponent;
			String text = visualComponent.toString();
			viewLabel.setText(text);
		}
		
		return rendererComponent;
	}

}
