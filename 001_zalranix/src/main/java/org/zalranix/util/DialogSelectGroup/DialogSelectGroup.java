/*
 * A modal dialog that lists the rows of table edgroup by groupdesc and lets the user pick one. The
 * constructor fills two parallel vectors from the query and builds the list and buttons. The
 * caller then shows the dialog, which blocks because it is modal, and afterwards reads isOK() and
 * getResultObjID(). Cancel, or closing the window, leaves ok false and the result null.
 */
package org.zalranix.util.DialogSelectGroup;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.zalranix.jconnection.PassConnection.PassBufferSetRemote;
import org.zalranix.jconnection.PassConnection.PassConnRemote;
import org.zalranix.util.MessagePanel;

/**
 * Выбор группы (таблица edgroup) из списка. Модальный: после закрытия
 * isOK() говорит, выбрана ли группа, getResultObjID() даёт её OBJID.
 */
public class DialogSelectGroup extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Same order and length as names: index i of the list maps to objids[i].
	 */
	private final Vector<BigDecimal> objids = new Vector<BigDecimal>();

	private final Vector<Object> names = new Vector<Object>();

	private final JList list = new JList();

	private boolean ok = false;

	private BigDecimal resultObjID = null;

	public DialogSelectGroup(Frame owner, PassConnRemote conn, boolean multiSelection) {
		super(owner, "Выбор группы", true);
		init(conn, multiSelection);
	}

	public DialogSelectGroup(Dialog owner, PassConnRemote conn, boolean multiSelection) {
		super(owner, "Выбор группы", true);
		init(conn, multiSelection);
	}

	/**
	 * Shared by both constructors; the owner has already been set by super, so getOwner() can
	 * parent the error message.
	 */
	private void init(PassConnRemote conn, boolean multiSelection) {
		try {
			PassBufferSetRemote cbf = conn.createBufferSet();
			cbf.executeQuery("select objid, groupdesc from edgroup order by groupdesc");
			Vector<Object[]> v;
			// Reads the result in blocks of up to 600 rows until getVector returns null. The
			// BigDecimal is built before either add, so a bad id throws before a row is
			// half-stored and the two vectors stay aligned.
			while ((v = cbf.getVector(600)) != null) {
				for (Object[] row : v) {
					objids.add(new BigDecimal(row[0].toString()));
					names.add(row[1]);
				}
			}
			cbf.clear();
			cbf.remove();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(getOwner(), new MessagePanel(ex), "Ошибка при исполнении SQL", JOptionPane.ERROR_MESSAGE);
		}
		list.setListData(names);
		list.setSelectionMode(multiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);

		JButton btnOk = new JButton("ОК");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK with nothing selected is ignored and the dialog stays open. In
				// multi-selection mode getSelectedIndex() gives the lowest selected index, so only
				// that group is returned.
				if (list.getSelectedIndex() < 0) return;
				resultObjID = objids.elementAt(list.getSelectedIndex());
				ok = true;
				dispose();
			}
		});
		JButton btnCancel = new JButton("Отмена");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel pnlButton = new JPanel();
		pnlButton.add(btnOk);
		pnlButton.add(btnCancel);

		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(300, 300));
		JPanel pnlMain = new JPanel(new BorderLayout(5, 5));
		pnlMain.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		pnlMain.add(scroll, BorderLayout.CENTER);
		pnlMain.add(pnlButton, BorderLayout.SOUTH);
		setContentPane(pnlMain);
		getRootPane().setDefaultButton(btnOk);
	}

	public boolean isOK() {
		return ok;
	}

	/**
	 * OBJID выбранной группы (первой из выбранных), или null.
	 */
	public BigDecimal getResultObjID() {
		return resultObjID;
	}
}
