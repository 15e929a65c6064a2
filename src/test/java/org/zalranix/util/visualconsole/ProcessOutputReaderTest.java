/*
 * Tests the console output path: a ProcessOutputReader copying a child process's stdout and stderr
 * into a VisualConsole, lines printed straight to the console's stream, and a LimitedDocument
 * trimming old lines.
 */
package org.zalranix.util.visualconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;

import org.junit.Test;

public class ProcessOutputReaderTest {

	/** The StartW path: a child's stdout and stderr land in a VisualConsole over a LimitedDocument. */
	@Test(timeout = 20000)
	public void childOutputReachesTheConsole() throws Exception {
		VisualConsole console = new VisualConsole(new LimitedDocument());
		// Needs a POSIX sh on the path; the second echo goes to stderr.
		Process child = new ProcessBuilder("sh", "-c", "echo from-stdout; echo from-stderr >&2").start();
		ProcessOutputReader reader = new ProcessOutputReader(child, new PrintStream(console.getPrintStream(), true));
		reader.start();
		child.waitFor();
		// Text reaches the console asynchronously after the child exits, so the test polls. The
		// test timeout stops the loop if the text never arrives.
		while (!(console.getText().contains("from-stdout") && console.getText().contains("from-stderr"))) {
			Thread.sleep(50);
		}
		reader.stop();
	}

	/** The launcher's own lines, printed to the console's stream as System.out, appear in it. */
	@Test(timeout = 20000)
	public void printedLinesReachTheConsole() throws Exception {
		VisualConsole console = new VisualConsole(new LimitedDocument());
		console.getPrintStream().println("from-launcher");
		while (!console.getText().contains("from-launcher")) {
			Thread.sleep(50);
		}
	}

	@Test
	public void limitedDocumentDropsItsOldestLines() throws Exception {
		LimitedDocument document = new LimitedDocument(3);
		for (int i = 1; i <= 5; i++) {
			document.insertString(document.getLength(), "line" + i + "\n", null);
		}
		// With a limit of 3, the two oldest of the five lines were dropped.
		assertEquals("line3\nline4\nline5\n", document.getText(0, document.getLength()));
		document.setMaxRowCount(0);
		document.insertString(document.getLength(), "a\nb\nc\n", null);
		// After the limit is set to 0, no lines are dropped, so the text still begins with line3.
		assertTrue(document.getText(0, document.getLength()).startsWith("line3"));
	}
}
