/*
 * Glass pane that shows a picture of the list's selected cell, drawn wherever the drag currently
 * is. The constructor renders the selected cell once into an image. MoveList's drag handler
 * installs the pane and calls setPoint on every drag event, and paintComponent draws the image at
 * that point.
 */
package org.zalranix.npc.configurator.gui.util.movelist;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ListGlassPane extends JPanel {

	private static final long serialVersionUID = 2724367529445607273L;

	public ListGlassPane(MoveList moveList) {
        // A row must be selected when this runs, because the selected index is used directly to
        // fetch the element and its bounds.
        int iSel = moveList.getSelectedIndex();
        JComponent comp = (JComponent)moveList.getCellRenderer().getListCellRendererComponent
                (moveList, moveList.getModel().getElementAt(iSel), iSel, false, false);

        Rectangle cellBounds 
           = moveList.getCellBounds(iSel, iSel);

        comp.setBounds(0, 0, cellBounds.width,
                       cellBounds.height);
        
        // Make transparent (don't paint) in case the component
        // doesn't paint all of its bounds.
        comp.setOpaque(false);

		// The ARGB type keeps an alpha channel, so pixels the non-opaque renderer leaves unpainted
		// stay transparent over the window.
		_img = new BufferedImage(cellBounds.width, cellBounds.height, BufferedImage.TYPE_INT_ARGB);

		Graphics g = _img.getGraphics();
		comp.paint(g);
		g.dispose();

        // Set the prop back to opaque (in case someone caches 
        // these components.
        comp.setOpaque(true);

        setVisible(true);
        setOpaque(false);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		if (_img == null)
			return;
		
		g.drawImage(_img, p.x, p.y, null);
	}
	
	public void setPoint(Point p) {
		this.p = p;
	}
	
	/**
	 * Snapshot of the selected cell, sized to its cell bounds.
	 */
	BufferedImage _img = null;
	
	/**
	 * Top-left corner for the snapshot, in this pane's coordinates.
	 */
	Point p = null;
}
