/*
 * Lays out a rack of numbered cells grouped into boxes and logs cell status changes. Boxes are
 * sorted by box number, and each box gets a run of cell numbers chosen by the fill mode. Each
 * box's cell map and GUI cells are then merged into the shared cellMap and faceCellMap, and the
 * box panels replace the contents of gui.
 */
package org.zalranix.npc.faces;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.NPCCellBox;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.NPCCellFillMode;
import org.zalranix.npc.core.utils.NPCCellStatus;
import org.zalranix.npc.faces.gui.cellrack.NPCFaceCellBoxGUI;
import org.zalranix.npc.faces.gui.cellrack.NPCFaceCellGUI;
import org.zalranix.npc.faces.helper.NPCFaceCellRackHelper;

public class NPCFaceCellRack extends NPCFaceCellRackHelper implements Comparator<NPCCellBox>{

	private static final long serialVersionUID = 5766321424609634798L;

	public NPCFaceCellRack(){
		super();
	}
	
	@Override
	protected void cellStatusChanged(Integer cellNumber, NPCCellStatus cellStatus) {
		// faceCellMap is filled only by initCellBoxes, so cellNumber must be one of the numbers
		// handed out there.
		NPCFaceCellGUI faceCel= faceCellMap.get(cellNumber);
		faceCel.fireStatusChanged();
		LogType logType= cellStatus.getLogType();
		String message= String.format("Ячейка %d: переходит в состояние %s", cellNumber.intValue(),
				cellStatus.toString());
		// The log level comes from the status itself, so each status sets how its transition is
		// recorded.
		this.log(null, logType, message, null, null, null);
	}
	
	@Override
	protected void initCellBoxes(int startCellNumber, NPCCellFillMode cellFillMode) {
		
		Map<Integer, Vector<Integer>> cellNumbers= computeCellNumbers(startCellNumber, cellFillMode);
		
		// Used only as the list's initial capacity; more boxes than rowCount*columnCount still
		// fit.
		int cnt = rowCount*columnCount;
		
		List<Component> handlerToAdd= new ArrayList<Component>(cnt);
		
		List<NPCCellBox> cellBoxList= new ArrayList<NPCCellBox>(cellBoxHandlers.keySet());
		// Sorting by box number adds the panels in the same order that computeCellNumbers hands
		// out the numbers.
		Collections.sort(cellBoxList, this);
		
		for (NPCCellBox cellBox: cellBoxList){
			
			String cellBoxName= cellBoxHandlers.get(cellBox);
			Integer cellBoxNumber= cellBox.getCellBoxNumber(cellBoxName);
			// Both maps are keyed by box number, so boxes reporting the same number receive the
			// same vector.
			Vector<Integer> cellNumbersForBox= cellNumbers.get(cellBoxNumber);
			cellBox.setCellNumbers(cellBoxName, cellNumbersForBox);
			
			Map map= cellBox.getCellMap(cellBoxName);
			cellMap.putAll(map);
			
			NPCFaceCellBoxGUI faceCellBox= new NPCFaceCellBoxGUI(cellBoxName, cellBox);
			faceCellMap.putAll(faceCellBox.getFaceCellMap());
			handlerToAdd.add(faceCellBox);
		}
		
		// Clearing first makes a repeated call replace the panels instead of appending, while
		// cellMap and faceCellMap are only merged into.
		gui.removeAll();
		for (Component cmpnt: handlerToAdd){
			gui.add(cmpnt);
		}
	}
	
	/**
	 * Maps each box number to its cell numbers. A fill mode matching neither branch returns an
	 * empty map, so each box gets null at the lookup in initCellBoxes.
	 */
	private Map<Integer, Vector<Integer>> computeCellNumbers(int startCellNumber, NPCCellFillMode cellFillMode) {
		
		Map<Integer, Vector<Integer>> val= new HashMap<Integer, Vector<Integer>>();
		
		int cnt = startCellNumber;
		List<NPCCellBox> cellBoxList= new ArrayList<NPCCellBox>(cellBoxHandlers.keySet());
		Collections.sort(cellBoxList, this);
		if (NPCCellFillMode.SINGLE_LEFT_TO_RIGHT.equals(cellFillMode)){ 
			// Numbers run on across boxes: boxes of 3 and 2 cells starting at 10 get 10,11,12 and
			// 13,14.
			for (NPCCellBox cellBox: cellBoxList){
				Vector<Integer> cellNumbers= new Vector<Integer>();
				String cellName= cellBoxHandlers.get(cellBox);
				Integer cellCount= cellBox.getCellCount(cellName);
				
				for (int j=0; j<cellCount.intValue(); j++){
					cellNumbers.add(Integer.valueOf(cnt));
					cnt++;
				}
				String cellBoxName= cellBoxHandlers.get(cellBox);
				Integer cellBoxNumber= cellBox.getCellBoxNumber(cellBoxName);
				val.put(cellBoxNumber, cellNumbers);
			}
					
		} else if (NPCCellFillMode.SINGLE_TOP_TO_BOTTOM.equals(cellFillMode)){  
			for (NPCCellBox cellBox: cellBoxList){
				Vector<Integer> cellNumbers= new Vector<Integer>();
				String cellName= cellBoxHandlers.get(cellBox);
				Integer cellCount= cellBox.getCellCount(cellName);
				// Numbers the upper half and lower half in parallel. For example, a box of 6 cells
				// starting at 1 gets 1,4,2,5,3,6, and the next box starts at 7. An odd count gives
				// the upper half the extra cell (5 cells get 1,4,2,5,3).
				int i = (cellCount.intValue()+1)/2;
				// interleave numbers of the first half with the matching numbers of the second half
				for (int j=0; j<i; j++){
					cellNumbers.add(Integer.valueOf(cnt));
					if (j+i < cellCount.intValue())
						cellNumbers.add(Integer.valueOf(cnt+i));
					cnt++;
				}
				// The loop advanced cnt only by i, so adding the lower half's size moves it past
				// the whole box. For 6 cells from 1, cnt goes from 4 to 7.
				cnt = cnt+cellCount.intValue()-i;
				String cellBoxName= cellBoxHandlers.get(cellBox);
				Integer cellBoxNumber= cellBox.getCellBoxNumber(cellBoxName);
				val.put(cellBoxNumber, cellNumbers);
			}
		}
		
		return val;
	}

	@Override
	public int compare(NPCCellBox o1, NPCCellBox o2) {
		
		String cellBoxName= cellBoxHandlers.get(o1);
		Integer cellBoxNumber= o1.getCellBoxNumber(cellBoxName);
		Integer o1Number= cellBoxNumber;
		
		cellBoxName= cellBoxHandlers.get(o2);
		cellBoxNumber= o2.getCellBoxNumber(cellBoxName);
		Integer o2Number= cellBoxNumber;
		
		return o1Number.compareTo(o2Number);
	}
	
}
