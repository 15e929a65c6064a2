/*
 * Base for visible components that store a position and a size and can rescale both to a window.
 * The scale factor is window width divided by the original screen width. It is applied to the
 * position captured at the first rescale and to the stored original size, then written to the
 * fields and to the AWT component returned by getComponent. The original screen bounds and
 * original width and height must be set before a scalable component is scaled; otherwise scaling
 * throws.
 */
package org.zalranix.npc.core.components;

import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;

public abstract class NPCAbstractFaceComponent extends NPCAbstractComponent implements NPCFaceComponent {

    private static final long serialVersionUID = -1095703538782755560L;
    public static final String VISIBILITY_LINKNAME = "InVisibility";
    public static final String ENABLE_LINKNAME = "InEnable";

    /**
     * Default placement is 0,0 with size 5 by 5 when the no-argument constructor is used.
     */
    private Integer positionX = 0;
    private Integer positionY = 0;
    private Integer sizeWidth = 5;
    private Integer sizeHeight = 5;

    /**
     * While false, scaleFaceComponent does nothing. Through setProperty the string "true" becomes
     * Boolean true via Boolean's String constructor.
     */
    private Boolean scalable = false;
    /**
     * Null until set. Scaling a scalable component throws while either value is still null.
     */
    private Integer originalSizeWidth = null;
    private Integer originalSizeHeight = null;
    private Dimension originalScreenBounds = null;
    /**
     * Position before the first scaling, so later scaling always starts from it.
     */
    private transient boolean originalPositionSaved = false;
    /**
     * Transient, so after deserialization the flag is false, and the next rescale captures the
     * current position as the new original.
     */
    private transient Integer originalPositionX = null;
    private transient Integer originalPositionY = null;

    public NPCAbstractFaceComponent() {

    }

    public Boolean getScalable() {
        return scalable;
    }

    public void setScalable(Boolean scalable) {
        this.scalable = scalable;
    }

    /**
     * Scalable stays false and the original size and screen bounds stay null, so scaling needs
     * further setup.
     */
    public NPCAbstractFaceComponent(Integer positionX, Integer positionY, Integer sizeWidth, Integer sizeHeight) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.sizeWidth = sizeWidth;
        this.sizeHeight = sizeHeight;
    }

    public Integer getSizeWidth() {
        return sizeWidth;
    }

    public Integer getSizeHeight() {
        return sizeHeight;
    }

    public void setPositionX(Integer positionX) {
        this.positionX = positionX;
    }

    public void setSizeWidth(Integer sizeWidth) {
        this.sizeWidth = sizeWidth;
    }

    public void setSizeHeight(Integer sizeHeight) {
        this.sizeHeight = sizeHeight;
    }

    public void setPositionY(Integer positionY) {
        this.positionY = positionY;
    }

    public Integer getPositionX() {
        return positionX;
    }

    public Integer getPositionY() {
        return positionY;
    }
    
    public Dimension getOriginalScreenBounds() {
        return originalScreenBounds;
    }

    public void setOriginalScreenBounds(Dimension originalScreenBounds) {
        this.originalScreenBounds = originalScreenBounds;
    }

    public Integer getOriginalSizeWidth() {
        return originalSizeWidth;
    }

    public void setOriginalSizeWidth(Integer originalSizeWidth) {
        this.originalSizeWidth = originalSizeWidth;
    }

    public Integer getOriginalSizeHeight() {
        return originalSizeHeight;
    }

    public void setOriginalSizeHeight(Integer originalSizeHeight) {
        this.originalSizeHeight = originalSizeHeight;
    }

    /**
     * Does nothing unless scalable and the window width differs from the original screen width or
     * the component was scaled before.
     */
    public void scaleFaceComponent(String linkName, Dimension windowSize) {
        // A null scalable value makes this unboxing throw NullPointerException.
        if (getScalable()) {
            Dimension originalScreenBounds = getOriginalScreenBounds();
            if (originalScreenBounds == null) {
                throw new IllegalStateException(MessageFormat.format("OriginalScreenBounds not initialized for component with name ''{0}''.",
                        getComponentName()));
            }
            // Only widths are compared; height is scaled by the same factor, which keeps the
            // aspect ratio.
            int originalScreenWidth = (int) originalScreenBounds.width;
            int winWidth = windowSize.width;
            // Once the position has been saved, every later call rescales. A window back at the
            // original width therefore restores the original position and size.
            if (originalScreenWidth != winWidth || originalPositionSaved) {

                if (!originalPositionSaved) {
                    originalPositionX = getPositionX();
                    originalPositionY = getPositionY();
                    originalPositionSaved = true;
                }
                Integer tmpX = originalPositionX;
                Integer tmpY = originalPositionY;
                Integer tmpWidth = null;
                Integer tmpHeight = null;

                // Example: original width 1920 and window width 960 give k = 0.5. An original X of
                // 301 becomes 150, because the int cast truncates.
                float k = (float) winWidth / (float) originalScreenWidth;

                if (tmpX != null) {
                    // Position is scaled from the original value, so repeated calls with
                    // changing window widths do not compound.
                    tmpX = (int) (tmpX * k);
                }
                if (tmpY != null) {
                    tmpY = (int) (tmpY * k);
                }

                // Size is scaled from the original size, not the current one, so it does not
                // compound either. Both checks run before anything is written, so a missing
                // original size leaves the component unchanged.
                tmpWidth = getOriginalSizeWidth();
                if (tmpWidth == null) {
                    throw new IllegalArgumentException(MessageFormat.format("OriginalSizeWidth not initialized for component with name {0}",
                            getComponentName()));
                } else {
                    tmpWidth = (int) (tmpWidth * k);
                }

                tmpHeight = getOriginalSizeHeight();
                if (tmpHeight == null) {
                    throw new IllegalArgumentException(MessageFormat.format("OriginalSizeHeight not initialized for component with name {0}",
                            getComponentName()));
                } else {
                    tmpHeight = (int) (tmpHeight * k);
                }

                Component c = getComponent(linkName);
                // A position that was null when first saved is never applied, while the size is
                // still applied.
                if ((tmpX != null) && (tmpY != null)) {
                    setPositionX(tmpX);
                    setPositionY(tmpY);
                    c.setLocation(tmpX, tmpY);
                }
                if ((tmpWidth != null) && (tmpHeight != null)) {
                    setSizeWidth(tmpWidth);
                    setSizeHeight(tmpHeight);
                    c.setSize(tmpWidth, tmpHeight);
                }
            }
        }
    }

}
