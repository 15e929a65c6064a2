/*
 * Shows the latest reader value or float value as text in a fixed-size bold label. init creates
 * the label before calling the parent init, so getComponent, onReader and setFloatValue need init
 * to have run first, since cardCode is null until then. getComponent restyles and repositions that
 * one label from the inherited position and size getters on each call, then returns it.
 */
package org.zalranix.npc.faces.cardcodeviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCCardCodeViewer extends NPCCardCodeViewerHelper {

	private static final long serialVersionUID = 4911339711124378070L;

	protected JLabel cardCode;
	
	public NPCCardCodeViewer() {
		cardCode = null;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException
	{
		// The label reads "0" until the first non-null value arrives.
		cardCode = new JLabel("0");
		super.init();
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public Component getComponent(String link) {
		cardCode.setBackground(Color.WHITE);
		cardCode.setForeground(new Color(0,0,138));
		cardCode.setLocation(getPositionX().intValue(), getPositionY().intValue());
		Dimension d = new Dimension(getSizeWidth().intValue(), getSizeHeight().intValue());
		cardCode.setMinimumSize(d);
		cardCode.setPreferredSize(d);
		cardCode.setSize(d);
		cardCode.setFont(new Font("Arial", Font.BOLD, 12));
		return cardCode;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void onReader(String link, Long data) {
		// A null reading keeps the previous text; a reading of 42L shows "42".
		if (data != null) cardCode.setText(data+"");
	}
	/**
	 * @inheritDoc
	 */
	@Override
	public Float getFloatValue(String link) {
		// The displayed number is kept only as label text, so no float is read back.
		return null;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void setFloatValue(String link, Float value) {
		// Float 1.5f shows "1.5"; null leaves the text unchanged.
		if (value != null) cardCode.setText(value+"");
	}


}
