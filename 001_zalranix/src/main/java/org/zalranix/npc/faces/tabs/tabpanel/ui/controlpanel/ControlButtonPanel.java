/*
 * A black, right-aligned strip of three image buttons (list, previous, home) that forwards clicks
 * to a tab panel view. The constructor first rasterizes the SVG icons at a scale based on screen
 * width, then builds the buttons from those icons. actionPerformed dispatches on the action
 * command. Home calls the view's showHomeTab, previous asks the view's TabHistoryManager for the
 * previous tab, and list calls listNextGroup.
 */
package org.zalranix.npc.faces.tabs.tabpanel.ui.controlpanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.zalranix.npc.faces.tabs.tabpanel.ui.tabpanel.TabPanelView;
import org.zalranix.npc.faces.tabs.tabpanel.util.TabHistoryManager;
import org.zalranix.util.SVGRasterizer;

@SuppressWarnings("unused")
public class ControlButtonPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 7519712215097227516L;
    private static final String HOME_SVG = "/org/zalranix/npc/resources/home.svg";
    private static final String HOME_PRESSED_SVG = "/org/zalranix/npc/resources/home_pressed.svg";
    private static final String PREV_SVG = "/org/zalranix/npc/resources/previous.svg";
    private static final String PREV_PRESSED_SVG = "/org/zalranix/npc/resources/previous_pressed.svg";
    private static final String LIST_SVG = "/org/zalranix/npc/resources/list.svg";
    private static final String LIST_PRESSED_SVG = "/org/zalranix/npc/resources/list_pressed.svg";

    private static final String HOME_ACTION = "homeAction";
    private static final String PREV_ACTION = "prevAction";
    private static final String LIST_ACTION = "listAction";

    /**
     * Reference width for icon scaling. A 1280-pixel-wide screen gives a modifier of 1280 / 1024 =
     * 1.25.
     */
    private static final int DEFAULT_SCREEN_SIZE_X = 1024;

    private JButton listButton;
    private JButton prevButton;
    private JButton homeButton;
    private TabPanelView panelView;
    private ImageIcon prevImageIcon;
    private ImageIcon prevPressedImageIcon;
    private ImageIcon homeImageIcon;
    private ImageIcon homePressedImageIcon;
    private ImageIcon listImageIcon;
    private ImageIcon listPressedImageIcon;
    /**
     * Scale factor applied to every SVG when it is rasterized. Only screen width feeds it.
     */
    private float modifier;

    public ControlButtonPanel(TabPanelView panelView) {
	this.panelView = panelView;
	// initData must come first because initGUI builds the buttons from the icons it creates.
	initData();
	initGUI();
    }

    private void initData() {
	Toolkit defToolkit = Toolkit.getDefaultToolkit();
	Dimension screenSize = defToolkit.getScreenSize();
	// The float casts keep the result fractional. A 1920-wide screen gives 1.875, not 1.
	modifier = (float) screenSize.getWidth() / (float) DEFAULT_SCREEN_SIZE_X;

	// Each SVG resource is rasterized with the same modifier, so all six icons scale together.
	Image prevImage = SVGRasterizer.createImage(PREV_SVG, modifier, null,
		null);
	Image prevPressedImage = SVGRasterizer.createImage(PREV_PRESSED_SVG,
		modifier, null, null);
	Image homeImage = SVGRasterizer
		.createImage(HOME_SVG, modifier, null, null);
	Image homePressedImage = SVGRasterizer.createImage(HOME_PRESSED_SVG,
		modifier, null, null);

	Image listImage = SVGRasterizer
		.createImage(LIST_SVG, modifier, null, null);
	Image listPressedImage = SVGRasterizer.createImage(LIST_PRESSED_SVG,
		modifier, null, null);

	prevImageIcon = new ImageIcon(prevImage);
	prevPressedImageIcon = new ImageIcon(prevPressedImage);
	homeImageIcon = new ImageIcon(homeImage);
	homePressedImageIcon = new ImageIcon(homePressedImage);
	listImageIcon = new ImageIcon(listImage);
	listPressedImageIcon = new ImageIcon(listPressedImage);
    }

    private void initGUI() {
	// A right-aligned FlowLayout with zero gaps packs the buttons against the right edge with no
	// space between them. They appear in the order they are added: list, previous, home.
	setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	setBackground(Color.BLACK);

	listButton = new JButton(listImageIcon);
	// Turning off the border, focus ring and content fill leaves only the icon visible. The
	// pressed icon replaces it while the button is held.
	listButton.setBorderPainted(false);
	listButton.setFocusPainted(false);
	listButton.setContentAreaFilled(false);
	listButton.setPressedIcon(listPressedImageIcon);

	// All three buttons are sized from the previous icon's dimensions. Setting preferred, minimum
	// and maximum to the same value keeps the layout from stretching or shrinking them.
	Dimension listButtonSize = new Dimension(
		prevImageIcon.getIconHeight(), prevImageIcon.getIconWidth());
	listButton.setPreferredSize(listButtonSize);
	listButton.setMinimumSize(listButtonSize);
	listButton.setMaximumSize(listButtonSize);

	// One listener serves all three buttons, so the action command is what tells actionPerformed
	// which one was clicked.
	listButton.setActionCommand(LIST_ACTION);
	listButton.addActionListener(this);

	prevButton = new JButton(prevImageIcon);
	prevButton.setBorderPainted(false);
	prevButton.setFocusPainted(false);
	prevButton.setContentAreaFilled(false);
	prevButton.setPressedIcon(prevPressedImageIcon);

	Dimension prevButtonSize = new Dimension(
		prevImageIcon.getIconHeight(), prevImageIcon.getIconWidth());
	prevButton.setPreferredSize(prevButtonSize);
	prevButton.setMinimumSize(prevButtonSize);
	prevButton.setMaximumSize(prevButtonSize);

	prevButton.setActionCommand(PREV_ACTION);
	prevButton.addActionListener(this);

	homeButton = new JButton(homeImageIcon);
	homeButton.setBorderPainted(false);
	homeButton.setFocusPainted(false);
	homeButton.setContentAreaFilled(false);
	homeButton.setPressedIcon(homePressedImageIcon);

	Dimension homeButtonSize = new Dimension(
		prevImageIcon.getIconHeight(), prevImageIcon.getIconWidth());
	homeButton.setPreferredSize(homeButtonSize);
	homeButton.setMinimumSize(homeButtonSize);
	homeButton.setMaximumSize(homeButtonSize);

	homeButton.setActionCommand(HOME_ACTION);
	homeButton.addActionListener(this);
	add(listButton);
	add(prevButton);
	add(homeButton);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// A command that matches none of the three constants is ignored.
	String actionCommand = e.getActionCommand();
	if (HOME_ACTION.equals(actionCommand)) {
	    panelView.showHomeTab();
	} else if (PREV_ACTION.equals(actionCommand)) {
	    // The history manager is looked up with getInstance on each click, keyed by this panel's
	    // view.
	    TabHistoryManager historyManager = TabHistoryManager.getInstance(panelView);
	    historyManager.showPrevTab();
	} else if (LIST_ACTION.equals(actionCommand)) {
	    panelView.listNextGroup();
	}
    }

}
