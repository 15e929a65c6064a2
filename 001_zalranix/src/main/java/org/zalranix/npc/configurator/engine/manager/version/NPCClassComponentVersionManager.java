package org.zalranix.npc.configurator.engine.manager.version;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.exceptions.ClassComponentUpdateException;

/**
 * Manager of version control of class components
 */
public class NPCClassComponentVersionManager {
    // Project
    private final Project project;

    // Method should fire ConfiguratorEvents
    private boolean fireConfiguratorEvents;

    /**
     * Events are fired by default.
     */
    public NPCClassComponentVersionManager(Project project) {
        this(project, true);
    }

    /**
     * Passing false keeps the update from firing any ConfiguratorEvents, e.g. for batch or
     * scripted use.
     */
    public NPCClassComponentVersionManager(Project project,
                                           boolean fireConfiguratorEvents) {
        if (project == null) {
            // A project is required because instances, configurator and class component directory
            // all come from it.
            throw new IllegalArgumentException("Project can't be null.");
        }

        // The project is fixed for the manager's lifetime; only the event flag can change later.
        this.project = project;
        this.fireConfiguratorEvents = fireConfiguratorEvents;
    }

    /**
     * Got info about fire configurator events
     *
     * @return true if script will fire configurator events
     */
    public boolean isFireConfiguratorEvents() {
        // Reflects the current flag used by every event-firing step.
        return fireConfiguratorEvents;
    }

    /**
     * Sets the info about fire configurator events
     *
     * @param fireConfiguratorEvents should script fire configurator events
     */
    public void setFireConfiguratorEvents(boolean fireConfiguratorEvents) {
        // Affects only events fired after this call.
        this.fireConfiguratorEvents = fireConfiguratorEvents;
    }

    /**
     * Updates class component.
     *
     * @param oldClassComponent old class component
     * @param newClassComponent new class component
     * @throws ClassComponentUpdateException if class components can't be
     *                                       updated
     */
    public void updateClassComponent(ClassComponent oldClassComponent,
                                     ClassComponent newClassComponent)
            throws ClassComponentUpdateException {
        // Both versions are required; null is rejected before any project state is touched.
        if (oldClassComponent == null || newClassComponent == null) {
            throw new IllegalArgumentException("ClassComponent can't be " +
                    "null.");
        }

        // Checks if class components are same components
        checkClassComponents(oldClassComponent, newClassComponent);

        // Getting updatable (same) components
        Set<InstanceComponent> updatableInstanceComponents =
                getUpdatableInstanceComponents(oldClassComponent);

        // If there are updatable instance components in project
        if (!updatableInstanceComponents.isEmpty()) {
            // Computer conflicted attributes
            Map<String, Attribute> conflictedAttrs =
                    computeConflictedAttributes(oldClassComponent,
                            newClassComponent);

            // Computes conflicted out link attributes
            Map<String, LinkAttribute> conflictedOutLinkAttrs =
                    computeConflictedLinkAttributes(oldClassComponent,
                            newClassComponent, true);

            // Computes conflicted in link attributes
            Map<String, LinkAttribute> conflictedInLinkAttrs =
                    computeConflictedLinkAttributes(oldClassComponent,
                            newClassComponent, false);

            // Update instance components out links
            updateInstanceComponentsLinks(updatableInstanceComponents,
                    newClassComponent, conflictedOutLinkAttrs, true);

            // Update instance components in links
            updateInstanceComponentsLinks(updatableInstanceComponents,
                    newClassComponent, conflictedInLinkAttrs, false);

            // Update instance components properties
            updateInstanceComponentsProperties(updatableInstanceComponents,
                    conflictedAttrs);

            // Update instance components' class
            updateInstanceComponentsClasses(updatableInstanceComponents,
                    newClassComponent);
        }

        // Updating class components registration
        updateClassComponentRegistration(oldClassComponent, newClassComponent);
    }

    /**
     * Updates instance components' in or out links.
     *
     * @param updatableInstanceComponents instance components to update
     * @param newClassComponent           new class component
     * @param conflictedLinkAttrs         conflicted link attributes
     * @param out                         update out (true) or in (false) links
     */
    private void updateInstanceComponentsLinks(Set<InstanceComponent>
                                                       updatableInstanceComponents,
                                               ClassComponent newClassComponent,
                                               Map<String, LinkAttribute>
                                                       conflictedLinkAttrs,
                                               boolean out) {
        // Links are matched by attribute name against the new version's in or out link attributes.
        Map<String, LinkAttribute> newLinkAttrs = (out ?
                newClassComponent.getOutLinkAttributes() :
                newClassComponent.getInLinkAttributes());

        // Removed links are collected first and removed after the loop, because removing them
        // while iterating the component's link collection would modify it mid-iteration.
        Set<Link> removedLinks = new HashSet<Link>();

        // Iterating over updatableInstanceComponents
        for (InstanceComponent ic : updatableInstanceComponents) {
            // In or out links are processed in separate calls; out selects which side.
            Collection<Link> links = out ? ic.getOutLinks() : ic.getInLinks();

            // Iterating over links in instance component
            for (Link link : links) {
                // The link's attribute on the side being processed is read, so each call handles
                // one direction only.
                LinkAttribute oldLinkAttr = out ? link.getOutLinkAttribute() :
                        link.getInLinkAttribute();

                // Assumes every link carries a non-null attribute on this side; a null one would
                // throw here.
                LinkAttribute newLinkAttr = newLinkAttrs.get(oldLinkAttr.
                        getName());

                // If old type of link not exists in new version of class mark
                // that link as deleted
                if (newLinkAttr == null ||
                        conflictedLinkAttrs.containsKey(oldLinkAttr.getName())) {
                    // A link is dropped when its attribute is gone from the new version or is
                    // conflicted (changed interface or a tighter link limit).
                    removedLinks.add(link);
                } else {
                    // Else, set link attribute from new version
                    if (newLinkAttr != null) {
                        // Surviving links are repointed to the new version's attribute object so
                        // they no longer refer to the old class.
                        if (out) {
                            link.setOutLinkAttribute(newLinkAttr);
                        } else {
                            link.setInLinkAttribute(newLinkAttr);
                        }
                    }
                }
            }
        }

        // If exists removed links, removes them
        if (!removedLinks.isEmpty()) {
            Iterator<Link> removedLinksIterator = removedLinks.iterator();

            // Iterating over removed links
            while (removedLinksIterator.hasNext()) {
                Link removedLink = removedLinksIterator.next();
                // Each link is removed through its out-side project component, even when it was
                // found among an instance component's in links.
                ProjectComponent outProjComp =
                        removedLink.getOutProjectComponent();
                outProjComp.removeLink(removedLink);
            }

            // If script should fire configurator events
            if (fireConfiguratorEvents) {
                // Fire link removed event
                ConfiguratorEventManager eventManager =
                        ConfiguratorEventManager.getInstance();
                // One LINK_REMOVED event carries the whole set; no event is fired when nothing was
                // removed.
                eventManager.registerEvent(ConfiguratorEventType.LINK_REMOVED,
                        this, removedLinks);
            }
        }
    }

    /**
     * Computes conflicted links attributes. Compares attributes from old and
     * new versions of class and marks as conflicted links attributes, which
     * exists only in old version of class component, or has number of links
     * or interface different, then in new version.
     *
     * @param oldClassComponent old class component
     * @param newClassComponent new class component
     * @param out               compare out (true) or in (false) links attributes
     * @return conflicted links attributes
     */
    private Map<String, LinkAttribute> computeConflictedLinkAttributes
            (ClassComponent oldClassComponent,
             ClassComponent newClassComponent, boolean out) {
        Map<String, LinkAttribute> conflictedLinkAttrs =
                new HashMap<String, LinkAttribute>();

        Map<String, LinkAttribute> oldLinkAttrs = out ?
                oldClassComponent.getOutLinkAttributes() :
                oldClassComponent.getInLinkAttributes();
        Map<String, LinkAttribute> newLinkAttrs = out ?
                newClassComponent.getOutLinkAttributes() :
                newClassComponent.getInLinkAttributes();

        // Only old attributes are scanned; attributes that exist only in the new version never
        // conflict.
        Iterator oldLinkAttrIterator =
                oldLinkAttrs.entrySet().iterator();

        // Iterating over old attributes
        while (oldLinkAttrIterator.hasNext()) {
            Map.Entry<String, LinkAttribute> oldLinkAttrEntry =
                    (Map.Entry<String, LinkAttribute>)
                            oldLinkAttrIterator.next();

            // The name key is also used for lookup in the new version.
            String oldLinkAttrName = oldLinkAttrEntry.getKey();

            LinkAttribute newLinkAttr = newLinkAttrs.get(oldLinkAttrName);
            // If attribute not exists in new version of class component
            if (newLinkAttr == null) {
                // An attribute missing from the new version is conflicted and its links will be
                // removed.
                conflictedLinkAttrs.put(oldLinkAttrName,
                        oldLinkAttrEntry.getValue());
            } else {
                LinkAttribute oldLinkAttr = oldLinkAttrEntry.getValue();
                // A null interface name on the old attribute would throw here.
                String oldLinkIterfaceName = oldLinkAttr.getInterfaceName();
                String newLinkInterfaceName = newLinkAttr.getInterfaceName();

                // A links number of 0 is treated as unlimited. Example: old 0, new 3 conflicts;
                // old 5, new 3 conflicts; old 2, new 3 or any old with new 0 is kept.
                Integer oldLinksNumber = oldLinkAttr.getLinksNumber();
                // Auto-unboxing here throws NullPointerException if either attribute has no links
                // number.
                Integer newLinksNumber = newLinkAttr.getLinksNumber();

                // If interfaces in old and new attributes differ or new
                // attribute allows less links than old attribute
                if (!oldLinkIterfaceName.equals(newLinkInterfaceName) ||
                        (newLinksNumber > 0 &&
                                (oldLinksNumber == 0 ||
                                        oldLinksNumber > newLinksNumber))) {
                    conflictedLinkAttrs.put(oldLinkAttrName,
                            (LinkAttribute) oldLinkAttrEntry.getValue());
                }
            }
        }

        return conflictedLinkAttrs;
    }

    /**
     * Updates new class component in project configurator and deletes old
     * class component
     *
     * @param oldClassComponent old class component
     * @param newClassComponent new class component
     */
    private void updateClassComponentRegistration
    (ClassComponent oldClassComponent, ClassComponent newClassComponent) {
        // Getting event manager
        ConfiguratorEventManager eventManager =
                ConfiguratorEventManager.getInstance();

        // Getting project configurator
        Configurator projectConfigurator = this.project.getConfigurator();

        // The old jar is deleted quietly, and the finally block always unregisters the old class
        // and fires its event even if building the path throws.
        try {
            // Getting class components dir of project
            File classCompDir =
                    new File(project.getClassComponentDirectory());

            // Getting file of class component
            File classCompFile =
                    new File(classCompDir, oldClassComponent.getFileName());

            // Deletes class component from project's class components directory
            FileUtils.deleteQuietly(classCompFile);
        } finally {
            // Deleting old class component from configurator
            projectConfigurator.delClassComponent(oldClassComponent);

            // If script was asked to fire configurator events
            if (fireConfiguratorEvents) {
                // Fire class component removed event
                eventManager.registerEvent(ConfiguratorEventType.
                        CLASS_COMPONENT_REMOVED, this,
                        Collections.singleton(oldClassComponent));
            }
        }

        // The new version is always registered in the finally block, even when copying its jar
        // fails or no jar is found.
        try {
            // Getting path to new class component XML file
            String newClassCompXMLPath =
                    newClassComponent.getXMLFilePath();

            // Opening XML file
            File newClassCompXMLFile = new File(newClassCompXMLPath);

            // If XML file exists, as should exists jar file of class component
            if (newClassCompXMLFile.isFile()) {
                // Getting directory of XML file
                String newClassCompDir =
                        newClassCompXMLFile.getParent();

                //  Getting jar file of new class component
                File newClassCompJarFile =
                        new File(newClassCompDir, newClassComponent.
                                getJarFileName());

                // If jar file of new class component exists
                if (newClassCompJarFile.canRead()) {
                    // Creating file into project's class components
                    // directory (as new version of class component for
                    // current project)
                    File projectNewClassCompFile =
                            new File(project.getClassComponentDirectory(),
                                    newClassComponent.getFileName());

                    // Copy new version class component jar file to project
                    // components directory
                    FileUtils.copyFile(newClassCompJarFile,
                            projectNewClassCompFile, true);
                }
            }
        } catch (IOException ex) {
            // Copy failures are only printed, so the update still completes with the new class
            // registered but possibly without its jar in the project directory.
            ex.printStackTrace();
        } finally {
            // Registers new version of class component in project configurator
            projectConfigurator.addClassComponent(newClassComponent);

            // If script was asked to fire configurator events
            if (fireConfiguratorEvents) {
                // Fire class component created event
                eventManager.registerEvent(ConfiguratorEventType.
                        CLASS_COMPONENT_CREATED, this,
                        Collections.singleton(newClassComponent));
            }
        }
    }

    /**
     * Updates class component of instance components.
     *
     * @param updatableInstanceComponents instance components for update
     * @param newClassComponent           new class component
     */
    private void updateInstanceComponentsClasses(Set<InstanceComponent>
                                                         updatableInstanceComponents,
                                                 ClassComponent newClassComponent) {
        // Iterating over updatable instance components and updates class
        // component
        for (InstanceComponent instanceComponent : updatableInstanceComponents) {
            // Runs after links and properties are updated, since those steps compare against
            // attributes of the old class the components still reference.
            instanceComponent.setClassComponent(newClassComponent);
        }
    }

    /**
     * Updates instance components' properties.
     *
     * @param updatableInstanceComponents instance components for update
     * @param conflictedAttrs             conflicted class component attributes
     */
    private void updateInstanceComponentsProperties
    (Set<InstanceComponent> updatableInstanceComponents,
     Map<String, Attribute> conflictedAttrs) {
        // Iterating over instance components
        for (InstanceComponent instanceComponent :
                updatableInstanceComponents) {
            // Properties are edited in place in the map returned by the component.
            Map<String, Property> properties =
                    instanceComponent.getProperties();

            // Iterating over conflicted attributes
            Iterator<Map.Entry<String, Attribute>> conflictedAttrsIterator =
                    conflictedAttrs.entrySet().iterator();

            // Iterating over conflicted attributes
            while (conflictedAttrsIterator.hasNext()) {
                Map.Entry<String, Attribute> conflictedAttrEntry =
                        conflictedAttrsIterator.next();

                // Only properties named after conflicted attributes are dropped; the rest are kept
                // unchanged.
                String conflictedAttrName = conflictedAttrEntry.getKey();

                // Removes property from properties map with same name as
                // conflicted attribute
                properties.remove(conflictedAttrName);
            }
        }

        // If script should fire configurator events
        if (fireConfiguratorEvents) {
            // Fire instance component properties modified event
            ConfiguratorEventManager eventManager =
                    ConfiguratorEventManager.getInstance();
            // The event is fired for every updatable component even if none of its properties were
            // removed.
            eventManager.registerEvent(ConfiguratorEventType.
                    PROJECT_COMPONENT_PROPERTIES_MODIFIED, this,
                    updatableInstanceComponents);
        }
    }

    /**
     * Computes conflicted attributes. Compares attributes from old and new
     * versions of class and marks as conflicted attributes, which exists only
     * in old version of class component, or has different type from new
     * version of class.
     *
     * @param oldClassComponent old class component
     * @param newClassComponent new class component
     * @return conflicted attributes
     */
    private Map<String, Attribute> computeConflictedAttributes
    (ClassComponent oldClassComponent, ClassComponent newClassComponent) {
        // Conflicts are keyed by attribute name and hold the old attribute.
        Map<String, Attribute> conflictedAttrs =
                new HashMap<String, Attribute>();

        // Attribute maps are only read here; nothing is changed.
        Map<String, Attribute> oldAttrs = oldClassComponent.getAttributes();
        Map<String, Attribute> newAttrs = newClassComponent.getAttributes();

        Iterator oldAttrIterator =
                oldAttrs.entrySet().iterator();

        // Iterating over old attributes
        while (oldAttrIterator.hasNext()) {
            Map.Entry<String, Attribute> oldAttrEntry =
                    (Map.Entry<String, Attribute>) oldAttrIterator.next();

            String oldAttrName = oldAttrEntry.getKey();

            // An attribute absent from the new version, or present with a different type, is
            // conflicted; its stored values are then removed from instances.
            Attribute newAttr = newAttrs.get(oldAttrName);
            // If it is attribute which not exists in new version of class
            // component
            if (newAttr == null) {
                // A removed attribute counts as a conflict.
                conflictedAttrs.put(oldAttrName, oldAttrEntry.getValue());
            } else {
                Attribute oldAttr = oldAttrEntry.getValue();

                // If types of old and new attributes is different
                if (!oldAttr.getType().equals(newAttr.getType())) {
                    // A type change counts as a conflict even though the name still exists.
                    conflictedAttrs.put(oldAttrName,
                            (Attribute) oldAttrEntry.getValue());
                }
            }
        }

        // Empty when every old attribute survives with the same type.
        return conflictedAttrs;
    }

    /**
     * Got all instance components with same class component like old class
     * component.
     *
     * @param oldClassComponent old class component
     * @return updatable instance components
     */
    private Set<InstanceComponent> getUpdatableInstanceComponents
            (ClassComponent oldClassComponent) {
        Set<InstanceComponent> updatableComponents =
                new HashSet<InstanceComponent>();
        // Scans every instance in the project, so all users of the old class are updated together.
        Collection<Instance> instances = project.getInstances();
        Iterator<Instance> instancesIterator = instances.iterator();

        // Iterating over instances in project
        while (instancesIterator.hasNext()) {
            Instance instance = instancesIterator.next();

            Map<Integer, InstanceComponent> instanceComponents =
                    instance.getInstanceComponents();
            Iterator<InstanceComponent> instanceComponentIterator =
                    instanceComponents.values().iterator();

            // Iterating over instance components
            while (instanceComponentIterator.hasNext()) {
                InstanceComponent instanceComponent =
                        instanceComponentIterator.next();

                ClassComponent classComponent =
                        instanceComponent.getClassComponent();

                // Matching uses ClassComponent.equals, so what counts as the same class depends on
                // that method.
                if (oldClassComponent.equals(classComponent)) {
                    // A set is used, so a component is updated only once.
                    updatableComponents.add(instanceComponent);
                }
            }
        }

        // Empty if no instance uses the old class; then only the registration is swapped.
        return updatableComponents;
    }

    /**
     * Checks if class components are same components. Class components
     * should have same local name, class name. Not same are only version
     * number, attributes and links attributes.
     *
     * @param oldClassComponent First class component
     * @param newClassComponent Second class component
     * @throws ClassComponentUpdateException if class components not same (if
     *                                       classes have different local names or class names or
     *                                       if class components have same versions)
     */
    private void checkClassComponents(ClassComponent oldClassComponent,
                                      ClassComponent newClassComponent)
            throws ClassComponentUpdateException {
        // Comparing local names of class components
        String oldClassLocalName = oldClassComponent.getLocalName();
        // Identity is local name plus class name; either differing means a different class, not a
        // new version.
        String newClassLocalName = newClassComponent.getLocalName();

        // Comparing classes of class components
        String oldClassClassName = oldClassComponent.getClassName();
        // Null names would throw NullPointerException in the comparison below.
        String newClassClassName = newClassComponent.getClassName();

        // Checks if class component local names or class names is not same
        boolean unequalClassComponents =
                !oldClassLocalName.equals(newClassLocalName) ||
                        !oldClassClassName.equals(newClassClassName);

        // If class components is not same components
        if (unequalClassComponents) {
            // Thrown before any change is made, so a rejected update leaves the project untouched.
            throw new ClassComponentUpdateException
                    (MessageFormat.format("Класс компонента ''{0}'' не может" +
                            " быть " +
                            "обновлен до класса компонента " +
                            "''{1}'', так как это разные типы классов " +
                            "компонента.",
                            oldClassComponent.getLocalName(),
                            newClassComponent.getLocalName()));
        }

        // Checks if versions of old and new class components are different
        boolean identicalClassComponent =
                (oldClassComponent.getVersion() ==
                        newClassComponent.getVersion());

        // If class components is identical for update, they should have
        // different versions
        if (identicalClassComponent) {
            // Equal versions are rejected because the update would change nothing.
            throw new ClassComponentUpdateException
                    (MessageFormat.format("Обновление для класса компонента " +
                                    "''{0}'' не требуется, так как его " +
                                    "версия при обновлении не изменится ({1}).",
                            oldClassComponent.getLocalName(),
                            oldClassComponent.getVersion()));
        }
    }
}
