/*
 * Static helpers over an SQLite "SYMBOLS" table holding each account's symbols with a selection
 * flag, rearrange position, default amount and precision. One lazily created MSFSQLiteDB is shared
 * by all methods. fillSymbolRows caches the selected symbols and their default amounts in two
 * static lists kept in the same index order; getSelectedSymbols and getSymbolAmount fill them when
 * empty, and clear empties them so the next read reloads from the table. The getAllSymbolRows
 * variants return selected rows in REARRANGE_POSITION order, some followed by unselected rows in
 * symbol order, some filtered by a substring.
 */
package com.brivibex.meltano;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivibex.meltano.constants.DBConstants;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.meltano.model.loginuserproperties.SysMinAmount;
import com.brivibex.meltano.model.loginuserproperties.TradeBlockSize;
import com.brivibex.meltano.settings.SymbolRowData;
import com.brivibex.data.MSFSQLiteDB;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class SymbolUtil implements DBConstants {

  /**
   * Parallel to defAmount: index i of defAmount is the default amount of symbols index i.
   */
  private static ArrayList<String> symbols = new ArrayList<String>();
  private static ArrayList<String> defAmount = new ArrayList<String>();
  /**
   * Created with the first context passed in and reused afterwards.
   */
  private static MSFSQLiteDB msfsqLiteDB;

  public static void clear() {
    symbols.clear();
    defAmount.clear();
  }
  
  public static void createTable(Context context) {
    getMsfsqLiteDB(context).createTable("SYMBOLS", SYMBOLS_TABLE__COLUMNS, SYMBOLS_TBALE_COLUMN_TYPES);
  }
  
  public static void deleteRows(Context context, String wheres, String[] whereArgs){
    SQLiteDatabase sqLiteDatabase = getMsfsqLiteDB(context).getSqLiteDatabase();
    // A null where clause deletes every row; the database obtained from the shared helper is
    // closed afterwards.
    sqLiteDatabase.delete("SYMBOLS", wheres, whereArgs);
    sqLiteDatabase.close();
  }
  
  public static void fillSymbolRows(Context context, String accountId){
    String where = "select SYMBOL,DEFAULT_AMOUNT from SYMBOLS where ACCOUNT_ID=? and SYMBOL_SELECTED=? order by REARRANGE_POSITION";
    
    Cursor c = getMsfsqLiteDB(context).rawQuery(where, new String [] {accountId.trim(), "1"});
    if(symbols == null){
      symbols = new ArrayList<String>();
      defAmount = new ArrayList<String>();
    }else{
      // Clearing before refilling keeps repeated calls from duplicating entries and keeps the two
      // lists aligned.
      symbols.clear();
      defAmount.clear();
    }
    try {
      // Reads getCount rows, advancing after each; an exception stops the loop but keeps the rows
      // already added, still paired by index.
      for(int i = 0; i< c.getCount(); i ++){
        String symbol = c.getString(0);
        String amount = c.getString(1);
        symbols.add(symbol);
        defAmount.add(amount);
        c.moveToNext();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static List<SymbolRowData> getAllSymbolRows(Context context){
    String accountid = AccountDetails.getInstance(context).getAccountId().trim();
    String selectedSymbols = "select SYMBOL,SYMBOL_SELECTED from SYMBOLS where ACCOUNT_ID=? and SYMBOL_SELECTED=? order by REARRANGE_POSITION";
    
    String unselectedSymbols = "select SYMBOL,SYMBOL_SELECTED from SYMBOLS where ACCOUNT_ID=? and SYMBOL_SELECTED=? order by SYMBOL";
    Cursor c = getMsfsqLiteDB(context).rawQuery(selectedSymbols, new String [] {accountid.trim(),"1"});
    Cursor d = getMsfsqLiteDB(context).rawQuery(unselectedSymbols, new String [] {accountid.trim(),"0"});
    
    // MergeCursor yields all rows of c, then all of d, so checked symbols come first in the list.
    Cursor cursor[] = {c, d};
    MergeCursor mergeCursor = new MergeCursor(cursor);
    List<SymbolRowData> symbolRowDatas = new ArrayList<SymbolRowData>();
    try{
      mergeCursor.moveToFirst();
      for(int i = 0; i < mergeCursor.getCount(); i++){
        SymbolRowData symbolRowData = new SymbolRowData();
        symbolRowData.setSymbol(mergeCursor.getString(0));
        // Any nonzero SYMBOL_SELECTED value counts as checked.
        symbolRowData.setChecked((mergeCursor.getInt(1) == 0) ? false : true);
        symbolRowDatas.add(symbolRowData);
        mergeCursor.moveToNext();
      }
    }catch(Exception e){
      e.printStackTrace();          
    }
    return symbolRowDatas;
  }
  
  /**
   * Returns only selected rows, all marked checked, in rearranged order.
   */
  public static List<SymbolRowData> getAllSymbolRows(Context context,boolean isSelect){
    String accountid = AccountDetails.getInstance(context).getAccountId().trim();
    String selectedSymbols = "select SYMBOL,SYMBOL_SELECTED from SYMBOLS where ACCOUNT_ID=? and SYMBOL_SELECTED=? order by REARRANGE_POSITION";
    
    Cursor c = getMsfsqLiteDB(context).rawQuery(selectedSymbols, new String [] {accountid.trim(),"1"});
    
    List<SymbolRowData> symbolRowDatas = new ArrayList<SymbolRowData>();
    try{
      for(int i = 0; i < c.getCount(); i++){
        SymbolRowData symbolRowData = new SymbolRowData();
        symbolRowData.setSymbol(c.getString(0));
        symbolRowData.setChecked((c.getInt(1) == 0) ? false : true);
        symbolRowDatas.add(symbolRowData);
        c.moveToNext();
      }
    }catch(Exception e){
      e.printStackTrace();          
    }
    return symbolRowDatas;
  }
  
  public static List<SymbolRowData> getAllSymbolRows1(Context context, String filterSymbol){
    // The filter is uppercased and wrapped in "%" for a substring LIKE match, so "usd" becomes
    // "%USD%" and matches "EURUSD".
    filterSymbol = filterSymbol.toUpperCase();
    String accountid = AccountDetails.getInstance(context).getAccountId().trim();
    String selectedSymbols = "select SYMBOL, SYMBOL_SELECTED from SYMBOLS where ACCOUNT_ID=? and SYMBOL LIKE ? and SYMBOL_SELECTED=? order by REARRANGE_POSITION";
    Cursor c = getMsfsqLiteDB(context).rawQuery(selectedSymbols, new String [] {accountid.trim(), "%"+filterSymbol+"%", "1"});
    List<SymbolRowData> symbolRowDatas = new ArrayList<SymbolRowData>();
    try{
      for(int i = 0; i < c.getCount(); i++){
        SymbolRowData symbolRowData = new SymbolRowData();
        symbolRowData.setSymbol(c.getString(0));
        symbolRowData.setChecked((c.getInt(1) == 0) ? false : true);
        symbolRowDatas.add(symbolRowData);
        c.moveToNext();
      }
    }catch(Exception e){
      e.printStackTrace();          
    }
    return symbolRowDatas;
  }
  
  public static List<SymbolRowData> getAllSymbolRows2(Context context, String filterSymbol){
    filterSymbol = filterSymbol.toUpperCase();
    String accountid = AccountDetails.getInstance(context).getAccountId().trim();
    String selectedSymbols = "select SYMBOL,SYMBOL_SELECTED from SYMBOLS where ACCOUNT_ID=? and SYMBOL LIKE ? and SYMBOL_SELECTED=? order by REARRANGE_POSITION";
    
    // The same filter applies to both queries, so unselected matches follow the selected ones.
    String unselectedSymbols = "select SYMBOL,SYMBOL_SELECTED from SYMBOLS where ACCOUNT_ID=? and SYMBOL LIKE ? and SYMBOL_SELECTED=? order by SYMBOL";
    
    Cursor c = getMsfsqLiteDB(context).rawQuery(selectedSymbols, new String [] {accountid.trim(), "%" + filterSymbol + "%", "1"});
    Cursor d = getMsfsqLiteDB(context).rawQuery(unselectedSymbols, new String [] {accountid.trim(), "%" + filterSymbol + "%", "0"});
    
    Cursor cursor[] = {c, d};
    MergeCursor mergeCursor = new MergeCursor(cursor);
    List<SymbolRowData> symbolRowDatas = new ArrayList<SymbolRowData>();
    try{
      mergeCursor.moveToFirst();
      for(int i = 0; i < mergeCursor.getCount(); i++){
        SymbolRowData symbolRowData = new SymbolRowData();
        symbolRowData.setSymbol(mergeCursor.getString(0));
        symbolRowData.setChecked((mergeCursor.getInt(1) == 0) ? false : true);
        symbolRowDatas.add(symbolRowData);
        mergeCursor.moveToNext();
      }
    }catch(Exception e){
      e.printStackTrace();          
    }
    return symbolRowDatas;
  }
  
  public static ArrayList<String> getAllSymbols(Context context){
    ArrayList<String> symbols = new ArrayList<String>();
    String accountid = AccountDetails.getInstance(context).getAccountId().trim();
    // Returns every symbol of the account, selected or not, with no ORDER BY.
    String where = "select SYMBOL from SYMBOLS where ACCOUNT_ID=?";
    
    Cursor c = getMsfsqLiteDB(context).rawQuery(where, new String [] {accountid});
    try{
      for(int i = 0; i < c.getCount(); i++){
        symbols.add(c.getString(0));
        c.moveToNext();
      }
    }catch(Exception e){
      e.printStackTrace();          
    }
    return symbols;
  }
  
  public static MSFSQLiteDB getMsfsqLiteDB(Context context){
    if(null == msfsqLiteDB){
      msfsqLiteDB = new MSFSQLiteDB(context);
    }
    return msfsqLiteDB;
  }

  public static ArrayList<String> getSelectedSymbols(Context context){
    // An empty cache triggers a reload for the current account.
    if(symbols == null || symbols.size() == 0){
      fillSymbolRows(context, AccountDetails.getInstance(context).getAccountId().trim());
    }
    return symbols;
  }

  public static String getSymbolAmount(Context context,String symbol){
    if(defAmount == null || defAmount.size() == 0){
      fillSymbolRows(context, AccountDetails.getInstance(context).getAccountId().trim());
    }
    // The symbol must be in the selected list: indexOf gives -1 otherwise and get throws
    // IndexOutOfBoundsException.
    int index = getSelectedSymbols(context).indexOf(symbol);
    String amount = defAmount.get(index);
    
    // A null stored amount is derived from the login user properties instead.
    if(amount ==null){
      AccountDetails accountDetails = AccountDetails.getInstance(context);
      LoginUserpropertiesResponse userproperties = accountDetails.getLoginUserpropertiesResponse();
      double defminTradeSize = 0;
      double defaultBlockSize = 0;
      // A "DEFAULT" entry sets a fallback but the loop continues; an entry matching the symbol,
      // ignoring case, overrides and stops it, so DEFAULT=1000 and EURUSD=5000 give 5000 for
      // EURUSD.
      for(SysMinAmount val : userproperties.getSysMinAmount()){
        if(val.getKey().equals("DEFAULT")){
          defminTradeSize = val.getValue();
        }
        if(val.getKey().equalsIgnoreCase(symbol)){
          defminTradeSize =  val.getValue();
          break;
        }
      }
      // Same lookup for block size, but the symbol key must match case exactly and the value is
      // truncated to an int.
      for(TradeBlockSize val : userproperties.getTradeBlockSize()){
        if(val.getKey().equals("DEFAULT")){
          defaultBlockSize =  val.getValue().intValue();
        }
        if(val.getKey().equals(symbol)){
          defaultBlockSize =  val.getValue().intValue();
          break;
        }
      }
      if(userproperties.getEnableLotTrading() && defminTradeSize != 0){
       // The result is block size divided by minimum size, for example 100000 / 1000 = "100". A
       // quotient with a non-terminating decimal is rounded to DECIMAL64 precision, and a zero
       // minimum falls back to the minimum size below.
       return  new BigDecimal(defaultBlockSize).divide(new BigDecimal(defminTradeSize), MathContext.DECIMAL64).toString();
      }else{
        // Without lot trading, the minimum trade size is returned; removeZeros formats the double.
        return CxStatic.removeZeros(defminTradeSize);
      }
    }else{
      return amount;
    }
  }
  
  
  public static int getSymbolPrecision(Context context, String symbol){
    String accountid = AccountDetails.getInstance(context).getAccountId().trim();
    String where = "select PRECISION from SYMBOLS where ACCOUNT_ID=? AND SYMBOL=?";
    try {
      Cursor c = getMsfsqLiteDB(context).rawQuery(where, new String [] {accountid.trim(), symbol});
      // Reads the first column directly; any exception, such as no matching row, gives a precision
      // of 0.
      return c.getInt(0);
    } catch (Exception e) {
      return 0;
    }
    
  } 

  public static void insertRows(Context context, String[] columns, ArrayList<String[]>  rows) {
    MSFSQLiteDB msfsqLiteDB = getMsfsqLiteDB(context);
    // The table is created on demand so the first insert into an empty database works.
    if(!msfsqLiteDB.isTableExists("SYMBOLS")){
      createTable(context);
    }
    msfsqLiteDB.insertRows("SYMBOLS", columns, rows);
  }
  
}
