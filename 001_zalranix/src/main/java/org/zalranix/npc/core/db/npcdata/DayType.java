/*
 * Enumerates the kinds of calendar day, each carrying a display label that toString returns in
 * place of the constant name.
 */
package org.zalranix.npc.core.db.npcdata;

public enum DayType {
    WORKDAY("Рабочий"),
    WEEKEND1("Выходной1"),
    WEEKEND2("Выходной2"),
    SHORTDAY("Короткий"),
    PREHOLIDAY("Предпраздничный"),
    HOLIDAY("Праздничный");

    DayType(String desc) {
        this.desc = desc;
    }

    private String desc;

    @Override
    public String toString() {
        return desc;
    }
}
