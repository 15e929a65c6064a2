package org.zalranix.npc.configurator.gui.editor.table.editor.indeximage;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.indeximage.IndexControl;
import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.gui.editor.dialog.indeximage.IndexPropertiesEditorDialog;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;
import org.zalranix.npc.core.utils.indeximage.IndexProperties;
import org.zalranix.util.MessagePanel;

/**
 * Cell editor for an IndexProperties value; it shows the resource file name and opens
 * IndexPropertiesEditorDialog, gathering indexes, actions and images from the component's links.
 */
public class IndexImagePropertyTableCellEditor extends AbstractComplexPropertyTableCellEditor
{

	private static final long		serialVersionUID	= -4045157214709695249L;
	private ProjectComponent		projectComponent;
	private Attribute				attribute;
	private JLabel					lblName;

	/**
	 * Конструктор ячейки таблицы
	 * 
	 * @param projectComponent
	 *            Компонент, владелец аттрибута
	 * @param attribute
	 *            Запрашиваемый аттрибут
	 */
	public IndexImagePropertyTableCellEditor(ProjectComponent projectComponent, Attribute attribute)
	{
		super();
		this.projectComponent = projectComponent;
		this.attribute = attribute;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zalranix.npc.configurator.gui.editor.table.editor.
	 * AbstractComplexPropertyTableCellEditor#initViewComponent()
	 */
	@Override
	protected JComponent initViewComponent()
	{
		lblName = new JLabel();
		lblName.setOpaque(false);
		return lblName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor
	 * #setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value)
	{
		// Without a component there is no project resource to name, so a fixed placeholder is
		// shown instead.
		String text = projectComponent == null ? "Н/З" : ProjectResourceManager.getFileName(projectComponent,
				attribute);
		lblName.setText(text);
		super.setValue(value);
	}

	/**
	 * Добавляет в Map изображение с индексированными цветами, загружая его из файла
	 * 
	 * @param indexImage
	 *            ProjectComponent компонента с изображением
	 * @param imageID
	 *            Имя свойства, содержащего путь к файлу изображения
	 * @param imageMap
	 *            Map, куда кладется изображением
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void addIndexImage(ProjectComponent indexImage, String imageID, Map<String, BufferedImage> imageMap)
			throws FileNotFoundException, IOException
	{
		// Loads the image named by property imageID into imageMap, keyed by the file's short name;
		// a missing property, a missing file or an unreadable format adds nothing.
		Map<String, Property> properties = indexImage.getProperties();
		Property indexImageFilePropery = properties.get(imageID);
		if (indexImageFilePropery != null)
		{
			String fileName = (String) indexImageFilePropery.getValue();
			File file = new File(fileName);
			if (file.exists())
			{
				BufferedImage image = null;
				FileInputStream fin = null;
				try
				{
					fin = new FileInputStream(file);
					image = ImageIO.read(fin);
				}
				finally
				{
					// The stream is closed even when ImageIO.read throws, so a failed read does
					// not leave the file open.
					if (fin != null) fin.close();
				}
				// ImageIO.read returns null for formats it cannot decode; those are skipped rather
				// than stored as null. Two files with the same name in different folders share one
				// key, and the later one wins.
				if (image != null) imageMap.put(file.getName(), image);
			}
		}

	}

	/**
	 * Возвращает component на другом конце линка.
	 * 
	 * @param link
	 *            Линк, на котором мы проверяем компоненты
	 * @param interfaceClassName
	 *            ID интерфейса, аттрибут по которому должен пробросить этот линк, иначе линк не
	 *            попадет в выборку.
	 * @param attribute
	 *            LinkAttribute здесь ожидается InLinkAttribute
	 * @return ProjectComponent на другом конце линка либо null, если линк не прошел фильтрацию
	 */
	private ProjectComponent getOutLinkedComponent(Link link, String interfaceClassName, LinkAttribute attribute)
	{
		// Keeps the link only when its attribute carries the given interface; the caller passes
		// the in-link attribute, and the component returned is the one at the link's out end.
		if (interfaceClassName.equals(attribute.getInterfaceName()))
		{
			return link.getOutProjectComponent();
		}
		return null;
	}

	/**
	 * Возвращает component на другом конце линка.
	 * 
	 * @param link
	 *            Линк, на котором мы проверяем компоненты
	 * @param interfaceClassName
	 *            ID интерфейся, аттрибут по которому должен пробросить этот линк, иначе линк не
	 *            попадет в выборку.
	 * @param attribute
	 *            LinkAttribute здесь ожидается OutLinkAttribute
	 * @return ProjectComponent на другом конце линка либо null, если линк не прошел фильтрацию
	 */
	private ProjectComponent getInLinkedComponent(Link link, String interfaceClassName, LinkAttribute attribute)
	{
		// Mirror of getOutLinkedComponent for out-links: the out-link attribute is checked and the
		// in end is returned.
		if (interfaceClassName.equals(attribute.getInterfaceName()))
		{
			return link.getInProjectComponent();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor
	 * #openEditorDialog(java.lang.Object, java.awt.Window)
	 */
	@Override
	protected Object openEditorDialog(Object objectValue, Window window)
	{
		Configurator configurator = ConfiguratorFactory.getConfigurator();
		Project project = configurator.getProject();

		IndexProperties originalIndexProperties = null;
		// Order of preference: the saved project resource, then the cell's own value; with no
		// value at all a fresh IndexProperties is created.
		if (objectValue != null)
		{
			if (projectComponent != null)
			{
				try
				{
					// A missing file is treated as "not yet saved" and falls back to objectValue,
					// while any other read failure aborts the edit with null.
					originalIndexProperties = (IndexProperties) ProjectResourceManager
							.loadResource(project, projectComponent, attribute);
				}
				catch (FileNotFoundException e1)
				{
					// объект остается null, если он в проекте еще не инициализирован
				}
				catch (IOException e2)
				{
					JOptionPane.showMessageDialog(window, new MessagePanel(e2), "Ошибка при чтении IndexProperties",
							JOptionPane.ERROR_MESSAGE);
					return null;
				}
				catch (ClassNotFoundException e3)
				{
					JOptionPane.showMessageDialog(window, new MessagePanel(e3), "Ошибка при чтении IndexProperties",
							JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
			if (originalIndexProperties == null)
			{
				originalIndexProperties = (IndexProperties) objectValue;
			}
		}
		else
		{
			// значения нет, создаем новые настройки
			originalIndexProperties = new IndexProperties();
		}

		// Keyed by full name, so a component reached through several links appears once.
		Map<String, ProjectComponent> providedIndexes = new HashMap<String, ProjectComponent>();
		Map<String, ProjectComponent> providedActions = new HashMap<String, ProjectComponent>();
		Map<String, BufferedImage> imageMap = new HashMap<String, BufferedImage>();

		if (projectComponent != null)
		{
			// компоненты, аттрибуты которых прокинуты на входящие линки
			Collection<Link> inLinks = projectComponent.getInLinks();
			ProjectComponent tmpComponent;
			ProjectComponent tmpImageComponent;
			// One in-link can add both an index source and an index image, so both checks run on
			// every link.
			for (Link link : inLinks)
			{
				// добавляем, если index пришел из какого-нибудь условия
				tmpComponent = getOutLinkedComponent(link, NPCUniversalLogicalInterface.class.getCanonicalName(),
						link.getInLinkAttribute());
				if (tmpComponent != null)
				{
					providedIndexes.put(tmpComponent.getFullName(), tmpComponent);
				}

				// add to imagemap if index image
				tmpImageComponent = getOutLinkedComponent(link, IndexControl.class.getCanonicalName(),
						link.getInLinkAttribute());
				if (tmpImageComponent != null)
				{
					try
					{
						addIndexImage(tmpImageComponent, "IndexImageFile", imageMap);
					}
					catch (IOException e)
					{
						// Any image read failure cancels the whole edit; the dialog is not opened
						// with a partial image set.
						JOptionPane.showMessageDialog(window, "Ошибка при чтении индексной картинки");
						return null;
					}
				}

			}
			Collection<Link> outLinks = projectComponent.getOutLinks();
			for (Link link : outLinks)
			{
				// добавляем, если action-useпошел в блок, где настраивается index
				tmpComponent = getInLinkedComponent(link, NPCUniversalLogicalInterface.class.getCanonicalName(),
						link.getOutLinkAttribute());
				if (tmpComponent != null)
				{
					providedActions.put(tmpComponent.getFullName(), tmpComponent);
				}
				// add to imagemap if index image
				tmpImageComponent = getInLinkedComponent(link, IndexView.class.getCanonicalName(),
						link.getOutLinkAttribute());
				if (tmpImageComponent != null)
				{
					try
					{
						addIndexImage(tmpImageComponent, "IndexImageFile", imageMap);
					}
					catch (IOException e)
					{
						JOptionPane.showMessageDialog(window, new MessagePanel(e),
								"Ошибка при чтении индексной картинки", JOptionPane.ERROR_MESSAGE);
						return null;
					}
				}
			}} // if projectComponent != null

		IndexPropertiesEditorDialog dialog = new IndexPropertiesEditorDialog(window, originalIndexProperties,
				providedIndexes, providedActions, imageMap);
		dialog.setVisible(true);
		// Cleared so that a cancelled dialog returns null rather than the value it was opened
		// with.
		originalIndexProperties = null;
		if (dialog.isConfirmed())
		{
			originalIndexProperties = dialog.getIndexProperties();
			if (projectComponent != null)
			{
				try
				{
					ProjectResourceManager.saveResource(project, projectComponent, attribute, originalIndexProperties);
				}
				catch (IOException e4)
				{
					e4.printStackTrace();
					// If saving fails, null is returned, so the cell does not show a value that
					// was not written to the project.
					originalIndexProperties = null;
					JOptionPane.showMessageDialog(window, new MessagePanel(e4), "Ошибка при сохранении IndexProperties",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		return originalIndexProperties;
	}

}
