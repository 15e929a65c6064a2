/*
 * Authorizes a read card code through the linked access point and passes a key-value map of the
 * outcome to the linked view handler. Authorization succeeds only when the returned data is
 * non-null and lists at least one cell. The links come from the helper's linkOut methods and must
 * be set before reads arrive.
 */
package org.zalranix.npc.faces.securityguardauthorizator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.old.BankCellAuthData;
import org.zalranix.npc.old.Cell;

public class NPCSecurityGuardAuthorizator extends NPCSecurityGuardAuthorizatorHelper {
    private static final long serialVersionUID = 4364138257491298243L;

	public void onReader(String distributorLinkName, Long cardCode) {
		// While busy, only the reader gets a status; no lookup or view update happens.
		if (this.isClientBusy()) {
			this.cardCodeReader.setReaderStatus(this.cardCodeReaderLinkName, 2, 2);
			return;
		}

		BankCellAuthData authData = this.simpleAccessPoint
				.authorizeByBankCell(this.simpleAccessPointLinkName, cardCode);
		if ((authData == null) || (authData.getCells().size() == 0))
			sendAuthStatus(false, authData);
		else
			sendAuthStatus(true, authData);
	}

	private void sendAuthStatus(boolean authResult, BankCellAuthData authData) {
		Map data = new HashMap();

		data.put("TYPE", Integer.valueOf(0));
		data.put("AUTHRESULT", authResult ? Integer.valueOf(1) : Integer.valueOf(0));

		// With null data, the map holds only TYPE and AUTHRESULT.
		if (authData != null) {
			Person p = authData.getPerson();
			if (p != null) {
				data.put("PERSON", p);
				data.put("FIO", new StringBuilder(String.valueOf(p.getPersonf())).append(' ')
						.append(p.getPersoni()).append(' ').append(p.getPersono()).toString());

				if (p.getPhoto() != null)
					data.put("IMAGE", p.getPhoto().getPhotoData());
				if (p.getJob() != null) {
					Job job = p.getJob();
					data.put("DEPARTMENT", job.getDept());
					data.put("POST", job.getPos());
				}
				if (p.getPassport() != null) {
					Passport pass = p.getPassport();
					data.put("PASSPORT", new StringBuilder(String.valueOf(pass.getSerial()))
							.append(" ").append(pass.getNum()).append(". Выдан ")
							.append(pass.getIssueOffice()).append(" ").append(pass.getIssueDate())
							.toString());
				}
				
				// Keyed by physical number, so cells that share a number collapse to the later
				// one.
				Map cells = new HashMap();
				for (Cell c : (Collection<Cell>) authData.getCells()) {
					cells.put(c.getPhysicalNum(), c);
				}
				// Each pass overwrites DATEFROM, DATETO and CONTRACT, so with several cells the
				// values left are those of the cell the HashMap yields last.
				for (Cell c : (Collection<Cell>)cells.values()){
					Card card = c.getCard();
					data.put("BANKCELLS", cells);
					data.put("DATEFROM", card.getDateFrom().getTime());
					data.put("DATETO", card.getDateTo().getTime());
					data.put("CONTRACT", c.getContract());
				}
				
			}

		}

		// Handler failures are printed and swallowed, so the caller never sees them.
		try {
			this.facesViewDataHandler.onAuthDataView(
					this.facesViewDataHandlerLinkName, data);
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
	}
}
