/*
 * Checks a typed code as a guard or client password through the inherited access point and returns
 * whether any bank cells were granted. For each recognised person type, sendAuthStatus passes the
 * granted cells' physical numbers and the authorising person to the cell viewer handler. It then
 * shows the handler's returned text in a dialog over the code panel.
 */
package org.zalranix.npc.faces;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.faces.helper.NPCFaceCodeHelper;
import org.zalranix.npc.old.BankCellAuthData;
import org.zalranix.npc.old.Cell;

/*
 * Класс-лицо компонента кодового замка
 */
public class NPCFaceCode extends NPCFaceCodeHelper {
    
    private static final long serialVersionUID = 4442597927866637896L;
    
    public NPCFaceCode() {
        
    }
    
    @Override
    public boolean checkPassword(String personType, String password) {
        
        // Guard and Client take the same steps and differ only in which access point method
        // authorises the code; a null result or one with no cells counts as failure.
        if ("Guard".equals(personType)) {
            BankCellAuthData result = simpleAccessPoint.authorizeByGuardPassword(simpleAccessPointLinkName, password);
            if (result == null || result.getCells().size() == 0) {
                sendAuthStatus(false, result);
                return false;
            }
            
            sendAuthStatus(true, result);
            return true;
            
        } else if ("Client".equals(personType)) {
            BankCellAuthData result = simpleAccessPoint.authorizeByClientPassword(simpleAccessPointLinkName, password);
            if (result == null || result.getCells().size() == 0) {
                sendAuthStatus(false, result);
                return false;
            }
            
            sendAuthStatus(true, result);
            return true;
        }
        
        // Any other person type, including null, fails without calling the access point and
        // without a dialog.
        return false;
    }

    private void sendAuthStatus(boolean success, BankCellAuthData result) {
        // No dialog appears when there is no result, or no person to mark the cells as activated
        // by.
        if (result == null) {
            return;
        }
        
        Person activatedBy = result.getPerson();
        if (activatedBy == null) {
            return;
        }
        
        // Keying by physical number keeps one cell per number; if two cells share a number, the
        // later one replaces the earlier.
        Map<Integer, Cell> authorizedCells = new HashMap<Integer, Cell>();
        for (Cell authorizedCell : result.getCells()) {
            authorizedCells.put(authorizedCell.getPhysicalNum(), authorizedCell);
        }
        
        String activatedState = guardCellViewerHandler.setCellActivated(guardCellViewerHandlerLinkName, 
                getBankCellNumbers(authorizedCells), 
                activatedBy);
        
        String resultString = activatedState;
        JOptionPane.showMessageDialog(codeGUI, resultString, "Информация", JOptionPane.INFORMATION_MESSAGE);
    }
    
    private Set<Integer> getBankCellNumbers(Map<Integer, Cell> authorizedCells) {
        Set<Integer> numbers = new HashSet<Integer>();
        for (Cell authorizedCell : authorizedCells.values()) {
            Integer physicalNum = authorizedCell.getPhysicalNum();
            numbers.add(physicalNum);
        }
        
        return numbers;
    }
}
