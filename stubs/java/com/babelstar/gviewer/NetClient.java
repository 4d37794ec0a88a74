// Stand-in for the babelstar player's network client: keeps the directory server it is given.
package com.babelstar.gviewer;

public class NetClient {
	private static boolean initialized = false;
	private static String server = null;
	private static int port = 0;

	public static void Initialize() {
		initialized = true;
	}

	public static void UnInitialize() {
		initialized = false;
		server = null;
	}

	public static void SetDirSvr(String address, String lanAddress, int svrPort, int flag) {
		server = address;
		port = svrPort;
	}

	/** "host:port" of the directory server, or null before Initialize and SetDirSvr. */
	public static String getServer() {
		return initialized && server != null ? server + ":" + port : null;
	}
}
