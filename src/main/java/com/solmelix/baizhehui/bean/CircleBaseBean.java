/*
 * Serializable root class for circle beans, extended by CircleForumDataBean.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * Base bean
 */
public class CircleBaseBean implements Serializable {

	private static final long serialVersionUID = 321L;
}
