/*
 * Tag click listener that toggles a tag by its text in activity.selectedTags, allowing at most
 * four. Tapping a selected tag recolours it with unselectedColor and removes it. Tapping an
 * unselected tag when four are already chosen shows a toast instead. Otherwise the tag is
 * recoloured with selectedColor and added. Both colours are resource ids resolved through
 * getResources().getColor.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.widget.MultipleTextView;

class ReleaseContentTagClickListener implements MultipleTextView.OnTagClickListener {
    final ReleaseContentActivity activity;
    private final int unselectedColor;
    private final int selectedColor;

    ReleaseContentTagClickListener(ReleaseContentActivity activity, int unselectedColor, int selectedColor) {
        this.activity = activity;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public void onTagClick(View view, int position) {
        TextView text_view = (TextView)view;
        String text = text_view.getText().toString();
        // Tags are matched by their displayed text, so two tags with the same text share one
        // selection state.
        if (activity.selectedTags.contains(text)) {
            text_view.setTextColor(activity.getResources().getColor(unselectedColor));
            activity.selectedTags.remove(text);
        } else if (activity.selectedTags.size() >= 4) {
            activity.showToastInfo("");
        } else {
            text_view.setTextColor(activity.getResources().getColor(selectedColor));
            activity.selectedTags.add(text);
        }
    }
}
