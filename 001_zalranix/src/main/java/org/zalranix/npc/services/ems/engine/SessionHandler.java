package org.zalranix.npc.services.ems.engine;

import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TooManyListenersException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.services.ems.data.Packet;
import org.zalranix.npc.services.ems.data.PacketFactory;
import org.zalranix.npc.services.ems.exceptions.InteractionWithModuleException;
import org.zalranix.npc.services.ems.exceptions.PacketException;
import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;

/**
 * Base for a serial-line client: owns the RS232 handler, matches replies to outgoing sessions, and
 * tracks which modules answered recently. Subclasses receive frame changes and module status
 * through the abstract callbacks.
 */
public abstract class SessionHandler implements PacketListener {

    // Приватные константы
    // Размер первоначальной карты сессии
    private static final int INITITAL_SESSION_MAP_SIZE = 256;
    // Вес числа периодов опроса статуса перед тем, как статус меняется с "онлайн" на "офлайн"
    private static final int CHECK_FOR_PRESENCE_FACTOR = 2;

    // Карта исходящих сессий (отправленных запросов), ключом является ИД модуля и ИД сессии
    private Map<Integer, Session> outSessions = new ConcurrentHashMap<Integer, Session>(INITITAL_SESSION_MAP_SIZE);
    // Карта модулей
    private Map<EMSModuleDescriptor, Long> modules = new ConcurrentHashMap<EMSModuleDescriptor, Long>();

    // Обработчик RS232 порта
    private RS232Handler rsHandler;

    // Таймер для периодически повторяющихся задач
    private Timer pingTimer, checkTimer;

    // Период опроса статуса в милисекундах
    private long statusQueryRepeatTime;

    // Логгер системы
    final private static Logger emsLogger = Logger.getLogger(SessionHandler.class);

    /**
     * The status period is used both as the broadcast interval and as the presence-check interval.
     */
    public SessionHandler(String portName, int statusQueryRepeatTime) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException, IOException, TooManyListenersException {
        rsHandler = new RS232Handler(this, portName);
        this.statusQueryRepeatTime = statusQueryRepeatTime;

        // Both timers are daemon threads, so they do not keep the JVM alive on their own.
        checkTimer = new Timer("EMSModulesConsistencyCheckTimer", true);
        pingTimer = new Timer("EMSModulesPingTimer", true);
        // Broadcasts start at once. The first presence check waits 2000 ms so early replies can
        // land in the module map before statuses are reported.
        pingTimer.schedule(new ModulePinger(), 0, statusQueryRepeatTime);
        checkTimer.schedule(new CheckConsistency(), 2000, statusQueryRepeatTime);
    }

    // Обработка входящего пакета, если сессия на стороне модуля
    private void processNewInSessionPacket(Packet packet) {
      // Module-initiated packets belong to no outgoing session and are passed straight to the
      // subclass.
      this.frameChanged(packet.getModuleId(), packet.getFrameOffset(), packet.getFrameData());
    }

    // Обработка исходящего пакета, если сессия на стороне сервера
    private void processNewOutSessionPacket(Packet packet) {
      // Session keys are moduleId * 1000 + sessionId. For example, module 3 with session 17 gives
      // 3017. Keys stay distinct only while session IDs stay in 0..999, and the same formula must
      // be used in registerSession and unregisterSession.
      if (outSessions.containsKey(packet.getModuleId() * 1000 + packet.getSessionId()))
          outSessions.get(packet.getModuleId() * 1000 + packet.getSessionId()).onNewPacket(packet);
      else {
          // В принципе, ответа на широковещательный пакет мы не ждем, но 
          // такой пакет явно говорит о том, что модуль существует в сети -
          // поэтому припишем его к текущему списку активных модулей.
          if (packet.getFrameOffset() == 0)
              modules.put(new EMSModuleDescriptor(packet.getType(), packet.getAddress(), ConnectionStatus.HAS_CONNECTION), System.currentTimeMillis());
          else emsLogger.warn(MessageFormat.format("\u041f\u043e\u043b\u0443\u0447\u0435\u043d \u043f\u0430\u043a\u0435\u0442 \u0432 \u0441\u0435\u0441\u0441\u0438\u0438 \u0441 \u0418\u0414, \u043a\u043e\u0442\u043e\u0440\u044b\u0439 \u0441\u0435\u0439\u0447\u0430\u0441 \u043d\u0435 \u043e\u0436\u0438\u0434\u0430\u0435\u0442\u0441\u044f. \u041f\u0430\u043a\u0435\u0442: {0}.", packet));
      }
    }

    // Вызов операции над фреймом через RS232
    private Collection<Packet> invokeFrameOperation(Packet packet, int frameCount) throws InteractionWithModuleException{
      // The session registers itself under the request's module and session IDs. Replies are
      // routed to it only if they carry the same pair.
      GetAllFrameSession session = new GetAllFrameSession(packet, frameCount) {
          public void send(Packet packet) {
              rsHandler.send(packet);
          }

          public void registerSession() {
              outSessions.put(packet.getModuleId() * 1000 + packet.getSessionId(), this);
          }

          public void unregisterSession() {
              outSessions.remove(packet.getModuleId() * 1000 + packet.getSessionId());
          }        
        };

        // execute blocks the caller until the session finishes or the thread is interrupted.
        try {
            // Ждем выполнения сессии
            session.execute();
        } catch (InterruptedException ex) {
            // Помаваем исключение как внутреннее сервиса
            throw new InteractionWithModuleException(MessageFormat.format("\u0412\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0441\u0435\u0441\u0441\u0438\u0438 \u0431\u044b\u043b\u043e \u043f\u0440\u0435\u0440\u0432\u0430\u043d\u043e: {0}.", ex.getLocalizedMessage()), ex);
        }

        // Any final state other than SUCCESS is reported as an exception, never as an empty
        // result.
        if (session.getState().equals(Session.State.SUCCESS))
            return session.getResultPackets();
        else throw new InteractionWithModuleException(MessageFormat.format("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442 \u0432\u044b\u043f\u043e\u043b\u0435\u043d\u0435\u043d\u0438\u044f \u0441\u0435\u0441\u0441\u0438\u0438 \u043e\u043a\u0430\u0437\u0430\u043b\u0441\u044f \u043d\u0435\u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u044b\u043c. \u0421\u0435\u0441\u0441\u0438\u044f: {0}.", session));
    }

    // Публичные методы

    /**
     * Возвращает фрейм с заданным модулем, расположенный по заданным смещения
     * <p>
     * В случае неудачного выполнения операции бросается InteractionWithModuleException
     * 
     * @param moduleId ИД модуля
     * @param frameOffset смещение фрейма
     * @return результат опроса
     */
    public boolean[] getFrame(int moduleId, int frameOffset) throws InteractionWithModuleException, PacketException{
        // Only one frame is requested, so at most the first reply packet is used.
        Packet packet = PacketFactory.createRequestDataPacket(moduleId, frameOffset);
        Collection<Packet> packets = invokeFrameOperation(packet, 1);
        // Returns the data of the first packet. Further packets are ignored.
        for (Iterator i = packets.iterator(); i.hasNext(); ) {
            Packet tmpPacket = (Packet) i.next();
            return tmpPacket.getFrameData();
        }

        // Reached only when a successful session returned no packets.
        throw new InteractionWithModuleException(MessageFormat.format("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f \u0434\u0430\u043d\u043d\u044b\u0445 \u0444\u0440\u0435\u0439\u043c\u0430 (\u0418\u0414 {0}) \u043c\u043e\u0434\u0443\u043b\u044f (\u0418\u0414 {1}) \u043e\u043a\u0430\u0437\u0430\u043b\u0441\u044f \u043f\u0443\u0441\u0442\u044b\u043c.", frameOffset, moduleId));        
    }

    /**
     * Устанавливает фрейм у заданного модуля, расположенный по заданным смещения
     * <p>
     * В случае неудачного выполнения операции бросается InteractionWithModuleException
     *
     * @param moduleId ИД модуля
     * @param frameOffset смещение фрейма
     * @param data Буфер данных для записи в фрейм (обычно размер буфера == размер модуля)
     */
    public void setFrame(int moduleId, int frameOffset, boolean[] data) throws InteractionWithModuleException, PacketException{
        Packet packet = PacketFactory.createSetDataPacket(moduleId, frameOffset, data);
        // The reply packets are discarded. Success is signalled by the absence of an exception.
        invokeFrameOperation(packet, 1);
    }    

    /**
     * Возвращает текущий список модулей, найденных на линии
     * 
     * @return список модулей на линии
     */
    public Set<EMSModuleDescriptor> getCurrentModules() {
        // Returns a copy, so callers can iterate it while the map keeps being updated by the
        // receive thread and the check timer.
        return new HashSet<EMSModuleDescriptor>(modules.keySet());
    }

    // Абстрактные методы

    /**
     * Метод, который вызывается при том, что какой-либо из фреймов каки-либо из модулей
     * изменился в EMS. Такое может быть только в том случае, если модуль работает как
     * мастер и его данные (фреймы) меняются по инициативе модуля.
     * <p>
     * Если вам не длежат такого события или ваши модули не работают как "мастер",
     * то такое событие в вашем приложении получено не будет.
     *
     * @param moduleId ИД изменивщегося модуля
     * @param frameIndex смещение, начиная с которого буфер данных был изменен
     * @param body буфер данных. Битовый массив.
     */
    public abstract void frameChanged(int moduleId, int frameIndex, boolean[] body);

    /**
     * Метод, который вызывается при том, что список модулей меняется в EMS.
     *
     * @param moduleId ИД изменивщегося модуля
     * @param status текущий статус планы
     */
    public abstract void moduleStatusChanged(int moduleId, ConnectionStatus status);

    // Имплементация PacketListener
    public void onPacket(Packet packet) {
        // IN packets are started by the module, and OUT packets answer requests sent from this
        // side. A direction not listed here is silently dropped.
        switch(packet.getCommandType().getDirection()) {
            case IN: processNewInSessionPacket(packet);
            break;
            case OUT: processNewOutSessionPacket(packet);
            break;
        }
    }

    // Вспомогательные классы

    private class ModulePinger extends TimerTask {

        public void run() {
            try {
                // Every module that answers this broadcast is recorded through the unmatched-reply
                // branch of processNewOutSessionPacket.
                rsHandler.send(PacketFactory.createBroadcastPacket());
            } catch (PacketException ex) {
                emsLogger.error(MessageFormat.format("\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0441\u043e\u0437\u0434\u0430\u043d\u0438\u0438 \u0448\u0438\u0440\u043e\u043a\u043e\u0432\u0435\u0449\u0430\u0442\u0435\u043b\u044c\u043d\u043e\u0433\u043e \u043f\u0430\u043a\u0435\u0442\u0430: {0}.", ex.getLocalizedMessage()));
            }
        }
    }

    /**
     * Runs every status period. It marks each known module online if it was seen within the last
     * CHECK_FOR_PRESENCE_FACTOR periods, and offline otherwise.
     */
    private class CheckConsistency extends TimerTask {

        public void run() {
            try {
                long queryTimeMillis = System.currentTimeMillis();

                if (emsLogger.isDebugEnabled()) emsLogger.debug("\u0417\u0430\u0434\u0430\u0447\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u043f\u043b\u0430\u0442 \u0437\u0430\u043f\u0443\u0449\u0435\u043d\u0430.");

                // Iterating a ConcurrentHashMap key set tolerates concurrent puts from the receive
                // thread. The value is re-read and may be null if the entry vanished meanwhile.
                for (EMSModuleDescriptor md : modules.keySet()) {
                    Long l = modules.get(md);

                    // With a 5000 ms period, a module last seen 9000 ms ago is still online, while
                    // one seen 11000 ms ago goes offline. Modules are never removed from the map,
                    // only marked.
                    if (l != null && l >= queryTimeMillis - statusQueryRepeatTime * CHECK_FOR_PRESENCE_FACTOR) {
                        md.setStatus(ConnectionStatus.HAS_CONNECTION);
                        // The callback fires on every run for every module, not only when its
                        // status actually changes.
                        moduleStatusChanged(md.getAddress(), ConnectionStatus.HAS_CONNECTION);

                        if (emsLogger.isDebugEnabled()) emsLogger.debug("\u0417\u0430\u0434\u0430\u0447\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u043f\u043b\u0430\u0442: "  + md.toString() + " [\u0441\u0432\u044f\u0437\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0430]");
                    }
                    else {
                        md.setStatus(ConnectionStatus.CONNECTION_NA);
                        moduleStatusChanged(md.getAddress(), ConnectionStatus.CONNECTION_NA);

                        if (emsLogger.isDebugEnabled()) emsLogger.debug("\u0417\u0430\u0434\u0430\u0447\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u043f\u043b\u0430\u0442: "  + md.toString() + " [\u0441\u0432\u044f\u0437\u044c \u043f\u043e\u0442\u0435\u0440\u044f\u043d\u0430]");
                    }
                }

                if (emsLogger.isDebugEnabled()) emsLogger.debug("\u0417\u0430\u0434\u0430\u0447\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u043f\u043b\u0430\u0442 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0430.");
            }
            catch (RuntimeException rex) {
                // Runtime exceptions are rethrown. An exception escaping a TimerTask ends the
                // Timer's thread, so no further checks run after that.
                throw rex;
            }
            catch (Exception ex) {
                // Checked exceptions are only logged, and the next scheduled run proceeds
                // normally.
                emsLogger.error(MessageFormat.format("\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0438 \u0437\u0430\u0434\u0430\u0447\u0438 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u043f\u043b\u0430\u0442. \u0417\u0430\u0434\u0430\u0447\u0430 \u0431\u0443\u0434\u0435\u0442 \u043f\u0435\u0440\u0435\u0437\u0430\u043f\u0443\u0449\u0435\u043d\u0430 \u0447\u0435\u0440\u0435\u0437 {0} \u043c\u0441: {1}", statusQueryRepeatTime, ex.getLocalizedMessage()));
            }
        }
    }

    /**
     * Releases the serial port handler and cancels both timers.
     */
    public void close() {
        pingTimer.cancel();
        checkTimer.cancel();
        rsHandler.close();
    }
}
