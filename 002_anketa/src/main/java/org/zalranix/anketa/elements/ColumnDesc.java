/*
 * Extends a Swing table column with how its cells are shown and sorted. Each column holds a
 * Visualizer that turns a model value into the displayed value and a Comparator that orders rows.
 * It also keeps flags for whether it sorts and which direction a sort starts in. The public
 * constructors all funnel into one private constructor, which picks the visualizer, comparator and
 * starting direction from a type code and applies the width limits. getValue and compare delegate
 * to the current visualizer and comparator, which setters can swap later.
 */
package org.zalranix.anketa.elements;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableColumn;

import org.zalranix.util.DateFormatter;

/**
 * Class that combine a TableColumn and the descriptions of the
 * columnns.
 *
 */
public class ColumnDesc extends TableColumn implements Cloneable {
    //todo move to model
    protected static final Integer SUBSTITUTE = 0;
    /**
     * The private constructor chooses among these type codes; a code matching none of them leaves
     * visualizer and comparator null.
     */
    public static final Integer TEXT = 1;
    public static final Integer DATE = 2;
    public static final Integer TEXT_TRIMMED = 3;
    public static final Integer CHAR_ARRAY = 4;

    /**
     * Label maps for MapVisualizer columns that hold 0/1 flags. BigDecimal keys match by equals,
     * which includes scale, so BigDecimal.ONE finds a label while new BigDecimal("1.00") finds
     * none and shows null.
     */
    public static final Map BIGDECIMAL_YES_NO_FLAG = new HashMap();
    public static final Map STRING_YES_NO_FLAG = new HashMap();

    static {
        BIGDECIMAL_YES_NO_FLAG.put(BigDecimal.ZERO, "Нет");
        BIGDECIMAL_YES_NO_FLAG.put(BigDecimal.ONE, "Да");
        STRING_YES_NO_FLAG.put("0", "Нет");
        STRING_YES_NO_FLAG.put("1", "Да");
    }

    /**
     * Indicates whether this column is sortable
     */
    private boolean sortable;

    /**
     * If this column is sortable, it indicates whether the sort should start with
     * the descending order of this column (true) or ascending (false)
     */
    private boolean sortStartingOrderDescending;

    /**
     * visualizer/comparator of this column
     */
    private Visualizer visualizer;
    private Comparator comparator;

    /**
     * Private constructor.
     * Use other constructors to construct columns
     */
    private ColumnDesc(String name, String desc, Integer type,
                       Map representation, int width, int minWidth, int preferredWidth,
                       int maxWidth, boolean isResizable) {
        // The column is created with model index -1, and no constructor here changes it.
        super(-1);

        // The display name goes into the header, and desc becomes the identifier that getDesc
        // returns.
        this.headerValue = name;
        this.identifier = desc;
        this.isResizable = isResizable;
        // Every column starts sortable; setSortable can turn it off.
        sortable = true;

        //Set visualizer, comparator, and sort order direction
        if (type == SUBSTITUTE) {
            // The representation map is stored by reference, so later changes to it show in the
            // column.
            visualizer = new MapVisualizer(representation);
            comparator = new SimpleComparator();
            sortStartingOrderDescending = false;
        } else if (type == TEXT) {
            visualizer = new StringVisualizer();
            comparator = new StringIgnoreCaseComparator();
            sortStartingOrderDescending = false;
        } else if (type == TEXT_TRIMMED) {
            visualizer = new TrimmedStringVisualizer();
            comparator = new StringIgnoreCaseComparator();
            sortStartingOrderDescending = false;
        } else if (type == CHAR_ARRAY) {
            visualizer = new CharArrayVisualizer();
            comparator = new CharArrayIgnoreCaseComparator();
            sortStartingOrderDescending = false;
        } else if (type == DATE) {
            visualizer = new DateVisualizer();
            comparator = new SimpleComparator();
            // Only date columns start their sort in descending order.
            sortStartingOrderDescending = true;
        }

        //Set width
        if (width != -1) {
            this.width = width;
        }
        if (minWidth != -1) {
            this.minWidth = minWidth;
        }
        //TODO Подумать: стоит ли разрешать колонкам быть шире родительского компонента.
        //TODO или же делать им setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS) в таблице
        if (maxWidth != -1) {
            this.maxWidth = maxWidth;
        }
        // setPreferredWidth clamps its value between minWidth and maxWidth, so the limits are
        // assigned first; a preferred width below the minimum is raised to the minimum.
        if (preferredWidth != -1) {
            setPreferredWidth(preferredWidth);
        }

    }

    /**
     * Receives a substitution Map in order to display value in table.
     */
    public ColumnDesc(String name, String desc, int preferredWidth,
                      Map representation, boolean isResizable) {
        // Sorting uses SimpleComparator on the raw model values, not on the labels from the map.
        this(name,
                desc,
                SUBSTITUTE,
                representation,
                -1,
                -1,
                preferredWidth,
                -1,
                isResizable);
    }

    /**
     * Receives a substitution Map in order to display value in table.
     *
     * @param compareByRepresentation if true, set MapByRepresentationComparator as the comparator for this column
     */
    public ColumnDesc(String name, String desc, int preferredWidth,
                      Map representation, boolean isResizable, boolean compareByRepresentation) {
        this(name,
                desc,
                SUBSTITUTE,
                representation,
                -1,
                -1,
                preferredWidth,
                -1,
                isResizable);
        // Replaces the SimpleComparator set by the shared constructor so rows sort by the labels
        // the map shows; for a map {1: "b", 2: "a"}, value 2 then sorts before 1.
        if (compareByRepresentation) {
            comparator = new MapByRepresentationComparator();
        }
    }


    /**
     * Creates the column description for a Integer or String value
     * that does not need substitution
     */
    public ColumnDesc(String name, String desc, int preferredWidth,
                      int type, boolean isResizable) {
        // The int is boxed and matched against the type constants; passing DATE here keeps the
        // default day format from DateFormatter.
        this(name,
                desc,
                type,
                null,
                -1,
                -1,
                preferredWidth,
                -1,
                isResizable);
    }

    /**
     * Default constructor for a column displayed as String
     */
    public ColumnDesc(String name, String desc, int preferredWidth, boolean isResizable) {
        this(name,
                desc,
                TEXT,
                null,
                -1,
                -1,
                preferredWidth,
                -1,
                isResizable);
    }

    /**
     * Receives a substitution Map in order to display value in table.
     */
    public ColumnDesc(String name, String desc, int preferredWidth,
                      Map representation) {
        this(name,
                desc,
                SUBSTITUTE,
                representation,
                -1,
                -1,
                preferredWidth,
                -1,
                false);
    }

    /**
     * Creates the column description for a Integer or String value
     * that does not need substitution
     */
    public ColumnDesc(String name, String desc, int preferredWidth, int type) {
        this(name,
                desc,
                type,
                null,
                -1,
                -1,
                preferredWidth,
                -1,
                false);
    }

    /**
     * Default constructor for a column displayed as String
     */
    public ColumnDesc(String name, String desc, int preferredWidth) {
        this(name,
                desc,
                TEXT,
                null,
                -1,
                -1,
                preferredWidth,
                -1,
                false);
    }

    /**
     * Constructor for the dates
     */
    public ColumnDesc(String name, String desc, int preferredWidth, DateFormat dateFormat) {
        // The cast below relies on the DATE code creating a DateVisualizer; the given format
        // replaces the default one.
        this(name,
                desc,
                DATE,
                null,
                -1,
                -1,
                preferredWidth,
                -1,
                false);
        ((DateVisualizer)visualizer).setDateFormat(dateFormat);
    }

    /**
     * Constructor for the dates
     */
    public ColumnDesc(String name, String desc, int preferredWidth, DateFormat dateFormat, boolean isResizable) {
        this(name,
                desc,
                DATE,
                null,
                -1,
                -1,
                preferredWidth,
                -1,
                isResizable);
        ((DateVisualizer) visualizer).setDateFormat(dateFormat);
    }

    /**
     * Use jtcolumn.getHeaderValue() instead
     */
    public String getName() {
        // A column with its own header renderer reports no name, even though its header value is
        // still set.
        if (this.getHeaderRenderer() == null)
            return (String) getHeaderValue();
        else
            return null;
    }

    /**
     * Use jtcolumn.getIdentifier() instead
     */
    public String getDesc() {
        // The cast throws ClassCastException if the identifier was changed to something other than
        // a String.
        return (String) getIdentifier();
    }

    public boolean isSortable() {
        return sortable;
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    public Comparator getComparator() {
        return comparator;
    }

    public boolean isSortStartingOrderDescending() {
        return sortStartingOrderDescending;
    }

    /**
     * Hands the raw model value to the visualizer; for a map column, a value missing from the map
     * shows as null.
     */
    public Object getValue(final Object val) {
        return visualizer.getVisualValue(val);
    }

    /**
     * Callers should rely only on the sign of the result, since the null cases return
     * Integer.MIN_VALUE or MAX_VALUE.
     */
    public int compare(final Object o1, final Object o2) {
        return comparator.compare(o1, o2);
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public synchronized void setVisualizer(final Visualizer visualizer) {
        this.visualizer = visualizer;
    }

    public synchronized void setComparator(final Comparator comparator) {
        this.comparator = comparator;
    }

    public void setSortStartingOrderDescending(final boolean sortStartingOrderDescending) {
        this.sortStartingOrderDescending = sortStartingOrderDescending;
    }

    public Object clone() {
        try {
            // super.clone already copies these fields, and the assignments below copy the same
            // references, so the clone shares its visualizer and comparator with this column. A
            // MapByRepresentationComparator keeps reading the visualizer of the column that
            // created it.
            ColumnDesc cd = (ColumnDesc) super.clone();

            cd.sortable = sortable;
            cd.sortStartingOrderDescending = sortStartingOrderDescending;
            cd.visualizer = visualizer;
            cd.comparator = comparator;

            return cd;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();//never happens
        }
    }

    // Inner visualizers

    public interface Visualizer {
        /**
         * Convert from the model's value to the instance value
         * that is to be displayed into the table
         *
         * @return the value to be displayed
         */
        public Object getVisualValue(final Object val);
    }

    public static class StringVisualizer implements Visualizer {
        public Object getVisualValue(final Object val) {
            // Non-null values are returned as they are, not converted to strings; only null
            // becomes an empty string.
            return ((val != null) ? val : "");
        }
    }

    public static class TrimmedStringVisualizer implements Visualizer {
        public Object getVisualValue(final Object val) {
            // Values must be Strings; leading and trailing whitespace is removed, so "  ab " shows
            // as "ab".
            return ((val != null) ? ((String) val).trim() : "");
        }
    }

    public static class CharArrayVisualizer implements Visualizer {
        public Object getVisualValue(final Object val) {
            // Expects char[] values and shows them as a String of the same characters.
            return ((val != null) ? String.valueOf((char[]) val) : "");
        }
    }

    public static class MapVisualizer implements Visualizer {
        private Map map;

        public MapVisualizer(Map map) {
            this.map = map;
        }

        public Object getVisualValue(final Object val) {
            // Returns null for any value that has no entry in the map.
            return map.get(val);
        }

        public Map getMap() {
            return map;
        }

        public void setMap(Map map) {
            this.map = map;
        }
    }

    public static class DateVisualizer implements Visualizer {
        private DateFormat dateFormat;

        public DateVisualizer() {
            // Starts with the shared default day format from DateFormatter; setDateFormat can
            // replace it.
            this.dateFormat = DateFormatter.getDefaultDayDateFormat();
        }

        public DateVisualizer(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        public Object getVisualValue(final Object val) {
            // Non-null values must be Dates.
            return ((val != null) ? dateFormat.format((Date) val) : "");
        }

        public DateFormat getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }
    }

    // Inner comparators

    public static class SimpleComparator implements Comparator {
        public int compare(final Object o1, final Object o2) {
            // The same reference, or both null, gives 0; when only one side is null, that side
            // sorts first, with an extreme value instead of -1 or 1.
            if (o1 == o2)
                return 0;

            if (o1 == null && o2 != null)
                return Integer.MIN_VALUE;
            else if (o1 != null && o2 == null)
                return Integer.MAX_VALUE;

            // Two Strings compare ignoring case, so "apple" equals "Apple" and "b" comes after
            // "A".
            if (o1 instanceof String && o2 instanceof String)
            {
                return ((String) o1).compareToIgnoreCase((String) o2);
            }
            else if (o1 instanceof Comparable)
            {
                // Other values use their natural order; a Comparable compared with an unrelated
                // type can throw ClassCastException, and non-Comparable values all compare as
                // equal.
                return ((Comparable) o1).compareTo(o2);
            }
            else
                return 0;
        }

        public boolean equals(final Object obj) {
            // All instances of one comparator class are equal to each other, and hashCode returns
            // the class's hash to match.
            if (obj != null && obj.getClass() == this.getClass())
                return true;
            else
                return false;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
    }

    public static class StringComparator implements Comparator {
        public int compare(final Object o1, final Object o2) {
            if (o1 == o2)
                return 0;

            if (o1 == null && o2 != null)
                return Integer.MIN_VALUE;
            else if (o1 != null && o2 == null)
                return Integer.MAX_VALUE;

            // Compares toString results case-sensitively, so "B" sorts before "a" because
            // uppercase letters have lower char codes.
            return o1.toString().compareTo(o2.toString());
        }

        public boolean equals(final Object obj) {
            if (obj != null && obj.getClass() == this.getClass())
                return true;
            else
                return false;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
    }

    public static class StringIgnoreCaseComparator implements Comparator {
        public int compare(final Object o1, final Object o2) {
            if (o1 == o2)
                return 0;

            if (o1 == null && o2 != null)
                return Integer.MIN_VALUE;
            else if (o1 != null && o2 == null)
                return Integer.MAX_VALUE;

            // Same as StringComparator but ignoring case, so "B" sorts after "a".
            return o1.toString().compareToIgnoreCase(o2.toString());
        }

        public boolean equals(final Object obj) {
            if (obj != null && obj.getClass() == this.getClass())
                return true;
            else
                return false;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
    }

    public static class CharArrayComparator extends SimpleComparator {
        public int compare(final Object o1, final Object o2) {
            // Both arrays become Strings first, so SimpleComparator's String branch makes the
            // order case-insensitive; null cases go to the parent unchanged.
            if (o1 != null && o2 != null)
                return super.compare(String.valueOf((char[]) o1),
                        String.valueOf((char[]) o2));
            else
                return super.compare(o1, o2);
        }

        public boolean equals(final Object obj) {
            if (obj != null && obj.getClass() == this.getClass())
                return true;
            else
                return false;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
    }

    public static class CharArrayIgnoreCaseComparator implements Comparator {
        public int compare(final Object o1, final Object o2) {
            if (o1 == o2)
                return 0;

            if (o1 == null && o2 != null)
                return Integer.MIN_VALUE;
            else if (o1 != null && o2 == null)
                return Integer.MAX_VALUE;

            // Gives the same order as CharArrayComparator, with its own null handling.
            return String.valueOf((char[]) o1).compareToIgnoreCase(
                    String.valueOf((char[]) o2));
        }

        public boolean equals(final Object obj) {
            if (obj != null && obj.getClass() == this.getClass())
                return true;
            else
                return false;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
    }

    /**
     * An inner, non-static class: each call reads the enclosing column's current visualizer, so
     * setVisualizer changes how it sorts.
     */
    public class MapByRepresentationComparator extends SimpleComparator {
        public int compare(final Object o1, final Object o2) {
            // Nulls compare as raw values; a non-null value missing from the map has a null
            // representation and sorts ahead of mapped values.
            if (o1 != null && o2 != null)
                return super.compare(visualizer.getVisualValue(o1),
                        visualizer.getVisualValue(o2));
            else
                return super.compare(o1, o2);
        }

        public boolean equals(final Object obj) {
            if (obj != null && obj.getClass() == this.getClass())
                return true;
            else
                return false;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
    }

    public static class MapByValueComparator implements Comparator {
        public int compare(final Object o1, final Object o2) {
            if (o1 == o2)
                return 0;

            if (o1 == null && o2 != null)
                return Integer.MIN_VALUE;
            else if (o1 != null && o2 == null)
                return Integer.MAX_VALUE;

            // Like SimpleComparator without the String branch, so Strings compare case-sensitively
            // here.
            if (o1 instanceof Comparable) {
                return ((Comparable) o1).compareTo(o2);
            } else
                return 0;
        }

        public boolean equals(final Object obj) {
            if (obj != null && obj.getClass() == this.getClass())
                return true;
            else
                return false;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
    }

}
