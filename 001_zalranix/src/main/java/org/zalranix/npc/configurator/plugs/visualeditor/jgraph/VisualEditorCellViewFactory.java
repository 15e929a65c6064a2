/*
 * Chooses the vertex view for each cell from the type of its user object: ProjectComponent,
 * GraphRail and ContainerBounds each get their own view class, tested in that order. Any other
 * cell falls back to the default JGraph view.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.GraphModel;
import org.zalranix.npc.configurator.data.project.ProjectComponent;

public class VisualEditorCellViewFactory extends DefaultCellViewFactory {
	
	private static final long serialVersionUID = 7110302972668211471L;

	@Override
	public CellView createView(GraphModel model, Object cell) {
		CellView view = null;
		Object userObject = model.getValue(cell);
		
		if(userObject instanceof ProjectComponent){
			view = new VisualEditorComponentVertexView(cell);
		} else if(userObject instanceof GraphRail){
			view = new RailVertexView(cell);
		}else if(userObject instanceof ContainerBounds){
			view = new ContainerBoundsVertexView(cell);
			
		}
		
		// view is still null when no type matched, for example a cell whose value is a String or
		// null.
		if(view == null){
			view = super.createView(model, cell);
		}
		
		return view;
	}
	
}
