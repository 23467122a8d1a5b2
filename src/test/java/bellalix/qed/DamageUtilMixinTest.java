/*
 * Runs the damage hooks end to end: before any test, a config file is written that sets only
 * posInfDamageOnPosInfArmorValue, to 7. Each case then calls CombatRules through ModLoader, so the
 * listed mixins run around the stub formulas. Config keeps its first read, so every test sees this
 * one file.
 */
package bellalix.qed;

import host.ModLoader;

import net.minecraft.world.damagesource.CombatRules;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;

public class DamageUtilMixinTest {
	private static final Path CONFIG = Path.of("config", "qed.json");
	private static final float INFINITY = Float.POSITIVE_INFINITY;

	@BeforeClass
	public static void writeConfig() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "{\"posInfDamageOnPosInfArmorValue\": 7}");
	}

	@AfterClass
	public static void deleteConfig() throws Exception {
		// The file must go first, because Files.delete fails on a directory that is not empty.
		Files.delete(CONFIG);
		Files.delete(CONFIG.getParent());
	}

	private static float armor(float damage, float armor, float toughness) throws Exception {
		// The two nulls take the entity and damage source places in the getDamageAfterAbsorb
		// signature.
		return ModLoader.call(CombatRules.class, "getDamageAfterAbsorb", null, damage, null, armor, toughness);
	}

	private static float magic(float damage, float protection) throws Exception {
		return ModLoader.call(CombatRules.class, "getDamageAfterMagicAbsorb", damage, protection);
	}

	@Test
	public void armorKeepsTheFormulaOnFiniteInput() throws Exception {
		// reduction = min(20, max(20/5, 20 - 4*10/8)) = 15, so 10 * (1 - 15/25) = 4.
		assertEquals(4, armor(10, 20, 0), 1e-5);
	}

	@Test
	public void armorGivesZeroOnNaN() throws Exception {
		assertEquals(0, armor(Float.NaN, 20, 0), 0);
	}

	@Test
	public void armorOnInfiniteArmorAtToughnessMinusEight() throws Exception {
		// With toughness -8, the divisor toughness + 8 in the formula is zero.
		assertEquals(2, armor(10, INFINITY, -8), 0);
		assertEquals(-INFINITY, armor(-10, -INFINITY, -8), 0);
	}

	@Test
	public void settingWinsAndUnsetLeavesItToToughness() throws Exception {
		assertEquals(7, armor(INFINITY, INFINITY, 0), 0);
		assertEquals(-INFINITY, armor(-INFINITY, -INFINITY, 0), 0);
	}

	@Test
	public void magicKeepsTheFormulaOnFiniteInput() throws Exception {
		// min(20, max(0, 5)) = 5, so 10 * (1 - 5/25) = 8.
		assertEquals(8, magic(10, 5), 1e-5);
	}

	@Test
	public void magicGivesZeroOnNaN() throws Exception {
		assertEquals(0, magic(Float.NaN, 5), 0);
	}
}
