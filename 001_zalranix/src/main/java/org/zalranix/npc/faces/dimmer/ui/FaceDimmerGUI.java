/*
 * Builds a Swing dimmer control: one multi-region button whose four quadrants fire on, off,
 * increase and decrease actions, overlaid with a number-and-percent readout of the lighting
 * intensity. Eleven named states each map to an SVG background, and the button starts in the
 * off-default state; callers switch states and register action listeners through this panel.
 * Sizing is driven by ancestor events: when a label joins a window whose width differs from the
 * ResourceManager default width, its font is scaled in proportion, and when the button is attached
 * every state image is re-rendered at the button's laid-out size. setLightingIntensity reads
 * scaledDigitsFont, which only the ancestor handler updates.
 */
package org.zalranix.npc.faces.dimmer.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.zalranix.npc.faces.gui.AntialiazedPanel;
import org.zalranix.npc.faces.gui.multibutton.MultiButton;
import org.zalranix.npc.faces.gui.multibutton.MultiButton.MultiButtonState;
import org.zalranix.npc.faces.gui.multibutton.MultiButton.SingleButtonDescription;
import org.zalranix.npc.faces.gui.multibutton.MultiButtonListener;
import org.zalranix.npc.resources.ResourceManager;

/**
 * Listens to ancestor events of its own children so that fonts and images are resized once each
 * child sits inside a window.
 */
public class FaceDimmerGUI extends JPanel implements AncestorListener {

	private static final long serialVersionUID = -8082674306477080422L;

	/**
	 * Maps each state name to a classpath SVG path; ancestorAdded reads it again on every resize,
	 * so each key placed in states needs a path here or that method throws.
	 */
	private Map<String,String> stateSVGImages;
	
	public static final String STATE_OFFLINE = "offline";
	public static final String STATE_ON_DEFAULT = "on-default";
	public static final String STATE_ON_PRESSED_ON = "on-pressed-on";
	public static final String STATE_ON_PRESSED_OFF = "on-pressed-off";
	public static final String STATE_ON_PRESSED_INC = "on-pressed-inc";
	public static final String STATE_ON_PRESSED_DEC = "on-pressed-dec";
	public static final String STATE_OFF_DEFAULT = "off-default";
	public static final String STATE_OFF_PRESSED_ON = "off-pressed-on";
	public static final String STATE_OFF_PRESSED_OFF = "off-pressed-off";
	public static final String STATE_OFF_PRESSED_INC = "off-pressed-inc";
	public static final String STATE_OFF_PRESSED_DEC = "off-pressed-dec";
	
	/**
	 * Identifiers given to the four button regions in initGUI.
	 */
	public static final String ACTION_INC = "actionInc";
	public static final String ACTION_DEC = "actionDec";
	public static final String ACTION_OFF = "actionOff";
	public static final String ACTION_ON = "actionOn";

	/**
	 * scaledDigitsFont starts equal to the default digits font and is replaced whenever the window
	 * width differs from the default width.
	 */
	private Font defaultDigitsFont, defaultPercentFont, scaledDigitsFont;

	private MultiButton dimmerButton;
	
	private JLabel digitsLabel,percentLabel;


	/**
	 * The three last-seen sizes start as null, so the first ancestor event always does the scaling
	 * work; later events with an equal size are skipped.
	 */
	private Dimension lastDimmerButtonSize;


	private Dimension lastDigitsLabelWindowSize;


	private Dimension lastPercentLabelWindowSize;


	/**
	 * Shares its MultiButtonState objects with the button through states.values(); resizing swaps
	 * their images in place rather than building new states.
	 */
	private Map<String, MultiButtonState> states;

	public FaceDimmerGUI() {
		// initData must run before initGUI, because initGUI reads stateSVGImages and the default
		// fonts it fills in.
		super(new GridBagLayout(), true);
		initData();
		initGUI();
	}

	private void initData() {
		stateSVGImages = new HashMap<>();
		stateSVGImages.put(STATE_ON_DEFAULT, "/org/zalranix/npc/resources/dimmer/on-default.svg");
		stateSVGImages.put(STATE_ON_PRESSED_ON, "/org/zalranix/npc/resources/dimmer/on-pressed-on.svg");
		stateSVGImages.put(STATE_ON_PRESSED_OFF, "/org/zalranix/npc/resources/dimmer/on-pressed-off.svg");
		stateSVGImages.put(STATE_ON_PRESSED_INC, "/org/zalranix/npc/resources/dimmer/on-pressed-inc.svg");
		stateSVGImages.put(STATE_ON_PRESSED_DEC, "/org/zalranix/npc/resources/dimmer/on-pressed-dec.svg");
		stateSVGImages.put(STATE_OFF_DEFAULT, "/org/zalranix/npc/resources/dimmer/off-default.svg");
		stateSVGImages.put(STATE_OFF_PRESSED_ON, "/org/zalranix/npc/resources/dimmer/off-pressed-on.svg");
		stateSVGImages.put(STATE_OFF_PRESSED_OFF, "/org/zalranix/npc/resources/dimmer/off-pressed-off.svg");
		stateSVGImages.put(STATE_OFF_PRESSED_INC, "/org/zalranix/npc/resources/dimmer/off-pressed-inc.svg");
		stateSVGImages.put(STATE_OFF_PRESSED_DEC, "/org/zalranix/npc/resources/dimmer/off-pressed-dec.svg");
		stateSVGImages.put(STATE_OFFLINE, "/org/zalranix/npc/resources/dimmer/offline.svg");

		defaultDigitsFont = ResourceManager.getFont("/org/zalranix/npc/resources/fonts/verdana-bold.ttf",Font.PLAIN,21f);
		scaledDigitsFont = defaultDigitsFont;
		defaultPercentFont = ResourceManager.getFont("/org/zalranix/npc/resources/fonts/verdana-bold.ttf", Font.PLAIN, 12f);
	}

	private void initGUI() {
		Set<SingleButtonDescription> buttons = new HashSet<>();
		// The four regions form a 2x2 grid: on top-left, off bottom-left, increase top-right,
		// decrease bottom-right, each weighted .5 so the quadrants split the button evenly.
		buttons.add(new SingleButtonDescription(ACTION_ON, new GridBagConstraints(0, 0, 1, 1, .5, .5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)));
		buttons.add(new SingleButtonDescription(ACTION_OFF, new GridBagConstraints(0, 1, 1, 1, .5, .5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)));
		buttons.add(new SingleButtonDescription(ACTION_INC, new GridBagConstraints(1, 0, 1, 1, .5, .5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)));
		buttons.add(new SingleButtonDescription(ACTION_DEC, new GridBagConstraints(1, 1, 1, 1, .5, .5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)));

		states = new HashMap<>();
		// Icons are first loaded at the SVG's own size; ancestorAdded replaces them with
		// renderings at the button's size once it has one.
		states.put(STATE_ON_DEFAULT, new MultiButtonState(STATE_ON_DEFAULT,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_DEFAULT))));
		states.put(STATE_ON_PRESSED_ON, new MultiButtonState(STATE_ON_PRESSED_ON,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_PRESSED_ON))));
		states.put(STATE_ON_PRESSED_OFF, new MultiButtonState(STATE_ON_PRESSED_OFF,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_PRESSED_OFF))));
		states.put(STATE_ON_PRESSED_INC, new MultiButtonState(STATE_ON_PRESSED_INC,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_PRESSED_INC))));
		states.put(STATE_ON_PRESSED_DEC, new MultiButtonState(STATE_ON_PRESSED_DEC,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_PRESSED_DEC))));
		states.put(STATE_OFF_DEFAULT, new MultiButtonState(STATE_OFF_DEFAULT,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_DEFAULT))));
		states.put(STATE_OFF_PRESSED_ON, new MultiButtonState(STATE_OFF_PRESSED_ON,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_PRESSED_ON))));
		states.put(STATE_OFF_PRESSED_OFF, new MultiButtonState(STATE_OFF_PRESSED_OFF,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_PRESSED_OFF))));
		states.put(STATE_OFF_PRESSED_INC, new MultiButtonState(STATE_OFF_PRESSED_INC,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_PRESSED_INC))));
		states.put(STATE_OFF_PRESSED_DEC, new MultiButtonState(STATE_OFF_PRESSED_DEC,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_PRESSED_DEC))));
		states.put(STATE_OFFLINE, new MultiButtonState(STATE_OFFLINE,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFFLINE))));		
		dimmerButton = new MultiButton(buttons, states.values(),STATE_OFF_DEFAULT, false);
		dimmerButton.setOpaque(false);
		// Registering this panel on the button and on both labels is what triggers all later
		// scaling in ancestorAdded.
		dimmerButton.addAncestorListener(this);
		
		percentLabel = new JLabel();
		percentLabel.setFont(defaultPercentFont);
		percentLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		percentLabel.setVerticalTextPosition(SwingConstants.CENTER);
		percentLabel.setVerticalAlignment(SwingConstants.CENTER);
		percentLabel.setOpaque(false);
		percentLabel.setFocusable(false);
		percentLabel.addAncestorListener(this);
		
		digitsLabel = new JLabel();
		digitsLabel.setFont(defaultDigitsFont);
		digitsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		digitsLabel.setVerticalTextPosition(SwingConstants.CENTER);
		digitsLabel.setVerticalAlignment(SwingConstants.CENTER);
		digitsLabel.setOpaque(false);
		digitsLabel.setFocusable(false);
		digitsLabel.addAncestorListener(this);
	
		JPanel digitsPane = new AntialiazedPanel();
		digitsPane.setLayout(new BoxLayout(digitsPane,BoxLayout.X_AXIS));
		digitsPane.setOpaque(false);
		digitsPane.setFocusable(false);
		
		digitsPane.add(digitsLabel);
		digitsPane.add(percentLabel);

		// The empty left cell pushes the readout into the right half of the control, over the
		// increase and decrease column.
		JPanel lightingIntensityPane = new JPanel(new GridLayout(1,2,0,0));
		final JPanel dummyPane = new JPanel();
		dummyPane.setOpaque(false);
		dummyPane.setFocusable(false); 
		lightingIntensityPane.setOpaque(false);
		lightingIntensityPane.setFocusable(false);
		lightingIntensityPane.add(dummyPane);
		lightingIntensityPane.add(digitsPane);
		
		setOpaque(false);
		setLayout(new GridBagLayout());
		// Both children share cell (0,0) and overlap; Swing paints the component added first on
		// top, so the non-opaque readout is drawn over the button.
		add(lightingIntensityPane,new GridBagConstraints(0, 0, 1, 1, 1, 1,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(dimmerButton,new GridBagConstraints(0, 0, 1, 1, 1, 1,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * Hands the listener to the button, which holds it; this panel keeps no reference.
	 */
	public void addMultiButtonListener(MultiButtonListener multiButtonListener) {
		dimmerButton.addActionListener(multiButtonListener);
	}

	/**
	 * Expects one of the STATE_ constants; the name is passed to the button unchanged.
	 */
	public void setState(String stateName) throws IllegalArgumentException {
		dimmerButton.setState(stateName);
	}

	public String getState() {
		MultiButtonState currentState = dimmerButton.getCurrentState();
		// Returns null when the button has no current state.
		return currentState!=null?currentState.getStateName():null;
	}

	/**
	 * Any value outside 0..100, such as -1, blanks both labels. Otherwise 100, the only
	 * three-digit value, is drawn 9 points smaller than the scaled font: with an unscaled 21-point
	 * font it shows at 12 points, and if a wider window has scaled the font to 42 points it shows
	 * at 33. Values 0 to 99 use scaledDigitsFont as is.
	 */
	public void setLightingIntensity(int lightingIntensityPercent) {
		if(lightingIntensityPercent<0 || lightingIntensityPercent>100) {
			digitsLabel.setText(null);
			percentLabel.setText(null);
		} else {
			Font digitsFont = digitsLabel.getFont();
			if(lightingIntensityPercent==100) {
				//three digits get a smaller font than the scaled one
				digitsFont = digitsFont.deriveFont((float)(scaledDigitsFont.getSize()-9));
			} else {
				digitsFont = scaledDigitsFont;
			}
			digitsLabel.setFont(digitsFont);
			digitsLabel.setText(String.valueOf(lightingIntensityPercent));
			percentLabel.setText("%");
		}
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		JComponent component = event.getComponent();
		if(component==digitsLabel) {
			// Both label branches cache the window size per label, because each label fires its
			// own ancestorAdded event.
			Window window = SwingUtilities.getWindowAncestor(component);
			Dimension windowSize = window.getSize();
			if(!windowSize.equals(lastDigitsLabelWindowSize)) {
				lastDigitsLabelWindowSize = new Dimension(windowSize);
				if(ResourceManager.DEFAULT_SCREEN_SIZE.width!=windowSize.width) {
					int defaultFontSize = defaultDigitsFont.getSize();
					// The integer product is cast to float before dividing, so fractional sizes
					// survive: in a window half the default width the 21-point font becomes
					// 21*w/(2w) = 10.5 points.
					scaledDigitsFont = defaultDigitsFont.deriveFont((float)(defaultFontSize * windowSize.width)/ResourceManager.DEFAULT_SCREEN_SIZE.width);
					digitsLabel.setFont(scaledDigitsFont);
				} else {
					// Restores the unscaled font, which also undoes an earlier scaling if the
					// window returns to the default width; scaledDigitsFont keeps its earlier
					// value here.
					digitsLabel.setFont(defaultDigitsFont);
				}
			}
		} else if(component==percentLabel) {
			Window window = SwingUtilities.getWindowAncestor(component);
			Dimension windowSize = window.getSize();
			if(!windowSize.equals(lastPercentLabelWindowSize)) {
				lastPercentLabelWindowSize = new Dimension(windowSize);
				if(ResourceManager.DEFAULT_SCREEN_SIZE.width!=windowSize.width) {
					int defaultFontSize = defaultPercentFont.getSize();
					// Scaled the same way as the digits, from the 12-point percent font; the
					// result is not stored because setLightingIntensity never changes the percent
					// font.
					Font newFont = defaultPercentFont.deriveFont((float)(defaultFontSize * windowSize.width)/ResourceManager.DEFAULT_SCREEN_SIZE.width);
					percentLabel.setFont(newFont);
				} else {
					percentLabel.setFont(defaultPercentFont);
				}
			}
		} else if(component==dimmerButton) {
			// validate lays out the panel first, so getSize returns the size the layout has
			// assigned to the button rather than an earlier one.
			validate();
			Dimension size = dimmerButton.getSize();
			if(!size.equals(lastDimmerButtonSize)) {
				lastDimmerButtonSize = new Dimension(size);
				// Every state is re-rendered at the new size, not just the current one, so
				// switching state later shows an image that already fits.
				for(Map.Entry<String, MultiButtonState> entry: states.entrySet()) {
					String stateName = entry.getKey();
					String svgImageResourceName = stateSVGImages.get(stateName);
					if(svgImageResourceName!=null) {
						final ImageIcon imageIcon = ResourceManager.getSVGImageIcon(svgImageResourceName,size.width, size.height);
						MultiButtonState state = entry.getValue();
						state.setImage(imageIcon);
					} else {
						// Reached only if a state was added to states without a matching entry in
						// stateSVGImages.
						throw new IllegalStateException("State with name '"+stateName+"' not found.");
					}
				}
				// Makes the button pick up the replaced image of its current state.
				dimmerButton.refreshBackgroundImage();
			}
		}
	}

	/**
	 * Scaling is checked only when a component is added to a window, so moves and removals need no
	 * work.
	 */
	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
	}

}
