/*
 * Keeps posts that failed to send in the fail_speech table and lists them per user, newest first.
 * The constructor opens one writable database that all methods share until close(). addInfo
 * creates an autoId when none is given and then updates or inserts by autoId after checking
 * hasInfo. The read methods copy the cursor columns into FailSpeechBean objects.
 */
package com.solmelix.baizhehui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solmelix.baizhehui.bean.FailSpeechBean;
import com.solmelix.baizhehui.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发言失败表
 */
public class FailSpeechDao {

	protected Context mContext;
	private SQLiteDatabase db;
	
	public FailSpeechDao(Context mContext) {
		this.mContext = mContext;
		SqlHelper helper = new SqlHelper(mContext);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 添加
	 * @return
	 */
	public long addInfo(String autoId, String content, String images, String inst_id, String inst_name, String userId){
		long result = -1;
		if(TextUtils.isEmpty(autoId)){
			autoId = String.valueOf(System.currentTimeMillis());
		}
		ContentValues values = new ContentValues();
		values.put("autoId", autoId);
		values.put("userId", userId);
		values.put("content", content);
		values.put("images", images);
		values.put("inst_id", inst_id);
		values.put("inst_name", inst_name);
		// The text comes from DateUtils.getCurFormatTime. The "order by addTime" queries compare
		// this text, not time values.
		values.put("addTime", DateUtils.getCurFormatTime());
		if (hasInfo(autoId)) {
			// The update rewrites every column, including userId and images, for all rows with
			// this autoId.
			result = db.update(SqlHelper.TBL_FAIL_SPEECH, values, " autoId = ? ", new String[]{autoId});
		} else {
			result = db.insert(SqlHelper.TBL_FAIL_SPEECH, null, values);
		}
		return result;
	}
	
	/**
	 * 删除
	 * @param autoId
	 * @return
	 */
	public long deleteInfo(String autoId) {
		long result = -1;
		// Returns the number of rows removed, which is 0 when the autoId is absent.
		result = db.delete(SqlHelper.TBL_FAIL_SPEECH, " autoId = ? ", new String[]{autoId});
		return result;
	}
	
	/**
	 * 根据 autoId  查询发言信息
	 * @param autoId
	 * @return
	 */
	public FailSpeechBean queryInfoByKey(String autoId) {
		FailSpeechBean vo = null;
		String sql = " select * from " + SqlHelper.TBL_FAIL_SPEECH + " where autoId = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(autoId)});
		// Each matching row replaces vo, so the last row read, the one with the smallest addTime
		// text, is returned. With no match the method returns null.
		while(cursor != null && cursor.getCount() > 0 &&cursor.moveToNext()) {
			vo = new FailSpeechBean();
			vo.setAutoId(cursor.getString(cursor.getColumnIndex("autoId")));
			vo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
			vo.setContent(cursor.getString(cursor.getColumnIndex("content")));
			vo.setImages(cursor.getString(cursor.getColumnIndex("images")));
			vo.setInst_id(cursor.getString(cursor.getColumnIndex("inst_id")));
			vo.setInst_name(cursor.getString(cursor.getColumnIndex("inst_name")));
			vo.setAddTime(cursor.getString(cursor.getColumnIndex("addTime")));
		}
		cursor.close();
		return vo;
	}
	
	/**
	 * 获取某用户发言失败的记录
	 * @return
	 */
	public List<FailSpeechBean> getFailSpeechBeans(String userId){
		List<FailSpeechBean> vos = new ArrayList<FailSpeechBean>();
		String sql2 = " select * from " + SqlHelper.TBL_FAIL_SPEECH + " where userId = ? order by addTime desc";
		// A null userId becomes the string "null" through String.valueOf. It then matches only
		// rows whose userId is that text, not rows stored with NULL.
		Cursor cursor2 = db.rawQuery(sql2, new String[]{String.valueOf(userId)});
		while(cursor2 != null && cursor2.getCount() > 0 &&cursor2.moveToNext()) {
			FailSpeechBean vo = new FailSpeechBean();
			vo.setAutoId(cursor2.getString(cursor2.getColumnIndex("autoId")));
			vo.setUserId(cursor2.getString(cursor2.getColumnIndex("userId")));
			vo.setContent(cursor2.getString(cursor2.getColumnIndex("content")));
			vo.setImages(cursor2.getString(cursor2.getColumnIndex("images")));
			vo.setInst_id(cursor2.getString(cursor2.getColumnIndex("inst_id")));
			vo.setInst_name(cursor2.getString(cursor2.getColumnIndex("inst_name")));
			vo.setAddTime(cursor2.getString(cursor2.getColumnIndex("addTime")));
			vos.add(vo);
		}
		cursor2.close();
		return vos;
	}
	
	/**
	 * 根据  autoId 查询信息添加的时间
	 * @param autoId  
	 * @return
	 */
	public String queryAddTimeByKey(String autoId) {
		String sql = " select * from " + SqlHelper.TBL_FAIL_SPEECH + " where autoId = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(autoId)});
		String addTime = "";
		// Returns an empty string when no row matches.
		while(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			 addTime = cursor.getString(cursor.getColumnIndex("addTime"));
		}
		cursor.close();
		return addTime;
	}
	
	/**
	 * 根据 autoId查询  是否有这条数据
	 * @param autoId
	 * @return
	 */
	public boolean hasInfo(String autoId){
		boolean isHas = false;
		
		String sql = " select * from " + SqlHelper.TBL_FAIL_SPEECH + " where autoId = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(autoId)});
		// True whenever at least one row matches. The column value read below is discarded.
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			cursor.getString(cursor.getColumnIndex("autoId"));
			isHas = true;
			cursor.close();
		}else{
			isHas = false;
			cursor.close();
		}
		return isHas;
		
	}
	/**
	 * 删除所有
	 */
	public void deleteAll() {
		// Removes the records of every user, not just the current one.
		String sql = "delete  from " + SqlHelper.TBL_FAIL_SPEECH;
		db.execSQL(sql);
	}
	
	public void close() {
		// The isOpen check lets close() be called more than once without error.
		if (db != null && db.isOpen()) {
			db.close();
		} 
	}
}
