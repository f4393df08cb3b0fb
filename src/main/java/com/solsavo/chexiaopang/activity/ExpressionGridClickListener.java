/*
 * Handles taps in the emoticon grid. A regular entry inserts its smiley text into the chat input.
 * The delete entry removes the emoticon code or the single character just before the cursor.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.adapter.ExpressionAdapter;
import com.solsavo.chexiaopang.util.SmileUtils;

import java.lang.reflect.Field;

class ExpressionGridClickListener implements AdapterView.OnItemClickListener
{

		final ChatActivity chatActivity;
		/**
		 * Supplies each grid cell's file name. It is passed in, not read from the activity.
		 */
		private final ExpressionAdapter adapter;
		ExpressionGridClickListener(ChatActivity chatactivity,ExpressionAdapter adapter)
	{
		super();
		this.chatActivity = chatactivity;
		this.adapter=adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
	{
		String filename = adapter.getItem(position);
		try
		{
			// 文字输入模式
			if (chatActivity.keyboardModeButton.getVisibility() != View.VISIBLE)
			{ 
					// Taps are handled only while the keyboard mode button is not visible. The
					// delete branch runs only when filename is the same object as the
					// "delete_expression" literal.
					if (filename != "delete_expression"){ // 不是删除键，显示表情
					         // The file name is read as the name of a public static String field
					         // on SmileUtils through reflection. A name with no such field throws,
					         // and the empty catch below drops the tap silently.
					         Class clz = Class.forName("com.solsavo.chexiaopang.util.SmileUtils");
					         Field field = clz.getField(filename);
					         chatActivity.inputEditText.append(SmileUtils.getSmiledText(chatActivity, (String) field.get(null)));
					      } else {
					        // 删除文字或者表情
					        if (!TextUtils.isEmpty(chatActivity.inputEditText.getText())) {
					     
					          int selectedStartPosition = chatActivity.inputEditText.getSelectionStart();
					          // With the cursor at the start of the text, nothing is deleted.
					          if(selectedStartPosition > 0){
					            String body = chatActivity.inputEditText.getText().toString().substring(0,selectedStartPosition);
					            // Example: for text "ab[xy]" with the cursor at 6, lastIndex is 2.
					            // If "[xy]" is a SmileUtils key, characters 2 to 6 are deleted;
					            // otherwise only the "]" at 5 is deleted.
					            int lastIndex = body.lastIndexOf("[");        //计算最后一个"["出现的位置
					            if(lastIndex != -1){
					     
					              if(SmileUtils.containsKey(body.substring(lastIndex, selectedStartPosition).toString())){
					                
					                chatActivity.inputEditText.getEditableText().delete(lastIndex ,selectedStartPosition);
					     
					              }else{
					                
					                chatActivity.inputEditText.getEditableText().delete(selectedStartPosition-1, selectedStartPosition);
					     
					              }
					            }else{
					              
					              // With no "[" before the cursor, only the single preceding
					              // character is removed.
					              chatActivity.inputEditText.getEditableText().delete(selectedStartPosition-1, selectedStartPosition);
					            }
					          }
					        }
					      } 
			}
		}

		catch (Exception e)
		{
		}
	}
}
