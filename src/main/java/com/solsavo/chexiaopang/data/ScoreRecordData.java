/*
 * Serializable holder of one credit score record: score, title, state, info and time.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * 信用积分记录
 */
public class ScoreRecordData implements Serializable {
	public int id;
	public int score;
	public String title;
	public String state;
	public String info;
	public String insertTime;
}
