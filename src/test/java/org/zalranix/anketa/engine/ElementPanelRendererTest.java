/*
 * Tests ElementPanelRenderer's tracking of changes against a stored copy of the form, the exact
 * parsing of ElementNumber, and the rendering of an ElementComboBox. Elements are driven through
 * their Swing components with setText, the way a user edits them.
 */
package org.zalranix.anketa.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;
import org.zalranix.anketa.elements.ElementComboBox;
import org.zalranix.anketa.elements.ElementNumber;
import org.zalranix.anketa.elements.ElementTextField;
import org.zalranix.anketa.elements.UpperCaseFilter;
import org.zalranix.anketa.universal.SimpleStoreManager;

public class ElementPanelRendererTest {

	/** The form against its stored copy: typing marks it changed, typing the old value back does not. */
	@Test
	public void comparesTheFormWithTheStoredCollection() throws Exception {
		ElementTextField name = new ElementTextField("P.NAME");
		name.addTextFilter(new UpperCaseFilter());
		ElementNumber age = new ElementNumber("P.AGE");
		ElementTextField note = new ElementTextField("X.NOTE");
		ElementPanel panel = new ElementPanel() {};
		panel.addElement(name);
		panel.addElement(age);
		panel.addElement(note);
		ElementPanelRenderer renderer = new ElementPanelRenderer();
		renderer.addElement(panel);
		// No naming is passed; the prefix P is what decides which fields count once
		// CHECK_BY_STORE_MANAGER is set.
		SimpleStoreManager storeManager = new SimpleStoreManager(null);
		storeManager.addPrefix("P");
		renderer.setStoreManager(storeManager);
		AtomicInteger events = new AtomicInteger();
		// Counts data-changed events, so the test can check how many times the renderer notified.
		renderer.addAnketaEventListener((ElementPanelRenderer.DataChangedListener) e -> events.incrementAndGet());

		// Set before updateStoredModel, so the stored copy holds age 30 and an empty name.
		age.getItem().setVal(new BigDecimal(30));
		renderer.updateStoredModel();
		assertFalse(renderer.isDataChanged());

		((JTextField) name.getComponent()).setText("Пётр №1");
		// The filter turns the typed text into upper case before it reaches the item, as the
		// expected "ПЕТР N1" shows.
		assertEquals("ПЕТР N1", renderer.getItemCollection().getVal("P.NAME"));
		assertTrue(renderer.isDataChanged());
		((JTextField) name.getComponent()).setText("");
		// Clearing the field brings the form back to the stored copy, so it counts as unchanged
		// again.
		assertFalse(renderer.isDataChanged());
		// Two events for the two setText calls, each of which flipped isDataChanged.
		assertEquals(2, events.get());

		// checked by the store manager, only its prefixes count
		renderer.setModificationCheckType(ElementPanelRenderer.ModificationCheckType.CHECK_BY_STORE_MANAGER);
		((JTextField) note.getComponent()).setText("note");
		// X.NOTE lies outside prefix P, so editing it is not a change under this check type.
		assertFalse(renderer.isDataChanged());
		((JTextField) age.getComponent()).setText("31");
		assertTrue(renderer.isDataChanged());
	}

	/** A typed number is kept as typed, also after the field shows it again on focus loss. */
	@Test
	public void numberKeepsTheTypedDigits() {
		// Twenty integer digits and one fraction digit, more than a double holds exactly.
		ElementNumber sum = new ElementNumber("P.SUM");
		((JTextField) sum.getComponent()).setText("12345678901234567890.1");
		assertEquals(new BigDecimal("12345678901234567890.1"), sum.getItem().getVal());
		// Shows the value in the field again, as on focus loss, and checks that the parsed value
		// is still exact.
		sum.updateComponent();
		assertEquals(new BigDecimal("12345678901234567890.1"), sum.getItem().getVal());
	}

	/** A combo box whose representations are numbers draws its selected row. */
	@Test
	public void comboBoxDrawsNumberRepresentations() {
		Vector<Object> numbers = new Vector<Object>();
		numbers.add(new BigDecimal(7));
		// The same vector serves as values and as shown representations, so the representation is
		// a BigDecimal and not a String.
		ElementComboBox combo = new ElementComboBox("P.ROOM", numbers, numbers);
		JList<Object> list = new JList<Object>();
		((JComboBox) combo.getComponent()).getRenderer().getListCellRendererComponent(list, numbers.get(0), 1, true, false);
		assertEquals("7", list.getToolTipText());
	}
}
