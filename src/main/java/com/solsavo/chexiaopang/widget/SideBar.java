/*
 * Draws a fixed column of "#" and "A" to "Z" labels and lets a touch or drag turn its Y position
 * into one of those labels. The label is shown in a floating header TextView found in the parent
 * view, and the attached ListView jumps to the adapter position of the section whose name equals
 * that label. onDraw sets the per-label height that indexForY later divides by, so hit-testing
 * depends on a prior draw. Scrolling needs setListView first and an adapter of one of the listed
 * types; with no list set, touches only show and hide the header and change the background.
 */
package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.AddressListAdapter;
import com.solsavo.chexiaopang.adapter.BrandAdapter;
import com.solsavo.chexiaopang.adapter.BrandAdapter2;
import com.solsavo.chexiaopang.adapter.GroupSectionAdapter;
import com.solsavo.chexiaopang.adapter.SectionBrandAdapter;
import com.solsavo.chexiaopang.adapter.SectionedListAdapter;
import com.solsavo.chexiaopang.adapter.TalkListAdapter;
import com.easemob.util.DensityUtil;

public class SideBar extends View {
    private ListView listView;
    /**
     * Written in onDraw and read by indexForY, so both use the same row height.
     */
    private float sectionHeight;
    /**
     * Looked up lazily on the first ACTION_DOWN, not in the constructor.
     */
    private TextView floatingHeader;
    /**
     * Order matters: the index found from the touch Y selects the label here, and the rows are
     * drawn in this same order from top to bottom.
     */
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private Paint paint;

    private Context context;

    public void setListView (ListView listView) {
        this.listView = listView;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super (context, attrs);
        this.context = context;

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is given in sp, so the labels follow the user's font scale.
        paint.setTextSize(DensityUtil.sp2px(context, 12));
    }

    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw (canvas);

        float widthCenter = getWidth() / 2;
        // getHeight() / letters.length is integer division before the float assignment, e.g.
        // height 540 with 27 labels gives 20.0, and height 550 still gives 20.0.
        sectionHeight = getHeight() / letters.length;

        for (int i = letters.length - 1; i >-1 ; i--) {
            // Label i sits with its baseline at the bottom of its row, e.g. with rows of 20 "#" is
            // drawn at y = 20 and "A" at y = 40.
            canvas.drawText(letters[i], widthCenter, sectionHeight * (i + 1), paint);
        }
    }

    private int indexForY(float y) 
    {
        // Truncation picks the row, e.g. y = 45 with rows of 20 gives 2, which is "B"; the next
        // two lines clamp touches above the top or below the last row to the first or last label.
        int index = (int) (y / sectionHeight);
        index = (index < 0) ? 0 : index;
        index = (index > letters.length - 1) ? letters.length - 1 : index;

        return index;
    }

    private void updateSelection(MotionEvent event) 
    {
        if (listView != null) 
        {
            // The header shows the touched label even when no section matches it, in which case
            // the list does not scroll.
            String letter = letters[indexForY(event.getY())];
            floatingHeader.setText(letter);

            // Each adapter branch does the same search; a new adapter type needs its own branch
            // here, since the types share no common type in this code.
            if (listView.getAdapter() instanceof SectionedListAdapter) 
            {
                SectionedListAdapter adapter = (SectionedListAdapter)listView.getAdapter();
                String[] sections = (String[]) adapter.getSections();

                try {
                    int i = sections.length - 1; 
                    // Searches from the last section backward and scrolls to the first match it
                    // finds, then stops.
                    for (; i > -1; i--) {
                        if (sections[i].equals(letter)) {
                            listView.setSelection(adapter.getPositionForSection(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e ("setHeaderTextAndscroll", e.getMessage());
                }
            } else if (listView.getAdapter() instanceof BrandAdapter) {
                BrandAdapter adapter = (BrandAdapter)listView.getAdapter();
                String[] sections = (String[]) adapter.getSections();
                try {
                    int i = sections.length - 1; 
                    for (; i > -1; i--) {
                        if (sections[i].equals(letter)) {
                            listView.setSelection(adapter.getPositionForSection(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e ("setHeaderTextAndscroll", e.getMessage());
                }
            } else if (listView.getAdapter() instanceof TalkListAdapter) {
                TalkListAdapter adapter = (TalkListAdapter) listView.getAdapter();
                String[] sections = (String[]) adapter.getSections();
                try {
                    int i = sections.length - 1; 
                    for (; i > -1; i--) {
                        if (sections[i].equals(letter)) {
                            listView.setSelection(adapter.getPositionForSection(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Unlike most branches, this one returns quietly when the exception has no
                    // message, so Log.e is never handed a null message.
                    if (null == e || null == e.getMessage()) return;
                    Log.e ("setHeaderTextAndscroll", e.getMessage());
                }
            } else if (listView.getAdapter() instanceof SectionBrandAdapter) {
                SectionBrandAdapter adapter = (SectionBrandAdapter)listView.getAdapter();
                String[] sections = (String[]) adapter.getSections();
                try {
                    int i = sections.length - 1; 
                    for (; i > -1; i--) {
                        if (sections[i].equals(letter)) {
                            listView.setSelection(adapter.getPositionForSection(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e ("setHeaderTextAndscroll", e.getMessage());
                }
            } else if (listView.getAdapter() instanceof BrandAdapter2) {
                BrandAdapter2 adapter = (BrandAdapter2)listView.getAdapter();
                String[] sections = (String[]) adapter.getSections();
                try {
                    int i = sections.length - 1; 
                    for (; i > -1; i--) {
                        if (sections[i].equals(letter)) {
                            listView.setSelection(adapter.getPositionForSection(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e ("setHeaderTextAndscroll", e.getMessage());
                }
            } else if (listView.getAdapter() instanceof AddressListAdapter) {
                AddressListAdapter adapter = (AddressListAdapter) listView.getAdapter();
                String[] sections = (String[]) adapter.getSections();

                try {
                    int i = sections.length - 1; 
                    for (; i > -1; i--) {
                        if (sections[i].equals(letter)) {
                            listView.setSelection(adapter.getPositionForSection(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e ("setHeaderTextAndscroll", e.getMessage());
                }
            } else if (listView.getAdapter() instanceof GroupSectionAdapter) {
                GroupSectionAdapter adapter = (GroupSectionAdapter) listView.getAdapter();
                String[] sections = (String[]) adapter.getSections();

                try {
                    int i = sections.length - 1; 
                    for (; i > -1; i--) {
                        if (sections[i].equals(letter)) {
                            listView.setSelection(adapter.getPositionForSection(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    if (null == e || null == e.getMessage()) return;
                    Log.e ("setHeaderTextAndscroll", e.getMessage());
                }
            }
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        boolean result = true;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (floatingHeader == null) {
                    // the header view is looked up in the parent layout
                    View v = (View) getParent();
                    // The parent layout must hold a TextView with this id.
                    floatingHeader = (TextView) v.findViewById (R.id.floating_header);

                }
                // Scrolling happens before the header is made visible, so the header already shows
                // the new label when it appears.
                updateSelection(event);
                floatingHeader.setVisibility(View.VISIBLE);
                setBackgroundResource(R.drawable.sidebar_background_pressed);
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging keeps updating the label and scroll position as the finger moves across
                // rows.
                updateSelection(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel and release share this path, so the header hides and the pressed
                // background clears either way.
                floatingHeader.setVisibility(View.INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                break;

            default:
                // Only down, move, up and cancel are consumed here; other actions get the default
                // View handling and its return value.
                result = super.onTouchEvent(event);
        }
        return result;
    }
}
