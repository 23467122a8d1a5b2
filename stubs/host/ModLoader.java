// Stands in for the loader's Mixin step: runs the handlers that qed.mixins.json lists around the target's method.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.minecraft.world.damagesource.CombatRules;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ModLoader {

	public static float call(Class<?> target, String name, Object... args) throws Exception {
		JsonObject config;
		// Reads the mixin list again on every call, whereas the real Mixin loader applies mixins
		// once, when it loads the target class.
		try (InputStreamReader reader = new InputStreamReader(ModLoader.class.getResourceAsStream("/qed.mixins.json"))) {
			config = new Gson().fromJson(reader, JsonObject.class);
		}
		CallbackInfoReturnable<Float> head = new CallbackInfoReturnable<>(name, true);
		if (inject(config, name, "HEAD", args, head)) return head.getReturnValue();
		Method method = Arrays.stream(target.getMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
		CallbackInfoReturnable<Float> result = new CallbackInfoReturnable<>(name, true, (Float) method.invoke(null, args));
		inject(config, name, "RETURN", args, result);
		return result.getReturnValue();
	}

	// Runs the listed mixins' handlers at this point of the method; true once one cancels.
	private static boolean inject(JsonObject config, String name, String point, Object[] args, CallbackInfoReturnable<Float> callback) throws Exception {
		Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
		handlerArgs[args.length] = callback;
		for (var mixin : config.getAsJsonArray("mixins")) {
			for (Method handler : Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()).getDeclaredMethods()) {
				Inject annotation = handler.getAnnotation(Inject.class);
				if (annotation != null && Arrays.asList(annotation.method()).contains(name) && Arrays.stream(annotation.at()).anyMatch(at -> at.value().equals(point))) {
					handler.setAccessible(true);
					handler.invoke(null, handlerArgs);
					if (callback.isCancelled()) return true;
				}
			}
		}
		return false;
	}

	public static void main(String[] args) throws Exception {
		float[] numbers = new float[args.length - 1];
		for (int i = 1; i < args.length; i++) numbers[i - 1] = Float.parseFloat(args[i]);
		if (args[0].equals("getDamageAfterAbsorb")) {
			System.out.println(call(CombatRules.class, args[0], null, numbers[0], null, numbers[1], numbers[2]));
		} else {
			System.out.println(call(CombatRules.class, args[0], numbers[0], numbers[1]));
		}
	}
}
