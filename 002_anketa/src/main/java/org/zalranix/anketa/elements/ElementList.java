/*
 * Displays the rows of an ItemCollectionList in a Swing JTable whose columns come from ColumnDesc
 * descriptors, each reading the row value stored under its descriptor's desc key. Selection is
 * kept in the list itself as row marks: the selection listener writes the table's selected rows
 * into the marks, and after a sort updateSelectionFromModel rebuilds the table selection from
 * them. Sorting reorders the list in place, either from a header click or from updateComponent.
 * updateComponent then refreshes the table, rebuilding the columns when setColumnDesc supplied
 * different descriptors. Typing searches one column by prefix, and Enter or a double click fires
 * the default action listener.
 */
package org.zalranix.anketa.elements;

import com.stefankrause.xplookandfeel.XPLookAndFeel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.UIResource;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.zalranix.anketa.engine.AbstractAnketaElement;
import org.zalranix.anketa.engine.Item;
import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.engine.ItemList;
import org.zalranix.anketa.engine.ItemPool;

public class ElementList extends AbstractAnketaElement {
  
  /**
   * Sort-direction icons, loaded once from the classpath and shown beside the header of the sorted
   * column.
   */
  private static Icon iconAsc = new ImageIcon(ElementList.class.getResource("/org/zalranix/anketa/icons/sort_ascendant.png"));
  private static Icon iconDesc = new ImageIcon(ElementList.class.getResource("/org/zalranix/anketa/icons/sort_descendant.png"));
  
  /**
   * Признак возможности сортировки
   */
  protected boolean sortable = false;
  
  protected JTable table = null;
  
  /**
   * Column descriptors indexed by model column; they are also cloned into the table's columns.
   */
  private ColumnDesc columnDesc[];
  /**
   * The rows shown; the table model reads this list live, and its marks hold the selection.
   */
  private ItemCollectionList itemCollectionList;
  private ActionListener defaultActionListener = null;
  /**
   * The model column searched by typing; -1 turns the search off and makes every key press clear
   * the search string.
   */
  private int fastFindColumn = -1;
  /**
   * The upper-cased prefix built up by fast find; it is also the tooltip text shown while
   * searching.
   */
  private String fastFindString = new String("");
  /**
   * While forbidUpdateItem is true, selection changes made by code are not written back into the
   * list's marks.
   */
  private boolean forbidUpdateItem = false,   
    //Флаг: создать новую модель при перезаполнении списка (обновить ее данные).
      shouldRecreateModelOnUpdateComponent = true;
  private JScrollPane scroll = new JScrollPane();

  //Сортировка
  private int sortColumn = -1;
  /**
   * The direction for sortColumn, which is -1 when no sort applies; the header renderer reads both
   * to bold the column and pick the icon.
   */
  private boolean sortDescending;

  /**
   * Конструктор
   * @param itemCollectionList  Набор строк, которые нужно вывести в список
   * @param columnDesc  Массив описателей колонок
   */
  public ElementList(ItemCollectionList itemCollectionList, ColumnDesc columnDesc[]) {
    super();
    this.itemCollectionList = itemCollectionList;
    this.columnDesc = columnDesc;
    // Only the first descriptor is checked: if it has no model index, every descriptor gets its
    // array position, which the table model and the header sort rely on.
    if(  columnDesc.length > 0 &&
       ( columnDesc[0].getModelIndex() == -1 )
    ){
      adjustModelIndices( columnDesc );
    }
    scroll.setFocusable(false);
    // The table is built after columnDesc is assigned because JTable's constructor already calls
    // the overridden createDefaultColumnsFromModel below.
    table = new JTable(
        new ElementListTableModel() //факт совпадения указанного MODEL_INDEX и реального для DISPLAY_INDEX не проверяется 
    ){
      // Columns are clones of the descriptors rather than built from the model, so each HEADER_ROW
      // rebuild yields fresh TableColumn objects while the descriptors themselves stay out of the
      // column model.
      public void createDefaultColumnsFromModel() {
          TableModel m = getModel();
          if (m != null) {
              // Remove any current columns
              TableColumnModel cm = getColumnModel();
              while (cm.getColumnCount() > 0) {
                  cm.removeColumn(cm.getColumn(0));
              }
              // Create new columns from the data model info
              for (int i = 0; i < ElementList.this.columnDesc.length; i++) {
                TableColumn newColumn = (TableColumn) ElementList.this.columnDesc[i].clone();
                addColumn(newColumn);
              }
          }
      }

      public String getToolTipText(MouseEvent e) {
        // ID 0 marks the synthetic event sent by fast find; returning null there hides the tooltip
        // once the search string is empty.
        if (e.getID() == 0) {
          //Событие с ID 0 создается быстрым поиском
          if (fastFindString.compareTo("") != 0) {
            return fastFindString;
          } else {
            return null;
          }
        } else {
          return super.getToolTipText(e);
        }
      }
    };
    // These settings go on the shared ToolTipManager, so they apply to every component in the
    // application: tooltips appear at once and vanish after three seconds.
    ToolTipManager.sharedInstance().setInitialDelay(0);
    ToolTipManager.sharedInstance().setDismissDelay(3000); 
    ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skipped while the user is still dragging the selection, and while code sets the
        // selection under forbidUpdateItem.
        if(!forbidUpdateItem && !e.getValueIsAdjusting()) updateItem();
      }
    });
    table.addKeyListener(new KeyAdapter() { //Fast-find
      public void keyPressed(KeyEvent e) {
        // Action keys, Alt combinations and Enter end a search: the prefix is reset and nothing is
        // selected.
        if (fastFindColumn < 0 ||
            e.isActionKey() ||
            e.isAltDown() ||
            KeyEvent.getKeyText(e.getKeyCode()).equalsIgnoreCase("enter")
          ) {
          fastFindString = "";
          return;
        }
        // temp is the candidate prefix. After the search, match or not, a synthetic ID 0 mouse
        // event placed 40 pixels above the visible area's top-left goes to the tooltip manager, so
        // getToolTipText shows the current prefix.
        String temp;
        // Escape clears the prefix; since every value starts with the empty string, the first row
        // then gets selected if there is one.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          fastFindString = "";
          temp = "";
        } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE &&
                   fastFindString.length() > 0) {
          fastFindString =
              fastFindString.substring(0, fastFindString.length() - 1);
          temp = fastFindString;
        } else {
          // Example: the prefix is "AB" and the user types 'c', so temp is "ABC"; with values
          // "abd" and "Abc 1" the loop stops at row 1.
          temp = fastFindString + String.valueOf(e.getKeyChar()).toUpperCase();
        }
        String sa[] = getColumnValuesArray(fastFindColumn);
        int i = 0;
        // A linear scan for the first row whose upper-cased value starts with temp; model order
        // matches view rows because no row sorter is installed.
        while (i < sa.length && !sa[i].toUpperCase().startsWith(temp)) {i++;}
        if (i < sa.length ) {
          // The new prefix is kept only on a match; on a miss the beep leaves the old prefix, so
          // the next key extends that one.
          fastFindString = temp;
          table.setRowSelectionInterval(i, i);
          // The scroll target assumes every row has the same height.
          table.scrollRectToVisible(new Rectangle(0,
                                   (i) * table.getRowHeight(),
                                   table.getWidth(),
                                   table.getRowHeight()));
        } else {
          Toolkit.getDefaultToolkit().beep();
        }
        // запускаем показ таб-тул-типа
        ToolTipManager.sharedInstance().mouseMoved( 
                new MouseEvent(table,
                               0,
                               (new Date()).getTime(),
                               0,
                               (int) table.getVisibleRect().getX(),
                               ( (int) table.getVisibleRect().getY() ) - 40,
                               0,
                               false));  
      }
    });
    
    table.addMouseListener(new MouseAdapter() { //Fast-find
      public void mouseClicked(MouseEvent e) {
        // Any click ends the search, so the next typed key starts a new prefix.
        fastFindString = "";
      }
    });
    
    table.addMouseListener(new MouseAdapter() { //Двойной щелчок
      public void mouseClicked(MouseEvent e) {
        // A left double click runs the default action; the listener receives a null event.
        if( e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && defaultActionListener != null){
          defaultActionListener.actionPerformed(null);
        }
      }
    });
    
    table.addKeyListener(new KeyAdapter() { //Ввод
      public void keyPressed(KeyEvent e) {
        // The event is consumed so the table's own Enter binding does not also move the selection
        // to the next row; the fast-find listener registered earlier has already reset the prefix.
        if( KeyEvent.getKeyText(e.getKeyCode()).compareToIgnoreCase("ENTER") == 0  ){
          if(  defaultActionListener != null ) defaultActionListener.actionPerformed(null);
          e.consume();
        }
      }
    });
    scroll.addKeyListener(new KeyAdapter() { //Ввод2
      public void keyPressed(KeyEvent e) {
        if( KeyEvent.getKeyText(e.getKeyCode()).compareToIgnoreCase("ENTER") == 0  ){
          if(  defaultActionListener != null ) defaultActionListener.actionPerformed(null);
          e.consume();
        }
      }
    });
    
    table.getTableHeader().addMouseListener(new MouseAdapter(){ //Сортировка
      public void mouseClicked(MouseEvent e) {
          // Locks the element so the sort, the model event and the selection restore run as one
          // step against the synchronized setters and updateComponent.
          synchronized (ElementList.this) {
              // The model index of the clicked header, or -1 outside any column; it indexes
              // columnDesc directly, which holds when model indices equal array positions.
              int col = table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint()));
              if ((e.getButton() == MouseEvent.BUTTON1) && (col != -1) && sortable && ElementList.this.columnDesc[col].isSortable()) {
                  // Clicking the already sorted column flips its direction; any other column
                  // starts in the order its descriptor asks for.
                  if (sortColumn == col) {
                      sortDescending = !sortDescending;
                  } else {
                      setSortColumn(col);
                      sortDescending = ElementList.this.columnDesc[col].isSortStartingOrderDescending();
                  }
                  sort(sortColumn, sortDescending);
                  // A whole-table change event clears the JTable selection. The flag stops that
                  // from wiping the list's marks, which sort moved along with their rows, and
                  // updateSelectionFromModel then reselects them.
                  forbidUpdateItem = true;
                  table.tableChanged(new TableModelEvent(table.getModel()));
                  table.getTableHeader().resizeAndRepaint();
                  forbidUpdateItem = false;
                  updateSelectionFromModel();
              }
          }
      }
    });
    table.getTableHeader().setDefaultRenderer(new TableHeaderCellRenderer());
    table.setDragEnabled(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.getTableHeader().setReorderingAllowed(false);
    scroll.getViewport().add(table, null);
    setComponent(scroll);
  }

  /**
   * @deprecated  Использйте getItemCollectionList()
   */
  @Deprecated
  public ItemCollectionList getAll() {
    // Returns a clone, unlike getItemCollectionList, which hands out the live list.
    return (ItemCollectionList) itemCollectionList.clone();
  }

  public ColumnDesc[] getColumnDesc() {
    return columnDesc;
  }

  public ActionListener getDefaultActionListener() {
    return defaultActionListener;
  }

  public int getFastFindColumn() {
    return fastFindColumn;
  }

  public ItemCollectionList getItemCollectionList() {
    return itemCollectionList;
  }

  /**
   * DANGEROUS
   */
  public JTable getJTable() {
    return table;
  }

  public ItemCollectionList getSelected() {
    // Returns the rows marked by updateItem, not rows read from the JTable selection.
    return itemCollectionList.getMarkedItemCollectionList();
  }

  /**
   * @deprecated  Нет смысла прямого выделения элементов этного типа
   */
  @Deprecated
  public int getSelectionMode() {
    return table.getSelectionModel().getSelectionMode();
  }

  public int getSortColumn() {
    return sortColumn;
  }

  public boolean isSortable() {
    return sortable;
  }

  public boolean isSortDescending() {
    return sortDescending;
  }

  public synchronized void setColumnDesc(ColumnDesc columnDesc[]) {
    //Нужно ли переписывать модель, определяется отталкиваясь от равентства заданных описаний столбцов
    shouldRecreateModelOnUpdateComponent = !Arrays.equals( this.columnDesc, columnDesc );
    //Чтобы переприсвоение описания к новой позиции при перестановке столбцов не потерялось остается синхронизировать индекс состоряки     
    if( sortColumn != -1 && columnDesc.length > 0){
      String desc = this.columnDesc[sortColumn].getDesc(); //Старое положение
      sortColumn = -1;
      for (int i = 0; i < columnDesc.length; i++) {
        if( columnDesc[i].getDesc().equals(desc) ){
          //Нашли
          sortColumn = i;
          break;
        }
      }
    }
    //Обновить описания колонок
    this.columnDesc = columnDesc;
    // Model indices are filled in for the new array as in the constructor; nothing is redrawn
    // until updateComponent runs.
    if(  columnDesc.length > 0 &&
       ( columnDesc[0].getModelIndex() == -1 )
    ){
      adjustModelIndices( columnDesc );
    }
  }

  public synchronized void setDefaultActionListener(ActionListener defaultActionListener) {
    this.defaultActionListener = defaultActionListener;
  }

  public synchronized void setFastFindColumn(int colIndex) {
    fastFindColumn = colIndex;
  }

  public synchronized void setItemCollectionList(ItemCollectionList itemCollectionList) {
    this.itemCollectionList = itemCollectionList;
  }

  public synchronized void setSelectionMode(int selectionMode) {
    table.setSelectionMode(selectionMode);
  }

  public synchronized void setSortable(boolean sortable) {
    this.sortable = sortable;
  }

  public synchronized void setSortColumn(int sortColumn) {
    this.sortColumn = sortColumn;
  }

  public synchronized void setSortDescending(boolean sortDescending) {
    this.sortDescending = sortDescending;
  }

  public synchronized void updateComponent() {
    //Cортировка
    if (sortColumn != -1) {
        sort(sortColumn, sortDescending);
    }
    if( shouldRecreateModelOnUpdateComponent ){
      //Пересоздать колонки по новым описаниям
      table.tableChanged(new TableModelEvent(table.getModel(), TableModelEvent.HEADER_ROW));
      shouldRecreateModelOnUpdateComponent = false;
    }else{
      //Обновить только данные
      table.tableChanged(new TableModelEvent(table.getModel()));
    }
    super.updateComponent();
  }

  public synchronized void updateItem() {
    //Установить в "реляционное", представленное ItemCollectionList, значение выбранное пользовотелем 
    if( itemCollectionList.size() > 0 ) itemCollectionList.mark( table.getSelectedRows(), true );
  }

  protected String[] getColumnValuesArray(int colIndex) {
     // возвращает значения колонки модели для быстрого поиска
     String sa[] = new String[itemCollectionList.size()];
     for (int i = 0; i < itemCollectionList.size(); i++) {
       sa[i] = (String) table.getModel().getValueAt(i, colIndex);
     }
     return sa;
   }

  protected synchronized void sort(int column, boolean descending) {
      //Получаем имя колонки (свойства)
      String desc = columnDesc[column].getDesc();
      // An exchange sort with O(n²) comparisons that puts the smallest remaining row (the largest
      // when descending) at each position i. Example, ascending on [3, 1, 2]: i=0 swaps 3 and 1,
      // giving [1, 3, 2]; i=1 swaps 3 and 2, giving [1, 2, 3]. Equal values are never swapped.
      int n = itemCollectionList.size();
      //Простая сортировка обменами
      for (int i = 0; i < n-1; i++)
          for (int j = i+1; j < n; j++) {
              // Both rows are fetched anew on every pass, so after a swap the next comparison uses
              // the row now at i.
              ItemCollection ic1 = itemCollectionList.getItemCollectionAt( i );
              ItemCollection ic2 = itemCollectionList.getItemCollectionAt( j );
              if (
                (
                  (columnDesc[column].compare( ic1.getVal(desc), ic2.getVal(desc) ) < 0)
                  && descending
                )
                ||
                (
                  (columnDesc[column].compare( ic1.getVal(desc), ic2.getVal(desc) ) > 0)
                  && !descending
                )               
              ){
                      //Маркировка ячеек
                      boolean temp = itemCollectionList.getMarkAt(i);
                      // Marks travel with their rows, so a selection kept as marks stays with the
                      // same data after sorting.
                      itemCollectionList.setMarkAt( i, itemCollectionList.getMarkAt(j) );
                      itemCollectionList.setMarkAt( j, temp );
                      //Упорядочить элемента.
                      itemCollectionList.setItemCollectionAt( ic1 , j);
                      itemCollectionList.setItemCollectionAt( ic2 , i);
              }
          }
  }

  private synchronized void updateSelectionFromModel() {
    // Восстановить выделение в JTable из ItemCollectionList
    int selected [] = itemCollectionList.getMark(true);
    
    // Marked positions are turned into runs of consecutive rows, each added as one interval.
    // Example: marks [1, 2, 3, 7, 8] give the intervals 1-3 and 7-8. With no marks, nothing is
    // touched.
    if( selected.length > 0){    
      // Set before the selection is cleared, so the listener does not write the intermediate
      // selections into the marks.
      forbidUpdateItem = true;
      int start, end; 
      start = end = selected[0];
      table.clearSelection();
      for(int i=0;i<selected.length;i++){
        if(selected[i] == end+1) end++;
        if(selected[i] > end+1){
          table.addRowSelectionInterval(start, end);  // выделить диапазон
          start = end = selected[i];                  // начать с нового
        }; 
        if( i == selected.length - 1 ){
          table.addRowSelectionInterval(start, end);  // выделить последний диапазон
        }
      }
      // If the table kept a different selection, for example one row in single-selection mode, the
      // marks are rewritten from it; a direct call to updateItem is not blocked by the flag.
      if( !Arrays.equals(table.getSelectedRows(), selected) ){
        //Выделение в таблице расходится с моделью - взять его из таблицы
        updateItem();
      }
      forbidUpdateItem = false;
    }
  }

  /**
   * A manual demo in dialogs: an empty list, then three columns, then ten rows sorted ascending on
   * random IDs. Next comes a cloned list with an extra row and sortable off, still sorted because
   * sortColumn stays 0. Last, the NUMBER column is dropped while the sort stays on ID by its key.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(
        XPLookAndFeel.class.getName()
      );
      ElementList e = new ElementList(new ItemList(), new ColumnDesc[0]){
        public void updateItem() {
          System.out.println("updateItem()");
          super.updateItem();
        }
        
      };
      e.setSortable(true);

      JOptionPane.showMessageDialog(
          null,
          e.getComponent(),
          "Тест 1",
          JOptionPane.PLAIN_MESSAGE
      );

      ColumnDesc c1[] = {
        new ColumnDesc("ID", "ID", 25),
        new ColumnDesc("Число", "NUMBER", 50),
        new ColumnDesc("Текст", "TEXT", 100)
      };
      e.setColumnDesc( c1 );
      e.updateComponent();

      JOptionPane.showMessageDialog(
          null,
          e.getComponent(),
          "Тест 2",
          JOptionPane.PLAIN_MESSAGE
      );

      // Column dragging is turned on to exercise the view-to-model index conversions.
      e.getJTable().getTableHeader().setReorderingAllowed( true );

      ItemCollectionList icl = new ItemList();
      for (int i = 0; i < 10; i++) {
        ItemCollection ic = new ItemPool();
        ic.add(new Item("ID", BigDecimal.valueOf( (new Random() ).nextInt() )));
        ic.add(new Item("NUMBER", BigDecimal.valueOf( i ) ));
        ic.add(new Item("TEXT", "ZERO " + i));
        icl.add(ic);
      }
      e.setItemCollectionList(icl);
      e.setSortColumn(0);
      e.setSortDescending(false);
      e.updateComponent();
      JOptionPane.showMessageDialog(
          null,
          e.getComponent(),
          "Тест 3",
          JOptionPane.PLAIN_MESSAGE
      );

      ItemCollectionList icl2 = (ItemCollectionList) icl.clone();
      ItemCollection ic = new ItemPool();
      ic.add(new Item("ID", BigDecimal.valueOf( (new Random() ).nextInt() )));
      ic.add(new Item("NUMBER", BigDecimal.valueOf( 365 )));
      ic.add(new Item("TEXT", "NEUE"));
      icl2.add(ic);
      e.setItemCollectionList(icl2);
      e.setSortable(false);
      e.updateComponent();
      JOptionPane.showMessageDialog(
          null,
          e.getComponent(),
          "Тест 3 без сортировки",
          JOptionPane.PLAIN_MESSAGE
      );

      ColumnDesc c2[] = {
        new ColumnDesc("ID", "ID", 25),
        new ColumnDesc("Текст", "TEXT", 100)
      };
      e.setColumnDesc( c2 );
      e.updateComponent();

      JOptionPane.showMessageDialog(
          null,
          e.getComponent(),
          "Тест 4",
          JOptionPane.PLAIN_MESSAGE
      );
    } catch( Exception ex ){
      ex.printStackTrace();
    }
  }
  
  /**
   * Sets each descriptor's model index to its array position; columnDesc is indexed by model index
   * throughout.
   */
  private static void adjustModelIndices(ColumnDesc columnDesc[]) {
    for( int i = 0; i < columnDesc.length; i++){
      columnDesc[i].setModelIndex(i);
    }
  }
  
  /**
   * Reads the outer fields on every call, so a replaced itemCollectionList or columnDesc takes
   * effect at the next table event without a new model.
   */
  class ElementListTableModel extends AbstractTableModel {

    public int getColumnCount() {
      return columnDesc.length;
    }


    public String getColumnName(int i) {
      return columnDesc[i].getName();
    }

    public int getRowCount() {
      if( itemCollectionList == null) return -1;
      return itemCollectionList.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      // columnIndex is a model index; the raw value stored under the column's desc key is passed
      // through the descriptor's getValue for display.
      Object val = itemCollectionList.getItemCollectionAt(rowIndex).getVal(columnDesc[columnIndex].getDesc());
      return columnDesc[columnIndex].getValue(val);      
    }
    
  }
  
  class TableHeaderCellRenderer extends DefaultTableCellRenderer implements UIResource {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      
      // One renderer instance serves every header cell, so each call resets the text, and the
      // header font set below undoes the bold left by an earlier sorted column.
      setText((value == null) ? "" : ' '+value.toString());

      JComponent result = (JComponent) this;

      if (table != null) {
        
          result.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        
          // For the sorted column, the bold label and a direction icon are wrapped in a panel
          // built on every call; the label fills the width and the icon sits at the right.
          if (sortColumn ==  table.convertColumnIndexToModel(column)) {
            result.setFont(getFont().deriveFont(Font.BOLD));

            JPanel panel = new JPanel(new GridBagLayout());
            panel.add(result, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
            JLabel lblSortDirection = new JLabel(sortDescending? iconDesc : iconAsc );
            lblSortDirection.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            panel.add(lblSortDirection, new GridBagConstraints(1, 0, 1, 1, 0, 1,
                                             GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                                             new Insets(0, 0, 0, 0), 0, 0));
            result = panel; 
          }

          // Colors and font are copied from the header onto whatever is returned; for the sorted
          // column that is the panel, so the label inside keeps its bold font.
          JTableHeader header = table.getTableHeader();
          if (header != null) {
            result.setForeground(header.getForeground());
            result.setBackground(header.getBackground());
            result.setFont(header.getFont());
          }
      }

      return result;
    }
  }
  
  
}
