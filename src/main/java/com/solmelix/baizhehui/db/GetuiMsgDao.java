/*
 * Stores incoming push messages in the getui_msg table together with a local addTime. The
 * constructor opens one writable database that all methods share until close(). There are two
 * addInfo overloads: the bean overload always inserts, while the field overload updates or inserts
 * by attr_id after checking hasInfo. Mixing the two can therefore leave several rows with one
 * attr_id, and each read or update by attr_id then touches all of them. getMsgs lists every stored
 * message, newest addTime first. No method writes the table's user_id column.
 */
package com.solmelix.baizhehui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmelix.baizhehui.bean.GetuiMsgBean;
import com.solmelix.baizhehui.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个推消息类表
 */
public class GetuiMsgDao {

	protected Context mContext;
	/**
	 * Opened once in the constructor and shared by all methods.
	 */
	private SQLiteDatabase db;
	
	public GetuiMsgDao(Context mContext) {
		this.mContext = mContext;
		SqlHelper helper = new SqlHelper(mContext);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 添加
	 * @return
	 */
	public long addInfo(GetuiMsgBean msgBean){
		long result = -1;
		ContentValues values = new ContentValues();
		values.put("attr_id", msgBean.getAttr_id());
		values.put("attr_name", msgBean.getAttr_name());
		values.put("attr_value", msgBean.getAttr_value());
		values.put("object_id", msgBean.getObject_id());
		values.put("content", msgBean.getContent());
		values.put("datetime", msgBean.getDatetime());
		// addTime records when the message was stored here. datetime keeps the value carried by
		// the message itself.
		values.put("addTime", DateUtils.getCurFormatTime());
		result = db.insert(SqlHelper.TBL_GETUI_MSG, null, values);
		return result;
	}
	/**
	 * 添加
	 * @return
	 */
	public long addInfo(String attr_id, String attr_name, String attr_value, String object_id, String content, String datetime){
		long result = -1;
		ContentValues values = new ContentValues();
		values.put("attr_id", attr_id);
		values.put("attr_name", attr_name);
		values.put("attr_value", attr_value);
		values.put("object_id", object_id);
		values.put("content", content);
		values.put("datetime", datetime);
		values.put("addTime", DateUtils.getCurFormatTime());
		if (hasInfo(attr_id)) {
			// Matches every row with this attr_id, including duplicates added by the bean
			// overload, and overwrites all of them.
			result = db.update(SqlHelper.TBL_GETUI_MSG, values, " attr_id = ? ", new String[]{attr_id});
		} else {
			result = db.insert(SqlHelper.TBL_GETUI_MSG, null, values);
		}
		return result;
	}
	
	/**
	 * 删除
	 * @return
	 */
	public long deleteInfo(String attr_id) {
		long result = -1;
		// Removes every row with this attr_id and returns how many rows were removed.
		result = db.delete(SqlHelper.TBL_GETUI_MSG, " attr_id = ? ", new String[]{attr_id});
		return result;
	}
	
	/**
	 * 根据 attr_id  查询个推消息
	 * @return
	 */
	public GetuiMsgBean queryInfoByKey(String attr_id) {
		GetuiMsgBean vo = null;
		String sql = " select * from " + SqlHelper.TBL_GETUI_MSG + " where attr_id = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(attr_id)});
		// Each matching row replaces vo, so the last row read under the descending order is
		// returned. With no match the method returns null.
		while(cursor != null && cursor.getCount() > 0 &&cursor.moveToNext()) {
			vo = new GetuiMsgBean();
			vo.setAttr_id(cursor.getString(cursor.getColumnIndex("attr_id")));
			vo.setAttr_name(cursor.getString(cursor.getColumnIndex("attr_name")));
			vo.setAttr_value(cursor.getString(cursor.getColumnIndex("attr_value")));
			vo.setObject_id(cursor.getString(cursor.getColumnIndex("object_id")));
			vo.setContent(cursor.getString(cursor.getColumnIndex("content")));
			vo.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
			vo.setAddTime(cursor.getString(cursor.getColumnIndex("addTime")));
		}
		cursor.close();
		return vo;
	}
	
	/**
	 * 获取 个推信息
	 * @return
	 */
	public List<GetuiMsgBean> getMsgs(){
		List<GetuiMsgBean> vos = new ArrayList<GetuiMsgBean>();
		// Orders by the addTime text in descending order.
		String sql2 = " select * from " + SqlHelper.TBL_GETUI_MSG + " order by addTime desc";
		Cursor cursor2 = db.rawQuery(sql2, null);
		while(cursor2 != null && cursor2.getCount() > 0 &&cursor2.moveToNext()) {
			GetuiMsgBean vo = new GetuiMsgBean();
			vo.setAttr_id(cursor2.getString(cursor2.getColumnIndex("attr_id")));
			vo.setAttr_name(cursor2.getString(cursor2.getColumnIndex("attr_name")));
			vo.setAttr_value(cursor2.getString(cursor2.getColumnIndex("attr_value")));
			vo.setObject_id(cursor2.getString(cursor2.getColumnIndex("object_id")));
			vo.setContent(cursor2.getString(cursor2.getColumnIndex("content")));
			vo.setDatetime(cursor2.getString(cursor2.getColumnIndex("datetime")));
			vo.setAddTime(cursor2.getString(cursor2.getColumnIndex("addTime")));
			vos.add(vo);
		}
		cursor2.close();
		return vos;
	}
	
	/**
	 * 根据  attr_id 查询信息添加的时间
	 * @param attr_id  
	 * @return
	 */
	public String queryAddTimeByKey(String attr_id) {
		String sql = " select * from " + SqlHelper.TBL_GETUI_MSG + " where attr_id = ? order by addTime desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(attr_id)});
		String addTime = "";
		// Returns an empty string when no row matches.
		while(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			 addTime = cursor.getString(cursor.getColumnIndex("addTime"));
		}
		cursor.close();
		return addTime;
	}
	
	/**
	 * 根据 attr_id查询  是否有这条数据
	 * @param attr_id
	 * @return
	 */
	public boolean hasInfo(String attr_id){
		boolean isHas = false;
		
		String sql = " select * from " + SqlHelper.TBL_GETUI_MSG + " where attr_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(attr_id)});
		// True whenever at least one row matches. The value read below is discarded.
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			cursor.getString(cursor.getColumnIndex("attr_id"));
			isHas = true;
			cursor.close();
		}else{
			isHas = false;
			cursor.close();
		}
		return isHas;
		
	}
	/**
	 * 删除所有个推消息
	 */
	public void deleteAll() {
		String sql = "delete  from " + SqlHelper.TBL_GETUI_MSG;
		db.execSQL(sql);
	}
	
	public void close() {
		// The isOpen check lets close() be called more than once without error.
		if (db != null && db.isOpen()) {
			db.close();
		} 
	}
}
