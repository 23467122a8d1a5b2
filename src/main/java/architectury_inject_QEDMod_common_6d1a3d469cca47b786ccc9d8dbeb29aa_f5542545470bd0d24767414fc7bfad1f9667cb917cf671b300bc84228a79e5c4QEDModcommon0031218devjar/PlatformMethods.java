/*
 * Reports "neoforge" as the current platform target, with no runtime check.
 */
package architectury_inject_QEDMod_common_6d1a3d469cca47b786ccc9d8dbeb29aa_f5542545470bd0d24767414fc7bfad1f9667cb917cf671b300bc84228a79e5c4QEDModcommon0031218devjar;

public final class PlatformMethods {
	public static String getCurrentTarget() {
		return "neoforge";
	}
}
