/*
 * Keeps search keywords in the search_history table with the time each was last added. The
 * constructor opens one writable database that all methods share until close(). addInfo calls
 * hasInfo and updates the row if the keyword exists, otherwise it inserts one. Repeating a search
 * therefore refreshes the row's addTime instead of adding a duplicate. The read methods copy the
 * cursor columns into SearchBean objects.
 */
package com.solmelix.baizhehui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmelix.baizhehui.bean.SearchBean;
import com.solmelix.baizhehui.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史表
 */
public class SearchHistoryDao {

	protected Context mContext;
	private SQLiteDatabase db;
	
	public SearchHistoryDao(Context mContext) {
		this.mContext = mContext;
		SqlHelper helper = new SqlHelper(mContext);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 添加
	 * @param searchKey
	 * @return
	 */
	public long addInfo(String searchKey){
		long result = -1;
		ContentValues values = new ContentValues();
		values.put("searchKey", searchKey);
		// The time comes from DateUtils.getCollectTime, whereas the other DAOs here use
		// getCurFormatTime.
		values.put("addTime", DateUtils.getCollectTime());
		// Searching "shoes" twice leaves one row for "shoes", holding the time of the second
		// search.
		if (hasInfo(searchKey)) {
			result = db.update(SqlHelper.TBL_SEARCH_HISTORY, values, " searchKey = ? ", new String[]{searchKey});
		} else {
			result = db.insert(SqlHelper.TBL_SEARCH_HISTORY, null, values);
		}
		return result;
	}
	
	/**
	 * 删除
	 * @param searchKey
	 * @return
	 */
	public long deleteInfo(String searchKey) {
		long result = -1;
		// Returns the number of rows removed, which is 0 when the keyword is absent.
		result = db.delete(SqlHelper.TBL_SEARCH_HISTORY, " searchKey = ? ", new String[]{searchKey});
		return result;
	}
	
	/**
	 * 查询搜索历史
	 * @param searchKey
	 * @return
	 */
	public SearchBean queryInfoByKey(String searchKey) {
		SearchBean vo = null;
		String sql = " select * from " + SqlHelper.TBL_SEARCH_HISTORY + " where searchKey = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(searchKey)});
		// Each matching row replaces vo, so the last row read is returned. With no match the
		// method returns null.
		while(cursor != null && cursor.getCount() > 0 &&cursor.moveToNext()) {
			vo = new SearchBean();
			vo.setSearchKey(cursor.getString(cursor.getColumnIndex("searchKey")));
			vo.setAddTime(cursor.getString(cursor.getColumnIndex("addTime")));
		}
		cursor.close();
		return vo;
	}
	
	/**
	 * 获取 搜索历史
	 * @return
	 */
	public List<SearchBean> getSearchHistorys(){
		List<SearchBean> vos = new ArrayList<SearchBean>();
		// There is no ORDER BY, so the history comes back in SQLite's row order, not sorted by
		// addTime.
		String sql2 = " select * from " + SqlHelper.TBL_SEARCH_HISTORY;
		Cursor cursor2 = db.rawQuery(sql2, null);
		while(cursor2 != null && cursor2.getCount() > 0 &&cursor2.moveToNext()) {
			SearchBean vo = new SearchBean();
			vo.setSearchKey(cursor2.getString(cursor2.getColumnIndex("searchKey")));
			vo.setAddTime(cursor2.getString(cursor2.getColumnIndex("addTime")));
			vos.add(vo);
		}
		cursor2.close();
		return vos;
	}
	
	/**
	 * 根据 搜索关键字 查询信息添加的时间
	 * @param searchKey  搜索的关键字
	 * @return
	 */
	public String queryAddTimeByKey(String searchKey) {
		String sql = " select * from " + SqlHelper.TBL_SEARCH_HISTORY + " where searchKey = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(searchKey)});
		String addTime = "";
		// Returns an empty string when the keyword is not stored.
		while(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			 addTime = cursor.getString(cursor.getColumnIndex("addTime"));
		}
		cursor.close();
		return addTime;
	}
	
	/**
	 * 根据 searchKey查询  是否有这条数据
	 * @param searchKey
	 * @return
	 */
	public boolean hasInfo(String searchKey){
		boolean isHas = false;
		
		String sql = " select * from " + SqlHelper.TBL_SEARCH_HISTORY + " where searchKey = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(searchKey)});
		// True whenever at least one row matches. The value read below is discarded.
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			cursor.getString(cursor.getColumnIndex("searchKey"));
			isHas = true;
			cursor.close();
		}else{
			isHas = false;
			cursor.close();
		}
		return isHas;
		
	}
	/**
	 * 删除所有搜索历史关键字
	 */
	public void deleteAll() {
		// Clears the whole search history in one statement.
		String sql = "delete  from " + SqlHelper.TBL_SEARCH_HISTORY;
		db.execSQL(sql);
	}
	
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		} 
	}
}
