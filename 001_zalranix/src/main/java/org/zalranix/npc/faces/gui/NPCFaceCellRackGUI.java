/*
 * A transparent Swing panel framed by a one-pixel gray line border whose gray caption is set
 * through setTitle. Any exception from building the border is printed in the constructor and is
 * not passed to the caller.
 */
package org.zalranix.npc.faces.gui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Класс, моделирующий КЪО-стойку.
 */
public class NPCFaceCellRackGUI extends JPanel {

	private static final long serialVersionUID = -9014172024101526510L;	

	private TitledBorder titledBorder;

	/**
	 * Конструктор по умолчанию.
	 */
	public NPCFaceCellRackGUI() {
		super();
		
		try {
			this.initGUI();
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
	}

	/**
	 * Инициализирует этот компонент.
	 */
	private void initGUI() {
		// A null title leaves the frame without a caption until setTitle supplies the text.
		this.titledBorder = new TitledBorder(BorderFactory.createLineBorder(Color.GRAY, 1), null);
		this.titledBorder.setTitleColor(Color.GRAY);
		this.setBorder(this.titledBorder);
		this.setOpaque(false);
	}

	/**
	 * Задает название КЪО-стойки.
	 * 
	 * @param title - название КЪО-стойки
	 */
	public void setTitle(String title) {
		this.titledBorder.setTitle(title);
	}
	
}
