package org.zalranix.util.visualconsole;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

/**
 * Документ, содержимое которого может быть ограничено максимальным количеством строк.
 *
 */
public class LimitedDocument extends DefaultStyledDocument {

    private static final long serialVersionUID = 8564158684085218358L;

    private int maxRowCount;
    public static final int DEFAULT_MAX_ROW_COUNT = 4096;

    public LimitedDocument() {
        this(DEFAULT_MAX_ROW_COUNT);
    }

    public LimitedDocument(int maxRowCount) {
        // Unlike setMaxRowCount, a negative value is not rejected here; trimming treats it like 0.
        this.maxRowCount = maxRowCount;
    }

    /**
     * Возвращает максимальное количество строк.
     * Если количество равно 0, то количество строк не ограничено.
     * 
     * @return Максимальное количество строк.
     */
    public int getMaxRowCount() {
        return maxRowCount;
    }

    /**
     * Устанавливает максимальное количество строк.
     * Если количество равно 0, то количество строк не ограничено.
     * 
     * @param maxRowCount - новое максимальное количество строк.
     * @throws IllegalArgumentException если maxRowCount < 0
     */
    public void setMaxRowCount(int maxRowCount) {
        if (maxRowCount < 0)
            throw new IllegalArgumentException("maxRowCount must not be less than 0");
        this.maxRowCount = maxRowCount;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        super.insertString(offs, str, a);
        // Zero means no limit; the trimming happens after the insert, so the document briefly
        // exceeds the limit.
        if (maxRowCount > 0) {
            Element root = getDefaultRootElement();
            // The last element is the line after the final newline, so it is not counted as a full
            // row.
            int rows = root.getElementCount() - 1;
            if (rows > maxRowCount) {
                // Cuts whole leading lines so exactly maxRowCount rows remain. Example: max 3, 5
                // rows: removes up to the end of element 1, dropping elements 0 and 1.
                remove(0, root.getElement(rows - maxRowCount - 1).getEndOffset());
            }
        }
    }

}
