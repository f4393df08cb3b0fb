package com.solsavo.chexiaopang.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

/**
 * <p>
 * This class is used to create a multiple-exclusion scope for a set of radio
 * buttons. Checking one radio button that belongs to a radio group unchecks any
 * previously checked radio button within the same group.
 * </p>
 *
 */
public class RadioGroup extends LinearLayout {
    // holds the checked id; the selection is empty by default
    private int checkedId = -1;

    /**
     * Attached only to RadioButtons that are direct children, by the hierarchy forwarder. Buttons
     * nested inside row layouts never get it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    OnRadioCheckedListener listener;

    /**
     * Set while this class changes a button's state itself. The onCheckedChanged that the change
     * fires then returns at once instead of running the exclusion logic again.
     */
    private boolean suppressCheckCallback = false;
    private HierarchyChangeForwarder hierarchyListener;

    /**
     * -999 means "not set". createButtons uses these layouts only when both are set; otherwise it
     * falls back to the built-in filter layouts.
     */
    private int buttonLayout = -999;
    private int leftButtonLayout = -999;

    /**
     * Read when createButtons runs, so set these before calling it. Every created button and
     * filler shares them.
     */
    private int topMargin = 0;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int bottomMargin = 0;

    public RadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);// 设置垂直

        init();
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedId = -1;
        setOrientation(VERTICAL);
        init();
    }

    public void setButtonLayout(int resId) {
        buttonLayout = resId;
    }

    public void setLeftButtonLayout(int resId) {
        leftButtonLayout = resId;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    private void init() {
        checkedChangeListener = new CheckedChangeListener();
        hierarchyListener = new HierarchyChangeForwarder();
        // Calls super because this class overrides setOnHierarchyChangeListener to store into the
        // forwarder's delegate. Calling the override here would make the forwarder its own
        // delegate and leave it uninstalled.
        super.setOnHierarchyChangeListener(hierarchyListener);

    }

    /**
     * The forwarder stays installed. A user listener only becomes its delegate and sees each event
     * after the group's own handling.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.delegate = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != -1) {
            suppressCheckCallback = true;
            setButtonChecked(checkedId, true);
            suppressCheckCallback = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) child;
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    uncheckOthers((RadioButton) v);
                }
            });
        } else if (child instanceof LinearLayout) {
            // child layout
            int viewCount = ((LinearLayout) child).getChildCount();
            for (int i = 0; i < viewCount; i++) {
                View chidView = ((LinearLayout) child).getChildAt(i);
                if (chidView instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) chidView;
                    radioButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uncheckOthers((RadioButton) v);
                        }
                    });

                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Scans the same two levels as addView and leaves the clicked button as the click set it,
     * then records its id in checkedId and tells the listener.
     */
    private void uncheckOthers(RadioButton radioButton) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child != radioButton) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof LinearLayout) {
                // child layout
                int viewCount = ((LinearLayout) child).getChildCount();
                for (int j = 0; j < viewCount; j++) {
                    View ccv = ((LinearLayout) child).getChildAt(j);
                    if (ccv instanceof RadioButton) {
                        RadioButton radioButton1 = (RadioButton) ccv;
                        if (radioButton1 != radioButton) {
                            radioButton1.setChecked(false);
                        }
                    }
                }
            }

        }
        setCheckedId(radioButton.getId());
        if (listener != null) {
            listener.onRadioChecked(this, radioButton.getId());
        }
    }

    /**
     * <p>
     * Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking {@link #clearCheck()}.
     * </p>
     *
     * @param id the unique id of the radio button to select in this group
     * @see #getCheckedId()
     * @see #clearCheck()
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            return;
        }

        if (checkedId != -1) {
            setButtonChecked(checkedId, false);
        }

        if (id != -1) {
            setButtonChecked(id, true);
        }
        Log.v("test", "ssss:" + id);
        // Stored even when no matching button was found or no callback fired, e.g. for buttons
        // nested in rows.
        setCheckedId(id);

    }

    private void setCheckedId(int id) {
        checkedId = id;
    }

    /**
     * findViewById searches the whole subtree, so nested buttons are reached too. Unknown ids and
     * non-RadioButton views are ignored.
     */
    private void setButtonChecked(int id, boolean checked) {
        View checkedView = this.findViewById(id);
        if (checkedView != null && (checkedView instanceof RadioButton)) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * <p>
     * Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.
     * </p>
     *
     * @return the unique id of the selected radio button in this group
     * @see #check(int)
     * @see #clearCheck()
     */
    public int getCheckedId() {
        return checkedId;
    }

    /**
     * <p>
     * Clears the selection. When the selection is cleared, no radio button in
     * this group is selected and {@link #getCheckedId()} returns -1.
     * </p>
     *
     * @see #check(int)
     * @see #getCheckedId()
     */
    public void clearCheck() {
        check(-1);
    }

    public void setOnRadioCheckedListener(OnRadioCheckedListener l) {
        listener = l;
    }

    /**
     * Returns RadioGroupLayoutParams so children whose XML lacks layout_width or layout_height get
     * WRAP_CONTENT.
     */
    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    public RadioGroupLayoutParams createLayoutParams(AttributeSet attrs) {
        return new RadioGroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof RadioGroupLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioGroupLayoutParams(RadioGroupLayoutParams.WRAP_CONTENT,
                RadioGroupLayoutParams.WRAP_CONTENT);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(RadioGroup.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RadioGroup.class.getName());
    }

    /**
     * 获取被选中的radiobutton的序号，没有选中时返回-1.
     */
    public int getCheckedIndex() {
        int fundex = -1;// 初始的是-1
        int index = -1;// 没有选中的RadioButton
        int chIndex = getChildCount();
        for (int i = 0; i < chIndex; i++) {
            View childView = getChildAt(i);
            if (childView instanceof RadioButton) {
                fundex++;
                if (((RadioButton) getChildAt(i)).isChecked()) {
                    index = fundex;
                    break;
                }
            } else if (childView instanceof LinearLayout) {
                LinearLayout rbContainers = (LinearLayout) childView;
                int count = rbContainers.getChildCount();
                for (int j = 0; j < count; j++) {
                    View v = rbContainers.getChildAt(j);
                    if (v instanceof RadioButton) {
                        fundex++;
                        if (((RadioButton) v).isChecked()) {
                            index = fundex;
                            break;
                        }
                    }
                }
            }
        }

        return index;
    }

    /**
     * 获取当前单选被选中的radiobutton.
     */
    public RadioButton getCheckedButton() {
        int chIndex = getChildCount();
        RadioButton checked = null;
        for (int i = 0; i < chIndex; i++) {
            View childView = getChildAt(i);
            if (childView instanceof RadioButton) {
                RadioButton rb = (RadioButton) getChildAt(i);
                if (rb.isChecked()) {
                    return rb;
                }
            } else if (childView instanceof LinearLayout) {
                LinearLayout rbContainers = (LinearLayout) childView;
                int count = rbContainers.getChildCount();
                for (int j = 0; j < count; j++) {
                    View v = rbContainers.getChildAt(j);
                    if (v instanceof RadioButton) {
                        RadioButton rb = (RadioButton) v;
                        if (rb.isChecked()) {
                            checked = rb;
                            break;
                        }
                    }
                }
            }

        }
        return checked;
    }

    /**
     * 创建符合规定层级结构的按钮空间.
     *
     * @param texts        字符串组
     * @param columnNumber 列数
     * @param defaultIndex 默认选中的index
     */
    public View[] createButtons(String[] texts, int columnNumber,
                                int defaultIndex, Context context) {
        // A null array throws a NullPointerException here.
        if (texts.length <= 0 || columnNumber <= 0) {
            return null;
        }

        // Ceiling division: 7 texts in 3 columns give 2 full rows plus 1, so 3 rows.
        int rowNum = texts.length / columnNumber;
        if (texts.length % columnNumber > 0) {
            rowNum++;
        }
        View[] rgLayouts = new View[rowNum];
        // 创建线性布局包装rb
        for (int i = 0; i < rgLayouts.length; i++) {
            // The rows are returned, not added to this group. Adding them through addView is what
            // wires click exclusion for their buttons. No ids are assigned here.
            LinearLayout ll = new LinearLayout(context);
            // 这里宽度首先设定为match parent
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lllp.gravity = Gravity.CENTER;
            ll.setLayoutParams(lllp);
            rgLayouts[i] = ll;
        }
        // 创建rb实例
        // 创建LayoutParams,供radiobutton使用
        // 设定radiobutton的样式
        LinearLayout.LayoutParams rbLp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);// weight=1
        rbLp.gravity = Gravity.CENTER_HORIZONTAL;
        // 设置间隔
        rbLp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int leftIndex = 0;
        for (int i = 0; i < texts.length; i++) {
            String label = texts[i];
            // false for the last button of each row and for the last text overall. With 3 columns
            // that is indices 2, 5, … Despite the name, the flag only picks which layout is
            // inflated.
            boolean addMarginRight = true;// 首先设置右侧添加margin right
            RadioButton rb = null;
            if (texts.length == 1) {
                addMarginRight = false;
            } else {
                if ((i + 1) % columnNumber == 0 || i == texts.length - 1) {
                    addMarginRight = false;
                } else {
                    addMarginRight = true;
                }
            }
            if (leftButtonLayout != -999 && buttonLayout != -999) {
                // The inflated layout's root must be a RadioButton, or the cast fails.
                rb = (RadioButton) inflater.inflate(
                        addMarginRight ? leftButtonLayout : buttonLayout, null,
                        true);
            } else {
                rb = (RadioButton) inflater.inflate(
                        addMarginRight ? R.layout.filter_left_radiobutton
                                : R.layout.filter_radiobutton, null, true);
            }
            // 设置文字
            rb.setText(label);
            rb.setLayoutParams(rbLp);
            // Only defaultIndex is checked. An index outside 0..texts.length-1 leaves every button
            // unchecked.
            if (defaultIndex == i) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }

            ((LinearLayout) rgLayouts[leftIndex]).addView(rb);

            // Moves to the next row after every columnNumber-th button.
            if ((i + 1) % columnNumber != 0) {
                continue;
            }
            leftIndex++;

        }


        // 最后一行补全
        int num = (rgLayouts.length - 1);
        int count = ((LinearLayout) rgLayouts[num]).getChildCount();
        for (int i = count; i < columnNumber; i++) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(rbLp);
            tv.setText("fffggg");
            tv.setVisibility(View.INVISIBLE);
            ((LinearLayout) rgLayouts[num]).addView(tv);
        }

        return rgLayouts;
    }

    /**
     * <p>
     * This set of layout parameters defaults the width and the height of the
     * children to {@link #WRAP_CONTENT} when they are not specified in the XML
     * file. Otherwise, this class uses the value read from the XML file.
     * </p>
     * <p/>
     * <p>
     * See
     * {@link android.R.styleable#LinearLayout_Layout LinearLayout Attributes}
     * for a list of all child view attributes that this class supports.
     * </p>
     */
    public static class RadioGroupLayoutParams extends
            LinearLayout.LayoutParams {

        /**
         * {@inheritDoc}
         */
        public RadioGroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * {@inheritDoc}
         */
        public RadioGroupLayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * {@inheritDoc}
         */
        public RadioGroupLayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }

        /**
         * {@inheritDoc}
         */
        public RadioGroupLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        /**
         * {@inheritDoc}
         */
        public RadioGroupLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * <p>
         * Fixes the child's width to {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} and the child's
         * height to {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} when not specified in the XML file.
         * </p>
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr,
                                         int heightAttr) {

            // Absent width or height defaults to WRAP_CONTENT rather than failing inflation.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>
     * Interface definition for a callback that receives a radio group and the
     * identifier of one of its radio buttons.
     * </p>
     */
    public interface OnRadioCheckedListener {
        /**
         * @param group     the radio group
         * @param checkedId the unique identifier of the radio button
         */
        void onRadioChecked(RadioGroup group, int checkedId);
    }

    private class CheckedChangeListener implements
            CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (suppressCheckCallback || !isChecked) {
                return;
            }

            // make sure the group holds only one checked item
            suppressCheckCallback = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            suppressCheckCallback = false;

            // Runs only for check events; the newly checked button's id is recorded.
            final int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    /**
     * <p>
     * Passes the hierarchy change events to the listener provided by the user.
     * </p>
     *
     */
    private class HierarchyChangeForwarder implements
            ViewGroup.OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct RadioButton children are handled. Buttons inside row layouts get no
            // generated id and no check-change listener.
            if (parent == RadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // Generated from hashCode so that check() and findViewById can address buttons
                    // declared without an id.
                    id = child.hashCode();
                    child.setId(id);
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }

        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }
}
