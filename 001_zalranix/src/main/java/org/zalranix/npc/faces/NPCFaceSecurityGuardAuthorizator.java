/*
 * Shows the outcome of one guard-post passage check and lets the operator look at it again later.
 * onAuthDataView reads the passage map, fills the GUI fields only when the result code is 1
 * (otherwise it clears them), passes the person's bank cell numbers to the cell viewer handler,
 * and keeps a copy of the map. actionInformation later hands that copy to an information dialog
 * that is built on first use and then reused. The inner dialog asks for a cell number and blocks
 * inside its own constructor until it closes, so getNum is read after construction.
 */
package org.zalranix.npc.faces;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.gui.NPCFaceInformationGUI;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.faces.helper.NPCFaceSecurityGuardAuthorizatorHelper;
import org.zalranix.npc.old.Cell;

/**
 * Пост охраны
 * 
 */
public class NPCFaceSecurityGuardAuthorizator extends
		NPCFaceSecurityGuardAuthorizatorHelper {
	private static final long serialVersionUID = -8421077886388951762L;

	/**
	 * Сохраним клоны сведений проходной
	 */
	protected Map<String, Object> lastPassageAuthData;

	/**
	 * Marks a missing date, so a stored timestamp of exactly -1 is also shown as an empty field.
	 */
	protected static final int DATE_NOT_AVAILABLE = -1;

	/**
	 * Конструктор
	 */
	public NPCFaceSecurityGuardAuthorizator() {
		super();
	}

	/**
	 * Получение диалога с информацией
	 * 
	 * @return диалог
	 */
	public NPCFaceInformationGUI getInformationDialog() {
		// Built once and reused, so later calls keep the same owner and title.
		if (faceInformation == null) {
			Window owner = SwingUtilities.windowForComponent(gui);
			faceInformation = new NPCFaceInformationGUI((Frame) owner,
					String.format("Информация: %s", "Турникет"), true);
		}

		return faceInformation;
	}

	protected void logAuthroizationResult(final String subject,
			boolean isAuthorizationPositive) {
		String msgText = isAuthorizationPositive ? String.format(
				"Пост охраны: клиент %s авторизован(а)", subject) : String
				.format("Пост охраны: клиент %s не авторизован(а)", subject);
		// Only the positive branch of onAuthDataView calls this, so from this class the flag is
		// always true.
		log(null, LogType.LOG, msgText, null, null, null);
	}

	@Override
	public void actionInformation(ActionEvent e) {

		NPCFaceInformationGUI faceInformation = this.getInformationDialog();
		faceInformation.setAuthData(lastPassageAuthData);
		faceInformation.setVisible(true);

		log(null, LogType.LOG, "Просмотр информации о проходе", null, null,
				null);
	}

	/**
	 * Отображение сведений о проходе.
	 * 
	 */
	@Override
	public void onAuthDataView(String linkName, Map<String, Object> authView) {
		// Сохраним копию последних сведений о проходе
		this.lastPassageAuthData = new HashMap<String, Object>(authView);
		// Values must have the types cast here (Person, Long, byte[], Map, Integer), or a
		// ClassCastException is thrown; missing keys fall back to empty values.
		Person person = (Person) authView.get("PERSON");

		String FIO = authView.get("FIO") != null ? String.valueOf(authView
				.get("FIO")) : "";
		String PASSPORT = authView.get("PASSPORT") != null ? String
				.valueOf(authView.get("PASSPORT")) : "";
		String CONTRACT = authView.get("CONTRACT") != null ? String
				.valueOf(authView.get("CONTRACT")) : "";

		long DATETO = authView.get("DATETO") != null ? (Long) authView
				.get("DATETO") : DATE_NOT_AVAILABLE;
		// DATETO is taken as epoch milliseconds and shown as time, weekday, day, month and year,
		// for example "14:05:00 Mon 03 Mar 2025" in an English locale.
		String formattedDATETO = DATETO != DATE_NOT_AVAILABLE ? String.format(
				"%1$tT %1$ta %1$td %1$tb %1$tY", DATETO) : "";

		long DATEFROM = authView.get("DATEFROM") != null ? (Long) authView
				.get("DATEFROM") : DATE_NOT_AVAILABLE;
		String formattedDATEFROM = DATEFROM != DATE_NOT_AVAILABLE ? String
				.format("%1$tT %1$ta %1$td %1$tb %1$tY", DATEFROM) : "";

		byte[] IMAGEBYTES = authView.get("IMAGE") != null ? (byte[]) authView
				.get("IMAGE") : new byte[0];
		ImageIcon imageTrustedCard = new ImageIcon(IMAGEBYTES);
		@SuppressWarnings("unchecked")
		Map<Integer, Cell> bankCells = authView
				.get("BANKCELLS") != null ? (Map<Integer, Cell>) authView
				.get("BANKCELLS")
				: new HashMap<Integer, Cell>();
		int authResult = authView.get("AUTHRESULT") != null ? (Integer) authView
				.get("AUTHRESULT") : 0;
		// Only 1 counts as authorized; a missing result (0) or any other code clears the fields,
		// skips the cell handler and logs nothing.
		if (authResult == 1) {
			gui.textFieldName.setText(FIO);
			gui.textAreaPassport.setText(PASSPORT);
			gui.textAreaContract.setText(CONTRACT);
			gui.textFieldDateTo.setText(formattedDATETO);
			gui.textFieldDateFrom.setText(formattedDATEFROM);
			try {
				gui.labelImage.setIcon(imageTrustedCard);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cells with the same physical number collapse to one entry, and no cells give an
			// empty set.
			Set<Integer> cells = getBankCellNumbers(bankCells);
			if (guardCellViewerHandler != null)
				guardCellViewerHandler.setCellActivated(
						guardCellViewerHandlerLinkName, cells, person);

			logAuthroizationResult(FIO, authResult == 1);
		} else
			gui.clearFields();

	}

	/**
	 * Получить набор номеров доступных банковых ячеек.
	 * 
	 * @param bankCells
	 *            исходные данные
	 */
	private Set<Integer> getBankCellNumbers(Map<Integer, Cell> bankCells) {
		// Reads only the map's values, so its Integer keys play no part in the result.
		Set<Integer> numbers = new HashSet<Integer>();
		Cell bnkcell;
		for (Iterator<Cell> itrCell = bankCells.values().iterator(); itrCell
				.hasNext();) {
			bnkcell = (Cell) itrCell.next();
			Integer val = bnkcell.getPhysicalNum();
			numbers.add(val);
		}
		return numbers;
	}

	// диалог ввода номера ячейки
	public class NPCAddCellNumberDialog extends JDialog {
		private static final long serialVersionUID = -7364714069245215877L;
		JPanel mainPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		BigDecimal num = null;
		final JTextField jtfNum = new JTextField();
		/**
		 * Set only by Enter, and read on close to decide whether num is kept or reset to null.
		 */
		boolean isOkExit = false;

		public NPCAddCellNumberDialog() {
			super();
			jbInit();
		}
		public NPCAddCellNumberDialog(Frame parent) {
			super(parent);
			jbInit();
		}
		public NPCAddCellNumberDialog(Dialog parent) {
			super(parent);
			jbInit();
		}
		private void jbInit() {
			this.setContentPane(mainPanel);
			mainPanel.setLayout(layout);
			this.setTitle("Введите номер ячейки");
			this.setModal(true);

			jtfNum.setPreferredSize(new Dimension(150, 20));
			mainPanel.add(jtfNum, new GridBagConstraints(0, 0, 1, 1, 0,0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
					, new Insets(5, 5, 5, 5), 0, 0));
			jtfNum.addKeyListener(new KeyListener(){
				@Override
				public void keyTyped(KeyEvent e) {}
				@Override
				public void keyPressed(KeyEvent e) {}
				@Override
				public void keyReleased(KeyEvent e) {
					// Enter confirms and Escape cancels; both go through the same window-closing
					// path.
					if ("Enter".equals(KeyEvent.getKeyText(e.getKeyCode()))){
						Enter();
					} else 
					if ("Escape".equals(KeyEvent.getKeyText(e.getKeyCode())))
						Escape();
				}
			});

			JButton jbOk = new JButton("OK");
			mainPanel.add(jbOk, new GridBagConstraints(0, 1, 1, 1, 0,0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
					, new Insets(5, 5, 5, 5), 0, 0));
			// Called before the dialog is visible.
			jbOk.transferFocus();
			jbOk.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					Enter();
				}
			});
			this.setPreferredSize(new Dimension(300, 150));
			this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			this.pack();
			// Отцентрируем диалог
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = getSize();
			// Clamped so a dialog larger than the screen is not placed at a negative offset.
			if(frameSize.height > screenSize.height) frameSize.height = screenSize.height;
			if(frameSize.width > screenSize.width) frameSize.width = screenSize.width;
			// For the packed 300x150 size on a 1920x1080 screen this gives (810, 465).
			this.setLocation((screenSize.width - frameSize.width) / 2
					, (screenSize.height - frameSize.height) / 2);
			this.setResizable(false);

			// The dialog is modal, so this call, and with it the constructor, returns only after
			// it closes.
			this.setVisible(true);
		}

		public BigDecimal getNum(){
			return num;
		}
		
		private void Enter(){
			String buffer = jtfNum.getText();
			try {
				// Text that does not parse throws, which is caught, so num keeps its earlier value
				// (null on first use) even though the exit still counts as OK.
				if (buffer != null) num = new BigDecimal(buffer.trim());
				else num = null;
			} catch (Exception e){
				e.printStackTrace();
			}
			isOkExit = true;
			Escape();
		}
		
		private void Escape(){
			// Goes through processWindowEvent, so HIDE_ON_CLOSE and the cancel rule apply the same
			// way as for the window's close button.
			this.dispatchEvent(new WindowEvent(this ,WindowEvent.WINDOW_CLOSING));
		}

	   // Обработка закрытия окна; прочие оконные события не передаются
	  @Override
	  protected void processWindowEvent(WindowEvent e) {
	    if(e.getID() == WindowEvent.WINDOW_CLOSING){
	      // Cancelling by Escape or the close button always leaves getNum returning null.
	      if(!isOkExit) num = null;
	      // Other window events are dropped, so registered window listeners receive closing events
	      // only.
	      super.processWindowEvent(e);
	    }
	  }
	}

}
