/*
 * Entry point that creates a Starter and launches the configurator with true.
 */
package org.zalranix.npc.configurator.launch.starter;

public class StartW{
    public static void main(String[] args){
        Starter starter = new Starter();

        starter.launchConfigurator(true);
    }
}
