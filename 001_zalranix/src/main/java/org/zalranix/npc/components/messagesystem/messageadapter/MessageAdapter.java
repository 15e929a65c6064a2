package org.zalranix.npc.components.messagesystem.messageadapter;

import java.util.List;

import org.hibernate.Query;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.messagesystem.smsmessagehandler.SMSMessageHandler;
import org.zalranix.npc.core.MessageAdapterEvent;
import org.zalranix.npc.core.MessageEvent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.interfaces.MessageListenerIF;

/**
 * Klasa komponentu adaptera wiadomosci
 * 
 * 
 */
public class MessageAdapter extends MessageAdapterHelper implements MessageListenerIF, NPCUniversalLogicalInterface {

    /**
     * Wersja serializacji
     */
    private static final long serialVersionUID = 1L;

    SMSMessageHandler messagehandler;

    public MessageAdapter() {
        super();
    }

    /**
     * Dolacza obsluge wiadomosci: adapter odbiera od niej wiadomosci i wysyla przez nia
     * odpowiedzi.
     */
    public void linkOutMessageHandler(SMSMessageHandler messageHandler, String linkName) {
        messagehandler = messageHandler;
        messageHandler.addMessageListener(this);
    }

    /**
     * Metoda odbierajaca wiadomosci z zewnatrz i przekazujaca je do nast.
     * komponentow.
     * 
     * @param event
     *            zdarzenie odebrania wiadomosci
     * @throws RemoteInvocationException
     *             jest rzucany w przypadku problemow z komunikacja sieciowa
     */
    public void receiveMessage(MessageEvent event) throws RemoteInvocationException, NoSuchComponentException {
        String phoneNumber;
        phoneNumber = event.getFrom();
        String Hello = event.getMessage();
        org.hibernate.Session session = dbService.openSession();
        session.beginTransaction();

        // действия с этим сообщением, доступные группам персоны с этим телефоном
        Query q = session.createQuery("select m from MessageAction m join m.groups g, Person p join p.groups pg where "
                + "m.message = :Hello and g = pg and p.phoneNum = :phoneNumber");

        // Parameters are bound by name, so the order of these two calls does not matter.
        q.setParameter("phoneNumber", phoneNumber);
        q.setParameter("Hello", Hello);

        List person = q.list();
        dbService.closeSession(session);
        // Any matching row lets the event through to the linked components; an empty result sends
        // a single "Error" message instead.
        if (person.size() >= 1) {
            notifyMessageListeners(event);
        } else {
            MessageEvent errorevent = new MessageEvent("Error", null, null);
            messagehandler.sendMessage(errorevent);
        }
    }

    private void notifyMessageListeners(MessageEvent event) throws RemoteInvocationException, NoSuchComponentException {
        for (MessageAdapterEvent e : properties.getInMessageProperties()) {
            // One incoming message can match several in-message entries. Each match pushes its own
            // variable to its own component, in the order the properties list them.
            if (e.getMessage().equals(event.getMessage())) {

                // Components are looked up by the string name used in linkOutComponent. A name
                // that was never linked gives null from the map.
                NPCUniversalLogicalInterface npcComponent = components.get(e.getComponentName());
                // The caller name passed on is this adapter's own name, and the link name is
                // always null.
                npcComponent.setValue(getComponentName().toString(), null, new NPCUniversalObject(e.getVariable()));

            }
        }
    }

    /**
     * Metoda ktora w komponencie adaptera wiadomosci nie powinna byc
     * implementowana. Zwraca wiec <code>null</code>
     * 
     * @return zwraca <code>null</code>
     */
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException {
        return null;
    }

    /**
     * Metoda przyjmujaca dane z innych komponentow i wysylajaca je jako
     * wiadomosc na zewnatrz.
     * 
     * @param value
     *            przyjmuje wartosc do myslania.
     * @throws RemoteInvocationException
     *             jest rzucany w przypadku problemow z komunikacja sieciowa
     */
    public void setValue(String callerName, String linkName, NPCUniversalContainer value) throws RemoteInvocationException,
            NoSuchComponentException {

        for (MessageAdapterEvent e : properties.getOutMessageProperties()) {
            // An entry fires only when both its variable equals the incoming string value and its
            // component name equals the caller. Each matching entry sends one message, so
            // duplicate entries send duplicate messages, and no match sends nothing.
            if (e.getVariable().equals(value.getStringValue()) && e.getComponentName().equals(callerName)) {
                MessageEvent event = new MessageEvent(e.getMessage(), null, null);
                messagehandler.sendMessage(event);
            }
        }
    }

    /**
     * Listeners are not stored. Outgoing traffic from this adapter goes only through setValue.
     */
    public void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface listener) throws RemoteInvocationException,
            NoSuchComponentException {
    }

}
