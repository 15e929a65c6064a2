/*
 * Queues finished log files and uploads each one, on this thread, to every destination address in
 * turn. sendFile does not block, since files go into an unbounded queue, and run takes them out
 * one at a time. The remote receiver is looked up in the destination's RMI registry for every
 * transfer. A failed destination is logged and skipped, and the file is not retried.
 */
package org.zalranix.npc.instance.logging;

import java.io.File;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherDescriptor;
import org.zalranix.util.filetransfer.FileInterface;
import org.zalranix.util.filetransfer.FileTransfer;
import org.xml.sax.SAXException;

/**
 * Поток отправки готовых лог-файлов Инстанции получателям лога (logDestination в npc.xml).
 * Получатель задается IP адресом; файл передается диспетчеру контроллеров получателя
 * ("InstanceLauncher" на порту 1199) через {@link FileTransfer}.
 */
public class NPCLogFileSendingThread extends Thread {

	private static final Logger logger = Logger.getLogger(NPCLogFileSendingThread.class);

	/**
	 * Адреса получателей лога.
	 */
	private List<String> destinations;

	/**
	 * Очередь файлов на отправку.
	 */
	private BlockingQueue<LogFile> logFiles;

	public NPCLogFileSendingThread() throws ParserConfigurationException, SAXException {
		super("NPCLogFileSendingThread");
		// Copy-on-write, so addDestination can run while run is iterating the list.
		destinations = new CopyOnWriteArrayList<String>();
		logFiles = new LinkedBlockingQueue<LogFile>();
	}

	public void addDestination(String destination) {
		destinations.add(destination);
	}

	/**
	 * Ставит файл в очередь на отправку всем получателям.
	 */
	public void sendFile(File file, boolean receiveWithCSV) {
		logFiles.offer(new LogFile(file, receiveWithCSV));
	}

	public void run() {
		try {
			while (true) {
				LogFile logFile = logFiles.take();
				for (String destination : destinations) {
					try {
						// Looked up again for every file and every destination, so a receiver that
						// restarts is found on the next file.
						Registry registry = LocateRegistry.getRegistry(destination, NPCRemoteInstanceLauncherDescriptor.DEFAULT_RMI_PORT);
						FileInterface remote = (FileInterface) registry.lookup(NPCRemoteInstanceLauncherDescriptor.REMOTE_NAME);
						new FileTransfer(remote).uploadFile(logFile.file, logFile.receiveWithCSV);
					} catch (IOException e) {
						logger.error(MessageFormat.format("Не удалось отправить лог-файл \"{0}\" получателю {1}.", logFile.file, destination), e);
					} catch (NotBoundException e) {
						logger.error(MessageFormat.format("Не удалось отправить лог-файл \"{0}\" получателю {1}.", logFile.file, destination), e);
					}
				}
			}
		} catch (InterruptedException e) {
			Thread.interrupted();
		}
	}

	/**
	 * Pairs a queued file with the flag passed to uploadFile.
	 */
	private static class LogFile {
		private final File file;
		private final boolean receiveWithCSV;

		private LogFile(File file, boolean receiveWithCSV) {
			this.file = file;
			this.receiveWithCSV = receiveWithCSV;
		}
	}
}
