/*
 * Supplies a fixed default Referer domain and a public, mutable, initially empty override for it.
 */
package com.game.h5;

/**
 * 游戏配置
 */
public class GameConfig {

	private static final String DEFAULT_REFERER_DOMAIN = "https://example.com";	// 默认 Referer 域名，按支付商户的登记域名修改

	public static String NEW_REQUEST_REFERER = "";		// 游戏设置的新 Referer，为空时使用默认域名

	public static String getDefaultRefererDomain() {
		return DEFAULT_REFERER_DOMAIN;
	}
}
