/*
 * Shows a SimpleDemoControl's view inside a Swing panel with a black one-pixel border, placed and
 * sized from the DemoHelper defaults. Call init before start, because start fills the panel that
 * init creates. Call linkOutHallManager before start, because start builds the control from that
 * link and passes it the inherited display settings.
 */
package org.zalranix.npc.hall.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl;
import org.zalranix.npc.hall.demo.state.def.control.SimpleDemoControl;

public class Demo extends DemoHelper {

	private static final long serialVersionUID = -2776129061457036381L;

	JPanel gui;
	SimpleDemoControl control;
	
	public Demo() {
		setPositionX(PROPERTY_POSITION.x);
		setPositionY(PROPERTY_POSITION.y);
		setSizeHeight(PROPERTY_SIZE.height);
		setSizeWidth(PROPERTY_SIZE.width);
	}

	@Override
	public void init() {
		gui = new JPanel(new BorderLayout());
	}

	@Override
	public void start() {
		control = new SimpleDemoControl(getHallManager(), this.getHallManagerLinkName());
		control.init();
		control.setAnimationImage(animationImage);
		control.setImage(image);
		control.setIsProcentTime(isProcentTime);
		control.setIsProcentVoice(isProcentVoice);
		// The font comes from the inherited name, style and size, so the defaults give bold
		// 22-point Candara. A null style or size would fail at intValue.
		setDefFont(new Font(getFontName(), getFontStyle().intValue(), getFontSize().intValue()));
		control.setBackgroundColor(backgroundColor);
		control.setForegroundColor(foregroundColor);
		// The control's view must be a JPanel, or this cast fails.
		gui.add((JPanel) control.getView(), BorderLayout.CENTER);
		gui.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
	}

	@Override
	public Component getComponent(String linkName) {
		// linkName is ignored, so every name gets the same panel, and the result is null until
		// init runs.
		return gui;
	}

	public AbstractDemoControl getControl() {
		return control;
	}
	
	public void setDefFont(Font font) {
		control.setDefFont(font);
	}
	
}
