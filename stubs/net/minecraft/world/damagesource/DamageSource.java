// Stands in for the game's class of the same name.
package net.minecraft.world.damagesource;

public class DamageSource {
}
