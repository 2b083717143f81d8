/*
 * Two constants naming the available quick-share interface styles.
 */
package com.valnolor.cashcredit.view.page.onekeyshare;

/**
 * 快捷分享的界面主题风格
 */
public enum OnekeyShareTheme {
	CLASSIC,
	SKYBLUE
}
