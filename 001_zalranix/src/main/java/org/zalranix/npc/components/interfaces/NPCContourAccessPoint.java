/*
 * Authorizes at a named component in three ways: by guard password, by client password or by bank
 * cell number. Each way returns BankCellAuthData.
 */
package org.zalranix.npc.components.interfaces;

import org.zalranix.npc.old.BankCellAuthData;

public interface NPCContourAccessPoint {
  public BankCellAuthData authorizeByGuardPassword(String componentName, String guardPassword);
  
  public BankCellAuthData authorizeByClientPassword(String componentName, String clientPassword);
  
  public BankCellAuthData authorizeByBankCell(String componentName, Long bankCellNumber);
}
