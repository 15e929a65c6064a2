/*
 * Shows an address questionnaire field as a read-only text area with a button that opens a modal
 * address dialog, and stores the dialog's comma-joined result as the element's value. openForm
 * finds the owning window, builds a Form, centres it and blocks on setVisible until Save or Cancel
 * hides it. A non-null getResult is copied into the text area and pushed into the item through
 * updateItem. Inside the Form, a checkbox switches between picking region, area, city, settlement
 * and street from database lists and typing them by hand. Each pick stores an ID string that
 * filters the next level's query, and while the checkbox is on, clearing a level also clears every
 * level below it.
 */
package org.zalranix.anketa.elements;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zalranix.anketa.engine.AbstractAnketaElement;
import org.zalranix.anketa.engine.Element;
import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.universal.DialogList;
import org.zalranix.util.MessagePanel;

/**
 * Element subclass whose component is mainPanel; fullDetail is set once here and read later by the
 * inner Form when it builds its layout.
 */
public class ElementKLADR extends Element
{
    /**
     * Panel set as the element's component. Its setEnabled override keeps the text area read-only
     * in both states, so the value only changes through the dialog, while the open button follows
     * the enabled flag.
     */
    JPanel mainPanel = new JPanel()
    {
        /**
         * Текстовое поле всегда остаётся только для чтения,
         * доступность кнопки открытия следует за панелью
         * @param enabled
         */
        @Override
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            // Re-applied on every call, so enabling the panel never makes the text editable.
            text.setEditable(false);
            // Uses the disabled colour in both states, since the area is always read-only.
            if (shouldUseCustomColors()) text.setBackground(AbstractAnketaElement.DISABLED_BACKGROUND_COLOR);
            open.setEnabled(enabled);
        }
    }; //главная панель
    /**
     * Shows the stored address string; it is never editable, so its text only comes from
     * updateComponent or from a dialog result.
     */
    JTextArea text = new JTextArea();
    JButton open = new JButton();
    /**
     * When true the dialog also shows street, house, building, flat and index fields; when false
     * those fields are never added to the dialog but still take their slots in the saved string.
     */
    boolean fullDetail;

    public ElementKLADR(String desc, boolean fd) // fd - показывать ли поля улицы, дома и индекса
    {
        super(desc);
        fullDetail = fd;
        //контрол
        mainPanel.setLayout(new GridBagLayout());
        // Read-only from the start, matching the setEnabled override, and coloured like a disabled
        // field when custom colours are in use.
        text.setEditable(false);
        if (shouldUseCustomColors()) text.setBackground(DISABLED_BACKGROUND_COLOR);
        // Derives a 12-point copy of the current font; only the size changes.
        text.setFont(text.getFont().deriveFont(Float.parseFloat("12")));
        // The small preferred size is only a hint: weight 100 and BOTH fill let the grid stretch
        // the area. With weights 100 and 1, of 101 spare pixels about 100 go to the text cell and
        // 1 to the button cell, and the button stays 20x20 because its fill is NONE.
        text.setPreferredSize(new Dimension(20,20));
        text.setLineWrap(true);
        text.setBorder(BorderFactory.createLoweredBevelBorder());
        mainPanel.add(text, new
                GridBagConstraints(0, 0, 1, 1, 100.0, 100.0
                                   , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The open button is the only way to change the value; it runs openForm, which blocks
        // until the modal dialog is hidden.
        open.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openForm();
            }
        });
        open.setText("O");
        open.setMargin(new Insets(0,0,0,0));
        // Not focusable, so clicking it does not take focus from other fields.
        open.setFocusable(false);
        open.setPreferredSize(new Dimension(20,20));
        mainPanel.add(open, new
                GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                   , GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        //функционал
        setComponent(mainPanel);
    }
    /**
     * Copies the item's value into the text area before the superclass update; the value is cast
     * to String, so a non-String value throws ClassCastException.
     */
    public void updateComponent()
    {
        text.setText((String)item.getVal());
        super.updateComponent();
    }
    /**
     * Writes the text area back into the item; openForm calls it right after placing a dialog
     * result in the text area.
     */
    public void updateItem()
    {
        item.setVal(text.getText());
    }
    /**
     * Takes the window returned by getParent().getParent().getOwner() as the dialog owner, trying
     * it as a JFrame first and, if that cast fails, as a JDialog; any other owner type lets the
     * second ClassCastException escape. Because Form is modal, setVisible(true) returns only after
     * the dialog is hidden, so getResult can be read straight after. A null result, from Cancel or
     * from closing the window, leaves the text and the item untouched.
     */
    public void openForm()
    {
        Form mf; //открываемая форма
        //определим родительский контейнер
        try
        {
            javax.swing.JFrame frame = (javax.swing.JFrame)getParent().getParent().getOwner();
            mf = new Form(frame);
        }
        catch(ClassCastException ex)
        {
            javax.swing.JDialog dlg = (javax.swing.JDialog)getParent().getParent().getOwner();
            mf = new Form(dlg);
        }
        //помещение в центре
        Dimension dlgSize = mf.getPreferredSize();
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the screen using the size fixed by pack in the Form constructor: for a
        // 1280x1024 screen and a 400x300 dialog the top-left corner lands at (440, 362).
        mf.setLocation((int)(screenSize.width - dlgSize.width) / 2,(int)(screenSize.height - dlgSize.height) / 2);
        mf.setVisible(true);
        if (mf.getResult()!=null)
        {
            text.setText(mf.getResult());
            updateItem();
        }
    }
    
    /**
     * Переопределяем, чтобы для кнопки просмотра также влиять
     * на доступность контрола.
     * @param editable
     */
    @Override
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        // setEnabled on mainPanel also sets this button, so whichever of the two runs last decides
        // its state.
        open.setEnabled(editable);
    }

    /**
     * Modal address dialog; it reads the outer element's fullDetail while building its layout, and
     * its own mainPanel field hides the outer element's mainPanel inside this class.
     */
    public class Form extends JDialog
    {
        JPanel contentPane;
        JPanel buttonPanel = new JPanel();
        JButton btnSave = new JButton();
        JButton btnCancel = new JButton();
        JPanel mainPanel = new JPanel();
        JLabel lblHeader1 = new JLabel();
        JLabel lblHeader2 = new JLabel();
        JCheckBox cbxRF = new JCheckBox();
        JLabel lblRegion = new JLabel();
        JTextField txtRegion = new JTextField();
        JButton btnRegionOpen = new JButton("O");
        JButton btnRegionClear = new JButton("X");
        JLabel lblArea = new JLabel();
        JTextField txtArea = new JTextField();
        JButton btnAreaOpen = new JButton("O");
        JButton btnAreaClear = new JButton("X");
        JLabel lblCity = new JLabel();
        JTextField txtCity = new JTextField();
        JButton btnCityOpen = new JButton("O");
        JButton btnCityClear = new JButton("X");
        JLabel lblSettlement = new JLabel();
        JTextField txtSettlement = new JTextField();
        JButton btnSettlementOpen = new JButton("O");
        JButton btnSettlementClear = new JButton("X");
        JPanel optionalPanel = new JPanel();
        JLabel lblStreet = new JLabel();
        JTextField txtStreet = new JTextField();
        JButton btnStreetOpen = new JButton("O");
        JButton btnStreetClear = new JButton("X");
        JLabel lblHouse = new JLabel();
        JTextField txtHouse = new JTextField();
        JLabel lblBuilding = new JLabel();
        JTextField txtBuilding = new JTextField();
        JLabel lblFlat = new JLabel();
        JTextField txtFlat = new JTextField();
        JLabel lblIndex = new JLabel();
        JTextField txtIndex = new JTextField();
        
        /**
         * IDs of the chosen levels, kept as strings and pasted into the next level's SQL filter.
         * "0" means nothing chosen, so a query then matches rows whose parent code is zero;
         * opening the city list with no area chosen lists towns placed directly under the region.
         */
        String IDReg="0", IDArea="0", IDCity="0", IDSettl="0", IDStreet="0";

        /**
         * Stays null until Save builds the joined string; Cancel sets it back to null, and each
         * openForm call builds a new Form, so an earlier result never carries over.
         */
        String result=null;
        /**
         * Builds and packs the layout, then clicks the checkbox once. A new JCheckBox starts
         * unselected, so the click selects it and the change listener runs changedRF, leaving the
         * dialog in list-picking mode. A failure in jbInit is only printed and the click still
         * happens.
         */
        public Form(javax.swing.JDialog dialog)
        {
            super(dialog, "Адресный классификатор", true);
            // Closing hides the dialog instead of disposing it, which ends the blocking setVisible
            // call in openForm.
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            try   
            {
                jbInit();
                // pack fixes the size that openForm later reads for centring.
                pack();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            cbxRF.doClick();
        }

        /**
         * Same setup as the dialog-owned constructor, for a dialog owned by a Frame.
         */
        public Form(java.awt.Frame frame)
        {
            super(frame, "Адресный классификатор", true);
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            try
            {
                jbInit();
                pack();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            cbxRF.doClick();
        }

        /**
         * Adds three parts to the content pane in this order: the classifier grid, the street and
         * house grid when fullDetail is set, and the OK/Cancel row.
         */
        private void jbInit() throws Exception   
        {
          //форма
            setResizable(false);
            //главная панель содержимого формы
            contentPane = (JPanel) this.getContentPane();
            VerticalFlowLayout bl = new VerticalFlowLayout();
            contentPane.setLayout(bl);
            contentPane.add(mainPanel);
            //панель с составом
            mainPanel.setLayout(new GridBagLayout());
            lblHeader1.setText("Введите свой адрес, используя общероссийский классификатор.");
            lblHeader1.setPreferredSize(new Dimension(20,20));
            mainPanel.add(lblHeader1,new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 15, 0, 0), 0, 0));
            lblHeader2.setText("Если адрес не относится к РФ, то введите его вручную.");
            lblHeader2.setPreferredSize(new Dimension(20,20));
            mainPanel.add(lblHeader2,new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 15, 0, 0), 0, 0));
            // Button model change events also fire on pressed and armed changes, not only on
            // selection; changedRF reads only isSelected, so repeated calls just re-apply the same
            // state.
            cbxRF.getModel().addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    changedRF();
                }
            });
            cbxRF.setText("Российская Федерация");
            cbxRF.setPreferredSize(new Dimension(20,20));
            // Placed in column 1 so it lines up with the text fields rather than the labels.
            mainPanel.add(cbxRF,new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 0), 0, 0));
            lblRegion.setText("Регион");
            lblRegion.setPreferredSize(new Dimension(75,20));
            // Each classifier row puts label, text field, open button and clear button in columns
            // 0 to 3; grid rows 3 to 6 hold region, area, city and settlement.
            mainPanel.add(lblRegion, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            txtRegion.setPreferredSize(new Dimension(300,20));
            mainPanel.add(txtRegion, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            btnRegionOpen.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openRegion();
                }
            });
            btnRegionOpen.setPreferredSize(new Dimension(20,20));
            btnRegionOpen.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnRegionOpen, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            btnRegionClear.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Clear buttons pass their level number, 0 for region up to 4 for street,
                    // matching the cases in flushString.
                    flushStringCascade(0);
                }
            });
            btnRegionClear.setPreferredSize(new Dimension(20,20));
            btnRegionClear.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnRegionClear, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            lblArea.setText("Район");
            lblArea.setPreferredSize(new Dimension(75,20));
            mainPanel.add(lblArea, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            txtArea.setPreferredSize(new Dimension(300,20));
            mainPanel.add(txtArea, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            btnAreaOpen.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openArea();
                }
            });
            btnAreaOpen.setPreferredSize(new Dimension(20,20));
            btnAreaOpen.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnAreaOpen, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            btnAreaClear.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    flushStringCascade(1);
                }
            });
            btnAreaClear.setPreferredSize(new Dimension(20,20));
            btnAreaClear.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnAreaClear, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            lblCity.setText("Город");
            lblCity.setPreferredSize(new Dimension(75,20));
            mainPanel.add(lblCity, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            txtCity.setPreferredSize(new Dimension(300,20));
            mainPanel.add(txtCity, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            btnCityOpen.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openCity();
                }
            });
            btnCityOpen.setPreferredSize(new Dimension(20,20));
            btnCityOpen.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnCityOpen, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            btnCityClear.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    flushStringCascade(2);
                }
            });
            btnCityClear.setPreferredSize(new Dimension(20,20));
            btnCityClear.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnCityClear, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            lblSettlement.setText("Нас. пункт");
            lblSettlement.setPreferredSize(new Dimension(75,20));
            mainPanel.add(lblSettlement, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            txtSettlement.setPreferredSize(new Dimension(300,20));
            mainPanel.add(txtSettlement, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            btnSettlementOpen.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openSettlement();
                }
            });
            btnSettlementOpen.setPreferredSize(new Dimension(20,20));
            btnSettlementOpen.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnSettlementOpen, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            btnSettlementClear.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    flushStringCascade(3);
                }
            });
            btnSettlementClear.setPreferredSize(new Dimension(20,20));
            btnSettlementClear.setMargin(new Insets(0,0,0,0));
            mainPanel.add(btnSettlementClear, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            // The street and house panel is only added and filled when fullDetail is set;
            // otherwise its fields keep empty text, except txtIndex, which the list pickers still
            // write to.
            if (fullDetail)
            {
                //панель с дополнительными данными
                contentPane.add(optionalPanel);
                optionalPanel.setLayout(new GridBagLayout());
                lblStreet.setText("Улица");
                lblStreet.setPreferredSize(new Dimension(75,20));
                optionalPanel.add(lblStreet, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
                txtStreet.setPreferredSize(new Dimension(300,20));
                // The street field spans columns 1 to 5 so its buttons fall in columns 6 and 7, to
                // the right of the house, building and flat pairs in the row below.
                optionalPanel.add(txtStreet, new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
                btnStreetOpen.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        openStreet();
                    }
                });
                btnStreetOpen.setPreferredSize(new Dimension(20,20));
                btnStreetOpen.setMargin(new Insets(0,0,0,0));
                optionalPanel.add(btnStreetOpen, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
                btnStreetClear.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        flushStringCascade(4);
                    }
                });
                btnStreetClear.setPreferredSize(new Dimension(20,20));
                btnStreetClear.setMargin(new Insets(0,0,0,0));
                optionalPanel.add(btnStreetClear, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
                lblHouse.setText("Дом");
                lblHouse.setPreferredSize(new Dimension(75,20));
                optionalPanel.add(lblHouse, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
                // When the house field loses focus, the five stored IDs with the house and
                // building text go to parserKLADR.testHouse, and a non-null answer replaces the
                // index. Building text is read at that moment, so a building typed after leaving
                // the house field is only used once the house field gains and loses focus again.
                txtHouse.addFocusListener(new FocusAdapter()
                {
                    public void focusLost(FocusEvent e)
                    {
                        try
                        {
                            String s = parserKLADR.testHouse(
                                    IDReg, IDArea, IDCity, IDSettl, IDStreet, txtHouse.getText(), txtBuilding.getText());
                            if (s != null) txtIndex.setText(s);
                        }
                        catch(Exception ex)
                        {
                            // Failures go to reportException instead of escaping the focus event.
                            reportException(ex, "Ошибка при поиске индекса по номеру дома");
                        }
                    }
                });
                txtHouse.setPreferredSize(new Dimension(40,20));
                optionalPanel.add(txtHouse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
                lblBuilding.setText("Корпус");
                lblBuilding.setPreferredSize(new Dimension(60,20));
                optionalPanel.add(lblBuilding, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
                txtBuilding.setPreferredSize(new Dimension(40,20));
                optionalPanel.add(txtBuilding, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
                lblFlat.setText("Квартира");
                lblFlat.setPreferredSize(new Dimension(60,20));
                optionalPanel.add(lblFlat, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
                txtFlat.setPreferredSize(new Dimension(40,20));
                optionalPanel.add(txtFlat, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
                lblIndex.setText("Индекс");
                lblIndex.setPreferredSize(new Dimension(75,20));
                optionalPanel.add(lblIndex, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
                txtIndex.setPreferredSize(new Dimension(170,20));
                // The index field spans columns 1 to 6 of its row.
                optionalPanel.add(txtIndex, new GridBagConstraints(1, 2, 6, 1, 0.0, 0.0
                        , GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
            }
            //панель кнопок
            contentPane.add(buttonPanel);
            // Buttons are centred with 15 pixels between them and 10 above and below.
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 10));
            btnSave.setText("OK");
            btnSave.setPreferredSize(new Dimension(100,20));
            btnSave.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnSavePressed();
                }
            });
            buttonPanel.add(btnSave);
            btnCancel.setText("Отмена");
            btnCancel.setPreferredSize(new Dimension(100,20));
            btnCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCancelPressed();
                }
            });
            buttonPanel.add(btnCancel);
        }
        //если установлен флаг РФ, то доступны кнопки открытия
        private void changedRF()
        {
            if (cbxRF.getModel().isSelected())
            {
                txtRegion.setEnabled(false);
                btnRegionOpen.setEnabled(true);
                btnRegionClear.setEnabled(true);
                txtArea.setEnabled(false);
                btnAreaOpen.setEnabled(true);
                btnAreaClear.setEnabled(true);
                txtCity.setEnabled(false);
                btnCityOpen.setEnabled(true);
                btnCityClear.setEnabled(true);
                txtSettlement.setEnabled(false);
                btnSettlementOpen.setEnabled(true);
                btnSettlementClear.setEnabled(true);
                txtStreet.setEnabled(false);
                btnStreetOpen.setEnabled(true);
                btnStreetClear.setEnabled(true);
            }
            else
            {
                txtRegion.setEnabled(true);
                btnRegionOpen.setEnabled(false);
                btnRegionClear.setEnabled(false);
                txtArea.setEnabled(true);
                btnAreaOpen.setEnabled(false);
                btnAreaClear.setEnabled(false);
                txtCity.setEnabled(true);
                btnCityOpen.setEnabled(false);
                btnCityClear.setEnabled(false);
                txtSettlement.setEnabled(true);
                btnSettlementOpen.setEnabled(false);
                btnSettlementClear.setEnabled(false);
                txtStreet.setEnabled(true);
                btnStreetOpen.setEnabled(false);
                btnStreetClear.setEnabled(false);
            }
        }
        /**
         * Read by openForm once the modal dialog has returned.
         */
        public String getResult(){
            return result;
        }
        private void btnSavePressed()
        {
            result = new String();
            // Puts a comma before each of nine fields: index, region, area, city, settlement,
            // street, house, building, flat. For index 111, region R and everything else empty the
            // result is ",111,R,,,,,,,". Fields absent from the short form still take their empty
            // slot, so the comma count is always nine.
            result=","+txtIndex.getText()+","+txtRegion.getText()+","+txtArea.getText()+","+txtCity.getText()
                    +","+txtSettlement.getText()+","+txtStreet.getText()+","+txtHouse.getText()+
                    ","+txtBuilding.getText()+","+txtFlat.getText();
            // Sends a closing event to itself so the default close operation hides the dialog,
            // returning control to openForm with result already set.
            this.dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
        }
        private void btnCancelPressed()
        {
            // Null tells openForm to keep the previous value.
            result = null;
            this.dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
        }
        //открыть форму выбора регионов
        private void openRegion()
        {
            try
            {           
                // Two visible columns: the code, 25 wide, and the name, 200 wide, bound to the ID
                // and NAME keys.
                ColumnDesc[] cn = new ColumnDesc[2];
                cn[0] = new ColumnDesc("Код", "ID", 25);
                cn[1] = new ColumnDesc("Наименование", "NAME", 200);
                // The displayed name joins the trimmed Name and trimmed Acr with one space.
                String sql="select IDReg, concat(concat(trim(Name),' '), trim(Acr)), ind from kladr.kladr"
                    +" where IDReg<>0 and IDArea=0 and IDTown=0 and IDSettl=0 and IDOld=0"
                    +" order by name";
                // Keys for the three selected columns, in order; the same keys are read from the
                // chosen row below.
                String[] pn = {"ID", "NAME", "INDEX"};
                DialogList f = null;
                f = (DialogList)DialogList.createDialogList(this, "Выберите регион", cn, sql, pn);
                // Fast search works on column 1, the name.
                f.setFastFindColumn(1);
                f.setSelectionMode(0); //одиночный выбор
                
                Dimension dlgSize = f.getPreferredSize();
                Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                f.setLocation((int)(screenSize.width - dlgSize.width) / 2,(int)(screenSize.height - dlgSize.height) / 2);
                f.setVisible(true);

                // Null when the list is closed without a choice; only the first selected row is
                // read.
                ItemCollectionList icl = f.getSelected();
                if (icl!=null){
                    IDReg = icl.getItemCollectionAt(0).getVal("ID").toString();
                    txtRegion.setText(icl.getItemCollectionAt(0).getVal("NAME").toString());
                    // Runs after the new region ID is stored; flushString never touches txtIndex,
                    // so the index set next is not cleared.
                    flushStringCascade(1);
                    txtIndex.setText(icl.getItemCollectionAt(0).getVal("INDEX").toString());
                }
            }catch (Exception ex){
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this,new MessagePanel(ex),"Ошибка в форме выбора региона",JOptionPane.OK_OPTION);
            }
        }
        /**
         * Same flow one level down: areas under the stored region, with a non-zero area code and
         * zero town and settlement codes. A pick clears city, settlement and street; with IDReg
         * still "0" the filter asks for areas under region code 0.
         */
        private void openArea()
        {
            try
            {
                ColumnDesc[] cn = new ColumnDesc[2];
                cn[0] = new ColumnDesc("Код", "ID", 25);
                cn[1] = new ColumnDesc("Наименование", "NAME", 200);
                String sql="select IDArea, concat(concat(trim(Name),' '), trim(Acr)), ind from kladr.kladr"
                    +" where IDReg="+IDReg+" and IDArea<>0 and IDTown=0 and IDSettl=0 and IDOld=0"
                    +" order by name";
                String[] pn = {"ID", "NAME", "INDEX"};
                DialogList f = (DialogList)DialogList.createDialogList(this, "Выберите район", cn, sql, pn);
                f.setFastFindColumn(1);
                f.setSelectionMode(0);
                Dimension dlgSize = f.getPreferredSize();
                Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                f.setLocation((int)(screenSize.width - dlgSize.width) / 2,(int)(screenSize.height - dlgSize.height) / 2);
                f.setVisible(true);
                ItemCollectionList icl = f.getSelected();
                if (icl!=null){
                    IDArea = icl.getItemCollectionAt(0).getVal("ID").toString();
                    txtArea.setText(icl.getItemCollectionAt(0).getVal("NAME").toString());
                    flushStringCascade(2);
                    txtIndex.setText(icl.getItemCollectionAt(0).getVal("INDEX").toString());
                }
            }catch (Exception ex){
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this,new MessagePanel(ex),"Ошибка в форме выбора района",JOptionPane.OK_OPTION);
            }
        }
        /**
         * Towns matching both the stored region and area; with IDArea at "0" these are towns
         * placed directly under the region. A pick clears settlement and street.
         */
        private void openCity()
        {
            try
            {
                ColumnDesc[] cn = new ColumnDesc[2];
                cn[0] = new ColumnDesc("Код", "ID", 25);
                cn[1] = new ColumnDesc("Наименование", "NAME", 200);
                String sql="select IDTown, concat(concat(trim(Name),' '), trim(Acr)), ind from kladr.kladr"
                    +" where IDReg="+IDReg+" and IDArea="+IDArea+" and IDTown<>0 and IDSettl=0 "
                    +" and IDOld=0"
                    +" order by name";
                String[] pn = {"ID", "NAME", "INDEX"};
                DialogList f = (DialogList)DialogList.createDialogList(this, "Выберите город", cn, sql, pn);
                f.setFastFindColumn(1);
                f.setSelectionMode(0);
                Dimension dlgSize = f.getPreferredSize();
                Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                f.setLocation((int)(screenSize.width - dlgSize.width) / 2,(int)(screenSize.height - dlgSize.height) / 2);
                f.setVisible(true);
                ItemCollectionList icl = f.getSelected();
                if (icl!=null){
                    IDCity = icl.getItemCollectionAt(0).getVal("ID").toString();
                    txtCity.setText(icl.getItemCollectionAt(0).getVal("NAME").toString());
                    flushStringCascade(3);
                    txtIndex.setText(icl.getItemCollectionAt(0).getVal("INDEX").toString());
                }
            }catch (Exception ex){
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this,new MessagePanel(ex),"Ошибка в форме выбора города",JOptionPane.OK_OPTION);
            }
        }
        /**
         * Settlements under the stored region, area and town; a pick clears only the street.
         */
        private void openSettlement()
        {
            try
            {
                ColumnDesc[] cn = new ColumnDesc[2];
                cn[0] = new ColumnDesc("Код", "ID", 25);
                cn[1] = new ColumnDesc("Наименование", "NAME", 200);
                String sql="select IDSettl, concat(concat(trim(Name),' '), trim(Acr)), ind from kladr.kladr"
                    +" where IDReg="+IDReg+" and IDArea="+IDArea+" and IDTown="+IDCity+" and IDSettl<>0 "
                    +" and IDOld=0"
                    +" order by name";
                String[] pn = {"ID", "NAME", "INDEX"};
                DialogList f = (DialogList)DialogList.createDialogList(this, "Выберите населенный пункт", cn, sql, pn);
                f.setFastFindColumn(1);
                f.setSelectionMode(0);
                Dimension dlgSize = f.getPreferredSize();
                Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                f.setLocation((int)(screenSize.width - dlgSize.width) / 2,(int)(screenSize.height - dlgSize.height) / 2);
                f.setVisible(true);
                
               ItemCollectionList icl = f.getSelected();
                if (icl!=null){
                    IDSettl = icl.getItemCollectionAt(0).getVal("ID").toString();
                    txtSettlement.setText(icl.getItemCollectionAt(0).getVal("NAME").toString());
                    flushStringCascade(4);
                    txtIndex.setText(icl.getItemCollectionAt(0).getVal("INDEX").toString());
                }
            }catch (Exception ex){
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this,new MessagePanel(ex),"Ошибка в форме выбора нас. пункта",JOptionPane.OK_OPTION);
            }
        }
        /**
         * Reads the street table filtered by all four stored IDs. It clears nothing, as house,
         * building and flat have no stored IDs, but sets IDStreet for the house lookup and the
         * index from the street row.
         */
        private void openStreet()
        {
            try
            {
                ColumnDesc[] cn = new ColumnDesc[2];
                cn[0] = new ColumnDesc("Код", "ID", 25);
                cn[1] = new ColumnDesc("Наименование", "NAME", 200);
                String sql="select IDStreet, concat(concat(trim(Name),' '), trim(Acr)), ind from kladr.street"
                    +" where IDReg="+IDReg+" and IDArea="+IDArea+" and IDTown="+IDCity+" and IDSettl="+IDSettl+""
                    +" and IDOld=0"
                    +" order by name";
                String[] pn = {"ID", "NAME", "INDEX"};
                DialogList f = (DialogList)DialogList.createDialogList(this, "Выберите улицу", cn, sql, pn);
                f.setFastFindColumn(1);
                f.setSelectionMode(0);
                Dimension dlgSize = f.getPreferredSize();
                Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                f.setLocation((int)(screenSize.width - dlgSize.width) / 2,(int)(screenSize.height - dlgSize.height) / 2);
                f.setVisible(true);
                
               ItemCollectionList icl = f.getSelected();
                if (icl!=null){
                    IDStreet = icl.getItemCollectionAt(0).getVal("ID").toString();
                    txtStreet.setText(icl.getItemCollectionAt(0).getVal("NAME").toString());
                    txtIndex.setText(icl.getItemCollectionAt(0).getVal("INDEX").toString());
                }
            }catch (Exception ex){
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this,new MessagePanel(ex),"Ошибка в форме выбора улицы",JOptionPane.OK_OPTION);
            }
        }
        
        //обнулить поле и связанные каскадно 
        public void flushStringCascade(int index)
        {
            flushString(index);
            if (cbxRF.getModel().isSelected() && index<5)
            {
                flushStringCascade(index+1);
            }
        }
        //обнулить поле
        public void flushString(int index)
        {
            switch (index) {
                case 0:
                    IDReg="0";
                    txtRegion.setText("");                    
                    break;
                case 1:
                    IDArea="0";
                    txtArea.setText("");                    
                    break;
                case 2:
                    IDCity="0";
                    txtCity.setText("");                    
                    break;
                case 3:
                    IDSettl="0";
                    txtSettlement.setText("");                    
                    break;
                case 4:
                    IDStreet="0";
                    txtStreet.setText("");
                    break;
            }
        }
        /**
         * Only delegates to JDialog, so the HIDE_ON_CLOSE handling of the closing events sent by
         * Save and Cancel still applies.
         */
        protected void processWindowEvent(WindowEvent e)
        {
            super.processWindowEvent(e);
        }
    }
}
