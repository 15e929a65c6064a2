package org.zalranix.npc.hall.xfile.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;

/**
 * Implements base loading of xFiles.
 */

public class XFileAbstractLoader implements XFileLoader {

	/**
	 * These names are fixed file names inside the data folders, so changing one makes files
	 * written before it unreadable.
	 */
	protected static String CONFERENCE_FILE_NAME="ConferenceList";
	protected static String THEME_FILE_NAME="ThemeList";
	protected static String VOICES_FILE_NAME="VoicesList";
	
	String filePath;
	
	protected HashMap<XHallConference, Integer> xConferenceList;
	protected HashMap<XHallTheme, Integer> xThemeList;
	protected HashMap<XHallVoices, Integer> xVoicesList;
	ObjectInputStream ois;
	FileInputStream fis;
	
	
	public void setXFilePath(String path) throws IOException {
		// Compares references, not contents, so an equal string held in a new object still
		// triggers makeFolder.
		if(filePath!=path){
			filePath=path;
			if(filePath!=null){ //if null then stop here
				makeFolder(path);
			}

		}
	}
	
	/**
	 * A missing index file is created empty and an empty map is returned; xConferenceList is only
	 * updated when the file exists.
	 */
	public HashMap<XHallConference, Integer> loadConferenceList() throws IOException, ClassNotFoundException {

		//check if existes CONFERENCE_FILE_NAME
		File bufFile = new File(filePath+"/"+CONFERENCE_FILE_NAME);
		// An existing but empty file, such as one created here, is treated as missing, since
		// ObjectInputStream would throw on open.
		if(!bufFile.exists() || bufFile.length()==0){
			//conferenceIndexFile doesn't exists so
			//creates it
			bufFile.createNewFile();
			//so no conference
			return new HashMap<XHallConference, Integer>();
			
		}else{
			fis= new FileInputStream(bufFile); 
			//open
			ois= new ObjectInputStream(fis);
			//load
			@SuppressWarnings("unchecked")
			HashMap<XHallConference, Integer> bufHashMap=(HashMap<XHallConference, Integer>) ois.readObject();
			//close
			ois.close();
			fis.close();
			//return
			xConferenceList=bufHashMap;
			return bufHashMap;
		}
		
	}

	/**
	 * Needs xConferenceList to be loaded first; an unknown conference gives the folder name
	 * "null".
	 */
	public HashMap<XHallTheme, Integer> loadThemeList(XHallConference xConference) throws IOException, ClassNotFoundException {
		//check if existes THEME_FILE_NAME [in xConferenceList]
		File bufFile = new File(filePath+"/"+xConferenceList.get(xConference)+"/"+THEME_FILE_NAME);
		if(!bufFile.exists() || bufFile.length()==0){
			//themeIndexFile doesn't exists so
			//creates it
			bufFile.createNewFile();
			//so no theme
			return new HashMap<XHallTheme, Integer>();
			
		}else{
			//open
			fis= new FileInputStream(bufFile); 
			ois= new ObjectInputStream(fis);
			//load
			@SuppressWarnings("unchecked")
			HashMap<XHallTheme, Integer> bufHashMap=(HashMap<XHallTheme, Integer>) ois.readObject();
			//close
			ois.close();
			fis.close();
			//return
			xThemeList=bufHashMap;
			return bufHashMap;
		}
	}

	/**
	 * mkdirs result is ignored, so a folder that cannot be made only shows up later as a failed
	 * file access.
	 */
	protected void makeFolder(String path){
		File folder = new File(path);
		folder.mkdirs();
	}

	/**
	 * Reloads the theme list each call and relies on xConferenceList already set; unlike the other
	 * lists, a missing voices file is not created here.
	 */
	public HashMap<XHallVoices, Integer> loadVoicesList(XHallConference xConference, XHallTheme xTheme) throws IOException, ClassNotFoundException {
		xThemeList=loadThemeList(xConference);
		// Example: conference index 2 and theme index 0 give path/2/0/VoicesList.
		File bufFile = new File(filePath+"/"+xConferenceList.get(xConference)+"/"+xThemeList.get(xTheme)+"/"+VOICES_FILE_NAME);
		if(!bufFile.exists()){
			//voices file doesn't exists, it is not created here
			//so no voices
			return new HashMap<XHallVoices, Integer>();
			
		}else{
			fis= new FileInputStream(bufFile); 
			//open
			ois= new ObjectInputStream(fis);
			//load
			@SuppressWarnings("unchecked")
			HashMap<XHallVoices, Integer> bufHashMap=(HashMap<XHallVoices, Integer>) ois.readObject();
			//close
			ois.close();
			fis.close();
			//return
			return bufHashMap;
		}
	}
	
	public String getXFilePath() {
		return filePath;
	}
	
}
