/*
 * Stores each attribute resource of a project component as a file in a "resource" subdirectory of
 * the project directory. The file is either a copy of a given file or one Java-serialized object,
 * and the class can also load or delete it. Every method builds the file name through getFileName.
 * A resource saved for a component and attribute is therefore found by loadResource and
 * removeResource only while the instance local name, the component local name and id, and the
 * attribute name stay the same.
 */
package org.zalranix.npc.configurator.engine.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.util.FileManager;

/**
 * Разметер файлов ресурсов проекта
 */
public class ProjectResourceManager {
	/**
	 * сохранить файл
	 * @param project
	 * @param projectComponent
	 * @param attribute
	 */
	public static void saveFile(Project project, ProjectComponent projectComponent, Attribute attribute, File icon) throws IOException {
		File resourceDir = new File(project.getProjectDirectory(),"resource");
		// Creates the resource directory and any missing parent directories before the copy. A
		// directory that already exists is left as it is.
		resourceDir.mkdirs();
		File newFile = new File(resourceDir,getFileName(projectComponent, attribute) );
		FileManager fileManager = new FileManager();
		fileManager.copyFile(icon, newFile);
	}
	
	/**
	 * Сохранить ресурс
	 * @param project
	 * @param projectComponent
	 * @param attribute
	 * @param value
	 */
	public static void saveResource(Project project, ProjectComponent projectComponent, Attribute attribute, Serializable value) throws IOException {
		File resourceDir = new File(project.getProjectDirectory(),"resource");
		resourceDir.mkdirs();
		File file = new File(resourceDir,getFileName(projectComponent, attribute) );
		FileOutputStream fout = null;
		ObjectOutputStream oout = null;
		try {
			fout = new FileOutputStream(file);
			oout = new ObjectOutputStream(fout);
			oout.writeObject(value);
		}finally{
			if(oout!=null){
				// Closing the object stream also closes the file stream beneath it.
				oout.close();
			}
		}
	}

	/**
	 * Удалить ресурс
	 * @param project
	 * @param projectComponent
	 * @param attribute
	 */
	public static void removeResource(Project project,ProjectComponent projectComponent, Attribute attribute) throws IOException {
		File resourceDir = new File(project.getProjectDirectory(),"resource");
		File file = new File(resourceDir,getFileName(projectComponent, attribute) );
		// The boolean result of delete is ignored, so removing a resource that does not exist does
		// nothing and throws nothing.
		file.delete();
	}

	/**
	 * Собрать имя для ресурса
	 * @param projectComponent
	 * @param attribute
	 * @return
	 */
	public static String getFileName(ProjectComponent projectComponent, Attribute attribute) {
		Instance instance = projectComponent.getInstance();
		//<имя инстанса>_<локальное имя компонента><ид компонента>_<имя аттрибута>
		return instance.getLocalName()+"_"+projectComponent.getLocalName()+projectComponent.getComponentId()+"_"+attribute.getName();
	}

	/**
	 * Загрузить ресурс
	 * @param project
	 * @param projectComponent
	 * @param attribute
	 * @throws IOException
	 * @throws ClassNotFoundException 
	 */
	public static Object loadResource(Project project,ProjectComponent projectComponent,Attribute attribute) throws IOException, ClassNotFoundException {
		File resourceDir = new File(project.getProjectDirectory(),"resource");
		resourceDir.mkdirs();
		File file = new File(resourceDir,getFileName(projectComponent, attribute) );
		// A missing file is reported as FileNotFoundException, with the file name in the message,
		// before any stream is opened.
		if(!file.exists()){
			throw new FileNotFoundException("Файл \""+file.getName()+"\"не найден");
		}
		Object object = null;
		FileInputStream fin = null;
		ObjectInputStream oin = null;
		try {
			fin = new FileInputStream(file);
			oin = new ObjectInputStream(fin);
			// Only the first object in the file is read, which matches the single object
			// saveResource writes. Callers must cast the result themselves.
			object = oin.readObject();
		}finally{
			if(oin!=null){
				oin.close();
			}
		}
		return object;
	}
}
