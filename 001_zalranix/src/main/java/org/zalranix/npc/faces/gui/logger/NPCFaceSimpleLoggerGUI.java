package org.zalranix.npc.faces.gui.logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.zalranix.npc.core.gui.Table;
import org.zalranix.npc.faces.gui.logger.renderer.LoggerRenderer;
import org.zalranix.npc.faces.helper.NPCFaceSimpleLoggerHelper;
import org.zalranix.util.NPCLang;

abstract public class NPCFaceSimpleLoggerGUI extends JPanel {
  private static final long serialVersionUID = 1001564315837178985L;

  /**
   * Минимальная ширина интерфейса журнала.
   */
  public static final int SIZE_MINIMUM_WIDTH = 200;

  /**
   * Минимальная высота интерфейса журнала.
   */
  public static final int SIZE_MINIMUM_HEIGHT = 90;

  /**
   * Количество отображаемых сообщений по умолчию.
   */
  public static final int DISPLAYABLE_MESSAGES_COUNT = NPCFaceSimpleLoggerHelper.PROPERTY_LOG_MESSAGES_COUNT;

  /**
   * Минимальное количество отображаемых сообщений по умолчанию.
   */
  public static final int MINIMUM_DISP_MESSAGES_COUNT = NPCFaceSimpleLoggerHelper.MINIMUM_LOG_MESSAGES_COUNT;

  /**
   * имя ресурса изображенич лица просмотрщика лога.
   */
  public final static String IMAGE_LOG_VIEWER = "/org/zalranix/npc/resources/LogViewer.gif"; //$NON-NLS-1$

  /**
   * имя ресурса изображения логотипа просмотрщика лога.
   */
  public final static String IMAGE_LOGO = "/org/zalranix/npc/resources/Logo.gif"; //$NON-NLS-1$

  /**
   * Ширина фиксированной колонки - даты.
   */
  public static final int COLUMN_FIXED_WIDTH = 120;

  /**
   * Описание скрола панели просмотрщика логов.
   */
  protected JScrollPane loggerScrollPane;

  /**
   * Таблица просмотрщика.
   */
  protected JTable loggerTable;

  /**
   * Модель таблицы просмотра.
   */
  protected LogTableModel loggerTableModel;

  /**
   * Сколько сообщений может быть одновременно отображено лицом.
   */
  protected int displayableMessagesCount;

  /**
   * Объект блокировки нитей.
   */
  protected Object lock;

  /**
   * Конструктор.
   */
  public NPCFaceSimpleLoggerGUI() {
    super();
    lock = new Object();

    try {
      // The default is set before initGUI so the limit holds even if building the table fails.
      displayableMessagesCount = DISPLAYABLE_MESSAGES_COUNT;

      initGUI();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Инициализирует просмотрщик графического интерфейса просмотра журнала.
   * @throws Exception
   */
  private void initGUI() throws Exception {
    loggerTableModel = new LogTableModel(NPCLang.TABLE_HEADER_LOG, 0);
    loggerTable = new LoggerTable(loggerTableModel);

    // настроить таблицу.
    loggerTable.getSelectionModel().setSelectionMode(ListSelectionModel.
        MULTIPLE_INTERVAL_SELECTION);
    // LoggerRenderer draws every cell of type Object, which covers all columns here.
    loggerTable.setDefaultRenderer(Object.class, new LoggerRenderer(0));

    // The last column is left out of the loop, so it stays free to take the remaining width.
    for (int i = 0; i < loggerTable.getColumnCount() - 1; i++) {
      TableColumn col = loggerTable.getColumnModel().getColumn(i);

      if (i != 0) {
        Table.fixColumn(col, COLUMN_FIXED_WIDTH);
        col.setMaxWidth(480);
        col.setMinWidth(20);
      }
      else {
        // Column 0 holds the event marker: it is a fixed 23 pixels wide and cannot be resized.
        Table.fixColumn(col, 23);
        col.setResizable(false);
      }
    }

    // разместить таблицу в прокручиваемой панели
    loggerScrollPane = new JScrollPane();
    loggerScrollPane.getViewport().add(loggerTable);

    // поправить размеры окна
    Dimension a = new Dimension(SIZE_MINIMUM_WIDTH, SIZE_MINIMUM_HEIGHT);

    setPreferredSize(a);
    setMinimumSize(a);
    setSize(a);

    // установить описание панели логгера.
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createRaisedBevelBorder(),
        BorderFactory.createEmptyBorder(2, 2, 2, 2)));

    this.add(loggerScrollPane, BorderLayout.CENTER);
  }

  /**
   * Просто очищает таблицу журнала.
   */
  public void clearLogger() {
    loggerTableModel.setRowCount(0);
  }

  /**
   * Добавляет сообщение в журнал.
   * @param message сообщение.
   */
  public void appendMessage(final Object[] message) {
    // The lock only covers scheduling the task; the rows are changed later on the event thread,
    // one task at a time.
    synchronized (lock) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // Newest first: inserting at row 0 shifts older rows down, so the oldest row is always
          // last.
          loggerTableModel.insertRow(0, message);

          // удалить самое старое сообщение при превышении лимита
          int rows = loggerTableModel.getRowCount();
          // At most one row is removed per insert; if the limit was lowered, the table shrinks by
          // one only when a new message arrives.
          if (rows > displayableMessagesCount) {
            loggerTableModel.removeRow(rows - 1);
          }

          // прокрутить к новому сообщению в начале таблицы
          Rectangle visRect = loggerTable.getCellRect(0, 0, true);
          loggerTable.scrollRectToVisible(visRect);
        }
      });
    }
  }

  /**
   * Возвращает количество сообщений, которое может быть сохранено в журнале.
   * @return количество сообщений журнала.
   */
  public int getDisplayableMessagesCount() {
    return displayableMessagesCount;
  }

  /**
   * Устанавливает количество сообщений, которое может быть хранимо в журнале.
   * @param dispMessagesCount количество сообщений
   */
  public void setDisplayableMessagesCount(int dispMessagesCount) {
    // This reads the current pixel height, which is 0 before layout. Example: a 160-pixel table
    // with 16-pixel rows gives 10 rows.
    int displayableRows = loggerTable.getHeight() / loggerTable.getRowHeight();
    // The limit is never below the rows that fit on screen, nor below the minimum count.
    dispMessagesCount = Math.max(displayableRows, dispMessagesCount);
    dispMessagesCount = Math.max(MINIMUM_DISP_MESSAGES_COUNT, dispMessagesCount);
    displayableMessagesCount = dispMessagesCount;
  }

  /**
   * Устанавливает минимальный размер интерфейса логгера.
   * @param width ширина
   * @param height высота
   */
  @Override
  public void setSize(int width, int height) {
    // Sizes are raised to at least 200x90; smaller values are not an error.
    width = Math.max(width, SIZE_MINIMUM_WIDTH);
    height = Math.max(height, SIZE_MINIMUM_HEIGHT);
    super.setSize(width, height);
  }

  /**
   * Модель таблицы журнала.
   */
  private class LogTableModel extends DefaultTableModel {
    private static final long serialVersionUID = -622548153176903930L;

    /**
     * Конструктор.
     * @param columnNames массив имен колонок.
     * @param rowCount кол-во строк журнала.
     */
    public LogTableModel(Object[] columnNames, int rowCount) {
      super(columnNames, rowCount);
    }

    /**
     * Ячейки журнала не редактируются.
     * @param row номер строки
     * @param column номер колонки
     * @return всегда false
     */
    @Override
    public boolean isCellEditable(int row, int column) {
      // Log rows are read-only in the table.
      return false;
    }

    /**
     * Вернуть содержимое ячейки по ее номеру строки и колонки.
     * @param row номер строки
     * @param column номер колонки
     * @return значение ячейки
     */
    @Override
    public Object getValueAt(int row, int column) {
      return super.getValueAt(row, column);
    }

    /**
     * Устанавливает значение ячейки.
     * @param aValue значение ячейки
     * @param row номер строки
     * @param column номер колонки
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
      super.setValueAt(aValue, row, column);
    }
  }

  /**
   * Таблица журнала.
   */
  private class LoggerTable extends JTable {
    private static final long serialVersionUID = 5229698154545293043L;

    /**
     * Конструктор.
     * @param model модель таблицы.
     */
    private LoggerTable(TableModel model) {
      super(model);
    }
  }
}
