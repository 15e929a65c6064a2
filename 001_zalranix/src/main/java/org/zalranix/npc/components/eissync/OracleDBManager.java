/*
 * Opens a JDBC connection to an Oracle database on port 1521 and runs sync queries on it. It reads
 * the database clock, finds an NPC id by its description, and reads and writes that NPC's last
 * sync time in npcsynchro. The remaining getters take a window given as (nextDate, lastDate), bind
 * it into a prepared statement and hand that statement, not yet executed and not closed here, to
 * an iterator. The "odd" queries return ids whose latest dateto falls inside the window. connect
 * must succeed before any query method is called, because each of them uses the connection field
 * directly.
 */
package org.zalranix.npc.components.eissync;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.zalranix.npc.components.eissync.iterators.GroupIterator;
import org.zalranix.npc.components.eissync.iterators.OddGroupIterator;
import org.zalranix.npc.components.eissync.iterators.OddPassportIterator;
import org.zalranix.npc.components.eissync.iterators.OddPersonIterator;
import org.zalranix.npc.components.eissync.iterators.OddSCardIterator;
import org.zalranix.npc.components.eissync.iterators.PassportIterator;
import org.zalranix.npc.components.eissync.iterators.Person2GroupIterator;
import org.zalranix.npc.components.eissync.iterators.PersonIterator;
import org.zalranix.npc.components.eissync.iterators.SCardIterator;

class OracleDBManager {

    private static final String CONNECTION_URL = "jdbc:oracle:thin:@%s:1521:%s";

    private String SELECT_NPC_ID = "select npcid from npcsynchro where description=?";
    /**
     * Asks the database server for its current time through Oracle's dual table, so the window
     * bounds come from the server clock and not the JVM clock.
     */
    private String DATE_QUERY = "select sysdate from dual";
    /**
     * executeUpdate's row count is not read, so an npcid with no npcsynchro row changes nothing
     * and raises no error.
     */
    private String SET_LAST_DYNC_DATE = "update npcsynchro set lastdate=? where npcid=?";
    private String LAST_DATE_SELECT = "select lastdate from npcsynchro where npcid=?";

    /**
     * Selects persons whose own row began in (lastDate, nextDate] and is still open at nextDate,
     * limited to persons holding a card valid at nextDate. The join returns one row per such card.
     * Binding order: 1 and 2 are nextDate, 3 is lastDate, 4 and 5 are nextDate.
     */
    private String PERSON_SELECT_BY_PERSON =
        "select person.objid as personId, person.personf as personf, person.personi as personi," +
        " person.persono as persono, person.personbirthday as birthDay, person.personbirthplace as birthPlace," +
        " person.personsex as personsex, person.personaddress as address," +
        " person.personphonenum as phoneNum, person.personemail as email" +
        " from person, scard where scard.dateto > ? and scard.datefrom <= ?" +
        " and person.objid = scard.person" +
        " and person.datefrom > ? and person.datefrom <= ? and person.dateto > ?";

    /**
     * Moves the window to the card. A person whose card started in the window is returned even
     * when the person row itself did not change, as long as that row is valid at nextDate. The
     * binding order is the same as PERSON_SELECT_BY_PERSON.
     */
    private String PERSON_SELECT_BY_CARD =
        "select person.objid as personId, person.personf as personf, person.personi as personi," +
        " person.persono as persono, person.personbirthday as birthDay, person.personbirthplace as birthPlace," +
        " person.personsex as personsex, person.personaddress as address," +
        " person.personphonenum as phoneNum, person.personemail as email" +
        " from person, scard where person.dateto > ? and person.datefrom <= ?" +
        " and person.objid = scard.person" +
        " and scard.datefrom > ? and scard.datefrom <= ? and scard.dateto > ?";

    /**
     * Matches ids whose latest dateto lies in (lastDate, nextDate]; parameter 1 is nextDate and 2
     * is lastDate. Example: with lastDate 10:00 and nextDate 11:00, a max dateto of 10:30 is
     * returned, while 09:00 is not because it fell in an earlier window.
     */
    private String ODD_PERSON_SELECT =
        "select objid as personId from person" +
        " group by objid having max(person.dateto) <= ? and max(person.dateto) > ? ";

    /**
     * Matches card versions that started in the window and are still open at nextDate; parameter 1
     * is the lower bound.
     */
    private String SCARD_SELECT =
        "select scard.person as personId, scard.objid as scardId, scard.scardnum as code," +
        " scard.scardpropusknum as extCardNum, scard.scardfromdate as dateFrom, scard.scardtodate as dateTo," +
        " scard.scardstatus as isActive, scard.scardstatusdesc as inactiveReason," +
        " scard.scardpic as photo, scard.scarddepttext as dept, scard.scardpostext as position" +
        " from scard where scard.datefrom > ? and scard.datefrom <= ? and scard.dateto > ?";

    /**
     * Uses the same ended-in-window test as ODD_PERSON_SELECT, grouped by card id.
     */
    private String ODD_SCARD_SELECT =
        "select scard.objid as scardId from scard" +
        " having max(scard.dateto) <= ? and max(scard.dateto) > ? group by scard.objid";

    /**
     * Matches passports that started in the window, for persons with a card valid at nextDate.
     * Only parameter 3 is lastDate; the other four are nextDate.
     */
    private String PASSPORT_SELECT =
        "select scard.person as personId, passportdoc.passportser as serial, passportdoc.passportnum as num," +
        " passportdoc.passportissuedate as issueDate, passportdoc.passportissueoffice as issueOffice" +
        " from passportdoc, scard where scard.dateto > ? and scard.datefrom <= ?" +
        " and scard.person = passportdoc.person and passportdoc.datefrom > ?" +
        " and passportdoc.datefrom <= ? and passportdoc.dateto > ?";

    /**
     * Groups by person, so the result is one row per person whose last passport version ended in
     * the window.
     */
    private String ODD_PASSPORT_SELECT =
        "select passportdoc.person as personId from passportdoc" +
        " having max(passportdoc.dateto) <= ? and max(passportdoc.dateto) > ?" +
        " group by passportdoc.person";

    /**
     * Matches groups that started in the window and are still open at nextDate; the binding order
     * is lastDate, nextDate, nextDate.
     */
    private String SGROUP_SELECT =
        "select sgroup.objid as groupId, sgroup.sgroupname as name, sgroup.sgroupdesc as description" +
        " from sgroup where sgroup.datefrom > ? and sgroup.datefrom <= ? and sgroup.dateto > ?";

    private String ODD_SGROUP_SELECT =
        "select sgroup.objid as groupId from sgroup" +
        " having max(sgroup.dateto) <= ? and max(sgroup.dateto) > ? group by sgroup.objid";

    /**
     * The join with scard keeps only links that point to an existing card row. The window applies
     * to the link's own dates.
     */
    private String PERSON2SGROUP_SELECT =
        "select scardgroup.sgroup as groupId, scardgroup.scard as scardId" +
        " from scardgroup, scard where scardgroup.scard = scard.objid" +
        " and scardgroup.datefrom > ? and scardgroup.datefrom <= ? and scardgroup.dateto > ?";

    /**
     * Returns the same groupId and scardId columns as PERSON2SGROUP_SELECT, which lets
     * getOddPerson2Groups reuse Person2GroupIterator.
     */
    private String ODD_PERSON2SGROUP_SELECT =
        "select scardgroup.sgroup as groupId, scardgroup.scard as scardId" +
        " from scardgroup, scard where scardgroup.scard = scard.objid having max(scardgroup.dateto) <= ?" +
        " and max(scardgroup.dateto) > ?" +
        " group by scardgroup.sgroup, scardgroup.scard";

    /**
     * Null until connect succeeds and again after disconnect; isConnected checks only this field.
     */
    private Connection connection;
    private String ip;
    private String dbName;
    private String login;
    private String password;

    public OracleDBManager(String ip, String dbName, String login, String password) {
        this.ip = ip;
        this.dbName = dbName;
        this.login = login;
        this.password = password;
    }

    /**
     * The field is assigned only after DriverManager returns, so a failed connect leaves it
     * unchanged.
     */
    public void connect() throws SQLException {
        String url = String.format(CONNECTION_URL, ip, dbName);
        connection = DriverManager.getConnection(url, login, password);
    }

    /**
     * Reports only that connect succeeded and disconnect has not run since; it does not test
     * whether the server link is still alive.
     */
    public boolean isConnected() {
        if (connection != null) {
            return true;
        }
        return false;
    }

    /**
     * Needs a prior successful connect. If close throws, the field is not cleared and isConnected
     * still returns true.
     */
    public void disconnect() throws SQLException {
        connection.close();
        connection = null;
    }

    /**
     * Returns null if the query yields no row.
     */
    public Timestamp currentTime() throws SQLException {
        Timestamp currentTime = null;

        PreparedStatement stm = connection.prepareStatement(DATE_QUERY);
        ResultSet rs = stm.executeQuery();
        if (rs.next()) {
            currentTime = rs.getTimestamp(1);
        }

        rs.close();
        stm.close();

        return currentTime;
    }

    /**
     * Returns null when no row has this description; when several rows match, the first one
     * returned is used.
     */
    public Long getNPCId(String npcDescr) throws SQLException {
        Long npcId = null;

        PreparedStatement stm = connection.prepareStatement(SELECT_NPC_ID);
        stm.setString(1, npcDescr);
        ResultSet rs = stm.executeQuery();
        if (rs.next()) {
            npcId = rs.getLong(1);
        }
        stm.close();

        return npcId;
    }

    public void saveSyncTime(Timestamp time, Long npcId) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(SET_LAST_DYNC_DATE);
        stm.setTimestamp(1, time);
        stm.setLong(2, npcId);
        stm.executeUpdate();
        stm.close();
    }

    /**
     * Returns null when no row exists for the id, or when lastdate is SQL NULL, because
     * getTimestamp maps SQL NULL to null.
     */
    public Timestamp lastSyncDate(Long npcId) throws SQLException{
        Timestamp lastDate = null;

        PreparedStatement stm = connection.prepareStatement(LAST_DATE_SELECT);
        stm.setLong(1, npcId);
        ResultSet rs = stm.executeQuery();
        if (rs.next()) {
            lastDate = rs.getTimestamp(1);
        }
        rs.close();
        stm.close();

        return lastDate;
    }

    /**
     * The arguments come nextDate first, the reverse of the window order, in which lastDate is the
     * lower bound.
     */
    public PersonIterator getPersons(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        return getPersonIterator(PERSON_SELECT_BY_PERSON, nextDate, lastDate);
    }

    public PersonIterator getPersonsByCard(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        return getPersonIterator(PERSON_SELECT_BY_CARD, nextDate, lastDate);
    }

    /**
     * ODD_PERSON_SELECT takes nextDate first, so the binding order matches the argument order
     * here.
     */
    public OddPersonIterator getOddPersons(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(ODD_PERSON_SELECT);
        stm.setTimestamp(1, nextDate);
        stm.setTimestamp(2, lastDate);
        return new OddPersonIterator(stm);
    }

    /**
     * The bindings differ from getPersonIterator because SCARD_SELECT starts with the window's
     * lower bound.
     */
    public SCardIterator getCards(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(SCARD_SELECT);
        stm.setTimestamp(1, lastDate);
        stm.setTimestamp(2, nextDate);
        stm.setTimestamp(3, nextDate);
        return new SCardIterator(stm);
    }

    public OddSCardIterator getOddCards(Timestamp nextDate, Timestamp lastDate) throws SQLException{
        PreparedStatement stm = connection.prepareStatement(ODD_SCARD_SELECT);
        stm.setTimestamp(1, nextDate);
        stm.setTimestamp(2, lastDate);
        return new OddSCardIterator(stm);
    }

    /**
     * PASSPORT_SELECT shares the five-placeholder layout of the person queries but is bound here
     * directly.
     */
    public PassportIterator getPassports(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(PASSPORT_SELECT);
        stm.setTimestamp(1, nextDate);
        stm.setTimestamp(2, nextDate);
        stm.setTimestamp(3, lastDate);
        stm.setTimestamp(4, nextDate);
        stm.setTimestamp(5, nextDate);
        return new PassportIterator(stm);
    }

    public OddPassportIterator getOddPassports(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(ODD_PASSPORT_SELECT);
        stm.setTimestamp(1, nextDate);
        stm.setTimestamp(2, lastDate);
        return new OddPassportIterator(stm);
    }

    public GroupIterator getGroups(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(SGROUP_SELECT);
        stm.setTimestamp(1, lastDate);
        stm.setTimestamp(2, nextDate);
        stm.setTimestamp(3, nextDate);
        return new GroupIterator(stm);
    }

    public OddGroupIterator getOddGroups(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(ODD_SGROUP_SELECT);
        stm.setTimestamp(1, nextDate);
        stm.setTimestamp(2, lastDate);
        return new OddGroupIterator(stm);
    }

    /**
     * Binds the window the same way as getCards and getGroups.
     */
    public Person2GroupIterator getPerson2Groups(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(PERSON2SGROUP_SELECT);
        stm.setTimestamp(1, lastDate);
        stm.setTimestamp(2, nextDate);
        stm.setTimestamp(3, nextDate);
        return new Person2GroupIterator(stm);
    }

    public Person2GroupIterator getOddPerson2Groups(Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(ODD_PERSON2SGROUP_SELECT);
        stm.setTimestamp(1, nextDate);
        stm.setTimestamp(2, lastDate);
        return new Person2GroupIterator(stm);
    }

    /**
     * Shared by both person queries, whose placeholder layouts are identical, so one binding
     * sequence fits either SQL string.
     */
    private PersonIterator getPersonIterator(String sql, Timestamp nextDate, Timestamp lastDate) throws SQLException {
        PreparedStatement stm = connection.prepareStatement(sql);
        stm.setTimestamp(1, nextDate);
        stm.setTimestamp(2, nextDate);
        stm.setTimestamp(3, lastDate);
        stm.setTimestamp(4, nextDate);
        stm.setTimestamp(5, nextDate);
        return new PersonIterator(stm);
    }
}
