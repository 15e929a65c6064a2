/*
 * Draws a cylindrical tank on a Swing panel, split into equal bands with one band per linked level
 * sensor, and fills as many bands from the bottom as the sensors' on/off states allow. Sensors
 * arrive through linkOutGetWaterTankLevel, which records each as off and subscribes this face to
 * its status events. start sorts the sensors by their level value, so list position means band
 * position from the bottom. Each status or colour change recomputes filledLevels and the message
 * text in redrawWaterTank, then repaints once init has built the panel. stop unsubscribes from
 * each sensor in the map returned by getWaterTankLevels.
 */
package org.zalranix.npc.faces;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.zalranix.npc.components.interfaces.WaterTankLevel;
import org.zalranix.npc.components.interfaces.WaterTankLevelListener;
import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.helper.NPCFaceWaterTankHelper;

/**
 * Water tank display
 * 
 */
public class NPCFaceWaterTank extends NPCFaceWaterTankHelper implements WaterTankLevelListener {

	@Override
	public void linkOutGetWaterTankLevel(WaterTankLevel waterTankLevel, String inLinkName) {
		super.linkOutGetWaterTankLevel(waterTankLevel, inLinkName);
		// Every linked sensor gets a status entry before any redraw, because redrawWaterTank
		// unboxes levelsStatus.get for each one.
		levelsStatus.put(waterTankLevel, false);
		levels.add(waterTankLevel);
		waterTankLevel.addWaterTankLevelListener(inLinkName, this);
	}
	
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// The panel only exists from here on, so redraws triggered earlier update the fields but
		// skip the repaint.
		gui = new WaterTankPanel();
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
		gui.setDoubleBuffered(true);
		gui.setOpaque(false);
		contentColor = getContentAreaColor();
		
		super.init();
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Sorting must come before the redraw, since the fill indexes computed there are positions
		// in this ascending order.
		Collections.sort(levels, new WaterTankLevelComparator());
		redrawWaterTank();
		
		super.start();
	}
	
	private void removeListeners() {
		// Each sensor is paired with the link name its listener was registered under, which
		// removal needs.
		Map<WaterTankLevel, String> waterTankLevels = getWaterTankLevels();
		Set<Entry<WaterTankLevel,String>> levelsSet = waterTankLevels .entrySet();
		Iterator<Entry<WaterTankLevel, String>> levelsIterator = levelsSet.iterator();
		while (levelsIterator.hasNext()) {
			Entry<WaterTankLevel, String> levelEntry = levelsIterator.next();
			WaterTankLevel waterTankLevel = levelEntry.getKey();
			String inLinkName = levelEntry.getValue();
			
			// remove listener
			waterTankLevel.removeWaterTankLevelListener(inLinkName, this);			
		}
	}
	
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		removeListeners();
		
		super.stop();
	}
	
	@Override
	protected Component getComponent() {
		return gui;
	}

	@Override
	protected void setBackgroundColor(String linkName, Color color) {
		// A null colour is ignored and the previous colour stays.
		if (color == null)
			return;
		
		backgroundColor = color;
		
		redrawWaterTank();
	}

	@Override
	protected void setForegroundColor(String linkName, Color color) {
		if (color == null)
			return;
		
		foregroundColor = color;
		
		redrawWaterTank();
	}

	public void waterTankLevelStatusChanged(WaterTankLevel waterTankLevel,
			boolean status) {
		// Repaints only on a real change; a sensor with no recorded status counts as changed.
		Boolean oldStatus = levelsStatus.get(waterTankLevel);
		if ((oldStatus == null) || (oldStatus != status)) {
			levelsStatus.put(waterTankLevel, status);
			
			redrawWaterTank();
		}
	}

	private void redrawWaterTank() {
		// trueIndex ends as the 1-based position of the highest sensor reporting true (0 if none),
		// falseIndex as the position of the lowest reporting false (size+1 if none). With four
		// sensors [true,true,false,false], that gives 2 and 3, so two bands fill;
		// [true,false,true,false] gives 3 and 2, which is inconsistent.
		int trueIndex = 0, falseIndex = levels.size() + 1;
		
		for (WaterTankLevel level : levels) {
			if (levelsStatus.get(level))
				trueIndex = levels.indexOf(level) + 1; 
		}
		List<WaterTankLevel> reversedLevels = new ArrayList<WaterTankLevel>(levels);
		Collections.reverse(reversedLevels);
		for (WaterTankLevel level : reversedLevels) {
			if (!levelsStatus.get(level))
				falseIndex = levels.indexOf(level) + 1; 
		}
		
		// States are consistent only when every true sensor lies below every false one.
		if (trueIndex < falseIndex) {
			// следим за правильной истории включения-выключения уровней
			filledLevels = trueIndex;
			text = new String();
		} else {
			// On inconsistent readings the whole tank is drawn full and the error text is shown.
			filledLevels = levels.size();
			text = "Ошибка датчика";
		}

		// перерисовываем только в том случае, когда графическое представление было сформировано
		if (gui != null) {
			gui.invalidate();
			gui.repaint();
		}
	}

	private class WaterTankLevelComparator implements Comparator<WaterTankLevel> {

		@Override
		public int compare(WaterTankLevel o1, WaterTankLevel o2) {
			Map<WaterTankLevel, String> waterTankLevels = getWaterTankLevels();
			String firstInLinkName = waterTankLevels.get(o1);
			String secondInLinkName = waterTankLevels.get(o2);
			int firstLevelValue = o1.getWaterTankLevel(firstInLinkName); 
			int secondLevelValue = o2.getWaterTankLevel(secondInLinkName); 
			
			// Gives ascending order of the sensors' level values.
			return firstLevelValue - secondLevelValue;
		}
		
	}
	
	private class WaterTankPanel extends JPanel {

		private static final long serialVersionUID = -1882389038349925268L;

		public WaterTankPanel() {
			super(true);
		}
		
		 protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			NPCServiceable.Status status = getStatus();
			// Nothing is drawn unless the service is STARTED.
			if (!status.equals(NPCServiceable.Status.STARTED))
				return;
			
			String text = NPCFaceWaterTank.this.text;
			Color back = NPCFaceWaterTank.this.backgroundColor;
			Color fore = NPCFaceWaterTank.this.foregroundColor;
			Color content = NPCFaceWaterTank.this.contentColor;
			int count = levels.size();
			int fillCount = filledLevels;
			// Returning on zero sensors also keeps the division by count below from failing.
			if (count <= 0)
				return;
			
			int g2dWidth = getWidth();
			int g2dHeight = getHeight();
			
			int centerX = g2dWidth / 2, centerY = g2dHeight / 2;
			// The tank takes 80% of the panel each way, centred. For a 200x300 panel with 4
			// sensors, the tank is 160x240, each band is 60 px and the caps are 37 px high.
			int tankWidth = (int)(8.0 * g2dWidth / 10.0), tankHeight = (int)(8.0 * g2dHeight / 10.0);
			int levelHeight = tankHeight / count;
			int ellipseWidth = tankWidth;
			int ellipseHeight = (int)(1.0 * g2dHeight / 8.0); 

			// The optional content colour paints the empty body plus its bottom and top caps.
			if (content != null) {
				g.setColor(content);
				g.fillRect((g2dWidth - tankWidth) / 2, (g2dHeight - tankHeight) / 2, tankWidth, tankHeight);
				g.fillOval((g2dWidth - tankWidth) / 2, (g2dHeight + tankHeight) / 2 - ellipseHeight / 2, ellipseWidth, ellipseHeight);
				g.fillOval((g2dWidth - tankWidth) / 2, (g2dHeight - tankHeight) / 2 - ellipseHeight / 2, ellipseWidth, ellipseHeight);
			}
			// With nothing filled, the rectangle has zero height and only the two bottom ovals are
			// painted, in red, marking an empty tank.
			if (fillCount > 0)
				g.setColor(back);
			else
				g.setColor(Color.RED);
			// The water rises from the tank bottom by fillCount band heights; the two ovals draw
			// its surface and its base.
			g.fillRect((g2dWidth - tankWidth) / 2, (g2dHeight + tankHeight) / 2 - fillCount * levelHeight, tankWidth, fillCount * levelHeight);
			
			g.fillOval((g2dWidth - tankWidth) / 2, (g2dHeight + tankHeight) / 2 - fillCount * levelHeight - ellipseHeight / 2, ellipseWidth, ellipseHeight);
			g.fillOval((g2dWidth - tankWidth) / 2, (g2dHeight + tankHeight) / 2 - ellipseHeight / 2, ellipseWidth, ellipseHeight);
			
			g.setColor(fore);
			g.drawLine((g2dWidth - tankWidth) / 2, (g2dHeight - tankHeight) / 2, (g2dWidth - tankWidth) / 2, (g2dHeight + tankHeight) / 2);
			g.drawLine((g2dWidth + tankWidth) / 2, (g2dHeight - tankHeight) / 2, (g2dWidth + tankWidth) / 2, (g2dHeight + tankHeight) / 2);
			
			int ellipseX = centerX, ellipseY = (g2dHeight + tankHeight) / 2;
			int roofEllipseY = (g2dHeight - tankHeight) / 2;
			// Draws count+1 rings. The first count rings step up one band from the bottom, and the
			// last sits count bands up, which meets the roof only when tankHeight divides evenly
			// by count.
			for (int i = 0; i <= count; ++i) {
				g.setColor(fore);
				if (i < count) {
					g.drawOval(ellipseX - ellipseWidth / 2, ellipseY - ellipseHeight / 2, ellipseWidth, ellipseHeight);
					ellipseY = ellipseY - levelHeight;
				} else {
					g.drawOval(ellipseX - ellipseWidth / 2, ellipseY - ellipseHeight / 2, ellipseWidth, ellipseHeight);
					ellipseY = roofEllipseY;
				}
			}
			
			Font font = new Font("Dialog", 1, 14);
			g.setFont(font);
			g.setColor(Color.RED);
			// Text is centred horizontally with its baseline at mid-height; the empty string used
			// for a valid state shows nothing.
			int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), text);
			g.drawString(text, (g2dWidth - stringWidth) / 2, centerY);
		}
		
	}

	private static final long serialVersionUID = -5627249735833905601L;
	
	private JPanel gui;
	private Color backgroundColor;
	private Color foregroundColor;
	private Color contentColor;
	private String text;
	
	/**
	 * Number of bands to fill, from 0 to levels.size().
	 */
	private int filledLevels;
	/**
	 * Sensors, in ascending level order once start has run.
	 */
	private List<WaterTankLevel> levels;
	/**
	 * Last reported on/off state per sensor.
	 */
	private Map<WaterTankLevel, Boolean> levelsStatus;
	
	
	public NPCFaceWaterTank() {
		super();
		this.backgroundColor = Color.BLUE;
		this.foregroundColor = Color.BLACK;
		this.text = new String();
		
		this.filledLevels = 0;
		this.levels = new ArrayList<WaterTankLevel>();
		this.levelsStatus = new HashMap<WaterTankLevel, Boolean>();
	}
	
}
