/*
 * Before handing over to the standard JGraph import, resets the target graph's insertion location
 * to the origin; other target components are passed straight to the superclass.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphTransferHandler;

public class VisualEditorGraphTransferHahdler extends GraphTransferHandler {

	private static final long serialVersionUID = -229342103280783642L;

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		if(comp instanceof JGraph){
			JGraph jGraph = (JGraph) comp;
			// imported cells keep their own coordinates
			jGraph.getUI().setInsertionLocation(new Point(0,0));
		}
		
		return super.importData(comp, t);
	}
	
	
}
