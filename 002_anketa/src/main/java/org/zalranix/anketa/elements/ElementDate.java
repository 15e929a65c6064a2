/*
 * Date input element: a masked text field plus a button that opens a calendar popup, with the
 * value held in the item as a java.sql.Timestamp. updateComponent writes the item into the field
 * with updateComponentOperating set, so the field's document listener does not feed the text back.
 * Typing goes through updateItem, which checks the text against the mask and the DateFormat and
 * colours it red when it is invalid. The button sets up the JCalendar from the item (fakeUpdate
 * mutes its day listener), and picking a day writes formatted text into the field, which then
 * reaches the item through updateItem.
 */
package org.zalranix.anketa.elements;

import com.stefankrause.xplookandfeel.XPLookAndFeel;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

import org.zalranix.anketa.engine.Element;

public class ElementDate extends Element {
    /**
     * Shared template format; with non-lenient parsing a day such as 32 is rejected instead of
     * being rolled into the next month.
     */
    private static final DateFormat defaultDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Template mask of two digits, slash, two digits, slash, four digits, using spaces as
     * placeholders and overwrite typing. Instances clone it because a formatter is mutable and
     * gets installed on one field.
     */
    private static final MaskFormatter defaultMaskFormatter = new MaskFormatter();
    static {
        try {
            defaultDateFormat.setLenient(false);

            defaultMaskFormatter.setMask("##/##/####");
            defaultMaskFormatter.setPlaceholderCharacter(' ');
            defaultMaskFormatter.setOverwriteMode(true);
        } catch (ParseException ex) {
            // setMask declares ParseException, and this fixed mask is not expected to throw it.
            throw new InternalError(); //should never happen
        }
    }

    public ElementDate(String desc) {
        super(desc);

        try {
            // Each element gets its own clones, so format state is not shared between fields.
            build((DateFormat)defaultDateFormat.clone(), (MaskFormatter)defaultMaskFormatter.clone());
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.getMessage());
        }
    }

    public ElementDate(String desc, DateFormat dateFormat, MaskFormatter maskFormatter) {
        super(desc);
        build(dateFormat, maskFormatter);
    }

    /**
     * The mask string gets the same placeholder and overwrite settings as the default. Its length
     * should equal the formatted date length, or updateItem never accepts the text.
     */
    public ElementDate(String desc, DateFormat dateFormat, String mask) throws ParseException {
        super(desc);

        MaskFormatter mf = new MaskFormatter(mask);
        mf.setPlaceholderCharacter(' ');
        mf.setOverwriteMode(true);
        build(dateFormat, mf);
    }

    JPopupMenu popup;
    /**
     * Disabling the panel also disables the text field and the calendar button inside it.
     */
    JPanel mainPanel = new JPanel(new GridBagLayout()) {
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            for (int i = 0; i < getComponentCount(); i++) {
                getComponent(i).setEnabled(enabled);
            }
        }
    };
    JButton calendarButton;
    JCalendar jcalendar;
    JFormattedTextField ftf;
    MaskFormatter maskFormatter;
    DateFormat dateFormat;
    /**
     * Set when a day is picked so the popup's setVisible(false) is allowed through; cleared after
     * each show.
     */
    boolean dateSelected;

    /**
     * True while the calendar is set from code, so the day listener ignores that change.
     */
    boolean fakeUpdate = false;

    public JTextField getTextField() {
      return ftf;
    }

    public void setEditable(boolean editable) {
      super.setEditable(editable);
      ftf.setEditable(editable);
      calendarButton.setEnabled(editable);
    }

    /** Updates visual component by item value */
    public void updateComponent() {
        // Raised so that setText below does not trigger updateItem through the document listener;
        // the finally block lowers it even if an exception is thrown.
        updateComponentOperating = true;

        try {
            if (getItem().getVal() != null) {
                ftf.setText(convertVal2Text(getItem().getVal()));
            } else {
                // Setting a null value leaves the field showing only the blank mask.
                ftf.setValue(null);
            }

            super.updateComponent();
        } finally {
            updateComponentOperating = false;
        }
    }

    /** Updates item value by visual component current state */
    public void updateItem() {
        // An untouched field shows the mask with each # turned into a space, for example "  /  /
        // ", and that means no date, so the item is set to null.
        if (ftf.getText().compareTo(new String(maskFormatter.getMask()).replace('#', ' ')) == 0) {
            ftf.setForeground(Color.BLACK);
            getItem().setVal(null);

        } else if (ftf.getText().trim().length() == maskFormatter.getMask().length()) {
            try {
                ftf.setForeground(Color.BLACK);
                getItem().setVal(convertText2Val(ftf.getText()));
            } catch (ParseException ex) {
                // On a parse error the text turns red and the item keeps its previous value.
                ftf.setForeground(Color.RED);
            }
        } else {
            ftf.setForeground(Color.RED);
        }
    }

    protected Object convertText2Val(String text) throws ParseException {
        // The parsed date carries no time of day, so the Timestamp holds midnight local time.
        return new Timestamp(dateFormat.parse(text).getTime());
    }

    protected String convertVal2Text(Object val) {
      // The stored value must be a Timestamp; any other type throws ClassCastException here.
      return dateFormat.format(new Date( ((Timestamp)val).getTime() ));
    }

    private boolean updateComponentOperating = false;

    protected boolean isUpdateComponentOperating() {
        return updateComponentOperating;
    }

    protected synchronized void setUpdateComponentOperating(boolean updateComponentOperating) {
        this.updateComponentOperating = updateComponentOperating;
    }

    private void build(DateFormat dateFormat, MaskFormatter maskFormatter) {
        this.dateFormat = dateFormat;
        this.maskFormatter = maskFormatter;

        ftf = new JFormattedTextField(maskFormatter);

        // как только в редакторе изменился текст, оповещаем об этом updateItem()
        ftf.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent e) {
            if (!updateComponentOperating)
              updateItem();
          }

          public void removeUpdate(DocumentEvent e) {
          }

          public void changedUpdate(DocumentEvent e) {
          }
        });

        // как только редактор потерял фокус, приводим в соответствие отображаемый текст
        ftf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                updateComponent();
            }

        });
        jcalendar = new JCalendar(false);
        jcalendar.setWeekOfYearVisible(false);
        // A day pick sets dateSelected so the popup may close, then writes the date text into the
        // field; that insert reaches updateItem.
        jcalendar.getDayChooser().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("day")) {
                    if (fakeUpdate) {
                        return;
                    }
                    dateSelected = true;
                    popup.setVisible(false);

                    // The calendar starts from the current time, but only the formatted day, month
                    // and year reach the field.
                    Calendar c = Calendar.getInstance();
                    c.set(jcalendar.getYearChooser().getYear(),
                            jcalendar.getMonthChooser().getMonth(),
                            jcalendar.getDayChooser().getDay());
                    ftf.setText(dateFormat.format(c.getTime()));
                }
            }

        });
        // Without this, clicking the day that is already selected fires no event and the popup
        // would stay open.
        jcalendar.getDayChooser().setAlwaysFireDayProperty(true);

        calendarButton = new JButton(new ImageIcon(getClass().getResource("/com/toedter/calendar/images/JDateChooserIcon.gif")));
        calendarButton.setMargin(new Insets(0, 0, 0, 0));

        calendarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Lines up the popup's right edge with the button's right edge; for example, a
                // 20-pixel button and a 200-pixel popup give x = -180.
                int x = calendarButton.getWidth() - (int) popup.getPreferredSize().getWidth();
                int y = (int) ((int) calendarButton.getY() + calendarButton.getHeight());

                // устанавливаем дату календаря в соответствии с текущим значением элемента
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                Date date = null;

                if (getItem().getVal() == null) {
                    date = new Date();
                } else {
                    try {
                        // The value is formatted and parsed again, so the calendar gets the date
                        // without its time part; if parsing fails, today's date is used.
                        date = dateFormat.parse(convertVal2Text(getItem().getVal()));
                    } catch (ParseException ex) {
                        reportException(ex, "Ошибка при обработке даты");
                        date = new Date();
                    }
                }

                calendar.setTime(date);
                // fakeUpdate stays raised only while setCalendar runs, so moving the calendar does
                // not count as a user pick.
                fakeUpdate = true;
                jcalendar.setCalendar(calendar);
                fakeUpdate = false;
                popup.show(calendarButton, x, y);
                // Cleared after showing so that a later hide request is refused unless a day is
                // picked.
                dateSelected = false;
            }

        });

        popup = new JPopupMenu() {
            public void setVisible(boolean b) {
                // Showing always proceeds. Hiding proceeds only after a day pick or when the
                // cancel client property is true; every other hide request is ignored.
                Boolean isCanceled = (Boolean) getClientProperty("JPopupMenu.firePopupMenuCanceled");

                if (b ||
                        (!b && dateSelected) ||
                        ((isCanceled != null) && !b && isCanceled.booleanValue())) {
                    super.setVisible(b);
                }
            }

        };
        popup.setLightWeightPopupEnabled(true);
        popup.add(jcalendar);

        mainPanel.add(ftf,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                      new Insets(0, 0, 0, 0), 0, 0));


        mainPanel.add(calendarButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                                      GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                                      new Insets(0, 0, 0, 0), 0, 0));
        // The panel with the field and the button becomes this element's component.
        setComponent(mainPanel);
    }

    /**
     * Stand-alone demo: opens a dialog with a plain text field and an empty date element, for
     * trying out focus and popup behaviour.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(XPLookAndFeel.class.getName());

            JDialog dlg = new JDialog();
            JTextField test2 = new JTextField();
            test2.setPreferredSize(new Dimension(100,20));
            dlg.add(test2, BorderLayout.NORTH);

            ElementDate test = new ElementDate("TEST");
            test.getItem().setVal(null);
            test.updateComponent();

          test.getComponent().setPreferredSize(new Dimension(100,20));
          dlg.add(test.getComponent(), BorderLayout.SOUTH);

            dlg.setSize(200, 200);
            dlg.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
