/*
 * Holds one global flag, off by default, that any code can read and set.
 */
package settings;

public class Settings {
	public static boolean enabled = false;
}
