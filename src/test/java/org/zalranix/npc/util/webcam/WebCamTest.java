package org.zalranix.npc.util.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.media.CaptureDeviceManager;

import org.junit.Test;

import com.sun.media.protocol.v4l.DataSource;

public class WebCamTest {

	/** The photo path of the admin screens: device up, a frame cropped to 173x231 and written as JPEG. */
	@Test(timeout = 60000)
	public void capturesAndCropsAFrameToJpeg() throws Exception {
		// the stand-in camera, as the run layout's JMF registry lists it
		CaptureDeviceManager.addDevice(new DataSource().getCaptureDeviceInfo());
		assertTrue(WebCamEngine.InitWebCamDevice());
		try {
			WebCam webCam = new WebCam();
			CountDownLatch frame = new CountDownLatch(1);
			// Any observer event opens the latch; if no frame ever arrives, the 60 s timeout fails
			// the test instead of hanging it.
			webCam.addObserver((o, event) -> frame.countDown());
			webCam.Start();
			frame.await();
			webCam.Stop();

			BufferedImage image = webCam.getImage();
			assertEquals(WebCam.width, image.getWidth());
			assertEquals(WebCam.height, image.getHeight());
			// the crop starts at column 73 of the 320x240 frame: blue there is 73*255/320, green 120*255/240
			assertEquals(0x807F3A, image.getRGB(0, 120) & 0xFFFFFF);
			assertEquals(0x807FC3, image.getRGB(WebCam.width - 1, 120) & 0xFFFFFF);

			BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(WebCam.getImageData(image)));
			assertEquals(WebCam.width, jpeg.getWidth());
			assertEquals(WebCam.height, jpeg.getHeight());
		} finally {
			// DeInit is in finally so that a failed assertion doesn't leave the device initialised
			// for later tests.
			WebCamEngine.DeInitWebCamDevice();
		}
	}
}
