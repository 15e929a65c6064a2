/*
 * Holds the state shared by picture components: the image path, the loaded image, its key, and the
 * listeners that linkOut registers under each link name. The constructor first passes its join
 * point to the ProfileHandler before advice, but only for NPCInstance objects whose cflow counter
 * is not valid. It then resets every field to an empty default.
 */
package org.zalranix.npc.components.picture;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.components.interfaces.PictureListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.instance.NPCInstance;

public abstract class NPCPictureHelper extends NPCAbstractComponent implements SensorListener {
    public final static String LINK_IN = "In";
    public final static String LINK_OUT = "Out";

    protected String path;
    protected Image image;
    protected Integer key;
    protected Map<String, Vector<PictureListener>> pictureListeners;
    /**
     * Describes the constructor-execution join point passed to ProfileHandler; it is built once in
     * the static block below.
     */
    private static final JoinPoint.StaticPart constructorStaticPart;

    static {
        try {
            Factory factory = new Factory("NPCPictureHelper.java", Class.forName("org.zalranix.npc.components.picture.NPCPictureHelper"));
            constructorStaticPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "org.zalranix.npc.components.picture.NPCPictureHelper", "", "", ""), 23);
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable leave the static initializer without being
            // declared; a throwable that is not an Error then surfaces as
            // ExceptionInInitializerError.
            throw rethrow(thrown);
        }
    }

    public NPCPictureHelper() {
        if (this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler aspectOf = ProfileHandler.aspectOf();
            aspectOf.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(Factory.makeJP(constructorStaticPart, this, this));
        }
        this.path = "";
        this.image = null;
        this.key = null;
        this.pictureListeners = new HashMap();
    }

    public void linkOut(PictureListener pictureListener, String linkName) {
        Vector<PictureListener> linkObservers = this.pictureListeners.get(linkName);
        // The first listener on a link name gets a fresh Vector; registering the same listener
        // twice means it is notified twice.
        if (linkObservers == null) {
            linkObservers = new Vector();
        }
        linkObservers.add(pictureListener);
        this.pictureListeners.put(linkName, linkObservers);
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is unchecked and does nothing at run time, so the
        // original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
