/*
 * Builds a temperature control panel that stacks two labels, the requested and the real
 * temperature, over a two-part MultiButton whose upper half is the increase action and lower half
 * the decrease action. Each of four named states pairs a state name with an SVG icon; callers
 * switch states through setState and receive button actions through listeners added with
 * addMultiButtonListener. The panel is the ancestor listener of the button and of both labels.
 * Whenever one of them joins a visible hierarchy, it rescales that label's font to the window
 * width or re-renders every state SVG at the button's current size.
 */
package org.zalranix.npc.faces.temperaturecontrol;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
 * Acts as its own AncestorListener for three child components, and only ancestorAdded does any
 * work.
 */
public class FaceTemperatureControlGUI extends JPanel implements AncestorListener {

	private static final long serialVersionUID = 7729482395113774049L;

	// Состояния основной кнопки.
	
	public static final String STATE_OFFLINE = "offline";
	public static final String STATE_DEFAULT = "default";
	public static final String STATE_PRESSED_INC = "pressed-inc";
	public static final String STATE_PRESSED_DEC = "pressed-dec";
	
	// Названия действий кнопок.
	
	public static final String ACTION_INC = "actionInc";
	public static final String ACTION_DEC = "actionDec";
	
	/**
	 * Maps each state name to the classpath path of its SVG; ancestorAdded looks paths up here by
	 * the keys of states, so every key in states needs an entry.
	 */
	private Map<String, String> stateSVGImages;

	// Шрифт для значений температуры.
	
	private Font defaultTemperatureFont;
	
	// Расхождение в размере шрифта между заданной и текущей температурой.
	
	private static final int REAL_AND_WISH_FONT_SIZE_DIFF = 4;
	
	// Настраиваемые состояния компонента.
	
	private Map<String, MultiButtonState> states;
	
	// Основной гуй.
	
	private MultiButton multiButton;
	/**
	 * The requested value uses the base font size and the real value uses a size four points
	 * smaller, for example 21 and 17.
	 */
	private JLabel requestedTemperatureLabel;
	private JLabel realTemperatureLabel;
		
	// Размер основной кнопки текущего гуя.
	
	private Dimension lastMultiButtonSize;
	
	// Размер окна текущего гуя (для надписи с текущей температурой).
	
	private Dimension lastRealTemperatureLabelWindowSize;
	
	// Размер окна текущего гуя (для надписи с заданной температурой).
	
	private Dimension lastRequestedTemperatureLabelWindowSize;
	
	/**
	 * Конструктор.
	 */
	
	public FaceTemperatureControlGUI() {
		
		// Starts with a GridBagLayout and double buffering; initGUI sets a GridBagLayout again.
		super(new GridBagLayout(), true);
		
		// initData must run first, because initGUI reads stateSVGImages and defaultTemperatureFont
		// and would meet null without them.
		initData();
		
		initGUI();
		
	}
	
	/**
	 * Установка связки название состояния SVG-изображение.
	 */
	
	private void initData() {
		
		this.stateSVGImages = new HashMap<String, String>();
		
		this.stateSVGImages.put(STATE_OFFLINE, 
				"/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlOffline.svg");
		
		this.stateSVGImages.put(STATE_DEFAULT, 
				"/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlDefault.svg");
		
		this.stateSVGImages.put(STATE_PRESSED_INC,
				"/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlPressedInc.svg");
		
		this.stateSVGImages.put(STATE_PRESSED_DEC, 
				"/org/zalranix/npc/resources/temperaturecontrol/TemperatureControlPressedDec.svg");
		
		// Loaded at 21 points; every later font for both labels is derived from this one.
		defaultTemperatureFont = ResourceManager.getFont(
					"/org/zalranix/npc/resources/fonts/verdana-bold.ttf", 
					Font.PLAIN, 
					21.0f);
	}

	/**
	 * Формирование GUI.
	 */
	
	private void initGUI() {
	
		Set<SingleButtonDescription> buttons = new HashSet<SingleButtonDescription>();
		// Increase takes row 0 and decrease row 1, each with weighty 0.5, so the button splits
		// into equal upper and lower halves.
		buttons.add(new SingleButtonDescription(ACTION_INC, 
				new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTH, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)));
		buttons.add(new SingleButtonDescription(ACTION_DEC,  
				new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTH, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)));
		
		states = new HashMap<String, MultiButtonState>();

		// These first icons are rendered with no size given; ancestorAdded later gives these same
		// state objects images sized to the laid-out button.
		this.states.put(STATE_OFFLINE, new MultiButtonState(
				STATE_OFFLINE, 
				ResourceManager.getSVGImageIcon(
						stateSVGImages.get(STATE_OFFLINE))));
		
		this.states.put(STATE_DEFAULT, new MultiButtonState(
				STATE_DEFAULT, 
				ResourceManager.getSVGImageIcon(
						stateSVGImages.get(STATE_DEFAULT))));
		
		this.states.put(STATE_PRESSED_INC, new MultiButtonState(
				STATE_PRESSED_INC, 
				ResourceManager.getSVGImageIcon(
						stateSVGImages.get(STATE_PRESSED_INC))));
		
		this.states.put(STATE_PRESSED_DEC, new MultiButtonState(
				STATE_PRESSED_DEC, 
				ResourceManager.getSVGImageIcon(
						stateSVGImages.get(STATE_PRESSED_DEC))));
		
		this.multiButton = new MultiButton(buttons, 
				states.values(), 
				STATE_OFFLINE, 
				false);
		this.multiButton.setOpaque(false);
		// Listening on the button drives icon re-rendering, and listening on each label drives
		// that label's font scaling.
		this.multiButton.addAncestorListener(this);
		
		this.requestedTemperatureLabel = new JLabel();
		this.requestedTemperatureLabel.setFont(defaultTemperatureFont);
		this.requestedTemperatureLabel.setHorizontalTextPosition(JLabel.CENTER);
		this.requestedTemperatureLabel.setHorizontalAlignment(JLabel.CENTER);
		this.requestedTemperatureLabel.setVerticalTextPosition(JLabel.CENTER);
		this.requestedTemperatureLabel.setVerticalAlignment(JLabel.CENTER);
		this.requestedTemperatureLabel.setOpaque(false);
		this.requestedTemperatureLabel.setFocusable(false);
		this.requestedTemperatureLabel.addAncestorListener(this);
		
		this.realTemperatureLabel = new JLabel();
		// With the 21-point base this gives 21 - 4 = 17 points.
		this.realTemperatureLabel.setFont(
				this.defaultTemperatureFont.deriveFont(
						(float) (this.defaultTemperatureFont.getSize() - REAL_AND_WISH_FONT_SIZE_DIFF)));
		this.realTemperatureLabel.setHorizontalTextPosition(JLabel.CENTER);
		this.realTemperatureLabel.setHorizontalAlignment(JLabel.CENTER);
		// Top alignment keeps the real value at the upper edge of its cell, just below the
		// requested value.
		this.realTemperatureLabel.setVerticalTextPosition(JLabel.TOP);
		this.realTemperatureLabel.setVerticalAlignment(JLabel.TOP);
		this.realTemperatureLabel.setOpaque(false);
		this.realTemperatureLabel.setFocusable(false);
		this.realTemperatureLabel.addAncestorListener(this);
		
		JPanel valuePane = new AntialiazedPanel();
		valuePane.setDoubleBuffered(true);
		// Three equal rows: an empty spacer on top, the requested value in the middle and the real
		// value at the bottom, so all text sits in the lower two thirds.
		valuePane.setLayout(new GridLayout(3, 1, 0, 0));
		
		JPanel dummyPane = new JPanel();
		dummyPane.setOpaque(false);
		dummyPane.setFocusable(false);
		
		valuePane.setOpaque(false);
		valuePane.setFocusable(false);
		valuePane.add(dummyPane);
		valuePane.add(requestedTemperatureLabel);
		valuePane.add(realTemperatureLabel);
		
		setOpaque(false);
		setLayout(new GridBagLayout());
		
		// valuePane and multiButton share cell (0,0) and both fill it, so they overlap. In Swing
		// the component added first has the lower index and is painted on top, so the text draws
		// over the button images.
		add(valuePane, 
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		add(multiButton, 
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
	}
	
	/**
	 * Добавление обработчика событий мультикнопки.
	 * @param listener
	 */
	
	public void addMultiButtonListener(MultiButtonListener listener) {
		this.multiButton.addActionListener(listener);
	}
	
	/**
	 * Установка текущего состояния.
	 * @param stateName
	 */
	
	public void setState(String stateName) throws IllegalArgumentException {
		this.multiButton.setState(stateName);
	}
	
	/**
	 * Получение текущего состояния.
	 * @return
	 */
	
	public String getState() {
		// Returns null when the button has no current state.
		MultiButtonState currentState = this.multiButton.getCurrentState();
		if (currentState != null) {
			return currentState.getStateName();
		} else {
			return null;
		}
	}
	
	/**
	 * Установка заданной температуры.
	 * @param requestedTemperature 
	 */
	
	public void setRequestedTemperature(int requestedTemperature) {
		// Values at or below Byte.MIN_VALUE (-128) clear the label instead of showing a number, so
		// 22 shows as 22°c and -128 shows nothing. String.valueOf keeps MessageFormat from
		// applying locale number grouping.
		if (requestedTemperature <= Byte.MIN_VALUE) {
			this.requestedTemperatureLabel.setText(null);
		} else {
			this.requestedTemperatureLabel.setText(
					MessageFormat.format(
							"{0}°c", 
							String.valueOf(requestedTemperature)));
		}
	}
	
	/**
	 * Установка текущей температуры.
	 * @param realTemperature
	 */
	
	public void setRealTemperature(int realTemperature) {
		// Same rule as setRequestedTemperature, applied to the real-temperature label.
		if (realTemperature <= Byte.MIN_VALUE) {
			this.realTemperatureLabel.setText(null);
		} else {
			this.realTemperatureLabel.setText(
					MessageFormat.format(
							"{0}°c", 
							String.valueOf(realTemperature)));
		}
	}
	
	@Override
	public void ancestorAdded(AncestorEvent event) {
		
		// One handler serves three sources, told apart by reference identity.
		JComponent source = event.getComponent();

		if (source == this.requestedTemperatureLabel) {
			// Font size scales linearly with the window width relative to
			// ResourceManager.DEFAULT_SCREEN_SIZE; height only takes part in the change check.
			Window ancestorWindow = SwingUtilities.getWindowAncestor(source);
			Dimension windowSize = ancestorWindow.getSize();
			// The last size starts null, so the first event always sets the font, and later events
			// with an unchanged window size do nothing.
			if (!windowSize.equals(lastRequestedTemperatureLabelWindowSize)) {
				lastRequestedTemperatureLabelWindowSize = new Dimension(windowSize);
				if (ResourceManager.DEFAULT_SCREEN_SIZE.width != windowSize.width) {
					int currentFontSize = defaultTemperatureFont.getSize();
					// Multiplies in int before the float division. A window half the default width
					// w gives 21 * w / (2w) = 10.5 points, and one twice as wide gives 42.
					Font currentDerivedFont = defaultTemperatureFont.deriveFont(
										(float) (currentFontSize * windowSize.width) / ResourceManager.DEFAULT_SCREEN_SIZE.width);
					requestedTemperatureLabel.setFont(currentDerivedFont);
				} else {
					requestedTemperatureLabel.setFont(defaultTemperatureFont);
				}
			}
		} else if (source == this.realTemperatureLabel) {
			Window ancestorWindow = SwingUtilities.getWindowAncestor(source);
			Dimension windowSize = ancestorWindow.getSize();
			if (!windowSize.equals(lastRealTemperatureLabelWindowSize)) {
				lastRealTemperatureLabelWindowSize = new Dimension(windowSize);
				if (ResourceManager.DEFAULT_SCREEN_SIZE.width != windowSize.width) {
					// Scales the smaller base: 21 - 4 = 17, so a window twice the default width
					// gives 34 points.
					int currentFontSize = defaultTemperatureFont.getSize() - REAL_AND_WISH_FONT_SIZE_DIFF;
					Font currentDerivedFont = defaultTemperatureFont.deriveFont(
										(float) (currentFontSize * windowSize.width) / ResourceManager.DEFAULT_SCREEN_SIZE.width);
					realTemperatureLabel.setFont(currentDerivedFont);
				} else {
					// At exactly the default width the real label goes back to 17 points, not to
					// the shared 21-point font.
					realTemperatureLabel.setFont(defaultTemperatureFont.deriveFont(
							(float) (defaultTemperatureFont.getSize() - REAL_AND_WISH_FONT_SIZE_DIFF)));
				}
			}
		} else if (source == this.multiButton) {
			
			// Пересчёт раскладки перед получением размера кнопки.
			
     	    validate();
      	    
     	    Dimension currentMultiButtonSize = this.multiButton.getSize();
     	   
     	    // Images are re-rendered only when the button size differs from the last one seen;
     	    // lastMultiButtonSize starts null, so the first event always renders.
     	    if (!currentMultiButtonSize.equals(lastMultiButtonSize)) {
     	    	lastMultiButtonSize = new Dimension(currentMultiButtonSize);
         	    
         	    Iterator<Entry<String, MultiButtonState>> statesIterator = this.states.entrySet().iterator();
       	    
         	    while(statesIterator.hasNext()) {
             	    Entry<String, MultiButtonState> currentEntry = statesIterator.next();
            
             	    String stateName = currentEntry.getKey();
              	    String svgImageResourceName = this.stateSVGImages.get(stateName);
             	    
                	    // A state with no SVG path aborts with IllegalStateException. States
                	    // visited before it keep their new images, and refreshBackgroundImage is
                	    // not reached.
                	    if (svgImageResourceName == null) {
             		   throw new IllegalStateException("State with name '" + stateName + "' not found.");
             	    }
             	    
             	    // Renders the SVG at the button's pixel width and height so the image matches
             	    // the button.
             	    ImageIcon image = ResourceManager.getSVGImageIcon(
                 	    		svgImageResourceName, 
                 	    		(int) currentMultiButtonSize.getWidth(), 
                 	    		(int) currentMultiButtonSize.getHeight());
             
             	    MultiButtonState state = currentEntry.getValue();
             	    
             	    // Sets the image on the same MultiButtonState object that the states map
             	    // holds.
             	    state.setImage(image);
         	    }
         	    
         	    // Called once, after every state has its new image, so the button redraws with the
         	    // resized background.
         	    this.multiButton.refreshBackgroundImage();
      	    }
		} 		
	}

	/**
	 * Moves and removals need no handling; only a new or re-shown ancestor triggers rescaling.
	 */
	@Override
	public void ancestorMoved(AncestorEvent event) {	
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {	
	}

}
