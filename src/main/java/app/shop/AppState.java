package app.shop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.data.DataMap;

/** The app's shared state: the screen in front, the logged-in user, the theme colours and the shared lists. */
public class AppState {

	/** The activity in front; BaseActivity and BaseFragmentActivity set it. */
	public static Activity topActivity;

	/** The logged-in user (token, nick, clogo, ...), null when logged out. */
	public static DataMap<String, String> user;

	public static int colorWhite = 0xffffffff;
	public static int colorRed = 0xffe4393c;
	public static int colorYellow = 0xffffb400;
	public static int colorGrayDark = 0xff333333;
	public static int colorGrayMid = 0xff999999;
	public static int colorBlack = 0xff000000;
	public static int statusBarColor = 0xffe4393c;
	public static int themeColor = 0xffe4393c;
	public static String highlightColorText = "#e4393c";

	public static String countryCode;
	public static boolean foreground;
	public static String cityName;
	public static String cityCode;

	/** the category tree */
	public static ArrayList<DataMap<String, Object>> categoryTree;

	/** the cart rows, and per row: chosen "1"/"2", selected index, and the rows of each shop */
	public static ArrayList<DataMap<String, Object>> cartList;
	public static Map<String, String> choiceMap = new HashMap<String, String>();
	public static Map<String, String> selectedMap = new HashMap<String, String>();
	public static Map<String, Map<String, String>> shopGroupMap = new HashMap<String, Map<String, String>>();

	/** the paged lists, each under the name its task writes */
	public static ArrayList<DataMap<String, Object>> goodsList;
	public static ArrayList<DataMap<String, Object>> productBranchList;
	public static ArrayList<DataMap<String, Object>> liveStreamingList;
	public static ArrayList<DataMap<String, Object>> orderList;
	public static ArrayList<DataMap<String, Object>> billList;
	public static ArrayList<DataMap> recordsList;
	public static ArrayList<DataMap> rankingList;
	public static ArrayList<DataMap> distributionList;
	public static ArrayList<DataMap> giftList;
	public static ArrayList<DataMap> liveUserList;

	/** the quick-shop cart of the category screen, keyed by goods */
	public static android.util.SparseArray<app.cart.CartItem> quickCart;

	/** the delivery address chosen for the order being confirmed */
	public static DataMap<String, Object> orderAddress;

	/** which addresses are the default one */
	public static Map<String, Boolean> defaultAddressFlags = new HashMap<String, Boolean>();

}
