/*
 * Authorizes access to bank cells through Hibernate queries, either by a card code or by a client
 * or guard password. The result is a BankCellAuthData holding the owning person and the matching
 * cells. Each public method opens a session from the DB service container, which
 * linkOutDBServiceContainer must set beforehand, and closes it in a finally block. No match and
 * any exception both yield null, and exceptions are also logged as errors.
 */
package org.zalranix.npc.components.auth.bank.password;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.old.BankCellAuthData;
import org.zalranix.npc.old.Cell;

public class NPCAuthPassword extends NPCAuthPasswordHelper {
    
    public NPCAuthPassword() {
        super();
    }
    
    public BankCellAuthData authorizeByBankCell(String linkName, Long cardCode)
    {
        Session session = null;
        try {
            
            session   = this.dbService.openSession();
            BankCellAuthData bcdata = new BankCellAuthData();
            
            Query q =  session.createQuery("select c.person from Card c where c.code = :cardCode");
            q.setParameter("cardCode", cardCode);
            
            List qres = q.list();
            
            // Exactly one owner is required: zero results (unknown code) or several both return
            // null before any cells are looked up.
            if(qres.size() == 1)
            {
                Person p = (Person) qres.get(0);
                bcdata.setPerson(p);
                Iterator it;
                Cell cell;
                // The second query reuses the same card code to gather every cell tied to that
                // card, so a card with no cells still yields data holding only the person.
                q =  session.createQuery("select cell from Cell cell, Card card "+
                                         "where cell.card = card and card.code = :cardCode");
                q.setParameter("cardCode", cardCode);
                qres = q.list();
                it = qres.iterator();
                while(it.hasNext())
                {
                    cell = (Cell) it.next();
                    bcdata.addCell(cell);
                }
                
            }
            else
            {
                return null;
            }
            
            return bcdata;
        } catch (Exception e) {
            e.printStackTrace();
            this.getInstance().getLogger().log(this.getComponentName(), LogType.ERROR, "Error during authorization");
        } finally {
            if (session != null) {
                this.dbService.closeSession(session);
            }
        }
        
        return null;
    }
    
    public BankCellAuthData authorizeByClientPassword(String linkName, String password)
    {
        return this.authorizeByPassword(password, false);
    }
    
    public BankCellAuthData authorizeByGuardPassword(String linkName, String password)
    {
        return this.authorizeByPassword(password, true);
    }
    
    private BankCellAuthData authorizeByPassword(String password, boolean guard)
    {
        Session session = null;
        try {
            session   = this.dbService.openSession();
            
            Query q = null;
            
            // The flag picks which column is compared: g_pass for the guard, c_pass for the
            // client.
            if(guard)
            {
                q = session.createQuery("select c from Cell c where c.g_pass = :password");
            }
            else
            {
                q = session.createQuery("select c from Cell c where c.c_pass = :password");
            }
            
            q.setParameter("password", password);
            
            List qres = q.list();
            
            Person person;
            Cell bankCell;
            Card card;
            BankCellAuthData bcdata = new BankCellAuthData();
            
            Iterator it;
            
            if(!qres.isEmpty())
            {
                it = qres.iterator();
                while(it.hasNext())
                {
                bankCell = (Cell) it.next();
                
                card = bankCell.getCard();
                person = card.getPerson();
                
                // Person is overwritten on each pass, so when cells of different owners share a
                // password, the last cell's owner is kept while all of the cells are added.
                bcdata.setPerson(person);
                bcdata.addCell(bankCell);
                }
                
            }
            else
            {
                return null;
            }
            
            return bcdata;
            
        } catch (Exception e) {
            e.printStackTrace();
            this.getInstance().getLogger().log(this.getComponentName(), LogType.ERROR, "Error during authorization");
        } finally {
            if (session != null) {
                this.dbService.closeSession(session);
            }
        }
        
        return null;
    }
    
    
}
