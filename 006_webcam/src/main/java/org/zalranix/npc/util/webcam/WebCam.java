/*
 * Reads frames from the capture stream and converter that WebCamEngine prepared, crops each frame,
 * stores it as the current image and tells observers with IMAGE_UPDATED. Start launches one
 * background thread that loops read, convert, crop and notify until Stop clears the run flag.
 * Pause and Resume share pauseLock with that thread to park and wake it. Stop waits until the
 * thread clears wct as its last step.
 */
package org.zalranix.npc.util.webcam;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Observable;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.protocol.PushBufferStream;
import javax.media.util.BufferToImage;

public class WebCam extends Observable{
	
	public static final String			IMAGE_UPDATED	= "WebCamImageUpdated";
	/**
	 * run is the loop condition of the capture thread; pause is read and written under pauseLock.
	 */
	private boolean run=false,pause = false;
	private Object	pauseLock		= new Object();
	private PushBufferStream	camStream		= null;
	private BufferToImage converter    = null;
	private WebCamThread wct=null;
	/**
	 * Crop size taken from the engine's 320x240 frame: starting at x=73, 73 + 173 = 246 columns
	 * fit the width and 231 rows fit the height.
	 */
	public static final int width = 173;
	public static final int height = 231;
	public static final String PicType = new String("JPEG");
	
	/**
	 * The stream and converter are taken once here, so the engine should be initialized before a
	 * WebCam is built.
	 */
	public WebCam(){
		camStream=WebCamEngine.getCamStream();
		converter = WebCamEngine.getConverter();
	}
	
	public void Resume(){
		synchronized(pauseLock){
			pause=false;
			pauseLock.notifyAll();
		}
	}
	public void Pause(){
		synchronized(pauseLock){
			pause=true;
		}
	}
	public void Start() {
		// Stopping a running thread first keeps a single reader on the shared stream.
		if(wct!=null)Stop();
		run=true;
		wct=new WebCamThread();
		wct.start();
	}
	public void Stop() {
		run=false;
		// Wakes a paused thread so it can see run=false and leave its loop.
		Resume();
		// Polls every 100 ms until the thread sets wct to null at its end.
		while(wct!=null){
			try {
				Thread.yield();
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				Thread.interrupted();
			}
		}
	}
	/**
	 * Encodes the image as JPEG into memory; returns null if writing fails.
	 */
	public static byte[] getImageData(BufferedImage img){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, WebCam.PicType, bos);
			byte[] bytes = bos.toByteArray();
			return bytes;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}finally{
			try {
				bos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	private class WebCamThread extends Thread{
		public WebCamThread(){
		}
		public void run(){
			if(WebCamEngine.isInit()){
				Buffer b = new Buffer();
				while(run){
					synchronized(pauseLock){
						// A loop instead of a single wait, so the thread only goes on once pause
						// is really false.
						while(pause){
							try {
								Thread.yield();
								pauseLock.wait();
							} catch (InterruptedException ex) {
								Thread.interrupted();
							}
						}
					}
					try {
						// A failed read skips this frame and the loop goes on.
						camStream.read(b);
					} catch (Exception ex) {
						continue;
					}
					synchronized(pauseLock){
						// pause is checked again after the blocking read, so a frame read just
						// before Pause is dropped instead of published.
						BufferedImage imageLite = pause ? null : (BufferedImage) converter.createImage(b);
						if(imageLite != null){
							image = imageLite.getSubimage(73, 0, WebCam.width, WebCam.height);
							WebCam.this.setChanged();
							WebCam.this.notifyObservers(WebCam.IMAGE_UPDATED);
						}
					}
				}
			}
			// Clearing wct is what lets Stop return; it also happens when the engine was never
			// initialized.
			wct=null;
		}
	}
	private BufferedImage image;

	public BufferedImage getImage() {
		return image;
	}
}
