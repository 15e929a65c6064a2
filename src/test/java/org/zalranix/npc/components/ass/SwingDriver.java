package org.zalranix.npc.components.ass;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Works a face's window as a user would: presses its buttons and fills the dialogs they open.
 */
public class SwingDriver {

	/** Presses the button with this caption, later on the event thread, as a click would. */
	public static void click(Container root, String caption) throws Exception {
		// find returns null when no button has this caption, so the test fails here instead of on
		// the event thread.
		final AbstractButton button = find(root, AbstractButton.class, caption);
		if (button == null) fail("no button " + caption);
		// invokeLater rather than invokeAndWait: a click that opens a modal dialog does not return
		// until the dialog closes, so waiting here would block before fillAndConfirm could fill
		// it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Waits for the dialog with this title, types the texts into its fields in order and presses Ok. */
	public static void fillAndConfirm(final String title, final String... texts) throws Exception {
		JDialog dialog = null;
		// Polls up to 100 times, 100 ms apart, so a dialog has about ten seconds to appear.
		for (int i = 0; i < 100 && dialog == null; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
					dialog = (JDialog) window;
			if (dialog == null) Thread.sleep(100);
		}
		if (dialog == null) fail("no dialog " + title);
		final JDialog shown = dialog;
		// The fields are set and Ok is pressed on the event thread, and the caller goes on only
		// once Ok has been handled.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JTextComponent> fields = new ArrayList<JTextComponent>();
				collect(shown.getContentPane(), JTextComponent.class, fields);
				// Texts go to the text components in depth-first order. More texts than fields
				// throws IndexOutOfBoundsException; fields beyond the texts keep their text.
				for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
				// Without an Ok button find returns null and this throws NullPointerException.
				find(shown.getContentPane(), AbstractButton.class, "Ok").doClick();
			}
		});
	}

	/** Waits up to fifteen seconds for the text component to show text containing part. */
	public static void awaitText(JTextComponent field, String part) throws Exception {
		// 150 polls of 100 ms give the fifteen seconds.
		for (int i = 0; i < 150 && !field.getText().contains(part); i++) Thread.sleep(100);
		if (!field.getText().contains(part)) fail("expected \"..." + part + "...\" but was \"" + field.getText() + "\"");
	}

	/** Waits until the event thread has handled everything queued so far. */
	public static void settle() throws Exception {
		// Empty on purpose: invokeAndWait returns only after every event queued before it, such as
		// a click from click(), has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Only for button types, since each match is cast to AbstractButton to read its caption.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, String caption) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		for (T c : found)
			if (caption.equals(((AbstractButton) c).getText())) return c;
		return null;
	}

	/**
	 * Depth-first in getComponents order; this order decides which field gets which text.
	 */
	private static <T extends Component> void collect(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) collect((Container) c, type, found);
		}
	}
}
