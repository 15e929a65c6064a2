/*
 * Read-only Swing panel that shows a client's photo on the left and, on the right, a column of
 * name, cell number, passport, contract and validity dates. initGraphics builds every component
 * once from the constructor and starts with a default waiting picture. setData then rewrites the
 * texts and the photo icon on each call, and falls back to clear when no person is given. Each
 * text field is set non-editable, so the panel only displays what it is handed.
 */
package org.zalranix.npc.components.bank.securityface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.dbadmin.resource.Resources;

public class SecurityFaceGUI extends JPanel {
	
	private static final long serialVersionUID = 8206008910199315361L;
	
	private JPanel panelDescription;
	private JPanel panelTimeHorizon;
	
	private JLabel lblFIO;
	private JTextField txtFIO;
	private JPanel panelPhoto;
	private JLabel lblCellNum;
	private JTextField txtCellNum;
	private JLabel lblPassport;
	private JTextField txtPassport;
	private JLabel lblContract;
	private JTextField txtContract;
	private JLabel lblFoto;
	private JLabel lblTime;
	private JLabel lblFrom;
	private JTextField txtFrom;
	private JLabel lblTo;
	private JTextField txtTo;
	
	public SecurityFaceGUI() {
		initGraphics();
		
	}
	
	/**
	 * Инициализация компонентов.
	 */
	private void initGraphics() {
		// A raised bevel frames the panel, with a 2-pixel empty margin inside it.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

		panelDescription = new JPanel();
		panelTimeHorizon = new JPanel();
		
		lblCellNum = new JLabel("Номер ячейки");
		txtFIO = new JTextField();
		txtFIO.setEditable(false);
		// GridBagLayout lets the photo keep its own size pinned to a corner rather than being
		// stretched to the panel's height.
		panelPhoto = new JPanel(new GridBagLayout());
		lblFIO = new JLabel("ФИО");
		txtCellNum = new JTextField();
		txtCellNum.setEditable(false);
		lblPassport = new JLabel("Паспорт");
		txtPassport = new JTextField();
		txtPassport.setEditable(false);
		lblContract = new JLabel("Контракт");
		txtContract = new JTextField();
		txtContract.setEditable(false);
		//читаем фотографию по умолчанию
		lblFoto = new JLabel(new ImageIcon(Resources.getImageResource("/org/zalranix/npc/core/dbadmin/resource/cliwait.png")));
		lblFoto.setHorizontalTextPosition(SwingConstants.CENTER);
		lblFoto.setVerticalTextPosition(SwingConstants.CENTER);
		// Setting the minimum as well as the preferred size keeps the photo frame at 173x231 when
		// space runs short, since GridBagLayout drops to minimum sizes then.
		lblFoto.setMinimumSize(new Dimension(173, 231));
		lblFoto.setPreferredSize(new Dimension(173, 231));
		lblFoto.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		lblTime = new JLabel("Действителен ");
		lblFrom = new JLabel("от ");
		txtFrom = new JTextField();
		txtFrom.setEditable(false);
		lblTo = new JLabel(" до ");
		txtTo = new JTextField();
		txtTo.setEditable(false);
		
		
		// Weights of 1.0 with fill NONE give the cell all spare space while the label stays
		// 173x231 in the north-west corner, 5 pixels from the top, left and right.
		panelPhoto.add(lblFoto, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		
		
		
		// The "Действителен" caption sits on the west and the from/to pair fills the rest of the
		// row.
		panelTimeHorizon.setLayout(new BorderLayout());
		panelTimeHorizon.add(lblTime, BorderLayout.WEST);
		JPanel panelFrom = new JPanel();
		JPanel panelTo = new JPanel();
		JPanel panelHorizon = new JPanel();
		panelFrom.setLayout(new BorderLayout());
		panelTo.setLayout(new BorderLayout());
		panelFrom.add(lblFrom, BorderLayout.WEST);
		panelFrom.add(txtFrom, BorderLayout.CENTER);
		panelTo.add(lblTo, BorderLayout.WEST);
		panelTo.add(txtTo, BorderLayout.CENTER);
		// A no-argument GridLayout makes one row with a column per component, so the from and to
		// halves always get equal widths.
		panelHorizon.setLayout(new GridLayout());
		panelHorizon.add(panelFrom);
		panelHorizon.add(panelTo);
		panelTimeHorizon.add(panelHorizon, BorderLayout.CENTER);
		
		
		// Each rowindex++ puts the next component one row lower in column 1: FIO label at row 0,
		// its field at 1, down to the dates at row 8 and the filler at row 9.
		int rowindex = 0;
		
		
		panelDescription.setLayout(new GridBagLayout());
		
		
		// Labels get a 5-pixel top inset and fields a 5-pixel bottom and right inset, so each
		// label and its field read as one group.
		panelDescription.add(lblFIO, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																new Insets(5, 0, 0, 0), 0, 0));
		panelDescription.add(txtFIO, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																new Insets(0, 0, 5, 5), 0, 0));
		panelDescription.add(lblCellNum, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	new Insets(5, 0, 0, 0), 0, 0));
		panelDescription.add(txtCellNum, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	new Insets(0, 0, 5, 5), 0, 0));
		panelDescription.add(lblPassport, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	new Insets(5, 0, 0, 0), 0, 0));
		panelDescription.add(txtPassport, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	new Insets(0, 0, 5, 5), 0, 0));
		panelDescription.add(lblContract, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	new Insets(5, 0, 0, 0), 0, 0));
		panelDescription.add(txtContract, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																	new Insets(0, 0, 5, 5), 0, 0));
		panelDescription.add(panelTimeHorizon, new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 0.0,
																		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
																		new Insets(5, 0, 5, 5), 0, 0));
		// The blank filler is the only row with vertical weight and fill BOTH, so it takes all
		// extra height and keeps the rows above packed at the top.
		panelDescription.add(new JPanel(), new GridBagConstraints(1, rowindex++, 1, 1, 1.0, 1.0,
																	GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
																	new Insets(5, 0, 5, 0), 0, 0));
		
		// The photo panel keeps its preferred width on the west and the description column takes
		// the remaining width.
		setLayout(new BorderLayout());
		add(panelPhoto, BorderLayout.WEST);
		add(panelDescription, BorderLayout.CENTER);
	}
	
	/**
	 * Передает компоненту данные для вывода.
	 *
	 * @param person - запрашиваемая персона
	 * @param pc - контракт персоны
	 */
	public void setData(Person person, BankPersonCell pc) {
		// Person fields are written whenever a person is given. Contract, dates and cell number
		// are filled when pc is not null and emptied otherwise. A null person clears everything.
		if(person != null) {
			txtFIO.setText(person.toString());
			Passport passport = person.getPassport();
			// Passport is shown as serial, number and issuing office joined by single spaces.
			txtPassport.setText(passport.getSerial() + " " + passport.getNum() + " " + passport.getIssueOffice());
			// a client saved without a photo gets the waiting picture, as clear() shows
			if (person.getPhoto().getPhotoData() != null) {
				lblFoto.setIcon(new ImageIcon(person.getPhoto().getPhotoData()));
			} else {
				lblFoto.setIcon(new ImageIcon(Resources.getImageResource("/org/zalranix/npc/core/dbadmin/resource/cliwait.png")));
			}
			// Removes any text on the label so only the icon is shown.
			lblFoto.setText("");
			if(pc != null) {
				txtContract.setText(pc.getContract());
				// Both dates appear in their toString form.
				txtFrom.setText(pc.getDateFrom().toString());
				txtTo.setText(pc.getDateTo().toString());
				// The cell number comes from the bank cell linked to the contract, not from the
				// contract itself.
				txtCellNum.setText(pc.getBankCell().getCellNum().toString());
			} else {
				txtContract.setText("");
				txtFrom.setText("");
				txtTo.setText("");
				txtCellNum.setText("");
			}
		} else {
			clear();
		}
	}
	
	/**
	 * Очищает поля для вывода данных.
	 */
	private void clear() {
		txtFIO.setText("");
		txtPassport.setText("");
		//читаем фотографию по умолчанию
		lblFoto.setIcon(null);
		// Same default image as the constructor, so a cleared panel looks like a freshly built
		// one.
		Image image = Resources.getImageResource("/org/zalranix/npc/core/dbadmin/resource/cliwait.png");
		lblFoto.setIcon(new ImageIcon(image));
		txtContract.setText("");
		txtFrom.setText("");
		txtTo.setText("");
		txtCellNum.setText("");
		
	}
}
