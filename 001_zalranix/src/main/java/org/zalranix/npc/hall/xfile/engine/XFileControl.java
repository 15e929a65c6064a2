package org.zalranix.npc.hall.xfile.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;

/**
 * Loads & writes files
 */

public class XFileControl extends XFileAbstractLoader implements XFileWriter {

	FileOutputStream fos;
	ObjectOutputStream oos;

	/**
	 * Leaves filePath null; setXFilePath must be called before any load or write.
	 */
	public XFileControl(){
		
	}
	
	public XFileControl(String TESTPATH) throws IOException, ClassNotFoundException {
		this.setXFilePath(TESTPATH);
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.xfile.engine.XFileWriter#writeVoices(org.zalranix.npc.hall.xfile.data.v1.XHallConference, org.zalranix.npc.hall.xfile.data.v1.XHallTheme, org.zalranix.npc.hall.xfile.data.v1.XHallVoices)
	 */
	public void writeVoices(XHallConference xConference, XHallTheme xTheme,
			XHallVoices xVoices) throws IOException, ClassNotFoundException {
		
		//read the conference list first
		xConferenceList=this.loadConferenceList();
		
		//here will be the strings manipulated
		String curentPath=this.getXFilePath();
		
		//first checking for conference
		Integer indexOfConference=xConferenceList.get(xConference);
		// New conferences get the current map size as index, so with indexes 0 to 2 taken the next
		// is 3; this holds only while no entry is ever removed.
		if(indexOfConference==null){ //non such conference
			indexOfConference=xConferenceList.size(); //take next index for this new one
			xConferenceList.put(xConference, indexOfConference);
			//reaching this means that there is no such conference
			writeToFile(xConferenceList, curentPath+"/"+XFileAbstractLoader.CONFERENCE_FILE_NAME);
		}
	
		//conference cheked so lets look tree deep
		curentPath=curentPath+"/"+indexOfConference;
		// Folder must exist before loadThemeList, which may create the theme index file inside it.
		makeFolder(curentPath);
		
		//check theme
		xThemeList=this.loadThemeList(xConference);
		
		Integer indexOfTheme=xThemeList.get(xTheme);
		if(indexOfTheme==null){ //non such theme
			indexOfTheme=xThemeList.size(); //take next index for this new one
			xThemeList.put(xTheme, indexOfTheme);
			//reaching this means that there is no such theme
			writeToFile(xThemeList, curentPath+"/"+XFileAbstractLoader.THEME_FILE_NAME);
		}
		
		//so conference & theme cheked so lets look for last data
		curentPath=curentPath+"/"+indexOfTheme;
		// The voices file and each voice entry file are written into this folder.
		makeFolder(curentPath);

		
		//check voices
		xVoicesList=this.loadVoicesList(xConference,xTheme);
			// A voice already in the list keeps its index; a new voice takes the next index.
			Integer indexOfVoices=xVoicesList.get(xVoices);			
			if(indexOfVoices==null)
				indexOfVoices=xVoicesList.size(); //take next index for this new one
			// An id already set is kept, so it may differ from the file index used below.
			if(xVoices.getId()==null)//id only set when missing
				xVoices.setId(new Long(indexOfVoices));
			
			//finaly lets write them here
			writeToFile(xVoices, curentPath+"/"+indexOfVoices);
			// Written after the voice file itself, so a failed voice write leaves no index entry
			// without its file.
			xVoicesList.put(xVoices, indexOfVoices);
			//write updated voices list
			writeToFile(xVoicesList, curentPath+"/"+XFileAbstractLoader.VOICES_FILE_NAME);
	}
	
	/**
	 * Overwrites any existing file; write errors are thrown on, so callers learn that a write
	 * failed.
	 */
	private void writeToFile(Object object, String path) throws IOException{
		File newFile=new File(path);
		fos = new FileOutputStream(newFile, false);
		oos= new ObjectOutputStream(fos);
		oos.writeObject(object);
		oos.close();
		fos.close();
	}
}
