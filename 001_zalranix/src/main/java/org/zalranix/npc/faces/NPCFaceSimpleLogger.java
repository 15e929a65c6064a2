package org.zalranix.npc.faces;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.EventDescriptor;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.logger.NPCFaceSimpleLoggerGUI;
import org.zalranix.npc.faces.helper.NPCFaceSimpleLoggerHelper;

public class NPCFaceSimpleLogger extends NPCFaceSimpleLoggerHelper {
  private static final long serialVersionUID = -2438038756921483159L;

  public final static String DATE_FORMAT_STRING = "dd.MM.yyyy HH:mm:ss.SSS"; //$NON-NLS-1$

  public static final Point PROPERTY_POSITION = new Point(10, 480);

  public static final Dimension PROPERTY_SIZE = new Dimension(450, 270);

  /**
   * Компонент интерфейса для данного журнала.
   */
  protected NPCFaceSimpleLoggerGUI gui;

  /**
   * Конструктор.
   */
  public NPCFaceSimpleLogger() {
    super();

    // Position and size start from the class defaults; init() later copies whatever the settings
    // then hold onto the panel.
    setPositionX(PROPERTY_POSITION.x);
    setPositionY(PROPERTY_POSITION.y);

    setSizeWidth(PROPERTY_SIZE.width);
    setSizeHeight(PROPERTY_SIZE.height);
  }

  /**
   * Инициализация прокси интерфейса настроечного лица.
   * @throws ServiceStatusChangeException генерируется если произошла ошибка при
   * попытке перевода службы в запущеное состояние.
   * @throws WrongCurrentServiceStatus генерируется когда службы находится в
   *   неправильном состоянии для совершения требуемой операции
   */
  public void init() throws ServiceStatusChangeException, WrongCurrentServiceStatus {
    // An anonymous subclass is needed because NPCFaceSimpleLoggerGUI is abstract; it adds nothing.
    gui = new NPCFaceSimpleLoggerGUI() {
      private static final long serialVersionUID = -2141849866191294331L;
    };

    // The panel must exist before updateGUIParameters runs, and it runs before super.init(), so
    // the panel is already sized when the service starts.
    updateGUIParameters();
    super.init();
  }


  public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
    // After destroy, log() fails on gui until init() runs again, and getComponent returns null.
    gui = null;
    super.destroy();
  }

  /**
   * Возвращает панель просмотра журнала.
   * @param linkName имя обращения
   * @return панель логгера
   */
  public Component getComponent(String linkName) {
    // The same panel is returned for every linkName.
    return gui;
  }

  /**
   * Берет информацию об отображении из настроек и применяет к интерфейсу журнала.
   */
  private void updateGUIParameters() {
    gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
    gui.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
    gui.setDisplayableMessagesCount(displayableMessagesCount);
  }

  /**
   * Добавляет сообщение с текущим временем в таблицу интерфейса журнала.
   */
  private void appendLogMessageToViewer(final String cmpName, LogType type, String message, Color backGround,
      Color foreGround) {

    // получить строку с текущей информацией об интерфейсе протоколирования
    final long date = System.currentTimeMillis();
    // Seconds are the finest unit shown here, although DATE_FORMAT_STRING includes milliseconds,
    // so rows within one second share a time. Example: 1.5 seconds after midnight on 2 Jan 2000
    // prints "02.01.2000 00:00:01".
    String text = String.format("%1$td.%1$tm.%1$tY %1$tH:%1$tM:%1$tS", new Object[] { new Long(date) }); //$NON-NLS-1$
    // The element order must match the table columns: marker (colours and type), time, source,
    // text.
    final Object[] logMessage = new Object[] { new EventDescriptor(type, backGround, foreGround), text, cmpName,
        message };

    gui.appendMessage(logMessage);
  }

  /**
   * Записывает сообщение в журнал по его имени класса и заданном типе и уровне.
   * @param linkName имя обращения
   * @param cmpName имя компонента-источника сообщения
   * @param type уровень журнала
   * @param message сообщение
   * @throws RemoteInvocationException ошибка вызова
   * @throws NoSuchComponentException нет компонента с указанным именем обращения
   */
  public void log(String linkName, NPCComponentName cmpName, LogType type, String message)
      throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
    // No throwable and no colours; the full overload passes null colours through to the table row.
    log(linkName, cmpName, type, message, null);
  }

  /**
   * Записывает сообщение в журнал по его имени класса и заданном типе и уровне.
   * @param linkName обращение имя обращения
   * @param cmpName имя компонента-источника сообщения
   * @param type уровень журнала
   * @param message сообщение
   * @param t исключение
   * @throws RemoteInvocationException ошибка вызова
   * @throws NoSuchComponentException нет компонента с указанным именем обращения
   */
  public void log(String linkName, NPCComponentName cmpName, LogType type, String message, Throwable t)
      throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
    log(linkName, cmpName, type, null, null, message, t);
  }

  /**
   * Записывает сообщение в журнал по его имени класса и заданном типе и уровне.
   * @param linkName обращение имя обращения
   * @param cmpName имя компонента-источника сообщения
   * @param type уровень журнала
   * @param message сообщение
   * @param t исключение
   * @throws RemoteInvocationException ошибка вызова
   * @throws NoSuchComponentException нет компонента с указанным именем обращения
   */
  public void log(String linkName, NPCComponentName cmpName, LogType type, Color backGround, Color foreGround,
      String message, Throwable t) throws ComponentInvocationException, RemoteInvocationException,
      NoSuchComponentException {

    // вызвать базовый журнал
    NPCLogger logger = getInstance().getLogger();
    // The message goes to the core logger before the panel, so it is still recorded there if the
    // panel call then fails. cmpName must be non-null, because its name is read next.
    logger.log(loggerName, cmpName, type, message, t);

    // отобразить сообщение кастомим средствами.
    appendLogMessageToViewer(cmpName.getComponentName(), type, message, backGround, foreGround);
  }
}
