/*
 * Edits two Float settings of an NPCAnalogDevice, labelled multiplier and zero, with two spinners
 * laid out in a two-row grid. The constructor loads the device's current values through
 * setProperty and then listens to both spinners, so any later change sets isDataChanged.
 * updatePropertiesFromGrafics copies the spinner values into the inherited properties map. save
 * runs it first, writes both values back to the device and clears the flag.
 */
package org.zalranix.npc.configurator.gui.hrdwrdevproppanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zalranix.npc.configurator.data.project.service.ems.NPCAnalogDevice;

public class TempSensorPanel extends PropertyPanel implements ChangeListener
{
    private static final long	serialVersionUID	= -5931665654428186389L;
    JSpinner step = new JSpinner();
    JLabel steplbl = new JLabel("Множитель");
    JLabel zerolbl = new JLabel("Ноль");
    JSpinner zero = new JSpinner();
    
    
    static final String PROPERTY_VAL = "Val";
    static final String PROPERTY_ZERO = "Zero";
    
    NPCAnalogDevice sensor;
    
    public TempSensorPanel(NPCAnalogDevice tempSensor) {
        Float zerof = new Float(0);
        // Both spinners start at 0, accept 0 to Float.MAX_VALUE and step by 0.1, so one up-click
        // from 0 gives 0.1 and negative values cannot be entered. Because every bound is a Float,
        // getValue returns Float, which is the type save casts to.
        SpinnerModel step_spinnerModel = new SpinnerNumberModel(zerof,new Float(0), new Float(Float.MAX_VALUE), new Float(0.1));
        SpinnerModel zero_spinnerModel = new SpinnerNumberModel(zerof,new Float(0), new Float(Float.MAX_VALUE), new Float(0.1));
        step = new JSpinner(step_spinnerModel);
        zero = new JSpinner(zero_spinnerModel);
        step.setMaximumSize(new Dimension(70, 20));
        zero.setMaximumSize(new Dimension(70, 20));
        step.setMinimumSize(new Dimension(70, 20));
        zero.setMinimumSize(new Dimension(70, 20));
        this.sensor = tempSensor;
        this.setLayout(new GridBagLayout());
        
        // Column 0 holds the labels and column 1 the spinners; row 0 is the multiplier and row 1
        // the zero.
        this.add(steplbl,new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        this.add(step,new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        
        this.add(zerolbl,new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        this.add(zero,new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        
        
        this.setProperty(PROPERTY_ZERO, sensor.getZero());
        this.setProperty(PROPERTY_VAL, sensor.getVal());
        // Listeners are attached only after the initial values are loaded, so loading them cannot
        // reach stateChanged and mark the panel as changed.
        zero.addChangeListener(this);
        step.addChangeListener(this);
        
    }

		@Override
		public void updateGraficComponent(String key, Object value) {
			if (key != null){
				if (key.equals(PROPERTY_ZERO)){
					zero.setValue(value);
				}else if (key.equals(PROPERTY_VAL)){
					step.setValue(value);
				}else
					throw new UnsupportedOperationException("Нет такого элемента");					
			}
			
		}

		@Override
		public void updatePropertiesFromGrafics() {
			properties.put(PROPERTY_ZERO,  zero.getValue());
			properties.put(PROPERTY_VAL,  step.getValue());
			
		}

		@Override
		public void save() {
			// Spinner values are copied into properties first, so the device receives what is on
			// screen rather than what was last loaded.
			updatePropertiesFromGrafics();
			
			sensor.setVal((Float) properties.get(PROPERTY_VAL));
			sensor.setZero((Float) properties.get(PROPERTY_ZERO));
			isDataChanged = false;
		}

		@Override
		public void stateChanged(ChangeEvent e){
			isDataChanged = true;		
		}


}
