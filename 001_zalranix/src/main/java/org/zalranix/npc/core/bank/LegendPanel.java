/*
 * Builds colour legends for the bank screens from small entries, each a coloured swatch with an
 * HTML caption beside it. The protected caption constants and static helpers are meant for
 * subclasses to assemble their own legends; createLegendElement calls createColoredLabel and
 * createTextLabel and lays the two out in a row. The height and width fields give the expected
 * size of a legend container. The main method places an AdminLegendPanel and a GuardLegendPanel on
 * a black panel in a window so they can be inspected by eye.
 */
package org.zalranix.npc.core.bank;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.zalranix.npc.components.bank.gui.AdminLegendPanel;
import org.zalranix.npc.components.bank.gui.GuardLegendPanel;

/**
 * Базовый класс для создания легенд на менеджерах, гардах итд.
 */
public class LegendPanel extends JPanel {
	
	private static final long serialVersionUID = 7039248600518185341L;
	
	/**
	 * Высота контенера легенды
	 */
	public static int LEGEND_PANEL_HEIGHT = 35;
	
	/**
	 * Ширина контейнера легенды (на супер экране)
	 */
	public static int LEGEND_PANEL_WIDTH = 1270;

	/**
	 * Every swatch gets this preferred size, 89 wide by 30 high, which fits inside the 35-pixel
	 * legend height.
	 */
	protected static final Dimension COLOR_LABEL_SIZE = new Dimension(89,30);
	
	
	/**
	 * Captions are HTML so that JLabel honours the BR line breaks in the two-line texts, and the
	 * leading &nbsp keeps the text off the swatch edge.
	 */
	protected static final String TEXT_LOCKED = "<HTML>&nbsp  закрыта</HTML>";
	protected static final String TEXT_ACTIVE = "<HTML>&nbsp  активна</HTML>";

	
	protected static final String TEXT_UNLOCKED = "<HTML>&nbsp замок<BR>&nbsp открыт</HTML>";
	protected static final String TEXT_OPENED = "<HTML>&nbsp  открыта</HTML>";
	protected static final String TEXT_ILLEGALLY_OPENED = "<HTML>&nbsp открыта<BR>&nbsp несанкционированно</HTML>";
	protected static final String TEXT_ILLEGALLY_CLOSED = "<HTML>&nbsp закрыта<BR>&nbsp несанкционированно</HTML>";	
	
	protected static final String TEXT_FREE = "<HTML>&nbsp  свободна</HTML>";
	protected static final String TEXT_OCCUPIED = "<HTML>&nbsp  используется</HTML>";
	protected static final String TEXT_EXPIRED = "<HTML>&nbsp  просрочена</HTML>";
	protected static final String TEXT_NA = "<HTML>&nbsp  неизвестное</HTML>";
	
	protected static final String TEXT_DISCONNECTED = "<HTML>&nbsp нет связи<BR>&nbsp с платой</HTML>";


	public LegendPanel() {
	}
	
	/**
	 * Служебный метод для создания элемента легенды
	 * @param color
	 * @param caption
	 * @return
	 */
	protected static JPanel createLegendElement(Color color, String caption) {
		// FlowLayout aligned left with zero horizontal and vertical gaps puts the text label
		// directly against the right side of the swatch.
		JPanel lenendElement = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		lenendElement.add(createColoredLabel(color));
		lenendElement.add(createTextLabel(caption));
		// A non-opaque element lets the background of the containing legend show around the swatch
		// and the text.
		lenendElement.setOpaque(false);
		
		return lenendElement;
	}
	
	/**
	 * Служебный метод для создания крашеного лейбла
	 * @param color
	 * @return
	 */
	static JLabel createColoredLabel(Color color) {
		JLabel coloredLabel = new JLabel();
		coloredLabel.setPreferredSize(COLOR_LABEL_SIZE);
		coloredLabel.setBackground(color);
		// A JLabel is transparent by default, so without setOpaque(true) the background colour set
		// above would not be painted.
		coloredLabel.setOpaque(true);
		coloredLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		return coloredLabel;
	}
	
	/**
	 * Служебный метод для создания лейбла с текстосм
	 * @param legendText
	 * @return
	 */
	static JLabel createTextLabel(String legendText) {
		JLabel textLabel = new JLabel();
		textLabel.setText(legendText);
		return textLabel;
	}

	public static void main(String[] args) {
		AdminLegendPanel mainLegend = new AdminLegendPanel();
		
        JFrame frame = new JFrame("Йа легендо!!!");
        JPanel p = new JPanel();
        p.setBackground(Color.BLACK);
        p.add(mainLegend);
        p.add(new GuardLegendPanel());
        
        frame.setContentPane(p);
        // The 2400-pixel width leaves room for both legends side by side, since one is expected to
        // be about 1270 wide.
        frame.setSize(2400, 400);
        frame.setVisible(true);
	}
}
