/*
 * Stores JSON text under a string key in the json_cache table, with the time of writing kept as
 * epoch milliseconds in addTime. The constructor opens one writable database through SqlHelper,
 * every method uses that handle, and after close() the other methods cannot use it. addInfo calls
 * hasInfo first and then either updates or inserts, so writes made only through addInfo keep one
 * row per key. The read methods copy the cursor columns, looked up by name, into CacheBean
 * objects.
 */
package com.solmelix.baizhehui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmelix.baizhehui.bean.CacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 数据缓存
 */
public class CacheDao {

	protected Context mContext;
	/**
	 * Opened once in the constructor and shared by all methods until close().
	 */
	private SQLiteDatabase db;
	
	public CacheDao(Context mContext) {
		this.mContext = mContext;
		SqlHelper helper = new SqlHelper(mContext);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 添加或更新缓存
	 * @param cacheKey
	 * @param content
	 * @return
	 */
	public long addInfo(String cacheKey, String content){
		long result = -1;
		ContentValues values = new ContentValues();
		values.put("cacheKey", cacheKey);
		values.put("content", content);
		// Stored as text. Millisecond strings of equal length sort as text in the same order as
		// they do numerically, which the addTime ordering depends on.
		values.put("addTime", String.valueOf(System.currentTimeMillis()));
		// Returns the number of rows updated on the update path. On the insert path it returns the
		// new row id, or -1 if the insert fails.
		if (hasInfo(cacheKey)) {
			result = db.update(SqlHelper.TBL_JSON_CACHE, values, " cacheKey = ? ", new String[]{cacheKey});
		} else {
			result = db.insert(SqlHelper.TBL_JSON_CACHE, null, values);
		}
		return result;
	}
	
	/**
	 * 删除
	 * @param cacheKey
	 * @return
	 */
	public long deleteInfo(String cacheKey) {
		long result = -1;
		// Returns the number of rows removed, which is 0 when the key is absent.
		result = db.delete(SqlHelper.TBL_JSON_CACHE, " cacheKey = ? ", new String[]{cacheKey});
		return result;
	}
	
	/**
	 * 根据 key 查询缓存数据
	 * @param cacheKey
	 * @return
	 */
	public CacheBean queryInfoByKey(String cacheKey) {
		CacheBean vo = null;
		String sql = " select * from " + SqlHelper.TBL_JSON_CACHE + " where cacheKey = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cacheKey)});
		// Each matching row replaces vo in turn. Because of the descending order, the returned
		// bean comes from the last row read, the one with the smallest addTime. With no match the
		// method returns null.
		while(cursor != null && cursor.getCount() > 0 &&cursor.moveToNext()) {
			vo = new CacheBean();
			vo.setCacheKey(cursor.getString(cursor.getColumnIndex("cacheKey")));
			vo.setContent(cursor.getString(cursor.getColumnIndex("content")));
			vo.setAddTime(cursor.getString(cursor.getColumnIndex("addTime")));
		}
		cursor.close();
		return vo;
	}
	
	/**
	 * 获取所有缓存数据
	 * @return
	 */
	public List<CacheBean> getCacheBeans(){
		List<CacheBean> vos = new ArrayList<CacheBean>();
		// There is no ORDER BY here, so rows come back in the order SQLite returns them.
		String sql2 = " select * from " + SqlHelper.TBL_JSON_CACHE;
		Cursor cursor2 = db.rawQuery(sql2, null);
		while(cursor2 != null && cursor2.getCount() > 0 &&cursor2.moveToNext()) {
			CacheBean vo = new CacheBean();
			vo.setCacheKey(cursor2.getString(cursor2.getColumnIndex("cacheKey")));
			vo.setContent(cursor2.getString(cursor2.getColumnIndex("content")));
			vo.setAddTime(cursor2.getString(cursor2.getColumnIndex("addTime")));
			vos.add(vo);
		}
		cursor2.close();
		return vos;
	}
	
	/**
	 * 根据 key 查询缓存数据的添加时间
	 * @param cacheKey  缓存的key
	 * @return
	 */
	public String queryAddTimeByKey(String cacheKey) {
		String sql = " select * from " + SqlHelper.TBL_JSON_CACHE + " where cacheKey = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cacheKey)});
		String addTime = "";
		// Returns an empty string when no row matches. Otherwise it returns the addTime of the
		// last row read.
		while(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			 addTime = cursor.getString(cursor.getColumnIndex("addTime"));
		}
		cursor.close();
		return addTime;
	}
	
	/**
	 * 根据 cacheKey查询  是否有这条数据
	 * @param cacheKey
	 * @return
	 */
	public boolean hasInfo(String cacheKey){
		boolean isHas = false;
		
		String sql = " select * from " + SqlHelper.TBL_JSON_CACHE + " where cacheKey = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cacheKey)});
		// True whenever at least one row matches. The value read on the next lines is discarded.
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			cursor.getString(cursor.getColumnIndex("cacheKey"));
			isHas = true;
			cursor.close();
		}else{
			isHas = false;
			cursor.close();
		}
		return isHas;
		
	}
	/**
	 * 删除所有缓存
	 */
	public void deleteAll() {
		String sql = "delete  from " + SqlHelper.TBL_JSON_CACHE;
		db.execSQL(sql);
	}
	
	/**
	 * The isOpen check lets close() be called more than once without error.
	 */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		} 
	}
}
