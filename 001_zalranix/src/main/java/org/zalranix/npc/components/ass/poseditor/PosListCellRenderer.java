package org.zalranix.npc.components.ass.poseditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.zalranix.npc.core.db.npcdata.Pos;

public class PosListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 449082025471355158L;

	public PosListCellRenderer() {
		super();
		setVerticalAlignment(TOP);
		setHorizontalAlignment(LEFT);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Every list element must be a Pos; any other type throws ClassCastException, and a null
		// name throws on escaping.
		Pos p = (Pos) value;
		// The opening html tag makes Swing render the cell as HTML, so the name is escaped first.
		// For example, "A<B" is shown as "A&lt;B".
		value = "<html><b>" + getValidHTMLString(p.getPos());
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

	public String getValidHTMLString(String html) {
		// The ampersand is replaced first; otherwise the entities added by the later replacements
		// would be escaped again.
		html = html.replaceAll("&", "&amp;");
		html = html.replaceAll("<", "&lt;");
		html = html.replaceAll(">", "&gt;");
		html = html.replaceAll("\"", "&quot;");
		// Line breaks are converted after escaping so the <br> tags stay markup.
		html = html.replaceAll("\n", "<br>");
		// Carriage returns are dropped, so a Windows line break counts as a single line break.
		html = html.replaceAll("\r", "");
		return html;
	}

}
