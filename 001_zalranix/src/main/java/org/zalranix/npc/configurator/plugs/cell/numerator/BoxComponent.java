/*
 * A 100x100 toggle button that shows a project component's text, prefixed by its number when one
 * is set. For example, num 3 gives "(3) " followed by the text. Both setters refresh the label.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import java.awt.Dimension;

import javax.swing.JToggleButton;

import org.zalranix.npc.configurator.data.project.ProjectComponent;

public class BoxComponent extends JToggleButton {
	private static final long serialVersionUID = 3245394390932321419L;
	
	private ProjectComponent box;
	/**
	 * Null means the box is unnumbered, and no prefix is shown.
	 */
	private Integer num = null;

	public BoxComponent(ProjectComponent box) {
		this.box = box;
		this.setPreferredSize(new Dimension(100, 100));
		updateGUI();
	}
	public ProjectComponent getBox() {
		return box;
	}
	public void setBox(ProjectComponent box) {
		this.box = box;
		updateGUI();
	}

	public void updateGUI() {
		this.setText((num != null ? "(" + num.toString() + ") " : "")  + box.toString());
	}
	
	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
		updateGUI();
	}
}
