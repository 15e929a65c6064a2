package org.zalranix.util;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
* Class Playback - Simple actor class which provides ability to play sound files (WAV, AU)
*/

public class Playback implements Runnable
{
    private Thread thread;
    private URL fileURL;
    private int loopCount;
    

    /**
     * Size of the line's buffer in bytes, given to line.open.
     */
    private static final int BUFFER_SIZE = 16384;

  /**
   * Constructs new Playback object using specified sound file URL
   * and loop count. If loopCount param <= 0 then it will be looped until
   * stop() method will be explicitly called
   * 
   * @param   fileURL The URL of file to be played back
   * @param   loopCount The number of repeats
   */
    public Playback(URL fileURL, int loopCount) 
   {
       this.fileURL = fileURL;
       this.loopCount = loopCount;
   }


   /**
    * Starts playback thread. Playback will occur in background, so this method returns immediately
    * or instantly per se.
    */
   public void start() 
   {
       // A second start while playing does nothing.
       if (thread == null) 
	   {
           thread = new Thread(this);
           thread.setPriority(Thread.NORM_PRIORITY);
           thread.setDaemon(true);
           thread.start();
       }
   }


   /**
    * Stops playback, if the playback started.
    */
   public void stop() 
   {
       try 
	   {
           if (thread != null) {
               // Clearing thread is what makes the loops in run end; the interrupt on its own may
               // not stop a blocking write.
               thread.interrupt();
           }
       } 
	   finally 
	   {
           thread = null;
       }
   }


   private void shutdown() 
   {
       if (thread == Thread.currentThread()) 
	   {
           thread = null;
       }
   }

   /**
    * Any failure to open the file, convert it or get a line ends playback quietly with no error
    * reported.
    */
   @Override
public void run() 
   {
       // make sure we have something to play
       AudioInputStream audioInputStream = null;
       if (fileURL != null){
    	   audioInputStream = createAudioInputStream(fileURL);
       }
       if (audioInputStream == null) 
	   {
           shutdown();
           return;
       }

       // get the audio format for the AudioInputStream
       AudioFormat format = audioInputStream.getFormat();

       AudioInputStream playbackInputStream
           = AudioSystem.getAudioInputStream(format, audioInputStream);

       // make sure a playback stream was obtained
       if (playbackInputStream == null) 
	   {
           shutdown();
           return;
       }


       // define the required attributes for our line,
       // and make sure a compatible line is supported.

       DataLine.Info	info = new DataLine.Info(SourceDataLine.class, format);
       if (!AudioSystem.isLineSupported(info))
	   {
           shutdown();
           return;
       }

       // get and open the source data line for playback
       SourceDataLine line = null;
       try 
	   {
           line = (SourceDataLine) AudioSystem.getLine(info);
           line.open(format, BUFFER_SIZE);
       } 
	   catch (LineUnavailableException ex) 
	   {
           shutdown();
           return;
       }

       // Read chunk of 204 bytes, a whole number of frames for 1, 2, 3, 4 or 6 byte frames.
       byte[] data = new byte[204];

       // start the source data line
       line.start();
       
       // loopCount of zero or less repeats until stop; for 3 the file plays three times.
       for(int i = 0; (i < loopCount || loopCount <= 0) && thread == Thread.currentThread(); i++){
            while (thread == Thread.currentThread()){
	            try{
	                int numBytesRead = 0;
	                // The end of the stream ends this pass; the stream is then reopened for the
	                // next one.
	                if ( (numBytesRead = playbackInputStream.read(data)) == -1){
	                	break;
	                }
	            	int numBytesRemaining = numBytesRead;
	            	// Write may take fewer bytes than offered, so it is repeated until all are
	            	// written or playback is stopped.
	            	while (numBytesRemaining > 0 && thread == Thread.currentThread()) {
	                    // Always writes from offset 0, so when fewer bytes are taken than offered,
	                    // bytes already written are sent again.
	                    numBytesRemaining -= line.write( data, 0, numBytesRemaining );
	                }
	            }catch(Exception e){
	            	shutdown();
	            	break;
	            }
           }

           // reopen the stream for the next pass
           try {
               // Each pass reopens the file from the URL, since the streams cannot be rewound.
               playbackInputStream.close();
               audioInputStream.close();
               // If reopening fails this yields null, and the next getAudioInputStream call throws
               // out of run.
               audioInputStream = createAudioInputStream(fileURL);
               playbackInputStream = AudioSystem.getAudioInputStream(format, audioInputStream);
           } catch (IOException e1) {
               e1.printStackTrace();
           }
       }

       // Drain only on normal end so stop cuts the sound off at once.
       if (thread == Thread.currentThread()) {
           line.drain();
       }

       // stop and close the output line
       line.stop();
       line.close();

       shutdown();
   }
   
   /**
    * Returns null when the URL is null or the file cannot be read as audio.
    */
   public AudioInputStream createAudioInputStream(URL url){
       AudioInputStream audioInputStream = null;
       if (url != null) {
           try {
               audioInputStream = AudioSystem.getAudioInputStream(url);
           } catch (Exception e) {
           }
       }
       return audioInputStream;
   }
}
