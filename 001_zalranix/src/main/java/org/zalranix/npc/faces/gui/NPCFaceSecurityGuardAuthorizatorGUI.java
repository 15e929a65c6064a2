/*
 * Builds the Swing panel for the security guard authorizator by reworking the inherited NPC face
 * layout. The inherited job and element rows give way to a read-only contract area. The
 * constructor runs initGUI, which sizes the panel from getSizeMinimumWidth and
 * getSizeMinimumHeight and places the contract label and area in grid row 3. It then moves
 * panelActual and panelCustom down to rows 4 and 5. Subclasses must implement actionInformation,
 * and clearFields resets both inherited fields and the contract text.
 */
package org.zalranix.npc.faces.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.zalranix.npc.core.gui.NPCFaceGUI;
import org.zalranix.npc.core.gui.UI;

/**
 * Образ авторизатора охраны.
 */
public abstract class NPCFaceSecurityGuardAuthorizatorGUI extends NPCFaceGUI {

	private static final long serialVersionUID = -7695970205329420203L;

	/**
	 * Текстовая область отображения контракта.
	 */
	public JTextArea textAreaContract;
		
	/**
	 * Минимально допустимая высота образа.
	 */
	public static final int SIZE_MINIMUM_HEIGHT = 273;
	
	/**
	 * Обрабатывает информационные события.
	 * 
	 * @param e событие
	 */
	public abstract void actionInformation(ActionEvent e);
	
	/**
	 * Конструктор класса.
	 */
	public NPCFaceSecurityGuardAuthorizatorGUI() {
		super();		
		// Any exception from initGUI is printed and not rethrown, so the object is still
		// constructed even if the layout was only partly built.
		try {
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Инициализация графической оболочки.
	 */
	private void initGUI() {
		// Width and height come from overridable getters; with this class's getter the height is
		// 273.
		Dimension size = new Dimension(getSizeMinimumWidth(), getSizeMinimumHeight());
		setMinimumSize(size);
		setPreferredSize(size);
		setSize(size);
					
		JLabel labelContract = new JLabel("Контракт:");				
		textAreaContract = new JTextArea();
		textAreaContract.setLineWrap(true);
		textAreaContract.setWrapStyleWord(true);
		// Reuses the border of the inherited date field so the contract area looks like the other
		// inputs; the base constructor must already have created textFieldDateTo.
		textAreaContract.setBorder(textFieldDateTo.getBorder());
		textAreaContract.setOpaque(false);
		textAreaContract.setEditable(false);
		Font fontBold = UI.convertToBold(textAreaContract.getFont());
		fontBold = UI.changeFontSize(fontBold, 11);
		textAreaContract.setFont(fontBold);
		                      
         // привязать JScrollPane contract 
         JScrollPane scrollPaneContract = new JScrollPane();
         // Minimum, maximum and preferred heights are all 35 and both scroll bars are hidden, so
         // contract text beyond that height is not reachable by scrolling.
         scrollPaneContract.setMinimumSize(new Dimension(0, 35));
         scrollPaneContract.setMaximumSize(new Dimension(Integer.MAX_VALUE, 35));
         scrollPaneContract.setPreferredSize(new Dimension(Integer.MAX_VALUE, 35));
         scrollPaneContract.setBorder(BorderFactory.createEmptyBorder());
         scrollPaneContract.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
         scrollPaneContract.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
         scrollPaneContract.getViewport().add(textAreaContract);		
		
         // Removes the second child of panelMain, whatever the base layout put there.
         panelMain.remove(1);
         panelGeneral.remove(labelJob);
         panelGeneral.remove(labelElement);
         panelGeneral.remove(textFieldJob);
         panelGeneral.remove(textFieldElement);        
         
         // These two panels are taken out only so they can be re-added below the new contract row.
         panelGeneral.remove(panelActual);
         panelGeneral.remove(panelCustom);
    	
		panelGeneral.add(labelContract, new GridBagConstraints(
				0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

		panelGeneral.add(scrollPaneContract, new GridBagConstraints(
				1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, 
				new Insets(0, 0, 2, 2), 0, 0));
			    
		panelGeneral.add(panelActual, new GridBagConstraints(
				0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// A weighty of 1.0 gives panelCustom all spare vertical space, keeping the rows above
		// compact.
		panelGeneral.add(panelCustom, new GridBagConstraints(
				0, 5, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));				
	}

	/**
	 * Очищает поля образа.
	 */
	public void clearFields() {
		textFieldName.setText(null);		
		// Job and element fields are still cleared even though initGUI removed them from the
		// layout.
		textFieldElement.setText(null);		
		textFieldJob.setText(null);	
		
		textAreaPassport.setText(null);
		textFieldDateFrom.setText(null);
		textFieldDateTo.setText(null);
		
		textAreaContract.setText(null);	
	}
	
	/**
	 * Устанавливает статус соединения.
	 * 
	 * @param isConnectionAvailable признак доступности соединения
	 * @param connectionStatus статус соединения
	 */
	public void setConnectionStatus(boolean isConnectionAvailable, String connectionStatus) {		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Adds no handling of its own and leaves every event to the base class.
		super.actionPerformed(e);
	}

	public int getSizeMinimumHeight() {
		// initGUI reads this value when sizing the panel.
		return SIZE_MINIMUM_HEIGHT;
	}
}
