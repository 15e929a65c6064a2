package org.zalranix.npc.core.bank.logger.appender;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.helpers.LogLog;
import org.zalranix.npc.components.interfaces.NPCLogFileListener;
import org.zalranix.npc.core.loger.appender.AppenderWithFileListeners;
import org.zalranix.npc.core.loger.appender.NPCDailyRollingFileAppender;

public class NPCBankTimeRollingFileAppender extends NPCDailyRollingFileAppender implements AppenderWithFileListeners {

	private String datePattern;
	
	private String scheduledFilename;
    
    protected Vector<NPCLogFileListener> listeners;
    
    public NPCBankTimeRollingFileAppender () {
    	super();
        // The pattern rolls by minute; the leading quoted dot becomes part of each rolled file's
        // name, e.g. ".2024-03-05-14-07".
        datePattern = "'.'yyyy-MM-dd-HH-mm";
        listeners = new Vector<NPCLogFileListener>();
    }
    
    
    @Override
    public void activateOptions() {
        super.activateOptions();
        if(datePattern != null && fileName != null) {
            now.setTime(System.currentTimeMillis());
            sdf = new SimpleDateFormat(datePattern);
            // The roll period is derived from the date pattern, so changing the pattern changes
            // how often rollOver acts.
            int type = computeCheckPeriod();
            printPeriodicity(type);
            rc.setType(type);
            File file = new File(fileName);
            // Rolled files are placed next to the log file, named only by the date pattern
            scheduledFilename = file.getParent() + File.separatorChar + sdf.format(new Date(file.lastModified()));
        } else {
            LogLog.error("Either File or DatePattern options are not set for appender ["
                    +name+"].");
        }
    }    
    
    /**
     * Rollover the current file to a new file.
     */
   protected void rollOver() throws IOException {
    
        /* Compute filename, but only if datePattern is specified */
        if (datePattern == null) {
            errorHandler.error("Missing DatePattern option in rollOver().");
            return;
        }
        File file = new File(fileName);
        // Compares names for the interval "now" falls in; equal names mean the same interval and
        // nothing is rolled.
        String datedFilename = file.getParent() + File.separatorChar + sdf.format(now);
        // It is too early to roll over because we are still within the
        // bounds of the current interval. Rollover will occur once the
        // next interval is reached.
        if (scheduledFilename.equals(datedFilename)) {
            return;
        }
        // close current file, and rename it to scheduledFilename
        this.closeFile();
        File target  = new File(scheduledFilename);
        // An existing file with the scheduled name is removed first, since renameTo onto an
        // existing file can fail on some platforms.
        if (target.exists()) {
            target.delete();
        }
        boolean result = file.renameTo(target);
        // Listeners are notified even when the rename failed, so they may receive a file that does
        // not exist.
        sendFile(target);
        
		if(result) {
            LogLog.debug(fileName +" -> "+ scheduledFilename);
        } else {
            LogLog.error("Failed to rename ["+fileName+"] to ["+scheduledFilename+"].");
        }
        try {
            // This will also close the file. This is OK since multiple
            // close operations are safe.
            this.setFile(fileName, false, this.bufferedIO, this.bufferSize);
        }
        catch(IOException e) {
            errorHandler.error("setFile("+fileName+", false) call failed.");
        }
        // Only after reopening does the schedule advance, so the next rollover names its file
        // after this interval.
        scheduledFilename = datedFilename;
        
      
    }
    
    
    protected void sendFile(File file)
    	{
    	// Iterates the shared vector directly; a listener added during delivery can make the loop
    	// throw.
    	Vector<NPCLogFileListener> currentListeners = listeners;
    	for (NPCLogFileListener listener : currentListeners)
    		{
    		try {
				listener.fileReady(file, true);
			} catch (IOException e) {
				// One listener's failure is printed and the remaining listeners still receive the
				// file.
				e.printStackTrace();
			}
    		}
    	
    	}
    
	@Override
	public Vector<NPCLogFileListener> getListeners() {
		return listeners;
		}
    
    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per rolled file.
     */
    public void addListener(NPCLogFileListener listener)
	{
	listeners.add(listener);
	}

}
