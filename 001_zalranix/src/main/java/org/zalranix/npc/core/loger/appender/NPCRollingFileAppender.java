/*
 * Extends log4j's size-based rolling appender so that a rollover renames the live log to its name
 * plus the current millisecond count. It then prunes files sharing that name as a prefix and hands
 * the renamed file to the registered listeners. rollOver keeps a fixed order: close, rename,
 * prune, notify, then reopen the original name with append off. Every constructor calls init after
 * super, so the listener list and the CSV flag exist before any rollover.
 */
package org.zalranix.npc.core.loger.appender;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;
import org.zalranix.npc.components.interfaces.NPCLogFileListener;

public class NPCRollingFileAppender extends RollingFileAppender implements
		AppenderWithFileListeners {

	/**
	 * A synchronized Vector, and getListeners returns this same instance, so callers see and can
	 * change the live list.
	 */
	protected Vector<NPCLogFileListener> listeners;
	private boolean receiveWithCSV;

	public NPCRollingFileAppender() {
		super();
		init();
	}

	public NPCRollingFileAppender(Layout layout, String filename, boolean append)
			throws IOException {
		super(layout, filename, append);
		init();
	}

	public NPCRollingFileAppender(Layout layout, String filename)
			throws IOException {
		super(layout, filename);
		init();
	}

	private void init() {
		listeners = new Vector<NPCLogFileListener>();
		// Starts true and is passed unchanged to every fileReady call until setReceiveWithCSV
		// changes it.
		receiveWithCSV = true;
	}

	/**
	 * Rollover the current file to a new file.
	 */
	public void rollOver() {

		/* 1st phase of rollover: close current file */
		closeFile();

		// Appending the millisecond count keeps the backup name starting with the live name, which
		// the prefix filter below depends on; for example, app.log becomes app.log followed by the
		// digits.
		String targetFileName = fileName + System.currentTimeMillis();

		File sourceFile = new File(fileName);
		File targetFile = new File(targetFileName);
		boolean renamed = sourceFile.renameTo(targetFile);
		if (!renamed) {
			LogLog.warn(MessageFormat.format(
					"Can''t rename file \"{0}\" to \"{1}\".", fileName,
					targetFileName));

			// The rename failed and the live file is also gone, so an empty file is created at
			// fileName before the later steps run.
			if (!sourceFile.exists()) {
				try {
					FileUtils.touch(sourceFile);
				} catch (IOException ex) {
					LogLog.warn(MessageFormat.format(
							"Can''t create file \"{0}\": {1}", fileName,
							ex.getLocalizedMessage()));
				}
			}
		}

		// A maxBackupIndex of zero or less turns pruning off entirely.
		if (maxBackupIndex > 0) {
			File parentDirectory = sourceFile.getAbsoluteFile().getParentFile();
			if (parentDirectory != null && parentDirectory.isDirectory()) {
				// the prefix filter compares against bare file names
				List oldFiles = new ArrayList(FileUtils.listFiles(
						parentDirectory,
						FileFilterUtils.prefixFileFilter(sourceFile.getName()),
						FalseFileFilter.INSTANCE));

				// Sorted oldest first, so removing from the front deletes the oldest; if the
				// rename failed, the live file still matches the prefix and counts toward the
				// limit.
				Collections.sort(oldFiles,
						LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

				// With maxBackupIndex 3 and five matching files, the two oldest are deleted and
				// three remain.
				while (!oldFiles.isEmpty()
						&& oldFiles.size() > maxBackupIndex) {
					File oldFile = (File) oldFiles.remove(0);
					FileUtils.deleteQuietly(oldFile);
				}
			}
		}

		/* 2nd phase of rollover: send file */

		if (targetFile.exists() && targetFile.canRead()) {
			sendFile(targetFile);
		} else if (!listeners.isEmpty()) {
			LogLog.warn(MessageFormat.format(
					"Can''t send copy of file \"{0}\". File not found: \"{1}\".",
					fileName, targetFileName));
		}

		/* 3rd phase of rollover: open log file again */
		try {
			// This will also close the file. This is OK since multiple
			// close operations are safe.
			this.setFile(fileName, false, bufferedIO, bufferSize);
		} catch (IOException ex) {
			LogLog.error("setFile(" + fileName + ", false) call failed.", ex);
		}
	}

	protected void sendFile(File file) {
		// Each listener gets the same File, and an IOException from one is printed without
		// stopping the rest.
		for (NPCLogFileListener listener : listeners) {
			try {
				listener.fileReady(file, receiveWithCSV);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public List<NPCLogFileListener> getListeners() {
		return listeners;
	}

	@Override
	public void addListener(NPCLogFileListener listener) {
		listeners.add(listener);
	}

	public boolean getReceiveWithCSV() {
		return receiveWithCSV;
	}

	public void setReceiveWithCSV(boolean receiveWithCSV) {
		this.receiveWithCSV = receiveWithCSV;
	}

}
