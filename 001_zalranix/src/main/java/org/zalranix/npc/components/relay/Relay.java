/*
 * Implements a relay that drives an effector from remote commands and sensor triggers, then
 * reports its state and its link status to registered listeners. setValue treats the string "PING"
 * as a status query and anything else as a boolean switch command. Both setValue and onSensor go
 * through setEffector, which skips the effector while the last reported status is CONNECTION_NA.
 * The running state is then broadcast. notifyOnConnection records the status, updates deviceOnline
 * and broadcasts it. Every broadcast goes through sendCommand, which drops listeners the remote
 * side no longer knows.
 */
package org.zalranix.npc.components.relay;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class Relay extends RelayHelper
{    
    private static final long serialVersionUID = 8437126463502227820L;

    /**
     * Last status passed to notifyOnConnection. It is null until the first notice, and null is not
     * CONNECTION_NA, so switching works before any notice arrives.
     */
    private ConnectionStatus status;
    
    // 1. Связь с контроллером
    private boolean deviceOnline;
    
    // 2. Состояние реле
    private boolean currentValue;
    
    // 3. Слушатели относительно состояния реле
    private Map< NPCUniversalLogicalInterface, String > universalListaners;

    public Relay()
    {
        currentValue = false;
        universalListaners = new HashMap< NPCUniversalLogicalInterface,String >();
    }
    
    /**
     * Always throws, because the relay has no readable value of its own.
     */
    @Override
    public NPCUniversalContainer getValue() throws RemoteInvocationException,
                                                   NoSuchComponentException
    {
        // We do not have sensor
        throw new NotImplementedException();
    }

    @Override
    public void setValue(String fromComponentName,
						 String toLinkName ,
						 NPCUniversalContainer value)
						 throws RemoteInvocationException,
								NoSuchComponentException
    {
        // Строковое значение "PING" - это команда пинга.
        String mayBeCommand = value.getStringValue();
        // The literal comes first, so a null string value does not throw here and falls through to
        // the boolean branch.
        if ("PING".equals(mayBeCommand))
        	fireConnectionState();
        else 
        {
            // На выключатель нас запустили
            Boolean booleanValue = value.getBooleanValue();
            // The reply below sends currentValue, not the requested value. If the effector was
            // skipped, the old state is reported.
            setEffector(booleanValue);
            // Здесь и тут дается ответ на вышестоящий контроллер, что
            // соотвествующий выключатель был включен или выключен.
            fireRunning(currentValue);
        }
    }
    
    // 1 and 3 - fire connection event
    private void fireConnectionState()
    {
        NPCUniversalContainer container = new NPCUniversalObject();
        // deviceOnline changes only in notifyOnConnection, so this answer reflects the last
        // connection notice.
        if (deviceOnline) 
            container.setStringValue("DEVICE_IS_ONLINE");
       	else
           container.setStringValue("DEVICE_IS_OFFLINE");
        sendCommand(container);
    }
    
    private void fireRunning(boolean currentState)
    {
        NPCUniversalContainer container = new NPCUniversalObject();
        if (currentState)
            container.setStringValue("DEVICE_IS_STARTED");
        else
            container.setStringValue("DEVICE_IS_STOPPED");
        
        sendCommand(container);        
    }
    
    // 3. Рассылка слушателям; незарегистрированные удаляются
    private void sendCommand(NPCUniversalContainer container) 
    {
        // Failed listeners are gathered here and removed after the loop, because removing from the
        // map while iterating its entry set would throw ConcurrentModificationException.
        Set< NPCUniversalLogicalInterface > trouble = new HashSet< NPCUniversalLogicalInterface >();
        Iterator< Map.Entry< NPCUniversalLogicalInterface, String > > iterator = universalListaners.entrySet().iterator();
        
        while (iterator.hasNext())
        {
            // Send the container to the listener.
            Map.Entry< NPCUniversalLogicalInterface, String > entry = (Map.Entry< NPCUniversalLogicalInterface, String >) iterator.next();
            NPCUniversalLogicalInterface logicalInterface = (NPCUniversalLogicalInterface) entry.getKey();
            String linkName= (String) entry.getValue();
            try
            {
                // The sender name is passed as null, and the link name is the one given when the
                // listener was registered.
                logicalInterface.setValue(null, linkName, container);
            }
            catch(RemoteInvocationException e)
            {
				// A lost link is only logged, so the listener stays and will receive the next
				// broadcast.
				log(null,
					LogType.WARN,
					"Связь с компонентом потеряна.",
					null,
					null,
					e);
            }
            catch(NoSuchComponentException e)
            {
				log(null, 
					LogType.FATAL,
					"Компонент не зарегистрирован на удаленном контроллере.",
					null,
					null, e);
				// An unregistered component is marked for removal, so later broadcasts skip it.
				trouble.add(logicalInterface);
            }
        }
        
        Iterator< NPCUniversalLogicalInterface > itertrouble = trouble.iterator();
        while (itertrouble.hasNext())
        {
            NPCUniversalLogicalInterface logicalInterface = (NPCUniversalLogicalInterface) itertrouble.next();
            universalListaners.remove(logicalInterface);
        }      
    }

    @Override
    public void onSensor(String linkName, Boolean state)
    {
        // Only a true signal toggles the relay, and false is ignored. For example, with
        // currentValue false, a true signal calls setEffector(true) and DEVICE_IS_STARTED is sent.
        if (state)
        {
            // Датчик сработал - переключим состояние реле.
            setEffector(!currentValue);            
            fireRunning(currentValue);
        }
    }
    
    private void setEffector(Boolean value)
    {
        // Контроллер получил команду на запуск или выключение.
        // Запустим эффектор на основе сигнала
        if (!ConnectionStatus.CONNECTION_NA.equals(status))
        {
            effector.setEffectorStatus(effectorLinkName,value);
            // The state changes only after the effector call returns and only while the connection
            // is not CONNECTION_NA.
            currentValue = value;
        }
    }
    
    @Override
    public void notifyOnConnection(ConnectionStatus status)
    {
        // Any status other than the two checked leaves deviceOnline unchanged, but it is still
        // stored and broadcast.
        this.status = status;
        // Связь с контроллером потеряна.
        if (ConnectionStatus.CONNECTION_NA.equals(status))
            deviceOnline = false;
        else
        if (ConnectionStatus.HAS_CONNECTION.equals(status))
            deviceOnline = true;
        fireConnectionState();
    }

    @Override
    public void addUniversalObjectListener(String fromLinkName,
                                           NPCUniversalLogicalInterface iface)
    {
        // Keyed by listener, so registering the same listener again replaces its link name rather
        // than adding a second entry.
        universalListaners.put(iface, fromLinkName);
    }  
}
