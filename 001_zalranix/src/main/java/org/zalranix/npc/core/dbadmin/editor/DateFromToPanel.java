/*
 * Shows a title and a from/to pair of date choosers and keeps the pair consistent. On any property
 * change each chooser resets its own date's time to midnight. It then pulls that date back to the
 * other chooser's date if it would pass it. Callers set and read the dates through the setters and
 * getters, and setEnabled passes the state to every child.
 */
package org.zalranix.npc.core.dbadmin.editor;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Панель с конфигурацией и отображением периода действия пропуска/карты
 *
 */
public class DateFromToPanel extends JPanel {

    private static final long serialVersionUID = -4773421899719997270L;
    private static final String DATE_TITLE = "Действителен";
    private static final String DATE_FROM = "от";
    private static final String DATE_TO = " до";
    private JDateChooser dateToChooser;
    private JDateChooser dateFromChooser;
    private JLabel lblTitle;
    private JLabel lblFrom;
    private JLabel lblTo;

    public DateFromToPanel() {
        super(new GridBagLayout());
        // After the base handling, a from-date later than the to-date is replaced by the to-date;
        // with the to-date on day 10, picking day 15 yields day 10. dateToChooser is assigned only
        // after this chooser is built, so the null check skips clamping for changes before then.
        this.dateFromChooser = new JDateChooser() {

            private static final long serialVersionUID = 8764415337927803276L;

            @Override
            public void propertyChange(PropertyChangeEvent e) {
                super.propertyChange(e);
                if ((getDate() != null)) {
                    setDate(clearTime(getDate()));
                    if (dateToChooser != null) {
                        Date toDate = dateToChooser.getDate();
                        if ((toDate != null) && (getDate() != null)) {
                            if (getDate().after(toDate)) {
                                setDate(toDate);
                            }
                        }
                    }
                }
            }
        };
        // Mirror of the from chooser: a to-date earlier than the from-date is raised to the
        // from-date.
        this.dateToChooser = new JDateChooser() {

            private static final long serialVersionUID = -4794795999384187726L;

            @Override
            public void propertyChange(PropertyChangeEvent e) {
                super.propertyChange(e);
                if ((getDate() != null)) {
                    setDate(clearTime(getDate()));
                    if (dateFromChooser != null) {
                        Date fromDate = dateFromChooser.getDate();
                        if ((fromDate != null) && (getDate() != null)) {
                            if (getDate().before(fromDate)) {
                                setDate(fromDate);
                            }
                        }
                    }
                }
            }
        };
        this.lblTitle = new JLabel(DATE_TITLE);
        this.lblFrom = new JLabel(DATE_FROM);
        this.lblTo = new JLabel(DATE_TO);
        initGuiSize();
        initGui();
    }

    private void initGuiSize() {
        Dimension dimension = new Dimension(120, 20);
        this.dateToChooser.setPreferredSize(dimension);
        this.dateFromChooser.setPreferredSize(dimension);
    }

    /**
     * Row 0 holds the title across four columns; row 1 holds the from label, from chooser, to
     * label and to chooser, left to right.
     */
    private void initGui() {
        add(
                lblTitle,
                new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        add(
                lblFrom,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
        add(
                dateFromChooser,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
        add(
                lblTo,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
        add(
                dateToChooser,
                new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * From is set before to, so the to-date is clamped against the new from-date. The to-date
     * is cleared first so the new from-date is not clamped against the previous to-date.
     */
    public void setDate(Date dateFrom, Date dateTo) {
        setDateTo(null);
        setDateFrom(dateFrom);
        setDateTo(dateTo);
    }

    /**
     * @see JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        lblTitle.setEnabled(enabled);
        lblFrom.setEnabled(enabled);
        dateFromChooser.setEnabled(enabled);
        dateToChooser.setEnabled(enabled);
        lblTo.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public Date getDateFrom() {
        return dateFromChooser.getDate();
    }

    public Date getDateTo() {
        return dateToChooser.getDate();
    }

    public void setDateFrom(Date dateFrom) {
        dateFromChooser.setDate(dateFrom);
    }

    public void setDateTo(Date dateTo) {
        dateToChooser.setDate(dateTo);
    }

    /**
     * Zeroes AM_PM, the 12-hour HOUR, minutes, seconds and milliseconds, giving midnight of the
     * same day in the calendar's time zone. 15:42:10.500 becomes 00:00:00.000. When the time is
     * already midnight the fields are left as they are, and the date is still returned through the
     * JCalendar.
     */
    private Date clearTime(Date date) {
        JCalendar jcalendar = new JCalendar(date);
        Calendar calendar = jcalendar.getCalendar();
        if (!((calendar.get(Calendar.AM_PM) == 0)
                && (calendar.get(Calendar.HOUR) == 0)
                && (calendar.get(Calendar.MINUTE) == 0)
                && (calendar.get(Calendar.SECOND) == 0)
                && (calendar.get(Calendar.MILLISECOND) == 0))) {
            calendar.set(Calendar.AM_PM, 0);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        jcalendar.setCalendar(calendar);
        return jcalendar.getDate();
    }
}
