/*
 * Hooks Minecraft's armor and magic damage reduction in CombatRules so that NaN, zero and infinite
 * inputs give defined results. Each HEAD handler may set a return value, which cancels the vanilla
 * calculation. Otherwise vanilla runs and the RETURN handler replaces a NaN result with 0. Config
 * supplies optional overrides for infinite damage against infinite armor of the same sign.
 */
package bellalix.qed.mixin;

import bellalix.qed.config.Config;

import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CombatRules.class)
public class DamageUtilMixin {

	@SuppressWarnings("deprecation")
	@Inject(method = "getDamageAfterAbsorb", at = @At("HEAD"), cancellable = true)
	private static void onGetDamageLeftHead(
			LivingEntity armorWearer, float damageAmount, DamageSource damageSource, float armor, float armorToughness,
			CallbackInfoReturnable<Float> cir
	) {
		// Any NaN input, or damage of exactly 0, goes to the else branch and returns 0.
		if (!Float.isNaN(damageAmount) && !Float.isNaN(armor) && !Float.isNaN(armorToughness) && damageAmount != 0) {
			Config config = Config.getInstance();
			// When no inner case matches, control falls through to the checks below and then to
			// vanilla.
			if (Float.isInfinite(armor)) {
				if (armor > 0) {
					if (damageAmount > 0) {
						if (Float.isInfinite(damageAmount)) {
							// A null config value means no override is set, so the toughness test
							// below decides instead.
							var posInf = config.getPosInfDamageOnPosInfArmorValue();
							if (posInf != null) {
								cir.setReturnValue(posInf);
								return;
							}

							if (armorToughness >= -8) {
								cir.setReturnValue(damageAmount);
								return;
							}
						} else if (armorToughness == -8) {
							// Example: 10 damage against +infinite armor with toughness exactly -8
							// returns 2.0.
							cir.setReturnValue(damageAmount * 0.2f);
							return;
						}
					} else if (Float.isInfinite(damageAmount) && armorToughness < -8) {
						cir.setReturnValue(damageAmount);
						return;
					}
				} else if (damageAmount < 0) {
					if (Float.isInfinite(damageAmount)) {
						var negInf = config.getNegInfDamageOnNegInfArmorValue();
						if (negInf != null) {
							cir.setReturnValue(negInf);
							return;
						}

						if (armorToughness >= -8) {
							cir.setReturnValue(damageAmount);
							return;
						}
					} else if (armorToughness == -8) {
						// Example: -5 damage against -infinite armor with toughness exactly -8
						// returns negative infinity.
						cir.setReturnValue(Float.NEGATIVE_INFINITY);
						return;
					}
				} else if (Float.isInfinite(damageAmount) && armorToughness < -8) {
					cir.setReturnValue(damageAmount);
					return;
				}
			}

			if (damageAmount == Float.POSITIVE_INFINITY) {
				// Armor must be exactly 125; any other finite armor value goes on to the later
				// checks.
				if (armor == 125 && armorToughness >= -8) {
					cir.setReturnValue(damageAmount);
					return;
				}
			}
			if (damageAmount == Float.NEGATIVE_INFINITY) {
				if (armor == 125 && armorToughness < -8) {
					cir.setReturnValue(damageAmount);
					return;
				}
			}
			// Infinite damage with infinite toughness is passed through unchanged, whatever the
			// finite armor value.
			if (Float.isInfinite(damageAmount) && Float.isInfinite(armorToughness)) {
				cir.setReturnValue(damageAmount);
				return;
			}
		} else {
			cir.setReturnValue(0.0f);
		}
	}

	@SuppressWarnings("deprecation")
	@Inject(method = "getDamageAfterAbsorb", at = @At("RETURN"), cancellable = true)
	private static void onGetDamageLeftReturn(
			LivingEntity armorWearer, float damageAmount, DamageSource damageSource, float armor, float armorToughness,
			CallbackInfoReturnable<Float> cir
	) {
		// Vanilla arithmetic on infinite values can yield NaN, so this turns it into 0.
		if (Float.isNaN(cir.getReturnValueF())) cir.setReturnValue(0.0f);
	}

	@Inject(method = "getDamageAfterMagicAbsorb", at = @At("HEAD"), cancellable = true)
	private static void onGetInflictedDamageHead(float damageDealt, float protection, CallbackInfoReturnable<Float> cir) {
		// Unlike the armor hook, zero or infinite damage still goes to vanilla here.
		if (Float.isNaN(damageDealt) || Float.isNaN(protection)) cir.setReturnValue(0.0f);
	}

	@Inject(method = "getDamageAfterMagicAbsorb", at = @At("RETURN"), cancellable = true)
	private static void onGetInflictedDamageReturn(float damageDealt, float protection, CallbackInfoReturnable<Float> cir) {
		if (Float.isNaN(cir.getReturnValueF())) cir.setReturnValue(0.0f);
	}
}
