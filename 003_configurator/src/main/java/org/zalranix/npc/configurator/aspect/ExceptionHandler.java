/*
 * Logs exceptions caught in configurator code. Before-advice runs when a catch handler for any
 * Throwable is entered, outside the excluded code, and writes the source location and the
 * throwable to the exceptions logger. The static initializer first creates a CFlowCounter, then
 * the single instance, which aspectOf and hasAspect expose.
 */
package org.zalranix.npc.configurator.aspect;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.CFlowCounter;
import org.zalranix.npc.configurator.resources.ResourceManager;

@Aspect
public class ExceptionHandler{
    /**
     * The logger is fetched once per instance, and postClinit creates only one instance.
     */
    private Logger exceptionLogger = ResourceManager.getExceptionsLogger();

    public ExceptionHandler(){
        super();
    }

    /**
     * handler() matches entry into catch blocks. Excluding advice control flow and the aspect
     * package keeps the advice from matching handlers reached while it runs. Catches inside the
     * listed methods are not logged.
     */
    @Pointcut(value = "(!cflow(adviceexecution()) && " +
            "(!withincode(* org.zalranix.npc.configurator.aspect.*.*(..)) && " +
            "(!withincode(* org.zalranix.npc.configurator.gui.projectpane.listeners.ProjectInstancesStateCheckTask.checkInstancesState (..)) && " +
            "(!withincode(* org.zalranix.npc.configurator.gui.configuratorpane.listeners.ClassComponentsCheckTask.run (..)) && " +
            "(!withincode(* org.zalranix.npc.configurator.gui.emservicepane.listeners.ModulesCheckTask.run (..)) && " +
            "(!withincode(* org.zalranix.npc.configurator.gui.propertiespanels.instance.NPCInstanceLogPanel.caretUpdate (..)) && " +
            "(!withincode(boolean org.zalranix.npc.configurator.launch.MainFrame.saveProject (org.zalranix.npc.configurator.data.project.Project, boolean)) && " +
            "(!withincode(void org.zalranix.npc.configurator.launch.NPCConfiguratorLauncher.checkWindowManagerLayoutFile ()) && " +
            "(!withincode(void org.zalranix.npc.configurator.engine.xmlhandler.*.XmlReader.startElement (java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)) && " +
            "(handler(java.lang.Throwable+) && args(throwable)))))))))))",
            argNames = "throwable")
    void configuratorException(Throwable throwable){
    }

    /**
     * Holds whatever postClinit threw, so aspectOf can report it as the cause.
     */
    private static Throwable initFailureCause;

    public static ExceptionHandler perSingletonInstance;

    public static CFlowCounter exceptionCounter;

    static{
        // The counter is created outside the try block and before the instance, so it exists
        // before any advice can run.
        preClinit();
        try{
            postClinit();
        }catch(Throwable t){
            initFailureCause = t;
        }
    }

    @Before(value = "configuratorException(throwable)",
            argNames = "throwable")
    public void before(Throwable throwable, JoinPoint thisJoinPoint){
        // The increment and decrement bracket the logging, and the finally block keeps the count
        // balanced if logging throws.
        exceptionCounter.inc();

        try{
            logThrew(thisJoinPoint, throwable);
        }finally{
            exceptionCounter.dec();
        }
    }

    private void logThrew(JoinPoint joinPoint, Throwable throwable){
        exceptionLogger.error("Произошла ошибка в Конфигураторе: " + joinPoint.getSourceLocation(), throwable);

    }


    static void preClinit(){
        exceptionCounter = new CFlowCounter();
    }

    private static void postClinit(){
        perSingletonInstance = new ExceptionHandler();
    }

    public static boolean hasAspect(){
        if(perSingletonInstance != null){
            return true;
        }else{
            return false;
        }
    }


    /**
     * If initialization failed, this throws NoAspectBoundException carrying the stored cause.
     */
    public static ExceptionHandler aspectOf(){
        if(perSingletonInstance == null){
            throw new NoAspectBoundException("org_zalranix_npc_configurator_aspect_ExceptionHandler", initFailureCause);
        }
        return perSingletonInstance;
    }


}
