/*
 * A panel that shows the current local time and date, updated by a Swing Timer every ten seconds.
 * During construction it fills the label once, so the label is not empty while it waits for the
 * first tick.
 */
package org.zalranix.npc.faces.gui.systembar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public abstract class NPCFaceContainerClockGUI extends JPanel implements ActionListener {

    private static final long serialVersionUID = -7365562631055167972L;
    /**
     * Every field reads the same argument (1$): hours:minutes, two spaces, then
     * day.month.four-digit year.
     */
    public static final String TEMPLATE_CLOCK = "%1$tH:%1$tM  %1$td.%1$tm.%1$tY";
    /**
     * Delay in milliseconds, so the minutes shown can lag the real clock by up to ten seconds.
     */
    public static final int TIMER_DELAY = 10000;

    Timer timerClock;
    JLabel labelClock;

    public NPCFaceContainerClockGUI() {
        try {
            initGUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGUI() throws Exception {
        setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout());
        labelClock = new JLabel();
        labelClock.setOpaque(true);
        labelClock.setHorizontalTextPosition(SwingConstants.CENTER);
        // Runs the handler directly so the label has text before the timer first fires.
        actionPerformed(new ActionEvent(this, 0, null));
        // A Swing Timer fires on the event dispatch thread, so actionPerformed can update the
        // label directly.
        timerClock = new Timer(TIMER_DELAY, this);
        timerClock.start();
        add(labelClock, BorderLayout.CENTER);
    }

    /**
     * Реакция на таймер. Вывод текущих системных даты и времени.
     *
     * @param e {@link ActionEvent}
     *
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        long currentTimeMillis = System.currentTimeMillis();
        String time = String.format(TEMPLATE_CLOCK, currentTimeMillis);
        labelClock.setText(time);
    }
}
