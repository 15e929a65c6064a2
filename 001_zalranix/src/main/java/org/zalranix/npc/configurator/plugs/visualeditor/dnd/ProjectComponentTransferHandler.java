/*
 * Lets the user drag selected rows of the components table out as graph cells and removes them
 * from the table once moved. createTransferable reads the ProjectComponent in column 0 of each
 * selected row and has Engine build cells and an attribute map for them. It wraps both in a
 * GraphTransferable, and exportDone later reads the same cells back to find which items to remove
 * from the table model. The table only exports: it offers MOVE and refuses every import.
 */
package org.zalranix.npc.configurator.plugs.visualeditor.dnd;

import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphTransferable;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.plugs.visualeditor.ComponentsTableModel;
import org.zalranix.npc.configurator.plugs.visualeditor.Engine;
import org.zalranix.npc.configurator.plugs.visualeditor.jgraph.CellsPack;

public class ProjectComponentTransferHandler extends TransferHandler{
	private static final long serialVersionUID = -4707236278414444700L;

	public ProjectComponentTransferHandler() {
	}

	public ProjectComponentTransferHandler(String property) {
		super(property);
	}
	
	@Override
	public int getSourceActions(JComponent c) {
		// Only MOVE is offered, so a copy gesture is unavailable and exportDone sees MOVE when a
		// drop completes.
		return MOVE;
	}
	
	@Override
	protected Transferable createTransferable(JComponent c) {

		JTable componentsTable = (JTable) c;
		
		List<ProjectComponent> projectComponentsList = new ArrayList<ProjectComponent>();
		
		for(int row:componentsTable.getSelectedRows()){
			// The value in column 0 is cast to ProjectComponent unchecked, so any other type there
			// throws ClassCastException; with no selection the list passed on is empty.
			projectComponentsList.add((ProjectComponent)componentsTable.getModel().getValueAt(row, 0));
		}
		
		CellsPack cellsPack = Engine.createCells(projectComponentsList);

		// An empty Rectangle and ConnectionSet are passed, so the transfer carries no edges; any
		// placement comes from the attribute map built by Engine.
		GraphTransferable transferable = new GraphTransferable(
				cellsPack.getCells().toArray(), cellsPack.getCellAttributeMap(),
				new Rectangle(), new ConnectionSet(), null);
		
		return transferable;
	}
	
	@Override
	public boolean canImport(TransferSupport support) {
		// Returning false makes the table reject every drop, including its own rows dragged back.
		return false;
	}
	
	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// components moved onto the graph are removed from the table
		if(action == TransferHandler.MOVE){
			JTable componentsTable = (JTable) source;
			ComponentsTableModel model = (ComponentsTableModel) componentsTable.getModel();

			GraphTransferable graphTransferable = (GraphTransferable)data;
			Object[] cells = graphTransferable.getCells();
			
			for (Object cell : cells) {
				if(cell instanceof DefaultGraphCell){
					DefaultGraphCell graphCell = (DefaultGraphCell) cell;
					Object userObject = graphCell.getUserObject();
					// Each DefaultGraphCell's user object is cast to ProjectComponent unchecked,
					// so every such cell in the transfer must carry one or the cast throws.
					ProjectComponent projectComponent = (ProjectComponent) userObject;
					model.removeItem(projectComponent);
				}
			}
			
		}
	}
	
}
