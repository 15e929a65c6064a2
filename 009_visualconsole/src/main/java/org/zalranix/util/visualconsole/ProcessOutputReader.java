/*
 * Copies a child process's standard output and error streams, line by line, into a PrintStream.
 * Each stream has its own daemon thread, so one pipe never blocks the other and neither keeps the
 * JVM running. The stop method relies on start having run first, because it interrupts and then
 * clears both thread fields.
 */
package org.zalranix.util.visualconsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;

public class ProcessOutputReader {

    private static final int IDLE_TIME = 150;
    private static final int BUFFER_SIZE = 8192;

    private PrintStream consoleStream;
    private Process process;

    private StreamReaderThread stdThread;
    private StreamReaderThread errThread;

    public ProcessOutputReader(Process process, PrintStream consoleStream) {
        this.process = process;
        this.consoleStream = consoleStream;
    }

    public void start() {
        stdThread = new StreamReaderThread(process.getInputStream());
        stdThread.setDaemon(true);
        errThread = new StreamReaderThread(process.getErrorStream());
        errThread.setDaemon(true);
        stdThread.start();
        errThread.start();
    }

    public void stop() {
        stdThread.interrupt();
        stdThread = null;

        errThread.interrupt();
        errThread = null;
    }

    private class StreamReaderThread extends Thread {

        private BufferedReader in;

        public StreamReaderThread(InputStream inputStream) {
            // Decodes the bytes with the charset named by the file.encoding system property.
            Charset chset = Charset.forName(System.getProperty("file.encoding"));
            InputStreamReader isr = new InputStreamReader(inputStream, chset);
            in = new BufferedReader(isr, BUFFER_SIZE);
        }

        @Override
        public void run() {
            try {
                while (!Thread.interrupted()) {
                    String str = in.readLine();
                    // readLine returns null at end of stream, and the loop then polls every 150 ms
                    // until the thread is interrupted.
                    if (str != null) {
                        consoleStream.println(str);
                        // Flushing passes each line on at once, even if the stream was built
                        // without auto-flush.
                        consoleStream.flush();
                    } else {
                        // Данных нет, ждём перед следующей попыткой чтения
                        Thread.sleep(IDLE_TIME);
                    }
                }
            } catch (IOException | InterruptedException e) {
                /* NOP */
            }
        }
    }
}
