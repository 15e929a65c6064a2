/*
 * Builds the legend for the admin cell view: three swatches for free, occupied and expired cells,
 * each created by the inherited createLegendElement. The constructor runs initGUI at once, so the
 * panel is complete when it is returned.
 */
package org.zalranix.npc.components.bank.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.zalranix.npc.core.bank.LegendPanel;
import org.zalranix.npc.core.bank.cell.ColorManager;
import org.zalranix.npc.core.bank.editor.BankCellStatus;

public class AdminLegendPanel extends LegendPanel {
	 private static final long serialVersionUID = -7481676848304507919L;

		private JPanel pnlFree;
		private JPanel pnlBusy;
		private JPanel pnlExpired;
		
		public AdminLegendPanel() {
			super();
			initGUI();
		}
	    

	    private void initGUI() {
	       

			// Colors come from the same ColorManager lookup that AdminGui uses to paint cell
			// statuses, so each swatch matches its cells.
			pnlFree = createLegendElement(ColorManager.getColor(BankCellStatus.FREE).getBackground(), "<HTML>&nbsp  свободна</HTML>");
			pnlBusy = createLegendElement(ColorManager.getColor(BankCellStatus.OCCUPIED).getBackground(), "<HTML>&nbsp  используется</HTML>");
			pnlExpired = createLegendElement(ColorManager.getColor(BankCellStatus.EXPIRE).getBackground(), "<HTML>&nbsp  просрочена</HTML>");

	        // Zero gaps keep the three swatches flush, each 182x35; the panel's own size comes
	        // from the LegendPanel constants.
	        FlowLayout thisLayout = new FlowLayout(FlowLayout.LEFT,0,0);
	        this.setLayout(thisLayout);
	        this.add(pnlFree);
	        this.add(pnlBusy);
	        this.add(pnlExpired);
	        pnlFree.setPreferredSize(new java.awt.Dimension(182, 35));
	        pnlBusy.setPreferredSize(new java.awt.Dimension(182, 35));
	        pnlExpired.setPreferredSize(new java.awt.Dimension(182, 35));
	        this.setPreferredSize(new Dimension(LegendPanel.LEGEND_PANEL_WIDTH, LegendPanel.LEGEND_PANEL_HEIGHT));
	    }
	    
	    
	    
	    /**
	     * Shows the legend alone in a 600x500 window.
	     */
	    public static void main(String[] args) {
	        AdminLegendPanel alp = new AdminLegendPanel();
	        JFrame jf = new JFrame();
	        jf.setContentPane(alp);
	        jf.setSize(600, 500);
	        jf.setVisible(true);
	    }

}
