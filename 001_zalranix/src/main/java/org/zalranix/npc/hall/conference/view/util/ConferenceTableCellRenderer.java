/*
 * Draws a table cell holding a HallConference as text showing either its name or its date, chosen
 * once at construction. The superclass sets up the base appearance first, and then this class
 * replaces the text and, for disabled tables or unselected rows, the background. Both background
 * colors are read from UIManager once, when the class loads. A value that is not a HallConference
 * gets null text, so its cell renders blank.
 */
package org.zalranix.npc.hall.conference.view.util;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.zalranix.npc.core.db.hall.HallConference;

/**
 * Class that used to show conferences in table.
 * Only one parameter can be visualized at some moment:
 * date or conference name. 
 * 
 */
public class ConferenceTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 2354508580451828056L;
    
    public enum ConferenceParameter { 
        NAME, 
        DATE 
    }
    
    /**
     * Shared by all instances; UIDefaults.getColor yields null when a key is missing or does not
     * map to a Color.
     */
    private static Color DEFAULT_BACKGROUND = null;
    private static Color DISABLED_BACKGROUND = null; 
    
    static {
        
        try {
            DEFAULT_BACKGROUND = UIManager.getDefaults().getColor("Table.background");
            DISABLED_BACKGROUND = UIManager.getDefaults().getColor("ComboBox.disabledBackground");
            
        } catch (InternalError e) {
            throw new InternalError("Can't find 'Table.background' or 'ComboBox.disabledBackground' color: " + e.getMessage());
        }
        
    }
    
    private ConferenceParameter conferenceParameter;
    
    /**
     * Creates a ConferenceTableCellRenderer. 
     * 
     * @param conferenceParameter parameter which will used to visualize each conference
     *  
     * @throws IllegalArgumentException if conferenceParameter == null.
     */
    public ConferenceTableCellRenderer(ConferenceParameter conferenceParameter){
        
        // Rejecting null here lets the renderer switch assume a parameter is present.
        if (conferenceParameter == null) throw new IllegalArgumentException("Conference parameter is null.");
            
        this.conferenceParameter = conferenceParameter;
    }
    
    public ConferenceParameter getConferenceParameter(){
        return conferenceParameter;
    }
    
    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        // Called first so the selection, focus and foreground styling comes from the superclass
        // before text and background are overridden.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // Stays null for non-conference values such as an empty cell.
        String stringValue = null;
        
        if (value instanceof HallConference){
            HallConference hallConference = (HallConference)value;
            
            switch (conferenceParameter){
            case NAME: 
                stringValue = hallConference.getName();
                
                break;
            case DATE: 
                Date conferenceDate = hallConference.getDate();
                
                long conferenceTime = conferenceDate.getTime();
                
                stringValue = String.format("%1$td/%1$tm/%1$tY", conferenceTime);
                
                break;
            default: 
                throw new IllegalArgumentException("Illegal conference parameter: " + conferenceParameter);
            }
        }
        
        // A disabled table greys every row, selected ones included; in an enabled table selected
        // rows keep the selection background the superclass set.
        if (!table.isEnabled()) setBackground(DISABLED_BACKGROUND);
        else if (!isSelected) setBackground(DEFAULT_BACKGROUND);
        
        setText(stringValue);
                
        return this;
    }
}
