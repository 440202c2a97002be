/*
 * Names the SQLite database file shared by the four DAOs and creates its tables. Each DAO builds
 * its own SqlHelper and opens the database as writable. onCreate runs when the file is first
 * created and builds all four tables. onUpgrade makes no changes.
 */
package com.solmelix.baizhehui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlHelper extends SQLiteOpenHelper {

	/**
	 * Because onUpgrade does nothing, raising this number alone changes no existing table.
	 */
	public static final int VERSION = 1;
	public static final String DBNAME = "baizhehui.db";
	
	public static final String TBL_SEARCH_HISTORY = "search_history"; //搜索历史表
	public static final String TBL_JSON_CACHE = "json_cache"; //缓存表
	public static final String TBL_FAIL_SPEECH = "fail_speech"; //发言失败表
	public static final String TBL_GETUI_MSG = "getui_msg"; //个推消息表

	public SqlHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table has only an autoincrement _id as its key. Key columns such as searchKey carry
		// no unique constraint, so one row per key depends on the DAOs checking hasInfo.
		String loginSql = "create table if not exists "
				+ TBL_SEARCH_HISTORY
				+ " ( _id integer primary key autoincrement, searchKey text, addTime text)";
		
		String tblCache = "create table if not exists "
				+ TBL_JSON_CACHE
				+ " ( _id integer primary key autoincrement, cacheKey text, content text, addTime text)";
		
		String tblFailSpeech = "create table if not exists "
				+ TBL_FAIL_SPEECH
				+ " ( _id integer primary key autoincrement, autoId text, userId text, content text, images text, inst_id text, inst_name text, addTime text)";
		
		// The user_id column is created here, but GetuiMsgDao never writes it.
		String tblGetuiMsg = "create table if not exists "
				+ TBL_GETUI_MSG
				+ " ( _id integer primary key autoincrement, attr_id text, attr_name text, attr_value text, object_id text, content text, datetime text, user_id text, addTime text)";
		
		db.execSQL(loginSql);
		db.execSQL(tblCache);
		db.execSQL(tblFailSpeech);
		db.execSQL(tblGetuiMsg);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
