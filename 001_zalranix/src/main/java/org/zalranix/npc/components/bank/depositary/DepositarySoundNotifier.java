package org.zalranix.npc.components.bank.depositary;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.dbadmin.resource.Resources;
import org.zalranix.util.Playback;

/**
 * One background thread per instance, started by the constructor, turns the violation sound on or
 * off.
 */
public class DepositarySoundNotifier implements Runnable
{
   private Thread soundNotifierThread;
   private Playback soundPlayback;
   private Object notifyLock;
   private Map<Long, CellStatus> notifyMap;
   
   public DepositarySoundNotifier()
   {
      //  Create a waiting/starvation lock. Object is used so I can call wait() and notify().
      notifyLock = new Object();
      //  This map contains the cells whose status requires a sound notification.
      notifyMap = new ConcurrentHashMap<Long, CellStatus>();
      //  This is the playback of the violation sound for an infraction on the depository.
      URL soundURL = Resources.getResourceURL("/org/zalranix/npc/core/dbadmin/resource/Violation.wav");
      soundPlayback = new Playback(soundURL, 0);
      //  Create the thread for sound notification.
      soundNotifierThread = new Thread(this, "DepostiorySoundNotifierThread");
      // Daemon, so this endless loop never keeps the JVM alive on exit.
      soundNotifierThread.setDaemon(true);
      soundNotifierThread.setPriority(Thread.MIN_PRIORITY);
      //  Start the thread so that it is ready to activate when a cell status changes.
      soundNotifierThread.start();
   }
   
   public void startSoundNotify(Long cellDBID, CellStatus cellStatus)
   {
      synchronized (notifyLock)
      {
         // Keyed by cell id, so a repeat start for the same cell replaces its status rather than
         // adding a second entry.
         notifyMap.put(cellDBID, cellStatus);
         notifyLock.notify();
      }
   }
   
   public void stopSoundNotify(Long cellDBID)
   {
      synchronized (notifyLock)
      {
         // Removal and wake-up only happen while some cell is registered.
         if (!notifyMap.isEmpty())
         {
            notifyMap.remove(cellDBID);
            notifyLock.notify();
         }
      }
   }
   
   public void run()
   {
      while (true)
      {
         try
         {
            synchronized (notifyLock)
            {
               // An empty map means no cell still needs an alarm, so the sound stops; any entry
               // keeps it playing.
               if (notifyMap.isEmpty())
               {
                  soundPlayback.stop();
               }
               else
               {
                  soundPlayback.start();
               }
               //  Waits here and release lock until an event occurs
               //  that might affect the notifier.
               Thread.yield();
               // wait() releases notifyLock until a start or stop call notifies, so each change
               // re-runs the empty check above; a notify sent before this point is not missed
               // because callers must hold the same lock.
               notifyLock.wait();
            }
         }
         catch (InterruptedException ex)
         {
            ex.printStackTrace();
            Thread.currentThread().interrupt();
         }
      }
   }
}
