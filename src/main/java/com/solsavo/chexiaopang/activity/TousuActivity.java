/*
 * Lets the user pick one reason from the tousu_list string array about a target user in a group,
 * then opens ChatActivity with the service user as the chat partner and a formatted message to
 * send automatically. onCreate reads the target user and group from intent extras, builds one
 * check icon per reason and then builds the rows. createItemImages must run before populateList,
 * because each row embeds itemImages[index]. The choice lives in selectedIndex: ItemSelectListener
 * sets it and submitComplaint reads it.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.TalkUser;

public class TousuActivity extends BaseActivity {

    TalkUser currentUser;
    TalkUser targetUser;
    TalkUser targetGroup;

    Button submitButton;
    LinearLayout listLayout;

    String complainTitle;
    String[] complainItems;
    ImageView[] itemImages;

    /**
     * -1 means nothing is chosen; submitComplaint refuses to send while it is negative, and
     * onCreate only marks an icon when it is 0 or more.
     */
    int selectedIndex = -1;
    int uncheckedIconRes = R.drawable.btn_uncheck;
    int checkedIconRes = R.drawable.btn_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = App.getInstance().createUserFromInfo(share.getUserInfo());
        targetUser = (TalkUser) getIntent().getParcelableExtra("__extra_user");
        targetGroup = (TalkUser) getIntent().getParcelableExtra("__extra_group");

        complainTitle = getString(R.string.complain);
        complainItems = getResources().getStringArray(R.array.tousu_list);
        setContentView(R.layout.tousu);
        createItemImages();
        initViews();
        populateList();
        if(selectedIndex > -1){
            itemImages[selectedIndex].setImageResource(checkedIconRes);
        }

    }

    /**
     * Leaves itemImages null when the string array is null or empty, and in that case populateList
     * adds no rows. Every icon shares one LayoutParams instance and starts with the unchecked
     * drawable.
     */
    void createItemImages(){
        if(complainItems != null && complainItems.length > 0){
            itemImages = new ImageView[complainItems.length];
        }

        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(itemImages != null && itemImages.length > 0){
            for(int i = 0 ; i < itemImages.length ; i ++){
                itemImages[i] = new ImageView(this);
                itemImages[i].setLayoutParams(lps);
                itemImages[i].setImageResource(uncheckedIconRes);
            }
        }
    }

    void initViews(){
        super.initPublicControl();
        top_btn_left.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText(complainTitle);
        listLayout = (LinearLayout)findViewById(R.id.ll_list);

        submitButton = (Button)findViewById(R.id.btn_tousu);
        submitButton.setOnClickListener(this);
    }

    /**
     * Clears the container first, then adds each reason followed by a divider, so N reasons give
     * 2N children and the last child is a divider. Each listener captures its own row index i.
     */
    void populateList(){
        listLayout.removeAllViews();
        if(complainItems != null && complainItems.length > 0){
            for(int i = 0 ; i< complainItems.length ; i ++){
                View item = createItemView(complainItems[i], i);
                item.setOnClickListener(new ItemSelectListener(i));
                listLayout.addView(item);
                listLayout.addView(createDividerView());
            }
        }
    }

    /**
     * The row is a horizontal LinearLayout. The text has width 0 and weight 1, so it fills the
     * space left after the icon, which keeps the check icon at the right edge. The icon is the
     * prebuilt itemImages[index], so that slot must already be filled.
     */
    View createItemView(String item, int index){
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        layout.setPadding((int)(getResources().getDimension(R.dimen.list_padding_left)), (int)(getResources().getDimension(R.dimen.list_padding_top)), (int)(getResources().getDimension(R.dimen.list_padding_right)), (int)(getResources().getDimension(R.dimen.list_padding_bottom)));
        layout.setBackgroundResource(R.drawable.list_item_selector);
        TextView text = new TextView(this);
        LinearLayout.LayoutParams textLps = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        textLps.setMargins(0, (int)(getResources().getDimension(R.dimen.select_line_padding)), 0, (int)(getResources().getDimension(R.dimen.select_line_padding)));
        text.setLayoutParams(textLps);
        text.setTextAppearance(this, R.style.font_black_16);
        text.setText(item);

        layout.addView(text);
        layout.addView(itemImages[index]);

        return layout;
    }

    View createDividerView(){
        View divider = new View(this);
        // getDimensionPixelSize rounds the divider height to whole pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_divider_height));
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.list_divider_color);

        return divider;
    }

    /**
     * complain_msg gets four values in order: the target user's real name, the target user's
     * mobile, the group nick and the chosen reason text. finish() after starting the chat removes
     * this screen, so Back from the chat does not return here.
     */
    void submitComplaint(){
        if(selectedIndex < 0){
            showToastInfo(getString(R.string.complain_err));
        }else{
            String message = String.format(getString(R.string.complain_msg), targetUser.getUser().realname, targetUser.getUser().mobile, targetGroup.getNick(), complainItems[selectedIndex]);
            Intent intent = new Intent(TousuActivity.this, ChatActivity.class);
            intent.putExtra("__extra_chat_user", App.getInstance().getServiceUser());
            intent.putExtra("__extra_autosendmsg", message);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Resets every icon and then checks the tapped one, so at most one row shows as checked. The
     * stored index is the row's position in complainItems.
     */
    class ItemSelectListener implements View.OnClickListener{
        int index;

        public ItemSelectListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            for(int i = 0 ; i < itemImages.length ; i++){
                itemImages[i].setImageResource(uncheckedIconRes);
            }
            itemImages[index].setImageResource(checkedIconRes);
            selectedIndex = index;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; row taps go to ItemSelectListener instead.
        if(v.getId() == R.id.btn_tousu){
            submitComplaint();
        }
    }
}
