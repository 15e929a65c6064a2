/*
 * Models an access point that, when unlocked, sends a boolean true value to each logical interface
 * registered through linkOutUniversal, using the link name stored for it. Readers are passed on to
 * authManager wrapped in ReaderHandler. The static initializer builds AspectJ join point
 * descriptors that the constructor and unlock use to notify ProfileHandler and ExceptionHandler
 * around their work. The logicalInterfaces map is the only per-instance state here, and unlock
 * does nothing until linkOutUniversal has been called at least once.
 */
package org.zalranix.npc.components.ass.abstractaccesspoint;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.core.aspect.ExceptionHandler;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.ass.DeviceLogic;
import org.zalranix.npc.core.ass.NoContourGate;
import org.zalranix.npc.core.ass.ReaderHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

/**
 * Абстрактая точка доступа.
 */
public class AbstractAccessPoint extends NoContourGate implements DeviceLogic {

    private static final long serialVersionUID = 4380004439691441404L;

    /**
     * Same text as the literal key that linkOutReader passes to authManager.addReader.
     */
    public static final String READER_LISTENER_LINK_NAME="ReaderListenerLink";
    
    
    /**
     * Stays null until the first linkOutUniversal call; as a HashMap it holds one link name per
     * interface.
     */
    protected Map<NPCUniversalLogicalInterface, String> logicalInterfaces;

    /**
     * These four descriptors describe the constructor, the setValue call in unlock and its two
     * catch blocks, so the aspect handlers can tell the events apart.
     */
    private static final JoinPoint.StaticPart tjpConstructor;

    private static final JoinPoint.StaticPart tjpSetValue;

    private static final JoinPoint.StaticPart tjpRemoteCatch;

    private static final JoinPoint.StaticPart tjpNoSuchCatch;

    static {
        // Any failure here goes through rethrow unchanged, so the class fails to initialize
        // instead of running with null descriptors.
        try {
            Factory factory = new Factory("AbstractAccessPoint.java", Class.forName("org.zalranix.npc.components.ass.abstractaccesspoint.AbstractAccessPoint"));

            tjpConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "org.zalranix.npc.components.ass.abstractaccesspoint.AbstractAccessPoint", "", "", ""), 24);

            // The signature lists setValue's three parameters and the two checked exceptions that
            // unlock catches below.
            tjpSetValue = factory.makeSJP("method-call", factory.makeMethodSig("601", "setValue", "org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface", "java.lang.String:java.lang.String:org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer:", "arg0:arg1:arg2:", "org.zalranix.npc.core.instance.exceptions.RemoteInvocationException:org.zalranix.npc.core.instance.exceptions.NoSuchComponentException:", "void"), 53);

            tjpRemoteCatch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.components.ass.abstractaccesspoint.AbstractAccessPoint", "org.zalranix.npc.core.instance.exceptions.RemoteInvocationException:", "e:"), 56);

            tjpNoSuchCatch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.components.ass.abstractaccesspoint.AbstractAccessPoint", "org.zalranix.npc.core.instance.exceptions.NoSuchComponentException:", "e:"), 60);
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this throw
            // statement compile.
            throw rethrow(thrown);
        }
    }

    
    public AbstractAccessPoint() {
        super();
        // ProfileHandler is notified only for NPCInstance objects and only when its control-flow
        // counter reports that execution is not already inside the tracked flow.
        if ((Object) this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
            ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(Factory.makeJP(tjpConstructor, this, this));
        }
        // Runs after super() and after the profiling notification, so the handler sees the
        // instance before it is handed to the auth manager.
        instanceToAuthManager(this);
    }
    
    @Override
    public boolean canBeOpened() {
        // Always true, whatever the state of the instance.
        return true;
    }

    @Override
    public boolean isClosed() {
        // Always true, even right after unlock.
        return true;
    }

    @Override
    public void unlock() {
        
        // With no registered interfaces there is no target to notify.
        if(logicalInterfaces!=null){
            
            // One value object is built and shared by every target in the loop.
            NPCUniversalObject o=new NPCUniversalObject();
            o.setBooleanValue(true);
            // HashMap order is unspecified, so targets are notified in no fixed order; each target
            // has its own try, so a lost or unknown component does not stop the rest.
            for(NPCUniversalLogicalInterface i:logicalInterfaces.keySet()){
                try {
                    
                    String componentName=getComponentName().getComponentName();
                    String linkName=logicalInterfaces.get(i);
                    NPCUniversalObject value=o;
                    NPCUniversalLogicalInterface nPCUniversalLogicalInterface=i;
                    // Built lazily once, then reused by the before, after-throwing and
                    // after-returning notifications so all three get the same join point.
                    JoinPoint joinPoint=null;
                    if(nPCUniversalLogicalInterface instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
                        ProfileHandler asp=ProfileHandler.aspectOf();
                        if(null==joinPoint) {
                            joinPoint=Factory.makeJP(tjpSetValue, this, nPCUniversalLogicalInterface, new Object[]{componentName, linkName, value});
                        }
                        asp.ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(joinPoint);
                    }
                    try {
                        // The actual send: this component's name, the stored link name and the
                        // true value.
                        nPCUniversalLogicalInterface.setValue(componentName, linkName, value);
                    } catch (Throwable t) {
                        if(nPCUniversalLogicalInterface instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
                            ProfileHandler.aspectOf().ajc$afterThrowing$org_zalranix_npc_core_aspect_ProfileHandler$4$b330f73c(joinPoint != null ? joinPoint
                                    : Factory.makeJP(tjpSetValue, this, nPCUniversalLogicalInterface, new Object[]{componentName, linkName, value}));
                        }
                        // The original throwable goes on: the two checked types are caught below,
                        // and anything else leaves unlock and skips the remaining targets.
                        throw t;
                    }
                    // Stays null because setValue returns void.
                    Object returned=null;
                    if(nPCUniversalLogicalInterface instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
                        ProfileHandler asp=ProfileHandler.aspectOf();
                        if(null==joinPoint) {
                            joinPoint=Factory.makeJP(tjpSetValue, this, nPCUniversalLogicalInterface, new Object[]{componentName, linkName, value});
                        }
                        asp.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(returned, joinPoint);
                    }
                    
                } catch (RemoteInvocationException e) {
                    // ExceptionHandler sees the exception before it is logged, unless execution is
                    // already inside its tracked flow.
                    if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
                        ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(tjpRemoteCatch, this, null, e));
                    }
                    // Logged as a warning, and the loop moves on to the next interface.
                    log(null, LogType.WARN, "Связь с компонентом потеряна.", null, null, e);
                } catch (NoSuchComponentException e) {
                    if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
                        ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(tjpNoSuchCatch, this, null, e));
                    }
                    // Although logged as FATAL, the loop still continues with the next interface.
                    log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере.", null, null, e);
                }
            }
        }
        
    }
    
    /**
     * Ничего не делает.
     */
    @Deprecated
    public void freePassage(boolean isFreePassage){}
    
    @Override
    public String getPassagePointName(String linkName)
            throws RemoteInvocationException, NoSuchComponentException {
        // The linkName argument is ignored, and neither declared exception is thrown here.
        return "Абстрактная точка доступа";
    }
    
    /**
     * Регистрирует считыватель в менеджере авторизации под именем связи "ReaderListenerLink".
     * 
     * @param reader считыватель
     * @param readerLinkName имя связи считывателя
     */
    public void linkOutReader(Reader reader, String readerLinkName){
        
        // The key is fixed, while readerLinkName travels inside the ReaderHandler together with
        // the reader.
        authManager.addReader("ReaderListenerLink", new ReaderHandler(reader, readerLinkName));
        
    }
    
    /**
     * Запоминает логический интерфейс и имя связи, по которым при разблокировке отправляется значение.
     * 
     * @param logicalInterface
     * @param linkName
     */
    public void linkOutUniversal(NPCUniversalLogicalInterface logicalInterface, String linkName){
        // Created on first use, which keeps the null check in unlock meaningful.
        if(logicalInterfaces==null){
            logicalInterfaces=new HashMap<NPCUniversalLogicalInterface, String>();
        }
        // Registering the same interface again replaces its earlier link name instead of adding a
        // second send.
        logicalInterfaces.put(logicalInterface, linkName);
    }

    // Пробрасывает проверяемое исключение без оборачивания.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and callers need not declare checked exceptions,
        // while the same throwable object propagates.
        throw (T) thrown;
    }

}
