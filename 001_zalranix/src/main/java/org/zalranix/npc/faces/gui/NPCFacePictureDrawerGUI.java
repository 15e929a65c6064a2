/*
 * Swing panel that paints one image at its own top-left corner, but only while a visibility flag
 * is set. setImage swaps the image and sets the flag together. setImageVisible then reports the
 * image as fully loaded so the panel repaints. The offset and size fields are copied from the
 * constructor's bounds.
 */
package org.zalranix.npc.faces.gui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class NPCFacePictureDrawerGUI extends JPanel {

    private static final long serialVersionUID = -1L;

    Image img;
    Integer offsetX;
    Integer offsetY;
    Integer width;
    Integer height;
    boolean isImageVisible;

    /**
     * The panel's bounds come from x, y, width and height, and the image starts hidden, so nothing
     * is drawn until the flag is turned on.
     */
    public NPCFacePictureDrawerGUI(Image img,Integer x, Integer y,Integer width,Integer height) {
        setBounds(new Rectangle(x,y,width,height));
        this.img = img;
        this.offsetX = x;
        this.offsetY = y;
        this.width = width;
        this.height = height;
        isImageVisible = false;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Coordinates 0,0 are relative to the panel, so offsetX and offsetY place the panel rather
        // than the image inside it; when hidden, only the background is painted.
        if (isImageVisible == true){
        	g.drawImage(this.img,0,0,this);
        }
    }

	public int getOffsetX() {
		return offsetX;
	}

	/**
	 * Only the stored field changes; the panel's bounds stay as set in the constructor.
	 */
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
	
	public boolean isImageVisible(){return isImageVisible;}

	public void setImageVisible(boolean isImageVisible){
		this.isImageVisible = isImageVisible;
        // report the whole image as available so the panel gets repainted
        imageUpdate(this.img, ALLBITS, 0, 0, this.width, this.height);
	}

	public void setImage(Image img, boolean draw){
		this.img = img;
		setImageVisible(draw);
	}
	
}
