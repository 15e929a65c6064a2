/*
 * Holds the display settings and the hall manager link that Demo reads when it builds its control.
 * It acts as a HallManager by handing each addEventListener, addRelation and fireEvent call to the
 * manager given through linkOutHallManager. The constructor sets fixed defaults for the settings.
 * Colors are stored as Color objects, but the public getters and setters use packed RGB integers.
 */
package org.zalranix.npc.hall.demo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.Collection;

import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;

public abstract class DemoHelper extends NPCAbstractFaceComponent implements HallManager {

	private static final long serialVersionUID = 4756513354320388302L;

	/**
	 * This is null until linkOutHallManager runs, so the forwarding methods and Demo.start need
	 * that call to come first.
	 */
	HallManager hallManager;

	String hallManagerLinkName;

	public final static Point PROPERTY_POSITION = new Point(0, 0);

	/**
	 * Default panel size in pixels, 1024 wide by 768 high. Demo's constructor uses it together
	 * with PROPERTY_POSITION, which is at the origin.
	 */
	public final static Dimension PROPERTY_SIZE = new Dimension(1024, 768);

	protected Integer fontStyle;

	protected Integer fontSize;

	protected Color backgroundColor;

	protected Color foregroundColor;

	protected String fontName;

	protected String animationImage;

	protected String image;

	protected Boolean isProcentTime;

	protected Boolean isProcentVoice;

	public DemoHelper() {
		fontStyle = Font.BOLD;
		fontSize = 22;
		backgroundColor = Color.WHITE;
		foregroundColor = Color.BLACK;
		fontName = "Candara";
		animationImage = "";
		image = "";
		// Both flags default to true. Demo.start unboxes them when it passes them to the control,
		// so they must not be null by then.
		isProcentTime = true;
		isProcentVoice = true;
	}

	// HallManager calls are forwarded to the linked hall manager
	@Override
	public void addEventListener(String linkName, EventListener eventListener, SourceType sourceType,
			Collection<EventType> eventMask) {
		hallManager.addEventListener(linkName, eventListener, sourceType, eventMask);
	}

	@Override
	public void addRelation(String linkName, RelationComponent relationComponent, SourceType sourceType) {
		hallManager.addRelation(linkName, relationComponent, sourceType);
	}

	@Override
	public void fireEvent(String linkName, Event event) {
		hallManager.fireEvent(linkName, event);
	}

	public void linkOutHallManager(HallManager hallManager, String hallManagerLinkName) {
		this.hallManager = hallManager;
		this.hallManagerLinkName = hallManagerLinkName;
	}

	public Integer getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(Integer fontStyle) {
		this.fontStyle = fontStyle;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	
	/**
	 * getRGB packs alpha into the top byte, so the default opaque black comes back as 0xFF000000,
	 * which is -16777216.
	 */
	public Integer getForegroundColor() {
    	return foregroundColor.getRGB();
    }

    /**
     * new Color(int) reads only the low 24 bits and gives an opaque color, so any alpha passed in
     * is dropped. A null argument fails on unboxing.
     */
    public void setForegroundColor(Integer foregroundColor) {
    	this.foregroundColor = new Color(foregroundColor);
    }
    
    public Integer getBackgroundColor() {
    	return backgroundColor.getRGB();
    }

    public void setBackgroundColor(Integer backgroundColor) {
    	this.backgroundColor = new Color(backgroundColor);
    }

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getHallManagerLinkName() {
		return hallManagerLinkName;
	}

	public HallManager getHallManager() {
		return hallManager;
	}
	
	public Boolean getIsProcentTime() {
		return isProcentTime;
	}

	public void setIsProcentTime(Boolean isProcentTime) {
		this.isProcentTime = isProcentTime;
	}

	public Boolean getIsProcentVoice() {
		return isProcentVoice;
	}

	public void setIsProcentVoice(Boolean isProcentVoice) {
		this.isProcentVoice = isProcentVoice;
	}

	public String getAnimationImage() {
		return animationImage;
	}

	public void setAnimationImage(String animationImage) {
		this.animationImage = animationImage;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	
}
