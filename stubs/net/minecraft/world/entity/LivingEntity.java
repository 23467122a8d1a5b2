// Stands in for the game's class of the same name.
package net.minecraft.world.entity;

public class LivingEntity {
}
