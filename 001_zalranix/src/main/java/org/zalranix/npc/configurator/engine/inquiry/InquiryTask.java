/*
 * Builds a one-instance project on a remote machine, polls its EMS service for module descriptors
 * until the count settles, then stops the instance and deletes its file. work calls
 * updateInstanceModule, which runs startInquiry, then scheduleInquiry, then stopInquiry in a
 * finally block. startInquiry stores the connected launcher in remoteInstanceLauncher, and
 * stopInquiry uses and clears it. Every logger callback is empty, so messages that
 * ConfigurationBuilder reports through this task are dropped.
 */
package org.zalranix.npc.configurator.engine.inquiry;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Set;

import javax.swing.JComponent;

import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.engine.configuration.ConfigurationBuilder;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorLogger;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorLoggerListener;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.configurator.exceptions.InquiryException;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.services.ems.remote.EMSRemoteService;
import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;
import org.zalranix.util.filetransfer.FileTransfer;
import org.zalranix.util.taskpane.Task;

public class InquiryTask extends Task<Set<EMSModuleDescriptor>> implements ConfiguratorLogger
{
  private static final String TASK_NAME = "Опросник";
  private static final String INQUIRY_NAME = "Inquiry";
  private static final String INQUIRY_DESCRIPTION = "configurator generated instance \"Inquiry\"";
  private static final String INQUIRY_FILE_NAME = "Inquiry.npc";
  private static final long INQUIRY_TIME = 5000;
  /**
   * Counts poll attempts, not seconds: 40 polls spaced 5000 ms apart give at most about 200 s of
   * waiting.
   */
  private static final int MAX_EXECUTION_TIME = 40;
  private static final long TIME_2_WAIT_BEFORE_INSTANCE_DIES = 1000;

  private Project inquiryProject;
  private Instance inquiryInstance;
  private NPCRemoteInstanceLauncher remoteInstanceLauncher;
  private ConfiguratorRemoteManager remoteManager;

  /**
   * Only the IP, COM port name and status query repeat time are copied from the source instance.
   * The new instance is created with sourceProject but added to inquiryProject.
   */
  public InquiryTask(ConfiguratorRemoteManager remoteManager, Project sourceProject, Instance sourceInstance)
  {
    super(TASK_NAME);
    this.remoteManager = remoteManager;

    Configurator configurator = ConfiguratorFactory.create();
    inquiryProject = ProjectFactory.create(INQUIRY_NAME, INQUIRY_FILE_NAME, configurator);
    inquiryProject.setDescription(INQUIRY_DESCRIPTION);
    inquiryInstance = InstanceFactory.create(sourceProject, INQUIRY_NAME, INQUIRY_DESCRIPTION, sourceInstance.getIP(), null);
    inquiryInstance.setComPortName(sourceInstance.getComPortName());
    inquiryInstance.setStatusQueryRepeatTime(sourceInstance.getStatusQueryRepeatTime());
    inquiryInstance.setHwService(true);
    inquiryProject.addInstance(inquiryInstance);

    // Replaces the file name given to ProjectFactory with an absolute path named Inquiry inside
    // the source project's directory.
    File inquiryFile = new File(sourceProject.getProjectDirectory(), INQUIRY_NAME);
    inquiryProject.setProjectFileName(inquiryFile.getAbsolutePath());
  }

  @SuppressWarnings({"OverlyBroadThrowsClause"})
  private Set<EMSModuleDescriptor> updateInstanceModule() throws InquiryException
  {
    boolean started = false;
    Set<EMSModuleDescriptor> result = null;
    try
    {
      // scheduleInquiry runs even when startInquiry installed nothing; the flag only decides
      // whether cleanup happens.
      started = startInquiry();
      result = scheduleInquiry();
    } catch (NotBoundException e)
    {
      throw new InquiryException(e);
    } catch (IOException e)
    {
      throw new InquiryException(e);
    } finally
    {
      if (started)
        stopInquiry();
    }
    return result;
  }

  private boolean startInquiry() throws NotBoundException, IOException
  {
    setTaskInfo("Подключение к сервису аппаратной конфигурации...");
    remoteInstanceLauncher = remoteManager.connectToInstance(inquiryInstance);
    String[] instances = remoteInstanceLauncher.listInstances();
    // A configuration is built and installed only when the launcher lists no instances. Otherwise
    // the method returns false without installing anything.
    if (instances.length == 0)
    {
      ConfigurationBuilder builder = new ConfigurationBuilder(inquiryProject, this, remoteManager);
      if (builder.buildConfiguration())
      {
        builder.installConfiguration();
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings({"ReuseOfLocalVariable"})
  private Set<EMSModuleDescriptor> scheduleInquiry() throws InquiryException
  {
    setTaskInfo("Опрос аппаратной конфигурации...");
    Set<EMSModuleDescriptor> oldModules = null;
    Set<EMSModuleDescriptor> modules = null;
    InquiryException inquiryException = null;
    boolean twiceEquals = false;
    for (int i = 0; i < MAX_EXECUTION_TIME; i++)
    {
      // An interrupt returns null instead of throwing, and the finally block in
      // updateInstanceModule still stops an inquiry that was started.
      if (Thread.interrupted())
        return null;
      try
      {
        Thread.sleep(INQUIRY_TIME);
      } catch (InterruptedException e)
      {
        return null;
      }
      setTaskInfo("Опрос аппаратной конфигурации. Осталось попыток: " + (MAX_EXECUTION_TIME - i - 1));
      // Only the last poll's failure survives the loop. Earlier failures are cleared on the next
      // pass.
      inquiryException = null;
      oldModules = modules;
      modules = null;
      try
      {
        EMSRemoteService emsRemoteService = remoteManager.getEMSRemoteService(inquiryInstance);
        modules = emsRemoteService.getModuleDescriptions();
      } catch (MalformedURLException e)
      {
        inquiryException = new InquiryException(e.getMessage(), e);
      } catch (NotBoundException e)
      {
        inquiryException = new InquiryException(e.getMessage(), e);
      } catch (RemoteException e)
      {
        inquiryException = new InquiryException(e.getMessage(), e);
      }
      // stop once the module count has stayed the same over consecutive polls
      if (modules != null && oldModules != null)
      {
        // This needs three successful polls in a row with equal sizes. For sizes 3, 3, 3: the
        // second poll sets twiceEquals, and the third breaks. For sizes 2, 3, 3, 3 the loop breaks
        // on the fourth poll. A failed poll leaves modules null, so the next comparison is
        // skipped, but twiceEquals is not reset.
        if (twiceEquals && modules.size() == oldModules.size())
          break;
        twiceEquals = modules.size() == oldModules.size();
      }
    }
    // If the final poll failed, its exception is thrown. If all 40 polls finish without a stable
    // count, the last successful set is returned as is.
    if (inquiryException != null)
      throw inquiryException;
    return modules;
  }

  private void stopInquiry()
  {
    if (remoteInstanceLauncher != null)
    {
      setTaskInfo("Остановка опросника");
      try
      {
        // A failure to stop is only printed, so the file deletion below is still attempted.
        remoteInstanceLauncher.stopInstance(inquiryInstance.getLocalName());      
      } catch (RemoteException e)
      {
        e.printStackTrace();
      }


      try
      {
        // Pauses so the stopped instance can exit before its file is deleted.
        Thread.sleep(TIME_2_WAIT_BEFORE_INSTANCE_DIES);
      } catch (InterruptedException e)
      {
        e.printStackTrace();
      }

      try
      {
        FileTransfer fileTransfer = new FileTransfer(remoteInstanceLauncher);
        fileTransfer.delete(inquiryInstance.getLocalName());
      } catch (IOException e)
      {
        e.printStackTrace();
      }
      // Clearing the launcher turns any further call of stopInquiry into a no-op.
      remoteInstanceLauncher = null;
    }
  }

  protected Set<EMSModuleDescriptor> work() throws InquiryException
  {
    // The result is null if the thread was interrupted while polling.
    return updateInstanceModule();
  }

  /**
   * The logger callbacks here and below ignore their arguments, and getComponent returns null.
   */
  public void error(String message)
  {
  }

  public void ok(String message)
  {
  }

  public void warn(String message)
  {
  }

  public void info(String message)
  {
  }

  public void log(String message)
  {
  }

  public JComponent getComponent()
  {
    return null;
  }

  public void addListener(ConfiguratorLoggerListener listener)
  {
  }

  public void removeListener(ConfiguratorLoggerListener listener)
  {
  }

  public void clear()
  {
  }
}
