/*
 * Base for components that are bound to a name and an NPCInstance through create, and that locate
 * files under a resource folder of the working directory. Properties are read and written by name
 * through reflection: "get"/"set" plus the property name is looked up among the public methods.
 * String values are converted to the setter's parameter type on the way in. Log calls go to the
 * instance's logger, with a default domain filling in when none is given. Equality and hash code
 * depend only on the instance and the name, so create must run before components are compared,
 * logged or asked for resource paths.
 */
package org.zalranix.npc.core.components;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.core.components.exceptions.ComponentPropertyException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.domain.DomainStorage;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.LogHandler;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Abstract class for each instance of NPC.
 */
public abstract class NPCAbstractComponent extends NPCAbstractServiceable implements NPCComponent {

    /**
     * Folder name appended to the working directory captured in create.
     */
    private static final String RESOURCE_DIR = "resource";

    private NPCInstance instance;
    private NPCComponentName name;
    private String instancePath;

    public NPCAbstractComponent() {
    }

    /**
     * Must be called before getInstance, log or getResourcePath are used. The working directory is
     * read once here, so later changes to "user.dir" do not move the resource folder.
     */
    public void create(NPCComponentName name, NPCInstance instance) {
        this.instance = instance;
        this.name = name;
        instancePath = System.getProperty("user.dir");
    }

    protected NPCInstance getInstance() {
        return instance;
    }

    public NPCComponentName getComponentName() {
        return name;
    }

    /**
     * Returns the resource path of the NPC.
     * 
     * Use for keeping all common data for this NPC.
     * 
     * @return path to the NPC resource file
     */
    public String getResourcePath(String fileName) {
        // Example: with "user.dir" equal to "/opt/npc" and fileName "face.ser", the result is
        // "/opt/npc/resource/face.ser". Before create has run, instancePath is null and the string
        // begins with "null/".
        return instancePath + "/" + RESOURCE_DIR + "/" + fileName;
    }

    /**
     * Loads a resource object from the resource directory.
     * 
     * @return loaded resource object
     * @throws IOException when load process fails
     * @throws ClassNotFoundException
     */
    protected Object getResourceObject(String fileName) throws IOException, ClassNotFoundException {

        // Deserializes only the first object in the file. A missing file surfaces as
        // FileNotFoundException, which is an IOException, and an unknown class surfaces as
        // ClassNotFoundException.
        File file = new File(getResourcePath(fileName));
        FileInputStream fis = new FileInputStream(file);
        ObjectInputStream ois = new ObjectInputStream(fis);
        Object object = ois.readObject();
        return object;
    }

    @Override
    public String toString() {
        // getComponentName, so a link proxy shows the remote component it stands for
        return getComponentName() != null ? getComponentName().toString() : super.toString();
    }

    /**
     * @exception ComponentPropertyException when getter does not return value of specified property.
     */
    @Override
    public Object getProperty(String propertyName) throws ComponentPropertyException {
        // getMethods includes inherited public methods, and the name match is case-sensitive. For
        // example, "Cached" finds getCached, but "cached" finds nothing. Boolean "is" getters are
        // never matched. An argument or access error while invoking is only printed, and the
        // search goes on, usually ending in the wrong-name exception below.
        for (Method m : this.getClass().getMethods()) {
            if (m.getName().equals("get" + propertyName) && (m.getParameterTypes().length == 0)) {
                try {
                    return m.invoke(this);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // The getter itself threw; its exception is kept as the cause.
                    throw new ComponentPropertyException("Exception raised during getting property", e);
                }
            }
        }
        throw new ComponentPropertyException("Wrong property name: " + propertyName + " , component: " + this.getComponentName());
    }

    /**
     * @exception ComponentPropertyException when setProperty method throws an error.
     */
    @Override
    public void setProperty(String propertyName, Object propertyValue) throws ComponentPropertyException {
        // Only setters taking exactly one parameter qualify. When a setter is overloaded,
        // getMethods gives no defined order, so which overload is tried first is not fixed.
        for (Method m : this.getClass().getMethods()) {
            if (m.getName().equals("set" + propertyName) && (m.getParameterTypes().length == 1)) {
                Object param = null;
                // Null stays null; lists are passed through unchanged; strings are converted via
                // the parameter type's String constructor, e.g. "12" becomes Integer 12 for
                // setPositionX. Any other value is passed as it is.
                if (propertyValue != null) {
                    if (propertyValue instanceof List<?>) {
                        param = propertyValue;
                    } else if (propertyValue instanceof String) {
                        Class<?> pt = m.getParameterTypes()[0];
                        // If conversion fails the setter is not invoked and the caller gets the
                        // error.
                        try {
                            param = pt.getConstructor(new Class[] { String.class }).newInstance(new Object[] { propertyValue });
                        } catch (IllegalArgumentException e) {
                            throw new ComponentPropertyException("Can't convert value of property \"" + propertyName + "\" in component \"" + getComponentName() + "\".", e);
                        } catch (SecurityException e) {
                            throw new ComponentPropertyException("Can't convert value of property \"" + propertyName + "\" in component \"" + getComponentName() + "\".", e);
                        } catch (InstantiationException e) {
                            throw new ComponentPropertyException("Can't convert value of property \"" + propertyName + "\" in component \"" + getComponentName() + "\".", e);
                        } catch (IllegalAccessException e) {
                            throw new ComponentPropertyException("Can't convert value of property \"" + propertyName + "\" in component \"" + getComponentName() + "\".", e);
                        } catch (InvocationTargetException e) {
                            throw new ComponentPropertyException("Can't convert value of property \"" + propertyName + "\" in component \"" + getComponentName() + "\".", e);
                        } catch (NoSuchMethodException e) {
                            throw new ComponentPropertyException("Can't convert value of property \"" + propertyName + "\" in component \"" + getComponentName() + "\".", e);
                        }
                    } else {
                        param = propertyValue;
                    }
                }
                // A null value passed to a setter with a primitive parameter fails with
                // IllegalArgumentException. That failure is printed, and the loop moves on to the
                // next matching method.
                try {
                    m.invoke(this, param);
                    // Stops at the first setter that succeeds, so no further overloads are
                    // invoked.
                    return;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    throw new ComponentPropertyException("Exception raised during setting property \"" + propertyName + "\" in component \""
                            + getComponentName() + "\".", e);
                }
            }
        }
        // Reached when no setter matched, or when every match failed with an argument or access
        // error.
        throw new ComponentPropertyException("Wrong property name: " + propertyName + " , component: " + this.getComponentName());
    }

    /**
     * Visible to getProperty as property "Cached". Subclasses can override it to report true.
     */
    public boolean getCached() {
        return false;
    }

    /**
     * Empty default, so components that do not override it ignore link status changes.
     */
    @Override
    public void notifyRemoteLink(Collection<NPCComponentName> componentsName, Boolean hasConnection) {
    }

    @Override
    public void log(String loggerName, LogType logType, String message, Domain domain, Map<String, Object> extraLogInfo, Throwable t) {
        // When the instance has no logger, the call does nothing at all, and the domain is not
        // even resolved.
        NPCLogger logger = getInstance().getLogger();
        if (logger != null) {
            // A missing domain falls back to the default domain of the shared DomainStorage. Its
            // log handler is then used to serialize the extra info.
            if (domain == null) {
                DomainStorage domainStorage = DomainStorage.getInstance();
                domain = domainStorage.getDefaultDomain();
            }
            LogHandler logHandler = domain.getLogHandler();
            String xml = null;
            // With no extra info the logger receives a null XML string rather than an empty
            // document.
            if (extraLogInfo != null) {
                xml = logHandler.toXML(extraLogInfo);
            }
            logger.log(loggerName, getComponentName(), logType, message, domain, xml, t);
        }

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal components always share a hash code.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((instance == null) ? 0 : instance.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The classes must match exactly, so a subclass object is never equal to an object of its
        // parent class, even with the same name and instance.
        if (getClass() != obj.getClass())
            return false;
        NPCAbstractComponent other = (NPCAbstractComponent) obj;
        if (instance == null) {
            if (other.instance != null)
                return false;
        } else if (!instance.equals(other.instance))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

}
