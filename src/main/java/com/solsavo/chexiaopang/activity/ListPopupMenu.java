/*
 * Shows CustomItem filters as a full-width dropdown popup with a check image on each row, and
 * reports events to the caller's Handler. It sends 810 with the chosen id on a pick, 812 on show
 * and 811 on every dismiss. The constructor builds the rows once. With two or more items, an extra
 * row with id 0 goes first, and every row position indexes itemImages. A pick sends 810 and then
 * dismisses, and the dismiss listener then sends 811, so the handler sees both in that order.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.CustomItem;

import java.util.List;

public class ListPopupMenu implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View contentView;
    LinearLayout emptyLayout;
    LinearLayout listLayout;
    ScrollView scrollView;
    Context context;
    Handler handler;
    List<CustomItem> items;
    ImageView[] itemImages;
    /**
     * Id of the item to check on open: a positive value is looked up in items, and 0 or less is
     * used directly as a row position.
     */
    int selectedId = -1;
    int uncheckImage = R.drawable.btn_uncheck;
    int checkImage = R.drawable.btn_check;
    /**
     * Row index into itemImages of the checked row, or -1 when no row is checked.
     */
    int selectedPosition = 0;

    public ListPopupMenu(Context context,
                         Handler handler,
                         List<CustomItem> items,
                         int selectedId) {
        this.context = context;
        this.handler = handler;
        this.items = items;
        this.selectedId = selectedId;

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.custom_list_popwindow, null);
        emptyLayout = (LinearLayout)contentView.findViewById(R.id.ll_none);
        listLayout = (LinearLayout)contentView.findViewById(R.id.ll_list);
        scrollView = (ScrollView)contentView.findViewById(R.id.scroll);

        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.update();
        ColorDrawable dw = new ColorDrawable(000000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if(items != null && items.size() > 0) {
            // show list
            emptyLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            createItemImages();
            populateItems();
            // A positive id is found by scanning and then shifted one row past the id-0 row when
            // that row exists. With item ids 5, 8, 9 and selectedId 8, index 1 becomes row 2. An
            // id missing from items leaves -1, so no row is checked.
            if(selectedId > 0) {
                selectedPosition = -1;
                for(int i = 0; i < items.size(); i++) {
                    if(items.get(i).id == selectedId) {
                        selectedPosition = i;
                        break;
                    }
                }
                if(items.size() > 1 && selectedPosition > -1) {
                    selectedPosition += 1;
                }
            } else {
                // A non-positive id is taken as a position: 0 checks the first row (the id-0 row
                // when present), and -1 checks none.
                selectedPosition = selectedId;
            }
            if(selectedPosition > -1) {
                itemImages[selectedPosition].setImageResource(checkImage);
            }
        } else {
            // show none
            emptyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
        }

        // A dismissal from toggle or from a pick ends in message 811 through this listener.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    void createItemImages() {
        if(items != null && items.size() > 0) {
            // One image per row: two or more items get one extra for the id-0 row (3 items give 4
            // images), and a single item gets exactly 1.
            itemImages = new ImageView[items.size() > 1 ? items.size() + 1 : 1];
        }
        LayoutParams imageLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // Every image starts unchecked; the constructor then checks the selected one.
        if(itemImages != null && itemImages.length > 0) {
            for(int i = 0; i < itemImages.length; i++) {
                itemImages[i] = new ImageView(context);
                itemImages[i].setLayoutParams(imageLayoutParams);
                itemImages[i].setImageResource(uncheckImage);
            }
        }
    }

    void populateItems() {
        // Clears the list before adding rows, and each row is followed by a divider.
        listLayout.removeAllViews();
        View itemView = null;
        View divider = null;
        int offset = 0;
        if(items != null && items.size() > 0) {
            // With more than one item, a synthetic CustomItem with id 0 fills row 0 and is
            // labelled by AppUtils.describeFilter. The real items then shift down by 1, so items A
            // and B become rows 1 and 2.
            if(items.size() > 1) {
                CustomItem item = new CustomItem();
                item.id = 0;
                itemView = createItemView(
                        AppUtils.describeFilter(item, context),
                        0);
                itemView.setOnClickListener(new ItemClickListener(0, item));
                listLayout.addView(itemView);
                divider = createDivider();
                listLayout.addView(divider);
                offset = 1;
            }
            for(int i = 0; i < items.size(); i++) {
                CustomItem item = items.get(i);
                itemView = createItemView(
                        AppUtils.describeFilter(item, context),
                        i + offset);
                itemView.setOnClickListener(new ItemClickListener(i + offset, item));
                listLayout.addView(itemView);
                divider = createDivider();
                listLayout.addView(divider);
            }
        }
    }

    View createItemView(final String text, int position) {
        LinearLayout container = new LinearLayout(context);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER);
        container.setClickable(true);
        // Left padding is the list_padding_left dimension plus 20 pixels.
        container.setPadding(
                (int)context.getResources().getDimension(R.dimen.list_padding_left) + 20,
                (int)context.getResources().getDimension(R.dimen.list_padding_top),
                (int)context.getResources().getDimension(R.dimen.list_padding_right),
                (int)context.getResources().getDimension(R.dimen.list_padding_bottom));
        container.setBackgroundResource(R.drawable.list_item_selector);

        TextView textView = new TextView(context);
        // Zero width with weight 1 lets the text take all the space the check image leaves,
        // pushing the image to the row's right end.
        LayoutParams textLayoutParams =
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        textLayoutParams.setMargins(0,
                (int)context.getResources().getDimension(R.dimen.select_line_padding),
                0,
                (int)context.getResources().getDimension(R.dimen.select_line_padding));
        textView.setLayoutParams(textLayoutParams);
        textView.setTextAppearance(context, R.style.font_black_16);
        textView.setText(text);

        container.addView(textView);
        // The row holds the same ImageView instance that itemImages[position] refers to, so later
        // check changes show up in this row.
        container.addView(itemImages[position]);

        return container;
    }

    View createDivider() {
        View div = new View(context);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.list_divider_height));
        div.setLayoutParams(layoutParams);
        div.setBackgroundResource(R.color.list_divider_color);
        return div;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Click listener for one row, bound to the row's position and item; for the id-0 row, the item
     * is the synthetic one.
     */
    class ItemClickListener implements android.view.View.OnClickListener {
        int position;
        CustomItem item;
        public ItemClickListener(int position, CustomItem item) {
            this.position = position;
            this.item = item;
        }
        @Override
        public void onClick(View view) {
            // Clears every check before setting this row's, so at most one row looks checked.
            for(int i = 0; i < itemImages.length; i++) {
                itemImages[i].setImageResource(uncheckImage);
            }
            itemImages[position].setImageResource(checkImage);
            sendSelectMessage(item.id);
        }
    }

    void sendDismissMessage() {
        Message msg = handler.obtainMessage();
        msg.what = 811;
        handler.sendMessage(msg);
    }

    void sendShowMessage() {
        Message msg = handler.obtainMessage();
        msg.what = 812;
        handler.sendMessage(msg);
    }

    /**
     * Sends 810 with the id boxed as an Integer in obj, then dismisses, which queues message 811
     * after it.
     */
    void sendSelectMessage(int id) {
        Message msg = handler.obtainMessage();
        msg.what = 810;
        msg.obj = id;
        handler.sendMessage(msg);
        popupWindow.dismiss();
        popupWindow.setFocusable(false);
    }

    /**
     * Shows the popup under the anchor, shifted right by the anchor's layout-params width, and
     * sends 812; if the popup is already showing, it dismisses it instead.
     */
    public void toggle(View v) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v, v.getLayoutParams().width, 0);
            popupWindow.setFocusable(true);
            sendShowMessage();
        } else {
            popupWindow.dismiss();
            popupWindow.setFocusable(false);
        }
    }
}
