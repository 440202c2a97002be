/*
 * Turns raw spell order codes into localized strings from resources. Each method chooses a string
 * resource id from its input and resolves it through the given Context.
 */
package com.solmelix.baizhehui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solmelix.baizhehui.R;

public class SpellUtil {
	public static String getPayType(Context context, String spell_pay_type){
		// Null or empty input gets the same text as "1LA". The comparison below is case-sensitive,
		// so "1la" or any other value gets the 1LB text.
		if(TextUtils.isEmpty(spell_pay_type)){
			return context.getString(R.string.spell_detail_pay_type_1la);
		}
		return spell_pay_type.equals("1LA") ? context.getString(R.string.spell_detail_pay_type_1la) : 
			context.getString(R.string.spell_detail_pay_type_1lb);
	}
	public static String getPickType(Context context, String spell_pick_type){
		if(TextUtils.isEmpty(spell_pick_type)){
			return context.getString(R.string.spell_detail_pick_type_1ma);
		}
		// This follows the same rule as getPayType: only an exact "1MA" or an empty value gets the
		// 1MA text, and everything else gets 1MB.
		return spell_pick_type.equals("1MA") ? context.getString(R.string.spell_detail_pick_type_1ma) : 
			context.getString(R.string.spell_detail_pick_type_1mb);
	}
	public static String getFenHuoType(Context context, String pin_service_id){
		//是否直发到家,1开启0不开启
		if(TextUtils.isEmpty(pin_service_id)){
			
		}
		// Only the exact string "0" selects fen_huo_0. Null and empty pass through the empty block
		// above and get fen_huo_1. The chosen text is then put into the fen_huo format string.
		int id = "0".equals(pin_service_id) ? R.string.spell_detail_fen_huo_0 : R.string.spell_detail_fen_huo_1;
		return String.format(context.getString(R.string.spell_detail_fen_huo_format), context.getString(id));
	}
	public static String getDialogTitle(Context context, String type){
		// Unknown types keep this default status_1 text. A null type throws NullPointerException
		// at the first equals.
		int id = R.string.spell_record_detail_status_1;
		if(type.equals("success"))
			id = R.string.spell_record_detail_status_1;
		else if(type.equals("cancel"))
			id = R.string.spell_record_detail_status_2;
		else if(type.equals("buy"))
			id = R.string.spell_record_detail_status_4;
		else if(type.equals("receive"))
			id = R.string.spell_record_detail_status_5;
		else if(type.equals("send"))
			id = R.string.spell_record_detail_status_6;
		else if(type.equals("refuse"))
			id = R.string.spell_record_detail_status_7;
		else if(type.equals("confirm"))
			id = R.string.spell_record_detail_status_8;
		else if(type.equals("end"))
			id = R.string.spell_record_detail_status_11;
		return context.getString(id);
	}
}
