/*
 * Entry point that creates a Starter and launches the configurator with false.
 */
package org.zalranix.npc.configurator.launch.starter;

public class Start{
    public static void main(String[] args){
        Starter starter = new Starter();

        starter.launchConfigurator(false);
    }
}
