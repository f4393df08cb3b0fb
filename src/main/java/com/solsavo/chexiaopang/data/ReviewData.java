/*
 * Serializable review record with an integer score, a count and a comment.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class ReviewData implements Serializable {
	public int score;
	public int count;
	public String comment;
}
