/*
 * A stand-alone Swing window for viewing SecurityFaceGUI filled with a hand-built Person,
 * including a passport and a photo. The constructor calls init before building the data because
 * setData needs the GUI field to exist. The main method creates the frame on the event dispatch
 * thread.
 */
package org.zalranix.npc.core.bank;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.zalranix.npc.components.bank.securityface.SecurityFaceGUI;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.util.webcam.WebCam;

/**
 * Плохо структурированный класс представляющий фейсовый GUI отладчика.
 * 
 *
 */
public class SecurityFaceTest extends JFrame {

	private static final long serialVersionUID = 4401646247827794183L;

	private SecurityFaceGUI securityFaceGUI;
	
	public SecurityFaceTest()  {
		super("Title!");
		init();
		
		Person person = new Person();
		person.setPersonf("Тестов");
		person.setPersoni("Тест");
		person.setPersono("Тестович");
		// setData shows the passport and the photo as well
		Passport passport = new Passport();
		passport.setSerial("4501");
		passport.setNum("123456");
		passport.setIssueOffice("ОВД Центральный");
		person.setPassport(passport);
		Photo photo = new Photo();
		// A newly created TYPE_INT_RGB image is all black at the webcam's dimensions, and
		// WebCam.getImageData turns it into the photo bytes, so the GUI gets a photo of the
		// expected size.
		photo.setPhotoData(WebCam.getImageData(new BufferedImage(WebCam.width, WebCam.height, BufferedImage.TYPE_INT_RGB)));
		person.setPhoto(photo);
		
		// The second argument is passed as null, so only the person data is supplied.
		securityFaceGUI.setData(person, null);
	}

	private void init() {
		securityFaceGUI = new SecurityFaceGUI();
		
		this.setContentPane(securityFaceGUI);		
	}

	public static void main(String[] args) {
		// invokeLater makes the look-and-feel change and all component creation run on the Swing
		// event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
 
		    public void run() {
		        try {
		            // The look and feel is set before the frame is constructed so its components
		            // pick it up. If this fails, the exception is only printed and the default
		            // look stays.
		            UIManager.setLookAndFeel(
		                    UIManager.getCrossPlatformLookAndFeelClassName());
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        SecurityFaceTest frame = new SecurityFaceTest();
		        frame.setSize(new Dimension(1024,320));
		        frame.setVisible(true);
		    }
		});		
	}
}
