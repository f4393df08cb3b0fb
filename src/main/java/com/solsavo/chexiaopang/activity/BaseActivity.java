/*
 * Base activity that the app's screens extend to share setup, a title bar, dialogs, toasts, a
 * loading dialog and two background update checks. onCreate must run first, because it creates the
 * ApiClient and the PrefsCache that the other methods use. Subclasses call initPublicControl or
 * initTalkNetErr after setContentView, since both look up views by id. checkUpdate and
 * checkChexingUpdate start AsyncTasks that query the server off the UI thread, then close the
 * loading dialog and report through toasts or an update dialog. getMyProvinceIds rebuilds and
 * saves the user's brand and city choices from saved custom conditions when both caches are empty.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.MessageData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CarModelDao;
import com.solsavo.chexiaopang.database.CarSeriesDao;
import com.solsavo.chexiaopang.database.CityDao;
import com.solsavo.chexiaopang.database.CustomConditionDao;
import com.solsavo.chexiaopang.database.PinpaiDao2;
import com.solsavo.chexiaopang.service.RecordSubmitTask;
import com.solsavo.chexiaopang.widget.DeletableTagView;
import com.solsavo.chexiaopang.widget.LoadingDialog;
import com.easemob.applib.controller.HXSDKHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他Activity类的基类
 */
public abstract class BaseActivity extends Activity implements
        android.view.View.OnClickListener, AppConstants {

    public ApiClient client;
    private Toast toast;
    /**
     * Static, so every activity reads the PrefsCache made by whichever activity was created most
     * recently; each onCreate replaces it.
     */
    public static PrefsCache share;
    // 圈子顶部Title
    public ImageView top_btn_left,  top_btn_share, top_btn_right,
            top_btn_left_erweima;
    public TextView top_title,top_right_title;
    // 网络错误
    public RelativeLayout errorItem;
    public TextView errorText;
    private InputMethodManager manager;
    /**
     * Formats with exactly two decimals, e.g. 3.5 becomes "3.50".
     */
    DecimalFormat price_df = new DecimalFormat("0.00");

    /***
     * 检测更新时是否显示进度和提示
     * */
    public boolean isShowProgress = false;
    /**
     * Set by checkChexingUpdate and read by its task to decide whether to show the loading dialog
     * and the up-to-date and error toasts.
     */
    public boolean isShowUpdateChexingProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.onActivityCreate(this);
        manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // AppInfo is loaded only while screenSize is empty, so later activities skip the load
        // unless the value is cleared.
        if (TextUtils.isEmpty(AppInfo.getInstance().screenSize)) {
            AppInfo.getInstance().init(this);
        }
        share = new PrefsCache(this);
        client = new ApiClient();

    }

    // 当网络断掉时
    protected void initTalkNetErr() {
        errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
        errorText = (TextView) findViewById(R.id.tv_errormsg);
        // Only the offline case is handled: the error row is made visible here but never hidden,
        // so its starting visibility comes from the layout.
        boolean netStatu = AppUtils.isNetworkAvailable(this);
        if (!netStatu) {
            errorItem.setVisibility(View.VISIBLE);
            errorText.setText(R.string.chat_net_err);
        }

    }

    protected void initPublicControl() {
        // Must run after setContentView, because every field here is looked up in the current
        // layout. The left button gets a FinishOnClickListener bound to this activity.
        top_btn_left = (ImageView) findViewById(R.id.top_btn_left);
        top_btn_left.setOnClickListener(new FinishOnClickListener(this));
        top_btn_share = (ImageView) findViewById(R.id.top_btn_share);
        top_btn_right = (ImageView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_right_title = (TextView)findViewById(R.id.top_right_title);
        top_btn_left_erweima = (ImageView) findViewById(R.id.top_btn_left_erweima);

    }
    
    /**
     * 获取汽车品牌和省份
     * 
     * */
    public String getMyProvinceNames(UserInfoData userinfo){
    	// Reads only the cached names for this user id; unlike getMyProvinceIds it never rebuilds
    	// the cache.
    	return share.getMyProvinceName(userinfo.id);
    }
    
    /**
     * Returns the cached ids stored as provinces for this user. When neither those nor city ids
     * are cached, rebuilds both from the saved custom conditions plus the user's own city. It
     * keeps at most three entries in total, saves them, submits them to the server and returns the
     * new ids. The values stored as provinces come from the pingpaiIds fields.
     */
    public String getMyProvinceIds(UserInfoData userinfo){
    	String pids = share.getMyProvinceId(userinfo.id);
    	String cids = share.getMyCityId(userinfo.id);

        // The rebuild runs only when both caches are empty. If either one has a value, the cached
        // province ids are returned unchanged, even when they are empty.
        if (TextUtils.isEmpty(pids) && TextUtils.isEmpty(cids)) {
            List<CustomItem> clist = CustomConditionDao.getInstance(this).findByUid(userinfo.id);

            HashMap<String, String> chebrands = new HashMap<String, String>();
            HashMap<String, String> cityprivinces = new HashMap<String, String>();

            City defcity = null;

            // A failed city lookup is logged and ignored, so the rebuild goes on using only the
            // custom conditions.
            try {
                defcity = CityDao.getInstance(this).getById(userinfo.cid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (defcity != null) {
                // The user's own city goes in first, so it takes one of the three slots before any
                // brand or saved city.
                cityprivinces.put(String.valueOf(defcity.id), defcity.area);
            }

            String brandNames = "";
            String brandIds = "";
            String cityNames = "";
            String cityIds = "";

            if (clist != null && clist.size() > 0) {
                brandNames = "";
                brandIds = "";
                cityNames = "";
                cityIds = "";

                // Each condition's ids and names are appended as '#'-joined strings. A condition
                // with empty ids adds nothing, and its names are skipped with them.
                for (CustomItem custom : clist) {
                    if (!TextUtils.isEmpty(custom.pingpaiIds)) {
                        if (TextUtils.isEmpty(brandNames)) {
                            brandNames = custom.pingpaiNames;
                        } else {
                            brandNames += "#" + custom.pingpaiNames;
                        }

                        if (TextUtils.isEmpty(brandIds)) {
                            brandIds = custom.pingpaiIds;
                        } else {
                            brandIds += "#" + custom.pingpaiIds;
                        }
                    }

                    if (!TextUtils.isEmpty(custom.provinceIds)) {
                        if (TextUtils.isEmpty(cityNames)) {
                            cityNames = custom.provinceNames;
                        } else {
                            cityNames += "#" + custom.provinceNames;
                        }

                        if (TextUtils.isEmpty(cityIds)) {
                            cityIds = custom.provinceIds;
                        } else {
                            cityIds += "#" + custom.provinceIds;
                        }
                    }
                }
            }

            try {
                // Names and ids are matched by index after splitting, so each condition needs as
                // many '#' segments in its names as in its ids; a shorter names array throws, and
                // the catch returns the old cached value. Splitting an empty string gives one
                // empty element, which the loops skip.
                String[] tempBrandNames = brandNames.split("#");
                String[] tempBrandIds = brandIds.split("#");
                String[] tempCityNames = cityNames.split("#");
                String[] tempCityIds = cityIds.split("#");

                if (tempBrandIds != null && tempBrandIds.length > 0) {
                    for (int i = 0; i < tempBrandIds.length; i++) {
                        if (TextUtils.isEmpty(tempBrandIds[i])) {
                            continue;
                        }

                        // The limit of three counts brands and cities together and is checked
                        // before the duplicate test. Example: with the user's city already in and
                        // brand ids "5#6#7", brands 5 and 6 are added, the total reaches 3, and 7
                        // and every saved city are dropped.
                        if (cityprivinces.size() + chebrands.size() >= 3) {
                            break;
                        }

                        if (!chebrands.containsKey(tempBrandIds[i])) {
                            chebrands.put(tempBrandIds[i], tempBrandNames[i]);
                        }
                    }
                }

                if (tempCityIds != null && tempCityIds.length > 0) {
                    for (int i = 0; i < tempCityIds.length; i++) {
                        if (TextUtils.isEmpty(tempCityIds[i])) {
                            continue;
                        }

                        // Cities get only the slots the brands left free, and a saved city equal
                        // to the user's own city is not added twice.
                        if (cityprivinces.size() + chebrands.size() >= 3) {
                            break;
                        }

                        if (!cityprivinces.containsKey(tempCityIds[i])) {
                            cityprivinces.put(tempCityIds[i], tempCityNames[i]);
                        }
                    }

                }

                // HashMap iteration order decides the order of the joined ids and names, so it
                // need not match the order of the conditions.
                HashMap<String, String> brand = getHapMapList(chebrands);
                HashMap<String, String> city = getHapMapList(cityprivinces);

                String newPids = brand.get("key");
                String pnames = brand.get("value");

                cids = city.get("key");
                String cnames = city.get("value");
                
                // When nothing was collected, a fixed city id and name are stored instead, so the
                // next call finds a cached city and skips the rebuild.
                if(TextUtils.isEmpty(newPids) && TextUtils.isEmpty(pnames) && TextUtils.isEmpty(cids) && TextUtils.isEmpty(cnames)){
                	cids = "20";
                	cnames = "北京";
                }

                // Both caches are written whatever the later submission does, so later calls
                // return these values without rebuilding.
                share.saveMyProvince(userinfo.id, newPids, pnames);
                share.saveMyCity(userinfo.id, cids, cnames);
                // 提交服务器

                RecordSubmitTask task = new RecordSubmitTask(this);
                // The task gets the user id, session id, city ids and names, then brand ids and
                // names, in that order; it runs in the background and this method does not wait
                // for it.
                task.execute(userinfo.id, userinfo.sessionid, cids, cnames, newPids, pnames);
                // Returns the new '#'-joined brand ids, which are empty when only cities were
                // found.
                return newPids;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    	// Reached with the cached value, or after an exception in the rebuild, when it is the
    	// empty cached value.
    	return pids;
    }
    
    public String getMyCityNames(UserInfoData userinfo){
    	return share.getMyCityName(userinfo.id);
    }
    public String getMyCityIds(UserInfoData userinfo){
    	return share.getMyCityId(userinfo.id);
    }
    
    /**
     * Joins the map's keys and values into two '#'-separated strings, returned under "key" and
     * "value", and skips entries whose key or value is empty. Example: {1=A, 2=B} gives key "1#2"
     * and value "A#B", in the map's iteration order; an empty map gives two empty strings.
     */
    private HashMap<String, String> getHapMapList(HashMap<String, String> chebrands) {
        HashMap<String, String> brand = new HashMap<String, String>();
        String names = "";
        String ids = "";

        for (Map.Entry<String, String> item : chebrands.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            // The ids built so far are put in front of the new key, and the combined string is
            // stored back into ids below.
            if (!TextUtils.isEmpty(ids)) {
                key = ids + "#" + key;
            }

            if (TextUtils.isEmpty(names)) {
                names = value;
                ids = key;
            } else {
                names += "#" + value;
                ids = key;
            }
        }

        brand.put("key", ids);
        brand.put("value", names);
        return brand;
    }
    
    /**
     * Attaches a DeletableTagView to the given view with the default edit_del_selector background;
     * the overload below takes the background from the caller and uses a different badge position
     * constant.
     */
    public DeletableTagView getEditTextBadgeView(View etText) {
        DeletableTagView delView = new DeletableTagView(this, etText);
        delView.setBackgroundResource(R.drawable.edit_del_selector);
        delView.setBadgePosition(7);
        return delView;
    }
    
    public DeletableTagView getEditTextBadgeView(View etText, int back) {
        DeletableTagView delView = new DeletableTagView(this, etText);
        delView.setBackgroundResource(back);
        delView.setBadgePosition(2);
        return delView;
    }
    
    // 隐藏虚拟键盘
    public void hideKeyboard() {
        // Skipped when the window is set to keep the keyboard hidden, and when no view has focus,
        // because hiding needs a focused view's window token.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 确认键和回车键只隐藏虚拟键盘

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Enter and D-pad centre are consumed for both key down and key up, so no view below
            // ever receives them; pressing them only hides the keyboard.
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    hideKeyboard();
                    return true;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so a loading dialog that is still showing is dismissed
        // while the activity's window still exists.
        closeLoadDialogMsg();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking: onPause and onResume are called in pairs here, so subclasses
        // need not call them.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the chat SDK's notifier each time any screen returns to the foreground.
        HXSDKHelper.getInstance().getNotifier().reset();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * One Toast is reused, so a new message replaces the shown one instead of queuing. Here its
     * duration is set only when it is first created: 0 is LENGTH_SHORT, while the other overload
     * sets it from isShort on every call, and that duration stays for later calls here. msg is
     * parsed as HTML, so '<' and '&' in plain text are interpreted as markup.
     */
    public void showToastInfo(String msg) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and swapped into the shared Toast.
        View toastView = mInflater.inflate(R.layout.toast, null, true);
        TextView txt = (TextView) toastView.findViewById(R.id.toast_txt);
        txt.setText(Html.fromHtml(msg));
        if (toast != null) {
            toast.setView(toastView);
        } else {
            toast = new Toast(this);
            toast.setDuration(0);
            toast.setView(toastView);
        }

        toast.show();

    }

    /**
     * Same as above, but the duration is set from isShort on every call.
     */
    public void showToastInfo(String msg, boolean isShort) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = mInflater.inflate(R.layout.toast, null, true);
        TextView txt = (TextView) toastView.findViewById(R.id.toast_txt);
        txt.setText(Html.fromHtml(msg));
        if (toast != null) {
            toast.setView(toastView);
        } else {
            toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
        }

        toast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();

    }

    /**
     * Starts an activity without the CLEAR_TOP flag that the startActivity override adds.
     */
    public void startNewActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Changes the caller's own Intent object. If the target activity is already in the task,
        // it is brought forward and the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivity(intent);
    }

    // 打开网络错误
    public void openNetErrDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt).setMessage(R.string.dialog_net_error)
                .setPositiveButton(R.string.btn_ok_txt, new BaseActivityNoOpDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    // 打开Sdcard Err错误
    public void openSDCardErrDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt)
                .setMessage(R.string.dialog_sdcard_error)
                .setPositiveButton(R.string.btn_ok_txt, new BaseActivityNoOpDialogClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    // 通用Dialog提示
    public void showMessageBox(String iconTitle, String message) {
        // The title and message are shown as plain strings with a single OK button.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(iconTitle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.btn_ok_txt, new BaseActivityDialogListener(this));
        AlertDialog tips =  builder.create();
        tips.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public LoadingDialog dialog;

    /**
     * 打开加载对话框
     */
    public void openLoadDialog(String msg) {
        try {
            // A dialog that is showing is dismissed first, so only one loading dialog is on
            // screen. Errors from the dialog are logged and ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = LoadingDialog.create(this);
            dialog.setMessage(msg);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变加载对话框的提示，对话框未显示时打开它
     */
    public void setLoadDialogMsg(String msg) {

        try {
            // When a dialog is showing, its text is updated in place; otherwise a new dialog is
            // built and shown, so callers need not call openLoadDialog first.
            if (dialog != null && dialog.isShowing()) {
                dialog.setMessage(msg);
            } else {
                dialog = LoadingDialog.create(this);
                dialog.setMessage(msg);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载对话框
     */
    public void closeLoadDialogMsg() {
        try {
            // Does nothing when no dialog was opened or it is already closed, which lets result
            // handlers call it unconditionally.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param isShow:是否有执行过程
     * */
    public void checkUpdate(Boolean isShow) {
        // The flag is a field that the task reads again in onPreExecute and when the result
        // arrives, so a second call before the first finishes changes what the first one shows.
        isShowProgress = isShow;
        CheckUpdateTask logintask = new CheckUpdateTask();
        // The empty Boolean[] becomes the varargs array itself, so the cast in doInBackground
        // succeeds; the request does not read these parameters.
        logintask.execute(new Boolean[0]);
    }

    class CheckUpdateTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShowProgress) {
                openLoadDialog("检测更新...");
            }

        }

        @Override
        protected Object doInBackground(Object... params) {
            // Runs off the UI thread; its result is passed to onPostExecute on the UI thread.
            return requestUpdateInfo((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUpdateResult((SingleResultData) result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected SingleResultData requestUpdateInfo(Boolean... params) {
            return client.getUpdateInfo(BaseActivity.this,isShowProgress);
        }

        protected void handleUpdateResult(SingleResultData result) {
            // The loading dialog is closed first, even when none was opened; a null result then
            // ends without any message.
            closeLoadDialogMsg();
            if (result == null) {
                return;
            } else if (result.status.code == 0) {

                MessageData msg = (MessageData) result.value;

                // Type 0 leads to no dialog; msg.time is shown as a toast, and only for a manual
                // check.
                if (msg.type == 0) {
                    if (isShowProgress && !TextUtils.isEmpty(msg.time)) {
                        showToastInfo(msg.time);

                    }
                } else if (msg.type == 1) {// 1:有更新
                    // For types 1 and 2, msg.title is saved as the version, and following
                    // showUpdateDialog's parameter order, msg.content is passed as the download
                    // url and msg.time as the dialog text.
                    share.saveVersion(msg.title);
                    showUpdateDialog(msg.content, msg.time, isShowProgress, msg.type);
                } else if (msg.type == 2) {// 2:强制更新

                    share.saveVersion(msg.title);
                    showUpdateDialog(msg.content, msg.time, isShowProgress, msg.type);
                }
            } else {
                // Server errors are reported only for a manual check.
                if (isShowProgress) {
                    showToastInfo(result.status.text);
                }

            }
        }
    }

    /**
     * @param url:更新下载URL
     * @param content:更新内容
     * @param isCheck:是否检测过程
     * @param type:是否强制更新
     * */
    public void showUpdateDialog(final String url, String content,
                                 boolean isCheck, int type) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);

        // Type 2 offers only the confirm button and attaches a key listener, so there is no cancel
        // choice; other types add a cancel button with an EmptyDialogClickListener.
        if (type == 2) {
            build.setTitle(R.string.update)
                    .setMessage(content)
                    .setOnKeyListener(new BaseActivityKeyListener(this))
                    .setPositiveButton(R.string.btn_ok_txt, new DownloadConfirmListener(this, url));
        } else {
            build.setTitle(R.string.update)
                    .setMessage(content)
                    .setPositiveButton(R.string.btn_ok_txt, new DownloadConfirmListener(this, url))
                    .setNegativeButton(R.string.btn_cancel_txt, new EmptyDialogClickListener(this));
        }

        // A local dialog; the loading dialog field is left untouched.
        AlertDialog dialog = build.create();
        dialog.show();
    }

    /**
     * @param isShow:是否有执行过程
     * */
    public void checkChexingUpdate(Boolean isShow) {
        // Same flag pattern as checkUpdate: the task reads this field when it starts and again
        // when the result arrives.
        isShowUpdateChexingProgress = isShow;
        CheckChexingUpdateTask logintask = new CheckChexingUpdateTask();
        logintask.execute(new Boolean[0]);
    }

    class CheckChexingUpdateTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShowUpdateChexingProgress) {
                openLoadDialog("车型库更新...");
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            return requestChexingUpdate((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleChexingUpdateResult((SingleResultData) result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected SingleResultData requestChexingUpdate(Boolean... params) {
            // Each DAO gives the latest update time of its table, and the greatest of the three is
            // sent to the server.
            String brandDate = PinpaiDao2.getInstance(BaseActivity.this).getLastUpdateTime();
            String seriesDate = CarSeriesDao.getInstance(BaseActivity.this).getLastUpdateTime();
            String modelDate = CarModelDao.getInstance(BaseActivity.this).getLastUpdateTime();

            String maxDate = brandDate;

            // Times are compared as strings, so the stored format must sort in time order as text.
            if (maxDate.compareTo(seriesDate) <= 0) {
                maxDate = seriesDate;
            }

            if (maxDate.compareTo(modelDate) < 0) {
                maxDate = modelDate;
            }
            return client.getChexingUpdate(maxDate, BaseActivity.this);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void handleChexingUpdateResult(SingleResultData result) {
            closeLoadDialogMsg();
            if (result == null) {
                return;
            } else if (result.status.code == 0) {
                // The value is expected to hold the brand, series and model lists at indexes 0, 1
                // and 2.
                List list = (List) result.value;

                List brandList = (List) list.get(0);
                List seriesList = (List) list.get(1);
                List modelList = (List) list.get(2);
                // Only all three lists being null counts as up to date. If any list is present,
                // all three upserts run, null lists included, and the success toast shows even for
                // a silent check.
                if (brandList == null && seriesList == null && modelList == null) {
                    if (isShowUpdateChexingProgress) {
                        showToastInfo("您的车型库已是最新");
                    }
                } else {
                    PinpaiDao2.getInstance(BaseActivity.this).upsert(brandList);
                    CarSeriesDao.getInstance(BaseActivity.this).upsert(seriesList);
                    CarModelDao.getInstance(BaseActivity.this).upsert(modelList);
                    showToastInfo("车型库更新成功");
                }

            } else {
                if (isShowUpdateChexingProgress) {
                    showToastInfo(result.status.text);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用于显示文本框清空按钮的文本变化监听器
     *
     */
    public class ClearBadgeWatcher implements TextWatcher {
        final EditText editText;
        DeletableTagView clearBadge;

        /**
         * With a null badge the watcher does nothing when the text changes; otherwise tapping the
         * badge clears the field.
         */
        public ClearBadgeWatcher(EditText editText, DeletableTagView clearBadge) {
            this.editText = editText;
            if (clearBadge != null) {
                this.clearBadge = clearBadge;
                this.clearBadge
                        .setOnClickListener(new ClearTextOnClickListener(
                                editText));
            }
        }

        class ClearTextOnClickListener implements View.OnClickListener {
            EditText editText;

            public ClearTextOnClickListener(EditText editText) {
                this.editText = editText;
            }

            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged again, which hides the badge.
                this.editText.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The text is trimmed, so input of only spaces hides the badge just as empty input
            // does.
            String text = editText.getText().toString().trim();

            if (clearBadge != null) {
                // Every text change pulls focus to this field.
                editText.requestFocus();

                if (!TextUtils.isEmpty(text)) {
                    clearBadge.show();
                } else {
                    clearBadge.hide();
                }
            }
        }
    }

}
