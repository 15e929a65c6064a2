/*
 * Edits an FBS properties attribute of a project component through a modal dialog opened from the
 * cell's "..." button. Before the dialog opens, the properties are loaded from the component's
 * project resource. The component's links are walked to gather linked sensors, effectors, tab
 * components and index-image components with their images, which the dialog receives as maps keyed
 * by name. A confirmed result is saved back and returned; cancellation or a failed load or save
 * returns null, which makes the base editor cancel the edit.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.fbs;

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

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCFaceTabComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.TabbedPane;
import org.zalranix.npc.components.interfaces.indeximage.IndexControl;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.gui.editor.dialog.fbs.FBSPropertiesEditorDialog;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;
import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.util.MessagePanel;

public class FBSPropertyTableCellEditor extends AbstractComplexPropertyTableCellEditor {

	private static final long serialVersionUID = 7523362760235310528L;
	private ProjectComponent projectComponent;
	private Attribute attribute;
	/**
	 * This is assigned in initViewComponent during the base constructor. It has no initializer, so
	 * that assignment survives this class's own field initialization.
	 */
	private JLabel lblName;

	public FBSPropertyTableCellEditor(ProjectComponent projectComponent,
			Attribute attribute) {
		this.projectComponent = projectComponent;
		this.attribute = attribute;
	}

	@Override
	protected JComponent initViewComponent() {
		lblName = new JLabel();
		lblName.setOpaque(false);
		return lblName;
	}

	@Override
	public void setValue(Object value) {
		// The label text comes from the component and attribute rather than from value, so it is
		// the same for every value. Without a component, a fixed placeholder is shown.
		final String text = projectComponent == null ? "Н/З"
				: ProjectResourceManager.getFileName(projectComponent,
						attribute);
		lblName.setText(text);
		super.setValue(value);
	}
	/**
	 * Reads the image file named by the given property into indexImages, keyed by the file's bare
	 * name, so two paths ending in the same name keep only the later image. A missing property or
	 * file adds nothing. A format for which ImageIO.read returns null is skipped. The property
	 * value must be a String path.
	 */
	private void addIndexImage(ProjectComponent indexImage, String fileProperty, Map<String, BufferedImage> indexImages) throws FileNotFoundException, IOException {
		Map<String, Property> properties = indexImage.getProperties();
		Property property = properties.get(fileProperty);
		if(property != null) {
			String imageFileName = (String) property.getValue();
			File imageFile = new File(imageFileName);
			if(imageFile.exists()) {
				BufferedImage image = null;
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(imageFile);
					image = ImageIO.read(fis);

				} finally {
					if (fis != null) {
						fis.close();
					}
				}

				if (image != null) {
					indexImages.put(imageFile.getName(), image);
				}
			}
		}
	}
	
	/**
	 * Returns the link's out end only when the given link attribute declares exactly the required
	 * interface name, and otherwise null. getInLinkedComponent does the same for the in end.
	 */
	private ProjectComponent getOutLinkedComponent(Link link, String mustInterfaceName, LinkAttribute linkAttribute) {
		final String interfaceName = linkAttribute.getInterfaceName();
		if(mustInterfaceName.equals(interfaceName)) {
			return link.getOutProjectComponent();
		}
		
		return null;
	}

	private ProjectComponent getInLinkedComponent(Link link, String mustInterfaceName, LinkAttribute linkAttribute) {
		final String interfaceName = linkAttribute.getInterfaceName();
		if(mustInterfaceName.equals(interfaceName)) {
			return link.getInProjectComponent();
		}
		
		return null;
	}
	
	@Override
	protected Object openEditorDialog(Object initialValue, Window windowAncestor) {
		
		Configurator configurator = ConfiguratorFactory.getConfigurator();
		Project project = configurator.getProject();
		FBSProperties fbsProperties = null;
		// A null initial value starts with empty properties. A non-null value with no project
		// component is passed to the dialog as is.
		if(initialValue != null) {
			if(projectComponent != null) {
				try {
					fbsProperties = (FBSProperties)ProjectResourceManager.loadResource(project, projectComponent, attribute);				
				} catch(FileNotFoundException e) {
					fbsProperties = (FBSProperties) initialValue;
				} catch (IOException e) {
					// Returning null here makes the base editor cancel, so the cell is left
					// unchanged.
					JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(e), "Ошибка при чтении FBSProperties", JOptionPane.ERROR_MESSAGE);
					return null;
				} catch (ClassNotFoundException e) {
					JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(e), "Ошибка при чтении FBSProperties", JOptionPane.ERROR_MESSAGE);
					return null;
				}				
			} else {
				fbsProperties = (FBSProperties) initialValue;
			}
		} else {
			fbsProperties = new FBSProperties();
		}
		
		Map<String, BufferedImage> indexImages =new HashMap<String, BufferedImage>();
		Map<String, ProjectComponent> tabs = new HashMap<String, ProjectComponent>();
		Map<String, ProjectComponent> indexImagesProjectComponents = new HashMap<String, ProjectComponent>();
		Map<String, ProjectComponent> sensors =  new HashMap<String, ProjectComponent>();
		Map<String, ProjectComponent> effectors = new HashMap<String, ProjectComponent>();
		if(projectComponent != null) {
			Collection<Link> links = projectComponent.getInLinks();
			for(Link link : links) {
				// Incoming links whose in-side attribute declares the universal logical interface
				// give sensors, and those declaring IndexControl give index-image components. All
				// collected components are keyed by full name, so repeated links to one component
				// collapse to a single entry.
				ProjectComponent sensor = getOutLinkedComponent(link,NPCUniversalLogicalInterface.class.getCanonicalName(),link.getInLinkAttribute());
				if(sensor != null) {
					sensors.put(sensor.getFullName(), sensor);
				}
				
				ProjectComponent indexImageProjectComponent = getOutLinkedComponent(link,IndexControl.class.getCanonicalName(),link.getInLinkAttribute());
				if(indexImageProjectComponent != null) {
					indexImagesProjectComponents.put(indexImageProjectComponent.getFullName(), indexImageProjectComponent);
					try {
						addIndexImage(indexImageProjectComponent, "IndexImageFile", indexImages);
					} catch (IOException e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(e), "Ошибка при чтении индексной картинки", JOptionPane.ERROR_MESSAGE);
						// A single unreadable index image stops the whole edit, and the dialog is
						// not opened.
						return null;
					}
				}
			}
			
			links = projectComponent.getOutLinks();
			for(Link link : links) {
				ProjectComponent effector = getInLinkedComponent(link,Effector.class.getCanonicalName(),link.getInLinkAttribute());
				if(effector != null) {
					effectors.put(effector.getFullName(), effector);
				}
				ProjectComponent tabbedPane = getInLinkedComponent(link,TabbedPane.class.getCanonicalName(),link.getInLinkAttribute());
				if(tabbedPane != null) {
					Collection<Link> tabLinks = tabbedPane.getOutLinks();
					for(Link tabLink : tabLinks) {
						// Tabs are found one level deeper, through the tabbed pane's own outgoing
						// links, and are matched on the out-side link attribute, unlike the other
						// lookups.
						ProjectComponent tab = getInLinkedComponent(tabLink,NPCFaceTabComponent.class.getCanonicalName(),tabLink.getOutLinkAttribute());
						if(tab != null) {
							tabs.put(tab.getFullName(), tab);
						}
					}
				}
			}
			
		}
		
		
		FBSPropertiesEditorDialog dialog = new FBSPropertiesEditorDialog(windowAncestor, fbsProperties, sensors, effectors, indexImagesProjectComponents, tabs, indexImages);
		// Because the dialog is modal, setVisible blocks until it closes, so its result can be
		// read right after.
		dialog.setModal(true);
		dialog.setVisible(true);
		// This is cleared so that a dialog closed without confirmation returns null and the edit
		// is cancelled.
		fbsProperties = null;
		if (dialog.isConfirmed()) {
			fbsProperties =  dialog.getFBSProperties();
			if(projectComponent != null) {
				try {
					ProjectResourceManager.saveResource(project, projectComponent, attribute, fbsProperties);
				} catch (IOException e) {
					// A failed save also returns null, so the cell keeps its old value. Without a
					// project component, the confirmed properties are returned without being
					// saved.
					fbsProperties = null;
					e.printStackTrace();
					JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(e), "Ошибка при сохранении FBSProperties", JOptionPane.ERROR_MESSAGE);
				}				
			}
		}
		return fbsProperties;
	}
}
