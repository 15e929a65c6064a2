package org.zalranix.util.visualconsole;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/**
 * Консоль для встраивания в интерфейс Swing.
 * Обеспечивает буферизированный вывод в UI-поток.
 *
 */
public class VisualConsole extends JTextArea implements Runnable {

    private static final long serialVersionUID = 4642846125520108326L;

    public static final String PROPERTY_AUTOSCROLL = "autoscroll";

    // Принт стрим для вывода на консоль
    private PrintStream printStream;
    // Флаг, включено ли автоматическое скроллирование внизу
    private boolean autoScrolling;

    // Очередь для вывода на консоль
    private Queue<String> queue;
    private Thread queueJob;
    private Object lock;

    public VisualConsole(StyledDocument document) {
        super(document);
        init();
    }

    public VisualConsole() {
        init();
    }

    protected void init() {
        lock = new Object();
        // Auto-flush is on, so text reaches the screen when the stream is flushed, for
        // example by println on this stream, or an explicit flush.
        printStream = new PrintStream(new Console(), true);
        setComponentPopupMenu(createPopup());
        setEditable(false);
        setAutoScrolling(false);
        setWrapStyleWord(true);
        setLineWrap(true);

        // The queue and worker are created last; a flush arriving earlier would find no queue.
        queue = new ConcurrentLinkedQueue<>();
        queueJob = new Thread(this);
        queueJob.setDaemon(true);
        queueJob.start();
    }

    /**
     * Создает контекстное меню
     * 
     * @return Контекстное меню
     */
    protected JPopupMenu createPopup() {
        JPopupMenu popupMenu = new JPopupMenu();

        CopyTextAction action = new CopyTextAction(this);
        popupMenu.add(new JMenuItem(action));

        popupMenu.addSeparator();
        AutoscrollAction action2 = new AutoscrollAction(this);
        popupMenu.add(new JCheckBoxMenuItem(action2));

        LineWrapAction lineWrap = new LineWrapAction(this);
        popupMenu.add(new JCheckBoxMenuItem(lineWrap));
        
        popupMenu.addSeparator();
        ClearAction clear = new ClearAction(this);
        popupMenu.add(new JMenuItem(clear));

        return popupMenu;
    }

    public PrintStream getPrintStream() {
        return printStream;
    }

    /**
     * Включает или выключает скроллирование
     * 
     * @param auto
     *            true - скроллировать. false - не скроллировать
     */
    public synchronized void setAutoScrolling(boolean auto) {
        if (autoScrolling != auto) {
            boolean oldAutoScrolling = autoScrolling;
            autoScrolling = auto;
            firePropertyChange(PROPERTY_AUTOSCROLL, oldAutoScrolling, autoScrolling);
        }
    }

    /**
     * Получает текущий режим скроллирования
     * 
     * @return true - скроллировать. false - не скроллировать.
     */
    public synchronized boolean getAutoScrolling() {
        return autoScrolling;
    }

    /**
     * Очищает консоль
     */
    public synchronized void clear() {
        Document doc = this.getDocument();
        try {
            doc.remove(0, doc.getLength());
        } catch (BadLocationException e) {
            /* NOP */
        }
    }

    /**
     * В UI-потоке выводит накопленное в очереди, в фоновом потоке слушает очередь
     */
    @Override
    public void run() {
        // One Runnable serves two roles: the background thread runs the queue listener, and the UI
        // thread drains the queue.
        if (SwingUtilities.isEventDispatchThread()) {
            flushQueue();
        } else {
            processQueue();
        }
    }

    /**
     * Выполняет обработку очереди на консоль
     * Слушает очередь и ожидает появления данных
     */
    private void processQueue() {
        for (;;) {
            // Ожидаем появление печатных данных в очереди
            synchronized (lock) {
                while (queue.isEmpty()) {
                    try {
                        Thread.yield();
                        // Waits until Console.flush offers data and notifies under the same lock;
                        // the loop guards against spurious wakeups.
                        lock.wait();
                    } catch (InterruptedException ie) {
                        // Interrupts are swallowed, so this daemon loop never ends by
                        // interruption.
                        Thread.interrupted();
                    }
                }
            }
            // Ставим задачу на печать
            try {
                // invokeAndWait passes this to the UI thread, where run() takes the flushQueue
                // branch; waiting for it means at most one print task is pending at a time.
                SwingUtilities.invokeAndWait(this);
            } catch (InterruptedException ie) {
                Thread.interrupted();
            } catch (InvocationTargetException ite) {
                /* NOP */
            }
        }
    }

    /**
     * Выплевывает в консоль все, что там копится
     * Выполняется только в UI-потоке.
     */
    private void flushQueue() {
        String str;
        while ((str = queue.poll()) != null) {
            this.append(str);
        }
        if (getAutoScrolling()) {
            // Moving the caret to the end makes the enclosing scroll pane follow new output.
            setCaretPosition(getDocument().getLength());
        }
    }

    /**
     * Внутренняя реализация потока для вывода в консоль.
     *
     */
    private class Console extends ByteArrayOutputStream {
        @Override
        public void flush() throws IOException {
            // Если флеш, то данные надо отсолить в очереди
            if (size() > 0) {
                synchronized (lock) {
                    // Converts the buffered bytes with the default charset; reset under the same
                    // lock, so no bytes are queued twice.
                    String str = this.toString();
                    reset();
                    queue.offer(str);
                    // A single consumer waits on the lock, so notify is enough.
                    lock.notify();
                }
            }
        }

    }
}
