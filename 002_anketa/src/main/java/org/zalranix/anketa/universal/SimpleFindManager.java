/*
 * Collects search criteria from an item collection, splices them into an SQL template and shows
 * the matching rows in a centred list dialog, leaving subclasses to decide what accepting or
 * cancelling does. find drives the flow: getCriteria keeps each value whose companion flag item
 * (findPrefix plus its name) is true, createSQL builds sql from template, and createDialogList
 * builds dialogList from that sql. The OK and Cancel listeners then call resultAccepted or
 * resultDeclined. The owner shows a wait cursor during setup, and the cursor is restored before
 * the dialog appears or on any failure. sql and dialogList are overwritten on every call.
 */
package org.zalranix.anketa.universal;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.zalranix.anketa.SQLGenerator.SQLGenerator;
import org.zalranix.anketa.elements.ColumnDesc;
import org.zalranix.anketa.engine.FindManager;
import org.zalranix.anketa.engine.Item;
import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.engine.ItemPool;
import org.zalranix.anketa.engine.NamingToolKit;
import org.zalranix.anketa.exceptions.AnketaException;
import org.zalranix.anketa.exceptions.FindManagerException;

public abstract class SimpleFindManager implements FindManager {
    /**
     * May be null; then the cursor handling is skipped and the dialog list is created with a null
     * owner.
     */
    protected Window            owner;

    /**
     * Rebuilt by createSQL on each find and read by createDialogList, so the two must run in that
     * order.
     */
    protected String            sql;                // sql-текст
    /**
     * May contain at most one '?', which marks where the criteria are inserted; text after it
     * becomes the tail of the query.
     */
    protected String            template;           // шаблон sql-текста

    protected ColumnDesc[]      columnDesc;         // описатель колонок
    /**
     * Handed to the dialog list together with columnDesc and sql.
     */
    protected String[]          descArray;          // массив алиасов, по которым информация из

    // бд попадает в объект

    protected String            dialogListTitle;
    protected DialogList        dialogList        = null;
    protected NamingToolKit     namingToolKit;

    /**
     * Copied to the dialog only when createDialogList runs, so a change takes effect on the next
     * find.
     */
    protected int               fastFindColumn;
    /**
     * Marks flag items: an item named FIND.NAME holding true makes the value of item NAME a
     * criterion.
     */
    protected String            findPrefix        = "FIND.";
    protected int               selectionMode     = 0;

    // конструктор

    public SimpleFindManager(Window owner, String template, ColumnDesc[] columnDesc, String[] descArray, String dialogListTitle, NamingToolKit namingToolKit) {
        super();

        this.owner = owner;
        this.template = template;
        this.columnDesc = columnDesc;
        this.descArray = descArray;
        this.dialogListTitle = dialogListTitle;
        this.namingToolKit = namingToolKit;
    }

    public int getFastFindColumn() {
        return fastFindColumn;
    }

    public String getFindPrefix() {
        return findPrefix;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Runs in order: wait cursor, criteria, SQL, dialog, listeners, centring, cursor restore,
     * display; any failure restores the cursor and surfaces as FindManagerException.
     */
    public void find(ItemCollection itemCollection) throws FindManagerException {
        // определимся с курсором заадим "ждущий"

        Cursor oldCursor = null;

        if (owner != null) {
            oldCursor = owner.getCursor();
            owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }

        try {
            // сгенерируем sql скрипт

            createSQL(getCriteria(itemCollection));

            // создадим список

            createDialogList();

            // определимся с действиями

            dialogList.setOKActionListener(new ActionListener() {
                @Override
            public void actionPerformed(ActionEvent e) {
                    // The flag is set before the callback runs, so resultAccepted can already see
                    // the dialog as accepted.
                    dialogList.accepted = true;
                    resultAccepted(dialogList.getSelected());
                }
            });

            dialogList.setCancelActionListener(new ActionListener() {
                @Override
            public void actionPerformed(ActionEvent e) {
                    resultDeclined();
                }
            });

            // разместим окошку посередине экрана

            dialogList.setPreferredSize(new Dimension(780, 500));
            // Reads back the 780x500 size just set; on a 1920x1080 screen the dialog lands at
            // (570, 290).
            Dimension dlgSize = dialogList.getPreferredSize();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            dialogList.setLocation(((screenSize.width - dlgSize.width) / 2), ((screenSize.height - dlgSize.height) / 2));

            // вернём назад курсор

            if (owner != null) owner.setCursor(oldCursor);

            // покажем и дадим поработатать

            dialogList.setVisible(true);
        } catch (FindManagerException ex) {
            // The cursor is restored before rethrowing; a FindManagerException passes unchanged,
            // while runtime and AnketaException failures are wrapped.
            if (owner != null) owner.setCursor(oldCursor);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            if (owner != null) owner.setCursor(oldCursor);
            throw new FindManagerException(ex);
        } catch (AnketaException ex) {
            if (owner != null) owner.setCursor(oldCursor);
            throw new FindManagerException(ex);
        }
    }

    public void setFastFindColumn(int fastFindColumn) {
        this.fastFindColumn = fastFindColumn;
    }

    public void setFindPrefix(String findPrefix) {
        this.findPrefix = findPrefix;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Needs sql from createSQL; fastFindColumn and selectionMode are pushed to each new dialog.
     */
    protected void createDialogList() throws AnketaException {
        dialogList = DialogListWithCount.createDialogList(owner, dialogListTitle, columnDesc, sql, descArray);
        dialogList.setFastFindColumn(fastFindColumn);
        dialogList.setSelectionMode(selectionMode);
    }

    /**
     * split with limit -1 keeps a trailing empty part, so "select ... ?" gives two parts with tail
     * "". A template without '?' gets its criteria appended at the end. Two or more '?' throw
     * IllegalArgumentException, which find wraps because it is a RuntimeException.
     */
    protected void createSQL(ItemCollection criteria) throws AnketaException {
        String[] s = template.split("\\?", -1);
        String tail;
        if (s.length == 1) {
            sql = template;
            tail = "";
        } else if (s.length == 2) {
            sql = s[0];
            tail = s[1];
        } else
            throw new java.lang.IllegalArgumentException("В шаблоне sql-запроса должно быть только одно место подстановки критериев, обозначенное символом '?'");

        // The iteration order of descSet decides the order of the conditions.
        Iterator iter = criteria.descSet().iterator();

        // пропишем where

        if (iter.hasNext()) {
            // Only the part before '?' is checked; if it already has " WHERE " in any case, the
            // criteria are joined with AND.
            if (sql.toUpperCase().contains(" WHERE "))
                sql += " AND";
            else
                sql += " WHERE";
        }

        // The pattern matches the TO_DATE mask used below, so a Timestamp survives the round trip
        // as text.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        while (iter.hasNext()) {
            String desc = (String) iter.next();

            // получим настоящее описание, т.е. сгенерированное SQLGenerator.

            String realDesc = SQLGenerator.getPrefix(desc) + "." + namingToolKit.getFieldNameByAlias(SQLGenerator.getPrefix(desc), SQLGenerator.getSubPrefix(desc));

            // получим значение по данному desc

            Object val = criteria.getVal(desc);

            // именно это значение и будет использоваться как критерий.

            String operation = namingToolKit.getOperation(SQLGenerator.getPrefix(desc), SQLGenerator.getSubPrefix(desc));

            // An operation is required for every criterion, even one whose value is null, because
            // this check comes before the null branch.
            if (operation == null) throw new AnketaException("В namingToolKit не определена операция поиска по полю " + SQLGenerator.getSubPrefix(desc) + " объекта " + SQLGenerator.getPrefix(desc));

            // кавычки в строковых значениях удваиваются
            if (val == null || val.toString().compareTo("") == 0) {
                // A null or empty value yields "is null" whatever the operation. "LIKE" (any case)
                // matches anywhere, "LIKER" (exact case) matches from the start, and both compare
                // in upper case. A value of O'Neil with LIKE gives UPPER(col) like
                // UPPER('%O''Neil%').
                sql += " " + realDesc + " is null";
            } else if (operation.compareToIgnoreCase("LIKE") == 0)
                sql += " UPPER(" + realDesc + ") like UPPER('%" + val.toString().replace("'", "''") + "%')";
            else if (operation.compareTo("LIKER") == 0)
                sql += " UPPER(" + realDesc + ") like UPPER('" + val.toString().replace("'", "''") + "%')";
            else if (val instanceof Timestamp)
                sql += " " + realDesc + " " + operation + " TO_DATE('" + df.format(val) + "','DD/MM/YYYY HH24:MI:SS')";
            else if (val instanceof String)
                sql += " " + realDesc + " " + operation + " '" + val.toString().replace("'", "''") + "'";
            else
                sql += " " + realDesc + " " + operation + " " + val;

            // AND goes only between conditions, never after the last one.
            if (iter.hasNext()) sql += " AND";
        }

        // конец написан

        sql += tail;
    }

    /**
     * For FIND.NAME=true, NAME="Ivan" and FIND.AGE=false, the result holds only NAME="Ivan". A
     * flag without its base item throws. A flag that is not a Boolean, or is null, fails on the
     * cast or unboxing and is wrapped.
     */
    protected ItemCollection getCriteria(ItemCollection itemCollection) throws FindManagerException {
        ItemCollection criteria = new ItemPool();

        try {
            Iterator iter = itemCollection.descSet().iterator();

            while (iter.hasNext()) {
                String desc = (String) iter.next();

                if (desc.startsWith(findPrefix)) {
                    String valDesc = desc.substring(findPrefix.length(), desc.length());
                    if (itemCollection.containsDesc(valDesc)) {
                        if ((Boolean) itemCollection.getVal(desc)) {
                            criteria.add(new Item(valDesc, itemCollection.getVal(valDesc)));
                        }
                    } else {
                        throw new FindManagerException("Присутствует критерий " + desc + ", но не найден " + valDesc);
                    }
                }
            }
        } catch (FindManagerException ex) {
            // Own exceptions are rethrown as they are, so their message is kept.
            throw ex;
        } catch (Exception ex) {
            throw new FindManagerException(ex);
        }
        return criteria;
    }

    /**
     * Receives the dialog's selection when OK is pressed.
     */
    protected abstract void resultAccepted(ItemCollectionList icList);

    /**
     * Called on Cancel; the dialog's accepted flag is left untouched.
     */
    protected abstract void resultDeclined();
}
