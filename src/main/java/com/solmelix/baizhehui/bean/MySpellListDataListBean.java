package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 我的拼单记录
 * <p>
 * Only passed through by MySpellListParse; nothing reads its members yet.
 */
public class MySpellListDataListBean implements Serializable {

	private static final long serialVersionUID = 62332L;

}
