/*
 * Runs a webcam dialog that shows live frames from a WebCam, lets the user capture a frame, save
 * it as a JPEG or load a JPEG instead, and hands the result back through getImage and
 * getImageType. The constructor lays out the window, calls wc.Start and shows the dialog, so with
 * modal true it returns only after the dialog is hidden. Frames arrive through update, which
 * refreshes the photo label. OK, Cancel and the title-bar close all end in processWindowEvent,
 * where exit_on_ok decides whether the captured or loaded bytes survive.
 */
package org.zalranix.npc.util.webcam.demo;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.zalranix.npc.util.webcam.WebCam;
import org.zalranix.npc.util.webcam.WebCamEngine;

/**
 * Окошко веб камеры, простое.
 */
public class EditWebCam extends JDialog implements Observer {
	private static final long serialVersionUID = -7296671823862053094L;

	/**
	 * Root panel: grid column 0 holds the picture panel over rows 0 to 3, column 1 holds the four
	 * action buttons, and row 4 holds the OK/Cancel panel across both columns.
	 */
	private JPanel mainPanel = new JPanel();
	private JPanel WebCameraPanel = new JPanel();
	private GridBagLayout layout = new GridBagLayout();

	private JButton jbCam = new JButton("Камера");
	private JButton jbTakeAPicture = new JButton("Сфотографировать");
	private JButton jbSaveInAFile = new JButton("Сохранить в файл");
	private JButton jbLoadFromAFile = new JButton("Загрузить из файла");

	private JButton jbOK = new JButton("OK");
	private JButton jbCancel = new JButton("Отменить");

	private JLabel photo = new JLabel();

	/**
	 * Person name used as the default file name when saving; stays the empty string when the
	 * constructor gets null.
	 */
	private String FIO = new String();
	/**
	 * Bytes of the current photo, set by a capture or a file load; set to null when the dialog
	 * closes without OK.
	 */
	private byte[] image;
	/**
	 * Format tag paired with image: WebCam.PicType after a capture, or the uppercased file
	 * extension (JPEG or JPG) after a load.
	 */
	private String ImageType;

	/**
	 * Set true only by OK just before closing; it stays false for Cancel and the title-bar close,
	 * so processWindowEvent discards image in those cases.
	 */
	private boolean exit_on_ok = false;

	/**
	 * Camera source owned by this dialog: started in jbInit, paused and resumed by the button
	 * handlers, stopped on close, and observed through update.
	 */
	private WebCam wc;

	/**
	 * A null FIO keeps the empty default; jbInit ends by showing the window, so a modal dialog
	 * blocks here until it is hidden.
	 */
	public EditWebCam(Frame frame, boolean modal, String FIO) {
		super(frame, modal);
		if (FIO != null)
			this.FIO = FIO;
		jbInit();
	}

	public EditWebCam(Dialog dialog, boolean modal, String FIO) {
		super(dialog, modal);
		if (FIO != null)
			this.FIO = FIO;
		jbInit();
	}

	private void jbInit() {
		// Initialises the engine only if it is not already initialised; a failed attempt shows up
		// in the second isInit check below, which disables the camera and capture buttons but
		// leaves file loading available.
		if (!WebCamEngine.isInit())
			WebCamEngine.InitWebCamDevice();
		wc = new WebCam();
		wc.addObserver(this);

		if (!WebCamEngine.isInit()) {
			jbCam.setEnabled(false);
			jbTakeAPicture.setEnabled(false);
		}

		// Turns on window-event delivery to processWindowEvent, where the close handling lives.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		jbInitActions();

		this.setContentPane(mainPanel);
		mainPanel.setLayout(layout);

		WebCameraPanel.setBorder(BorderFactory.createTitledBorder("Изображение"));

		this.setTitle("Фотографирование");

		Dimension buttonSize = new Dimension(150, 20);

		photo.setPreferredSize(new Dimension(180, 240));
		WebCameraPanel.add(photo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		mainPanel.add(WebCameraPanel, new GridBagConstraints(0, 0, 1, 4, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		jbCam.setPreferredSize(buttonSize);
		mainPanel.add(jbCam, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(30, 5, 5, 5), 0, 0));

		jbTakeAPicture.setPreferredSize(buttonSize);
		mainPanel.add(jbTakeAPicture, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		jbSaveInAFile.setPreferredSize(buttonSize);
		mainPanel.add(jbSaveInAFile, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		jbLoadFromAFile.setPreferredSize(buttonSize);
		mainPanel.add(jbLoadFromAFile, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		JPanel ButtonPanel = new JPanel(layout);
		jbOK.setPreferredSize(new Dimension(100, 20));
		ButtonPanel.add(jbOK, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		jbCancel.setPreferredSize(new Dimension(100, 20));
		ButtonPanel.add(jbCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		mainPanel.add(ButtonPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		pack();

		// Centres the dialog, first clipping its size to the screen so the offset is never
		// negative; for example a 400x300 dialog on a 1920x1080 screen lands at (760, 390).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		// Start is called even when the engine did not initialise; setVisible comes last because
		// with modal true it blocks until the dialog is hidden.
		wc.Start();
		this.setResizable(false);
		this.setVisible(true);
	}

	private void jbInitActions() {
		// Save stays disabled until a capture yields non-empty bytes; returning to the live camera
		// disables it again, and loading a file never enables it.
		jbSaveInAFile.setEnabled(false);

		jbCam.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbSaveInAFile.setEnabled(false);
				wc.Resume();
			}
		});

		jbTakeAPicture.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pauses the stream first so the frame read by getImage is the one left on screen;
				// Save is enabled only for a non-null, non-empty byte array.
				wc.Pause();
				image = WebCam.getImageData(wc.getImage());
				ImageType = WebCam.PicType;
				if (image != null && image.length > 0)
					jbSaveInAFile.setEnabled(true);
			}
		});

		jbSaveInAFile.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new ImageFileChooser();
				jfc.setDialogTitle("Выберите имя файла для сохранения фотографии");
				jfc.setDialogType(JFileChooser.SAVE_DIALOG);
				jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				jfc.setMultiSelectionEnabled(false);
				// Preselects FIO as the file name, resolved against the chooser's current
				// directory.
				jfc.setSelectedFile(new File(FIO));
				int returnVal = jfc.showOpenDialog(EditWebCam.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File folder = jfc.getSelectedFile();
					File file;
					try {
						// A chosen directory gets FIO plus ".jpeg" inside it, an existing file is
						// overwritten, and any other name gets ".jpeg" appended unless it already
						// ends with ".jpeg" in any case, so "Ivanov" becomes "Ivanov.jpeg" and
						// "x.jpg" becomes "x.jpg.jpeg".
						if (folder.isDirectory()) {
							file = new File(folder, FIO + ".jpeg");
							file.createNewFile();
						} else if (folder.isFile())
							file = folder;
						else {
							if (!folder.getName().toUpperCase().endsWith(".JPEG"))
								file = new File(folder.getAbsolutePath() + ".jpeg");
							else
								file = folder;
							file.createNewFile();
						}

						// Bytes are written only when the target is writable; an IOException ends
						// the handler without any message.
						if (file.canWrite()) {
							FileOutputStream fout = new FileOutputStream(file);
							fout.write(image);
							fout.close();
						}
					} catch (IOException e1) {
					}
				}
			}
		});

		jbLoadFromAFile.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pauses the stream while the chooser is open; every path that does not accept a
				// new picture ends in wc.Resume, while an accepted picture returns early and
				// leaves the camera paused with the loaded image on screen.
				wc.Pause();
				JFileChooser jfc = new ImageFileChooser();
				jfc.setDialogTitle("Выберите имя файла для загрузки фотографии");
				jfc.setDialogType(JFileChooser.OPEN_DIALOG);
				jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				jfc.setMultiSelectionEnabled(false);
				int returnVal = jfc.showOpenDialog(EditWebCam.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = jfc.getSelectedFile();
					// Besides the chooser filter, the name must end with ".JPEG" or ".JPG"
					// ignoring case, and the file must be a readable regular file.
					if (file.isFile() && (file.getName().toUpperCase().endsWith(".JPEG")
							|| file.getName().toUpperCase().endsWith(".JPG")) && file.canRead()) {
						try {
							FileInputStream fin = new FileInputStream(file);
							// Reads one byte per call into boxed values; each int in 0..255 is
							// narrowed by byteValue to the same bit pattern, for example 200
							// becomes -56.
							ArrayList<Integer> buffer = new ArrayList<Integer>();
							int i = -1;
							try {
								while ((i = fin.read()) != -1)
									buffer.add(new Integer(i));
							} finally {
								fin.close();
							}
							byte[] loaded = new byte[buffer.size()];
							for (i = 0; i < buffer.size(); i++)
								loaded[i] = buffer.get(i).byteValue();

							ImageIcon ii = new ImageIcon(loaded);
							// Images larger than 173x231 pixels are rejected. The image field is
							// only replaced by the file bytes once the picture is accepted.
							if (ii.getImage().getWidth(null) > 173 || ii.getImage().getHeight(null) > 231) {
								JOptionPane.showMessageDialog(EditWebCam.this,
										"Размер фотографии не должен быть больше 173x231", "Ошибка чтения файла",
										JOptionPane.WARNING_MESSAGE);
								wc.Resume();
								return;
							}

							String fileName = file.getAbsolutePath();
							String fileExt = new String();
							// Scans back to the last dot; since the name already ends with ".JPEG"
							// or ".JPG", the extension is never empty here, for example "a.Jpg"
							// gives "Jpg", stored as "JPG".
							for (int j = fileName.length() - 1; j >= 0; j--) {
								if (fileName.charAt(j) == '.') {
									fileExt = fileName.substring(j + 1);
									break;
								}
							}
							if (fileExt.length() > 0) {
								image = loaded;
								ImageType = fileExt.toUpperCase();
								photo.setIcon(new ImageIcon(image));
								photo.updateUI();
								return;
							}
						} catch (FileNotFoundException e1) {
						} catch (IOException e1) {
						}
					}
				}
				wc.Resume();
			}
		});

		jbOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Marks the result as kept before closing; Cancel below clears the mark, and both
				// share the close path in Escape.
				exit_on_ok = true;
				Escape();
			}
		});

		jbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit_on_ok = false;
				Escape();
			}
		});
	}

	/**
	 * Sends the same WINDOW_CLOSING event as the title-bar button, so processWindowEvent handles
	 * every way out.
	 */
	public void Escape() {
		this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Returns null after a close without OK, or when no picture was taken or loaded.
	 */
	public byte[] getImage() {
		return image;
	}

	public String getImageType() {
		return ImageType;
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Only WINDOW_CLOSING reaches the superclass, which under HIDE_ON_CLOSE hides the dialog
		// and releases a modal caller; before that, image is dropped unless OK was pressed, and
		// wc.Stop is called.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!exit_on_ok) {
				image = null;
			}
			wc.Stop();
			super.processWindowEvent(e);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// Reacts only to the "WebCamImageUpdated" notice; the cast to WebCam holds because this
		// dialog registers only with wc.
		if ("WebCamImageUpdated".equals(arg))
			photo.setIcon(new ImageIcon(((WebCam) o).getImage()));
	}
}
