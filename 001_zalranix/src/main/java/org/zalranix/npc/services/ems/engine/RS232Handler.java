/*
 * Bridges a serial port to fixed 16-byte packets. Port data events fill a 200-byte buffer, which
 * is cut into packets; each parsed packet goes on an inbound queue that one daemon thread hands to
 * the PacketListener. Byte arrays given to send go on an outbound queue that a second daemon
 * thread writes to the port. The constructor opens and configures the port, attaches the event
 * listener and starts both threads, so the handler is live once built. Both threads share the
 * working flag and wait on their own lock while their queue is empty. Producers notify those
 * locks, and close clears the flag and wakes both threads before closing the streams and port.
 */
package org.zalranix.npc.services.ems.engine;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Queue;
import java.util.TooManyListenersException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.zalranix.npc.services.ems.data.Packet;
import org.zalranix.npc.services.ems.data.PacketDirection;
import org.zalranix.npc.services.ems.data.PacketFactory;
import org.zalranix.npc.services.ems.exceptions.PacketException;

public class RS232Handler {
    /**
     * EMS comport settings.
     */
    private static final int DATABITS = 8;
    private static final int SPEED = 115200;
    private static final int STOPBITS = 1;
    private static final int PARITY = 0;
    private static final int FLOW_CONTROL = 2;

    /**
     * Port open timeout. ms. 
     */
    private static final int PORT_BUFFER = 5000;
    /**
     * Capacity of inputBuffer; a read never asks for more than the free space left after
     * numberOfBytes.
     */
    private static final int READ_BUFFER_LENGTH = 200;

    /**
     * Logger
     */
    private Logger emsLogger = Logger.getLogger(getClass());
    private Logger packetLogger = Logger.getLogger("PacketLogger");
    /**
     * Both flags are fixed from the PacketLogger level at construction, so changing that level
     * later does not switch packet logging on or off.
     */
    private boolean logLevelInfo = packetLogger.getLevel().equals(Level.INFO);
    private boolean logLevelDebug = packetLogger.getLevel().equals(Level.DEBUG);

    /**
     * Serial Port
     */
    private SerialPort serialPort;
    
    /**
     * Stream and listener
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    private SerialPortEventListener listener;

    /**
     * PacketListener
     */
    private PacketListener packetListener;
    
    /**
     * Is thread working.
     */
    private AtomicBoolean working = new AtomicBoolean(false);
    
    /**
     * Input and output packet queues.
     */
    private Queue<Packet> inQueue;
    private Queue<byte[]> outQueue;
    private Object inQueueLock = new Object();
    private Object outQueueLock = new Object();

    /**
     * Input buffer. Buffer for read packets. 
     * Packet buffer for array reusing.
     * Number of bytes in buffer. (may be not equals to packet bytes).
     */
    private byte[] inputBuffer;
    /**
     * packetBytes holds the 16 bytes of the current candidate packet and is overwritten on every
     * attempt; numberOfBytes counts the valid bytes at the start of inputBuffer.
     */
    private byte[] packetBytes;
    private int numberOfBytes;

    /**
     * Outqueue processor. Send packets from queue.
     */
    private class OutQueueThread extends Thread {

        /**
         * Construct OutQueueThread.
         */
        public OutQueueThread() {
            super("EMS.RS232Handler:OutQueueThread");
        }

        /**
         * Thread running.
         */
        public void run() {
            while (working.get()) {
                try {
                    // Wait while the queue is empty. Size is re-checked under the lock, so a
                    // notify that arrives before the wait is not missed.
                    while (working.get() && outQueue.size()==0) {
                        Thread.yield();
                        synchronized (outQueueLock) {
                            if (working.get() && outQueue.size()==0) outQueueLock.wait();
                        }
                    }
                    byte[] packet;
                    // Drains every queued array before waiting again; each is written whole, then
                    // logged, and at debug level it is parsed again only to print it.
                    while ((packet = outQueue.poll()) != null){
                        outputStream.write(packet);
                        if (logLevelDebug) {
                            packetLogger.debug("OUT\t"+PacketFactory.create(packet));
                        }
                        logPacket(packet, "OUT");
                    }
                } catch (Throwable e) {
                	emsLogger.warn("Exception in outQueue execution. ", e);
                    // Clears any pending interrupt status of this thread before the loop resumes,
                    // so an exception never ends the thread while working is true.
                    Thread.interrupted();
                }
            }
        }
    }

    /**
     * Packet queue processor. Call packetlistener.onPacket() with each packet
     *
     */
    private class InQueueThread extends Thread {

        /**
         * Construct InQueueThread,
         */
        public InQueueThread() {
            super("EMS.RS232Handler:InQueueThread");
        }

        /**
         * Run processor
         */
        public void run() {
            while (working.get()) {
                try {
                    // Same wait pattern as the outbound thread, with inQueueLock notified by the
                    // parser and by close.
                    while (working.get() && inQueue.size()==0) {
                        Thread.yield();
                        synchronized (inQueueLock) {
                            if (working.get() && inQueue.size()==0) inQueueLock.wait();
                        }
                    }
                    Packet packet;
                    while ((packet = inQueue.poll()) != null){
                        if (logLevelDebug) {
                            packetLogger.debug("IN\t"+packet);
                        }
                        // Listener calls run on this thread one at a time in arrival order; if one
                        // throws, it is logged and the packets still queued are handled on the
                        // next pass.
                        packetListener.onPacket(packet);
                    }
                } catch (Throwable e) {
                	emsLogger.warn("Exception in inQueue execution. ", e);
                    Thread.interrupted();
                }
            }
        }
    }

    /**
     * Serial port listener
     */
    private class RS232Listener implements SerialPortEventListener {

        @Override
        public void serialEvent(SerialPortEvent event) {
            switch (event.getEventType()) {
                case SerialPortEvent.DATA_AVAILABLE:
                    try {
                        // Appends to the free tail of the buffer; after parsing, fewer than 16
                        // bytes remain, so at least 185 bytes are free for the next read.
                        numberOfBytes += inputStream.read(inputBuffer, numberOfBytes, READ_BUFFER_LENGTH - numberOfBytes);
                        tryToEMPackets();
                    } catch (Exception e) {
                    	emsLogger.error("Exception during reading from serial port stream ", e);
                    }
                    break;
                // Any other port event type is only logged, and only at INFO level.
                default:
                    if (logLevelInfo) {
                            packetLogger.info("EVENT\t" + event);
                    }
            }

        }
    }

    /**
     * Constructor of RS232Handler.
     * @param packetListener Class, implimented listen interface.
     * @param portName Name of comport to open.
     * @throws gnu.io.NoSuchPortException No such port exception.
     * @throws gnu.io.PortInUseException Port in use exception.
     * @throws gnu.io.UnsupportedCommOperationException Comport setting error exception.
     * @throws java.io.IOException
     * @throws java.util.TooManyListenersException
     */
    public RS232Handler(final PacketListener packetListener, final String portName) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException, IOException, TooManyListenersException {
        inQueue = new ConcurrentLinkedQueue<Packet>();
        outQueue = new ConcurrentLinkedQueue<byte[]>();
        
        // If opening or configuring the port throws, the constructor fails before either thread is
        // started.
        initPort(portName);
        inputBuffer = new byte[READ_BUFFER_LENGTH];
        packetBytes = new byte[16];

        outputStream = serialPort.getOutputStream();
        inputStream = serialPort.getInputStream();

        listener = new RS232Listener();
        this.packetListener = packetListener;
        // The listener is added only after the buffers and streams exist, because its first event
        // reads into them.
        serialPort.addEventListener(listener);
                
        // Must be true before the threads start, or both loops would exit immediately.
        working.set(true);
        
        InQueueThread inQueueThread = new InQueueThread();
        inQueueThread.setDaemon(true);
        
        OutQueueThread outQueueThread = new OutQueueThread();
        outQueueThread.setDaemon(true);
        
        inQueueThread.start();
        outQueueThread.start();

        emsLogger.debug("Обработчик протокола RS232 запущен.");
    }

    /**
     * Openport.
     * @param portName Port name
     * @throws gnu.io.NoSuchPortException No such port.
     * @throws gnu.io.PortInUseException Port in use.
     * @throws gnu.io.UnsupportedCommOperationException Can`t set port params.
     */
    private void initPort(final String portName) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException {
    	emsLogger.debug("RS232Handler: initing port...");
        // Enumeration only logs the ports present; the port is then looked up by name whatever the
        // list showed.
        Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
        if (!portEnum.hasMoreElements()) {
        	emsLogger.debug("RS323Handler: no ports found.");
        }
        while (portEnum.hasMoreElements()) {
            CommPortIdentifier currPort = (CommPortIdentifier)portEnum.nextElement();
            emsLogger.debug("RS232Handler: port found " + currPort.getName() + " : " + currPort.getPortType());
        }

        CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
        emsLogger.debug("RS232Handler: port inited " + portName);
        
        // PORT_BUFFER is passed as the open timeout in milliseconds, with this class name as the
        // port owner.
        serialPort = (SerialPort) portId.open(getClass().getName(), PORT_BUFFER);
        // Without this, DATA_AVAILABLE events would not reach RS232Listener and nothing would be
        // read.
        serialPort.notifyOnDataAvailable(true);
        serialPort.setSerialPortParams(SPEED, DATABITS, STOPBITS, PARITY);
        serialPort.setFlowControlMode(FLOW_CONTROL);
        
        emsLogger.debug("RS232Handler: port succesfully inited");
        
        if (logLevelDebug) {
            packetLogger.debug("Packet Direction\tModule ID\tSession ID\tCommand\tFrame ID\tData (bytes)\tData (bits)");
        }
    }

    /**
     * Try to cast packet. And call packetProcessor with new packet.
     */
    private synchronized void tryToEMPackets() {
        while (numberOfBytes >= 16) {
            System.arraycopy(inputBuffer, 0, packetBytes, 0, 16);
            try {
                Packet packet = PacketFactory.create(packetBytes);
                // On success the whole buffer shifts left by one packet. For example, with 40
                // bytes, two packets are taken and 8 bytes remain at the front for the next read
                // to extend.
                System.arraycopy(inputBuffer, 16, inputBuffer, 0, READ_BUFFER_LENGTH-16);
                numberOfBytes-=16;

                logPacket(packetBytes, "IN");
                
                // Packets whose command direction is IN are re-serialized and queued for output
                // through send before the listener sees them.
                if (packet.getCommandType().getDirection().equals(PacketDirection.IN)) {
                    send(packet);
                }
                inQueue.offer(packet);
                synchronized (inQueueLock) {
                    inQueueLock.notify();
                }
            } catch (PacketException e) {
                // On a parse failure a single byte is dropped and parsing retries at the next
                // offset, so the stream resynchronizes. For example, 17 bytes with one leading
                // stray byte fail once, then parse as a packet.
                System.arraycopy(inputBuffer, 1, inputBuffer, 0, READ_BUFFER_LENGTH-1);
                numberOfBytes--;
                emsLogger.warn("Can`t assemble packet. ", e);
            }
        }
    }

    /**
     * Log packet to file
     * @param packet packet to log
     * @param direction direction of packet
     */
    private void logPacket(final byte[] packet, final String direction) {
        if (logLevelInfo) {
            StringBuffer tmp2 = new StringBuffer();
            tmp2.append("Packet:\r\n");
            tmp2.append("\tDirection: " + direction);
            tmp2.append(", SID: " + Integer.toHexString(packet[5]&0xff));
            tmp2.append(", Module: " + Integer.toHexString(packet[4]));
            // Byte 6 carries two nibbles: for 0x35 the CMD prints as 5 (low nibble) and the FID as
            // 3 (high nibble).
            tmp2.append(", CMD: " + Integer.toHexString(packet[6]&0xff&0xf));
            tmp2.append(", FID: " + Integer.toHexString((packet[6]&0xff)>>4));

            StringBuffer temp = new StringBuffer();
            // Bytes 7 to 13 are logged as the seven data bytes.
            for (int j = 7; j < 14; j++) {
                    temp.append(Integer.toHexString(packet[j] & 0xff) + " ");
            }

            tmp2.append("\r\n\tData (bytes): " + temp.toString());

            temp.setLength(0);
            temp.append("||");
            for (int j = 7; j < 14; j++) {
                    for (int i1 = 0; i1 < 8; i1++) {
                            temp.append((packet[j] >> i1) & 1);
                            temp.append((i1 == 3 ? "|" : (i1 == 7 ? "||":".")));
                    }
            }
            tmp2.append("\r\n\tData (bits): " + temp.toString());

            packetLogger.info(tmp2.toString());
        }
    }

    /**
     * Send packet
     * @param packet packet to send
     */
    public void send(final Packet packet) {
        // The packet is serialized at call time, so later changes to the Packet object do not
        // affect what is sent. This is also called from the serial event path in tryToEMPackets.
        outQueue.offer(packet.toByteArray());
        synchronized (outQueueLock) {
            outQueueLock.notify();
        }
    }

    /**
     * Close rs232 handler
     */
    public void close() {
        try {
            // Stops both loops and wakes them if they wait for packets.
            working.set(false);
            synchronized (inQueueLock) {
                inQueueLock.notify();
            }
            synchronized (outQueueLock) {
                outQueueLock.notify();
            }
            // The 100 ms pause gives the woken threads time to leave their loops before their
            // streams close; the threads are not joined. If any step throws, the steps after it
            // are skipped and the exception is only logged.
            Thread.sleep(100);
            inputStream.close();
            outputStream.close();
            serialPort.close();
            emsLogger.debug("RS232Handler closed");
        } catch (Exception e) {
            emsLogger.error("Exception during closing streams and serial port", e);
        }
    }
}
