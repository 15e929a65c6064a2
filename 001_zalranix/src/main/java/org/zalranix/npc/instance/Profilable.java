package org.zalranix.npc.instance;

/**
 * Метка конструкторов и методов Инстанции, вызовы которых отслеживает профилировщик
 * (см. {@link org.zalranix.npc.core.aspect.ProfileHandler}).
 */
public @interface Profilable {
}
