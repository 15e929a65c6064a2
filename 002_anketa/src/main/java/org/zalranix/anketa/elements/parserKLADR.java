/*
 * Finds the Ind value of a house row in kladr.house. testHouse loads the rows for one region,
 * area, town, settlement and street. For each row, breakString splits the Name column on commas
 * and asks inInterval whether any piece covers the requested house number and building. A piece
 * covers the house when it equals the number, equals the number joined to the building by К or
 * СТР, equals either side of an underscore, or is a parity range starting with Н (odd numbers) or
 * Ч (even numbers). The methods share no state, and each testHouse call gets, uses and releases
 * its own remote buffer set.
 */
package org.zalranix.anketa.elements;

import java.util.Vector;

import org.zalranix.jconnection.PassConnection.PassBufferSetRemote;
import org.zalranix.util.StaticJBossClientManager;

class parserKLADR
{

    /**
     * Returns true when one comma-free piece of a Name value covers the house number str2 and
     * building korp. All three inputs are trimmed and upper-cased first, so case and surrounding
     * spaces never matter. The building is checked only inside the two joined forms. A bare piece
     * equal to the number therefore matches whatever korp holds.
     */
    private static boolean inInterval(String str,String str2,String korp)
    {
        String intrval = str.trim().toUpperCase();
        String num = str2.trim().toUpperCase();
        String korpus = korp.trim().toUpperCase();
        int ind;
        //позиция корпус
        if(korpus.compareTo("") != 0)
        {
            if((num+"К"+korpus).compareTo(intrval) == 0)
            return true;
        }
        //позиция доп литера
        if(korpus.compareTo("") != 0)
        {
            if((num+"СТР"+korpus).compareTo(intrval) == 0)
            return true;
        }
        //позиция дом
        if(num.compareTo(intrval) == 0)
        return true;
        //позиция 11/2
        ind = intrval.indexOf("_");
        // Only the first underscore splits the piece, so with piece "11_2" both house 11 and house
        // 2 match.
        if(ind != -1)
        if((num.compareTo(intrval.substring(0,ind)) == 0)||(num.compareTo(intrval.substring(ind+1,intrval.length())) == 0))
        return true;
        //проверка четности
        if((intrval.substring(0,1).compareTo("Н") == 0)||(intrval.substring(0,1).compareTo("Ч") == 0))
        {
            // The range form is read by dropping the first two characters before the dash and the
            // last character after it. For the piece "Ч(2-10)" this gives bg=2 and en=10, and
            // house 8 matches because 2<=8<=10 and 8 is even. A house number that is not a plain
            // integer, such as "8А", ends the check with false.
            try {
            String[] t = intrval.split("-");      
            int bg = Integer.parseInt(t[0].substring(2,t[0].length()));
            int en = Integer.parseInt(t[1].substring(0,t[1].length()-1));
            int hs = Integer.parseInt(num);
            if((hs>=bg)&&(hs<=en))
            if(((intrval.substring(0,1).compareTo("Н") == 0)&&(hs%2==1))||((intrval.substring(0,1).compareTo("Ч") == 0)&&(hs%2==0)))
            return true;
            } catch(NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
    /**
     * Splits str at commas and tests each piece in order with inInterval, returning true at the
     * first match. It returns false once the rest is blank. For "1,3,5К2" with house 5 and
     * building 2, the pieces are "1", "3" and "5К2", and the third one matches.
     */
    private static boolean breakString(String str,String str2,String korp)
    {
        StringBuilder strb = new StringBuilder(str);
        while(true)
        {
            if(strb.toString().trim().compareTo("") == 0)
            return false;
            else
            {
                String temp;
                int ind = strb.toString().indexOf(",");
                if(ind == -1)
                {
                    temp = strb.toString();
                    strb = new StringBuilder("");
                }
                else
                {
                    temp = strb.substring(0,ind);
                    strb = new StringBuilder(strb.substring(ind+1,strb.length()));
                }
                if(inInterval(temp,str2,korp))
                return true;                
            }
        }
    }
    /**
     * Returns the Ind column of the first row, in name order, whose Name covers the house, or null
     * if no row does. The IDs are put into the query text exactly as given.
     */
    public static String testHouse(String IDReg,String IDArea,String IDTown,String IDSettl,String IDStreet,String houseNum,String korp)throws Exception
    {
        String SQLH = "select IDHouse,Name,Korp,Acr,Ind from kladr.house where (IDReg="+IDReg+") and (IDArea="+IDArea+") and (IDTown="+IDTown+") and (IDSettl="+IDSettl+")  and (IDStreet="+IDStreet+")order by name";
        PassBufferSetRemote cbf = StaticJBossClientManager.getBufferSet();
        cbf.executeQuery(SQLH);
        Vector vc;
        // Rows come in batches of up to 100 until getVector returns null. Column 1 of each row is
        // Name and column 4 is Ind.
        while((vc = cbf.getVector(100)) != null)
        for (int j = 0; j < vc.size(); j++)
        {
            if(breakString((((Object[])vc.elementAt(j))[1]).toString(),houseNum,korp))
            {
                // The buffer set is cleared and removed before returning, both on a match and
                // after the last batch.
                cbf.clear();
                cbf.remove();
                return (((Object[])vc.elementAt(j))[4]).toString();
            }
        }
        cbf.clear();
        cbf.remove();
        return null;
    }
}
