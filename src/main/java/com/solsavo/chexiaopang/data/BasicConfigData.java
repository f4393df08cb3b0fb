/*
 * Serializable holder of an int sell value and two filter pattern strings.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * 基本配置：发布奖励及内容、聊天的过滤规则（Base64）
 */
public class BasicConfigData implements Serializable {
	public int sell;
	public String contentPattern;
	public String chatPattern;
}
