/*
 * Displays an image backed by a second index image, and turns mouse presses and releases on it
 * into color lookups for the linked controls. init loads both images, builds and places the
 * JIndexImage, and creates the click dispatch thread. start runs that thread, and stop interrupts
 * it and clears both fields, so init must run before start and again before any restart. Presses
 * and releases are posted to the dispatch thread, and dispatch, the ClickEventHandler callback,
 * reads the index pixel under the point and passes its RGB to every linked IndexControl.
 */
package org.zalranix.npc.faces.indeximage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.indeximage.IndexControl;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.util.clickevent.ClickEvent;
import org.zalranix.util.clickevent.ClickEventDispatchThread;
import org.zalranix.util.clickevent.ClickEventHandler;
import org.zalranix.util.indeximage.ui.JIndexImage;

/**
 * Returns the same image component for every link name.
 */
public class NPCIndexImage extends NPCIndexImageHelper implements 
	MouseListener, ClickEventHandler {

	private static final long serialVersionUID = -2023003779496365581L;

	/**
	 * Set in init and cleared in stop; getComponent returns it for any name, and linked face
	 * components' children are added into it when scaling.
	 */
	private JIndexImage indexComponent;
	
	private ClickEventDispatchThread clickEventDispatchThread;
	
	public NPCIndexImage() {
		super();
	}
	
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Created before the mouse listener is added below, because every press and release is
		// posted to this thread.
		clickEventDispatchThread = new ClickEventDispatchThread(this,2000L);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image image = toolkit.createImage(getImageFile());
		Image indexImage = toolkit.createImage(getIndexImageFile());
		indexComponent = new JIndexImage(image, indexImage);
		initComponentBounds(indexComponent);
		indexComponent.addMouseListener(this);
		super.init();
	}
	
	public synchronized void start() throws WrongCurrentServiceStatus,
	ServiceStatusChangeException {
		clickEventDispatchThread.start();
		super.start();
	}
	
	public void scaleFaceComponent(String componentLink, Dimension windowSize) {
		super.scaleFaceComponent(componentLink, windowSize);
		// Each linked face component is scaled with the same link and window size, then the child
		// it exposes for its stored link is added into the index image component.
		for (NPCFaceComponent component : faceComponents.keySet()) {
			if (component instanceof NPCAbstractFaceComponent) {
				String link = faceComponents.get(component);
				((NPCAbstractFaceComponent)component).scaleFaceComponent(componentLink, windowSize);
				Component child = component.getComponent(link);
				indexComponent.add(child);
			}
		}
	}
	
	public synchronized void stop() throws WrongCurrentServiceStatus,
	ServiceStatusChangeException {
		// Both fields are cleared after the interrupt, so calling start again without init would
		// hit a null thread.
		clickEventDispatchThread.interrupt();
		clickEventDispatchThread = null;
		indexComponent = null;
		super.stop();
	}

	private void initComponentBounds(JComponent component) {
		Dimension dim = component.getPreferredSize();
		Integer sizeWidth = getSizeWidth();
		// A configured size overrides the preferred size per axis: preferred 300x200 with width
		// 400 and no height gives 400x200.
		int width = (sizeWidth==null ? dim.width : sizeWidth.intValue());
		Integer sizeHeight = getSizeHeight();
		int height = (sizeHeight==null ? dim.height : sizeHeight.intValue());
		component.setSize(width,height);
		// The position values are unboxed with no null check, so both must be set before init.
		component.setLocation(getPositionX().intValue(),getPositionY().intValue());
	}
	
	public void validateIndexColor(int indexRGB, ClickEvent event) {
		Collection<Collection<IndexControl>> indexControls = indexControlMap
				.values();
		for (Collection<IndexControl> controls : indexControls) {
			try {
				// An exception is printed and skips only the rest of the current collection; the
				// remaining collections are still tried.
				String componentName = getComponentName().toString();
				for (IndexControl control : controls) {
					control.validateColor(componentName, indexRGB, event);
				}
			} catch (RemoteInvocationException e) {
				e.printStackTrace();
			} catch (NoSuchComponentException e) {
				e.printStackTrace();
			}
		}
	}

	public Component getComponent(String componentName) {
		return indexComponent;
	}

	public void resetImage() {
		indexComponent.resetImage();
	}

	public void updateColors(List<PictureAction> results) {
		indexComponent.updateColors(results);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Only presses and releases are forwarded; the click, enter and exit callbacks do nothing.
	 */
	public void mousePressed(MouseEvent e) {
		clickEventDispatchThread.postMouseEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
		clickEventDispatchThread.postMouseEvent(e);
	}

	public void dispatch(ClickEvent source,int x, int y) {	
		BufferedImage bufferedImage = indexComponent.getIndexImage();
		// The rectangle starts at 0,0, so for a 100x50 image the point 99,49 is read but 100,10 is
		// skipped, keeping getRGB inside the image.
		Rectangle imageRect = new Rectangle(bufferedImage.getWidth(),bufferedImage.getHeight());

		if(imageRect.contains(x,y)){
			// getRGB returns the packed ARGB int with alpha in the top byte, and that value is
			// passed on unchanged.
			int indexRGB = bufferedImage.getRGB(x,y);
			validateIndexColor(indexRGB,source);
		}
	}

}
