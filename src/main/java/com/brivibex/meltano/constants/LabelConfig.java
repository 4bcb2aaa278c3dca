/*
 * Defines a flat set of string constants in an interface with no methods, and each value is
 * spelled exactly like its own field name, so CX_OK holds "CX_OK". The rest of the program can
 * only read these fields, either as LabelConfig.X or unqualified from a class that implements the
 * interface. Java forbids two fields of one interface from sharing a name, and each value copies
 * its name, so no two constants here share a string. Every value is a compile-time constant, so
 * the compiler copies it into each class that reads it.
 */
package com.brivibex.meltano.constants;

/**
 * Every field is implicitly public, static and final because it sits in an interface, so the
 * written modifiers add nothing. Each initializer is a string literal, which makes each field a
 * constant expression: it can be a case label in a switch on String, and its text is inlined into
 * calling classes. Editing a value here therefore reaches a class compiled earlier only after that
 * class is rebuilt as well.
 */
public interface LabelConfig {

    // ************************ MAIN TABS **************************************

    public final static String LOGIN_BTN = "LOGIN_BTN";

    /**
     * CHARTS_SEARCH_LBL sits under MAIN TABS, away from the CHARTS PAGE group further down. The
     * section comments only group lines for readers and change no value.
     */
    public final static String CHARTS_SEARCH_LBL = "CHARTS_SEARCH_LBL";

    // ************************ Common **************************************

    /**
     * Common Tab for Exit message.
     */
    public final static String EXIT_MSG = "EXIT_MSG";
    /**
     * LOGOUT_MSG, EXIT_MSG, CX_LOGOUT and CX_EXIT are four separate strings, so each related
     * action can carry its own text without the others changing.
     */
    public final static String LOGOUT_MSG = "LOGOUT_MSG";

    /*
     * Common text for connected for icons
     */
    public final static String CONNECTED = "CONNECTED";

    /*
     * Common text for not-connected for icons
     */
    public final static String NOT_CONNECTED = "NOT_CONNECTED";

    /**
     * DIALOG_HEADER is written "static final" rather than "final static". Modifier order has no
     * meaning in Java, and in an interface both modifiers are implied anyway.
     */
    public static final String DIALOG_HEADER = "DIALOG_HEADER";

    /*
     * APP NAME
     */
    public final static String APP_NAME = "APP_NAME";

    /*
     * COMPANY NAME
     */
    public final static String COMPANY_NAME = "COMPANY_NAME";

    /**
     * These six fields form three prefix pairs, each with a CONNECTED and a NOT_CONNECTED form.
     * With the plain CONNECTED/NOT_CONNECTED above and the AO_, DT_ and POS_ pairs below, each
     * group has its own pair of strings rather than sharing one.
     */
    public final static String NW_CONNECTED = "NW_CONNECTED";
    public final static String NW_NOT_CONNECTED = "NW_NOT_CONNECTED";
    public final static String AL_CONNECTED = "AL_CONNECTED";
    public final static String AL_NOT_CONNECTED = "AL_NOT_CONNECTED";
    public final static String CAL_CONNECTED = "CAL_CONNECTED";
    public final static String CAL_NOT_CONNECTED = "CAL_NOT_CONNECTED";

    // ************************ MENU Items **************************************

    /*
     * Terms and Conditions.
     */
    public final static String CX_DISCLAIMER = "CX_DISCLAIMER";
    /**
     * CX_EULA has no comment of its own and is grouped with CX_DISCLAIMER only by where it is
     * declared. Its value is "CX_EULA", with no link to the disclaimer key.
     */
    public final static String CX_EULA = "CX_EULA";

    /*
     * Account information.
     */
    public final static String CX_ACCOUNT_INFO = "CX_ACCOUNT_INFO";

    /*
     * IndicativeRates
     */
    public final static String CX_INDICATIVE_RATES = "CX_INDICATIVE_RATES";

    /*
     * Menu items
     */
    public final static String CX_MENU_POSITIONS = "CX_MENU_POSITIONS";
    /**
     * The CX_MENU_* names come in two sets, these plain ones and the *_TAB ones below, for example
     * CX_MENU_NEWS against CX_MENU_NEWS_TAB. The suffix is part of the string, so the two values
     * differ, and a lookup by one never returns the other's entry.
     */
    public final static String CX_MENU_ECONOMIC_CALENDAR = "CX_MENU_ECONOMIC_CALENDAR";
    public final static String CX_MENU_ALERTS = "CX_MENU_ALERTS";
    public final static String CX_MENU_CHARTS = "CX_MENU_CHARTS";
    public final static String CX_MENU_NEWS = "CX_MENU_NEWS";
    public final static String CX_MENU_ACTIVE_ORDERS = "CX_MENU_ACTIVE_ORDERS";
    public final static String CX_MENU_DONE_TRADES = "CX_MENU_DONE_TRADES";
    public final static String CX_MENU_RATES = "CX_MENU_RATES";
    public final static String CX_MENU_ONECLICK = "CX_MENU_ONECLICK";
    public final static String CX_MENU_SETTINGS = "CX_MENU_SETTINGS";

    /*
     * Login Menu Item
     */
    public final static String CX_MENU_LOGINOUT = "CX_MENU_LOGINOUT";
    /**
     * CX_MENU_LOGINOUT is a single string. CX_LOGIN and CX_LOGOUT further down are two more,
     * separate strings.
     */
    public final static String CX_MENU_SIGNUP = "CX_MENU_SIGNUP";

    /* ------------------- Menu quick access labels -------------------------- */
    public final static String CX_MENU_POSITIONS_TAB = "CX_MENU_POSITIONS_TAB";
    /**
     * Only six of the ten CX_MENU_* fields above have a *_TAB partner: positions, alerts, active
     * orders, done trades, economic calendar and news. CX_MENU_RATES, CX_MENU_ONECLICK,
     * CX_MENU_CHARTS and CX_MENU_SETTINGS have none.
     */
    public final static String CX_MENU_ALERTS_TAB = "CX_MENU_ALERTS_TAB";
    public final static String CX_MENU_ACTIVE_ORDERS_TAB = "CX_MENU_ACTIVE_ORDERS_TAB";

    public final static String CX_MENU_DONE_TRADES_TAB = "CX_MENU_DONE_TRADES_TAB";
    public final static String CX_MENU_ECONOMIC_CALENDAR_TAB = "CX_MENU_ECONOMIC_CALENDAR_TAB";
    public final static String CX_MENU_NEWS_TAB = "CX_MENU_NEWS_TAB";

    /*
     * Login labels
     */
    public final static String CX_LOGIN = "CX_LOGIN";
    /**
     * The plain CX_OK, CX_YES and CX_NO are separate from screen-specific fields such as
     * TRADE_PF_YES_BTN and TRADE_PF_NO_BTN. Changing the value of one does not change the others.
     */
    public final static String CX_LOGOUT = "CX_LOGOUT";
    public final static String CX_EXIT = "CX_EXIT";
    public final static String CX_OK = "CX_OK";
    public final static String CX_YES = "CX_YES";
    public final static String CX_NO = "CX_NO";
    public final static String CX_RETRY = "CX_RETRY";
    public final static String CX_DECLINE_BTN = "CX_DECLINE_BTN";
    public final static String CX_ACCEPT_BTN = "CX_ACCEPT_BTN";
    public final static String CX_CANCEL = "CX_CANCEL";

    /**
     * CX_LOADING is the one loading string without a screen prefix. SPLASH_APP_LOADING_LBL and the
     * many *_LOADING_MSG fields below are separate strings.
     */
    public final static String CX_LOADING = "CX_LOADING";
    public final static String CX_NET_RECONNECTING_ERROR_MSG = "CX_NET_RECONNECTING_ERROR_MSG";

    // Developer options check
    public final static String CX_DEVELOPER_OPTION_CHECK_MSG = "CX_DEVELOPER_OPTION_CHECK_MSG";
    /**
     * The two developer-option fields differ only in their last part, _MSG against _SETTING_LBL.
     * That is enough to give them different values.
     */
    public final static String CX_DEVELOPER_OPTION_SETTING_LBL = "CX_DEVELOPER_OPTION_SETTING_LBL";

    // Login Page

    public final static String LOGIN_USERNAME_LBL = "LOGIN_USERNAME_LBL";
    /**
     * LOGIN_BTN, declared under MAIN TABS at the top, is not part of this LOGIN_ group. Its string
     * is separate from LOGIN_DEMO_BTN, LOGIN_LIVE_BTN and the other login buttons here.
     */
    public final static String LOGIN_PASSWORD_LBL = "LOGIN_PASSWORD_LBL";
    public final static String LOGIN_BRET_BTN = "LOGIN_BRET_BTN";
    public final static String LOGIN_REGISTER_LBL = "LOGIN_REGISTER_LBL";
    public final static String LOGIN_DEMO_BTN = "LOGIN_DEMO_BTN";
    public final static String LOGIN_LIVE_BTN = "LOGIN_LIVE_BTN";
    /**
     * LOGIN_DEMO_BTN, LOGIN_LIVE_BTN, LOGIN_INT2_BTN and LOGIN_BETA_BTN each have their own
     * string. Nothing in this interface builds a key by joining parts, so any further button of
     * this kind needs its own field.
     */
    public final static String LOGIN_INT2_BTN = "LOGIN_INT2_BTN";
    public final static String LOGIN_BETA_BTN = "LOGIN_BETA_BTN";
    public final static String LOGIN_USERNAME_PASSWORD_EMPTY_LBL = "LOGIN_USERNAME_PASSWORD_EMPTY_LBL";
    public final static String LOGIN_OTPPIN_LBL = "LOGIN_OTPPIN_LBL";
    public final static String LOGIN_E2EE_LBL = "LOGIN_E2EE_LBL";
    public final static String LOGIN_DEVICEPIN_LBL = "LOGIN_DEVICEPIN_LBL";
    /**
     * LOGIN_DEVICEPIN_EMPTY_LBL and LOGIN_USERNAME_PASSWORD_EMPTY_LBL both end in _EMPTY_LBL, but
     * they are independent values.
     */
    public final static String LOGIN_DEVICEPIN_EMPTY_LBL = "LOGIN_DEVICEPIN_EMPTY_LBL";

    // ************************ ACCOUNT INFO PAGE ***************************//
    public final static String ACC_ACCOUNT_BALANCE_LBL = "ACC_ACCOUNT_BALANCE_LBL";
    /**
     * The ACC_TAB_* fields and the longer ACC_ACCOUNT_* and ACC_TOTAL_* fields name similar
     * figures, for example ACC_TAB_BALANCE_LBL and ACC_ACCOUNT_BALANCE_LBL. Each still resolves to
     * its own string.
     */
    public final static String ACC_ACCOUNT_EQUITY_LBL = "ACC_ACCOUNT_EQUITY_LBL";
    public final static String ACC_AVAILABLE_FOR_TRADING_LBL = "ACC_AVAILABLE_FOR_TRADING_LBL";
    public final static String ACC_LAST_LOGIN_LBL = "ACC_LAST_LOGIN_LBL";
    public final static String ACC_TAB_AVAILABLE_LBL = "ACC_TAB_AVAILABLE_LBL";
    public final static String ACC_TAB_BALANCE_LBL = "ACC_TAB_BALANCE_LBL";
    public final static String ACC_TAB_EQUITY_LBL = "ACC_TAB_EQUITY_LBL";
    public final static String ACC_TAB_PL_LBL = "ACC_TAB_PL_LBL";
    public final static String ACC_TOTAL_REALIZED_PL_LBL = "ACC_TOTAL_REALIZED_PL_LBL";
    public final static String ACC_TOTAL_UNREALIZED_PL_LBL = "ACC_TOTAL_UNREALIZED_PL_LBL";
    public final static String ACC_USED_MARGIN_LBL = "ACC_USED_MARGIN_LBL";

    // ************************ ACTIVE ORDERS PAGE ***************************//
    public final static String AO_USER_LBL = "AO_USER_LBL";
    /**
     * AO_CONNECTED and AO_NOT_CONNECTED repeat the connection pair under the AO_ prefix. Their
     * values are "AO_CONNECTED" and "AO_NOT_CONNECTED", never the plain "CONNECTED".
     */
    public final static String AO_CONNECTED = "AO_CONNECTED";
    public final static String AO_NOT_CONNECTED = "AO_NOT_CONNECTED";
    public final static String AO_CUSTOMIZEHEADER_LBL = "AO_CUSTOMIZEHEADER_LBL";
    public final static String AO_CURRENCY_PAIR_LBL = "AO_CURRENCY_PAIR_LBL";
    public final static String AO_AMOUNT_LBL = "AO_AMOUNT_LBL";
    public final static String AO_AT_RATE_LBL = "AO_AT_RATE_LBL";
    public final static String AO_ORDER_TYPE_LBL = "AO_ORDER_TYPE_LBL";
    public final static String AO_ORDER_STATUS_LBL = "AO_ORDER_STATUS_LBL";
    public final static String AO_ORDER_DETAILS_LBL = "AO_ORDER_DETAILS_LBL";
    public final static String AO_MODIFY_ORDER_BTN = "AO_MODIFY_ORDER_BTN";
    public final static String AO_CANCEL_ORDER_BTN = "AO_CANCEL_ORDER_BTN";

    /**
     * The ORDERDETAIL_* fields follow the active-orders group without an AO_ prefix. Their values
     * are the full field names, so ORDERDETAIL_NEW holds "ORDERDETAIL_NEW", not "NEW".
     */
    public final static String ORDERDETAIL_NEW = "ORDERDETAIL_NEW";
    public final static String ORDERDETAIL_PARTIAL = "ORDERDETAIL_PARTIAL";
    public final static String ORDERDETAIL_FILLED = "ORDERDETAIL_FILLED";


    // ************************ DONE TRADES PAGE ***************************//
    // Header
    public final static String DT_USER_LBL = "DT_USER_LBL";

    // Three Tabs
    public final static String DT_PAIRS_BTN = "DT_PAIRS_BTN";
    public final static String DT_HOURS_ALL_BTN = "DT_HOURS_ALL_BTN";
    public final static String DT_TRADERS_BTN = "DT_TRADERS_BTN";

    // Cancel and Done Buttons
    public final static String DT_CANCEL_BTN = "DT_CANCEL_BTN";
    /**
     * CX_CANCEL, DT_CANCEL_BTN, POS_CANCEL_BTN and CHARTS_CANCEL_BTN are four separate cancel
     * strings. DT_DONE_BTN has no counterpart in another prefix.
     */
    public final static String DT_DONE_BTN = "DT_DONE_BTN";

    // List Items as Labels
    public final static String DT_HEADER_LBL = "DT_HEADER_LBL";
    public final static String DT_SELECT_LBL = "DT_SELECT_LBL";

    // Currency Pairs LinearLayout Header Labels
    public final static String DT_CURRENCY_PAIR_LBL = "DT_CURRENCY_PAIR_LBL";
    /**
     * DT_AMOUNT_LBL, AO_AMOUNT_LBL, POS_AMOUNT_LBL, RATES_OP_AMOUNT_LBL and TRADE_AMOUNT_LBL are
     * five separate amount strings, one per prefix group.
     */
    public final static String DT_AMOUNT_LBL = "DT_AMOUNT_LBL";
    public final static String DT_AT_RATE_LBL = "DT_AT_RATE_LBL";
    public final static String DT_TRADE_ID_LBL = "DT_TRADE_ID_LBL";
    public final static String DT_TRADE_TIME_LBL = "DT_TRADE_TIME_LBL";

    /**
     * This connection pair comes after the column labels rather than next to DT_USER_LBL. Where a
     * field is declared has no effect on its value.
     */
    public final static String DT_CONNECTED = "DT_CONNECTED";
    public final static String DT_NOT_CONNECTED = "DT_NOT_CONNECTED";

    // Swipe text
    public final static String DT_SWIPE_TXT = "DT_SWIPE_TXT";

    // Currency Pairs
    public final static String DT_SYMBOL_SELECT_ONE_ERROR_MSG = "DT_SYMBOL_SELECT_ONE_ERROR_MSG";

    // Traders Validation
    public final static String DT_TRADERS_SELECT_ONE_ERROR_MSG = "DT_TRADERS_SELECT_ONE_ERROR_MSG";

    /**
     * DONE_TRADE_HRSTEXT uses the prefix DONE_TRADE_ instead of DT_, so searching this file for
     * "DT_" will not find it.
     */
    public final static String DONE_TRADE_HRSTEXT = "DONE_TRADE_HRSTEXT";

    // ************************ LEFT SLIDING MENU ***************************//
    // ////////POSITIONS PAGES//////////////

    // Page Header
    public final static String POS_CONNECTED = "POS_CONNECTED";
    /**
     * POS_CONNECTED and POS_NOT_CONNECTED repeat the connection pair under the POS_ prefix.
     * POS_CUSTOMIZEHEADER_LBL and AO_CUSTOMIZEHEADER_LBL likewise share everything but the prefix.
     */
    public final static String POS_NOT_CONNECTED = "POS_NOT_CONNECTED";
    public final static String POS_CUSTOMIZEHEADER_LBL = "POS_CUSTOMIZEHEADER_LBL";

    // Spot Position Tab
    public final static String POS_SPOT_POSITION_FILTER_LBL = "POS_SPOT_POSITION_FILTER_LBL";

    // Labels in outer table(Position Summary, Closed Positions, Open Orders)
    public final static String POS_POSITION_RATE_LBL = "POS_POSITION_RATE_LBL";
    /**
     * POS_POSITION_RATE_LBL and RATES_OP_POS_RATE_LBL name a similar column in two groups, yet
     * their strings differ.
     */
    public final static String POS_AMOUNT_LBL = "POS_AMOUNT_LBL";

    // Labels in inner table
    public final static String POS_POSITION_ID_LBL = "POS_POSITION_ID_LBL";
    public final static String POS_CURRENCYPAIR_LBL = "POS_CURRENCYPAIR_LBL";
    /**
     * POS_MARKET_RATE_LBL is the only field with MARKET_RATE in its name.
     */
    public final static String POS_MARKET_RATE_LBL = "POS_MARKET_RATE_LBL";

    // Labels in close and order orders layout
    public final static String POS_CLOSE_POSITION_LBL = "POS_CLOSE_POSITION_LBL";
    /**
     * POS_CLOSE_POSITION_LBL and POS_PROTECT_POSITION_LBL pair with the shorter buttons
     * POS_CLOSE_BTN and POS_PROTECT_BTN further down. That makes four separate strings.
     */
    public final static String POS_PROTECT_POSITION_LBL = "POS_PROTECT_POSITION_LBL";

    // Labels in Detailed and Save pages
    public final static String POS_SAVE_BTN = "POS_SAVE_BTN";
    /**
     * POS_NO_RATES_ERROR ends in _ERROR rather than _ERROR_MSG, as do TRADE_DATE_TIME_ERROR and
     * the two TRADE_LOTS_* fields. A suffix is just text inside the string, and Java checks
     * nothing about it.
     */
    public final static String POS_NO_RATES_ERROR = "POS_NO_RATES_ERROR";

    // Labels present in Summary Layout
    public final static String POS_SUMMARY_BTN = "POS_SUMMARY_BTN";
    /**
     * The three summary buttons POS_SUMMARY_BTN, POS_CLOSED_BTN and POS_OPEN_BTN are separate from
     * POS_OPEN_ORDERS_LBL, declared a few lines below.
     */
    public final static String POS_CLOSED_BTN = "POS_CLOSED_BTN";
    public final static String POS_OPEN_BTN = "POS_OPEN_BTN";
    public final static String POS_POSITION_DETAILS_LBL = "POS_POSITION_DETAILS_LBL";
    public final static String POS_SP_ALL_TRADERS_LBL = "POS_SP_ALL_TRADERS_LBL";


    /*
     * new implementation labels
     */
    public final static String POS_CANCEL_BTN = "POS_CANCEL_BTN";
    /**
     * POS_DRAGDROP_CUSHEADER_LBL and POS_CUSTOMIZEHEADER_LBL are two different strings, even
     * though both names refer to a header.
     */
    public final static String POS_DRAGDROP_CUSHEADER_LBL = "POS_DRAGDROP_CUSHEADER_LBL";
    public final static String POS_PROTECT_BTN = "POS_PROTECT_BTN";
    public final static String POS_CLOSE_BTN = "POS_CLOSE_BTN";
    public final static String POS_OPEN_ORDERS_LBL = "POS_OPEN_ORDERS_LBL";
    /**
     * The SHORT_ and LONG_ fields come in three matching pairs: AMOUNT, AVG_RATE and TOTAL_PL.
     * POS_UNREALIZED_PL_LBL, POS_REALIZED_PL_LBL and POS_TOTAL_PL_LBL then add three more PL
     * strings of their own.
     */
    public final static String POS_SHORT_AMOUNT_LBL = "POS_SHORT_AMOUNT_LBL";
    public final static String POS_SHORT_AVG_RATE_LBL = "POS_SHORT_AVG_RATE_LBL";
    public final static String POS_SHORT_TOTAL_PL_LBL = "POS_SHORT_TOTAL_PL_LBL";
    public final static String POS_LONG_AMOUNT_LBL = "POS_LONG_AMOUNT_LBL";
    public final static String POS_LONG_AVG_RATE_LBL = "POS_LONG_AVG_RATE_LBL";
    public final static String POS_LONG_TOTAL_PL_LBL = "POS_LONG_TOTAL_PL_LBL";
    public final static String POS_UNREALIZED_PL_LBL = "POS_UNREALIZED_PL_LBL";
    public final static String POS_REALIZED_PL_LBL = "POS_REALIZED_PL_LBL";
    public final static String POS_TOTAL_PL_LBL = "POS_TOTAL_PL_LBL";


    // ************************ LANDING PAGE *******************************//

    // Company Overview
    public final static String CX_BID_LBL = "CX_BID_LBL";
    /**
     * Four of these CX_ fields match RATES_ fields by suffix: BID_LBL, OFFER_LBL, POS_LBL and
     * UN_PL_LBL. CX_BID_LBL and RATES_BID_LBL, for example, hold different strings.
     */
    public final static String CX_OFFER_LBL = "CX_OFFER_LBL";
    public final static String CX_POS_LBL = "CX_POS_LBL";
    public final static String CX_UN_PL_LBL = "CX_UN_PL_LBL";
    /**
     * CX_TOUCHID has no _LBL or _BTN suffix and no RATES_ counterpart.
     */
    public final static String CX_TOUCHID = "CX_TOUCHID";


    // Footer
    public final static String LOGIN_VIEW_IND_RATES_BTN = "LOGIN_VIEW_IND_RATES_BTN";


    // ***********************SPLASH SCREEN*******************************//
    public final static String SPLASH_COPYRIGHT_LBL = "SPLASH_COPYRIGHT_LBL";
    /**
     * SPLASH_EXIT_DIALOG_BTN is separate from CX_EXIT, and SPLASH_RETRIEVE_DIALOG_BTN is separate
     * from CX_RETRY. Each splash dialog button has its own value.
     */
    public final static String SPLASH_APP_LOADING_LBL = "SPLASH_APP_LOADING_LBL";
    public final static String SPLASH_APP_NAME_LBL = "SPLASH_APP_NAME_LBL";
    public final static String SPLASH_APP_NEEDS_NETWORK_DIALOG_MSG = "SPLASH_APP_NEEDS_NETWORK_DIALOG_MSG";
    public final static String SPLASH_EXIT_DIALOG_BTN = "SPLASH_EXIT_DIALOG_BTN";
    public final static String SPLASH_RETRIEVE_DIALOG_BTN = "SPLASH_RETRIEVE_DIALOG_BTN";

    // ***********************RATES PAGE *******************************//

    public final static String RATES_SPREAD_LBL = "RATES_SPREAD_LBL";
    /**
     * RATES_SPREAD_LBL is the one field in this group without a CX_ counterpart. The other four
     * pair with the landing-page fields above.
     */
    public final static String RATES_BID_LBL = "RATES_BID_LBL";
    public final static String RATES_OFFER_LBL = "RATES_OFFER_LBL";
    public final static String RATES_POS_LBL = "RATES_POS_LBL";
    public final static String RATES_UN_PL_LBL = "RATES_UN_PL_LBL";

    // News
    public final static String NEWS_NEWSDETAILS_LBL = "NEWS_NEWSDETAILS_LBL";

    // //////////////////// OPEN POSITION PAGE ////////////////////////////

    public final static String RATES_NET_POS_SIZE_LBL = "RATES_NET_POS_SIZE_LBL";
    /**
     * The OPEN POSITION PAGE fields keep the RATES_ prefix, some with a further OP_ part, such as
     * RATES_OP_AMOUNT_LBL. They remain separate from the POS_ group.
     */
    public final static String RATES_TOTAL_PL_LBL = "RATES_TOTAL_PL_LBL";
    public final static String RATES_OP_POSITION_ID_LBL = "RATES_OP_POSITION_ID_LBL";
    public final static String RATES_OP_POS_RATE_LBL = "RATES_OP_POS_RATE_LBL";
    public final static String RATES_OP_AMOUNT_LBL = "RATES_OP_AMOUNT_LBL";
    public final static String RATES_OP_UNREAL_PL_LBL = "RATES_OP_UNREAL_PL_LBL";
    /**
     * RATES_NO_ACTIVE_ORDERS_LBL sits with the open-position fields but mentions active orders.
     * Its value is simply its name.
     */
    public final static String RATES_NO_ACTIVE_ORDERS_LBL = "RATES_NO_ACTIVE_ORDERS_LBL";

    // Account Screen labels

    public final static String RATES_H_LBL = "RATES_H_LBL";
    public final static String RATES_L_LBL = "RATES_L_LBL";
    public final static String RATES_OPEN_POSITIONS_LBL = "RATES_OPEN_POSITIONS_LBL";

    // Indicative pricing labels
    public final static String RATES_MD_CPTY_LBL = "RATES_MD_CPTY_LBL";
    public final static String RATES_MD_QTY_LBL = "RATES_MD_QTY_LBL";

    /**
     * RATES_UNREALIZED_PL_LBL, RATES_OP_UNREAL_PL_LBL and RATES_UN_PL_LBL all carry the RATES_
     * prefix and name an unrealized PL, yet they are three separate strings.
     */
    public final static String RATES_UNREALIZED_PL_LBL = "RATES_UNREALIZED_PL_LBL";
    public final static String RATES_REALIZED_PL_LBL = "RATES_REALIZED_PL_LBL";

    public final static String RATES_CHART_DOUBLE_TAP_ADV_CHART_LBL = "RATES_CHART_DOUBLE_TAP_ADV_CHART_LBL";
    /**
     * RATES_CHART_1MIN_LBL holds only the text "RATES_CHART_1MIN_LBL". No interval value is stored
     * in this interface.
     */
    public final static String RATES_CHART_1MIN_LBL = "RATES_CHART_1MIN_LBL";

    /**
     * RATES_FETCHING_SYMBOLLIST_LOADING_MSG follows the same FETCHING_..._LOADING_MSG pattern as
     * the three CHARTS_FETCHING_* fields below.
     */
    public final static String RATES_FETCHING_SYMBOLLIST_LOADING_MSG = "RATES_FETCHING_SYMBOLLIST_LOADING_MSG";

    // ********************** CHARTS PAGE ********************************//

	public final static String CHARTS_CANCEL_BTN = "CHARTS_CANCEL_BTN";
	/**
	 * CHARTS_SAVE_BTN and POS_SAVE_BTN are separate strings. This block is indented with tabs
	 * instead of spaces, which has no effect on the fields.
	 */
	public final static String CHARTS_DEFAULT_BTN = "CHARTS_DEFAULT_BTN";
	public final static String CHARTS_SAVE_BTN = "CHARTS_SAVE_BTN";
	
	// Chart Settings Tab
	public final static String CHARTS_CT_LINE_LBL = "CHARTS_CT_LINE_LBL";
	/**
	 * The three CHARTS_CT_* fields (LINE, OHLC, CANDLE) share a prefix with CHARTS_CHART_TYPE_LBL
	 * but hold separate values.
	 */
	public final static String CHARTS_CT_OHLC_LBL = "CHARTS_CT_OHLC_LBL";
	public final static String CHARTS_CT_CANDLE_LBL = "CHARTS_CT_CANDLE_LBL";
	public final static String CHARTS_CHART_TYPE_LBL = "CHARTS_CHART_TYPE_LBL";
	public final static String CHARTS_TIME_INTERVAL_LBL = "CHARTS_TIME_INTERVAL_LBL";
	public final static String CHARTS_CHARTS_SETTINGS_LBL = "CHARTS_CHARTS_SETTINGS_LBL";
	
	// Default Tab
	public final static String CHARTS_SYMBOL_LBL = "CHARTS_SYMBOL_LBL";
	
	// Technical Analysis Tab
	public final static String CHARTS_VALUE_LBL = "CHARTS_VALUE_LBL";
	/**
	 * CHARTS_ADD_REMOVE_INDICATORS_LBL and CHARTS_TECHNICAL_ANALYSIS_LBL are separate from the
	 * EC_INDICATOR field of the economic calendar group.
	 */
	public final static String CHARTS_ADD_REMOVE_INDICATORS_LBL = "CHARTS_ADD_REMOVE_INDICATORS_LBL";
	public final static String CHARTS_TECHNICAL_ANALYSIS_LBL = "CHARTS_TECHNICAL_ANALYSIS_LBL";	
	
	// Dialogs messages
	public final static String CHARTS_CLEAR_ALL_BTN = "CHARTS_CLEAR_ALL_BTN";
	/**
	 * The "Dialogs messages" group holds a button and a toast message, so the heading says nothing
	 * binding about a field's kind.
	 */
	public final static String CHARTS_TECH_IND_SAVED_TOAST_MSG = "CHARTS_TECH_IND_SAVED_TOAST_MSG";

	// Loading messages
	public final static String CHARTS_FETCHING_CHARTINTERVALS_LOADING_MSG = "CHARTS_FETCHING_CHARTINTERVALS_LOADING_MSG";
	/**
	 * The three chart loading messages differ only in the word after FETCHING_: CHARTINTERVALS,
	 * CHARTDATA and CHARTINDICATORS.
	 */
	public final static String CHARTS_FETCHING_CHARTDATA_LOADING_MSG = "CHARTS_FETCHING_CHARTDATA_LOADING_MSG";
	public final static String CHARTS_FETCHING_CHARTINDICATORS_LOADING_MSG = "CHARTS_FETCHING_CHARTINDICATORS_LOADING_MSG";

    // ***********************ECONOMIC CALENDAR PAGE *******************************//

	public final static String EC_INDICATOR = "EC_INDICATOR";
	/**
	 * The EC_ fields carry no _LBL or _BTN suffix, unlike most others, but their values still
	 * match their names exactly.
	 */
	public final static String EC_TIME = "EC_TIME";
	public final static String EC_COUNTRY = "EC_COUNTRY";
	public final static String EC_PERIOD = "EC_PERIOD";
	public final static String EC_FORECAST = "EC_FORECAST";
	public final static String EC_ACTUAL = "EC_ACTUAL";
	public final static String EC_DATE = "EC_DATE";
	public final static String EC_PREVIOUS = "EC_PREVIOUS";
    
	// ********************** CHART TAB / LOCK CHARTS ******************************//
	public final static String CHART_TAB_LOCKLABL = "CHART_TAB_LOCKLABL";
	
	// ********************** ALERT TAB ********************************//
	
	public final static String ALERTS_CREATE_NEW_ALERT_BTN = "ALERTS_CREATE_NEW_ALERT_BTN";
	/**
	 * ALERTS_RATE_LBL and ALERTS_RATE_EMPTY_ERROR_MSG share a stem but are separate strings.
	 */
	public final static String ALERTS_ACTION_LBL = "ALERTS_ACTION_LBL";
	public final static String ALERTS_RATE_LBL = "ALERTS_RATE_LBL";
	public final static String ALERTS_REMOVE_ALL_LBL = "ALERTS_REMOVE_ALL_LBL";
	public final static String ALERTS_TRIGGERED_ALERTS_LBL = "ALERTS_TRIGGERED_ALERTS_LBL";

	public final static String ALERTS_CREATE_ALERT_BTN = "ALERTS_CREATE_ALERT_BTN";
	/**
	 * ALERTS_REMOVE_ALL_BTN differs from ALERTS_REMOVE_ALL_LBL, a few lines up, only by its
	 * suffix, and so has its own value.
	 */
	public final static String ALERTS_REMOVE_ALL_BTN = "ALERTS_REMOVE_ALL_BTN";
	public final static String ALERTS_TRIGGERED_BTN = "ALERTS_TRIGGERED_BTN";
	public final static String ALERTS_MANAGE_ALERTS_BTN = "ALERTS_MANAGE_ALERTS_BTN";
	public final static String ALERTS_REMOVED_LBL = "ALERTS_REMOVED_LBL";
	public final static String ALERTS_MODIFY_ALERTS_HEADER_LBL = "ALERTS_MODIFY_ALERTS_HEADER_LBL";
	/**
	 * ALERTS_PENDING_BTN, ALERTS_TRIGGERED_BTN and ALERTS_TRIGGERED_ALERTS_LBL are three separate
	 * strings.
	 */
	public final static String ALERTS_PENDING_BTN = "ALERTS_PENDING_BTN";
	/**
	 * ALERTS_BID_BTN and ALERTS_OFFER_BTN are separate from TRADE_BID_BTN and TRADE_OFFER_BTN in
	 * the dealing ticket group.
	 */
	public final static String ALERTS_BID_BTN = "ALERTS_BID_BTN";
	public final static String ALERTS_OFFER_BTN = "ALERTS_OFFER_BTN";
	public final static String ALERTS_MODIFY_ALERTS_BTN = "ALERTS_MODIFY_ALERTS_BTN";
	public final static String ALERTS_NO_TRIGGERED_ALERTS_AVAILABLE_LBL = "ALERTS_NO_TRIGGERED_ALERTS_AVAILABLE_LBL";

	// Dialog Messages
	public final static String ALERTS_CANCEL_ALL_BTN = "ALERTS_CANCEL_ALL_BTN";
	
	// Toast Messages
	public final static String ALERTS_RATE_EMPTY_ERROR_MSG = "ALERTS_RATE_EMPTY_ERROR_MSG";

	/**
	 * There are five ALERTS_LOADER_* fields: these four and ALERTS_LOADER_CREATE_ALERT below.
	 * ALERTS_REMOVING_ALERT_LOADING_MSG is a separate string from ALERTS_LOADER_REMOVE_ALERT.
	 */
	public final static String ALERTS_LOADER_REMOVE_ALERT = "ALERTS_LOADER_REMOVE_ALERT";
	public final static String ALERTS_LOADER_DELETE_ALERT = "ALERTS_LOADER_DELETE_ALERT";
	public final static String ALERTS_LOADER_CANCEL_ALERT = "ALERTS_LOADER_CANCEL_ALERT";
	public final static String ALERTS_LOADER_EDIT_ALERT = "ALERTS_LOADER_EDIT_ALERT";

	public final static String ALERTS_REMOVING_ALERT_LOADING_MSG = "ALERTS_REMOVING_ALERT_LOADING_MSG";
	public final static String ALERTS_LOADER_CREATE_ALERT = "ALERTS_LOADER_CREATE_ALERT";
	public final static String ALERTS_CANCEL_ALERT_LOADING_MSG = "ALERTS_CANCEL_ALERT_LOADING_MSG";
	/**
	 * ALERT_NOTIFY_TEXT and ALERT_CREATE_SEUCCESS_MESSAGE use the singular ALERT_ prefix, so
	 * searching for "ALERTS_" will not find them. The second value is spelled exactly as its field
	 * name.
	 */
	public final static String ALERT_NOTIFY_TEXT = "ALERT_NOTIFY_TEXT";
	public final static String ALERT_CREATE_SEUCCESS_MESSAGE = "ALERT_CREATE_SEUCCESS_MESSAGE";
	
	// Position Details Page - Label/Units

	public final static String POS_DETAIL_NONHEDGE_CLOSEPROTECT_VALIDTION_ERROR_MSG = "POS_DETAIL_NONHEDGE_CLOSEPROTECT_VALIDTION_ERROR_MSG";
	

	// ************************ DEALING TICKET PAGE ***************************//
	
	// Trade Screen -Labels and Message
	public final static String TRADE_MARKET_BTN = "TRADE_MARKET_BTN";
	/**
	 * The dealing ticket has five order-type buttons: MARKET, LIMIT, TRAILINGSTOP, STOP and OCO.
	 * TRAILINGSTOP is written as one word here but as TRAILING_STOP in the validation fields
	 * below.
	 */
	public final static String TRADE_LIMIT_BTN = "TRADE_LIMIT_BTN";
	public final static String TRADE_TRAILINGSTOP_BTN = "TRADE_TRAILINGSTOP_BTN";
	public final static String TRADE_STOP_BTN = "TRADE_STOP_BTN";
	public final static String TRADE_OCO_BTN = "TRADE_OCO_BTN";
	/**
	 * TRADE_BUY_BTN and TRADE_SELL_BTN are separate from TRADE_BID_BTN and TRADE_OFFER_BTN. That
	 * gives four side-related strings.
	 */
	public final static String TRADE_BUY_BTN = "TRADE_BUY_BTN";
	public final static String TRADE_SELL_BTN = "TRADE_SELL_BTN";
	public final static String TRADE_BID_BTN = "TRADE_BID_BTN";
	public final static String TRADE_OFFER_BTN = "TRADE_OFFER_BTN";
	public final static String TRADE_MODIFY_ORDER_LBL = "TRADE_MODIFY_ORDER_LBL";
	public final static String TRADE_CREATE_ORDER_LBL = "TRADE_CREATE_ORDER_LBL";
	/**
	 * TRADE_TRIGGER_RATE_LBL and TRADE_TRIGGER_ON_LBL, declared further down, are different
	 * strings.
	 */
	public final static String TRADE_TRIGGER_RATE_LBL = "TRADE_TRIGGER_RATE_LBL";
	public final static String TRADE_SIDE_LBL = "TRADE_SIDE_LBL";
	public final static String TRADE_LIMIT_RATE_LBL = "TRADE_LIMIT_RATE_LBL";
	public final static String TRADE_PLACE_ORDER_BTN = "TRADE_PLACE_ORDER_BTN";
	public final static String TRADE_PLACING_ORDER_LOADING_MSG = "TRADE_PLACING_ORDER_LOADING_MSG";
	public final static String TRADE_AMOUNT_LBL = "TRADE_AMOUNT_LBL";
	public final static String TRADE_PARTIAL_FILLS_LBL = "TRADE_PARTIAL_FILLS_LBL";
	/**
	 * The SHOW fields are split across two groups. TRADE_SHOW_ICEBERG_BTN and TRADE_SHOW_NONE_BTN
	 * are here, and TRADE_SHOW_LBL and TRADE_SHOW_ALL_BTN sit under SUMMARY LABELS.
	 */
	public final static String TRADE_SHOW_ICEBERG_BTN = "TRADE_SHOW_ICEBERG_BTN";
	public final static String TRADE_SHOW_NONE_BTN = "TRADE_SHOW_NONE_BTN";
	/**
	 * This take-profit error is declared among the ticket labels, away from the other TP errors
	 * near the end. Its place has no effect on its value.
	 */
	public final static String TRADE_TP_LIMITRATE_BETTER_THAN_ORDER_LIMITRATE_ERROR_MSG = "TRADE_TP_LIMITRATE_BETTER_THAN_ORDER_LIMITRATE_ERROR_MSG";
	public final static String TRADE_CREATE_PRICE_ALERT_CHECKBOX = "TRADE_CREATE_PRICE_ALERT_CHECKBOX";
	public final static String TRADE_LIMIT_DISCRETION_LBL = "TRADE_LIMIT_DISCRETION_LBL";
	public final static String TRADE_STOPLOSS_LBL = "TRADE_STOPLOSS_LBL";

	// Expiry type labels
	public final static String TRADE_EXPIRY_TYPE_LBL = "TRADE_EXPIRY_TYPE_LBL";
	/**
	 * There are four TRADE_ET_*_BTN fields: CUSTOM, GTC, IOC and TIMED.
	 * TRADE_ET_TIMED_INSECONDS_LBL is a separate label and stores no seconds value.
	 */
	public final static String TRADE_ET_CUSTOM_BTN = "TRADE_ET_CUSTOM_BTN";
	public final static String TRADE_ET_GTC_BTN = "TRADE_ET_GTC_BTN";
	public final static String TRADE_ET_IOC_BTN = "TRADE_ET_IOC_BTN";
	public final static String TRADE_ET_TIMED_BTN = "TRADE_ET_TIMED_BTN";
	public final static String TRADE_ET_TIMED_INSECONDS_LBL = "TRADE_ET_TIMED_INSECONDS_LBL";
	/**
	 * TRADE_DATE_TIME_ERROR and TRADE_INVALID_EXPIRATION_TIME_LBL sit under expiry labels. Their
	 * suffixes differ from the usual _ERROR_MSG.
	 */
	public final static String TRADE_DATE_TIME_ERROR = "TRADE_DATE_TIME_ERROR";
	public final static String TRADE_INVALID_EXPIRATION_TIME_LBL = "TRADE_INVALID_EXPIRATION_TIME_LBL";

	// Partial fill labels
	public final static String TRADE_PF_MIN_FILL_AMOUNT_LBL = "TRADE_PF_MIN_FILL_AMOUNT_LBL";
	/**
	 * TRADE_PF_YES_BTN and TRADE_PF_NO_BTN are separate from CX_YES and CX_NO.
	 */
	public final static String TRADE_PF_NOTE_LBL = "TRADE_PF_NOTE_LBL";
	public final static String TRADE_PF_YES_BTN = "TRADE_PF_YES_BTN";
	public final static String TRADE_PF_NO_BTN = "TRADE_PF_NO_BTN";

	// SUMMARY LABELS
	public final static String TRADE_MARKET_SLIPPAGE_LBL = "TRADE_MARKET_SLIPPAGE_LBL";
	/**
	 * The SUMMARY LABELS group also holds error messages, such as the OCO stop-loss zero check and
	 * the two OCO trigger-rate messages. The heading does not limit a field's kind.
	 */
	public final static String TRADE_OCO_STOPLOSS_ZERO_ERROR_MSG = "TRADE_OCO_STOPLOSS_ZERO_ERROR_MSG";
	public final static String TRADE_SUMMARY_LBL = "TRADE_SUMMARY_LBL";
	public final static String TRADE_LIMIT_SLIPPAGE_LBL = "TRADE_LIMIT_SLIPPAGE_LBL";
	/**
	 * These two OCO trigger messages, ABOVE_OFFERRATE and BELOW_BIDRATE, are separate from the
	 * ABOVE_BIDRATE and BELOW_OFFERRATE fields at the end of the file. That makes four OCO trigger
	 * strings.
	 */
	public final static String TRADE_OCO_TRIGGERRATE_ABOVE_OFFERRATE_ERROR_MSG = "TRADE_OCO_TRIGGERRATE_ABOVE_OFFERRATE_ERROR_MSG";
	public final static String TRADE_OCO_TRIGGERRATE_BELOW_BIDRATE_ERROR_MSG = "TRADE_OCO_TRIGGERRATE_BELOW_BIDRATE_ERROR_MSG";
	public final static String TRADE_ICEBERG_AMOUNT_LBL = "TRADE_ICEBERG_AMOUNT_LBL";
	public final static String TRADE_SHOW_LBL = "TRADE_SHOW_LBL";
	public final static String TRADE_SHOW_ALL_BTN = "TRADE_SHOW_ALL_BTN";
	public final static String TRADE_CANCEL_ORDER_DIALOG_MSG = "TRADE_CANCEL_ORDER_DIALOG_MSG";
	public final static String TRADE_CANCELLING_ORDER_LOADING_MSG = "TRADE_CANCELLING_ORDER_LOADING_MSG";

	// Trigger Label
	public final static String TRADE_TRIGGER_ON_LBL = "TRADE_TRIGGER_ON_LBL";
	public final static String TRADE_PIPS_LBL = "TRADE_PIPS_LBL";
	/**
	 * TRADE_TRAIL_STOP_TRAILBY_PIPS_LBL and TRADE_PIPS_LBL both mention pips but hold different
	 * values.
	 */
	public final static String TRADE_TRAIL_STOP_TRAILBY_PIPS_LBL = "TRADE_TRAIL_STOP_TRAILBY_PIPS_LBL";

	// Protection labels
	public final static String TRADE_PROTECTION_LBL = "TRADE_PROTECTION_LBL";
	public final static String TRADE_PROTECTION_STOPLOSS_TRIGGERRATE_ERROR_MSG = "TRADE_PROTECTION_STOPLOSS_TRIGGERRATE_ERROR_MSG";
	/**
	 * TRADE_OCO_SL_NOT_BETTER_THAN_TP_ERROR_MSG is separate from
	 * TRADE_OCO_SL_LESSTHAN_TP_ERROR_MSG near the end of the file.
	 */
	public final static String TRADE_OCO_SL_NOT_BETTER_THAN_TP_ERROR_MSG = "TRADE_OCO_SL_NOT_BETTER_THAN_TP_ERROR_MSG";


	// Execution Errors
	public final static String TRADE_INVALID_AMOUNT_LBL = "TRADE_INVALID_AMOUNT_LBL";
	/**
	 * TRADE_INVALID_AMOUNT_LBL is an error grouped with an _ERROR_MSG field but ends in _LBL.
	 */
	public final static String TRADE_IMMEDIATE_EXECUTION_ERROR_MSG = "TRADE_IMMEDIATE_EXECUTION_ERROR_MSG";



	// ************** ERROR CODES **************

	public final static String MSF_ERROR_UNKNOWN = "MSF_ERROR_UNKNOWN";
	/**
	 * The three MSF_ fields are the only ones with that prefix. Two of them differ only by the
	 * RESPONSE_ part, so MSF_ERROR_UNKNOWN and MSF_RESPONSE_ERROR_UNKNOWN are separate strings.
	 */
	public final static String MSF_ERROR_SOCKET_TIMEOUT = "MSF_ERROR_SOCKET_TIMEOUT";
	public final static String MSF_RESPONSE_ERROR_UNKNOWN = "MSF_RESPONSE_ERROR_UNKNOWN";


    /**
     * These three progress strings follow the error codes and have no section heading.
     * LOGOUT_LOADING_MSG is separate from LOGOUT_MSG near the top.
     */
    public final static String LOGIN_AUTHENTICATING_PRG_LBL = "LOGIN_AUTHENTICATING_PRG_LBL";
    public final static String CX_LOADING_USERPROPERTIES_PRG_LBL = "CX_LOADING_USERPROPERTIES_PRG_LBL";
    public final static String LOGOUT_LOADING_MSG = "LOGOUT_LOADING_MSG";


    // SETTINGS PAGES
    public final static String SET_CONTACTS_LBL = "SET_CONTACTS_LBL";

    /**
     * Several settings entries come as a main field and a _SUB_ field, such as SET_SECURITY_LBL
     * and SET_SECURITY_SUB_LBL. Each half holds its own string.
     */
    public final static String SET_SECURITY_LBL = "SET_SECURITY_LBL";
    public final static String SET_SECURITY_SUB_LBL = "SET_SECURITY_SUB_LBL";

    public final static String SET_APPEARANCE_LBL = "SET_APPEARANCE_LBL";
    public final static String SET_APP_DISABLE_COLOR_LBL = "SET_APP_DISABLE_COLOR_LBL";

    public final static String SET_LANGUAGE_LBL = "SET_LANGUAGE_LBL";
    /**
     * SET_LANG_RELOGIN_INFO_MSG uses the short LANG_ part, while SET_LANGUAGE_LBL spells the word
     * out. The two are separate values.
     */
    public final static String SET_LANG_RELOGIN_INFO_MSG = "SET_LANG_RELOGIN_INFO_MSG";

    public final static String SET_ABOUT_LBL = "SET_ABOUT_LBL";

    // Currency Pairs
    public final static String SET_ARRANGE_CURR_PAIRS_LBL = "SET_ARRANGE_CURR_PAIRS_LBL";
    /**
     * The arrange-currency-pairs fields use two prefixes, SET_ARRANGE_CURR_PAIRS_ here and
     * SET_ARRCURRPAIRS_ below. A search for one form misses the other.
     */
    public final static String SET_ARRANGE_CURR_PAIRS_SUB_LBL = "SET_ARRANGE_CURR_PAIRS_SUB_LBL";

    // Order Defaults
    public final static String SET_ORDER_DEFAULTS_LBL = "SET_ORDER_DEFAULTS_LBL";
    public final static String SET_ORDER_DEFAULTS_SUB_LBL = "SET_ORDER_DEFAULTS_SUB_LBL";
    /**
     * The order-default fields use SET_ORD_DEF_, which is shorter than SET_ORDER_DEFAULTS_ on the
     * two lines above.
     */
    public final static String SET_ORD_DEF_DEFAULT_ORDER_TYPE_LBL = "SET_ORD_DEF_DEFAULT_ORDER_TYPE_LBL";
    public final static String SET_ORD_DEF_DEFAULT_AMOUNT_LBL = "SET_ORD_DEF_DEFAULT_AMOUNT_LBL";
    public final static String SET_ORD_DEF_LIMITRATE_OFFSET_LBL = "SET_ORD_DEF_LIMITRATE_OFFSET_LBL";
    public final static String SET_ORD_DEF_APPLY_BTN = "SET_ORD_DEF_APPLY_BTN";
    public final static String SET_ORD_DEF_APPLY_CURRENCIES_BTN = "SET_ORD_DEF_APPLY_CURRENCIES_BTN";
    /**
     * There are three order-default messages: a confirm dialog and two toasts. SETTING_SAVED and
     * APPLIED hold different strings.
     */
    public final static String SET_ORD_DEF_APPLY_ALL_CONFIRM_DIALOG_MSG = "SET_ORD_DEF_APPLY_ALL_CONFIRM_DIALOG_MSG";
    public final static String SET_ORD_DEF_SETTING_SAVED_TOAST_MSG = "SET_ORD_DEF_SETTING_SAVED_TOAST_MSG";
    public final static String SET_ORD_DEF_APPLIED_TOAST_MSG = "SET_ORD_DEF_APPLIED_TOAST_MSG";

    // Arrange Currency Pairs Search Box
    public final static String SET_ARRCURRPAIRS_SEARCH_LBL = "SET_ARRCURRPAIRS_SEARCH_LBL";

    // Arrange Currency Pairs Labels
    public final static String SET_ARRCURRPAIRS_SHOWSELECTED_LBL = "SET_ARRCURRPAIRS_SHOWSELECTED_LBL";
    public final static String SET_ARRCURRPAIRS_SELECTALL_LBL = "SET_ARRCURRPAIRS_SELECTALL_LBL";

    // One Click Trading Labels
    public final static String SET_ONE_CLICK_TRADING_LBL = "SET_ONE_CLICK_TRADING_LBL";
    /**
     * SET_OCT_ENABLE_LBL and SET_OCT_ENABLED_LBL differ by one letter, and that letter is enough
     * to make them different strings.
     */
    public final static String SET_OCT_ENABLE_LBL = "SET_OCT_ENABLE_LBL";
    public final static String SET_OCT_DISABLED_LBL = "SET_OCT_DISABLED_LBL";
    public final static String SET_OCT_ENABLED_LBL = "SET_OCT_ENABLED_LBL";
    public final static String SET_OCT_ORDER_TYPE_LBL = "SET_OCT_ORDER_TYPE_LBL";
    public final static String SET_OCT_MARKET_LBL = "SET_OCT_MARKET_LBL";
    /**
     * SET_OCT_LIMITGTC_LBL and SET_OCT_LIMITIOC_LBL are separate from TRADE_ET_GTC_BTN and
     * TRADE_ET_IOC_BTN in the dealing ticket group.
     */
    public final static String SET_OCT_LIMITGTC_LBL = "SET_OCT_LIMITGTC_LBL";
    public final static String SET_OCT_LIMITIOC_LBL = "SET_OCT_LIMITIOC_LBL";
    public final static String SET_OCT_DISCRETION_LBL = "SET_OCT_DISCRETION_LBL";
    public final static String SET_OCT_HIDDEN_LBL = "SET_OCT_HIDDEN_LBL";
    public final static String SET_OCT_ICEBERG_LBL = "SET_OCT_ICEBERG_LBL";

    // security Labels
    public final static String SET_SEC_REM_MY_USERNAME_LBL = "SET_SEC_REM_MY_USERNAME_LBL";
    /**
     * SET_SEC_SAVE_CREDENTIALS_BTN and SET_SEC_REM_USERNAME_BTN are buttons. The REM_MY_ fields
     * around them are labels.
     */
    public final static String SET_SEC_SAVE_CREDENTIALS_BTN = "SET_SEC_SAVE_CREDENTIALS_BTN";
    public final static String SET_SEC_REM_USERNAME_BTN = "SET_SEC_REM_USERNAME_BTN";
    public final static String SET_SEC_REM_MY_PASSWORD_LBL = "SET_SEC_REM_MY_PASSWORD_LBL";
    /**
     * Password and username each have five remember options: 1WEEK, 2DAY, 1MON, ALWAYS and NEVER.
     * They are declared out of duration order, and declaration order has no effect on the values.
     */
    public final static String SET_SEC_REM_MY_PASSWORD_1WEEK_LBL = "SET_SEC_REM_MY_PASSWORD_1WEEK_LBL";
    public final static String SET_SEC_REM_MY_PASSWORD_2DAY_LBL = "SET_SEC_REM_MY_PASSWORD_2DAY_LBL";
    public final static String SET_SEC_REM_MY_PASSWORD_1MON_LBL = "SET_SEC_REM_MY_PASSWORD_1MON_LBL";
    public final static String SET_SEC_REM_MY_PASSWORD_ALWAYS_LBL = "SET_SEC_REM_MY_PASSWORD_ALWAYS_LBL";
    public final static String SET_SEC_REM_MY_PASSWORD_NEVER_LBL = "SET_SEC_REM_MY_PASSWORD_NEVER_LBL";
    public final static String SET_SEC_REM_MY_USERNAME_1WEEK_LBL = "SET_SEC_REM_MY_USERNAME_1WEEK_LBL";
    public final static String SET_SEC_REM_MY_USERNAME_2DAY_LBL = "SET_SEC_REM_MY_USERNAME_2DAY_LBL";
    public final static String SET_SEC_REM_MY_USERNAME_1MON_LBL = "SET_SEC_REM_MY_USERNAME_1MON_LBL";
    public final static String SET_SEC_REM_MY_USERNAME_ALWAYS_LBL = "SET_SEC_REM_MY_USERNAME_ALWAYS_LBL";
    public final static String SET_SEC_REM_MY_USERNAME_NEVER_LBL = "SET_SEC_REM_MY_USERNAME_NEVER_LBL";
    /**
     * The change-password fields all begin SET_SEC_CHG_PWD_, and the _PWD_STD_ pair again has a
     * main and a _SUB_ form.
     */
    public final static String SET_SEC_CHG_PWD_LBL = "SET_SEC_CHG_PWD_LBL";
    public final static String SET_SEC_CHG_PWD_PWD_STD_LBL = "SET_SEC_CHG_PWD_PWD_STD_LBL";
    public final static String SET_SEC_CHG_PWD_PWD_STD_SUB_LBL = "SET_SEC_CHG_PWD_PWD_STD_SUB_LBL";
    public final static String SET_SEC_CHG_PWD_OLD_PWD_LBL = "SET_SEC_CHG_PWD_OLD_PWD_LBL";
    public final static String SET_SEC_CHG_PWD_NEW_PWD_LBL = "SET_SEC_CHG_PWD_NEW_PWD_LBL";
    public final static String SET_SEC_CHG_PWD_RE_NEW_PWD_LBL = "SET_SEC_CHG_PWD_RE_NEW_PWD_LBL";
    public final static String SET_SEC_CHG_PWD_BTN = "SET_SEC_CHG_PWD_BTN";
    public final static String SET_SEC_CHG_PWD_PROGRESS_MSG = "SET_SEC_CHG_PWD_PROGRESS_MSG";
    public final static String SET_SEC_CHG_PWD_NEW_PWD_UNAME_ERROR_MSG = "SET_SEC_CHG_PWD_NEW_PWD_UNAME_ERROR_MSG";
    public final static String SET_SEC_CHG_PWD_NEW_OLD_PWD_SAME_ERROR_MSG = "SET_SEC_CHG_PWD_NEW_OLD_PWD_SAME_ERROR_MSG";
    public final static String SET_SEC_CHG_PWD_NEW_CONFIRM_PWD_SAME_ERROR_MSG = "SET_SEC_CHG_PWD_NEW_CONFIRM_PWD_SAME_ERROR_MSG";
    public final static String SET_SEC_CHG_PWD_NEW_PWD_COMMON_ERROR_MSG = "SET_SEC_CHG_PWD_NEW_PWD_COMMON_ERROR_MSG";
    /**
     * SET_SEC_CHG_PWD_LENGTH_EIGHT_ERROR_MSG stores only its name. No length number is kept here.
     */
    public final static String SET_SEC_CHG_PWD_LENGTH_EIGHT_ERROR_MSG = "SET_SEC_CHG_PWD_LENGTH_EIGHT_ERROR_MSG";
    public final static String SET_SEC_CHG_PWD_EMPTY_ERROR_MSG = "SET_SEC_CHG_PWD_EMPTY_ERROR_MSG";

    // Automatic Logout
    public final static String SET_SEC_AUTOMATIC_LOGOUT_LBL = "SET_SEC_AUTOMATIC_LOGOUT_LBL";
    /**
     * Automatic logout has four options, NEVER, 5MIN, IMMD and 2MIN, each stored only as text.
     * This interface holds no minute values.
     */
    public final static String SET_SEC_AUTOMATIC_LOGOUT_NEVER_LBL = "SET_SEC_AUTOMATIC_LOGOUT_NEVER_LBL";
    public final static String SET_SEC_AUTOMATIC_LOGOUT_5MIN_LBL = "SET_SEC_AUTOMATIC_LOGOUT_5MIN_LBL";
    public final static String SET_SEC_AUTOMATIC_LOGOUT_IMMD_LBL = "SET_SEC_AUTOMATIC_LOGOUT_IMMD_LBL";
    public final static String SET_SEC_AUTOMATIC_LOGOUT_2MIN_LBL = "SET_SEC_AUTOMATIC_LOGOUT_2MIN_LBL";

    // End of Settings Page


    // Validation for Amount
    public final static String TRADE_AMOUNT_EMPTY_ERROR_MSG = "TRADE_AMOUNT_EMPTY_ERROR_MSG";
    /**
     * TRADE_AMOUNT_EXCEEDS_MAX_AMOUNT_ERROR_MSG and TRADE_AMOUNT_GREATER_THAN_MAX_AMOUNT_ERROR_MSG
     * express similar words but are separate strings.
     */
    public final static String TRADE_AMOUNT_EXCEEDS_MAX_AMOUNT_ERROR_MSG = "TRADE_AMOUNT_EXCEEDS_MAX_AMOUNT_ERROR_MSG";
    public final static String TRADE_AMOUNT_EXCEEDS_POSITION_AMOUNT_ERROR_MSG = "TRADE_AMOUNT_EXCEEDS_POSITION_AMOUNT_ERROR_MSG";
    public final static String TRADE_AMOUNT_GREATER_THAN_MAX_AMOUNT_ERROR_MSG = "TRADE_AMOUNT_GREATER_THAN_MAX_AMOUNT_ERROR_MSG";
    public final static String TRADE_AMOUNT_LESS_THAN_MIN_AMOUNT_ERROR_MSG = "TRADE_AMOUNT_LESS_THAN_MIN_AMOUNT_ERROR_MSG";
    public final static String TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG = "TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG";
    /**
     * The METAL lot-size message is separate from the plain lot-size one above.
     */
    public final static String TRADE_AMOUNT_MULTIPLES_METAL_LOTSIZE_ERROR_MSG = "TRADE_AMOUNT_MULTIPLES_METAL_LOTSIZE_ERROR_MSG";
    /**
     * TRADE_LOTS_MAXAMOUNT_ERROR and TRADE_LOTS_MAXLOTSIZE_ERROR end in _ERROR, unlike the
     * _ERROR_MSG amount fields around them.
     */
    public final static String TRADE_LOTS_MAXAMOUNT_ERROR = "TRADE_LOTS_MAXAMOUNT_ERROR";
    public final static String TRADE_LOTS_MAXLOTSIZE_ERROR = "TRADE_LOTS_MAXLOTSIZE_ERROR";

    // Validation for Limit orders
    public final static String TRADE_LIMITRATE_EMPTY_ERROR_MSG = "TRADE_LIMITRATE_EMPTY_ERROR_MSG";
    /**
     * Many checks come as an EMPTY and a ZERO pair: limit rate, discretion, stop trigger rate, OCO
     * take profit, and protection stop loss and take profit. Each half is its own string.
     */
    public final static String TRADE_LIMITRATE_ZERO_ERROR_MSG = "TRADE_LIMITRATE_ZERO_ERROR_MSG";
    public final static String TRADE_DISCRETION_EMPTY_ERROR_MSG = "TRADE_DISCRETION_EMPTY_ERROR_MSG";
    public final static String TRADE_DISCRETION_ZERO_ERROR_MSG = "TRADE_DISCRETION_ZERO_ERROR_MSG";
    public final static String TRADE_LIMIT_DISC_MAX_AMOUNT_ERROR_MSG = "TRADE_LIMIT_DISC_MAX_AMOUNT_ERROR_MSG";
    public final static String TRADE_LIMIT_ET_IOC_PROTECTION_ERROR_MSG = "TRADE_LIMIT_ET_IOC_PROTECTION_ERROR_MSG";
    /**
     * The two IOC-related limit errors differ in the middle: ET_IOC_PROTECTION against
     * ET_PF_IOC_EXPIRATION.
     */
    public final static String TRADE_LIMIT_ET_PF_IOC_EXPIRATION_ERROR_MSG = "TRADE_LIMIT_ET_PF_IOC_EXPIRATION_ERROR_MSG";
    public final static String TRADE_LIMIT_ICEBERGAMT_GREATHERTHAN_AMOUNT_ERROR_MSG = "TRADE_LIMIT_ICEBERGAMT_GREATHERTHAN_AMOUNT_ERROR_MSG";
    public final static String TRADE_LIMIT_ICEBERGAMT_LESSTHAN_MINAMT_ERROR_MSG = "TRADE_LIMIT_ICEBERGAMT_LESSTHAN_MINAMT_ERROR_MSG";
    public final static String TRADE_LIMIT_ICEBERG_AMT_EMPTY_ERROR_MSG = "TRADE_LIMIT_ICEBERG_AMT_EMPTY_ERROR_MSG";
    /**
     * TRADE_LIMIT_PF_AON_PROTECTION_ERROR_MSG is the only field naming AON.
     */
    public final static String TRADE_LIMIT_PF_AON_PROTECTION_ERROR_MSG = "TRADE_LIMIT_PF_AON_PROTECTION_ERROR_MSG";

    // Validation for Partial Fills
    public final static String TRADE_PF_AMOUNT_EMPTY_ERROR_MSG = "TRADE_PF_AMOUNT_EMPTY_ERROR_MSG";
    /**
     * There are two PF amount errors: LESSTHAN_AMOUNT, and LESSTHAN_MIN_PF_AMOUNT against the
     * partial-fill minimum.
     */
    public final static String TRADE_PF_LESSTHAN_AMOUNT_ERROR_MSG = "TRADE_PF_LESSTHAN_AMOUNT_ERROR_MSG";
    public final static String TRADE_PF_LESSTHAN_MIN_PF_AMOUNT_ERROR_MSG = "TRADE_PF_LESSTHAN_MIN_PF_AMOUNT_ERROR_MSG";
    /**
     * Five PF errors are tied to order types: OCO, STOP, STOP_WITHOUTLIMIT, TRAILING_STOP and
     * TRAILING_STOP_WITHOUTLIMIT.
     */
    public final static String TRADE_PF_OCO_ERROR_MSG = "TRADE_PF_OCO_ERROR_MSG";
    public final static String TRADE_PF_STOP_ERROR_MSG = "TRADE_PF_STOP_ERROR_MSG";
    public final static String TRADE_PF_STOP_WITHOUTLIMIT_ERROR_MSG = "TRADE_PF_STOP_WITHOUTLIMIT_ERROR_MSG";
    public final static String TRADE_PF_TRAILING_STOP_ERROR_MSG = "TRADE_PF_TRAILING_STOP_ERROR_MSG";
    public final static String TRADE_PF_TRAILING_STOP_WITHOUTLIMIT_ERROR_MSG = "TRADE_PF_TRAILING_STOP_WITHOUTLIMIT_ERROR_MSG";

    // Slippage
    public final static String TRADE_SLIPPAGE_LBL = "TRADE_SLIPPAGE_LBL";
    /**
     * The slippage checks form five NOT_DEFINED/ZERO pairs, for MARKET, OCO, STOP_LIMIT, TRAIL and
     * TRAILBY, beside the label and the uncheck message.
     */
    public final static String TRADE_SLIPPAGE_UNCHECK_ERROR_MSG = "TRADE_SLIPPAGE_UNCHECK_ERROR_MSG";
    public final static String TRADE_MARKET_SLIPPAGE_NOT_DEFINED_ERROR_MSG = "TRADE_MARKET_SLIPPAGE_NOT_DEFINED_ERROR_MSG";
    public final static String TRADE_MARKET_SLIPPAGE_ZERO_ERROR_MSG = "TRADE_MARKET_SLIPPAGE_ZERO_ERROR_MSG";
    public final static String TRADE_OCO_SLIPPAGE_NOT_DEFINED_ERROR_MSG = "TRADE_OCO_SLIPPAGE_NOT_DEFINED_ERROR_MSG";
    public final static String TRADE_OCO_SLIPPAGE_ZERO_ERROR_MSG = "TRADE_OCO_SLIPPAGE_ZERO_ERROR_MSG";
    public final static String TRADE_STOP_LIMIT_SLIPPAGE_NOT_DEFINED_ERROR_MSG = "TRADE_STOP_LIMIT_SLIPPAGE_NOT_DEFINED_ERROR_MSG";
    public final static String TRADE_STOP_LIMIT_SLIPPAGE_ZERO_ERROR_MSG = "TRADE_STOP_LIMIT_SLIPPAGE_ZERO_ERROR_MSG";
    /**
     * TRADE_STOP_LIMITSLIP_CANNOT_EXCEED_TRIGGER_RATE_ERROR_MSG sits between the STOP_LIMIT and
     * TRAIL pairs and belongs to neither pair.
     */
    public final static String TRADE_STOP_LIMITSLIP_CANNOT_EXCEED_TRIGGER_RATE_ERROR_MSG = "TRADE_STOP_LIMITSLIP_CANNOT_EXCEED_TRIGGER_RATE_ERROR_MSG";
    public final static String TRADE_TRAIL_SLIPPAGE_NOT_DEFINED_ERROR_MSG = "TRADE_TRAIL_SLIPPAGE_NOT_DEFINED_ERROR_MSG";
    public final static String TRADE_TRAIL_SLIPPAGE_ZERO_ERROR_MSG = "TRADE_TRAIL_SLIPPAGE_ZERO_ERROR_MSG";
    public final static String TRADE_TRAILBY_SLIPPAGE_NOT_DEFINED_ERROR_MSG = "TRADE_TRAILBY_SLIPPAGE_NOT_DEFINED_ERROR_MSG";
    public final static String TRADE_TRAILBY_SLIPPAGE_ZERO_ERROR_MSG = "TRADE_TRAILBY_SLIPPAGE_ZERO_ERROR_MSG";

    // Stop and Trailing Stop validation
    public final static String TRADE_STOP_TRIGGER_RATE_EMPTY_ERROR_MSG = "TRADE_STOP_TRIGGER_RATE_EMPTY_ERROR_MSG";
    public final static String TRADE_STOP_TRIGGER_RATE_ZERO_ERROR_MSG = "TRADE_STOP_TRIGGER_RATE_ZERO_ERROR_MSG";
    /**
     * The two trailing-stop protection errors differ by LIMIT_ in the middle of the name.
     */
    public final static String TRADE_TRAILING_STOP_LIMIT_PROTECTION_ERROR_MSG = "TRADE_TRAILING_STOP_LIMIT_PROTECTION_ERROR_MSG";
    public final static String TRADE_TRAILING_STOP_PROTECTION_ERROR_MSG = "TRADE_TRAILING_STOP_PROTECTION_ERROR_MSG";

    // Protection Fields
    public final static String TRADE_OCO_STOPLOSS_EMPTY_ERROR_MSG = "TRADE_OCO_STOPLOSS_EMPTY_ERROR_MSG";
    /**
     * The OCO stop-loss EMPTY field is here, and its ZERO partner is under SUMMARY LABELS. The
     * take-profit pair is kept together.
     */
    public final static String TRADE_OCO_TAKEPROFIT_ZERO_ERROR_MSG = "TRADE_OCO_TAKEPROFIT_ZERO_ERROR_MSG";
    public final static String TRADE_OCO_TAKEPROFIT_EMPTY_ERROR_MSG = "TRADE_OCO_TAKEPROFIT_EMPTY_ERROR_MSG";
    public final static String TRADE_PROT_STOPLOSS_EMPTY_ERROR_MSG = "TRADE_PROT_STOPLOSS_EMPTY_ERROR_MSG";
    public final static String TRADE_PROT_STOPLOSS_ZERO_ERROR_MSG = "TRADE_PROT_STOPLOSS_ZERO_ERROR_MSG";
    /**
     * TRADE_PROT_SL_TP_NOTDEFINED_ERROR_MSG writes NOTDEFINED as one word, while the slippage
     * fields write NOT_DEFINED. A search for one spelling misses the other.
     */
    public final static String TRADE_PROT_SL_TP_NOTDEFINED_ERROR_MSG = "TRADE_PROT_SL_TP_NOTDEFINED_ERROR_MSG";

    // TakeProfit Protection Fields
    public final static String TRADE_TAKE_PROFIT_LBL = "TRADE_TAKE_PROFIT_LBL";
    /**
     * TRADE_TAKE_PROFIT_LBL spells the words out, while its error fields use TAKEPROFIT.
     */
    public final static String TRADE_PROT_TAKEPROFIT_ZERO_ERROR_MSG = "TRADE_PROT_TAKEPROFIT_ZERO_ERROR_MSG";
    public final static String TRADE_PROT_TAKEPROFIT_EMPTY_ERROR_MSG = "TRADE_PROT_TAKEPROFIT_EMPTY_ERROR_MSG";

    /**
     * TRADE_STOP_SL_BETTERTHAN_ORDERRATE and TRADE_SL_BETTER_THAN_ORDER_RATE use the same words
     * joined differently. They are separate strings.
     */
    public final static String TRADE_STOP_SL_BETTERTHAN_ORDERRATE_ERROR_MSG = "TRADE_STOP_SL_BETTERTHAN_ORDERRATE_ERROR_MSG";
    public final static String TRADE_SL_BETTER_THAN_ORDER_RATE_ERROR_MSG = "TRADE_SL_BETTER_THAN_ORDER_RATE_ERROR_MSG";
    public final static String TRADE_SL_TRIGGER_BELOW_BID_RATE_ERROR_MSG = "TRADE_SL_TRIGGER_BELOW_BID_RATE_ERROR_MSG";
    public final static String TRADE_SL_TRIGGER_ABOVE_OFFER_RATE_ERROR_MSG = "TRADE_SL_TRIGGER_ABOVE_OFFER_RATE_ERROR_MSG";
    public final static String TRADE_PROT_SL_BETTER_THAN_ORDER_LIMIT_RATE_ERROR_MSG = "TRADE_PROT_SL_BETTER_THAN_ORDER_LIMIT_RATE_ERROR_MSG";
    public final static String TRADE_PROT_SL_TRIGGER_BELOW_BID_RATE_ERROR_MSG = "TRADE_PROT_SL_TRIGGER_BELOW_BID_RATE_ERROR_MSG";
    public final static String TRADE_PROT_SL_TRIGGER_ABOVE_OFFER_RATE_ERROR_MSG = "TRADE_PROT_SL_TRIGGER_ABOVE_OFFER_RATE_ERROR_MSG";

    /**
     * There are two stop-order stop-loss checks, PROT_SL_BETTER_THAN_ORDER_TRIGGER and
     * SL_TRIGGER_BETTER_THAN_ORDER_TRIGGER, each its own value.
     */
    public final static String TRADE_STOP_PROT_SL_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG = "TRADE_STOP_PROT_SL_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
    public final static String TRADE_STOP_SL_TRIGGER_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG = "TRADE_STOP_SL_TRIGGER_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";

    /**
     * There are three take-profit "better than" errors, split by the STOP_ prefix and by
     * ORDERRATE, ORDER_RATE or ORDER_TRIGGER.
     */
    public final static String TRADE_STOP_TP_BETTERTHAN_ORDERRATE_ERROR_MSG = "TRADE_STOP_TP_BETTERTHAN_ORDERRATE_ERROR_MSG";
    public final static String TRADE_TP_BETTER_THAN_ORDER_RATE_ERROR_MSG = "TRADE_TP_BETTER_THAN_ORDER_RATE_ERROR_MSG";
    public final static String TRADE_STOP_TP_LIMITRATE_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG = "TRADE_STOP_TP_LIMITRATE_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";

    /**
     * TRADE_TP_LIMIT_ABOVE_BID_RATE and TRADE_TP_LIMIT_BELOW_OFFER_RATE mirror the stop-loss
     * BELOW_BID/ABOVE_OFFER pair above, with the sides swapped.
     */
    public final static String TRADE_TP_LIMIT_ABOVE_BID_RATE_ERROR_MSG = "TRADE_TP_LIMIT_ABOVE_BID_RATE_ERROR_MSG";
    public final static String TRADE_TP_LIMIT_BELOW_OFFER_RATE_ERROR_MSG = "TRADE_TP_LIMIT_BELOW_OFFER_RATE_ERROR_MSG";

    /**
     * The MARKET stop-loss error names OFFER and the MARKET take-profit error names BID. These are
     * two more separate strings.
     */
    public final static String TRADE_MARKET_SL_BETTERTHAN_OFFER_ERROR_MSG = "TRADE_MARKET_SL_BETTERTHAN_OFFER_ERROR_MSG";
    public final static String TRADE_MARKET_TP_BETTERTHAN_BID_ERROR_MSG = "TRADE_MARKET_TP_BETTERTHAN_BID_ERROR_MSG";
    /**
     * TRADE_OCO_TP_LESSTHAN_ST_ERROR_MSG is spelled exactly as its field, ST included, so any
     * lookup must use that exact text.
     */
    public final static String TRADE_OCO_SL_LESSTHAN_TP_ERROR_MSG = "TRADE_OCO_SL_LESSTHAN_TP_ERROR_MSG";
    public final static String TRADE_OCO_TP_LESSTHAN_ST_ERROR_MSG = "TRADE_OCO_TP_LESSTHAN_ST_ERROR_MSG";

    /**
     * These ABOVE_BIDRATE and BELOW_OFFERRATE OCO messages are separate from the ABOVE_OFFERRATE
     * and BELOW_BIDRATE ones under SUMMARY LABELS.
     */
    public final static String TRADE_OCO_TRIGGERRATE_ABOVE_BIDRATE_ERROR_MSG = "TRADE_OCO_TRIGGERRATE_ABOVE_BIDRATE_ERROR_MSG";
    public final static String TRADE_OCO_TRIGGERRATE_BELOW_OFFERRATE_ERROR_MSG = "TRADE_OCO_TRIGGERRATE_BELOW_OFFERRATE_ERROR_MSG";

}
