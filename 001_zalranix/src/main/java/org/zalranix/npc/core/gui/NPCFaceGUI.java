/*
 * Builds a Swing panel that shows one person's record. At the top is a header holding a name field
 * and an "Информация" button. Below that, a photo slot with a connection-status area underneath
 * sits to the left of a grid of read-only value fields for department, job, passport and a from/to
 * validity pair, followed by an open panel that subclasses can fill. The constructor runs initGUI
 * once, which sizes the panel, styles each component, places it with BorderLayout and
 * GridBagLayout, and only then hooks the button to this panel's actionPerformed. Subclasses supply
 * the behaviour: button clicks reach actionInformation, clearFields and setConnectionStatus work
 * on the public fields, and the two size getters set the floor that setSize enforces.
 */
package org.zalranix.npc.core.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * GUI NPC.
 */
public abstract class NPCFaceGUI extends JPanel implements ActionListener {

    /**
     * Serial version UID {@value}.
     */
    private static final long serialVersionUID = -230565370719011746L;

    /**
     * Padding in pixels applied on all four sides of the connection-status text area, so its text
     * does not touch the frame drawn by the surrounding scroll pane.
     */
    private final static int MARGIN_CONNECTION_STATUS = 3;

    /**
     * Размер шрифта GUI по умолчанию {@value} pt.
     */
    public final static int FONT_SIZE = 11;

    /**
     * Шаблон страницы HTML <tt>= {@value}</tt>.
     */
    public final static String HTML_TEMPLATE_PAGE = "<html>%s</html>";

    /**
     * Шаблон центровки параграфа HTML <tt>= {@value}</tt>.
     */
    public final static String HTML_TEMPLATE_PARAGRAPH_ALIGN_CENTER = "<p align=\"center\">%s</p>";

    /**
     * Floor for the whole panel, returned by the size getters and enforced both in initGUI and in
     * the setSize override.
     */
    protected static final int SIZE_MINIMUM_WIDTH = 497;
    protected static final int SIZE_MINIMUM_HEIGHT = 310;
    /**
     * Minimum and maximum passport heights are equal, so the passport strip keeps a fixed height
     * of 35 while its width follows the column.
     */
    protected static final int SIZE_PASSPORT_MINIMUM_HEIGHT = 35;
    protected static final int SIZE_PASSPORT_MAXIMUM_HEIGHT = 35;
    
    /**
     * The photo slot gets exactly this size as its minimum, maximum and preferred size, so layout
     * never stretches or shrinks it.
     */
    protected static final int SIZE_IMAGE_WIDTH = 173;
    protected static final int SIZE_IMAGE_HEIGHT = 230;

    /**
     * Цвет состояния соединения - соединение доступно
     */
    public final static Color COLOR_CONNECTION_AVAILABLE = new Color(0, 160, 80);
    
    /**
     * Цвет состояния соединения - соединение не доступно
     */
    public final static Color COLOR_CONNECTION_NOT_AVAILABLE = Color.red;
    
    /**
     * Action command set on the information button and matched in actionPerformed; it is the only
     * command this class reacts to.
     */
    private final static String ACTION_INFORMATION = "actionInformation";

    /**
     * Same 2-pixel empty border for both date panels, so the "от" and "до" halves get identical
     * spacing.
     */
    Border borderDateFrom = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    Border borderDateTo = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    /**
     * Raised bevel plus 2-pixel padding, set as the outer border of the whole panel in initGUI.
     */
    Border borderContent = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));
    Border borderInformation = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    /**
     * Looked up from the current look-and-feel defaults when the instance is created, then used to
     * frame the photo label and the status scroll pane. A look-and-feel change after construction
     * does not update it.
     */
    public Border borderField = (Border) UIManager.getLookAndFeelDefaults().get("TitledBorder.border");

    BorderLayout layoutBorderMain = new BorderLayout();
    JPanel panelInformation = new JPanel();
    BorderLayout layoutBorderInformation = new BorderLayout();
    JButton buttonInformation = new JButton();
    protected JPanel panelMain = new JPanel();
    /**
     * Titled frame drawn around the pair of date panels.
     */
    Border borderActual = new TitledBorder("Действителен");
    GridBagLayout layoutGridBagMain = new GridBagLayout();
    protected JPanel panelGeneral = new JPanel();
    GridBagLayout layoutGridBagGeneral = new GridBagLayout();
    protected JLabel labelElement = new JLabel();
    protected JLabel labelJob = new JLabel();
    JLabel labelPassport = new JLabel();
    protected JPanel panelActual = new JPanel();
    GridLayout layoutGrid = new GridLayout();
    JPanel panelDateFrom = new JPanel();
    JPanel panelDateTo = new JPanel();
    JLabel labelDateFrom = new JLabel();
    BorderLayout layoutBorderDateFrom = new BorderLayout();
    JLabel labelDateTo = new JLabel();
    BorderLayout layoutBorderDateTo = new BorderLayout();
    
    /**
     * One Dimension instance passed to all three size setters of the photo label.
     */
    Dimension sizeLabelImage = new Dimension(SIZE_IMAGE_WIDTH, SIZE_IMAGE_HEIGHT);

    /**
     * Empty slot for subclass content. It is placed in the last row of panelGeneral with vertical
     * weight 1.0, so it takes any spare height below the fixed rows.
     */
    public JPanel panelCustom = new JPanel();
    /**
     * Public so that subclasses or callers can write into these components directly.
     */
    public JTextArea textAreaConnectionStatus = new JTextArea();
    public JTextField textFieldName = new JTextField();
    public JLabel labelImage = new JLabel();
    public JTextField textFieldElement = new JTextField();
    public JTextField textFieldJob = new JTextField();
    public JTextArea textAreaPassport = new JTextArea();
    public JTextField textFieldDateFrom = new JTextField();
    public JTextField textFieldDateTo = new JTextField();

    /**
     * Any exception from initGUI is printed and swallowed, so construction always returns,
     * possibly with a partly built panel.
     */
    public NPCFaceGUI() {
        super();
        try {
            initGUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initGUI runs from the constructor, so overridden size getters are called before the
     * subclass's own field initializers have run.
     */
    private void initGUI() throws Exception {
        this.setLayout(layoutBorderMain);
        // Minimum, preferred and current size all start at the getter values, so with the defaults
        // the panel asks for 497 by 310.
        Dimension size = new Dimension(getSizeMinimumWidth(), getSizeMinimumHeight());
        this.setMinimumSize(size);
        this.setPreferredSize(size);
        this.setSize(size);
        // граница панели
        this.setBorder(borderContent);

        // One font is shared by all value fields. It is derived from textFieldDateFrom's font and
        // the FONT_SIZE of 11 before any field is restyled, so every field gets the same result.
        Font fontBold;
        {   // тюнинг полей даты
            fontBold = UI.convertToBold(textFieldDateFrom.getFont());
            fontBold = UI.changeFontSize(fontBold, FONT_SIZE);
            // The date-to field gets the font here, while date-from gets it later inside the
            // input-field block. The font value is the same either way.
            textFieldDateTo.setFont(fontBold);
            // запрещаем редактирование
            textFieldDateTo.setEditable(false);
        }

        {   // создаём заголовок
            // заводим заголовок
            panelInformation.setLayout(layoutBorderInformation);
            // Header padding; the name field and the button are added further down, once both are
            // configured.
            panelInformation.setBorder(borderInformation);
            // заводим кнопку
            buttonInformation.setText("Информация");
            // Five-pixel horizontal gap between the centred name field and the button on the east
            // side.
            layoutBorderInformation.setHgap(5);
        }

        // заводим основную часть
        // устанавливаем менеджер
        panelMain.setLayout(layoutGridBagMain);
        // создаём персональные данные
        // устанавливаем менеджер
        panelGeneral.setLayout(layoutGridBagGeneral);

        {
            // Labels for the first three rows of panelGeneral; their values go into column 1 of
            // the same rows.
            labelElement.setText("Подразделение:");
        }

        {
            labelJob.setText("Должность:");
        }

        {
            labelPassport.setText("Паспорт:");
        }

        {   // создаём постоянные/временные данные
            // устанавливаем менеджер
            panelActual.setLayout(layoutGrid);
            // The two date panels are added one after the other and sit side by side inside the
            // titled frame.
            layoutGrid.setColumns(2);
            // создаём временные данные
            {   // заводим от
                labelDateFrom.setText("от");
                panelDateFrom.setLayout(layoutBorderDateFrom);
            }
            {   // заводим до
                labelDateTo.setText("до");
                panelDateTo.setLayout(layoutBorderDateTo);
            }
            // Both date layouts use a 5-pixel gap between the label on the west and the field in
            // the centre.
            panelDateFrom.setBorder(borderDateFrom);
            layoutBorderDateFrom.setHgap(5);
            layoutBorderDateTo.setHgap(5);
            panelDateTo.setBorder(borderDateTo);
            panelActual.setBorder(borderActual);
        }

        {   // создаём группу полей ввода
            // Declared outside the inner blocks because the placement code at the end of this
            // block adds both scroll panes to the grids.
            JScrollPane scrollPane;
            JScrollPane scrollPanePassport;

            {   // заводим дату
                // Uses the font computed earlier, which is why that computation comes first.
                textFieldDateFrom.setFont(fontBold);
                // запрещаем редактирование
                textFieldDateFrom.setEditable(false);
            }

            // фото
            {
                // Photo slot framed with the look-and-feel titled-border style. The three equal
                // size calls pin it at 173 by 230.
                labelImage.setBorder(borderField);
                labelImage.setMaximumSize(sizeLabelImage);
                labelImage.setMinimumSize(sizeLabelImage);
                labelImage.setPreferredSize(sizeLabelImage);
            }

            {   // заводим о состоянии соединения
                // определяем границу и отступ
                textAreaConnectionStatus.setBorder(BorderFactory.createEmptyBorder(MARGIN_CONNECTION_STATUS, MARGIN_CONNECTION_STATUS, MARGIN_CONNECTION_STATUS, MARGIN_CONNECTION_STATUS));
                // делаем прозрачным
                textAreaConnectionStatus.setOpaque(false);
                // настраиваем
                textAreaConnectionStatus.setWrapStyleWord(true);
                // Wrapping by whole words keeps the status text inside the column width set by the
                // photo above it, since horizontal scrolling is turned off.
                textAreaConnectionStatus.setLineWrap(true);

                // запрещаем редактирование
                textAreaConnectionStatus.setEditable(false);

                // связываем с панелью прокрутки
                {   
                    // The scroll pane provides only the framed border. Its viewport displays the
                    // status area, which stays transparent thanks to setOpaque(false).
                    scrollPane = new JScrollPane();
                    // настраиваем границу
                    scrollPane.setBorder(borderField);
                    // определяем правила
                    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    // With both scrollbars disabled, text that does not fit the visible height is
                    // simply cut off rather than scrolled.
                    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                    
                    // связываем
                    scrollPane.getViewport().add(textAreaConnectionStatus);
                }
            }

            // заводим паспорт
            {   
                // текстовое поле паспорта
                // определяем шрифт
                textAreaPassport.setFont(fontBold);
                // устанавливаем авто-перенос
                textAreaPassport.setLineWrap(true);
                // Passport text wraps by whole words, so a long value folds onto a second line
                // within the 35-pixel strip.
                textAreaPassport.setWrapStyleWord(true);

                // унаследуем основные параметры
                textAreaPassport.setBorder(textFieldDateTo.getBorder());
                // Copying the date-to field's border and staying transparent makes the multi-line
                // passport area look like the single-line fields beside it.
                textAreaPassport.setOpaque(false);

                // запрещаем редактирование
                textAreaPassport.setEditable(false);

                // подготавливаем панель прокрутки
                scrollPanePassport = new JScrollPane();
                {
                    // устанавливаем размеры панели прокрутки
                    Dimension sizePassport = new Dimension(0, SIZE_PASSPORT_MINIMUM_HEIGHT);
                    // The minimum width is 0, so the strip can narrow with the column. The maximum
                    // and preferred widths are unbounded, while all three heights are 35.
                    scrollPanePassport.setMinimumSize(sizePassport);
                    sizePassport = new Dimension(Integer.MAX_VALUE, SIZE_PASSPORT_MAXIMUM_HEIGHT);
                    scrollPanePassport.setMaximumSize(sizePassport);
                    sizePassport = new Dimension(Integer.MAX_VALUE, SIZE_PASSPORT_MAXIMUM_HEIGHT);
                    scrollPanePassport.setPreferredSize(sizePassport);
                    // определяем границу
                    scrollPanePassport.setBorder(BorderFactory.createEmptyBorder());
                    // определяем правила
                    scrollPanePassport.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    // No scrollbars and no border: the scroll pane only bounds the text area's
                    // size inside the grid.
                    scrollPanePassport.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

                    // связываем
                    scrollPanePassport.getViewport().add(textAreaPassport);
                }
            }

            // заводим должность
            textFieldJob.setFont(fontBold);
            // Job, department and name are display-only. Their values come from code through the
            // public fields, not from the user.
            textFieldJob.setEditable(false);

            // заводим подразделение
            textFieldElement.setFont(fontBold);
            textFieldElement.setEditable(false);

            // заводим ФИО
            textFieldName.setFont(fontBold);
            textFieldName.setEditable(false);

            // собираем заголовок
            panelInformation.add(buttonInformation, BorderLayout.EAST);
            // The name field in the centre takes all width the button leaves. The header then goes
            // north and panelMain centre. In panelMain the photo sits at (0,0) and the status area
            // below it at (0,1). panelGeneral spans both rows in column 1 with weights 1.0, so it
            // absorbs all extra space.
            panelInformation.add(textFieldName, BorderLayout.CENTER);

            // выставляем на панель
            this.add(panelInformation, BorderLayout.NORTH);

            // выставляем панель  основной частью
            this.add(panelMain, BorderLayout.CENTER);

            {   // заносим все компоненты в панель
                // выставляем фото
                panelMain.add(labelImage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

                // добавляем состояние соединения
                panelMain.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 2, 4, 2), 0, 0));

                // данные персональные
                panelMain.add(panelGeneral, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 0, 2, 2), 0, 0));

                // выставляем  подразделение
                panelGeneral.add(labelElement, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
                
                // выставляем  должность
                panelGeneral.add(labelJob, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
                
                // выставляем  паспорт
                panelGeneral.add(labelPassport, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

                // выставляем  значение подразделение
                panelGeneral.add(textFieldElement, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 2), 0, 0));
                
                // выставляем  значение должность
                panelGeneral.add(textFieldJob, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
                
                // паспорт текст
                panelGeneral.add(scrollPanePassport, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

                // выставляем значение даты
                panelActual.add(panelDateFrom);
                // Order of adding decides placement in the grid: date-from goes left and date-to
                // right.
                panelActual.add(panelDateTo);
                // Each date panel pairs its caption on the west with its value field filling the
                // centre.
                panelDateFrom.add(labelDateFrom, BorderLayout.WEST);
                panelDateFrom.add(textFieldDateFrom, BorderLayout.CENTER);
                panelDateTo.add(textFieldDateTo, BorderLayout.CENTER);
                panelDateTo.add(labelDateTo, BorderLayout.WEST);
                // The date pair spans both columns of row 3 with vertical weight 0, keeping its
                // natural height above the custom panel.
                panelGeneral.add(panelActual, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

                // назначаем кастомную часть
                panelGeneral.add(panelCustom, new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
        }

        // привязываем слушателей
        addListeners();
    }

    /**
     * Привязывает слушателей к компонентам.
     */
    private void addListeners() {
        {   // кнопка информации
            // добавляем слушателя
            buttonInformation.addActionListener(this);
            // устанавливаем команду
            buttonInformation.setActionCommand(ACTION_INFORMATION);
        }

    }

    /**
     * Вызывается при нажатии на кнопку информации.
     *
     * @param e действие (события)
     */
    public abstract void actionInformation(ActionEvent e);

    /**
     * Очищает поля на форме.
     */
    public abstract void clearFields();

    /**
     * Устанавливает новое состояние соединения с сервером и причину
     * недоступности.
     *
     * @param availableConnection
     * <tt>true</tt> - соединение доступно; иначе - соединение не доступно
     * @param reasonNo причина.
     */
    public abstract void setConnectionStatus(boolean availableConnection, String reasonNo);

    /**
     * Слушатель событий.
     *
     * @param e событие
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the information command is forwarded. Other or null commands fail the equals check
        // and are ignored.
        String command = e.getActionCommand();
        if (ACTION_INFORMATION.equals(command)) {
            actionInformation(e);
        }
    }

    /**
     * Each dimension is clamped up to the getter value; for example, setSize(400, 500) becomes 497
     * by 500 with the default getters.
     */
    @Override
    public void setSize(int width, int height) {
        width = Math.max(width, getSizeMinimumWidth());
        height = Math.max(height, getSizeMinimumHeight());
        super.setSize(width, height);
    }

    /**
     * Возвращает минимальную ширину пользовательского интерфейса плагина.
     *
     * @return минимальная ширина плагина.
     */
    public int getSizeMinimumWidth() {
        // Overridable, so a subclass can raise the minimum width. The override is used both in
        // initGUI and by setSize.
        return SIZE_MINIMUM_WIDTH;
    }

    /**
     * Возвращает минимальную высоту пользовательского интерфейса плагина.
     *
     * @return минимальная высота плагина.
     */
    public int getSizeMinimumHeight() {
        // Overridable like the width getter. The default of 310 is the height floor applied in
        // initGUI and setSize.
        return SIZE_MINIMUM_HEIGHT;
    }

}
