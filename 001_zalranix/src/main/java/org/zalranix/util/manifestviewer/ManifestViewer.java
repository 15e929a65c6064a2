package org.zalranix.util.manifestviewer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.Document;

import org.zalranix.util.manifestviewer.actions.ActionOK;
import org.zalranix.util.manifestviewer.messages.Messages;

/**
 * Application which shows manifest information of it own file.
 * 
 */
public class ManifestViewer extends JFrame {

	private static final long serialVersionUID = -3920395245187913593L;

	private static final Object[] ATTRIBUTES_TABLE_COLUMN_NAMES = new Object[] {
		Messages.getString("ManifestViewer.COLUMN_ATTR_NAME"),
		Messages.getString("ManifestViewer.COLUMN_ATTR_VALUE")
	};

	private JarFile mainJarFile;
	private Manifest mainManifest;

	private Throwable jarFileGettingThrowable;

	/**
	 * Main method
	 * 
	 * @param args program arguments
	 */
	public static void main(String[] args) {
		try {
			// trying to set the look and feel of the system
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		// launching the main frame
		ManifestViewer manifestViewer = new ManifestViewer();
		manifestViewer.setVisible(true);
	}

	/**
	 * Creates new <code>ManifestViewer</code>.
	 * 
	 * @throws HeadlessException
	 */
	public ManifestViewer() throws HeadlessException {
		initData();

		initGUI();
	}

	/**
	 * Initialization of the data.
	 */
	private void initData() {
		// Any failure, including a missing code source or a bad location URI, is kept for display
		// instead of stopping startup.
		try {
			mainJarFile = getMainJarFile();

			if(mainJarFile != null) {
				// A JAR without a manifest entry leaves mainManifest null, which initGUI shows as
				// content not found.
				mainManifest = mainJarFile.getManifest();
			}
		}
		catch(Throwable throwable) {
			// storing the error
			jarFileGettingThrowable = throwable;
		}
	}

	/**
	 * Initialization of the "Graphic User Interface".
	 */
	private void initGUI() {
		JTable attributesTable = null;
		JTextArea informationTextArea = null;

		// setting up the name and/or description of the application
		String text = null;

		// Four outcomes are shown in this order: an error with its stack trace, the manifest
		// table, a JAR without a manifest, and not running from a JAR file at all.
		if(jarFileGettingThrowable != null) {
			// error message
			text = Messages.getString("ManifestViewer.TEXT_ERROR_OCCURRED");

			String stackTrace = getStackTrace(jarFileGettingThrowable);
			informationTextArea = new JTextArea(stackTrace);
		}
		else if(mainJarFile != null) {
			// name and/or description of the application
			text = new StringBuilder(String.valueOf(Messages.getString("ManifestViewer.TEXT_FILE_NAME"))).append(mainJarFile.getName()).toString();

			if(mainManifest != null) {
				// creating the table object
				DefaultTableModel attributesTableModel = new ReadOnlyTableModel(ATTRIBUTES_TABLE_COLUMN_NAMES, 0);
				attributesTable = new JTable(attributesTableModel);

				// row data
				Attributes mainAttributes = mainManifest.getMainAttributes();
				Set<Map.Entry<Object, Object>> attributesSet = mainAttributes.entrySet();

				Iterator<Map.Entry<Object, Object>> attributesIterator = attributesSet.iterator();
				while(attributesIterator.hasNext()) {
					Map.Entry<Object, Object> attribute = attributesIterator.next();

					Object name = attribute.getKey();
					Object value = attribute.getValue();

					// attribute row data
					attributesTableModel.addRow(new Object[] {name, value});
				}
			}
			else {
				// information: content of the information file was not found
				text = Messages.getString("ManifestViewer.TEXT_INFORMATION_CONTENT_NOT_FOUND");

				// description of the information: content of the information file was not found
				String informationText = Messages.getString("ManifestViewer.TEXTDESC_INFORMATION_CONTENT_NOT_FOUND");
				informationTextArea = new JTextArea(informationText);
			}
		}
		else {
			// information: illegal startup parameters
			text = Messages.getString("ManifestViewer.TEXT_ILLEGAL_STARTUP_PARAMETERS");

			// description of the information: illegal startup parameters
			String informationText = Messages.getString("ManifestViewer.TEXTDESC_ILLEGAL_STARTUP_PARAMETERS");
			informationTextArea = new JTextArea(informationText);
		}

		// information text in HTML format
		JLabel nameLabel = new JLabel(MessageFormat.format("<html>{0}</html>", text));

		// "OK" button
		ActionOK actionOK = new ActionOK(this);
		JButton buttonOK = new JButton(actionOK);

		// button panel
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		controlPanel.add(buttonOK);

		// filter panel
		JPanel filterPanel = null;

		// scroll pane
		JScrollPane infoScrollPane = null;

		// Only one of the text area and the table is ever set, so this branch decides which one
		// fills the scroll pane.
		if(informationTextArea != null) {
			// setting up the font of the component
			informationTextArea.setFont(new Font("Courier New", Font.PLAIN, 12));
			// making the component non-editable
			informationTextArea.setEditable(false);

			// creating the scroll pane of the information text area
			infoScrollPane = new JScrollPane(informationTextArea);

			// creating the panel
			filterPanel = new JPanel();
		}
		else if(attributesTable != null) {
			// sorted by the "name" column
			TableModel model = attributesTable.getModel();
			TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			// Rows are sorted by attribute name, with the value column as a second key for equal
			// names.
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			sorter.setSortKeys(sortKeys);

			attributesTable.setRowSorter(sorter);

			// creating the scroll pane of the attributes table
			infoScrollPane = new JScrollPane(attributesTable);

			// creating the text field
			JTextField filterTextField = new JTextField();
			Document document = filterTextField.getDocument();
			// setting up the document listener
			document.addDocumentListener(new FilterTextDocumentListener(sorter, filterTextField));

			// creating the labels
			JLabel filterLabel = new JLabel(Messages.getString("ManifestViewer.TEXT_FILTER"));

			// creating the panel
			filterPanel = new JPanel(new BorderLayout(5, 5));
			// separator of the panel
			JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
			filterPanel.add(separator, BorderLayout.NORTH);
			filterPanel.add(filterLabel, BorderLayout.WEST);
			filterPanel.add(filterTextField, BorderLayout.CENTER);
		}
		else {
			// Empty fallback so the layout below never receives a null component.
			infoScrollPane = new JScrollPane();

			filterPanel = new JPanel();
		}

		// creating the panel which contains the information
		JPanel infoPanel = new JPanel(new BorderLayout(5, 5));
		infoPanel.add(infoScrollPane, BorderLayout.CENTER);
		infoPanel.add(filterPanel, BorderLayout.NORTH);

		JRootPane rootPane = getRootPane();

		// setting up the "OK" button as a default component of root pane
		rootPane.setDefaultButton(buttonOK);

		// content panel
		JPanel contentPane = (JPanel) getContentPane();

		// setting up the border and layout
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// adding the components to the content panel
		contentPane.add(nameLabel, BorderLayout.NORTH);
		contentPane.add(infoPanel, BorderLayout.CENTER);
		contentPane.add(controlPanel, BorderLayout.SOUTH);

		// adding the listener
		addWindowListener(new ManifestViewerWindowListener(buttonOK));

		// adding the listeners for the ESCAPE key
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), actionOK);
		// The action object itself is used as the action map key, matching the value stored in the
		// input map above, so Escape runs the same action as the OK button.
		getRootPane().getActionMap().put(actionOK, actionOK);

		// application title
		setTitle(Messages.getString("ManifestViewer.MANIFEST_VIEWER_TITLE"));

		// application properties
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationByPlatform(true);

		// giving the layout manager the ability to adjust the window based on the contents
		pack();
	}

	/**
	 * Returns the main <code>JAR</code> file.
	 * 
	 * @return main <code>JAR</code> file, or <code>null</code> if file not found
	 * @throws URISyntaxException if the given string does not represent a valid URI
	 * @throws IOException error if reading a JAR file
	 */
	private JarFile getMainJarFile() throws URISyntaxException, IOException {
		// getting the location of the main JAR file
		ProtectionDomain protectionDomain = ManifestViewer.class.getProtectionDomain();
		CodeSource codeSource = protectionDomain.getCodeSource();
		URL codeLocation = codeSource.getLocation();
		URI codeLocationURI = codeLocation.toURI();

		File maybeJarFile = new File(codeLocationURI);
		// A class loaded from a directory of class files gives a directory location, which is not
		// treated as a JAR.
		if(maybeJarFile.exists() && maybeJarFile.isFile()) {
			// The JarFile is kept open for the life of the frame and is never closed here.
			JarFile jarFile = new JarFile(maybeJarFile);

			return jarFile;
		}

		// returning "null" if the JAR file was not found
		return null;
	}

	/**
	 * Converts the string {@link String} to representation of the boolean.
	 * 
	 * @param string a boolean string representation {@link String}
	 * @return the boolean representation of the specified {@link String}
	 */
	public static boolean toBoolean(String string) {
		boolean result = false;

		// Only "on", "true" and "yes", in any case, give true; null and every other string give
		// false.
		if("on".equalsIgnoreCase(string) ||
			"true".equalsIgnoreCase(string) ||
			"yes".equalsIgnoreCase(string)) {
			result = true;
		}
		else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns {@link String} representation of the specified {@link Throwable}.
	 * 
	 * @param t throwable
	 * @return {@link String} representation of the specified {@link Throwable}
	 */
	public static String getStackTrace(Throwable t) {
		StringBuilder sb = new StringBuilder();

		// Header line is the throwable's toString(), then one "\tat" line per frame.
		sb.append(new StringBuilder().append(t.toString()).append("\n").toString());

		StackTraceElement[] trace = t.getStackTrace();
		for(int i = 0; i < trace.length; i++) {
			sb.append(new StringBuilder().append("\tat ").append(trace[i]).append("\n").toString());
		}

		Throwable cause = t.getCause();
		if(cause != null) {
			appendCauseStackTrace(cause, sb, trace);
		}

		return sb.toString();
	}

	/**
	 * Appends the data to the {@link StringBuilder} from the reason of the exception.
	 * 
	 * @param cause exception reason
	 * @param sb {@link StringBuilder} for appending of the stack trace
	 * @param causedTrace stack trace
	 */
	private static void appendCauseStackTrace(Throwable cause, StringBuilder sb, StackTraceElement[] causedTrace) {
		StackTraceElement[] trace = cause.getStackTrace();
		// Walks both traces backwards from the outermost frame while they match, so m ends at the
		// last frame unique to this cause.
		int m = trace.length - 1;
		int n = causedTrace.length - 1;
		while(m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
			m--;
			n--;
		}

		// Example: cause trace of 10 frames whose last 7 equal the enclosing trace leaves m at 2
		// and gives framesInCommon = 10 - 1 - 2 = 7.
		int framesInCommon = trace.length - 1 - m;

		sb.append(new StringBuilder().append("Caused by: ").append(cause).append("\n").toString());

		for(int i = 0; i <= m; i++) {
			sb.append(new StringBuilder().append("\tat ").append(trace[i]).append("\n").toString());
		}

		if(framesInCommon != 0) {
			// Shared frames are collapsed into one "... N more" line, the same form the JVM uses
			// when printing a chained exception.
			sb.append(new StringBuilder().append("\t... ").append(framesInCommon).append(" more\n").toString());
		}

		Throwable ourCause = cause.getCause();
		if(ourCause != null) {
			// Recurses down the cause chain comparing each cause with its own enclosing trace; a
			// cyclic cause chain would never end.
			appendCauseStackTrace(ourCause, sb, trace);
		}
	}

}
