/*
 * Demo main window with one button that opens a modal EditWebCam dialog for a fixed name and then
 * releases the webcam device once the dialog returns; the returned bytes are not used. Closing the
 * window also releases the device before the default exit.
 */
package org.zalranix.npc.util.webcam.demo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.zalranix.npc.util.webcam.WebCamEngine;

public class WebCamFrame extends JFrame {
	private static final long serialVersionUID = 8241001047889129421L;

	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JButton jb = new JButton("WebCam");

	public WebCamFrame() {
		try {
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		contentPane = (JPanel) getContentPane();
		contentPane.setLayout(borderLayout1);
		setSize(new Dimension(400, 300));
		setTitle("WebCam");

		add(jb, BorderLayout.CENTER);

		jbInitGUI();

		this.setResizable(false);
	}

	private void jbInitGUI() {
		jb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Because the dialog is modal, this call returns only after it closes and stops
				// its camera; the next dialog calls InitWebCamDevice again whenever isInit reports
				// false.
				new EditWebCam(WebCamFrame.this, true, new String("Петров Иван Сергеевич")).getImage();
				WebCamEngine.DeInitWebCamDevice();
			}
		});
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			WebCamEngine.DeInitWebCamDevice();
			super.processWindowEvent(e);
		}
	}
}
