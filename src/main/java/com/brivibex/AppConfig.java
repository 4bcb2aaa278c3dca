/*
 * Holds app-wide static settings: a GCM sender ID, an environment marker and per-language label
 * configuration addresses.
 */
package com.brivibex;

public class AppConfig {
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * The non-final fields can be reassigned at runtime, unlike the two final constants.
     */
    public static String CONFIG_URL = "uat";
    public static String LABLE_CONFIG_CHINESESIM_URL = "https://config.example/app/labelconfig_chinesesimp.json";
    public static String LABLE_CONFIG_CHINESETRA_URL = "https://config.example/app/labelconfig_chinesetrad.json";
    public static String LABLE_CONFIG_ENG_URL = "https://config.example/app/labelconfig_english.json";
    public static String LABLE_CONFIG_JAP_URL = "https://config.example/app/labelconfig_japanese.json";
    public static final String LABLE_CONFIG_URL = "https://config.example/app/labelconfig_english.json";
}
