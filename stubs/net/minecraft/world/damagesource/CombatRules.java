// Stands in for the game's class of the same name: its armor and protection rules.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class CombatRules {

	public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
		float reduction = Math.min(20.0f, Math.max(armor / 5.0f, armor - 4.0f * damage / (toughness + 8.0f)));
		return damage * (1.0f - reduction / 25.0f);
	}

	public static float getDamageAfterMagicAbsorb(float damage, float protection) {
		return damage * (1.0f - Math.min(20.0f, Math.max(0.0f, protection)) / 25.0f);
	}
}
