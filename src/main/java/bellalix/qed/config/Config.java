/*
 * Loads the settings from config/qed.json with Gson on the first call and returns that same cached
 * object on every later call. Keys absent from the file stay null, meaning unset, and a missing
 * file gives a Config with both values null.
 */
package bellalix.qed.config;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

public class Config {
	private static Config instance;

	// Null means unset.
	private Float posInfDamageOnPosInfArmorValue;
	private Float negInfDamageOnNegInfArmorValue;

	public static synchronized Config getInstance() {
		if (instance == null) {
			try (Reader reader = Files.newBufferedReader(Path.of("config", "qed.json"))) {
				instance = new Gson().fromJson(reader, Config.class);
			} catch (NoSuchFileException e) {
				instance = new Config();
			} catch (IOException e) {
				// Other read errors leave instance null, so the next call tries the file again.
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	public Float getPosInfDamageOnPosInfArmorValue() {
		return posInfDamageOnPosInfArmorValue;
	}

	public Float getNegInfDamageOnNegInfArmorValue() {
		return negInfDamageOnNegInfArmorValue;
	}
}
