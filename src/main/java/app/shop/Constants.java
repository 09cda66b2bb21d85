package app.shop;

import java.text.DecimalFormat;

/** Settings of this build of the shop app. */
public class Constants {

	/** the shop this app is built for */
	public static int userId = 238;

	/** the app's version, sent with every request */
	public static String appVersion = "1.0";

	/** prices: two decimals */
	public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

	/** WeChat pay: the app id and signing key from the prepay reply */
	public static String wechatAppId;
	public static String sessionToken;

}
