package org.zalranix.npc.core.bank.cell;

import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_BLACK;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_GRAY;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_RED;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_WHITE;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_YELLOW;

import java.awt.Color;

import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.loger.LogType;

/**
 * Фабрика для создания экземпляров класса <code>ColorEntry</code>
 */
public class ColorManager {
    /**
     * Возвращает экземпляр класса <code>ColorEntry</code> по константе тип лога
     *
     * @param type тип лога
     * @return созданный экземпляр класса
     * @throws IllegalArgumentException если был передан неизвестный тип
     */
    public static ColorEntry getColor(LogType type) {
        // A null type throws NullPointerException from the switch itself, not
        // IllegalArgumentException; a new LogType constant without a case falls through to the
        // throw below.
        switch (type) {
            case WARN:
                return new ColorEntry(COLOR_YELLOW, COLOR_BLACK);
            case ERROR:
                return new ColorEntry(COLOR_RED, COLOR_WHITE);
            case LOG:
                return new ColorEntry(COLOR_WHITE, COLOR_BLACK);
            case DEBUG:
                return new ColorEntry(COLOR_GRAY, COLOR_BLACK);
            case FATAL:
                // FATAL deliberately shares ERROR's red-on-white pair, so the two are
                // indistinguishable by color.
                return new ColorEntry(COLOR_RED, COLOR_WHITE);
        }
        throw new IllegalArgumentException("Неизвестный тип: " + type);
    }

    /**
     * Возвращает экземпляр класса <code>ColorEntry</code> по константе состояние ячейки
     *
     * @param status состояние ячейки
     * @return созданный экземпляр класса
     * @throws IllegalArgumentException если было передано неизвестное состояние
     */
    public static ColorEntry getColor(CellStatus status) {
        // Each call builds a new ColorEntry with a fresh Color, so callers must not compare
        // results by reference.
        switch (status) {
            case GUARDED:
                return new ColorEntry(new Color(225, 235, 245));
            case UNGUARDED:
                return new ColorEntry(new Color(204,204,102));
            case ALARMED:
                return new ColorEntry(new Color(204,60,130));
            case NA:
                return new ColorEntry(Color.ORANGE);
            case OPENED:
                return new ColorEntry(new Color(153,153,102));
            case ACTIVE:
                return new ColorEntry(new Color(255, 255, 102));
            case ILLEGALLY_CLOSED:
                return new ColorEntry(new Color(153,60,130));
            // DISCONNECTED and REMOTEDISCONNECTED both map to pink; only the status itself tells
            // them apart.
            case DISCONNECTED:
                return new ColorEntry(Color.PINK);
            case REMOTEDISCONNECTED:
                return new ColorEntry(Color.PINK);
        }
        throw new IllegalArgumentException("Неизвестное состояние: " + status);
    }

    /**
     * Возвращает экземпляр класса <code>ColorEntry</code> по константе состояние банковской ячейки
     *
     * @param status состояние банковской ячейки
     * @return созданный экземпляр класса
     * @throws IllegalArgumentException если было передано неизвестное состояние
     */
    public static ColorEntry getColor(BankCellStatus status) {
        switch (status) {
            case EXPIRE:
                return new ColorEntry(new Color(255,102,102));
            case OCCUPIED:
                // OCCUPIED uses the same RGB (225, 235, 245) as a GUARDED cell status.
                return new ColorEntry(new Color(225,235,245));
            case FREE:
                return new ColorEntry(new Color(153,153,204));
        }
        // Reached only for a constant added to BankCellStatus without a case here; null fails
        // earlier in the switch.
        throw new IllegalArgumentException("Неизвестное состояние: " + status);
    }
}
