/*
 * Builds the Swing panel of the person filter: three labelled text fields in a titled box, a card
 * prompt, and Find and Cancel buttons. Model changes to the three filter keys are copied into the
 * matching text field. Button presses go to the control as ACTION_OK with the three field values
 * or as ACTION_CANCEL with no arguments. The panel is built in the constructor and handed out by
 * getGUI.
 */
package org.zalranix.npc.hall.personset.state.personfilter.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.hall.personset.state.personfilter.PSPersFilterProperties;

public class PSPersFilterView 
					  extends AbstractView 
					  implements PSPersFilterViewInterface,PSPersFilterProperties, 
					  		  ActionListener {
	
	private JPanel mainPanel;
	private JPanel panelF;
	private JPanel panelI;
	private JPanel panelO;
	private JPanel panelFilter;
	private JPanel panelCard;
	private JPanel panelButtons;
	
	private JLabel lblPersonF;
	private JLabel lblPersonI;
	private JLabel lblPersonO;
	
	private JTextField txtPersonF;
	private JTextField txtPersonI;
	private JTextField txtPersonO;

	private JButton btnFind;
	private JButton btnCancel;

	public PSPersFilterView(){
		super();
		initGUI();
	}
	
	/**
	 * The layout nests BorderLayout panels: each field row puts its label west and its text field
	 * in the center, the filter box stacks the rows north, center and south, and mainPanel places
	 * filters north, the card prompt in the center and the buttons south.
	 */
	private void initGUI() {
		mainPanel = new JPanel(new BorderLayout());
		panelF = new JPanel(new BorderLayout());
		panelI = new JPanel(new BorderLayout());
		panelO = new JPanel(new BorderLayout());
		panelFilter = new JPanel(new BorderLayout());
		panelCard = new JPanel(new BorderLayout());
		// This panel holds only a text prompt and no input, so the view itself never reads a card.
		panelCard.add(new JLabel("Поднесите карточку",SwingConstants.CENTER));
		panelCard.setBorder(new TitledBorder("Авторизация по карте"));
		panelFilter.setBorder(new TitledBorder("Фильтры"));
		panelButtons = new JPanel(new BorderLayout());
		
		lblPersonF = new JLabel("Фамилия");
		lblPersonI = new JLabel("Имя");
		lblPersonO = new JLabel("Отчество");
		
		txtPersonF = new JTextField();
		txtPersonI = new JTextField();
		txtPersonO = new JTextField();

		btnCancel = new JButton("Отмена");
		btnFind = new JButton("Найти");;
		// The command strings equal the names of the control's actionOk and actionCancel methods.
		btnFind.setActionCommand(ACTION_OK);
		btnFind.addActionListener(this);
		btnCancel.setActionCommand(ACTION_CANCEL);
		btnCancel.addActionListener(this);
		
		btnFind.setPreferredSize(new Dimension(100, 20));
		btnCancel.setPreferredSize(new Dimension(100, 20));
		
		// A fixed 100-pixel preferred width on every label keeps the three text fields lined up,
		// since each label sits in the WEST slot of its row.
		lblPersonF.setPreferredSize(new Dimension(100, 20));
		lblPersonI.setPreferredSize(new Dimension(100, 20));
		lblPersonO.setPreferredSize(new Dimension(100, 20));
		
		panelF.add(lblPersonF,BorderLayout.WEST);
		panelF.add(txtPersonF,BorderLayout.CENTER);
		
		panelI.add(lblPersonI,BorderLayout.WEST);
		panelI.add(txtPersonI,BorderLayout.CENTER);
		
		panelO.add(lblPersonO,BorderLayout.WEST);
		panelO.add(txtPersonO,BorderLayout.CENTER);
		
		panelFilter.add(panelF, BorderLayout.NORTH);
		panelFilter.add(panelI, BorderLayout.CENTER);
		panelFilter.add(panelO,BorderLayout.SOUTH);
		
		
		panelButtons.add(btnFind,BorderLayout.WEST);
		panelButtons.add(btnCancel,BorderLayout.EAST);
		
		mainPanel.add(panelFilter, BorderLayout.NORTH);
		mainPanel.add(panelCard,BorderLayout.CENTER);
		mainPanel.add(panelButtons, BorderLayout.SOUTH);
		
	}
	
	/**
	 * Property names other than the three filter keys are ignored; the casts expect String values
	 * for those keys.
	 */
	public void propertyChanged(Object propertyName, Object oldValue, Object newValue) {
		if(PROPERTY_F.equals(propertyName))
			personFChanged((String)newValue);
		else if(PROPERTY_O.equals(propertyName))
			personOChanged((String)newValue);
		else if(PROPERTY_I.equals(propertyName))
			personIChanged((String)newValue);
	}
	
	private void personFChanged(String value){
		this.txtPersonF.setText(value);
	}

	private void personIChanged(String value){
		this.txtPersonI.setText(value);
	}
	
	private void personOChanged(String value){
		this.txtPersonO.setText(value);
	}
	
	public Component getGUI() {
		return mainPanel;
	}

	public void actionPerformed(ActionEvent e) {
		
		// In the OK branch, an empty field is sent as null and any other text is uppercased; the
		// Class array gives three String parameter types, so the arguments match actionOk(String,
		// String, String) even when values are null.
		if(e.getActionCommand().equals(ACTION_CANCEL))
			control.actionPerformed(ACTION_CANCEL,new Object[0],new Class[0]);
		else if(e.getActionCommand().equals(ACTION_OK))
			control.actionPerformed(ACTION_OK,
					new Object[] {((!"".equals(txtPersonF.getText()))?txtPersonF.getText().toUpperCase():null),
								  ((!"".equals(txtPersonI.getText()))?txtPersonI.getText().toUpperCase():null),
								  ((!"".equals(txtPersonO.getText()))?txtPersonO.getText().toUpperCase():null)},
					new Class[] {String.class, String.class, String.class});
		
	}
	
	
}
