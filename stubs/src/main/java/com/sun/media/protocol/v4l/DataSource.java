/*
 * Stand-in for the video capture device of JMF's Linux pack (Video4Linux, locator v4l://0): the
 * cross-platform JMF jar has no capture device and no camera is attached here. It is a JMF
 * capture DataSource that pushes 320x240 24-bit RGB frames at 15 frames a second: a colour
 * gradient (blue across, green down, red fixed) with a white mark in the top lines that moves a
 * little on every frame. JMF's Manager finds the class by
 * the locator's protocol; CaptureDeviceManager lists the device once it is registered, in the
 * run layout by the JMF registry libraries/jmf.properties beside the jars.
 */
package com.sun.media.protocol.v4l;

import java.awt.Dimension;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.format.RGBFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public class DataSource extends PushBufferDataSource implements CaptureDevice {

	private static final int WIDTH = 320, HEIGHT = 240;

	private static final float FPS = 15F;

	/** 24-bit pixels in B, G, R byte order, top line first */
	private static final RGBFormat FORMAT = new RGBFormat(new Dimension(WIDTH, HEIGHT), WIDTH * HEIGHT * 3, Format.byteArray,
			FPS, 24, 3, 2, 1, 3, WIDTH * 3, RGBFormat.FALSE, RGBFormat.NOT_SPECIFIED);

	private final Stream stream = new Stream();

	private volatile boolean started = false;

	public CaptureDeviceInfo getCaptureDeviceInfo() {
		return new CaptureDeviceInfo("v4l:Stand-in camera:0", new MediaLocator("v4l://0"), new Format[] {FORMAT});
	}

	public FormatControl[] getFormatControls() {
		return new FormatControl[] {formatControl};
	}

	public String getContentType() {
		return ContentDescriptor.RAW;
	}

	public void connect() throws IOException {
	}

	public void disconnect() {
		stop();
	}

	public synchronized void start() throws IOException {
		if (!started) {
			started = true;
			new Thread(stream, "v4l stand-in").start();
		}
	}

	public synchronized void stop() {
		started = false;
	}

	public Object getControl(String name) {
		return FormatControl.class.getName().equals(name) ? formatControl : null;
	}

	public Object[] getControls() {
		return new Object[] {formatControl};
	}

	public Time getDuration() {
		return DURATION_UNBOUNDED;
	}

	public PushBufferStream[] getStreams() {
		return new PushBufferStream[] {stream};
	}

	/** the only format is 320x240 RGB; a format matching it is accepted */
	private final FormatControl formatControl = new FormatControl() {
		public Format getFormat() {
			return FORMAT;
		}

		public Format setFormat(Format format) {
			return FORMAT.matches(format) ? FORMAT.intersects(format) : null;
		}

		public Format[] getSupportedFormats() {
			return new Format[] {FORMAT};
		}

		public boolean isEnabled() {
			return true;
		}

		public void setEnabled(boolean enabled) {
		}

		public java.awt.Component getControlComponent() {
			return null;
		}
	};

	private class Stream implements PushBufferStream, Runnable {

		private BufferTransferHandler transferHandler;

		private long frame = 0;

		public Format getFormat() {
			return FORMAT;
		}

		public synchronized void read(Buffer buffer) throws IOException {
			byte[] data = new byte[WIDTH * HEIGHT * 3];
			int mark = (int) (frame * 4 % WIDTH);
			for (int y = 0; y < HEIGHT; y++) {
				for (int x = 0; x < WIDTH; x++) {
					int i = (y * WIDTH + x) * 3;
					boolean onMark = y < 16 && Math.abs(x - mark) < 8;
					// A camera would give captured light; here each pixel is computed, e.g. x 73,
					// y 120 gives bytes B 58, G 127, R 128, the 0x807F3A WebCamTest expects.
					data[i] = (byte) (onMark ? 255 : x * 255 / WIDTH);
					data[i + 1] = (byte) (onMark ? 255 : y * 255 / HEIGHT);
					data[i + 2] = (byte) (onMark ? 255 : 128);
				}
			}
			buffer.setData(data);
			buffer.setOffset(0);
			buffer.setLength(data.length);
			buffer.setFormat(FORMAT);
			buffer.setSequenceNumber(frame++);
			buffer.setTimeStamp(System.nanoTime());
			buffer.setFlags(Buffer.FLAG_KEY_FRAME | Buffer.FLAG_SYSTEM_TIME);
		}

		public void setTransferHandler(BufferTransferHandler transferHandler) {
			this.transferHandler = transferHandler;
		}

		public ContentDescriptor getContentDescriptor() {
			return new ContentDescriptor(ContentDescriptor.RAW);
		}

		public long getContentLength() {
			return LENGTH_UNKNOWN;
		}

		public boolean endOfStream() {
			return false;
		}

		public Object[] getControls() {
			return new Object[0];
		}

		public Object getControl(String name) {
			return null;
		}

		/** pushes a frame to the reader every 1/15 s while the device is started */
		public void run() {
			while (started) {
				BufferTransferHandler handler = transferHandler;
				if (handler != null) {
					handler.transferData(this);
				}
				try {
					Thread.sleep((long) (1000 / FPS));
				} catch (InterruptedException ex) {
					return;
				}
			}
		}
	}
}
