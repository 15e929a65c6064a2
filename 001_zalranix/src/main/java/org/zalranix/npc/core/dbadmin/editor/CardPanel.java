package org.zalranix.npc.core.dbadmin.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Панель управления карточками доступа.
 * 
 * В этой панели предусмотрен ввод кода карты,
 * при этом предусмотрена поддержка чтения кода
 * карты с помощью специального оборудования.
 *
 */
public class CardPanel extends JPanel implements Observer, ActionListener, ReaderListener, ListSelectionListener {
	
	private static final String ACTION_READ_CODE = "ACTION_READ_CODE";
	private static final long serialVersionUID = 4064202309932147549L;
	private static final String LABEL_CARDS_CODE = "Коды карт";
	private static final String LABEL_READ_CODE = "Считать код"; 
	private static final String LABEL_NEW_CARD_CODE = "Новый код";
	private static final String LABEL_CARD_REMOVE = "Удалить";
	private static final String LABEL_CARD_ADD = "Добавить";
	private static final String LABEL_CARD_PRINT = "Печать пропуска...";
	private static final String ACTION_COMMAND_CARD_ADD = "addCard";
	private static final String ACTION_COMMAND_CARD_REMOVE = "removeCard";
	private static final String ACTION_COMMAND_CARD_PRINT = "printCard";
	private JList list;
	private DefaultListModel model;
	private DefaultListSelectionModel selectionModel;
	private JButton addCardButton;
	private JButton removeCardButton;
	private JButton printCardButton;
	private Dimension listDimension;
	private Dimension listButtonDimension;
	private JTextField cardCodeField;
	private JButton readCodeButton;
	private DateFromToPanel dateFromToPanel;
	private Dimension dimension;
	private CardEngine engine;
	private JLabel lblNewCardCode;
	private JLabel lblCardsCode;
	private GetCardCodeDialog codeDialog;
	private Reader reader;
	private String readerLinkName;
	private String companyName;
	private boolean listUpdating;
	
	/**
	 * Конструктор объекта.
	 * 
	 * @param engine Объект данной панели.
	 * @param companyName Наименование предприятия для печати на пропуске.
	 */
	public CardPanel(CardEngine engine, String companyName) {
		this.engine = engine;
		this.companyName = companyName;
		dimension = new Dimension(139,20);
		lblNewCardCode = new JLabel(LABEL_NEW_CARD_CODE);
		lblCardsCode = new JLabel(LABEL_CARDS_CODE); 
		cardCodeField = new JTextField();
		readCodeButton = new JButton(LABEL_READ_CODE); 
		dateFromToPanel = new DateFromToPanel();
		list = new JList();
		model = new DefaultListModel();
		selectionModel = new DefaultListSelectionModel();
		addCardButton = new JButton(LABEL_CARD_ADD);
		removeCardButton = new JButton(LABEL_CARD_REMOVE);
		printCardButton = new JButton(LABEL_CARD_PRINT);
		listDimension = new Dimension(180,60);
		listButtonDimension = new Dimension(95,20);
		initGUI();
		initActions();
		// The panel starts disabled until the model reports a selected card.
		setEnabled(false);
	}

	/**
	 * Функция установки действий для кнопок.
	 * 
	 */
	private void initActions() {
		readCodeButton.setActionCommand(ACTION_READ_CODE);
		readCodeButton.addActionListener(this);
		addCardButton.setActionCommand(ACTION_COMMAND_CARD_ADD);
		addCardButton.addActionListener(this);
		removeCardButton.setActionCommand(ACTION_COMMAND_CARD_REMOVE);
		removeCardButton.addActionListener(this);
		printCardButton.setActionCommand(ACTION_COMMAND_CARD_PRINT);
		printCardButton.addActionListener(this);
		selectionModel.addListSelectionListener(this);
	}
	
	/**
	 * Построение главной формы.
	 * 
	 */
	private void initGUI() {
		cardCodeField.setPreferredSize(dimension);
		readCodeButton.setPreferredSize(dimension);
		printCardButton.setPreferredSize(dimension);
		setLayout(new GridBagLayout());
		add(lblNewCardCode, new GridBagConstraints(0,0,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,10,0,5),0,0));
		add(lblCardsCode, new GridBagConstraints(2,0,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,5,0,0),0,0));
		add(cardCodeField, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,10,5,5),0,0));
		add(readCodeButton, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,10,5,5),0,0));
		add(dateFromToPanel, new GridBagConstraints(0,2,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,11,0,0),0,0));
		// A vertical weight of 1 gives the spare height to this row, which keeps the rows above it
		// packed at the top.
		add(printCardButton, new GridBagConstraints(0,3,2,1,0,1,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,11,0,5),0,0));
		JPanel cardListPanel = new JPanel(new BorderLayout(5,5));
		addCardButton.setPreferredSize(listButtonDimension);
		removeCardButton.setPreferredSize(listButtonDimension);
		// Adding stays off until a person is selected.
		addCardButton.setEnabled(false);
		list.setModel(model);
		list.setSelectionModel(selectionModel);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(listDimension);
		cardListPanel.add(scrollPane, BorderLayout.CENTER);
		JPanel listControlPanel = new JPanel(new BorderLayout());
		listControlPanel.add(addCardButton, BorderLayout.WEST);
		listControlPanel.add(new JPanel());
		listControlPanel.add(removeCardButton, BorderLayout.EAST);
		cardListPanel.add(listControlPanel, BorderLayout.SOUTH);
		add(cardListPanel, new GridBagConstraints(2,1,1,3,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,5,0,5),0,0));
	}
	
	/**
	 * Метод очистки данных формы.
	 * 
	 */
	private void clearGUI() {
		cardCodeField.setText("");
		dateFromToPanel.setDate(null, null);
	}

	/**
	 * Метод установки значений данной карты.
	 * 
	 * @param selectedCard Карта, значения которой установить.
	 */
	private void selectCard(Card selectedCard) {
		Long code = selectedCard.getCode();
		// A null code is shown as an empty field rather than as the text "null".
		cardCodeField.setText(code == null ? "" :  code + "");
		dateFromToPanel.setDate(selectedCard.getDateFrom(), selectedCard.getDateTo());
	}
	
	/**
	 * Метод сохранения данных текущей карты и отсылка запроса
	 * в {@link CardEngine} для сохранения в источнике данных.
	 * 
	 */
	public void save() {
		// The form contents have to reach the engine before it saves, otherwise the last edits
		// would not be stored.
		updateSelectedCard();
		engine.actionSave();
	}

	/**
	 * Метод установки в текущую карту данных с формы.
	 *  
	 */
	private void updateSelectedCard() {
		Long cardCode = getCardCode();
		Date dateFrom = dateFromToPanel.getDateFrom();
		Date dateTo = dateFromToPanel.getDateTo();
		engine.actionEditSelectedCard(cardCode, dateFrom, dateTo);
	}
	
	/**
	 * Метод получения кода карты с поля, обрабатывает
	 * ошибку неправильного код.
	 * 
	 * @return Код карты либо <code>null</code>, если введенный
	 * код неверен.
	 */
	private Long getCardCode() {
		Long returnValue = null;
		String cardCode = cardCodeField.getText();
		try {
			// An empty field yields null. Non-numeric text, or a number outside the long range
			// such as 9223372036854775808, also yields null, because the NumberFormatException is
			// caught.
			if (cardCode != null && !cardCode.equals("")) {
				returnValue = Long.parseLong(cardCode);
			}
		} catch (NumberFormatException e) {
			returnValue = null;
		}
		return returnValue;
	}

	/**
	 * Метод проверки правльности данных на форме.
	 * 
	 * @return Коллекцию сообщений об ошибках.
	 */
	public Collection<String> check() {
		// The check runs on the card after it has been updated from the form, not on the stale
		// stored values.
		updateSelectedCard();
		return engine.actionCheck();
	}
	
	/**
	 * Метод обработки действий происходящих на панели.
	 * 
	 * @param e Событие, вызвавшее функцию.
	 */
	public void actionPerformed(ActionEvent e) {
		if (ACTION_READ_CODE.equals(e.getActionCommand())) {
			// The dialog is kept in a field so that onReader can pass a scanned code to it. The
			// cast assumes the panel sits inside a JFrame.
			codeDialog = new GetCardCodeDialog((JFrame)SwingUtilities.getWindowAncestor(this),this);
			// The dialog is shown on a later turn of the event queue, after this button event has
			// finished being handled.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					codeDialog.setVisible(true);
				}
			});
		} else if (ACTION_COMMAND_CARD_ADD.equals(e.getActionCommand())) {
			// The edits in the form are stored into the current card before a new card is added,
			// so switching to the new card does not lose them.
			updateSelectedCard();
			engine.actionAddCard();
		} else if (ACTION_COMMAND_CARD_REMOVE.equals(e.getActionCommand())) {
			// Removal needs an item selected in the list. With nothing selected, -1 is returned
			// and the click does nothing.
			int minSelectionIndex = selectionModel.getMinSelectionIndex();
			if (minSelectionIndex != -1) {
				removeCard();
			}
		} else if (ACTION_COMMAND_CARD_PRINT.equals(e.getActionCommand())) {
			printCard();
		}
	}
	
	/**
	 * Метод установки считывателя.
	 * 
	 * @param reader Считыватель.
	 * @param linkName Имя модуля-считывателя.
	 */
	public void setReader(Reader reader, String linkName) {
		this.reader = reader;
		this.readerLinkName = linkName;
	}
	
	/**
	 * Функция, вызываемая при принятии нового кода карты.
	 * 
	 * @param linkName Имя считывателя, передавшего код.
	 * @param cardCode Код карты.
	 */
	public void onReader(String linkName, Long cardCode) throws ComponentInvocationException, RemoteInvocationException {
		// Codes from the reader are taken only while the read dialog is open. setCardCode clears
		// codeDialog, so later scans are ignored until the button is pressed again.
		if (codeDialog != null) {
			if (reader != null) {
				reader.setReaderStatus(readerLinkName, 1, 1);
			}
			codeDialog.setCardCode(cardCode);	
		}
	}
	
	/**
	 * Функция установки кода карты.
	 * 
	 * @param cardCode Код карты.
	 */
	public void setCardCode(Long cardCode) {
		// The dialog reference is dropped first, so reader events that arrive after this point are
		// ignored.
		codeDialog = null;
		// The code is put into the field only when checkCardCode returns false. If it returns
		// true, a notice that the card is already registered is shown instead. A null code leaves
		// the field unchanged.
		if (!engine.checkCardCode(cardCode)) {
			if (cardCode != null) {
				cardCodeField.setText(cardCode.toString());
			}
		} else {
			JOptionPane.showMessageDialog(null, "<html> <center>Данная карта доступа<br>в системе уже зарегистрирована</center></html>", "Внимание!", JOptionPane.OK_OPTION);
		}
	}
	
	/**
	 * Установка доступности компонентов панели.
	 * 
	 * @param enabled Доступность компонентов.
	 */
	public void setEnabled(boolean enabled) {
		// addCardButton is deliberately excluded here, because its availability follows person
		// selection, as handled in update.
		removeCardButton.setEnabled(enabled);
		lblNewCardCode.setEnabled(enabled);
		lblCardsCode.setEnabled(enabled);
		cardCodeField.setEnabled(enabled);
		dateFromToPanel.setEnabled(enabled);
		readCodeButton.setEnabled(enabled);
		printCardButton.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Функция вызова окна печати пропуска.
	 * 
	 */
	private void printCard() {
		CardPrintPreviewDialog cardPrintPreviewDialog = new CardPrintPreviewDialog(SwingUtilities.getWindowAncestor(this), engine.getSelectedCard(), companyName);
		cardPrintPreviewDialog.setLocationRelativeTo(this);
		cardPrintPreviewDialog.setVisible(true);
	}

	/**
	 * Функция, вызываемая при нажатии на клавишу "удалить карту".
	 * 
	 */
	private void removeCard() {
		Object[] options = {"Да","Нет"};
		int option = JOptionPane.showOptionDialog(null, "Вы действительно хотите удалить\nэту карточку?","Подтверждение",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// OK_OPTION and YES_OPTION are both 0, so this matches the first option, "Да". Closing the
		// dialog returns -1 and removes nothing.
		if (option == JOptionPane.OK_OPTION) {
			engine.actionRemoveCard();
		}
	}

	/**
	 * Функция-слушатель событий для списка кодов карт.
	 * 
	 * @param e Событие, повлекшее вызов данной функции.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Only final, non-adjusting events are acted on, so both mouse and keyboard selections are
		// handled. A selection made in code by setSelectedIndex in update is skipped and does not
		// re-enter the engine from here.
		if (!e.getValueIsAdjusting() && !listUpdating) {
			int minSelectionIndex = selectionModel.getMinSelectionIndex();
			if (minSelectionIndex != -1) {
				// The form is written back into the previously selected card before the engine
				// switches the selection. If this call came after actionSelectCard, the edits
				// would go into the newly chosen card.
				updateSelectedCard();
				engine.actionSelectCard((Card)model.get(minSelectionIndex));
			}
		}
	}
	
	/**
	 * Функция-слушатель событий, происходящих в модели данной панели.
	 * 
	 * @param o Модель, о событии которой идет речь.
	 * @param arg Аргумент, являющийся признаком события.
	 */
	public void update(Observable o, Object arg) {
		if ("EventCardListUpdated".equals(arg)) {
			// The list is emptied before it is refilled, so the displayed entries always mirror
			// getItems exactly, with no entries left over from the previous list.
			model.setSize(0); 
			List<Card> items = ((CardModel)o).getItems();
			if (!items.isEmpty()) {
				for (Card card : items) {
					model.addElement(card);
				}
				// After a refill the last card is selected. For three cards that is index 2.
				// Selection listeners still receive the event, but valueChanged ignores it because
				// listUpdating is set.
				listUpdating = true;
				try {
					list.setSelectedIndex(items.size() - 1);
				} finally {
					listUpdating = false;
				}
				// The early return is reached only when the list is not empty. An empty list just
				// leaves the model cleared.
				return;
			}
		} else if ("EventSelectedCardUpdated".equals(arg)) {
			Card selectedCard = ((CardModel)o).getSelectedItem();
			if (selectedCard == null) {
				clearGUI();
				setEnabled(false);
			} else {
				selectCard(selectedCard);
				// selectedCard is never null in this branch, so this call always enables the
				// panel.
				setEnabled(selectedCard != null);
			}
		} else if ("SELECTED PERSON UPDATED EVENT".equals(arg)) {
			// Adding a card is allowed only while a person is selected. setEnabled never touches
			// this button, so its state comes only from this event and from the initial false set
			// in initGUI.
			addCardButton.setEnabled(((PersonModel)o).getSelectedItem() != null);
		}
	}
}
