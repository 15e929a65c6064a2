/*
 * Shows a header on top, a central card area that switches between an HTML message label and a
 * scrollable read-only log, and a column of three option labels on the right. The texts, fonts,
 * alignment and viewport live in fields; each setter stores its value, turning null strings into
 * "" and null fonts into the defaults, then calls fireMessagePropertyChanged. That method pushes
 * the fields into the components and shows the card for the current viewport. updateMessagePanel
 * rebuilds the option labels as right-aligned HTML tables sized to a share of the panel's width,
 * and it runs again on any component event from an option label.
 */
package org.zalranix.npc.faces.gui.head;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class NPCMessagePaneGUI extends JPanel implements ComponentListener {

	public enum Align {
		CENTER, LEFT, RIGHT, JUSTIFY;
		
		/**
		 * binarySearch works here because values() is in ordinal order and enums compare by
		 * ordinal, so the result is the ordinal, e.g. LEFT gives 1; a null align makes compareTo
		 * throw NullPointerException.
		 */
		public static int getAlignOrder(Align align) {
			Align[] aligns = values();
			int order = Arrays.binarySearch(aligns, align);
			return order;
		}

		public static Align getAlign(int order) {
			Align[] aligns = values();
			// An out-of-range order falls back to CENTER: getAlign(3) gives JUSTIFY, but
			// getAlign(4) and getAlign(-1) give CENTER.
			order = order<aligns.length && order>=0? order: 0;
			return aligns[order];
		}
	}

	/**
	 * The name() of each value is used as the card name in panelMessage.
	 */
	public enum Viewport {
		MESSAGE, LOG
	}

	private static final long serialVersionUID = 5787212351133422106L;

	public final static Font DEFAULT_MESSAGE_FONT = new Font("Dialog", Font.BOLD, 36);
	public final static Font DEFAULT_LOG_FONT = new Font("Dialog", Font.BOLD, 14);
	public final static Font DEFAULT_HEADER_FONT = new Font("Dialog", Font.BOLD, 21);
	/**
	 * Share of the panel width given to each option table in updateMessagePanel.
	 */
	public final static float DEFAULT_OPTION_WIDTH = 0.3f;

	protected CardLayout layoutMessage;
	private JPanel panelMessage;
	protected JLabel labelFirstOption;
	protected JLabel labelSecondOption;
	protected JLabel labelThirdOption;
	protected JLabel labelMessage;
	protected JLabel labelHeader;
	protected JScrollPane scrollPaneLog;
	protected JTextArea textAreaLog;
	protected String message;
	protected String header;
	protected String firstOption;
	protected String secondOption;
	protected String thirdOption;
	protected Font fontMessage;
	protected Font fontLog;
	protected Font fontHeader;
	protected Align alignMessage;
	protected Viewport viewportMessage;

	public NPCMessagePaneGUI() {
		this(null, null, null, null, null);
	}

	/**
	 * initData must run before initGUI, because initGUI reads the font fields it sets; an
	 * exception from either is only printed, leaving the panel partly built.
	 */
	public NPCMessagePaneGUI(String message, String header, String firstOption, String secondOption, String thirdOption) {
		super(true);
		try {
			this.message = nonNullString(message);
			this.header = nonNullString(header);

			this.firstOption = nonNullString(firstOption);
			this.secondOption = nonNullString(secondOption);
			this.thirdOption = nonNullString(thirdOption);

			initData();
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		fontMessage = DEFAULT_MESSAGE_FONT;
		fontLog = DEFAULT_LOG_FONT;
		fontHeader = DEFAULT_HEADER_FONT;

		alignMessage = Align.CENTER;
		viewportMessage = Viewport.MESSAGE;
	}

	protected void initGUI() {
		setLayout(new BorderLayout(5, 5));
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		labelMessage = new JLabel();
		labelMessage.setHorizontalAlignment(SwingConstants.CENTER);
		labelMessage.setFont(fontMessage);

		labelHeader = new JLabel();
		labelHeader.setHorizontalAlignment(SwingConstants.CENTER);
		labelHeader.setFont(fontHeader);

		textAreaLog = new JTextArea();
		textAreaLog.setEditable(false);
		textAreaLog.setFont(fontLog);

		scrollPaneLog = new JScrollPane(textAreaLog);

		// Passing this registers the panel as a component listener on each option label, so a
		// resize, move, show or hide of a label recomputes the option widths.
		labelFirstOption = createOptionLabel(fontMessage, this);
		labelSecondOption = createOptionLabel(fontMessage, this);
		labelThirdOption = createOptionLabel(fontMessage, this);

		layoutMessage = new CardLayout();
		panelMessage = new JPanel(layoutMessage);
		panelMessage.setOpaque(false);
		// Each card is added and shown under the name from its getName().
		labelMessage.setName(Viewport.MESSAGE.name());
		scrollPaneLog.setName(Viewport.LOG.name());
		panelMessage.add(labelMessage, labelMessage.getName());
		panelMessage.add(scrollPaneLog, scrollPaneLog.getName());
		layoutMessage.show(panelMessage, labelMessage.getName());

		JPanel panelOption = new JPanel(new GridLayout(3, 1, 5, 5));
		panelOption.setOpaque(false);
		panelOption.add(labelFirstOption);
		panelOption.add(labelSecondOption);
		panelOption.add(labelThirdOption);

		// Runs before the panel has a size, so getWidth() is 0 and the option tables start at
		// width 0 until a label event calls updateMessagePanel again.
		fireMessagePropertyChanged();

		add(labelHeader, BorderLayout.NORTH);
		add(panelMessage, BorderLayout.CENTER);
		add(panelOption, BorderLayout.EAST);
	}

	protected JLabel createOptionLabel(Font font, ComponentListener componentListener) {
		JLabel labelOption = new JLabel();
		labelOption.setFont(font);
		labelOption.setVerticalAlignment(SwingConstants.CENTER);
		labelOption.addComponentListener(componentListener);

		return labelOption;
	}

	public void fireMessagePropertyChanged() {
		// A changed fontMessage is applied to the message label and to all three option labels;
		// the equals checks skip setFont when nothing changed.
		if (!labelMessage.getFont().equals(fontMessage)) {
			labelMessage.setFont(fontMessage);
			labelFirstOption.setFont(fontMessage);
			labelSecondOption.setFont(fontMessage);
			labelThirdOption.setFont(fontMessage);
		}

		if (!labelHeader.getFont().equals(fontHeader)) {
			labelHeader.setFont(fontHeader);
		}

		if (!textAreaLog.getFont().equals(fontLog)) {
			textAreaLog.setFont(fontLog);
		}

		// viewportMessage must not be null here, so setViewportMessage needs a non-null value.
		if (viewportMessage.equals(Viewport.MESSAGE)) {
			textAreaLog.setText("");
			// The message is put into the paragraph as it is, so any HTML in it is rendered; the
			// align attribute is the enum name, e.g. CENTER gives align="CENTER".
			labelMessage.setText(String.format("<html><p align=\"%2$s\" >%1$s</p></html>", message, alignMessage));
			layoutMessage.show(panelMessage, labelMessage.getName());
		} else {
			// In LOG view the whole message goes into the text area as plain text, and the message
			// label is cleared.
			textAreaLog.setText(message);
			labelMessage.setText("");
			layoutMessage.show(panelMessage, scrollPaneLog.getName());
		}

		// The header is always centred, whatever alignMessage holds.
		labelHeader.setText(String.format("<html><p align=\"%2$s\" >%1$s</p></html>", header, Align.CENTER));
		updateMessagePanel();
	}

	public void updateMessagePanel() {
		// E.g. a panel 500 wide gives round(0.3 * 500) = 150, so each option sits right-aligned in
		// a 150-pixel table.
		int width = Math.round(DEFAULT_OPTION_WIDTH*getWidth());
		String firstOptionI = String.format("<html><table border=\"0\" width=\"%2$d\"><tr><td align=\"%3$s\" width=\"100%%\">%1$s</td></tr></table><html>", firstOption, width, Align.RIGHT);
		String secondOptionI = String.format("<html><table border=\"0\" width=\"%2$d\"><tr><td align=\"%3$s\" width=\"100%%\">%1$s</td></tr></table><html>", secondOption, width, Align.RIGHT);
		String thirdOptionI = String.format("<html><table border=\"0\" width=\"%2$d\"><tr><td align=\"%3$s\" width=\"100%%\">%1$s</td></tr></table><html>", thirdOption, width, Align.RIGHT);

		labelFirstOption.setText(firstOptionI);
		labelSecondOption.setText(secondOptionI);
		labelThirdOption.setText(thirdOptionI);
	}

	private String nonNullString(String string) {
		string = string == null ? "" : string;
		return string;
	}

	public String getFirstOption() {
		return firstOption;
	}

	public void setFirstOption(String firstOption) {
		this.firstOption = nonNullString(firstOption);
		fireMessagePropertyChanged();
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = nonNullString(message);
		fireMessagePropertyChanged();
	}

	public String getSecondOption() {
		return secondOption;
	}

	public void setSecondOption(String secondOption) {
		this.secondOption = nonNullString(secondOption);
		fireMessagePropertyChanged();
	}

	public String getThirdOption() {
		return thirdOption;
	}

	public void setThirdOption(String thirdOption) {
		this.thirdOption = nonNullString(thirdOption);
		fireMessagePropertyChanged();
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = nonNullString(header);
		fireMessagePropertyChanged();
	}

	public Font getFontMessage() {
		return fontMessage;
	}

	public void setFontMessage(Font fontMessage) {
		this.fontMessage = fontMessage == null ? DEFAULT_MESSAGE_FONT : fontMessage;
		fireMessagePropertyChanged();
	}

	public Font getFontLog() {
		return fontLog;
	}

	public void setFontLog(Font fontLog) {
		this.fontLog = fontLog == null ? DEFAULT_LOG_FONT : fontLog;
		fireMessagePropertyChanged();
	}

	public Font getFontHeader() {
		return fontHeader;
	}

	public void setFontHeader(Font fontHeader) {
		this.fontHeader = fontHeader == null ? DEFAULT_HEADER_FONT : fontHeader;
		fireMessagePropertyChanged();
	}

	public Align getAlignMessage() {
		return alignMessage;
	}

	public void setAlignMessage(Align alignMessage) {
		this.alignMessage = alignMessage;
		fireMessagePropertyChanged();
	}

	public Viewport getViewportMessage() {
		return viewportMessage;
	}

	public void setViewportMessage(Viewport viewportMessage) {
		this.viewportMessage = viewportMessage;
		fireMessagePropertyChanged();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		updateMessagePanel();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		// Moved, shown and hidden events are handled like a resize, so all four events recompute
		// the option widths.
		componentResized(e);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		componentResized(e);
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		componentResized(e);
	}
}
