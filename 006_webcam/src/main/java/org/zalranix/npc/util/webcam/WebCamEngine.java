/*
 * Sets up a single static JMF video capture for the program: a requested RGB 320x240 format at 15
 * fps, a processor realized from the first working device, and the RGB output stream plus a
 * converter that WebCam reads. InitWebCamDevice walks the matching devices in order and keeps the
 * first one that passes every step and delivers a test frame. A controller listener chains stop,
 * deallocate and close and wakes threads waiting on stateLock. DeInitWebCamDevice tears these
 * parts down in reverse and waits for the close event.
 */
package org.zalranix.npc.util.webcam;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DeallocateEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSourceException;
import javax.media.NoProcessorException;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.StopByRequestEvent;
import javax.media.control.FormatControl;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;
import javax.media.util.BufferToImage;
import javax.swing.JOptionPane;

import org.zalranix.util.MessagePanel;

public abstract class WebCamEngine {
	private static boolean isInit = false;
	/**
	 * Cleared for good when the JMF classes cannot be loaded, so later init calls return at once
	 * without retrying.
	 */
	private static boolean isCanInit = true;
	private static Object stateLock = new Object();
	/**
	 * Set by the listener thread on ControllerClosedEvent and read by the waiting thread.
	 */
	private static volatile boolean isProcClosed = false;

	private static Vector<?> vectorDevices = null;
	private static CaptureDeviceInfo device = null;
	private static MediaLocator loc = null;
	private static DataSource formattedSource = null;
	private static FormatControl[] fmtControls;
	private static Processor deviceProc = null;
	private static PushBufferDataSource source = null;
	private static PushBufferStream camStream = null;
	private static BufferToImage converter = null;

	public static final int wcwidth = 320;
	public static final int wcheight = 240;
	public static final float fps = 15F;

	/**
	 * Returns true only once a device has been realized, started and has delivered one frame; each
	 * failing device is skipped with a printed reason.
	 */
	public static boolean InitWebCamDevice() {
		if (!isCanInit)
			return isInit;
		try {
			Class.forName("javax.media.Player");
			Class.forName("javax.media.CaptureDeviceInfo");
			Class.forName("javax.media.MediaLocator");
			Class.forName("javax.media.protocol.DataSource");
			Class.forName("javax.media.control.FormatControl");
			Class.forName("javax.media.Processor");
			Class.forName("javax.media.protocol.PushBufferDataSource");
			Class.forName("javax.media.protocol.PushBufferStream");
			Class.forName("javax.media.util.BufferToImage");
		} catch (Throwable ex) {
			isCanInit = false;
			return isInit;
		}
		try {
			// An engine already initialized is returned as is, without rescanning devices.
			if (isInit)
				return isInit;
			System.out.println("----- Подготовка к работе с Web-камерой -----");
			// The device list is filtered by the same format that is later set on the controls.
			vectorDevices = CaptureDeviceManager.getDeviceList(InitVideoFormat());
			if (vectorDevices == null || vectorDevices.size() < 1)
				return isInit;
			System.out.println("Количество найденных видео устройств "
					+ vectorDevices.size());
			for (int i = 0; i < vectorDevices.size(); i++) {
				device = (CaptureDeviceInfo) vectorDevices.elementAt(i);
				System.out.println("Устройство " + device.getName());
				loc = device.getLocator();
				if (loc == null) {
					System.out.println("Отсутствует MediaLocator");
					continue;
				}
				try {
					formattedSource = Manager.createDataSource(loc);
					System.out.println("Источник данных "
							+ formattedSource.toString());
					if (!(formattedSource instanceof CaptureDevice)) {
						System.out
								.println("Источник данных не является видео"
										+ " устройством");
						continue;
					}

					fmtControls =
							((CaptureDevice) formattedSource).getFormatControls();
					if (fmtControls == null || fmtControls.length == 0) {
						System.out
								.println("Не возможно получить средства управления"
										+ " для данного источника данных");
						continue;
					}
					Format setFormat = null;
					for (int j = 0; j < fmtControls.length; j++) {
						if (fmtControls[j] == null) {
							continue;
						}
						// setFormat returns null when the control cannot take the format; the
						// first control that accepts it is used.
						setFormat = fmtControls[j].setFormat(InitVideoFormat());
						if (setFormat != null) {
							break;
						}
					}
					if (setFormat == null) {
						System.out
								.println("Полученное средство управления не удовлетворяет"
										+ " настройкам по умолчанию");
						continue;
					}

					// The source must be connected before a processor can be created from it.
					formattedSource.connect();
					deviceProc = Manager.createProcessor(formattedSource);
					System.out.println("Создан процессор");

					deviceProc.addControllerListener(new ControllerListener() {
						public void controllerUpdate(ControllerEvent ce) {
							// realize() runs asynchronously, so this event is how the waiting loop
							// below learns it has finished.
							if (ce instanceof RealizeCompleteEvent) {
								// если событие RealizeCompleteEvent
								// будим основной поток
								synchronized (stateLock) {
									stateLock.notifyAll();
								}
							} else if (ce instanceof StopByRequestEvent) {
								// если событие StopByRequestEvent
								// освобождаем ресурсы процессора
								deviceProc.deallocate();
							} else if (ce instanceof DeallocateEvent) {
								// если событие DeallocateEvent закрываем
								// процессор
								deviceProc.close();
							} else if (ce instanceof ControllerClosedEvent) {
								// если событие ControllerClosedEvent
								// будим основной поток
								synchronized (stateLock) {
									isProcClosed = true;
									stateLock.notifyAll();
								}
							}
						}
					});
					// Reset for each device, so a close left over from an earlier device does not
					// end this wait early.
					isProcClosed = false;
					deviceProc.realize();
					// ожидаем события RealizeCompleteEvent
					synchronized (stateLock) {
						// The state is checked under the lock before each wait, so a
						// RealizeCompleteEvent that arrives before the wait is not missed.
						while (deviceProc.getState() != Processor.Realized
								&& !isProcClosed) {
							try {
								stateLock.wait();
							} catch (InterruptedException ie) {
								// реагировать нечего
							}
						}
					}
					// Reached also when the processor closed instead of realizing; the next device
					// is then tried.
					if (deviceProc.getState() != Processor.Realized) {
						continue;
					}
					deviceProc.start();
					// получаем источник в
					// PushBufferDataSource для последующего чтения
					// данных
					source = (PushBufferDataSource) deviceProc.getDataOutput();
					// получаем отдельные потоки
					PushBufferStream[] streams = source.getStreams();
					// If no stream has RGBFormat, camStream keeps its earlier value; while it is
					// still null, the test read below throws, is caught, and the next device is
					// tried.
					for (int j = 0; j < streams.length; j++) {
						// ищем RGBFormat
						if (streams[j].getFormat() instanceof RGBFormat) {
							camStream = streams[j];
							RGBFormat rgbf =
									(RGBFormat) streams[j].getFormat();
							converter = new BufferToImage(rgbf);
							break;
						}
					}
					// проверка (читаем первое изображение)
					Buffer b = new Buffer();
					try {
						camStream.read(b);
					} catch (Exception ex) {
						continue;
					}
					// Only a successful test read marks the engine ready and ends the device
					// search.
					isInit = true;
					break;
				} catch (NoDataSourceException ex) {
					System.out.println(ex.toString());
					isInit = false;
				} catch (IOException ex) {
					System.out.println(ex.toString());
					isInit = false;
				} catch (NoProcessorException ex) {
					System.out.println(ex.toString());
					isInit = false;
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			isInit = false;
		}
		if (isInit)
			System.out.println("---Подготовка устройства к работе закончено---");
		else
			System.out.println("---ОШИБКА! Работать с Web-камерой не возможно---");
		return isInit;
	}

	public static boolean isInit() {
		return isInit;
	}

	/**
	 * Does nothing unless initialized. WebCam objects keep the stream reference they took at
	 * construction, so their threads should be stopped before this call.
	 */
	public static void DeInitWebCamDevice() {
		try {
			if (isInit) {
				camStream = null;
				try {
					System.out.println("source.stop();");
					source.stop();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				System.out.println("source.disconnect();");
				source.disconnect();
				source = null;
				System.out.println("deviceProc.stop();");
				// A started processor is stopped, which leads to deallocate through the listener;
				// otherwise it is deallocated directly. Both run under stateLock, so the closing
				// event's notify cannot come before the wait.
				synchronized (stateLock) {
					if (deviceProc.getState() == Controller.Started) {
						deviceProc.stop();
					} else {
						System.out.println("deviceProc.deallocate();");
						deviceProc.deallocate();
					}
					try {
						// Woken by the listener on ControllerClosedEvent, which follows
						// deallocate, or on stop, deallocate and then close.
						stateLock.wait();
					} catch (InterruptedException ie) {
					}
				}
				deviceProc = null;
				System.out.println("formattedSource.disconnect();");
				formattedSource.disconnect();
				System.out.println("---OK---");
				isInit = false;
			}
		} catch (Exception ex) {
			// On any failure isInit stays true and the error is shown in a dialog.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(
					null,
					new MessagePanel(ex),
					"Ошибка при закрытии WebCamEngine",
					JOptionPane.ERROR_MESSAGE
					);
		}
	}

	/**
	 * Builds a new format on each call; the maximum data length is 320 * 240 * 3 = 230400 bytes,
	 * three bytes per RGB pixel.
	 */
	public static VideoFormat InitVideoFormat() {
		String encoding = VideoFormat.RGB;
		Dimension size = new Dimension(wcwidth, wcheight);
		int maxDataLength =
				(wcwidth * wcheight * 3);
		VideoFormat vf = new VideoFormat(
				encoding,
				size,
				maxDataLength,
				null,
				fps
				);
		return vf;
	}

	/**
	 * Null until a successful init.
	 */
	public static PushBufferStream getCamStream() {
		return camStream;
	}

	public static BufferToImage getConverter() {
		return converter;
	}

}
