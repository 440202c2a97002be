/*
 * Common Serializable root class that beans such as AdDetailBean extend.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * Base Bean
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 13412L;
}
