/*
 * Holds one calendar date and its DayType, which can be given at construction or set later. The
 * Date passed in is kept by reference, so setTime changes that same object in place for every
 * holder.
 */
package org.zalranix.npc.components.ass.worktimecalendar;

import java.util.Date;

import javax.swing.JComponent;

import org.zalranix.npc.core.db.npcdata.DayType;

/**
 * Изменяемая модель даты
 *
 */
public class NPCDateModel extends JComponent {
	private static final long serialVersionUID = 55997264497814201L;
private DayType dayType; //Тип дня
  private Date day; //дата
  public NPCDateModel(Date day) {
    this.day = day;
  }
  
  public NPCDateModel(Date day,DayType dayType) {
	  this.dayType = dayType;
	  this.day = day;
  }
  
  public Date getTime() {
    return day;
  }
  
  public void setTime(long time) {
    day.setTime(time);
  }
  
  public void setDayType(DayType dayType) {
	  this.dayType = dayType;
  }
  
  public DayType getDayType() {
	  return dayType;
  }
  
  
}
