/*
 * Pairs a list of graph cells with their attribute map so one call can return both.
 * ProjectComponentTransferHandler takes one from Engine.createCells and feeds both parts to a
 * GraphTransferable; the references are kept and returned as given.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.jgraph;

import java.util.List;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;

public class CellsPack {
	private List<DefaultGraphCell> cells;
	private AttributeMap cellAttributeMap;
	
	public CellsPack(List<DefaultGraphCell> cells, AttributeMap cellAttributeMap){
		this.cells = cells;
		this.cellAttributeMap = cellAttributeMap;
	}

	public List<DefaultGraphCell> getCells() {
		return cells;
	}

	public AttributeMap getCellAttributeMap() {
		return cellAttributeMap;
	}
	
}
