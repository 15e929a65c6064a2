/*
 * Keeps the photo model in step with the selected person and saves webcam images as that person's
 * photo. It observes PersonModel: each selection change pauses the camera and puts a blank, stored
 * or null Photo into PhotoModel. actionSave then links that photo to the selected person and
 * persists both through the admin database manager.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.image.BufferedImage;
import java.util.Observable;
import java.util.Observer;

import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.util.webcam.WebCam;

public class PhotoEngine implements Observer {

	private AdminDBManager dbManager;
	private PhotoModel model;
	private PersonModel personModel;
	private WebCam webCam;

	public PhotoEngine(DBManager dbManager, PhotoModel photoModel, PersonModel personModel, WebCam webCam) {
		// The manager is kept only when it is an AdminDBManager, the type whose reloadPerson and
		// saveOrUpdate are used below.
		if (dbManager instanceof AdminDBManager) {
			this.dbManager = (AdminDBManager) dbManager;
		}
		this.model = photoModel;
		this.personModel = personModel;
		this.webCam = webCam;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (PersonModel.EVENT_SELECTED_PERSON_UPDATED.equals(arg)) {
			actionCameraOff();
			PersonModel personModel = (PersonModel) o;
			Person selectedPerson = personModel.getSelectedItem();
			if (selectedPerson == null) {
				model.setSelectedItem(null);
			} else if (selectedPerson.getId() == null) {
				model.setSelectedItem(new Photo());
			} else {
				selectedPerson = dbManager.reloadPerson(selectedPerson);
				Photo photo = selectedPerson.getPhoto();
				if (photo == null) {
					photo = new Photo();
				}
				model.setSelectedItem(photo);
			}
		}

	}

	public void actionCameraOn() {
		webCam.Resume();
	}

	public void actionCameraOff() {
		webCam.Pause();		
	}

	public void actionSave(BufferedImage bufferedImage) {
		Photo photo = model.getSelectedItem();
		// Nothing to save when no photo is selected, as when no person is selected.
		if (photo == null) {
			return;
		}
		personModel.getSelectedItem().setPhoto(photo);
		photo.setPerson(personModel.getSelectedItem());
		// A null image clears the photo data; the person is then saved before the photo.
		if (bufferedImage == null) {
			photo.setPhotoData(null);
		} else {
			photo.setPhotoData(WebCam.getImageData(bufferedImage));
		}
		dbManager.saveOrUpdate(personModel.getSelectedItem());
		dbManager.saveOrUpdate(photo);
		
	}
	

}
