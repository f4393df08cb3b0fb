/*
 * Runs the screen where a user enters or edits a used-car listing: pictures, model, colour, first
 * registration month, use, location, description, mileage and two prices. The screen starts empty
 * or is filled from a CarInfoData passed in the intent. With source 1 that record is stored
 * locally and its pictures are in localpics; with source 2 it is on the server and its pictures
 * are in pics. Each field row opens a picker activity under its own request code, and
 * onActivityResult writes the returned value back into the fields and labels. Saving stores the
 * record through CarDao with no checks. Releasing first runs validateInput; it then either asks
 * the server through checkRelease and stores the record locally, or, for source 2, uploads any
 * local pictures and sends the update.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.ReleaseImageAdapter;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.database.CarDao;
import com.solsavo.chexiaopang.database.ReleaseLogDao;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.service.ChexiaopangService;
import com.solsavo.chexiaopang.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReleaseCar2xActivity extends BaseActivity {

	Button btnUpdate;

	/**
	 * Read from shared preferences in onCreate; its id keys the local database rows and every
	 * server request.
	 */
	UserInfoData userInfo;

	/**
	 * The chosen location: first the user's city, then the edited car's areaid, then whatever the
	 * city picker returns.
	 */
	com.solsavo.chexiaopang.data.City city;

	MyGridView imageGrid;

	/**
	 * Holds the grid items, including the add button; the images field is re-read from it through
	 * getImages before each use.
	 */
	com.solsavo.chexiaopang.adapter.ReleaseImageAdapter imageAdapter;

	/**
	 * Parallel arrays: yongtuTexts[i] is the label shown for the numeric code in yongtuValues[i],
	 * and yongtuIndex points into both.
	 */
	String[] yongtuTexts;
	String[] yongtuValues;

	String[] colorNames;
	ImageLoader imageLoader;
	ImageLoadingListener imageConfig;
	DisplayImageOptions displayOptions;

	/**
	 * Filled by the model picker or by LoadBrandTask; release needs brand and series, while model
	 * may stay null.
	 */
	com.solsavo.chexiaopang.data.PinpaiData brand;
	com.solsavo.chexiaopang.data.ChexiData series;
	com.solsavo.chexiaopang.data.ChexingData model;

	/**
	 * Taken from share.getSell() and shown in the success toast only when it is positive.
	 */
	int remainCount;

	/**
	 * The camera result only adds a picture when this file is set and exists on disk.
	 */
	File cameraFile;

	LinearLayout cityLayout; // 车源所在地
	LinearLayout yongtuLayout; // 用途
	LinearLayout contentLayout; // 文字描述
	LinearLayout shangpaiLayout; // 首次上牌时间
	LinearLayout chexingLayout; // 车型
	LinearLayout yanseLayout; // 颜色

	TextView cityText;
	TextView yongtuText;
	TextView contentText;
	TextView shangpaiText;
	TextView chexingText;
	TextView websetText;
	TextView yanseText;
	TextView imageDescText;

	EditText lsPriceEdit; // 零售价格
	EditText lichengEdit;
	EditText priceEdit; // 急售价格
	Button saveBtn;
	Button releaseBtn;

	/**
	 * Entries with id 1 are chosen pictures whose name is a path or URI; any other id, such as the
	 * add button's -1, is skipped by getPickedImages and getDisplayImages.
	 */
	List<com.solsavo.chexiaopang.data.CityData> images = new ArrayList<com.solsavo.chexiaopang.data.CityData>(); // GridView显示的图片
	/**
	 * Grid placeholder for the add button; id is set to -1 so it never counts as a picture, and
	 * parentId carries its drawable.
	 */
	com.solsavo.chexiaopang.data.CityData addItem = new com.solsavo.chexiaopang.data.CityData();
	// 显示图片和添加图片的最大数量
	int maxImages = 8;

	/**
	 * yongtuIndex starts at 1, so a new listing shows the second use label; yanseIndex -1 means no
	 * colour yet and is passed to the colour picker as the checked index.
	 */
	int yongtuIndex = 1;
	int yanseIndex = -1;

	/**
	 * Description text; when empty the label shows a grey placeholder and release is refused.
	 */
	String content = "";

	/**
	 * Stays null for a new listing; non-null switches save and release into edit mode.
	 */
	com.solsavo.chexiaopang.data.CarInfoData editCar = null;

	// 车源类型，1或2
	int source = 1;

	/**
	 * Messages the adapter posts through this handler reach ReleaseCar2xHandler, which is given
	 * this activity.
	 */
	Handler handler = new Handler(new ReleaseCar2xHandler(this));

	// 正在上传图片
	boolean uploadingImages = false;

	boolean pending = false;

	boolean submitting = false;

	String tempTextA = "";
	String tempTextB = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the view setup needs the arrays and the adapter, and
		// loadCarInfo needs the views.
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoaderUtil.initImageLoader(this);

		addItem.id = -1;
		// 添加图片的按钮
		addItem.parentId = R.drawable.addpic;
		// Pictures that are loading, missing or failed all show the release placeholder; loaded
		// ones are cached on disk, scaled exactly, decoded as RGB_565 and faded in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.release_img_zone)
				.showImageForEmptyUri(R.drawable.release_img_zone)
				.showImageOnFail(R.drawable.release_img_zone)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		// Edit mode only when the car extra is present; without a source extra it counts as a
		// local record (1).
		if (getIntent().hasExtra("__extra_carinfo")) {
			editCar = (CarInfoData) getIntent().getSerializableExtra("__extra_carinfo");
			source = getIntent().getIntExtra("__extra_source", 1);
		}

		// 车身颜色
		colorNames = getResources().getStringArray(R.array.yanse_text);
		// 车辆用途
		yongtuTexts = getResources().getStringArray(R.array.filter_yongtu_text);
		yongtuValues = getResources().getStringArray(R.array.filter_yongtu_value);

		userInfo = share.getUserInfo();
		city = RegionData.getCityById(userInfo.cid);

		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.release_car_2x);

		// images is still empty here, so the grid starts with only the add button until
		// loadCarInfo fills it.
		imageAdapter = new ReleaseImageAdapter(this, getDisplayImages(), handler, true);

		initViews();
		loadCarInfo();

		// Read last, after the form is filled; it is used only for the release success toast.
		remainCount = share.getSell();

	}

	/**
	 * 获得照片的对象集，其中包括添加的按钮对象。
	 */
	List<com.solsavo.chexiaopang.data.CityData> getDisplayImages() {
		// Rebuilds the grid list: chosen pictures in order up to maxImages, then the add button
		// only while there is room. For example, 3 pictures give 4 items (3 plus add), 10 pictures
		// give the first 8 and no add button, and an empty list gives the add button alone. Items
		// whose id is not 1 are dropped, so passing in a list that already holds the add button
		// does not add it twice.
		List<com.solsavo.chexiaopang.data.CityData> imgs = new ArrayList<com.solsavo.chexiaopang.data.CityData>();

		if (images != null && images.size() > 0) {
			int count = 0;

			for (com.solsavo.chexiaopang.data.CityData imgData : images) {

				if (count < maxImages) {
					if (imgData.id == 1) {
						imgs.add(imgData);
						count++;
					}
				}

				if (count >= maxImages) {
					break;
				}
			}

			if (count < maxImages) {
				imgs.add(addItem);
			}

			return imgs;
		}
		imgs.add(addItem);

		return imgs;
	}

	List<com.solsavo.chexiaopang.data.CityData> getPickedImages() {
		// Returns every chosen picture (id 1) with no cap; the result is empty, never null, when
		// images is null or empty.
		List<com.solsavo.chexiaopang.data.CityData> imgs = new ArrayList<com.solsavo.chexiaopang.data.CityData>();
		if (images != null && images.size() > 0) { // 如果集合大于0，遍历
			for (com.solsavo.chexiaopang.data.CityData imgData : images) {
				if (imgData.id == 1) {
					imgs.add(imgData);
				}
			}
			return imgs;
		}

		return imgs;
	}

	/**
	 * 初始化界面控件
	 */
	void initViews() {
		// Runs the base class's shared setup before the inherited top bar controls are touched.
		super.initPublicControl();

		top_btn_left.setVisibility(View.VISIBLE);
		top_btn_left.setOnClickListener(this);

		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.release_car);

		cityText = (TextView) findViewById(R.id.txt_city);

		websetText = (TextView) findViewById(R.id.txt_webset);
		websetText.setOnClickListener(this);

		chexingLayout = (LinearLayout) findViewById(R.id.ll_chexing); // 车型
		chexingLayout.setOnClickListener(this);

		chexingText = (TextView) findViewById(R.id.txt_chexing); // 车型文本

		yanseLayout = (LinearLayout) findViewById(R.id.ll_yanse); // 颜色
		yanseLayout.setOnClickListener(this);

		yanseText = (TextView) findViewById(R.id.txt_yanse); // 颜色文本

		cityLayout = (LinearLayout) findViewById(R.id.ll_city); // 城市
		cityLayout.setOnClickListener(this);

		yongtuLayout = (LinearLayout) findViewById(R.id.ll_yongtu); // 车辆用途
		yongtuLayout.setOnClickListener(this);

		shangpaiLayout = (LinearLayout) findViewById(R.id.ll_shangpai); // 首次上牌时间
		shangpaiLayout.setOnClickListener(this);

		shangpaiText = (TextView) findViewById(R.id.txt_shangpai); // 首次上牌文本
		yongtuText = (TextView) findViewById(R.id.txt_yongtu); // 车辆用途文本
		lsPriceEdit = (EditText) findViewById(R.id.et_ls_price); // 零售价格
		priceEdit = (EditText) findViewById(R.id.et_price); // 急售价格
		contentLayout = (LinearLayout) findViewById(R.id.ll_content); // 文字描述
		contentLayout.setOnClickListener(this);

		contentText = (TextView) findViewById(R.id.txt_content); // 文字描述txt
		lichengEdit = (EditText) findViewById(R.id.et_licheng); // 里程表
		saveBtn = (Button) findViewById(R.id.btn_save); // 保存按钮
		saveBtn.setOnClickListener(this);

		releaseBtn = (Button) findViewById(R.id.btn_release); // 发布
		releaseBtn.setOnClickListener(this);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);

		// Tapping a number field moves the caret to the end of its text.
		lichengEdit.setOnClickListener(new CursorToEndListener());
		priceEdit.setOnClickListener(new CursorToEndListener());
		lsPriceEdit.setOnClickListener(new CursorToEndListener());

		imageGrid = (MyGridView) findViewById(R.id.dragGridView);

		imageGrid.setAdapter(imageAdapter);
		// Grid taps go to ReleaseCar2xItemClickListener, which is given this activity.
		imageGrid.setOnItemClickListener(new ReleaseCar2xItemClickListener(this));

		imageDescText = (TextView) findViewById(R.id.img_desc);

	}

	/**
	 * 提示退出对话框
	 */
	public void showExitDialog() {
		// Reached from the top bar back button and from the hardware back key; OK goes to
		// ReleaseCar2xFinishDialogListener and cancel to a listener that does nothing.
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt).setMessage(R.string.cancel_confirm)
				.setPositiveButton(R.string.btn_ok_txt, new ReleaseCar2xFinishDialogListener(this))
				.setNegativeButton(R.string.btn_cancel_txt, new ReleaseCar2xNoOpDialogListener(this));

		builder.create().show();
	}

	/**
	 * 加载车辆信息
	 */
	void loadCarInfo() {
		// In edit mode the saved record fills every field; otherwise only the three labels below
		// are refreshed with the defaults (the user's city, use index 1 and the placeholder
		// description).
		if (editCar != null) {
			city = RegionData.getCityById(editCar.areaid);
			content = AppUtils.removeControlChars(editCar.info);
			if (source == 1) {
				if (!TextUtils.isEmpty(editCar.localpics)) { // 读取图片地址
					// Pictures are stored as one string joined with "##"; "a.jpg##b.jpg" becomes
					// two id 1 entries, and the grid shows a, b and the add button.
					String[] paths = editCar.localpics.split("##");
					for (String path : paths) {
						com.solsavo.chexiaopang.data.CityData imgData = new com.solsavo.chexiaopang.data.CityData();
						imgData.name = path;
						imgData.id = 1;
						if (images == null) {
							images = new ArrayList<com.solsavo.chexiaopang.data.CityData>();
						}
						images.add(imgData);
					}
					imageAdapter.setImages(getDisplayImages());
				}

			} else if (source == 2) {
				if (!TextUtils.isEmpty(editCar.pics)) { // 读取图片地址
					String[] paths = editCar.pics.split("##");
					for (String path : paths) {
						com.solsavo.chexiaopang.data.CityData imgData = new com.solsavo.chexiaopang.data.CityData();
						imgData.name = path;
						imgData.id = 1;
						if (images == null) {
							images = new ArrayList<com.solsavo.chexiaopang.data.CityData>();
						}
						images.add(imgData);
					}
					imageAdapter.setImages(getDisplayImages());
				}
			}
			// 只有添加图片按钮时，显示图片说明文字
			if (imageAdapter.getCount() > 1) {
				imageDescText.setVisibility(View.GONE);
			} else {
				imageDescText.setVisibility(View.VISIBLE);
			}

			// yanseIndex stays -1 when the stored colour is not in the list, but the label still
			// shows the stored text.
			if (!TextUtils.isEmpty(editCar.yanse)) {
				for (int i = 0; i < colorNames.length; i++) {
					if (colorNames[i].equals(editCar.yanse)) {
						yanseIndex = i;
						break;
					}
				}
				yanseText.setText(editCar.yanse);
			}

			shangpaiText.setText(editCar.shangpai);

			// Maps the stored use code back to its index; if no code matches, the default index 1
			// is kept.
			for (int i = 0; i < yongtuValues.length; i++) {
				if (Integer.parseInt(yongtuValues[i]) == editCar.yongtu) {
					yongtuIndex = i;
					break;
				}
			}

			// Zero or negative mileage, including the -1 that buildCarInfo stores for an empty
			// field, leaves the field blank.
			if (editCar.licheng > 0) {
				lichengEdit.setText(String.valueOf(editCar.licheng));
			}

			if (editCar.price > 0) {
				lsPriceEdit.setText(String.valueOf(editCar.price));
			} else {
				lsPriceEdit.setText("");
			}
			if (editCar.jprice > 0) {
				priceEdit.setText(String.valueOf(editCar.jprice));
			} else {
				priceEdit.setText("");
			}

			// The arguments are brand, series and model ids in that order; the task resolves them
			// in the background and then writes the model label.
			LoadBrandTask task = new LoadBrandTask();
			task.execute(editCar.pinpaiid, editCar.chexiid, editCar.chexingid); // 传入车型的相关id参数

			// Server records can only be updated, so save and release are hidden and the update
			// button is shown.
			if (source == 2) {
				top_title.setText("修改车源");
				saveBtn.setVisibility(View.GONE);
				releaseBtn.setVisibility(View.GONE);
				btnUpdate.setVisibility(View.VISIBLE);
			}
		}

		// Runs in both modes so the labels always match city, yongtuIndex and content.
		updateCityText();
		updateYongtuText();
		updateContentText();
	}

	/**
	 * 设置车源所在地文本内容
	 */
	void updateCityText() {
		// Direct-controlled cities show only the area; others show province then area with no
		// space between, such as "广东广州". A null city leaves the label as it is.
		if (city != null) {
			if (RegionData.isDirectControlled(city.id)) {
				cityText.setText(city.area);

			} else {
				cityText.setText(new StringBuilder(String.valueOf(city.province)).append(
						city.area).toString());
			}
		}
	}

	/**
	 * 设置车辆使用用途文本内容
	 */
	void updateYongtuText() {
		// yongtuIndex must lie inside yongtuTexts; it comes only from loadCarInfo or the use
		// picker.
		yongtuText.setText(yongtuTexts[yongtuIndex]);
	}

	/**
	 * 设置车型文本
	 */
	void updateChexingText() {
		// Needs brand and series; otherwise the label is left unchanged. A model with id 0 or less
		// counts as none.
		if (brand != null && series != null) {
			if (model != null && model.id > 0) {
				// The brand is prefixed only when the series name does not already contain it,
				// ignoring case. Brand "Alpha" with series "Alpha One" and model "2012 1.6L" gives
				// "Alpha One 2012 1.6L"; series "One" gives "AlphaOne 2012 1.6L". A year in this
				// label later sets the start year of the month picker.
				if (series.name.toLowerCase().indexOf(brand.name.toLowerCase()) >= 0) {
					chexingText.setText(new StringBuilder(String.valueOf(series.name))
							.append(" ").append(model.name).toString());
				} else {
					chexingText.setText(new StringBuilder(String.valueOf(brand.name))
							.append(series.name).append(" ").append(model.name)
							.toString());
				}
			} else {
				if (series.name.toLowerCase().indexOf(brand.name.toLowerCase()) >= 0) {
					chexingText.setText(series.name);
				} else {
					chexingText.setText(new StringBuilder(String.valueOf(brand.name))
							.append(series.name).toString());
				}
			}
		}
	}

	/**
	 * 设置文字描述文本
	 */
	void updateContentText() {
		// The grey style and placeholder text mark an empty description; any text switches the
		// label to black.
		if (TextUtils.isEmpty(content)) {
			contentText.setTextAppearance(this, R.style.font_gray_14);
			contentText.setText(R.string.content_def);
		} else {
			contentText.setTextAppearance(this, R.style.font_black_14);
			contentText.setText(content);
		}
	}

	/**
	 * 验证输入
	 */
	boolean validateInput() {
		// The images field is refreshed from the adapter first, because the grid may have changed
		// since it was last read.
		images = imageAdapter.getImages();
		List<com.solsavo.chexiaopang.data.CityData> img_list = getPickedImages();

		String lichengText = lichengEdit.getText().toString().trim();
		String lsPrices = lsPriceEdit.getText().toString().trim();
		String priceText = priceEdit.getText().toString().trim();

		// Fewer than three chosen pictures fails with the picture message alone; only when there
		// are enough are the remaining checks run, in order, each stopping at the first failure
		// with a toast.
		if (img_list != null && img_list.size() >= 3) {
			if (brand == null || series == null) {
				showToastInfo("请选择车型！");
				return false;
			}
			if (TextUtils.isEmpty(yanseText.getText().toString())) {
				showToastInfo("请选择颜色！");
				return false;
			}
			if (TextUtils.isEmpty(shangpaiText.getText().toString())) {
				showToastInfo("请选初次上牌时间！");
				return false;
			}
			if (TextUtils.isEmpty(yongtuText.getText().toString())) {
				showToastInfo("请选择用途！");
				return false;
			}
			if (TextUtils.isEmpty(cityText.getText().toString())) {
				showToastInfo("请选择车源所在地！");
				return false;
			}
			if (TextUtils.isEmpty(content)) {
				showToastInfo("请填写文字描述！");
				return false;
			} else {
				// Counts bytes in the default charset, which is UTF-8 on Android: 15 Chinese
				// characters (45 bytes) pass, while 44 ASCII characters fail.
				if (content.getBytes().length < 45) {
					showToastInfo("文字描述太过简单，请完善！");
					return false;
				}
			}
			if (TextUtils.isEmpty(lichengText)) {
				showToastInfo("请填写表显里程！");
				return false;
			}
			if (!TextUtils.isEmpty(lichengText)) {
				// The substring starts at the dot and stops before the last character. "12.345"
				// gives ".34" (length 3, refused), "12.34" gives ".3" and "12.3" gives "." (both
				// pass), and "12." gives "" (length 0, refused), so only one or two decimals are
				// allowed.
				if ((lichengText.indexOf(".") > -1 && lichengText.substring(
						lichengText.indexOf("."), lichengText.length() - 1)
						.length() > 2)
						|| (!TextUtils.isEmpty(lichengText)
								&& lichengText.indexOf(".") > -1 && lichengText
								.substring(lichengText.indexOf("."),
										lichengText.length() - 1).length() == 0)) {
					showToastInfo("里程数只能保留小数点后一到两位!");
					return false;
				}
			}
			// Mileage is entered in units of ten thousand km, so 100 stands for one million km and
			// anything from 100 up is refused.
			if (Double.parseDouble(lichengText) >= 100) {
				showToastInfo("表显里程不能大于100万公里！");

				return false;
			}
			// At least one of the two prices is required; each price that is filled in must be
			// above 0 and below 1000 (ten-thousand units) and may have at most two decimals.
			if (TextUtils.isEmpty(lsPrices) && TextUtils.isEmpty(priceText)) {
				showToastInfo("您必须填写一个价格！");
				return false;
			}

			if (!TextUtils.isEmpty(lsPrices)) {
				if ((lsPrices.indexOf(".") > -1 && lsPrices.substring(
						lsPrices.indexOf("."), lsPrices.length() - 1).length() > 2)
						|| (!TextUtils.isEmpty(lsPrices)
								&& lsPrices.indexOf(".") > -1 && lsPrices
								.substring(lsPrices.indexOf("."),
										lsPrices.length() - 1).length() == 0)) {
					showToastInfo("零售价格只能保留小数点后一到两位!");
					return false;
				}
			}
			if (!TextUtils.isEmpty(lsPrices)) {
				if (Double.parseDouble(lsPrices) >= 1000) {
					showToastInfo("零售价格必须小于1000万！");
					return false;
				}
			}

			if (!TextUtils.isEmpty(lsPrices)) {
				if (Double.parseDouble(lsPrices) <= 0) {
					showToastInfo("零售价格必须大于0万！");
					return false;
				}
			}

			if (!TextUtils.isEmpty(priceText)) {
				if ((priceText.indexOf(".") > -1 && priceText.substring(
						priceText.indexOf("."), priceText.length() - 1).length() > 2)
						|| (!TextUtils.isEmpty(priceText) && priceText
								.indexOf(".") > -1 && priceText.substring(
								priceText.indexOf("."),
								priceText.length() - 1).length() == 0)) {
					showToastInfo("急售价格只能保留小数点后一到两位！");
					return false;
				}
			}
			if (!TextUtils.isEmpty(priceText)) {
				if (Double.parseDouble(priceText) >= 1000) {
					showToastInfo("急售价格必须小于1000万！");
					return false;
				}
			}
			if (!TextUtils.isEmpty(priceText)) {
				if (Double.parseDouble(priceText) <= 0) {
					showToastInfo("急售价格必须大于0万！");
					return false;
				}
			}

			// When both prices are given, the urgent price must be strictly lower than the retail
			// one: retail 10 with urgent 10 is refused, while 9.5 passes.
			if (!TextUtils.isEmpty(priceText) && !TextUtils.isEmpty(lsPrices)) {
				if (Double.parseDouble(priceText) >= Double.parseDouble(lsPrices)) {
					showToastInfo("急售价格必须小于零售价格！");
					return false;
				}
			}

		} else {
			showToastInfo("至少选择" + String.valueOf(3) + "张图片！");
			return false;
		}

		return true;
	}

	/**
	 * 判断能否保存车源
	 */
	boolean canSave() {
		// Always true, so a plain save always builds and stores the record whatever the fields
		// hold.
		return true;
	}

	void save(boolean isRelease) {
		// data stays null when validation fails, and then nothing else happens; validateInput has
		// already shown the reason.
		CarInfoData data = null;

		if (isRelease) {
			if (validateInput()) { // 先对数据能否发布进行验证，通过则更新数据
				data = buildCarInfo();
			}

		} else {
			if (canSave()) { // 先对数据能否保存进行验证，通过则更新数据
				data = buildCarInfo();
			}

		}

		if (data != null) {
			// Edit mode keeps the old id. Local records either go to PublishCarTask with status 2
			// or are updated in CarDao with status 1 and closed with RESULT_OK. Server records
			// keep their status and go to uploadCar.
			if (editCar != null) {
				data.id = editCar.id;

				if (source == 1) {
					if (isRelease) {
						data.status = 2;
						PublishCarTask task = new PublishCarTask();
						task.execute(data);
					} else {
						data.status = 1;
						CarDao.getInstance(this).update(userInfo.id, data);
						showToastInfo("保存成功！");
						finishWithOk();
					}
				} else if (source == 2) {
					data.id = editCar.id;
					data.status = editCar.status;
					uploadCar(data);
				}
			}

			else {
				// A new record either goes to PublishCarTask with status 2, or is inserted with
				// status 1 and closed without setting a result.
				if (isRelease) {
					data.status = 2;

					PublishCarTask task = new PublishCarTask();
					task.execute(data);
				} else {
					com.umeng.analytics.MobclickAgent.onEvent(this, "android_Save"); // 统计
					data.status = 1;
					CarDao.getInstance(this).insert(userInfo.id, data);

					showToastInfo("保存成功！");

					finish();
				}
			}

		}

	}

	/**
	 * 根据界面输入建立CarInfoData对象
	 */
	CarInfoData buildCarInfo() {
		CarInfoData car = new CarInfoData();

		String licheng = lichengEdit.getText().toString().trim();
		String lsPrice = lsPriceEdit.getText().toString().trim();
		String zpPrice = priceEdit.getText().toString().trim();
		double doubleLsPrice = 0;
		double doubleZpPrice = 0;
		// A plain save does no checks, so a price that is no number (".") is saved as none.
		if (!TextUtils.isEmpty(lsPrice)) {
			try {
				doubleLsPrice = Double.parseDouble(lsPrice);
			} catch (NumberFormatException e) {
			}
		}
		if (!TextUtils.isEmpty(zpPrice)) {
			try {
				doubleZpPrice = Double.parseDouble(zpPrice);
			} catch (NumberFormatException e) {
			}
		}
		// The record belongs to the current user.
		car.mid = userInfo.id;
		if (city != null) {
			car.areaid = city.id;
			car.cityname = city.area;
			car.province = city.province;
		} else {
			// Without a city only areaid is set, to 0; the city and province names are left as
			// built.
			car.areaid = 0;
		}

		// The title is whatever the model label shows, so it follows the brand prefix rule in
		// updateChexingText.
		car.title = chexingText.getText().toString().trim();
		if (brand != null) {
			car.pinpainame = brand.name;
			car.pinpaiid = brand.id;
		} else {
			car.pinpainame = "";
			car.pinpaiid = 0;
		}
		if (series != null) {
			car.chexiname = series.name;
			car.chexiid = series.id;
		} else {
			car.chexiname = "";
			car.chexiid = 0;
		}
		if (model != null) {
			car.chexingname = model.name;
			car.chexingid = model.id;
		} else {
			car.chexingname = "";
			car.chexingid = 0;
		}

		car.yanse = yanseText.getText().toString();

		car.shangpai = shangpaiText.getText().toString();

		// A negative index stores use code 0; otherwise the code at that index is parsed as an
		// int.
		if (yongtuIndex >= 0) {
			car.yongtu = Integer.parseInt(yongtuValues[yongtuIndex]);
		} else {
			car.yongtu = 0;
		}

		// Callers overwrite this status before storing or sending the record.
		car.status = 1;
		try {
			// An empty or unreadable mileage is stored as -1, which loadCarInfo shows as a blank
			// field.
			car.licheng = TextUtils.isEmpty(licheng) ? -1 : Double.parseDouble(licheng);
		} catch (NumberFormatException e) {
			car.licheng = -1;
		}

		// Joined with "##", the same separator loadCarInfo splits on: a, b and c become "a##b##c".
		String urls = "";
		images = imageAdapter.getImages();
		List<com.solsavo.chexiaopang.data.CityData> urls_list = getPickedImages();
		if (urls_list != null && urls_list.size() > 0) {
			for (com.solsavo.chexiaopang.data.CityData cd : urls_list) {
				urls += TextUtils.isEmpty(urls) ? cd.name : "##" + cd.name;
			}
		}
		// Source 1 keeps the pictures in localpics; other sources use pics, which uploadCar later
		// replaces with only the http entries.
		if (source == 1) {
			car.localpics = urls;
			car.pics = "";
		} else {
			car.localpics = "";
			car.pics = urls;
		}
		car.info = content;
		car.price = doubleLsPrice;
		// pprice is always sent as 0.
		car.pprice = 0;
		car.jprice = doubleZpPrice;

		// The stored time is the current time formatted as "yyyy-MM-dd HH:mm:ss".
		car.inserttime = AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");

		return car;
	}

	/**
	 * 返回成功结果并结束当前页
	 */
	void finishWithOk() {
		// An empty intent with RESULT_OK tells the caller that the record changed.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	/**
	 * 查看原图
	 * 
	 * @param current 当前图片位置
	 */
	void openImagePager(int current) {
		// current is passed unchanged as the start position in the list of chosen pictures; with
		// no pictures nothing opens.
		images = imageAdapter.getImages();
		List<com.solsavo.chexiaopang.data.CityData> img_list = getPickedImages();

		if (img_list != null && img_list.size() > 0) {
			Intent intent = new Intent(this, ImagePagerActivity.class);
			String[] urls = new String[img_list.size()];
			for (int i = 0; i < img_list.size(); i++) {
				urls[i] = img_list.get(i).name;
			}
			intent.putExtra("__extra_images", urls);
			intent.putExtra("__extra_image_position", current);
			intent.putExtra("__extra_image_default", R.drawable.release_img_zone);

			startActivity(intent);
		}
	}

	/**
	 * 显示图片来源选择对话框
	 */
	void showImageSourceDialog() {
		// The entries come from the select_image_type array, and a tap is handled by
		// ReleaseCar2xImageChooserListener.
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_image)
				.setItems(R.array.select_image_type, new ReleaseCar2xImageChooserListener(this)).create();
		builder.show();
	}

	@Override
	public void onClick(View v) {
		// Each picker is started with a request code that onActivityResult matches: 10006 city,
		// 10022 use, 10023 description, 10025 registration month, 10026 model, 10030 colour.
		switch (v.getId()) {
		case R.id.top_btn_left:
			showExitDialog();
			break;
		case R.id.ll_city:
			Intent intent = new Intent(this, CityActivity.class);
			ArrayList<Integer> ids = new ArrayList<Integer>();
			// The current city is preselected only when its id is positive; citymax 1 limits the
			// picker to a single city.
			if (city != null && city.id > 0) {
				ids.add(city.id);
				intent.putIntegerArrayListExtra("__extra_cityids", ids);
			}
			intent.putExtra("__extra_citymax", 1);
			startActivityForResult(intent, 10006);
			break;
		case R.id.ll_yongtu:
			Intent choose2Intent = new Intent(this, SelectLineRadioActivity.class);
			choose2Intent.putExtra("__extra_radio_title", getString(R.string.yongtu));
			choose2Intent.putExtra("__extra_radio_datas", yongtuTexts);
			choose2Intent.putExtra("__extra_radio_checkedindex", yongtuIndex);
			startActivityForResult(choose2Intent, 10022);
			break;
		case R.id.btn_save:
			save(false);
			break;
		case R.id.btn_release:
			save(true);
			break;
		// Update goes through the same validating path as release; save routes it to uploadCar for
		// server records.
		case R.id.btn_update:// 修改
			save(true);
			break;
		case R.id.ll_content:
			Intent contentIntent = new Intent(this, ReleaseContentActivity.class);
			contentIntent.putExtra("__extra_content", content);
			startActivityForResult(contentIntent, 10023);
			break;
		case R.id.ll_shangpai:
			// The month picker starts in 1995 unless the model label holds a year from 19xx or
			// 20xx; then it starts one year earlier, so "Alpha One 2012 1.6L" gives 2011. Only the
			// first match counts.
			int Y = 1995;

			String chexingName = chexingText.getText().toString().trim();
			Pattern p = Pattern.compile("((19|20)[\\d]{2})");
			Matcher m = p.matcher(chexingName);
			if (m.find()) {
				String y = m.group(1);
				Y = Integer.parseInt(y) - 1;
			}

			Intent shangpaiIntent = new Intent(this, SelectMonthActivity.class);
			shangpaiIntent.putExtra("__extra_startyear", Y);
			startActivityForResult(shangpaiIntent, 10025);
			break;
		case R.id.ll_chexing:
			Intent chexingIntent = new Intent(this, SelectChexingListActivity.class);
			startActivityForResult(chexingIntent, 10026);
			break;

		case R.id.txt_webset:
			Intent websetIntent = new Intent(this, WebSetActivity.class);
			startActivity(websetIntent);
			break;
		case R.id.ll_yanse:
			Intent choose3Intent = new Intent(this, SelectYanseActivity.class);
			choose3Intent.putExtra("__extra_radio_checkedindex", yanseIndex);
			startActivityForResult(choose3Intent, 10030);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled, and each branch then reads the returned intent.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10006) {
				// Only the first returned city is used; an empty list leaves the current city in
				// place.
				ArrayList<Integer> ids = data.getIntegerArrayListExtra("__extra_cityids");
				if (ids != null && ids.size() > 0) {
					city = RegionData.getCityById(ids.get(0));
					updateCityText();
				}
			} else if (requestCode == 10030) {// 选择车辆颜色返回数据

				// Without the extra, the colour index falls back to 0, while the label shows the
				// returned name.
				yanseIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				yanseText.setText(data.getStringExtra("__extra_yanse"));
			} else if (requestCode == 10022) {
				yongtuIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				updateYongtuText();

			} else if (requestCode == 10023) {
				content = data.getStringExtra("__extra_content");
				updateContentText();
			} else if (requestCode == 10003) {
				// 返回选择图片
				if (data.hasExtra("__extra_uris")) {
					String[] uris = data.getStringArrayExtra("__extra_uris");
					if (!(uris == null || uris.length <= 0)) {
						images = imageAdapter.getImages();

						if (images == null)
							images = new ArrayList<com.solsavo.chexiaopang.data.CityData>();

						for (String p : uris) {
							com.solsavo.chexiaopang.data.CityData imgData = new com.solsavo.chexiaopang.data.CityData();
							imgData.id = 1;
							imgData.name = p;
							images.add(imgData);
						}

						imageAdapter.setImages(getDisplayImages());
					}
				}

				// 设置图片说明文字是否显示
				if (imageAdapter.getCount() > 1) {
					imageDescText.setVisibility(View.GONE);
				} else {
					imageDescText.setVisibility(View.VISIBLE);
				}

			} else if (requestCode == 10004) {
				// 返回拍照图片
				if (cameraFile != null && cameraFile.exists()) {
					images = imageAdapter.getImages();

					com.solsavo.chexiaopang.data.CityData imgData = new com.solsavo.chexiaopang.data.CityData();

					imgData.id = 1;
					imgData.name = Uri.fromFile(cameraFile).toString();

					if (images == null)
						images = new ArrayList<com.solsavo.chexiaopang.data.CityData>();

					images.add(imgData);

					imageAdapter.setImages(getDisplayImages());
				}

				if (imageAdapter.getCount() > 1) {
					imageDescText.setVisibility(View.GONE);
				} else {
					imageDescText.setVisibility(View.VISIBLE);

				}

			} else if (requestCode == 10025) { // 上牌时间返回
				String selectedDate = data.getStringExtra("__extra_selecteddate");
				shangpaiText.setText(selectedDate);
			} else if (requestCode == 10026) {// 车型返回
				// All three are replaced together; a missing extra becomes null, and
				// updateChexingText then leaves the label as it was when brand or series is null.
				brand = (PinpaiData) data.getSerializableExtra("__extra_pinpai");
				series = (ChexiData) data.getSerializableExtra("__extra_chexi");
				model = (ChexingData) data.getSerializableExtra("__extra_chexing");

				updateChexingText();

			}
		}

	}

	/**
	 * 上传车源信息 参数为实体类，建立CarInfoData对象
	 */
	void uploadCar(CarInfoData car) {
		// Without a network only a toast is shown and nothing is sent.
		if (AppUtils.isNetworkAvailable(this)) {

			List<String> cloudPaths = new ArrayList<String>();
			List<String> localPaths = new ArrayList<String>();

			images = imageAdapter.getImages();

			List<com.solsavo.chexiaopang.data.CityData> img_list = getPickedImages();
			if (img_list != null && img_list.size() > 0) {
				for (com.solsavo.chexiaopang.data.CityData imgData : img_list) {
					if (imgData.name.indexOf("http://") == 0) {

						cloudPaths.add(imgData.name);
					} else {
						localPaths.add(imgData.name);
					}
				}
			}

			String cPaths = "";
			if (cloudPaths != null && cloudPaths.size() > 0) {
				for (String item : cloudPaths) {
					cPaths += TextUtils.isEmpty(cPaths) ? item : "##" + item;
				}
			}

			car.pics = cPaths;

			// Uploading starts only when there are local files and external storage is mounted;
			// otherwise the update goes out at once with only the http pictures in pics.
			if (localPaths != null && localPaths.size() > 0
					&& AppUtils.isExternalStorageMounted()) {

				uploadingImages = true;

				UploadImagesTask uploadTask = new UploadImagesTask();
				uploadTask.execute(car, localPaths);

			} else {
				uploadingImages = false;

				UpdateCarTask updateTask = new UpdateCarTask();
				updateTask.execute(car);
			}

		} else {
			showToastInfo(getString(R.string.network_unavailable));
		}
	}

	/**
	 * 上传车辆图片
	 */
	void uploadImages(CarInfoData car, List<String> imgPaths, String filePath) {
		// The token fetched by UploadImagesTask is passed as filePath to ReleaseCar2xUploadThread,
		// together with the local paths and the record.
		ReleaseCar2xUploadThread uploadThread = new ReleaseCar2xUploadThread(
				this, imgPaths, filePath, car);
		uploadThread.start();
	}

	/**
	 * 上传图片
	 * 
	 */
	class UploadImagesTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Set from the task arguments in the background step (first the record, then the local
		 * paths) and read again after the token request returns.
		 */
		CarInfoData car;
		List<String> imagePaths;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("更新车源...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			return uploadRequest(params);
		}

		@SuppressWarnings("unchecked")
		protected SingleResultData uploadRequest(Object... p) {
			car = (CarInfoData) p[0];
			imagePaths = (List<String>) p[1];

			return client.getUploadToken(ReleaseCar2xActivity.this);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleUploadResult((SingleResultData) result);
		}

		protected void handleUploadResult(SingleResultData resultData) {
			// A null reply only closes the dialog. On code 0 the value is the token string and the
			// upload thread starts with the dialog still open; any other code closes the dialog
			// and shows the server text.
			if (resultData == null) {
				closeLoadDialogMsg();
				return;
			}

			if (resultData.status.code == 0) {
				String token = (String) resultData.value;

				uploadImages(car, imagePaths, token);

			} else {
				closeLoadDialogMsg();

				showToastInfo(resultData.status.text);
			}
		}
	}

	/**
	 * 更新车辆信息
	 * 
	 */
	class UpdateCarTask extends AsyncTask<CarInfoData, Object, Object> {
		/**
		 * The record sent, kept so it can be returned to the caller on success.
		 */
		CarInfoData car;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When an image upload came first, its dialog is already showing.
			if (!uploadingImages) {
				openLoadDialog("更新车源...");
			}
		}

		@Override
		protected Object doInBackground(CarInfoData... params) {
			return updateRequest(params);
		}

		protected SingleResultData updateRequest(CarInfoData... p) {
			car = p[0];

			// Numbers are sent as Java's text form of each value: a mileage of 12.5 becomes
			// "12.5", the empty-field -1 becomes "-1.0", and a price of 10 becomes "10.0".
			Map<String, String> params = new HashMap<String, String>();
			params.put("title", car.title);
			params.put("pinpai", String.valueOf(car.pinpaiid));
			params.put("chexi", String.valueOf(car.chexiid));
			params.put("chexing", String.valueOf(car.chexingid));

			params.put("pinpainame", car.pinpainame);
			params.put("chexiname", car.chexiname);
			params.put("chexingname", car.chexingname);

			params.put("yanse", car.yanse);
			params.put("shangpai", car.shangpai);
			params.put("cid", String.valueOf(car.areaid));
			params.put("licheng", String.valueOf(car.licheng));
			params.put("purpose", String.valueOf(car.yongtu));
			params.put("pics", car.pics);
			params.put("info", car.info);
			params.put("price", String.valueOf(car.price));
			params.put("pprice", String.valueOf(car.pprice));
			params.put("jprice", String.valueOf(car.jprice));

			return client.updateCar(car.id, params, userInfo.id,
					userInfo.sessionid, ReleaseCar2xActivity.this);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleUpdateResult((SingleResultData) result);
		}

		protected void handleUpdateResult(SingleResultData resultData) {
			// The dialog closes in every case. A null reply does nothing more; code 0 with true
			// returns the record and finishes; code 0 with false shows the failure text; any other
			// code shows the server text.
			closeLoadDialogMsg();

			if (resultData != null) {
				if (resultData.status.code == 0) {
					boolean isSuccess = (Boolean) resultData.value;

					if (isSuccess) {
						Intent intent = new Intent();
						intent.putExtra("__extra_carinfo", car);
						setResult(Activity.RESULT_OK, intent);

						finish();
						// 车源更新成功
						showToastInfo(new StringBuilder(
								getString(R.string.update)).append(
								getString(R.string.success)).toString());
						com.umeng.analytics.MobclickAgent.onEvent(ReleaseCar2xActivity.this,
								"android_Release_Modify_Success");
					} else {
						// 车源更新失败
						showToastInfo(new StringBuilder(
								getString(R.string.update)).append(
								getString(R.string.failure)).toString());

					}
				} else {

					showToastInfo(resultData.status.text);
				}
			}

		}

	}

	/**
	 * 显示请求返回的错误信息
	 * 
	 */

	class ResultToastTask extends AsyncTask<String, String, SingleResultData> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			// emptyRequest always yields null, so the post step only closes the loading dialog and
			// shows no toast.
			return emptyRequest(params);
		}

		protected SingleResultData emptyRequest(String... p) {
			return null;
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			showResultError(result);
		}

		protected void showResultError(SingleResultData resultData) {
			closeLoadDialogMsg();
			if (resultData == null)
				return;

			if (resultData.status.code != 0) {

				showToastInfo(resultData.status.text);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * 发布车源信息
	 * 
	 */

	class PublishCarTask extends AsyncTask<CarInfoData, Object, Object> {
		/**
		 * Kept from the background step so the post step can store it.
		 */
		CarInfoData car;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("发布车源...");
		}

		@Override
		protected Object doInBackground(CarInfoData... params) {
			return publishRequest(params);
		}

		protected SingleResultData publishRequest(CarInfoData... p) {
			car = p[0];

			// Only the user id goes to checkRelease; the record itself is stored locally
			// afterwards and not sent in this call.
			SingleResultData resultData = client
			.checkRelease(userInfo.id, ReleaseCar2xActivity.this);

			return resultData;
		}

		@Override
		protected void onPostExecute(Object result) {
			handlePublishResult((SingleResultData) result);
		}

		@SuppressWarnings({ "rawtypes" })
		protected void handlePublishResult(SingleResultData resultData) {
			closeLoadDialogMsg();
			if (resultData == null)
				return;

			// On code 0 the value is a list of an Integer code and a String message; code 0 in
			// that list means release is allowed.
			if (resultData.status.code == 0) {
				List data = (List) resultData.value;
				int resultCode = (Integer) data.get(0);
				String msg = (String) data.get(1);

				// 检查是否发布成功
				if (resultCode == 0) {
					// When editing, the local row is updated; otherwise a new one is inserted. A
					// positive returned id counts as success.
					int cid = -1;
					if (editCar != null) {
						cid = CarDao.getInstance(ReleaseCar2xActivity.this)
								.update(userInfo.id, car);
					} else {
						cid = CarDao.getInstance(ReleaseCar2xActivity.this)
								.insert(userInfo.id, car);
					}

					if (cid > 0) {
						com.umeng.analytics.MobclickAgent.onEvent(ReleaseCar2xActivity.this,
								"android_Release");

						if (remainCount > 0) {
							showToastInfo(String
									.format(getString(R.string.release_car_success),
											remainCount));

						}

						// The release is logged under the row id and user id, and
						// ChexiaopangService is started.
						ReleaseLogDao.getInstance(ReleaseCar2xActivity.this)
								.save(cid, userInfo.id);

						Intent intent = new Intent(ReleaseCar2xActivity.this,
								ChexiaopangService.class);
						startService(intent);

					} else {
						showToastInfo("发布失败！");
					}

					// Once release is allowed the screen closes with RESULT_OK, even when storing
					// failed; a refused release shows the message and keeps the screen open.
					finishWithOk();

				} else {
					showToastInfo(msg);
				}
			} else {
				showToastInfo(resultData.status.text);
			}
		}
	}

	/**
	 * 获取车辆品牌、车系、车型信息
	 * 
	 */
	class LoadBrandTask extends AsyncTask<Integer, Object, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog(getString(R.string.loading_data));
		}

		@Override
		protected String doInBackground(Integer... params) {
			return loadBrandSeriesModel(params);
		}

		protected String loadBrandSeriesModel(Integer... p) {
			// The arguments come in the order brand, series, model, as passed by loadCarInfo.
			int brandId = p[0];
			int seriesId = p[1];
			int modelId = p[2];

			// The three lookups write the activity's fields from the background thread; the label
			// is drawn only afterwards, in onPostExecute on the UI thread.
			brand = BrandLookup.getPinpaiById(brandId, ReleaseCar2xActivity.this);
			series = BrandLookup.getChexiById(seriesId, ReleaseCar2xActivity.this);
			model = BrandLookup.getChexing(modelId, ReleaseCar2xActivity.this);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			onBrandLoaded(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onBrandLoaded(String result) {
			// The result is always null; this only closes the dialog and redraws the model label
			// from the loaded fields.
			closeLoadDialogMsg();
			updateChexingText();
		}

	}

	class CursorToEndListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// An EditText's text is Editable and so Spannable; placing the selection at length
			// puts the caret after the last character.
			CharSequence text = ((EditText) v).getText();
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// A back key press opens the exit dialog and returns false without calling super, so the
		// default back handling it would start is skipped; every other event goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

}
