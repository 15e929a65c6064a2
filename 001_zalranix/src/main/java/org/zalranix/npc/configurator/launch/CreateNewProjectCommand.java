/*
 * Runs the new-project flow. It takes a copy of the main frame's configurator and lets the user
 * fill in a project through an NPCProjectEditor. It then closes the current project, saves the new
 * configurator, copies its class component files into the project directory and opens the result.
 * A failure to get the copy, or an IOException while saving or copying, is reported through an
 * error dialog and ends the command.
 */
package org.zalranix.npc.configurator.launch;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.zalranix.npc.configurator.Settings;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.ConfiguratorCommand;
import org.zalranix.npc.configurator.gui.editor.NPCProjectEditor;
import org.zalranix.util.MessagePanel;
import org.xml.sax.SAXException;

public class CreateNewProjectCommand extends MainFrameCommand implements ConfiguratorCommand {

    public CreateNewProjectCommand(ConfiguratorMainFrame configuratorMainFrame) {
        super(configuratorMainFrame);
    }

    @Override
    public void execute(String arg) {
        Project project;
        
        Configurator configuratorCopy= null;
        
        // Each of the three exceptions shows the same dialog and leaves configuratorCopy null, so
        // the null check below ends the command.
        try {
            configuratorCopy = configuratorMainFrame.getConfiguratorCopy();
            
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(configuratorMainFrame, 
                    getMessagePanel(e), 
                    "Невозможно создать проект.", //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
        } catch (SAXException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(configuratorMainFrame, 
                    getMessagePanel(e), 
                    "Невозможно создать проект.", //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(configuratorMainFrame, 
                    getMessagePanel(e), 
                    "Невозможно создать проект.", //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
        }
       
        if (configuratorCopy == null) {
            return;
        }
        
        NPCProjectEditor projectEditor = new NPCProjectEditor(
                configuratorMainFrame,
                "Создание проекта", //$NON-NLS-1$
                true, configuratorCopy);
        
        // A null result means no project came back from the editor, so the command finishes
        // without touching the current project.
        project = projectEditor.editProject(null);
        
        projectEditor.dispose();

        if (project != null)
        {
                // Closing happens before anything is written, so a refused close leaves both the
                // disk and the open project unchanged.
                if (!configuratorMainFrame.actionCloseProject())
                {
                    return;
                }

                try
                {
                    // The configurator file is written first. If a later copy throws, this file
                    // stays written and the previous project has already been closed.
                    configuratorMainFrame.saveConfigurator(project.getProjectFileName(), project.getConfigurator());
                    Configurator configurator = project.getConfigurator();
                    
                    // copy class component jars into the new project directory
                    for (ClassComponent classComponent : configurator.getClassComponents())
                    {
                        // The source is Configurator.CLASS_COMPONENT_PATH plus the component's
                        // file name; a component whose source is not a regular file is skipped
                        // without a message.
                        File oldClassComponentFile = new File(Configurator.CLASS_COMPONENT_PATH + classComponent.getFileName());
                        if (oldClassComponentFile.isFile())
                        {
                            File newClassComponentFile = new File(project.getProjectDirectory() + 
                                    "/" +
                                    Settings.PATH_CLASS_COMPONENT + 
                                    classComponent.getFileName());
                            // Creates the class component folder inside the project directory; for
                            // files after the first it already exists.
                            newClassComponentFile.getParentFile().mkdirs();
                            // A destination that already exists is left untouched rather than
                            // overwritten. copyFile is passed true, so the copy keeps the source's
                            // last-modified time.
                            if(!newClassComponentFile.isFile())
                            {
                                newClassComponentFile.createNewFile();
                                FileUtils.copyFile(oldClassComponentFile, newClassComponentFile, true);
                            }
                        }
                    }

                    // Reached only after the configurator is saved and every copy has succeeded.
                    configuratorMainFrame.actionOpenProject(project);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(configuratorMainFrame, 
                            new MessagePanel(ex), 
                            "Невозможно создать проект.", //$NON-NLS-1$
                            JOptionPane.ERROR_MESSAGE);
                    project= null;
                }

        }
    }
    
    private MessagePanel getMessagePanel(Exception e)
    {
        return new MessagePanel(e);
    }
    
}
