/*
 * Names the SYMBOLS table, its columns and their SQL type words as string constants, so code that
 * builds and queries the table shares one spelling. Three arrays list different selections of the
 * same column names. A fourth array gives a type word for each position of the full list.
 */
package com.brivibex.meltano.constants;

/**
 * SYMBOL here is "SYMBOL", while CxConstants.SYMBOL is "SYMBOL_VALUE". A class implementing both
 * interfaces must qualify the name, because the plain SYMBOL would be ambiguous.
 */
public interface DBConstants {

    public static final String SYMBOLS_TABLENAME = "SYMBOLS";
    public static final String OPEN_USERS = "OPEN";
    public static final String LINKED_ACCOUNT = "LINKED_ACCOUNT";
    public static final String LINK_ACCOUNT_SELECTED = "LINK_ACCOUNT_SELECTED";

    public static final String SYMBOL = "SYMBOL";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String PRECISION = "PRECISION";
    public static final String REARRANGE_POSITION = "REARRANGE_POSITION";
    public static final String SYMBOL_SELECTED = "SYMBOL_SELECTED";
    public static final String DEFAULT_ORDERTYPE = "DEFAULT_ORDERTYPE";
    public static final String DEFAULT_AMOUNT = "DEFAULT_AMOUNT";
    public static final String DEFAULT_SHOW = "DEFAULT_SHOW";
    public static final String DEFAULT_EXPIRY = "DEFAULT_EXPIRY";
    public static final String DEFAULT_DISCRETION = "DEFAULT_DISCRETION";
    public static final String DEFAULT_LIMITOFFSET_SELL = "DEFAULT_LIMITOFFSET_SELL";
    public static final String DEFAULT_LIMITOFFSET_BUY = "DEFAULT_LIMITOFFSET_BUY";
    public static final String DEFAULT_PROTECTIONOFFSET_SELL = "DEFAULT_PROTECTIONOFFSET_SELL";

    /**
     * Array fields in an interface are final references, but any code can overwrite their
     * elements, and every user sees the change.
     */
    public static final String SYMBOLS_TABLE__COLUMNS[] = {
            SYMBOL, PRECISION, ACCOUNT_ID, REARRANGE_POSITION, SYMBOL_SELECTED, DEFAULT_ORDERTYPE, DEFAULT_AMOUNT, DEFAULT_SHOW, DEFAULT_EXPIRY,
            DEFAULT_DISCRETION, DEFAULT_LIMITOFFSET_SELL, DEFAULT_LIMITOFFSET_BUY, DEFAULT_PROTECTIONOFFSET_SELL, LINKED_ACCOUNT, LINK_ACCOUNT_SELECTED
    };

    //    This columns and Column type value should be same as changed or added new column.

    //If modifying the string values, please make sure to execute every query present in the columns.
    public static final String SYMBOLS_COLUMNS[] = {
            SYMBOL, PRECISION, ACCOUNT_ID, REARRANGE_POSITION, SYMBOL_SELECTED, DEFAULT_PROTECTIONOFFSET_SELL, LINKED_ACCOUNT,
            LINK_ACCOUNT_SELECTED
    };
    /**
     * These are the last three names of both SYMBOLS_COLUMNS and SYMBOLS_TABLE__COLUMNS, in the
     * same order.
     */
    public static final String SYMBOLS_COLUMNS_ALTER[] = {
                DEFAULT_PROTECTIONOFFSET_SELL, LINKED_ACCOUNT, LINK_ACCOUNT_SELECTED
    };

    public static final String CL_TYPE_TEXT = "text";
    public static final String CL_TYPE_INTEGER = "integer";
    /**
     * Holds 15 entries, as SYMBOLS_TABLE__COLUMNS does, so position i lines up with column i:
     * index 1 gives PRECISION integer and index 14 gives LINK_ACCOUNT_SELECTED integer. Inserting
     * into one array but not the other shifts every later pairing.
     */
    public static final String SYMBOLS_TBALE_COLUMN_TYPES[] = {
            CL_TYPE_TEXT, CL_TYPE_INTEGER, CL_TYPE_TEXT, CL_TYPE_INTEGER, CL_TYPE_INTEGER, CL_TYPE_TEXT, CL_TYPE_TEXT, CL_TYPE_TEXT,
            CL_TYPE_TEXT, CL_TYPE_TEXT, CL_TYPE_TEXT, CL_TYPE_TEXT, CL_TYPE_TEXT, CL_TYPE_TEXT, CL_TYPE_INTEGER
    };

}
