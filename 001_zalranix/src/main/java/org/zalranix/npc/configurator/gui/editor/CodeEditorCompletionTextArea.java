package org.zalranix.npc.configurator.gui.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.InstanceComponent;

/**
 * Swing text area that offers method completions for the word before the last dot, using a popup
 * list of reflected method signatures. It listens to its own keys and mouse events and to clicks
 * on the popup list.
 */
public class CodeEditorCompletionTextArea extends JTextArea implements
		KeyListener, MouseListener {

	private static final long serialVersionUID = -4013869627702197106L;

	public static final int DEFAULT_AUTO_COMPLETE_AFTER_SYMBOLS = 4;

	private static final int CHOICE_POPUP_WIDTH = 400;

	private static final Color CHOICES_POPUP_COLOR = new Color(255, 255, 225);

	protected Popup popupChoices;

	protected DefaultListModel listModelChoices;

	protected JList listChoices;

	protected JScrollPane scrollPaneChoices;

	// items which will be auto completed
	protected transient CompletionItems items;

	protected boolean visible;

	protected int autoCompleteAfterSymbols;

	// flag, that tells if popup is visible
	protected boolean showPopup = false;

	// current object, which will be called
	protected String currentObject = "";

	// NOTE: this is a flag to prevent some methods from being executed when
	// shell is being updated by non-user action
	protected boolean ignoreTextChange;

	private final Collection<InstanceComponent> classComponents;

	private Map<String, String> variables;

	private Point popupPosition;

	/**
	 * Init failures are only printed, so a half-built component can still be returned;
	 * initListeners needs listChoices from initGUI, so the order matters.
	 */
	public CodeEditorCompletionTextArea(
			Collection<InstanceComponent> classComponents) {
		super();
		this.classComponents = classComponents;
		try {
			initData();
			initGUI();
			initListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds variable to variables list for auto-completion
	 * 
	 * @param name
	 *            - name of variable
	 * @param className
	 *            - full class name
	 */
	public void addVariable(String name, String className) {
		variables.put(name, className);
	}

	/**
	 * Initialize default data values
	 */
	protected void initData() {
		autoCompleteAfterSymbols = DEFAULT_AUTO_COMPLETE_AFTER_SYMBOLS;
		variables = new HashMap<String, String>();
		items = new DefaultAutoCompletionItems();
		visible = false;
		ignoreTextChange = false;
	}

	/**
	 * Initialize default listeners
	 */
	protected void initListeners() {
		addKeyListener(this);
		addMouseListener(this);
		listChoices.addMouseListener(this);
	}

	/**
	 * Initialize GUI elements
	 */
	protected void initGUI() {
		// create list containing possible auto-completions
		listModelChoices = new DefaultListModel();
		listChoices = new JList(listModelChoices);
		listChoices.setBackground(CHOICES_POPUP_COLOR);
		listChoices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// create scrollbars
		scrollPaneChoices = new JScrollPane(listChoices);

		// make popup beautiful
		scrollPaneChoices
				.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createMatteBorder(1, 1, 0, 0, Color.GRAY),
						BorderFactory.createRaisedBevelBorder()));

		// A placeholder popup at 0,0 so hidePopup never sees null before the first real update.
		popupChoices = PopupFactory.getSharedInstance().getPopup(this,
				scrollPaneChoices, 0, 0);
	}

	public void setChoicesSelection(int index) {
		listChoices.setSelectedIndex(index);

		Rectangle cellBounds = listChoices.getCellBounds(index, index);

		if (cellBounds != null) {
			listChoices.scrollRectToVisible(cellBounds);
		}
	}

	/**
	 * Set completion items, which will be used for code completion
	 * 
	 * @param items
	 *            - completion items
	 */
	public void setCompletionItems(CompletionItems items) {
		this.items = items;
	}

	/**
	 * Returns completion items for this component
	 * 
	 * @return - completion items
	 */
	public CompletionItems getCompletionItems() {
		return items;
	}

	/**
	 * Completes text, according to selected object in popup
	 */
	protected void complete() {
		// check if there is a selected object in popup
		if (listModelChoices.getSize() > 0) {
			// With no selection the empty string is used, which fails in setTextFromPopup because
			// it has no ':'.
			selectedValueChanged(listChoices.getSelectedValue());
		}
		listModelChoices.clear();
		hidePopup();
	}

	/**
	 * Applies the value selected in popup to the text
	 * 
	 * @param selectedValue
	 */
	protected void selectedValueChanged(Object selectedValue) {
		// Entries look like "name(args) : ReturnType"; trimming from one before the last ':' drops
		// " : ReturnType".
		selectedValue = selectedValue == null ? "" : selectedValue;
		setTextFromPopup(selectedValue.toString());
	}

	/**
	 * Calculates and sets text according to value in popup
	 * 
	 * @param value
	 */
	private void setTextFromPopup(String value) {
		String text = getText();
		int caretPosition = getCaretPosition();
		// Text after the caret is kept; text before it is cut back to just after the last dot, so
		// the typed prefix is replaced.
		String lastText = text.substring(caretPosition);
		text = text.substring(0, caretPosition);
		text = text.substring(0, text.lastIndexOf('.') + 1);

		// For "size() : int" the last ':' is at 7, so "size()" is kept; a ';' is then appended and
		// the caret lands just after it.
		String fromPopup = value.substring(0, value.lastIndexOf(':') - 1);
		String newText = new StringBuilder(text).append(fromPopup).append(";")
				.append(lastText).toString();
		// The setText override sets ignoreTextChange only for this call, so rebuilding the text
		// does not trigger choice updates.
		setText(newText);
		setCaretPosition(text.length() + fromPopup.length() + 1);
	}

	/**
	 * List updating action, which takes into account current text and other
	 * settings
	 * 
	 * @param text
	 */
	private void updateChoices(String text) {
		if (!ignoreTextChange) {
			updateChoicesList(text);
		} else {
			hidePopup();
		}
	}

	/**
	 * Updates choice list
	 * 
	 * @param text
	 */
	private void updateChoicesList(String text) {
		// A non-null text sets a new object name with an empty prefix, so every method is listed;
		// null reuses currentObject and takes the prefix between the last dot and the caret.
		String str = "";

		// check if text for updating choice-list should be equal to given text
		if (text != null) {
			currentObject = text;
		} else {
			String t = getText();
			str = t.substring(t.lastIndexOf('.', getCaretPosition() - 1) + 1,
					getCaretPosition());
		}

		Object[] choices = getMatches(currentObject, str);

		if (choices != null && choices.length > 0) {
			listModelChoices.clear();

			for (Object o : choices) {
				listModelChoices.addElement(o);
			}

			// A single choice that equals the typed prefix is already complete, so the popup
			// closes and the object is forgotten.
			if (choices.length == 1 && choices[0].toString().compareTo(str) == 0) {
				currentObject = "";
				hidePopup();
				return;
			}

			setChoicesSelection(0);

			// position popup
			if (getCaret().getMagicCaretPosition() != null) {
				popupPosition = new Point(getCaret().getMagicCaretPosition());
				popupPosition.translate(0, getRowHeight());
				SwingUtilities.convertPointToScreen(popupPosition, this);
			}
			Dimension psize = listChoices.getPreferredScrollableViewportSize();
			// The width is the list's preferred width plus 10, capped at 400; the height follows
			// the list's visible rows.
			int popupWidth = Math.min(psize.width + 10, CHOICE_POPUP_WIDTH);
			Dimension popupSize = new Dimension(popupWidth, psize.height);
			scrollPaneChoices.setPreferredSize(popupSize);

			// Popups from PopupFactory cannot be moved, so the old one is hidden and a new one is
			// made at the new spot.
			hidePopup();
			popupChoices = PopupFactory.getSharedInstance().getPopup(this,
					scrollPaneChoices, popupPosition.x, popupPosition.y);
			showPopup();
			visible = true;
		} else {
			currentObject = "";
			visible = false;
			hidePopup();
		}
	}

	/**
	 * Shows popup
	 */
	private void showPopup() {
		showPopup = true;
		popupChoices.show();
	}

	/**
	 * Hides popup
	 */
	private void hidePopup() {
		showPopup = false;
		popupChoices.hide();
	}

	/**
	 * Returns matches for object-field
	 * 
	 * @param object
	 * @param field
	 * @return
	 */
	public Object[] getMatches(String object, String field) {
		if (object != null) {
			return findMethods(object, field);
		}
		return new Object[0];
	}

	/**
	 * Returns amount of symbols required for auto-completion
	 * 
	 * @return
	 */
	public int getAutoCompleteAfterSymbols() {
		return autoCompleteAfterSymbols;
	}

	/**
	 * Sets amount of entered symbols, which will start auto completion
	 * 
	 * @param autoCompleteAfterSymbols
	 */
	public void setAutoCompleteAfterSymbols(int autoCompleteAfterSymbols) {
		this.autoCompleteAfterSymbols = autoCompleteAfterSymbols;
	}

	/**
	 * Checks if text change should be ignored
	 * 
	 * @return
	 */
	public boolean isIgnoreTextChange() {
		return ignoreTextChange;
	}

	/**
	 * Set text change ignore. Does not ignore execution sequence, only update
	 * of text area via fireTextChanged
	 * 
	 * @param ignoreTextChange
	 */
	public void setIgnoreTextChange(boolean ignoreTextChange) {
		this.ignoreTextChange = ignoreTextChange;
	}

	/**
	 * Wraps every programmatic text change so updateChoices only hides the popup instead of
	 * rebuilding the list.
	 */
	@Override
	public void setText(String t) {
		setIgnoreTextChange(true);
		super.setText(t);
		setIgnoreTextChange(false);
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		switch (ke.getKeyCode()) {
		// Keys are consumed only while the popup is shown, so the text area still gets them
		// otherwise.
		case KeyEvent.VK_ESCAPE:
			if (visible) {
				ke.consume();
			}
			listModelChoices.clear();
			hidePopup();
			visible = false;
			currentObject = "";
			break;
		case KeyEvent.VK_UP:
			if (visible) {
				ke.consume();
			}

			int selected = listChoices.getSelectedIndex();
			selected--;
			// Going up from the first entry, or with nothing selected (-1 - 1), wraps to the last
			// entry.
			if (selected < 0) {
				selected = listModelChoices.getSize() - 1;
			}
			setChoicesSelection(selected);
			break;
		case KeyEvent.VK_SPACE:
			// Ctrl+Space with no popup opens completion for the object before the last dot; plain
			// space falls through to the down key handling.
			if (!visible && ke.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
				updateChoices(findLastObject());
				break;
			}
			// falls through: otherwise space is handled like the down key
		case KeyEvent.VK_DOWN:
			if (visible) {
				ke.consume();
			}
			selected = listChoices.getSelectedIndex();
			selected++;
			// Going down past the end wraps to the first entry.
			if (selected >= listModelChoices.getSize()) {
				selected = 0;
			}
			setChoicesSelection(selected);
			break;
		case KeyEvent.VK_PAGE_UP:
			if (visible) {
				ke.consume();
			}
			int rowInPage = listChoices.getVisibleRowCount();
			selected = listChoices.getSelectedIndex();
			selected = selected - rowInPage;
			selected = Math.max(selected, 0);
			setChoicesSelection(selected);
			// This consume runs even when no popup is shown, so Page Up never reaches the text
			// area.
			ke.consume();
			break;
		case KeyEvent.VK_PAGE_DOWN:
			if (visible) {
				ke.consume();
			}
			rowInPage = listChoices.getVisibleRowCount();
			selected = listChoices.getSelectedIndex();
			selected = selected + rowInPage;
			// With an empty list this gives -1, which clears the selection.
			selected = Math.min(selected, listModelChoices.getSize() - 1);
			setChoicesSelection(selected);
			break;
		case KeyEvent.VK_ENTER:
			if (visible) {
				ke.consume();
				complete();
			}
			currentObject = "";
			break;
		default:
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent ke) {
		int key = ke.getKeyCode();

		// NOTE: get rid of any non-char key
		int[] charKeys = { KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER,
				KeyEvent.VK_SPACE, KeyEvent.VK_CONTROL };

		if (showPopup && !ke.isActionKey()
				&& !ArrayUtils.contains(charKeys, key)) {
			updateChoices(null);
		} else {
			// Typing '.' opens completion for the word before it; arrow keys move the caret and so
			// change the prefix.
			if (KeyEvent.VK_PERIOD == key && !visible) {
				updateChoices(findLastObject());
			} else {
				if (visible
						&& (KeyEvent.VK_LEFT == key || KeyEvent.VK_RIGHT == key)) {
					updateChoices(null);
				}
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent ke) {
		if (visible) {
			if (ke.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
				updateChoices(null);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent me) {
	}

	@Override
	public void mousePressed(MouseEvent me) {
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		Object src = me.getSource();
		if (listChoices == src) {
			complete();
		} else if (this == src) {
			visible = false;
			hidePopup();
		}
	}

	@Override
	public void mouseEntered(MouseEvent me) {
	}

	@Override
	public void mouseExited(MouseEvent me) {
	}

	/**
	 * Updates the choice list after a text change
	 */
	public void fireTextChanged() {
		updateChoices(null);
	}

	@SuppressWarnings("rawtypes")
	public String methodToString(Method m) {
		try {
			StringBuffer sb = new StringBuffer();

			sb.append(m.getName() + "(");
			Class[] p = m.getParameterTypes();
			for (int j = 0; j < p.length; ++j) {
				sb.append(p[j].getCanonicalName());
				if (j < (p.length - 1))
					sb.append(",");
			}
			sb.append(")");

			sb.append(" : ");
			Class returnType = m.getReturnType();
			sb.append(returnType.getName());

			return sb.toString();
		} catch (Exception e) {
			return "<" + e + ">";
		}

	}

	/**
	 * Finds methods for given queries in associated components
	 * 
	 * @param variable
	 * @param method
	 * @return
	 */
	private String[] findMethods(String variable, String method) {
		// Project components are checked before added variables; the first name match whose class
		// loads wins.
		for (InstanceComponent instance : classComponents) {
			if (instance.getLocalName().equals(variable)) {
				try {
					ClassLoader parentClassLoader = this.getClass()
							.getClassLoader();
					String classComponentPath = Configurator.CLASS_COMPONENT_PATH;
					File file = new File(classComponentPath
							+ instance.getClassComponent().getFileName());
					URL[] urls = { file.toURI().toURL() };
					// A new loader over the component's file is made on each lookup so the class
					// can be found outside the app's classpath.
					URLClassLoader classLoader = new URLClassLoader(urls,
							parentClassLoader);

					Class<?> targetClass = Class.forName(
							instance.getClassName(), true, classLoader);

					Method[] methods = targetClass.getMethods();

					Vector<String> v = new Vector<String>();

					for (Method m : methods) {
						// Prefix match ignores case; an empty prefix matches every public method,
						// inherited ones included.
						if (m.getName().toLowerCase()
								.startsWith(method.toLowerCase())) {
							v.add(methodToString(m));
						}
					}

					Collections.sort(v);
					return v.toArray(new String[] {});
				} catch (ClassNotFoundException e) {
					// class not available, keep looking
				} catch (MalformedURLException e) {
					// component file not usable, keep looking
				}
			}
		}

		for (String var : variables.keySet()) {
			if (var.equals(variable)) {
				try {
					Class<?> targetClass = Class
							.forName(variables.get(var));
					Method[] methods = targetClass.getMethods();

					Vector<String> v = new Vector<String>();

					for (Method m : methods) {
						if (m.getName().toLowerCase()
								.startsWith(method.toLowerCase())) {
							v.add(methodToString(m));
						}
					}

					Collections.sort(v);
					return v.toArray(new String[] {});
				} catch (ClassNotFoundException e) {
					// class not available, keep looking
				}
			}
		}

		// null means the name is unknown; updateChoicesList then hides the popup and clears the
		// object.
		return null;
	}

	/**
	 * Finds the object name before the last dot in the text up to the caret
	 * 
	 * @return
	 */
	private String findLastObject() {
		String variable = "";

		int caretPos = getCaretPosition();
		String text = "";

		try {
			text = getText(0, caretPos);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		// Line breaks turn into spaces so a name at the start of a line is cut at the break, just
		// like after a space.
		text = text.replaceAll("\n", "  ");
		text = text.replaceAll("\r", "  ");

		int spacePos = text.lastIndexOf(' ');
		int dotPos = text.lastIndexOf('.');

		// A dot at index 0 has no name before it; a space after the last dot means the caret is
		// past any member access, so "" is returned.
		if (dotPos > 0) {
			if (spacePos < dotPos) {
				variable = text.substring(spacePos + 1, dotPos);
			}
		}

		return variable;
	}

}
