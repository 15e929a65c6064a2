package org.zalranix.npc.configurator.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.util.table.TableHelper;

/**
 * Класс для создания "связей" между службами/Linker
 *
 */

public class NPCEMSLinking
{
	/**
	 * Iterates over copies of the module list and device maps because the helpers remove entries
	 * from them. isErase true removes modules and devices outright; false only drops links and
	 * visual components of items not installed.
	 */
	public static void linkCreator(Project project,Instance instance,boolean isErase)
	{
		Collection<InstanceModule> instanceModules = new ArrayList<InstanceModule>(instance.getInstanceModules());
		for(InstanceModule imodule:instanceModules)
		{
			linkCreatorModules(project,instance,imodule,isErase);
			// A device of a uninstalled or erased module is handled twice, once here and once via
			// linkCreatorModules; both removals must tolerate repeat calls.
			for(InstanceDevice idevice:new HashSet<InstanceDevice>(imodule.getInstanceDevices().values()))
			{
				linkCreatorLinking(idevice,imodule,project,isErase);
			}
		}
	}
	
	/**
	 * Обработка узла модуля, если узел не установлен или выполняется полное удаление
	 * @param instanceDevice конфигурация текущего узла в конфигурации службы
	 * @param instanceModule конфигурация текущего модуля в конфигурации службы
	 * @param project project
	 * @param isErase true - удалить узел из конфигурации, false - удалить все связи узла
	 */
	private static void linkCreatorLinking(InstanceDevice instanceDevice, InstanceModule instanceModule, Project project,boolean isErase)
	{
			// Installed devices are left untouched unless a full erase is requested.
			if (!instanceDevice.isInstall() || isErase)
			{
				if (!isErase)
				{
					instanceDevice.delAllLinks();
					project.removeVisualComponentByProjectComponent(instanceDevice);
				}
				else
				{
					instanceModule.removeInstanceDevice(instanceDevice);
				}
			}
	}
	

	private static void linkCreatorModules(Project project,Instance instance,InstanceModule instanceModule, boolean isErase)
	{
		if (!instanceModule.isInstall() || isErase)
		{

			// Полное удаление
			if (isErase)
			{
				// The module is removed before its devices are processed; the copied device set
				// keeps iteration valid.
				instance.removeInstanceModule(instanceModule);
			}
			for(InstanceDevice idevice: new HashSet<InstanceDevice>(instanceModule.getInstanceDevices().values()))
			{
				linkCreatorDevices(idevice,instanceModule,project,isErase);
			}							
		}
	}
	
	private static void linkCreatorDevices(InstanceDevice instanceDevice, InstanceModule instanceModule ,Project project,boolean isErase)
	{
		// Удаление связей узла
		if (!isErase)
		{
			instanceDevice.delAllLinks();
			project.removeVisualComponentByProjectComponent(instanceDevice);

		}
		else
		{
			instanceModule.removeInstanceDevice(instanceDevice);
		}	
	}
	
	/**
	 * Отображение диалога ошибки
	 * @param operation Название операции
	 * @param msg Подробные данные об ошибке
	 */
	public static void showMessageInternalError(String operation,String msg)
	{
		String message = "<b>Произошла ошибка во время выполнениния операции:</b><br>"+operation+"<br><br><b>Описание ошибки:</b><br>"+msg;		
		message = TableHelper.surroundWithHtml(message);
		// Newline replacement runs after HTML wrapping so line breaks in msg show inside the
		// dialog.
		message = message.replaceAll("\n", "<br>");
		JOptionPane.showMessageDialog(null, message, "Ошибка", JOptionPane.ERROR_MESSAGE);
	}
}
