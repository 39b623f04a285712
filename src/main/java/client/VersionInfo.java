package client;

// the following string contains the client version
public class VersionInfo
{
	/**
	 * Public and non-final, so it can be reassigned at runtime.
	 */
	public static String CLIENT_VERSION = "v3.00.078";
}
