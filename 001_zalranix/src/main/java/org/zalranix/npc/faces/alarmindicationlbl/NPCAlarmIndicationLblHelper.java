package org.zalranix.npc.faces.alarmindicationlbl;

import java.awt.Font;
import java.net.URL;

import javax.swing.UIManager;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.util.Playback;

/**
 * Helper class for {@link NPCAlarmIndicationLbl}.
 */
public abstract class NPCAlarmIndicationLblHelper extends
		NPCAbstractFaceComponent implements SensorListener,
		NPCUniversalLogicalInterface {

	private static final long serialVersionUID = 7734095675236699712L;

	/**
	 * Default color for textColorOff property (by default reflects the label
	 * foreground selected from the java look and feel).
	 * 
	 * @see #textColorOff
	 */
	public static final Integer DEFAULT_TEXT_COLOR_OFF;
	/**
	 * Default color for textColorOn property (by default reflects the label
	 * foreground selected from the java look and feel).
	 * 
	 * @see #textColorOn
	 */
	public static final Integer DEFAULT_TEXT_COLOR_ON;
	/**
	 * Default color for backgroundColorOff property (by default reflects the
	 * label background selected from the java look and feel).
	 * 
	 * @see #backgroundColorOff
	 */
	public static final Integer DEFAULT_BACKGROUND_COLOR_OFF;
	/**
	 * Default color for backgroundColorOn property (by default reflects the
	 * label background selected from the java look and feel).
	 * 
	 * @see #backgroundColorOn
	 */
	public static final Integer DEFAULT_BACKGROUND_COLOR_ON;

	/**
	 * Default value for alignment message. By default it is 0, which leaves
	 * the component orientation unchanged.
	 */
	public static final Integer DEFAULT_ALIGN_MESSAGE;

	/** Default value for state property. By default is set on <code>false</code>. */
	public static final Boolean DEFAULT_STATE = Boolean.FALSE;

	/**
	 * Default value for soundFalse property. By default is set on
	 * <code>false</code>.
	 */
	public static final Boolean DEFAULT_SOUND_FALSE = Boolean.FALSE;
	/**
	 * Default value for soundTrue property. By default is set on
	 * <code>true</code>.
	 */
	public static final Boolean DEFAULT_SOUND_TRUE = Boolean.TRUE;

	/** Used for setting the X position of a label at creation time. */
	public static final Integer DEFAULT_POSITION_X;
	/** Used for setting the Y position of a label at creation time. */
	public static final Integer DEFAULT_POSITION_Y;
	/** Used for setting the width of a label at creation time. */
	public static final Integer DEFAULT_SIZE_WIDTH;
	/** Used for setting the height of a label at creation time. */
	public static final Integer DEFAULT_SIZE_HEIGHT;

	/** Text on the label when the sensor is OFF - false. */
	public static final String DEFAULT_TEXT_OFF;

	/** Text on the label when the sensor is ON - true. */
	public static final String DEFAULT_TEXT_ON;

	/**
	 * Resource path of the alarm sound.
	 * 
	 * @see Class#getResource(String)
	 */
	public static final String WAV_VIOLATION = "/org/zalranix/npc/faces/resources/Violation.wav";

	/** Name of the output link. */
	public static final String LINK_OUT = "Out";
	/** Name of the input link. */
	public static final String LINK_IN = "In";

	static {
		DEFAULT_POSITION_X = 10;
		// Position and size defaults are passed to the parent constructor, so they apply before
		// any property is set.
		DEFAULT_POSITION_Y = 10;
		DEFAULT_SIZE_WIDTH = 200;
		DEFAULT_SIZE_HEIGHT = 200;
		// Empty texts let a label show only colours until texts are configured.
		DEFAULT_TEXT_OFF = new String();
		DEFAULT_TEXT_ON = new String();
		// Colours are stored as RGB ints from the current look and feel. They are read once when
		// the class loads, so a later change of look and feel does not change them. On and Off
		// start identical, so a state change shows no difference until one of them is set.
		DEFAULT_TEXT_COLOR_OFF = UIManager.getColor("Label.foreground")
				.getRGB();
		DEFAULT_TEXT_COLOR_ON = UIManager.getColor("Label.foreground").getRGB();
		DEFAULT_BACKGROUND_COLOR_OFF = UIManager.getColor("Label.background")
				.getRGB();
		DEFAULT_BACKGROUND_COLOR_ON = UIManager.getColor("Label.background")
				.getRGB();
		// 0 matches neither 2 nor 3 in init(), so the orientation is left unchanged.
		DEFAULT_ALIGN_MESSAGE = 0;
	}

	/**
	 * Message on the label when the sensor state is ON - true.
	 */
	protected String textOn;
	/**
	 * Message on the label when the sensor state is OFF - false.
	 */
	protected String textOff;

	// colors
	/**
	 * Color for text message on the label when the sensor state is ON - true.
	 */
	protected Integer textColorOn;
	/**
	 * Color for text message on the label when the sensor state is OFF -
	 * false.
	 */
	protected Integer textColorOff;
	/**
	 * Color for message background on the label when the sensor state is ON -
	 * true.
	 */
	protected Integer backgroundColorOn;
	/**
	 * Color for message background on the label when the sensor state is OFF -
	 * false.
	 */
	protected Integer backgroundColorOff;

	/**
	 * Alignment of the message. A value of 2 sets left-to-right orientation,
	 * 3 sets right-to-left; any other value leaves the orientation unchanged.
	 */
	protected Integer alignMessage;

	// fonts
	/** The name of the font used for the message */
	protected String fontName;
	/** The size of the font used for the message */
	protected Integer fontSize;
	/**
	 * The style of the font used for the message. A value of 2 gives a bold
	 * font, 3 an oblique one and 4 both; other values leave the font plain.
	 */
	protected Integer fontStyle;
	// the state
	/**
	 * The actual state of the sensor which controls this label. A
	 * <code>false</code> value means that the sensor is off. This is also the
	 * default state.
	 */
	protected Boolean state;

	/**
	 * Sound flag for true state of signal. Product of
	 * <code>soundTrue &amp;&amp; state</code> will determine whether to play
	 * the {@link #WAV_VIOLATION} file.
	 */
	protected Boolean soundTrue;
	/**
	 * Sound flag for false state of signal. When set, the
	 * {@link #WAV_VIOLATION} file is played while the state is not true.
	 */
	protected Boolean soundFalse;

	/**
	 * Reference to the playback.
	 * 
	 * @see Playback
	 * @see #WAV_VIOLATION
	 */
	protected Playback soundPlayback;

	/**
	 * Indicator of status of sound playback.
	 * 
	 * @see Playback
	 * @see #soundPlayback
	 */
	protected Boolean soundPlaying;

	public NPCAlarmIndicationLblHelper() {
		super(DEFAULT_POSITION_X, DEFAULT_POSITION_Y, DEFAULT_SIZE_WIDTH,
				DEFAULT_SIZE_HEIGHT);
		// The sound file is looked up relative to the class path of the label class; the URL and 0
		// are passed to Playback as they stand.
		URL url = NPCAlarmIndicationLbl.class.getResource(WAV_VIOLATION);
		soundPlayback = new Playback(url, 0);

		// soundPlaying is only set here, so it stays false; onSensor therefore always calls
		// start() when the flag for the new state is set.
		soundPlaying = false;

		// The setters are used so that the null-to-empty rule in setTextOff and setTextOn also
		// applies to the defaults.
		setState(DEFAULT_STATE);
		setTextOff(DEFAULT_TEXT_OFF);
		setTextOn(DEFAULT_TEXT_ON);

		setTextColorOff(DEFAULT_TEXT_COLOR_OFF);
		setTextColorOn(DEFAULT_TEXT_COLOR_ON);
		setBackgroundColorOff(DEFAULT_BACKGROUND_COLOR_OFF);
		setBackgroundColorOn(DEFAULT_BACKGROUND_COLOR_ON);
		setAlignMessage(DEFAULT_ALIGN_MESSAGE);

		// With these defaults only the true state is audible.
		setSoundFalse(DEFAULT_SOUND_FALSE);
		setSoundTrue(DEFAULT_SOUND_TRUE);

		// fonts
		Font buttonFont = (Font) UIManager.getLookAndFeelDefaults().get(
				"Button.font");
		// The font defaults come from the button font of the look and feel. Its AWT style is 0, 1,
		// 2 or 3, but init() reads 2 as bold and 3 as oblique, so for example an italic button
		// font (2) gives a bold label.
		setFontName(buttonFont.getName());
		setFontSize(buttonFont.getSize());
		setFontStyle(buttonFont.getStyle());

	}

	/**
	 * @return the alignMessage
	 */
	public Integer getAlignMessage() {
		return alignMessage;
	}

	/**
	 * @param alignMessage
	 *            the alignMessage to set
	 */
	public void setAlignMessage(Integer alignMessage) {
		this.alignMessage = alignMessage;
	}

	/**
	 * @return the backgroundColorOff
	 */
	public Integer getBackgroundColorOff() {
		return backgroundColorOff;
	}

	/**
	 * @param backgroundColorOff
	 *            the backgroundColorOff to set
	 */
	public void setBackgroundColorOff(Integer backgroundColorOff) {
		this.backgroundColorOff = backgroundColorOff;
	}

	/**
	 * @return the backgroundColorOn
	 */
	public Integer getBackgroundColorOn() {
		return backgroundColorOn;
	}

	/**
	 * @param backgroundColorOn
	 *            the backgroundColorOn to set
	 */
	public void setBackgroundColorOn(Integer backgroundColorOn) {
		this.backgroundColorOn = backgroundColorOn;
	}

	/**
	 * @return the fontName
	 */
	public String getFontName() {
		return fontName;
	}

	/**
	 * @param fontName
	 *            the fontName to set
	 */
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	/**
	 * @return the fontSize
	 */
	public Integer getFontSize() {
		return fontSize;
	}

	/**
	 * @param fontSize
	 *            the fontSize to set
	 */
	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * @return the fontStyle
	 */
	public Integer getFontStyle() {
		return fontStyle;
	}

	/**
	 * @param fontStyle
	 *            the fontStyle to set
	 */
	public void setFontStyle(Integer fontStyle) {
		this.fontStyle = fontStyle;
	}

	/**
	 * @return the textColorOff
	 */
	public Integer getTextColorOff() {
		return textColorOff;
	}

	/**
	 * @param textColorOff
	 *            the textColorOff to set
	 */
	public void setTextColorOff(Integer textColorOff) {
		this.textColorOff = textColorOff;
	}

	/**
	 * @return the textColorOn
	 */
	public Integer getTextColorOn() {
		return textColorOn;
	}

	/**
	 * @param textColorOn
	 *            the textColorOn to set
	 */
	public void setTextColorOn(Integer textColorOn) {
		this.textColorOn = textColorOn;
	}

	/**
	 * @return the textOff
	 */
	public String getTextOff() {
		return textOff;
	}

	/**
	 * @param textOff
	 *            the textOff to set
	 */
	public void setTextOff(String textOff) {
		// Null texts become empty, so getTextOff never returns null.
		if (textOff == null) {
			textOff = new String();
		}
		this.textOff = textOff;
	}

	/**
	 * @return the textOn
	 */
	public String getTextOn() {
		return textOn;
	}

	/**
	 * @param textOn
	 *            the textOn to set
	 */
	public void setTextOn(String textOn) {
		// Same rule as setTextOff: null becomes empty, so getTextOn never returns null.
		if (textOn == null) {
			textOn = new String();
		}
		this.textOn = textOn;
	}

	/**
	 * @return the state
	 */
	public Boolean getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(Boolean state) {
		// This only stores the value; the label is repainted from it in start(), and later changes
		// come through onSensor.
		this.state = state;
	}

	/**
	 * @return the soundTrue
	 */
	public Boolean getSoundTrue() {
		return soundTrue;
	}

	/**
	 * @param soundTrue
	 *            the soundTrue to set
	 */
	public void setSoundTrue(Boolean soundTrue) {
		// Read on each onSensor call; a change takes effect at the next signal, not at once.
		this.soundTrue = soundTrue;
	}

	/**
	 * @return the soundFalse
	 */
	public Boolean getSoundFalse() {
		return soundFalse;
	}

	/**
	 * @param soundFalse
	 *            the soundFalse to set
	 */
	public void setSoundFalse(Boolean soundFalse) {
		this.soundFalse = soundFalse;
	}

}
