/*
 * Gathers the app's shared constants in one interface. They are string keys for stored settings
 * and passed values, integer request, result and account-type codes, stream and quote field names,
 * and order-type and side codes. Classes use them by implementing the interface or by qualifying
 * the name, and through extends LabelConfig an implementing class also inherits that interface's
 * fields. Every field except languages is a compile-time constant, which is copied into each class
 * that uses it, so changing a value means rebuilding those classes. EC_NEWS_REFRESH_TIME, for
 * example, folds 33 * 1000 into 33000.
 */
package com.brivibex.meltano.constants;

import java.util.ArrayList;
import java.util.Arrays;

/**<em>
 * This Interface acts a repository to all the constants(Keys) used in the app used in shared preference
 * </em>*/
public interface CxConstants extends LabelConfig {

  public static final String ANDROID_MOBILE_BUILD = "android-phone";
  public static final String ANDROID_TABLET_BUILD = "android-tablet";
  public static final String MELTANO = "2E87CFAF8FA93DB3";

  /**
   * REQUEST_CODE is 100 and RESULT_UNTRUST_CERT is 101; request and result codes are compared only
   * by value, so a code added where these are handled must not reuse either number.
   */
  public static final int REQUEST_CODE = 100;

  public static final String FRAGMENT_VALUE_BUNDLE = "FRAGMENT_VALUE_BUNDLE";
  public static final String KEY = "KEY";
  public static final String DATA = "DATA";
  public static final String INDEX = "INDEX";

  /**
   * Most keys in this interface use their own field name as their value. For a stored key,
   * changing the string rather than just the field name means data saved under the old string is
   * no longer read.
   */
  public static final String LOGIN_PWD = "LOGIN_PWD";
  public static final String LOGIN_UDID = "LOGIN_UDID";
  public static final String LOGIN_UNAME = "LOGIN_UNAME";
  public static final String CX_MENU_ARRANGE_PAIR = "CX_MENU_ARRANGE_PAIR";
  public static final String CX_MENU_CLOSE = "CX_MENU_CLOSE";
  public static final String CX_MENU_APPERENCE = "CX_MENU_APPERENCE";
  public static final String SERVICE_NAME = "SERVICE_NAME";
  public static final String STREAM_URL = "STREAM_URL";
  public static final String MIDDLEWARE_VERSION = "MIDDLEWARE_VERSION";
  public static final String STREAM_PORT = "STREAM_PORT";
  public static final String WEB_URL = "WEB_URL";
  public static final String SERVER_TIME = "SERVER_TIME";
  public static final String CONTACTS_URL = "CONTACTS_URL";
  public static final String ABOUTUS_URL = "ABOUTUS_URL";
  public static final String REGISTER_URL = "REGISTER_URL";
  public static final String DISCLAIMER_URL = "DISCLAIMER_URL";
  /** This is a flag to check if EULA is accepted by customer or not*/
  public static final String DISCLAIMER_ACCEPTED = "DISCLAIMER_ACCEPTED";
  /**<em>Flag to indicate when is the End of User License Agreement(EULA), will be accepted</em>*/
  public static final int RESULT_EULA_ACCEPT = 1;
  public static final String SCREEN = "SCREEN";
  /**
   * RESULT_ACCEPT (458) sits in the block 456 to 462, which it shares with RESULT_EXIT_APP,
   * RESULT_LOGOUT_APP, RESULT_TRADE, RESULT_CHANGEPASSWORD, RESULT_CANCELPASSWORD and
   * RESULT_LANGUAGE. Each value there is used once, and a switch over these codes cannot hold two
   * case labels of equal value.
   */
  public static final int RESULT_ACCEPT = 458;
  public static final String INIT_REQUEST = "INIT_REQUEST";
  public static final String DEFAULT_CURRENCY_PAIR = "DEFAULT_CURRENCY_PAIR";
  /**EC news default refresh time */
  public static final int EC_NEWS_REFRESH_TIME = 33 * 1000;
  public static final String CLOSE_POSITION = "CLOSE_POSITION";
  public static final String PROTECT_POSITION = "PROTECT_POSITION";
  public static final String DEFAULT_PROTECTION_PIPS = "DEFAULT_PROTECTION_PIPS";

  public static final String SPOT_POSITION = "SPOT_POSITION";
  public static final String OPENPOS_RATESSCREEN = "OPENPOS_RATESSCREEN";
  public static final String ONECLICK_ORDER_AMNT = "ONECLICK_ORDER_AMNT";

  public static final String TYPE = "TYPE";

  public final static String CONN_DEMO = "CONN_DEMO";
  public final static String CONN_LIVE = "CONN_LIVE";
  public final static String CONN_OPEN = "CONN_OPEN";
  public final static String CONN_FOURTH = "CONN_FOURTH";
  public final static String CONN_RETAIL = "CONN_RETAIL";
  public final static String APP_WL_SUPPORTURL = "APP_WL_SUPPORTURL";
  /** Parameters Related to Login screen starts here */
  public static final String VASCO = "VASCO";
  public final static String ISE2EE_ENABLED = "ISE2EE_ENABLED";
  public final static String LOGIN_E2EE_RANDOM = "LOGIN_E2EE_RANDOM";
  public final static String LOGIN_E2EE_RSAKEY = "LOGIN_E2EE_RSAKEY";
  public final static String IS_MANDATORY = "IS_MANDATORY";
  public final static String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
  /**
   * "en" is also element 0 of languages, so looking up the default in that list returns index 0.
   */
  public static final String DEFAULT_LANGUAGE = "en";
  public static final String ISTOUCHID_SHOWN = "ISTOUCHID_SHOWN";
  public static final String FINGERPRINTENABLED = "FINGERPRINTENABLED";

  public static final String FINGERPRINTENABLED_FIRSTTIME = "FINGERPRINTENABLED_FIRSTTIME";
  public static final String FINGERPRINTREGISTERED = "FINGERPRINTREGISTERED";

  /**
   * Unlike the other fields, languages is not a compile-time constant. The reference is implicitly
   * final, but the list is a single shared ArrayList that any code can change. Copying
   * Arrays.asList into a new ArrayList makes it resizable. Entries put an underscore between
   * language and region, the form Locale.toString produces, so "zh_TW" is at index 3 and a
   * hyphenated "zh-TW" would not match.
   */
  public static ArrayList<String> languages = new ArrayList<String>(
    Arrays.asList("en", "ja", "zh_CN", "zh_TW"));

  public static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";

  public static final String URL = "URL";
  public static final String APP_COPYRIGHTS_TXT = "APP_COPYRIGHTS_TXT";
  public static final int VERSION_CODE = 505;
  public static final String APP_BROKER_NAME = "APP_BROKER_NAME";

  public static final String PAGE_TITLE = "PAGE_TITLE";
  public static final String APP_BROKER_LOGO = "APP_BROKER_LOGO";
  public static final String APP_COMPANY_NAME = "APP_COMPANY_NAME";
  public static final String TYPE_OPEN = "TYPE_OPEN";
  public static final int RESULT_RATES = 9999;
  public static final String TYPE_CLOSED = "TYPE_CLOSED";

  public static final String CHART_SYMBOL = "CHART_SYMBOL";
  public static final String CHART_TIME_INTERVEL = "CHART_TIME_INTERVEL";
  /**
   * CHART_TICK holds the lowercase "tick", and SYMBOL below is stored under "SYMBOL_VALUE", so
   * code that reads these by literal must use those values rather than the field names.
   */
  public static final String CHART_TICK = "tick";
  public static final String CHART_INTERVAL_RESPONSE = "CHART_INTERVAL_RESPONSE";
  public static final String CHART_INDICATOR_RESPONSE = "CHART_INDICATOR_RESPONSE";
  public static final String CHART_REFRESHINTERVAL_RESPONSE = "CHART_REFRESHINTERVAL_RESPONSE";
  public static final String SYMBOL = "SYMBOL_VALUE";

  /** This is a flag to check Login Type(UDID) */
  public static final String LOGIN_TYPE_UDID = "udid";
  /**
   * The login type values differ in case: "udid" and "vasco" are lowercase, while LOGIN_TYPE_NONE
   * is "NONE". String.equals is case-sensitive, so "none" matches none of the three.
   */
  public static final String LOGIN_TYPE_VASCO = "vasco";
  public static final String LOGIN_TYPE_NONE = "NONE";

  public static final String LOGIN_ENV = "LOGIN_ENV";
  public static final String INFO_CONFIG_MSG = "msg";
  public static final String INFO_CONFIG_ACTION = "action";

  /**<em>Key to hold UserName is shared preference</em>.*/
  public static final String SET_USERNAME = "SET_USERNAME";
  /**<em>Key to hold Password is shared preference</em>.*/
  public static final String SET_PASSWORD = "SET_PASSWORD";

  /**
   * RESULT_CHART_INDICATOR through RESULT_CHART_CANCEL take 500 to 503, and RESULT_MENU takes 504,
   * so these five are consecutive and distinct; a new result code must avoid all five.
   */
  public static final String SET_INTERVAL_CHANGE = "SET_INTERVAL_CHANGE";
  public static final int RESULT_CHART_INDICATOR = 500;
  public static final int RESULT_CHART_GRID_SINGLE = 501;
  public static final int RESULT_CHART_MAIN_SINGLE = 502;
  public static final int RESULT_CHART_CANCEL = 503;
  public static final int RESULT_MENU = 504;
  public static final String SET_CCY_PAIR = "SET_CCY_PAIR";

  /** This is a flag for SET_REM_DEVICEPIN_INDEX, checking remember device PIN index */
  public static final String SET_REM_DEVICEPIN_INDEX = "SET_REM_DEVICEPIN_INDEX";
  /** This is a flag for SET_REM_DEVICEPIN_TIMESTAMP checking expiry remember device PIN time*/
  public static final String SET_REM_DEVICEPIN_TIMESTAMP = "SET_REM_DEVICEPIN_TIMESTAMP";
  /** This is a flag for SET_DEVICEPIN, checking remember device PIN */
  public static final String SET_DEVICEPIN = "SET_DEVICEPIN";
  /** This is a flag for SET_REM_USERNAME_INDEX, checking remember username index */
  public static final String SET_REM_USERNAME_INDEX = "SET_REM_USERNAME_INDEX";
  /** This is a flag for SET_REM_USERNAME_TIMESTAMP, checking expiry remember username time */
  public static final String SET_REM_USERNAME_TIMESTAMP = "SET_REM_USERNAME_TIMESTAMP";

  /** This is a flag for SET_REM_PASSWORD_INDEX, checking remember password index */
  public static final String SET_REM_PASSWORD_INDEX = "SET_REM_PASSWORD_INDEX";

  /** This is a flag for SET_REM_PASSWORD_TIMESTAMP, checking expiry remember password time */
  public static final String SET_REM_PASSWORD_TIMESTAMP = "SET_REM_PASSWORD_TIMESTAMP";

  /** This is a flag for SET_AUTOMATIC_LOGOUT, setting automatic logout from app */
  public static final String SET_AUTOMATIC_LOGOUT = "SET_AUTOMATIC_LOGOUT";
  /**
   * RESULT_EXIT_APP (456) and RESULT_LOGOUT_APP (457) are separate codes, so a handler matching
   * one does not handle the other.
   */
  public static final int RESULT_EXIT_APP = 456;
  public static final int RESULT_LOGOUT_APP = 457;
  /** This is a flag for SET_AUTOMATIC_LOGOUT_UN, setting automatic logout from app */
  public static final String SET_AUTOMATIC_LOGOUT_UN = "SET_AUTOMATIC_LOGOUT_UN";

  public static final String SET_ONE_CLICK_TRADING_VALUE = "SET_ONE_CLICK_TRADING_VALUE";
  public static final String SET_APP_DISABLECOLOR_RATES = "SET_APP_DISABLECOLOR_RATES";

  /** Paramenters Related to Rates screens starts here */
  public final static String SET_TECHINDICATORS = "SET_TECHINDICATORS";

  /**
   * Account types run from 1 to 5 with no 0, so an int left at its default of 0 matches none of
   * them.
   */
  public static final int ACCOUNT_TYPE_HEDGE = 1;
  public static final int ACCOUNT_TYPE_NONHEDGE = 2;
  public static final int ACCOUNT_TYPE_CREDIT = 3;
  public static final int ACCOUNT_TYPE_NONHEDGEML = 4;
  public static final int ACCOUNT_TYPE_HEDGEML = 5;

  /**
   * RESULT_TRADE through RESULT_LANGUAGE fill 459 to 462 and complete the 456 to 462 block, while
   * RESULT_UNTRUST_CERT (101) and RESULT_BUILDUPDATETOUCHID (999) stand apart from it.
   */
  public static final int RESULT_TRADE = 459;
  public static final int RESULT_LANGUAGE = 462;
  public static final int RESULT_UNTRUST_CERT = 101;
  public static final int RESULT_BUILDUPDATETOUCHID = 999;
  public static final int RESULT_CHANGEPASSWORD = 460;
  public static final int RESULT_CANCELPASSWORD = 461;
  public static final String SYMBOL_REQUESTEDDATE = "SYMBOL_REQUESTEDDATE";
  //To display close and Trade options in Positions/History details

  public static final String POS_SYMBOL = "symbol";
  /**
   * POS_SYMBOL shares the value "symbol" with QT_SYMBOL, so in any map keyed by these strings the
   * two constants reach the same entry.
   */
  public static final String POS_AOCOUNT = "ao_count";
  public static final String POS_SIDE = "side";
  public static final String POS_AMOUNT = "amount";
  public static final String POS_ISCLOSE = "isClose";
  public static final String POS_ISPROTECT = "isProtect";
  public static final String POS_OPEN = "open";
  public static final String POS_CLOSE = "close";
  public static final String POS_SUMMARY = "summary";
  public static final String POS_POSITION_ID = "positionid";

  public final static String EXPAND_VIEW_CLICK = "EXPAND_VIEW_CLICK";

  public final static String RATES_MORE_OPTION_KEY = "RATES_MORE_OPTION_KEY";
  public final static String RATES_MORE_OPTION_DISPLAY = "RATES_MORE_OPTION_DISPLAY";

  /** Tickets Related Keys */
  public static final String TRADE_SIDE = "TRADE_SIDE";
  /**<em>B is for Buy,S is for Sell</em>.*/
  public static final String TRADE_SIDE_BUY = "B";
  /**
   * Sides are the one-letter codes "B" and "S"; a test against "b" or "BUY" fails because
   * String.equals is exact.
   */
  public static final String TRADE_SIDE_SELL = "S";
  /** This temp key is used for modify order */
  public static final String MODIFY_ORDER = "MODIFY_ORDER";
  // Order Keys;
  public static final String ORDER_ID = "ORDER_ID";

  /**
   * Each order type is a distinct lowercase word. "stop", "stoploss" and "stoplimit" share a
   * prefix, so startsWith("stop") would match all three, where equals tells them apart.
   */
  public static final String TRADE_ORDERTYPE_MARKET = "market";
  public static final String TRADE_ORDERTYPE_STOPLOSS = "stoploss";
  public static final String TRADE_ORDERTYPE_STOPLIMIT = "stoplimit";
  public static final String TRADE_ORDERTYPE_LIMIT = "limit";
  public static final String TRADE_ORDERTYPE_OCO = "oco";
  public static final String TRADE_ORDERTYPE_STOP = "stop";
  public static final String TRADE_ORDERTYPE_TRAILINGSTOP = "trailingstop";

  /** Parameters Related to Broadcasting starts here */

  public final static String ST_QUOTE = "quote";
  /**
   * Stream names are matched as written, including mixed case such as "positionAction",
   * "accountUpdate", "accDisabled" and "doneTrades"; ST_MARKETDEPTH breaks the name pattern with
   * the value "quote2".
   */
  public final static String ST_BALANCES = "balances";
  public final static String ST_POSITIONS = "positions";
  public final static String ST_POSITIONACTION = "positionAction";
  public final static String ST_ORDERS = "orders";
  public final static String ST_ACCOUNTUPDATE = "accountUpdate";
  public final static String ST_ALERTS = "alerts";
  public final static String ST_SELLOUT = "sellout";
  public final static String ST_BROADCAST = "broadcast";
  public final static String ST_LOGOUT = "logout";
  public final static String ST_ACCDISABLED = "accDisabled";
  public final static String ST_DONETRADES = "doneTrades";
  public final static String ST_MARKETDEPTH = "quote2";
  /**
   * Order changes are "new", "update" and "delete", so the insert case is "new" and a check for
   * "insert" would find nothing.
   */
  public final static String ST_ORDER_INSERT = "new";
  public final static String ST_ORDER_UPDATE = "update";
  public final static String ST_ORDER_DELETE = "delete";

  /** This Constants are used in Quote Streaming details per Key*/

  public final static String QT_SYMBOL = "symbol";
  /**
   * The streamed QT_ values are lowercase with underscores, such as "rel_pnl" and "act_ord_count".
   * QT_BID_COLOR through QT_OLD_OFFER use their uppercase names, so the two groups can share one
   * map without key clashes.
   */
  public final static String QT_BID = "bid";
  public final static String QT_RELPL = "rel_pnl";
  public final static String QT_UNRELPL = "unrel_pnl";
  public final static String QT_TOTPL = "tot_pnl";
  public final static String QT_SPREAD = "spread";
  public final static String QT_PRECISION = "precision";
  public final static String QT_OFFER = "offer";
  public final static String QT_HIGH = "high";
  public final static String QT_LOW = "low";
  public final static String QT_TIME = "time";
  public final static String QT_ACTORDCOUNT = "act_ord_count";
  public final static String QT_POSCOUNT = "pos_count";
  public final static String QT_POSAMOUNT = "pos_amount";
  public static final String QT_BID_COLOR = "QT_BID_COLOR";
  public static final String QT_OFFER_COLOR = "QT_OFFER_COLOR";
  public static final String QT_BID_RES = "QT_BID_RES";
  public static final String QT_OFFER_RES = "QT_OFFER_RES";
  /** Old values */
  public static final String QT_OLD_BID = "QT_OLD_BID";
  public static final String QT_OLD_OFFER = "QT_OLD_OFFER";

  /** This constants are used in Portfolio Details */
  public static final String POSITIONS_DETAILS_KEY = "POSITIONS_DETAILS_KEY";
  /**
   * There are three position header keys, one each for hedge, credit and nonhedge, beside a single
   * header key for active orders. Each value equals its name, so all of them stay distinct.
   */
  public static final String ACTIVEORDERS_DETAILS_KEY = "ACTIVEORDERS_DETAILS_KEY";
  public static final String POSITIONS_HEADER_HEDGE_KEY = "POSITIONS_HEADER_HEDGE_KEY";
  public static final String POSITIONS_HEADER_CREDIT_KEY = "POSITIONS_HEADER_CREDIT_KEY";
  public static final String POSITIONS_HEADER_NONHEDGE_KEY = "POSITIONS_HEADER_NONHEDGE_KEY";
  public static final String ACTIVEORDERS_HEADER_KEY = "ACTIVEORDERS_HEADER_KEY";
  public static final String CS_POSITIONS = "CS_POSITIONS";
  public static final String CS_ACTIVEORDERS = "CS_ACTIVEORDERS";

  /**
   * ACTIVEORDER_HEADERS and POSITION_HEADERS are separate keys from ACTIVEORDERS_HEADER_KEY and
   * the POSITIONS_HEADER_ keys above, despite the similar names.
   */
  public static final String ACTIVEORDER_HEADERS = "ACTIVEORDER_HEADERS";
  public static final String POSITION_HEADERS = "POSITION_HEADERS";

  /**This constants are used for default settings screen*/
  public final static String DT_PAIRS = "DT_PAIRS";
  public final static String DT_TRADES = "DT_TRADES";
  public final static String DT_HOURS = "DT_HOURS";
  public final static String DT_FILTER = "DT_FILTER";
  /**
   * CHART_DEFAULT_TIME_INTERVAL ("1 minute") and CHART_DEFAULT_TIME_INTERVAL_KEY ("1m") are
   * default contents, not keys. They match ChartData's timeInterval and timeIntervalKey, so
   * changing one without the other leaves the pair out of step.
   */
  public final static String CHART_DEFAULT_TIME_INTERVAL = "1 minute";
  public final static String CHART_SETTING_CHECK = "CHART_SETTING_CHECK";
  public final static String CHART_PASS_TYPE = "CHART_PASS_TYPE";
  public final static String MINICHARTS_POINT_COUNT = "MINICHARTS_POINT_COUNT";
  public final static String CHART_DEFAULT_TIME_INTERVAL_KEY = "1m";
  public static final String FROMLOGIN = "FROMLOGIN";

  public final static String NEW_APP_VERSION = "NEW_APP_VERSION";
  public final static String RELEASE_NOTES = "RELEASE_NOTES";
  //FingerPrint Touch ID support	
  public static final String LOGIN_SEGMENT_KEY = "LOGIN_SEGMENT_KEY";

  public final static String FP_LOGINENV = "FP_LOGINENV";
  public static final String NOFINGERPRINTMSG = "NOFINGERPRINTMSG";

  /**
   * The value copies the field name letter for letter, DASHBORAD included, so changing the
   * spelling in the string changes the key itself.
   */
  public final static String DASHBORAD_ORDER_MOVE = "DASHBORAD_ORDER_MOVE";

  /**
   * These keys are named like CHART_INDICATOR_RESPONSE and CHART_INTERVAL_RESPONSE above but hold
   * different values, so the pairs name separate entries.
   */
  public final static String CHARTINDICATOR_URL = "CHARTINDICATOR_URL";
  public final static String CHARTINTERVAL_URL = "CHARTINTERVAL_URL";
  public final static String UNTRUSTED_SERVER = "UNTRUSTED_SERVER";

  public final static String FCM_TOKEN = "FCM_TOKEN";


}
