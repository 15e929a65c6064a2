package org.zalranix.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Панель сообщения об ошибке для диалогов JOptionPane: текст ошибки и кнопка, открывающая
 * трассировку стека.
 */
public class MessagePanel extends JPanel implements ActionListener {

	/**
	 * A panel for JOptionPane messages that shows an exception's text as an HTML label above a
	 * hidden, scrollable stack trace. A button toggles the trace, and the enclosing window is
	 * re-packed so the dialog grows or shrinks with it.
	 */
	private static final long serialVersionUID = 3547614218873602337L;

	private static final String TEXT_SHOW_DETAILS = "Подробнее >>";

	private static final String TEXT_HIDE_DETAILS = "<< Скрыть";

	private JButton buttonDetails;

	private JScrollPane scrollPaneDetails;

	/**
	 * @param throwable ошибка, о которой сообщается
	 */
	public MessagePanel(Throwable throwable) {
		super(new BorderLayout(5, 5));

		// Сообщение ошибки, а если его нет - имя класса ошибки
		String message = throwable.getLocalizedMessage();
		// An exception with a null or empty message would show an empty label, so the class name
		// is shown instead.
		if (message == null || message.length() == 0) {
			message = throwable.getClass().getName();
		}
		// The text is escaped before newlines become br tags, so the tags added here are not
		// escaped themselves. For example "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
		JLabel labelMessage = new JLabel("<html>" + escape(message).replace("\n", "<br>") + "</html>");

		StringWriter stackTrace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stackTrace));
		JTextArea textAreaDetails = new JTextArea(stackTrace.toString());
		textAreaDetails.setEditable(false);
		// Puts the caret at the start so the trace opens scrolled to its first line.
		textAreaDetails.setCaretPosition(0);
		scrollPaneDetails = new JScrollPane(textAreaDetails);
		scrollPaneDetails.setPreferredSize(new Dimension(500, 200));
		// Hidden at first; actionPerformed turns it on.
		scrollPaneDetails.setVisible(false);

		buttonDetails = new JButton(TEXT_SHOW_DETAILS);
		buttonDetails.addActionListener(this);
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonDetails, BorderLayout.EAST);

		JPanel panelTop = new JPanel(new BorderLayout(5, 5));
		panelTop.add(labelMessage, BorderLayout.CENTER);
		panelTop.add(panelButton, BorderLayout.SOUTH);
		add(panelTop, BorderLayout.NORTH);
		add(scrollPaneDetails, BorderLayout.CENTER);
	}

	private static String escape(String text) {
		// The ampersand is replaced first; otherwise the ampersands inserted by "&lt;" and "&gt;"
		// would be escaped again into "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Показывает или скрывает трассировку стека и подгоняет размер окна диалога.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean show = !scrollPaneDetails.isVisible();
		scrollPaneDetails.setVisible(show);
		buttonDetails.setText(show ? TEXT_HIDE_DETAILS : TEXT_SHOW_DETAILS);
		// Once the trace is shown or hidden, the dialog is re-packed to its new preferred size.
		// Outside a window only the layout is redone.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.pack();
		} else {
			revalidate();
		}
	}
}
