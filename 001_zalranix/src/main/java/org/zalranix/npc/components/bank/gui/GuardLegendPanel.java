/*
 * Builds a legend of six colored entries, one per cell status, each taking its background color
 * from ColorManager so it matches the colors drawn for those statuses. The constructor calls
 * initGUI once, which creates the entries through the inherited createLegendElement, sizes them
 * and lays them out left to right.
 */
package org.zalranix.npc.components.bank.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.zalranix.npc.core.bank.LegendPanel;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.cell.ColorManager;

/**
 * Легенда для родной системы
 *
 */

public class GuardLegendPanel extends LegendPanel {
	private static final long serialVersionUID = 106889206315957636L;

	/**
	 * Each panel pairs a status with its label: GUARDED for закрыта, UNGUARDED for замок открыт,
	 * ALARMED for открыта несанкционированно.
	 */
	private JPanel pnlLocked;	//закрыта
	private JPanel pnlActive;	//активна
	private JPanel pnlUnlocked;	//замок открыт
	private JPanel pnlOpened;	//открыта
	private JPanel pnlIllegallyOpened;	//открыта несанкционировано
	private JPanel pnlIllegallyClosed;	//закрыта несанкционировано

	public GuardLegendPanel() {
		super();
		
		initGUI();
	}
	
	private void initGUI() {
		pnlLocked = createLegendElement(ColorManager.getColor(CellStatus.GUARDED).getBackground(), "<HTML>&nbsp  закрыта</HTML>");
		pnlActive = createLegendElement(ColorManager.getColor(CellStatus.ACTIVE).getBackground(), "<HTML>&nbsp  активна</HTML>");		
		pnlUnlocked = createLegendElement(ColorManager.getColor(CellStatus.UNGUARDED).getBackground(), "<HTML>&nbsp замок<BR>&nbsp открыт</HTML>");
		pnlOpened = createLegendElement(ColorManager.getColor(CellStatus.OPENED).getBackground(), "<HTML>&nbsp  открыта</HTML>");
		pnlIllegallyOpened = createLegendElement(ColorManager.getColor(CellStatus.ALARMED).getBackground(), "<HTML>&nbsp открыта<BR>&nbsp несанкционированно</HTML>");
		pnlIllegallyClosed = createLegendElement(ColorManager.getColor(CellStatus.ILLEGALLY_CLOSED).getBackground(), "<HTML>&nbsp закрыта<BR>&nbsp несанкционированно</HTML>");
		
		// Entries whose labels contain the long word несанкционированно get 271 pixels instead of
		// 182; all stay 35 high.
		pnlLocked.setPreferredSize(new Dimension(182, 35));
		pnlActive.setPreferredSize(new Dimension(182, 35));
		pnlUnlocked.setPreferredSize(new Dimension(182, 35));
		pnlOpened.setPreferredSize(new Dimension(182, 35));
		pnlIllegallyOpened.setPreferredSize(new Dimension(271, 35));
		pnlIllegallyClosed.setPreferredSize(new Dimension(271, 35));
		
		// Zero gaps and left alignment place entries edge to edge in the order added, wrapping
		// when the width runs out.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT,0,0);
		setLayout(flowLayout);		
		add(pnlLocked);
		add(pnlActive);
		add(pnlUnlocked);
		add(pnlOpened);
		add(pnlIllegallyOpened);
		add(pnlIllegallyClosed);
		
		// The whole legend asks for the fixed LegendPanel size rather than the sum of its entries.
		setPreferredSize( new Dimension(LegendPanel.LEGEND_PANEL_WIDTH, LegendPanel.LEGEND_PANEL_HEIGHT) );		
	}

}
