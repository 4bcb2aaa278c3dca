package com.brivibex.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivibex.util.logger.MSFLog;

import java.util.ArrayList;

/**
 * This is library class for sqlite database.
 */

public class MSFSQLiteDB
{
	private String DATABASE_NAME = "MSF_DB";

	private String KEY_ROWID = "id";

	private String TABLE_NAME = "table1";

	private int DATABASE_VERSION = 1;

	private String TABLE_CREATE = "create table if not exists " + this.TABLE_NAME + " (" + this.KEY_ROWID
			+ " integer primary key autoincrement); ";

	private SQLiteDatabase db;

	private MSFSQLiteHelper openHelper;

	private Cursor cursor;

	private Context context;

	/**
	 * SQLite library constructor.
	 *
	 * @param context
	 *            Context
	 */

	public MSFSQLiteDB(Context context)
	{
		this.context = context;
		this.openHelper = new MSFSQLiteHelper(context);
		// The first connection comes from openOrCreateDatabase on the same file name the helper
		// uses; later calls to open replace it with the helper's writable database.
		this.db = context.openOrCreateDatabase(this.DATABASE_NAME, Context.MODE_PRIVATE, null);
	}

	/**
	 * Closes the database.
	 */

	public void close()
	{
		// When db is null, open assigns it from the helper, so the close below never dereferences
		// null.
		if (this.db == null)
		{
			open();
		}
		// The last returned cursor is handed to the activity for lifecycle management; this cast
		// fails unless the context passed to the constructor is an Activity.
		if (this.cursor != null)
		{
			((Activity) this.context).startManagingCursor(this.cursor);
		}
		this.db.close();
	}

	/**
	 * Creates a new table using passed in sql query.
	 *
	 * @param sql
	 *            Sql query
	 */

	public void createTable(String sql)
	{
		// The passed SQL replaces the stored create statement and is executed as is.
		this.TABLE_CREATE = sql;
		if (!this.db.isOpen())
		{
			open();
		}
		this.db.execSQL(this.TABLE_CREATE);
		close();
	}

	/**
	 * Creates a new table.
	 *
	 * @param tableName
	 *            Name of table to be created
	 * @param column
	 *            Column names
	 */
	public void createTable(String tableName, String[] column)
	{
		createTable(tableName, column, null);
	}

	/**
	 * Creates a new table with specified column name along with their data type.
	 *
	 * @param tableName
	 *            Name of table to be created
	 * @param column
	 *            Column names
	 * @param columnType
	 *            SQLite specific data types
	 */

	public void createTable(String tableName, String[] column, String[] columnType)
	{
		// The last created table name is what onUpgrade drops when the version rises.
		this.TABLE_NAME = tableName;
		// Every table gets the autoincrement id column first, for example columns {"a","b"} with
		// no types produce "create table if not exists t (id integer primary key autoincrement, a
		// text not null, b text not null); ".
		this.TABLE_CREATE = "create table if not exists " + tableName + " (" + this.KEY_ROWID
				+ " integer primary key autoincrement";
		if (column != null)
		{
			for (int i = 0; i < column.length; i++)
			{
				if (columnType == null)
				{
					this.TABLE_CREATE = this.TABLE_CREATE + ", " + column[i] + " text not null";
				}
				else
				{
					// When types are given, columnType must be at least as long as column, matched
					// by index.
					this.TABLE_CREATE = this.TABLE_CREATE + ", " + column[i] + " " + columnType[i];
				}
			}
		}
		this.TABLE_CREATE += "); ";
		if (!this.db.isOpen())
		{
			open();
		}
		this.db.execSQL(this.TABLE_CREATE);
		close();
	}

	/**
	 * Updates specified column for a particular row condition.
	 *
	 * @param tableName
	 *            Name of table
	 * @param updateColname
	 *            Name Of Column to be updated
	 * @param updateColValue
	 *            Value for column
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 * @return true if success
	 */

	public boolean customUpdateRow(String tableName, String updateColname, String updateColValue,
			String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		ContentValues values = new ContentValues();
		values.put(updateColname, updateColValue);
		// columnName is used as the whole where clause, so it must carry its own "?" placeholders
		// for columnValue.
		int colValueUpdate = this.db.update(tableName, values, columnName, columnValue);
		this.db.close();
		return (colValueUpdate > 0);
	}

	/**
	 * Updates multiple columns for a particular row condition.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 *
	 * @param whereColumnName
	 * 				Column name specified as condition.
	 *
	 * @return true if success
	 */

	public boolean customUpdateRow(String tableName, String[] columnName, String[] columnValue, String whereColumnName)
	{
		// Mismatched lengths are rejected before opening, so no partial update is written.
		if (columnName.length != columnValue.length)
		{
			MSFLog.error("ColumnName length & value length should be same");
			return false;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnName.length; i++)
		{
			values.put(columnName[i], columnValue[i]);
		}
		// whereColumnName is a complete where clause with no arguments bound.
		int colValueUpdate = this.db.update(tableName, values, whereColumnName, null);
		this.db.close();
		return (colValueUpdate > 0);
	}

	/**
	 * Updates multiple columns for a particular row condition.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 *
	 * @param whereColumnName
	 * 				Column name specified as condition.
	 *
	 * @param whereColumnValue
	 * 				value column name specified as condition.
	 *
	 * @return true if success
	 */

	public boolean customUpdateRow(String tableName, String[] columnName, String[] columnValue,
			String whereColumnName, String[] whereColumnValue)
	{
		if (columnName.length != columnValue.length)
		{
			MSFLog.error("ColumnName length & value length should be same");
			return false;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnName.length; i++)
		{
			values.put(columnName[i], columnValue[i]);
		}
		int colValueUpdate = this.db.update(tableName, values, whereColumnName, whereColumnValue);
		this.db.close();
		return (colValueUpdate > 0);
	}

	/**
	 * Updates specified column for a particular row condition.
	 *
	 * @param tableName
	 *            Name of table
	 * @param updateColname
	 *            Name Of Column to be updated
	 * @param updateColValue
	 *            Value for column
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 * @return true if success
	 */

	public boolean customUpdateRoww(String tableName, String updateColname, String updateColValue,
			String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		ContentValues values = new ContentValues();
		values.put(updateColname, updateColValue);
		// The "=?" is appended here, so columnName is a bare column name and columnValue should
		// hold one element.
		int colValueUpdate = this.db.update(tableName, values, columnName + "=?", columnValue);
		this.db.close();
		return (colValueUpdate > 0);
	}

	/**
	 * Deletes multiple rows with specified column and associated multiple value(s).
	 *
	 * @param tableName
	 *            Name of table
	 * @param column
	 *            Column Name
	 * @param columnValue
	 *            All the values of that column
	 * @return true if success
	 */

	public boolean deleteRow(String tableName, String column, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		// isTableExists closes the database before returning, so it is reopened before the count
		// and delete below.
		if (!isTableExists(tableName))
		{
			return false;
		}

		if (!this.db.isOpen())
		{
			open();
		}
		String selecttObj = "";
		// For three values the clause becomes "col=? or col=? or col=?", one placeholder per
		// element, so the array length must equal the number of placeholders; an empty array
		// yields an empty where clause.
		for (int i = 0; i < columnValue.length; i++)
		{
			if (i > 0)
			{
				selecttObj += " or ";
			}
			selecttObj += column + "=?";
		}
		String Query = "select count(*) from " + tableName + " where " + selecttObj + ";";
		// The count is taken first so that a match-free call returns false without issuing the
		// delete; note the early return leaves the database open.
		long count = DatabaseUtils.longForQuery(this.db, Query, columnValue);
		if (count == 0)
		{
			return false;
		}

		boolean delete = this.db.delete(tableName, selecttObj, columnValue) > 0;
		this.db.close();
		return delete;
	}

	/**
	 * Deletes multiple rows with specified column and associated multiple value(s).
	 *
	 * @param tableName
	 *            Name of table
	 * @param column
	 *            Column Name
	 * @param columnValue
	 *            All the values of that column
	 * @return true if success
	 */

	public boolean deleteRow(String tableName, String column, String[] columnValue, String logicalOperator)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		if (!isTableExists(tableName))
		{
			return false;
		}

		if (!this.db.isOpen())
		{
			open();
		}
		String selecttObj = "";
		for (int i = 0; i < columnValue.length; i++)
		{
			if (i > 0)
			{
				// The operator is inserted as given between each "col=?" term, for example "col=?
				// and col=?" when logicalOperator is "and".
				selecttObj += " " + logicalOperator + " ";
			}
			selecttObj += column + "=?";
		}
		String Query = "select count(*) from " + tableName + " where " + selecttObj + ";";
		long count = DatabaseUtils.longForQuery(this.db, Query, columnValue);
		if (count == 0)
		{
			return false;
		}

		boolean delete = this.db.delete(tableName, selecttObj, columnValue) > 0;
		this.db.close();
		return delete;
	}

	/**
	 * Deletes a row with specified id.
	 *
	 * @param tableName
	 *            Name of table
	 * @param rowValue
	 *            id of row
	 * @return true if success
	 */

	public boolean deleteRow(String tableName, String[] rowValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		if (!isTableExists(tableName))
		{
			return false;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		String Query = "select count(*) from " + tableName + " where " + this.KEY_ROWID + "=?";
		long count = DatabaseUtils.longForQuery(this.db, Query, rowValue);
		if (count == 0)
		{
			return false;
		}
		// Unlike the other delete methods this one leaves the database open after deleting.
		return this.db.delete(tableName, this.KEY_ROWID + "=?", rowValue) > 0;
	}

	/**
	 * Deletes a row with a specified column for specified value(s).
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Column name
	 * @param columnValue
	 *            Value of column(s)
	 * @return true if success
	 */

	public boolean deleteRoww(String tableName, String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		if (!isTableExists(tableName))
		{
			return false;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		String Query = "select count(*) from " + tableName + " where " + columnName + "=?";
		long count = DatabaseUtils.longForQuery(this.db, Query, columnValue);
		if (count == 0)
		{
			return false;
		}
		boolean delete = this.db.delete(tableName, columnName + "=?", columnValue) > 0;
		this.db.close();
		return delete;
	}

	/**
	 * Deletes a row with given column and value(s) and associated logical operator.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Column name
	 * @param columnValue
	 *            Value of column(s)
	 * @return true if success
	 */

	public boolean deleteRoww(String tableName, String columnName, String[] columnValue, String logicalOperator)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		if (!isTableExists(tableName))
		{
			return false;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		// Here the operator is joined directly before "=?", so "<" gives "col<=?"; only one
		// placeholder is produced, so columnValue must hold exactly one element.
		String Query = "select count(*) from " + tableName + " where " + columnName + logicalOperator + "=?";
		long count = DatabaseUtils.longForQuery(this.db, Query, columnValue);
		if (count == 0)
		{
			return false;
		}
		boolean delete = this.db.delete(tableName, columnName + logicalOperator + "=?", columnValue) > 0;
		this.db.close();
		return delete;
	}

	/**
	 * Deletes the specified table from database.
	 *
	 * @param tableName
	 *            Name of table
	 */

	public void deleteTable(String tableName)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		if (!isTableExists(tableName))
		{
			return;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		// All rows are removed but the table itself stays; dropTable removes the table.
		this.db.delete(tableName, null, null);
		// Clearing the sqlite_sequence entry resets the autoincrement counter, so the next insert
		// starts ids from the beginning again instead of continuing after the removed rows.
		this.db.execSQL("delete from sqlite_sequence where name='" + tableName + "';");
		this.db.close();
	}

	/**
	 * Drops table and it's associated index from database.
	 *
	 * @param tableName
	 *            Table name
	 */

	public void dropTable(String tableName)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.db.execSQL("DROP TABLE IF EXISTS " + tableName);
		close();
	}

	/**
	 * Executes the provided sql Query
	 *
	 * @param Query
	 *            Sql Query
	 */

	public void executeQuery(String Query)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.db.execSQL(Query);
		close();
	}

	/**
	 * Executes the provided sql Query
	 *
	 * @param Query
	 *            Sql Query
	 */
	public void executeQuery(String Query, String[] row)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.db.execSQL(Query, row);
		close();
	}

	/**
	 * Gets all the rows from the table with given column and value(s).
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 * @return cursor pointing to all the results in the table matching the query
	 */

	public Cursor getAllRow(String tableName, String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		// The database is closed right after the query while the returned cursor is still in use;
		// callers rely on the cursor after that close.
		this.cursor = this.db.query(tableName, null, columnName + "=?", columnValue, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		this.db.close();
		return this.cursor;
	}

	/**
	 * Gets all the rows from the table.
	 *
	 * @param tableName
	 *            Name of table
	 * @param column
	 *            Database table column names
	 * @param selection
	 *            Where clause
	 * @return cursor pointing to all the results in the table matching the query
	 */

	public Cursor getAllRow(String tableName, String[] column, String selection)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		// This variant leaves the database open so the cursor stays readable.
		this.cursor = this.db.query(tableName, column, selection, null, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * Gets all the rows from the table.
	 *
	 * @param tableName
	 *            Name of table
	 * @param column
	 *            Database table column names
	 * @param selection
	 *            Where clause
	 * @return cursor pointing to all the results in the table matching the query
	 */

	public Cursor getAllRow(String tableName, String[] column, String selection, String[] args)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		try
		{
			// The selection is a column name to which "=?" is appended; on a query exception the
			// field keeps the previous cursor, which is then returned.
			this.cursor = this.db.query(tableName, column, selection + "=?", args, null, null, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		this.db.close();
		return this.cursor;
	}

	/**
	 * Gets all the rows with specified column name from the table uniquely.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Column name from the table
	 * @return cursor pointing to all the results in the table matching the query
	 */

	public Cursor getAllRow(boolean distinct, String tableName, String[] columnName)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(distinct, tableName, columnName, null, null, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		this.db.close();
		return this.cursor;
	}

	/**
	 * Gets all unique rows for provided condition
	 *
	 * @param distinct
	 * @param tableName
	 *            Name of the table
	 * @param columnName
	 *            Column name
	 * @param columnValue
	 *            Value of the column
	 * @return cursor pointing to all the results in the table matching the query
	 */

	public Cursor getAllRow(boolean distinct, String tableName, String[] columnName, String columnKey,
			String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(distinct, tableName, columnName, columnKey + "=?", columnValue, null, null, null,
				null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		this.db.close();
		return this.cursor;
	}

	/**
	 * Gets all the rows from the table.
	 *
	 * @param tableName
	 *            Name of table
	 * @param column
	 *            Database table column names
	 * @param selection
	 *            Where clause
	 * @param orderBy
	 *            Order by clause
	 * @return cursor pointing to all the results in the table matching the query
	 */

	public Cursor getAllRowWithOrderBy(String tableName, String[] column, String selection, String orderBy)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, column, selection, null, null, null, orderBy);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * Gets distinct rows from table with given column(s).
	 *
	 * @param distinct
	 * @param tableName
	 *            Table name
	 * @param column
	 *            Column names
	 * @param selection
	 *            Value of the column
	 * @param orderBy
	 *            Ordering by the column name
	 * @return cursor pointing to all the results in the table matching the query
	 */

	public Cursor getAllRowWithOrderBy(boolean distinct, String tableName, String[] column, String selection,
			String orderBy)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(distinct, tableName, column, selection, null, null, null, orderBy, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * Gets all the rows from the table.
	 *
	 * @param tableName
	 *            Name of table
	 * @return cursor pointing to all the results in the table
	 */

	public Cursor getAllRows(String tableName)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, null, null, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		this.db.close();
		return this.cursor;
	}

	/**
	 * Get all column data of particular column from the table.
	 *
	 * @param tableName
	 *            Table name
	 * @param column
	 *            Column Name
	 * @return cursor.
	 */

	public Cursor getAllRows(String tableName, String[] column)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, column, null, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * gets all the rows whose name contains the value specified.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 * @return cursor
	 */

	public Cursor getNameContains(String tableName, String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		// The value is bound to a like pattern, so callers supply any "%" wildcards themselves.
		this.cursor = this.db.query(tableName, null, columnName + " like ?", columnValue, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		this.db.close();
		return this.cursor;
	}

	/**
	 * gets all the rows with specified column & value
	 *
	 * @param tableName
	 * @param columnName
	 * @param columnValue
	 * @return cursor
	 */

	public Cursor getNameLike(String tableName, String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, null, columnName + " like ?", columnValue, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * Gets all the rows with specified column & value.
	 *
	 * @param tableName
	 *            Name of the table
	 * @param column
	 *            Column names
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column for search
	 * @return cursor object.
	 */

	public Cursor getNameLike(String tableName, String[] column, String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, column, columnName + " like ?", columnValue, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * Gets all the rows with specified column & value
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 * @return cursor
	 */

	public Cursor getRow(String tableName, String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, null, columnName + "=?", columnValue, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * This method gets specified row with passed id.
	 *
	 * @param tableName
	 *            Name of table
	 * @param rowValue
	 *            Id of the row
	 * @return cursor pointing to specified row matching the query
	 */

	public Cursor getRow(String tableName, String[] rowValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, null, this.KEY_ROWID + "=?", rowValue, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * This method gets specified row with passed id.
	 *
	 * @param tableName
	 *            Name of the table
	 * @param column
	 *            Column Name.
	 * @param rowValue
	 *            Id of particular row for search
	 * @return cursor
	 */

	public Cursor getRow(String tableName, String[] column, String[] rowValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.query(tableName, column, this.KEY_ROWID + "=?", rowValue, null, null, null, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		this.db.close();
		return this.cursor;
	}

	/**
	 * Gets count of rows with given column name and value.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Name of column
	 * @param columnValue
	 *            Value of column
	 * @return count of rows
	 */

	public long getRowCount(String tableName, String columnName, String[] columnValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		String sql = "select count(*) from " + tableName + " where " + columnName + "=?";
		long count = DatabaseUtils.longForQuery(this.db, sql, columnValue);
		this.db.close();
		return count;
	}

	/**
	 * Gets instance of database.
	 *
	 * @return instance of sqlite database
	 */
	public SQLiteDatabase getSqLiteDatabase()
	{
		if (!this.db.isOpen())
		{
			open();
		}
		return this.db;
	}

	/**
	 * Returns the total records in the corresponding table. If no table is found, the method returns -1.
	 *
	 * @param tableName
	 *            Name of the table
	 * @return table size.
	 */

	public int getTableSize(String tableName)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		if (!isTableExists(tableName))
		{
			return -1;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		String sql = "select count(*) from " + tableName;
		long count = DatabaseUtils.longForQuery(this.db, sql, null);
		// The count is cast to int; a missing table returns -1 instead of a count.
		return (int) count;
	}

	/**
	 * Enters the specified value into the corresponding column selected.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Column Name as String array
	 * @param columnValue
	 *            Column Value as String Array
	 */

	public void insertRow(String tableName, String[] columnName, String[] columnValue)
	{
		if (columnName == null || columnValue == null)
		{
			MSFLog.error("ColumnName or value is null");
			return;
		}
		if (columnName.length != columnValue.length)
		{
			MSFLog.error("ColumnName length & value length should be same");
			return;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		ContentValues initialValues = new ContentValues();
		for (int i = 0; i < columnName.length; i++)
		{
			initialValues.put(columnName[i], columnValue[i]);
		}
		// insert returns nothing here, so a failed insert goes unreported and the database is left
		// open.
		this.db.insert(tableName, null, initialValues);

	}

	/**
	 * This method enters multiple rows to the corresponding column values sent.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Column Names as String Array
	 * @param columnValue
	 *            Column Values as String[] Arraylist
	 */

	public void insertRows(String tableName, String[] columnName, ArrayList<String[]> columnValue)
	{
		if (columnName == null || columnValue == null)
		{
			MSFLog.error("ColumnName or value is null");
			return;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		DatabaseUtils.InsertHelper iHelper = new DatabaseUtils.InsertHelper(this.db, tableName);
		for (int i = 0; i < columnValue.size(); i++)
		{
			iHelper.prepareForInsert();
			for (int j = 0; j < columnValue.get(i).length; j++)
			{
				// Each row's length drives the inner loop, so a row longer than columnName
				// overruns it; shorter rows leave the remaining columns unbound.
				iHelper.bind(iHelper.getColumnIndex(columnName[j]), columnValue.get(i)[j]);
			}
			iHelper.execute();
		}
		// All rows are inserted one by one without an explicit transaction before the database is
		// closed.
		close();
	}

	/**
	 * This method enters multiple rows to the corresponding column values sent.
	 *
	 * @param tableName
	 *            Name of table
	 * @param columnName
	 *            Column Names as String Array
	 * @param columnValue
	 *            Column Values as 2D String Array
	 */

	public void insertRows(String tableName, String[] columnName, String[][] columnValue)
	{
		if (columnName == null || columnValue == null)
		{
			MSFLog.error("ColumnName or value is null");
			return;
		}
		if (!this.db.isOpen())
		{
			open();
		}
		DatabaseUtils.InsertHelper iHelper = new DatabaseUtils.InsertHelper(this.db, tableName);
		for (int i = 0; i < columnValue.length; i++)
		{
			iHelper.prepareForInsert();
			for (int j = 0; j < columnValue[i].length; j++)
			{
				iHelper.bind(iHelper.getColumnIndex(columnName[j]), columnValue[i][j]);
			}
			iHelper.execute();
		}
		close();
	}

	/**
	 * Returns true if table exists, otherwise false.
	 *
	 * @param argTableName
	 *            Name of table
	 * @return true if exists
	 */

	public boolean isTableExists(String argTableName)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		// The table name is spliced into the literal between single quotes, so a name containing a
		// quote changes the query text; the result is true when at least one sqlite_master row of
		// type table matches.
		long numrows = DatabaseUtils.longForQuery(this.db,
				"SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + argTableName + "';", null);
		boolean isexists = (numrows > 0);
		// This closes the connection, so every caller that goes on to query must reopen it; the
		// delete and size methods that call this run their next query on the reopened database
		// from their own isOpen check only if they check again.
		close();
		return isexists;
	}

	/**
	 * Returns true if value exists for the given column in the table, otherwise false.
	 *
	 * @param tablename
	 *            Table name
	 * @param columnName
	 *            Column name
	 * @param args
	 *            Values of the column as String Array
	 */

	public boolean isValueExists(String tablename, String columnName, String[] args)
	{

		if (!this.db.isOpen())
		{
			open();
		}
		String sql = "select count(*) from " + tablename + " where " + columnName + "=?";
		long count = DatabaseUtils.longForQuery(this.db, sql, args);
		this.db.close();
		return count > 0;

	}

	/**
	 * This method allows read & write operation on the database by using open method.
	 *
	 * @return this instance
	 */

	public MSFSQLiteDB open()
	{
		// Reopening also re-registers the current cursor with the activity, so the context must be
		// an Activity whenever a cursor exists.
		this.db = this.openHelper.getWritableDatabase();
		if (this.cursor != null)
		{
			((Activity) this.context).startManagingCursor(this.cursor);
		}
		return this;
	}

	/**
	 * Runs the provided SQL.
	 *
	 * @param queryString
	 *            a SQL String
	 * @return Cursor object, moved to the first entry.
	 */
	public Cursor rawQuery(String queryString)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.rawQuery(queryString, null);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	/**
	 * Runs the provided SQL with the given selection arguments.
	 *
	 * @param queryString
	 *            a SQL String
	 * @param selectedArgs
	 *            the selection arguments
	 * @return Cursor object, moved to the first entry.
	 */

	public Cursor rawQuery(String queryString, String[] selectedArgs)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		this.cursor = this.db.rawQuery(queryString, selectedArgs);
		if (this.cursor != null)
		{
			this.cursor.moveToFirst();
		}
		return this.cursor;
	}

	public void updateColumn(String tableName, String columnValue, String columnName)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		// The value is placed in the SQL text unquoted and without a where clause, so every row of
		// the table is updated and string values need their own quotes.
		this.db.execSQL("update " + tableName + " set " + columnName + " = " + columnValue);
	}

	/**
	 * Updates the specified row column with given value for a particular rowid.
	 *
	 * @param tableName
	 *            Name of table
	 * @param updateColumnName
	 *            Column name
	 * @param updateColumnValue
	 *            Column value
	 * @param rowValue
	 *            Id of the row
	 * @return true if success
	 */

	public boolean updateRow(String tableName, String updateColumnName, String updateColumnValue, String[] rowValue)
	{
		if (!this.db.isOpen())
		{
			open();
		}
		ContentValues values = new ContentValues();
		values.put(updateColumnName, updateColumnValue);

		// The row is matched by the id column, so rowValue should hold one id.
		return this.db.update(tableName, values, this.KEY_ROWID + "=?", rowValue) > 0;
	}

	/**
	 * Helper class for this database.
	 */

	private class MSFSQLiteHelper extends SQLiteOpenHelper
	{

		MSFSQLiteHelper(Context context)
		{
			super(context, MSFSQLiteDB.this.DATABASE_NAME, null, MSFSQLiteDB.this.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase)
		{}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int prevVersion, int newVersion)
		{
			// On a version change only the most recently named table is dropped; onCreate creates
			// nothing.
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + MSFSQLiteDB.this.TABLE_NAME);
			onCreate(sqLiteDatabase);
		}
	}

}
