package update;

/** The update offered by the server's appUpdate reply: its version, the APK address and the change notes. */
public class UpdateInfo {

	public static String version;
	public static String url;
	/** the change notes, lines separated by '#' */
	public static String content;

}
