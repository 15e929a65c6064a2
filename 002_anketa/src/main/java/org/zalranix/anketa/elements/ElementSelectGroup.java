/*
 * Shows a group chosen from a server table as read-only text with a small button beside it. The
 * button opens a selection dialog owned by this element's window. On OK, the chosen object id
 * becomes the item value as a BigDecimal. updateComponent then reads every objid and groupdesc row
 * and shows the description for that id. Since the item changes only through the dialog,
 * updateItem does nothing.
 */
package org.zalranix.anketa.elements;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.zalranix.anketa.engine.Element;
import org.zalranix.jconnection.PassConnection.PassBufferSetRemote;
import org.zalranix.util.DialogSelectGroup.DialogSelectGroup;
import org.zalranix.util.StaticJBossClientManager;

public class ElementSelectGroup extends Element {
    JButton btnOpen = new JButton();

    GridBagLayout gbLayout = new GridBagLayout();

    /**
     * Whatever flag is passed, the text field stays disabled while the button follows the flag, so
     * the text can never be typed into.
     */
    JPanel mainPanel = new JPanel() {
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            text.setEnabled(false);
            btnOpen.setEnabled(enabled);
        }
    };

    JTextField text = new JTextField();

    public ElementSelectGroup(String desc) {
        super(desc);

        mainPanel.setLayout(gbLayout);

        text.setEnabled(false);
        text.setBorder(BorderFactory.createLoweredBevelBorder());
        // The text gets weight 1 and fill BOTH, so it takes all spare width. The button in column
        // 1 has weight 0 and fill NONE, keeping its 20 by 20 size after a 5-pixel left inset.
        mainPanel.add(text, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));

        btnOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openForm();
            }
        });

        btnOpen.setText("O");
        btnOpen.setMargin(new Insets(0, 0, 0, 0));
        btnOpen.setFocusable(false);
        btnOpen.setPreferredSize(new Dimension(20, 20));
        mainPanel.add(btnOpen, new GridBagConstraints(1, 0, 1,
                            1, 0, 0
                            , GridBagConstraints.NORTHWEST
                            , GridBagConstraints.NONE
                            , new Insets(0, 5, 0, 0), 0, 0));

        setComponent(mainPanel);
    }

    public void openForm() {
    	DialogSelectGroup dlg;    	
        try {
        	// The owner is tried as a JFrame first. If that cast fails it is cast to JDialog, and
        	// any other owner type lets the second ClassCastException escape.
        	JFrame f = (JFrame)getOwner(); 
            dlg = new DialogSelectGroup((JFrame)f, StaticJBossClientManager.getPassConnRemote(), false);
        } catch (ClassCastException ex) {
        	JDialog d = (JDialog)getOwner(); 
            dlg = new DialogSelectGroup((JDialog)d, StaticJBossClientManager.getPassConnRemote(), false);
        }
        dlg.pack();
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the whole screen using its packed preferred size.
        dlg.setLocation((screenSize.width - dlgSize.width) / 2,
                    (screenSize.height - dlgSize.height) / 2);
        dlg.setVisible(true);
        
        // Only an OK result changes the item, while updateComponent runs either way to refresh the
        // text.
        if (dlg.isOK()) getItem().setVal(new BigDecimal(dlg.getResultObjID().longValue()));
        updateComponent();
    }
    
    public void setEditable(boolean editable) {
    	super.setEditable(editable);        	            	
    	btnOpen.setEnabled(editable);              		               	
    }    

    public void updateItem() {
 	
    }
    
    public void updateComponent() {
    	
        HashMap content = new HashMap();
        // Without a remote connection the text is left unchanged and the base update is skipped.
        if(StaticJBossClientManager.getPassConnRemote() == null) return;
        try {
            PassBufferSetRemote cbf = StaticJBossClientManager.getBufferSet();

            cbf.executeQuery("select objid, groupdesc from edgroup");
            Vector v;
            // Rows are fetched in batches until getVector returns null. Each row is an Object
            // array of objid then groupdesc, stored as id to description.
            while((v = cbf.getVector(600)) != null){
                for(int i = 0; i < v.size(); i++)
                    content.put(((Object[])v.elementAt(i))[0], ((Object[])v.elementAt(i))[1]);
                }
            // Releases the buffer set once every row has been read.
            cbf.clear();
            cbf.remove();
            
            // The lookup needs the item value to be equal to the objid object the query returns. A
            // null or unknown value shows empty text.
            if(content.containsKey(item.getVal())) text.setText((String)content.get(item.getVal()));
            else text.setText("");

            super.updateComponent();
        } catch(Exception ex){
        	// Any failure in the query or lookup is reported, and the base updateComponent is then
        	// skipped.
        	reportException(ex, "Ошибка при исполнении SQL");
        }   
    }
    
}
