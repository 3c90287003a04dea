/*
 * Stand-in for the ShareSDK social sign-in and share SDK's QZone platform, which no registry here
 * serves: its name.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
