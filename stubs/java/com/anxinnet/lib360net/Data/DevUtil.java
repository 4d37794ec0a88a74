// Stand-in for the video SDK's device constants (the app versions it supports).
package com.anxinnet.lib360net.Data;

public class DevUtil {
	public enum VersionControlCode {
		AppAnxin
	}
}
