/*
 * Stand-in for the ShareSDK social sign-in and share SDK's QQ platform, which no registry here
 * serves: its name.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
