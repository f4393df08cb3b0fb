/*
 * Runs the form where a user describes a car (model, colour, first registration month, purpose,
 * emission standard, city, description, mileage, prices and at least three photos), then saves it
 * locally, releases it, or updates an existing server listing. onCreate reads an optional
 * CarInfoData extra and source type, builds the views and calls fillFromCarInfo to prefill them.
 * Each picker row starts an activity with a request code, and onActivityResult writes the choice
 * back into the fields and indexes. Photos live in imageList as CityData entries with id 1, and
 * the adapter's copy is read back before each use. save routes the built car to CarDao,
 * ReleaseTask (a server check, then a local store and release log), or submitCar (upload local
 * photos, then UpdateCarTask).
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.AdapterView;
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
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.CityData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CarDao;
import com.solsavo.chexiaopang.database.ReleaseLogDao;
import com.solsavo.chexiaopang.service.ChexiaopangService;
import com.solsavo.chexiaopang.widget.DragGridView;
import com.solsavo.chexiaopang.widget.MultipleGridView;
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

public class ReleaseCarActivity extends BaseActivity{
	/**
	 * Comes from share in onCreate; its id keys every CarDao call and server request, and its cid
	 * sets the starting city.
	 */
	UserInfoData userInfo;
	/**
	 * Location of the car. It starts from the user's cid and is replaced by the edited car's
	 * areaid and by the city picker result. showCity writes nothing while it is null.
	 */
	City city;

	//save button
	Button saveButton;
	//update button
	Button updateButton;

	//release button
	Button releaseButton;

	// imageviewer
	DragGridView imageGrid;

	//adapter
	ReleaseImageAdapter imageAdapter;
	// 用途
	String[] purposeTexts;
	/**
	 * Parallel to purposeTexts, so purposeIndex selects both the label and the int value that
	 * buildCarInfo parses.
	 */
	String[] purposeValues;
	// 颜色
	String[] colorTexts;

	// 排放
	String[] emissionTexts;

	/**
	 * Parallel to emissionTexts and parsed as ints. These values are matched against
	 * carInfo.paifang when editing and against model.paifang after a model pick.
	 */
	String[] emissionValues;
	//imageloader
	ImageLoader imageLoader;
	ImageLoadingListener imageLoaderConfig;
	//image options	
	DisplayImageOptions displayOptions;

	//品牌
	PinpaiData brand;
	//车系
	ChexiData series;
	//车型
	ChexingData model;
	//所有车辆照片集合
	List<CityData> imageList = new ArrayList<CityData>();
	//添加照片
	CityData addImageItem = new CityData();
	// 最多显示的图片数量
	int maxImageCount2 = 8;

	//Layout
	LinearLayout cityLayout, purposeLayout, contentLayout, firstRegisterLayout, modelLayout, colorLayout, emissionLayout;
	//TextView
	TextView cityText, purposeText, contentText, colorText, firstRegisterText, modelText, webSetText, emissionText;

	// imagedesc
	TextView imageDescText;
	// 零售价格, 表显里程, 急售价格
	EditText retailPriceInput, mileageInput, urgentPriceInput;

	/**
	 * Starts at 1, so a new form shows purposeTexts[1]. showPurpose indexes the array directly, so
	 * this must stay within its length.
	 */
	int purposeIndex = 1;

	/**
	 * -1 means no standard is chosen: showEmission shows empty text and buildCarInfo sends 0.
	 */
	int emissionIndex = -1;

	/**
	 * -1 means no colour index. It is passed to the colour picker so the current choice is
	 * preselected.
	 */
	int colorIndex = -1;

	/**
	 * validateInput checks this field rather than contentText; an empty value makes showContent
	 * show the gray placeholder.
	 */
	String description = "";

	/**
	 * Non-null means an existing record is being edited; save copies its id, and for updates its
	 * status flags, into the rebuilt car.
	 */
	CarInfoData carInfo = null;

	// 1 comes from release, 2 comes from update
	int sourceType = 1;

	/**
	 * Read after the form is filled; a success toast mentions it only when it is above zero.
	 */
	int releaseReward;

	/**
	 * A photo is added on result 10004 only if this file is set and exists by then.
	 */
	File cameraFile;

	private MultipleGridView.OnItemCheckListener dragListener = new ReleaseCarItemCheckListener(this);

	/**
	 * Handed to the image adapter, so adapter events reach ReleaseCarHandler on the main thread.
	 */
	Handler handler = new Handler(new ReleaseCarHandler(this));

	/**
	 * Set in submitCar. When it is true, UpdateCarTask does not open its own load dialog;
	 * UploadImagesTask opens one with the same text.
	 */
	boolean isUploadingImages = false;

	boolean isReleasing = false;

	boolean isPosting = false;

	String tempInfo = "";
	String tempTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loader is set up before any view that could display images.
		imageLoader = ImageLoaderUtil.initImageLoader(this);

		// Id -1 keeps the add tile out of getImageItems, which keeps only id 1. parentId carries
		// the drawable the tile shows.
		addImageItem.id = -1;
		addImageItem.parentId = R.drawable.addpic;

		// Stub, empty-URI and failure cases all show the same placeholder. RGB_565 uses two bytes
		// per pixel instead of four.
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

		// 在from update的模式下，填入车辆信息
		if(getIntent().hasExtra("__extra_carinfo")){
			carInfo = (CarInfoData) getIntent().getSerializableExtra("__extra_carinfo");
			// A missing source extra falls back to 1, the local-release path.
			sourceType = getIntent().getIntExtra("__extra_source", 1);
		}

		//获取颜色集合
		colorTexts = getResources().getStringArray(R.array.yanse_text);
		// 用途
		purposeTexts = getResources().getStringArray(R.array.filter_yongtu_text);
		purposeValues = getResources().getStringArray(R.array.filter_yongtu_value);
		// 排放
		emissionTexts = getResources().getStringArray(R.array.list_paifang_text);
		emissionValues = getResources().getStringArray(R.array.list_paifang_value);

		userInfo = share.getUserInfo();
		// 根据areaid取出城市对象
		city = RegionData.getCityById(userInfo.cid);
		//current content layout
		setContentView(R.layout.release_car);

		// The adapter must exist before initViews attaches it to the grid. imageList is still
		// empty here, so the grid starts with only the add tile.
		imageAdapter = new ReleaseImageAdapter(this, getDisplayImages(), handler, false);

		initViews();

		// Runs after initViews because it writes into the views. It also fills defaults (user
		// city, purpose, blank emission, placeholder) when no car was passed.
		fillFromCarInfo();

		// The reward is read last, since it is used only after a release completes.
		releaseReward = share.getSell();
	}

	// 显示的图片列表，未满时末尾附加添加按钮
	List<CityData> getDisplayImages(){
		List<CityData> images = new ArrayList<CityData>();

		if(imageList != null && imageList.size() > 0){

			int normalImageCount = 0;

			for(CityData img : imageList){
				if(normalImageCount < maxImageCount2 && img.id == 1){
					images.add(img);
					normalImageCount++;
				}

				// Stops scanning once the cap is reached, so later photos are not displayed.
				if(normalImageCount >= maxImageCount2){
					break;
				}
			}

			if(normalImageCount < maxImageCount2){
				images.add(addImageItem);
			}

		}else{
			images.add(addImageItem);
		}

		return images;
	}

	// 获取真实的图片列表
	List<CityData> getImageItems(){
		List<CityData> images = new ArrayList<CityData>();

		if(imageList != null && imageList.size() > 0){
			for(CityData img : imageList){
				if(img.id == 1){
					images.add(img);
				}
			}
		}

		return images;
	}

	// 初始化视图控件
	void initViews(){
		// Runs first, because the next lines use the base class's header controls top_btn_left and
		// top_title.
		super.initPublicControl();
		// back button
		top_btn_left.setVisibility(View.VISIBLE);
		// The header back button goes through onClick to confirmExit, as the hardware back key
		// does.
		top_btn_left.setOnClickListener(this);

		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.release_car);

		//所在城市
		cityText = (TextView)findViewById(R.id.txt_city);
		//官方网址
		webSetText = (TextView)findViewById(R.id.txt_webset);
		//官方网址
		webSetText.setOnClickListener(this);

		//车型
		modelLayout = (LinearLayout)findViewById(R.id.ll_chexing);
		modelLayout.setOnClickListener(this);
		modelText = (TextView)findViewById(R.id.txt_chexing);

		//颜色
		colorLayout = (LinearLayout)findViewById(R.id.ll_yanse);
		colorLayout.setOnClickListener(this);
		colorText = (TextView)findViewById(R.id.txt_yanse);

		//城市
		cityLayout = (LinearLayout)findViewById(R.id.ll_city);
		cityLayout.setOnClickListener(this);
		//用途
		purposeLayout = (LinearLayout)findViewById(R.id.ll_yongtu);
		purposeLayout.setOnClickListener(this);
		//排放
		emissionLayout = (LinearLayout)findViewById(R.id.ll_paifang);
		emissionLayout.setOnClickListener(this);
		//初次上牌
		firstRegisterLayout = (LinearLayout)findViewById(R.id.ll_shangpai);
		firstRegisterLayout.setOnClickListener(this);
		firstRegisterText = (TextView)findViewById(R.id.txt_shangpai);

		//用途
		purposeText = (TextView)findViewById(R.id.txt_yongtu);
		//排放
		emissionText = (TextView)findViewById(R.id.txt_paifang);
		//零售价格
		retailPriceInput = (EditText)findViewById(R.id.et_ls_price);

		//急售价格
		urgentPriceInput = (EditText)findViewById(R.id.et_price);
		//填写描述
		contentLayout = (LinearLayout)findViewById(R.id.ll_content);
		contentLayout.setOnClickListener(this);
		contentText = (TextView)findViewById(R.id.txt_content);

		//表显里程
		mileageInput = (EditText)findViewById(R.id.et_licheng);
		//保存按钮	
		saveButton = (Button)findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		releaseButton = (Button)findViewById(R.id.btn_release);
		releaseButton.setOnClickListener(this);

		updateButton = (Button)findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this);

		//开启光标选择
		mileageInput.setOnClickListener(new CursorToEndListener());
		urgentPriceInput.setOnClickListener(new CursorToEndListener());
		retailPriceInput.setOnClickListener(new CursorToEndListener());
		//车辆图片
		imageGrid = (DragGridView)findViewById(R.id.dragGridView);
		imageGrid.setAdapter(imageAdapter);
		// Both grid listeners hold this activity so they can call back into it.
		imageGrid.setOnItemCheckListener(dragListener);
		AdapterView.OnItemClickListener listener = new ReleaseCarItemClickListener(this);
		imageGrid.setOnItemClickListener(listener);

		// 提示语
		imageDescText = (TextView)findViewById(R.id.img_desc);
	}

	// 提示用户是否保存当前输入的信息
	public void confirmExit(){
		// Used by the header back button and the hardware back key. The OK and cancel choices are
		// handled by ReleaseCarExitListener and ReleaseCarDialogCancelListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt)
		.setMessage(R.string.cancel_confirm)
		.setPositiveButton(R.string.btn_ok_txt, new ReleaseCarExitListener(this))
		.setNegativeButton(R.string.btn_cancel_txt, new ReleaseCarDialogCancelListener(this));

		Dialog dlg = builder.create();
		dlg.show();
	}

	// 从车辆实例填入数据
	void fillFromCarInfo(){
		// With no car passed, only the show calls at the end run.
		if(carInfo != null){
			city = RegionData.getCityById(carInfo.areaid);
			// Control characters are stripped so the description shows cleanly in contentText.
			description = AppUtils.removeControlChars(carInfo.info);

			if(sourceType == 1){
				if(!TextUtils.isEmpty(carInfo.localpics)){
					// The "##" separator matches the one buildCarInfo and submitCar join with. For
					// example "a##b##c" becomes three photos with id 1. Source 1 reads localpics;
					// source 2 reads the server-side pics.
					String[] pics = carInfo.localpics.split("##");
					for(String pic : pics){
						CityData img = new CityData();
						img.name = pic;
						img.id = 1;
						if(imageList == null) imageList = new ArrayList<CityData>();
						imageList.add(img);
					}

					imageAdapter.setImages(getDisplayImages());
				}
			}else if(sourceType == 2){
				if(!TextUtils.isEmpty(carInfo.pics)){
					String[] pics = carInfo.pics.split("##");
					for(String pic : pics){
						CityData img = new CityData();
						img.name = pic;
						img.id = 1;
						if(imageList == null) imageList = new ArrayList<CityData>();
						imageList.add(img);
					}

					imageAdapter.setImages(getDisplayImages());
				}
			}

			// The count exceeds 1 exactly when there is at least one photo: with 0 photos only the
			// add tile is present (1), with 1 photo it is 2, and with 8 it is 8. The hint shows
			// only when there are none.
			if(imageAdapter.getCount() > 1){
				imageDescText.setVisibility(View.GONE);	
			}else{
				imageDescText.setVisibility(View.VISIBLE);	
			}

			// 初次上牌日期
			firstRegisterText.setText(carInfo.shangpai);

			// The first value equal to the stored int wins; with no match purposeIndex keeps its
			// default of 1.
			for(int i = 0; i < purposeValues.length; i++){
				if(Integer.parseInt(purposeValues[i]) == carInfo.yongtu){
					purposeIndex = i;
					break;
				}
			}

			// emissionIndex stays -1 when no value matches, leaving the emission text blank.
			for(int i = 0; i < emissionValues.length; i++){
				if(Integer.parseInt(emissionValues[i]) == carInfo.paifang){
					emissionIndex = i;
					break;
				}
			}

			// Colour is matched by label. colorText is set even without a match, so validation
			// passes on the text while colorIndex stays -1.
			if(!TextUtils.isEmpty(carInfo.yanse)){
				// 颜色
				for(int i = 0; i < colorTexts.length; i++){
					if(colorTexts[i].equals(carInfo.yanse)){
						colorIndex = i;
						break;
					}
				}

				colorText.setText(carInfo.yanse);
			}

			// Only a positive mileage is shown; zero or the -1 that buildCarInfo stores leaves the
			// field empty.
			if(carInfo.licheng > 0){
				mileageInput.setText(String.valueOf(carInfo.licheng));
			}

			//零售价格
			if(carInfo.price > 0){
				retailPriceInput.setText(String.valueOf(carInfo.price));
			}else{
				retailPriceInput.setText("");
			}

			//急售价格
			if(carInfo.jprice > 0){
				urgentPriceInput.setText(String.valueOf(carInfo.jprice));
			}else{
				urgentPriceInput.setText("");
			}

			// Ids are resolved to brand, series and model objects in the background; modelText
			// stays unchanged until that task calls showBrandModel.
			new LoadCarDataTask().execute(carInfo.pinpaiid, carInfo.chexiid, carInfo.chexingid);

			//set button
			if(sourceType == 2){
				top_title.setText("修改车源");
				saveButton.setVisibility(View.GONE);
				releaseButton.setVisibility(View.GONE);
				updateButton.setVisibility(View.VISIBLE);
			}
		}

		showCity();
		showPurpose();
		showEmission();	
		showContent();
	}

	void showCity(){
		if(city != null){
			// Directly controlled cities show the area alone; other cities are prefixed with their
			// province.
			if(RegionData.isDirectControlled(city.id)){
				cityText.setText(city.area);
			}else{
				cityText.setText(city.province + city.area);
			}
		}
	}

	void showPurpose(){
		purposeText.setText(purposeTexts[purposeIndex]);
	}

	void showEmission(){
		// An index outside emissionTexts ends up in the catch and shows blank text instead of
		// crashing.
		try{
			String state = emissionIndex == -1 ? "" : emissionTexts[emissionIndex];
			emissionText.setText(state);
		}catch(Exception e){
			e.printStackTrace();
			emissionText.setText("");
		}
	}

	// 显示车辆的具体名称
	void showBrandModel(){
		// Does nothing until both brand and series are known. The brand is prefixed only if the
		// series name does not already contain it, ignoring case. Example: brand "Alpha", series
		// "Alpha S3", model "Deluxe" gives "Alpha S3 Deluxe"; series "S3" gives "AlphaS3 Deluxe".
		// The model is omitted when it is null or its id is 0 or less.
		if(brand != null && series != null){
			if(model != null && model.id >0){
				modelText.setText(series.name.toLowerCase().indexOf(brand.name.toLowerCase()) >= 0 ? series.name + " " + model.name : brand.name + series.name + " " + model.name);
			}else{
				modelText.setText(series.name.toLowerCase().indexOf(brand.name.toLowerCase()) >= 0 ? series.name : brand.name + series.name);
			}
		}
	}

	void showContent(){
		// Empty shows the gray default prompt; otherwise the text is shown in black.
		if(TextUtils.isEmpty(description)){
			contentText.setTextAppearance(this, R.style.font_gray_14); 
			contentText.setText(R.string.content_def);
		}else{
			contentText.setTextAppearance(this, R.style.font_black_14);
			contentText.setText(description);
		}
	}

	// 表单验证
	boolean validateInput(){

		// Checks run in a fixed order; the first failure shows its toast and returns false, so
		// only one message appears per attempt.
		boolean valid = false;

		// Takes the adapter's current list so the photo count matches what the grid holds.
		imageList = imageAdapter.getImages();
		List<CityData> images = getImageItems();
		String mileage = mileageInput.getText().toString().trim();
		String retailPrice = retailPriceInput.getText().toString().trim();
		String urgentPrice = urgentPriceInput.getText().toString().trim();

		// 图片
		if(images == null || images.size() < 3){
			showToastInfo("至少选择" + String.valueOf(3) +"张图片！");
		}
		// 车型（车型）
		else if(brand == null || series == null){
			showToastInfo("请选择车型！");
		}
		// 颜色
		else if(TextUtils.isEmpty(colorText.getText().toString())){
			showToastInfo("请选择颜色！");
		}
		// 初次上牌
		else if(TextUtils.isEmpty(firstRegisterText.getText().toString())){
			showToastInfo("请选择初次上牌时间！");
		}
		else if(TextUtils.isEmpty(purposeText.getText().toString())){
			showToastInfo("请选择用途！");
		}
		// 排放标准
		else if(TextUtils.isEmpty(emissionText.getText().toString())){
			showToastInfo("请选择排放标准！");
		}
		// 车源所在地
		else if(TextUtils.isEmpty(cityText.getText().toString())){
			showToastInfo("请选择车源所在地！");
		}
		else if(TextUtils.isEmpty(description)){
			showToastInfo("请填写文字描述！");
		}	
		else if(description.getBytes().length < 45){
			showToastInfo("文字描述太过简单，请完善！");
		}
		// 表显里程
		else if(TextUtils.isEmpty(mileage)){
			showToastInfo("请填写表显里程！");
		}
		else if((!TextUtils.isEmpty(mileage)&& mileage.indexOf(".")>-1&& mileage.substring(mileage.indexOf("."), mileage.length()-1).length() > 2)||
				(!TextUtils.isEmpty(mileage)&& mileage.indexOf(".")>-1&& mileage.substring(mileage.indexOf("."), mileage.length()-1).length() ==0)){
			showToastInfo("里程数只能保留小数点后一到两位!");
		}
		else if(Double.parseDouble(mileage) >= 100.00){
			showToastInfo("表显里程不能大于100万公里！");
		}
		else if(TextUtils.isEmpty(retailPrice) && TextUtils.isEmpty(urgentPrice)){
			showToastInfo("您必须填写一个价格！");
		}
		else if((!TextUtils.isEmpty(retailPrice) && retailPrice.indexOf(".")>-1&& retailPrice.substring(retailPrice.indexOf("."), retailPrice.length()-1).length() > 2)||
				(!TextUtils.isEmpty(retailPrice) && retailPrice.indexOf(".")>-1&& retailPrice.substring(retailPrice.indexOf("."), retailPrice.length()-1).length() ==0)){
			showToastInfo("零售价格只能保留小数点后一到两位!");
		}
		else if(!TextUtils.isEmpty(retailPrice) && Double.parseDouble(retailPrice) >= 1000){
			showToastInfo("零售价格必须小于1000万！");
		}
		else if(!TextUtils.isEmpty(retailPrice) && Double.parseDouble(retailPrice) <= 0){
			showToastInfo("零售价格必须大于0万！");
		}
		//急售价格
		else if((!TextUtils.isEmpty(urgentPrice) && urgentPrice.indexOf(".")>-1&& urgentPrice.substring(urgentPrice.indexOf("."), urgentPrice.length()-1).length() > 2)||
				(!TextUtils.isEmpty(urgentPrice)&& urgentPrice.indexOf(".")>-1&& urgentPrice.substring(urgentPrice.indexOf("."), urgentPrice.length()-1).length() ==0)){
			showToastInfo("急售价格只能保留小数点后一到两位！");
		}
		else if(!TextUtils.isEmpty(urgentPrice) && Double.parseDouble(urgentPrice) >= 1000){
			showToastInfo("急售价格必须小于1000万！");
		}
		else if(!TextUtils.isEmpty(urgentPrice) && Double.parseDouble(urgentPrice) <= 0){
			showToastInfo("急售价格必须大于0万！");
		}
		else if(!TextUtils.isEmpty(urgentPrice) && !TextUtils.isEmpty(retailPrice) && Double.parseDouble(urgentPrice) >= Double.parseDouble(retailPrice)){
			showToastInfo("急售价格必须小于零售价格！");
		}else{
			valid = true;
		}

		return valid;
	}

	/**
	 * Returns true in every case, so a plain save builds the car whatever the form holds.
	 */
	boolean canSubmit(){
		boolean valid = true;
		return valid;
	}

	// 保存数据
	void save(boolean isRelease){	
		// isRelease is true for both the release and update buttons; only that path runs
		// validateInput. If validation fails, car stays null and nothing happens.
		CarInfoData car = null;
		if(isRelease){
			if(validateInput()){
				car = buildCarInfo();
			}
		}else{
			if(canSubmit()){   
				car = buildCarInfo();
			}
		}

		// 表单验证通过则保存车辆数据
		if(car != null){
			if(carInfo != null){
				car.id = carInfo.id;

				// Editing a locally saved car: a release marks it status 2 and goes through the
				// server check, while a plain save rewrites the local row as status 1 and returns
				// RESULT_OK to the caller.
				if(sourceType == 1){
					if(isRelease){
						car.status = 2;
						new ReleaseTask().execute(car);
					}else{
						car.status = 1;
						CarDao.getInstance(this).update(userInfo.id, car);
						showToastInfo("保存成功！");
						finishWithResult();
					}
				}
				// get from update model
				else if(sourceType == 2){
					car.id = carInfo.id;// keep the server id
					// buildCarInfo always sets status 1, so the server-side status and flags are
					// copied back from the original before submitting.
					car.status = carInfo.status;
					car.tradestate = carInfo.tradestate;
					car.isrecommend = carInfo.isrecommend;
					submitCar(car);
				}
			}
			// new release
			else{
				// New car: a release goes through ReleaseTask; a save inserts a local row with
				// status 1 and closes without setting a result.
				if(isRelease){
					car.status = 2;
					new ReleaseTask().execute(car);
				}else{
					// 友盟分析保存按钮
					com.umeng.analytics.MobclickAgent.onEvent(this, "android_Save");
					car.status = 1;
					CarDao.getInstance(this).insert(userInfo.id, car);
					showToastInfo("保存成功！");
					finish();
				}
			}
		}
	}

	// 填充车辆对象
	CarInfoData buildCarInfo(){
		// Reads every field without validation. Missing picks become "" or 0, and an empty or
		// unparsable mileage becomes -1.
		CarInfoData car = new CarInfoData();

		//get value
		String mileage = mileageInput.getText().toString().trim();
		String retailPrice = retailPriceInput.getText().toString().trim();
		String urgentPrice = urgentPriceInput.getText().toString().trim();
		double mileagePrice = 0;
		double retailPriceNumber = 0;
		double urgentPriceNumber = 0;
		// A plain save does no checks, so a price that is no number (".") is saved as none.
		try {
			retailPriceNumber = !TextUtils.isEmpty(retailPrice) ? Double.parseDouble(retailPrice) : 0;
		} catch (NumberFormatException e) {
		}
		try {
			urgentPriceNumber = !TextUtils.isEmpty(urgentPrice) ? Double.parseDouble(urgentPrice) : 0;
		} catch (NumberFormatException e) {
		}

		car.mid = userInfo.id;
		//城市
		if(city != null){
			car.areaid = city.id;
			car.cityname = city.area;
			car.province = city.province;
		}else{
			car.areaid = 0;
		}

		// The title is whatever showBrandModel last displayed.
		car.title = modelText.getText().toString().trim();

		//pinpai
		if(brand != null){
			car.pinpainame = brand.name;
			car.pinpaiid = brand.id;
		}else{
			car.pinpainame = "";
			car.pinpaiid = 0;
		}

		//chexi
		if(series != null){
			car.chexiname = series.name;		
			car.chexiid = series.id;
		}else{
			car.chexiname = "";		
			car.chexiid = 0;
		}

		//chexing
		if(model != null){
			car.chexingname = model.name;
			car.chexingid = model.id;
		}else{
			car.chexingname = "";
			car.chexingid = 0;
		}

		car.yanse = colorText.getText().toString();
		car.shangpai = firstRegisterText.getText().toString();

		// purposeIndex never goes below its default of 1 in this class unless the picker returns a
		// negative index, so 0 here covers that case only.
		if(purposeIndex >= 0){
			car.yongtu = Integer.parseInt(purposeValues[purposeIndex]);
		}else{
			car.yongtu = 0;
		}

		if(emissionIndex >= 0){
			car.paifang = Integer.parseInt(emissionValues[emissionIndex]);
		}else{
			car.paifang = 0;
		}

		// This status is overwritten in every save path that submits the car.
		car.status = 1;
		try {
			car.licheng = TextUtils.isEmpty(mileage) ? -1 : Double.parseDouble(mileage);
		} catch (NumberFormatException e) {
			car.licheng = -1;
		}

		String images = "";

		// Photos are joined in adapter order with "##". For example [a, b, c] gives "a##b##c".
		imageList = imageAdapter.getImages();
		List<CityData> imageItems = getImageItems();
		if(imageItems != null && imageItems.size() > 0){
			for(CityData img : imageItems){
				images += (TextUtils.isEmpty(images) ? img.name : "##" + img.name);
			}
		}

		// form release, set the new images to it
		if(sourceType == 1){
			car.localpics = images;
			car.pics = "";
		}
		// from update
		else{
			car.localpics = "";
			car.pics = images;
		}

		car.info = description;
		car.price = retailPriceNumber;
		// mileagePrice is never assigned after its declaration, so pprice is always 0 here.
		car.pprice = mileagePrice;
		car.jprice = urgentPriceNumber;
		// The insert time is the current device time in the given pattern.
		car.inserttime = AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
		return car;
	}

	// 返回并关闭当前页面
	void finishWithResult(){
		// Returns RESULT_OK with an empty intent, so the caller knows something changed without
		// receiving the car.
		Intent resIntent = new Intent();
		setResult(RESULT_OK, resIntent);
		finish();
	}

	// 图片浏览
	void openImagePreview(int position){
		// The add tile is always last in the grid, so a tapped photo's grid position equals its
		// index in urls. The preview returns under 10029 with the remaining URIs.
		imageList = imageAdapter.getImages();
		List<CityData> images = getImageItems();

		if(images != null && images.size() > 0){
			Intent intent = new Intent(this, BrowseImagePagerActivity.class);
			String[] urls = new String[images.size()];
			for(int i = 0; i < images.size(); i++){
				CityData img = images.get(i);
				urls[i] = img.name;
			}

			intent.putExtra("__extra_images", urls);
			intent.putExtra("__extra_image_position", position);
			intent.putExtra("__extra_image_default", R.drawable.release_img_zone);
			startActivityForResult(intent, 10029);
		}
	}

	// 获取图片的来源方式
	void showImageSourceDialog(){
		// The chosen source is handled by ReleaseCarPhotoPickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_image)
				.setItems(R.array.select_image_type, new ReleaseCarPhotoPickListener(this))
				.create();
		
		builder.show();	
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		Intent intent = null;
		// Each picker's request code here is matched by a branch in onActivityResult.
		switch(vId){
		// back button
		case R.id.top_btn_left:
			confirmExit();
			break;
		// 选择车辆品牌和车系
		case R.id.ll_chexing:
			intent = new Intent(this, SelectChexingListActivity.class);
			startActivityForResult(intent, 10026);
			break;
			//选择颜色
		case R.id.ll_yanse:	
			intent = new Intent(this, SelectYanseActivity.class);
			intent.putExtra("__extra_radio_checkedindex", colorIndex);
			startActivityForResult(intent, 10030);
			break;
			//选择初次上牌
		case R.id.ll_shangpai:		
			// The month picker starts one year before the first 19xx or 20xx year found in the
			// model text. Example: "Alpha S3 2012 Deluxe" gives 2011; with no year it starts at
			// 1995.
			String text = modelText.getText().toString().trim();
			Pattern pt = Pattern.compile("((19|20)[\\d]{2})");
			Matcher mt = pt.matcher(text);
			int year = 1995;
			if(mt.find()){
				year = Integer.parseInt(mt.group(1)) - 1;
			}
			intent = new Intent(this, SelectMonthActivity.class);
			intent.putExtra("__extra_startyear", year);
			startActivityForResult(intent, 10025);
			break;
			// 用途
		case R.id.ll_yongtu:
			intent = new Intent(this, SelectLineRadioActivity.class);
			intent.putExtra("__extra_radio_title", getString(R.string.yongtu));
			intent.putExtra("__extra_radio_datas", purposeTexts);
			intent.putExtra("__extra_radio_checkedindex", purposeIndex);
			startActivityForResult(intent, 10022);
			break;
			//排放
		case R.id.ll_paifang:
			intent = new Intent(this, SelectLineRadioActivity.class);
			intent.putExtra("__extra_radio_title", getString(R.string.paifang));
			intent.putExtra("__extra_radio_datas", emissionTexts);
			intent.putExtra("__extra_radio_checkedindex", emissionIndex);
			startActivityForResult(intent, 10013);
			break;
			//选择城市
		case R.id.ll_city:
			intent = new Intent(this, CityActivity.class);
			ArrayList<Integer> cityIds = new ArrayList<Integer>();
			// The current city is preselected only when it has a positive id; the picker is
			// limited to a single city.
			if(city != null && city.id > 0){
				cityIds.add(city.id);
				intent.putIntegerArrayListExtra("__extra_cityids", cityIds);
			}
			//设置选择数量
			intent.putExtra("__extra_citymax", 1);
			startActivityForResult(intent, 10006);
			break;
			//车辆描述
		case R.id.ll_content:
			intent = new Intent(this, ReleaseContentActivity.class);
			intent.putExtra("__extra_content", description);
			startActivityForResult(intent, 10023);
			break;
			//官网产品配置
		case R.id.txt_webset:
			intent = new Intent(this, WebSetActivity.class);
			startActivity(intent);
			break;
			//保存
		case R.id.btn_save:
			save(false);
			break;
			//发布
		case R.id.btn_release:
			save(true);
			break;
			//更新
		case R.id.btn_update:
			// The update button takes the same path as release; save's sourceType branch decides
			// between releasing and updating.
			save(true);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return early, so the current values stay as they are.
		if(resultCode == RESULT_OK){
			if(requestCode == 10006){
				ArrayList<Integer> lcityIds = data.getIntegerArrayListExtra("__extra_cityids");
				if(lcityIds != null && lcityIds.size() > 0){
					// Only the first id is used, matching the limit of one set in onClick.
					city = RegionData.getCityById(lcityIds.get(0));
					showCity();
				}
			}else if(requestCode == 10022){
				// If the picker omits the index, 0 is used.
				purposeIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				showPurpose();
			}else if(requestCode == 10013){
				emissionIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				showEmission();
			}else if(requestCode==10030){	
				colorIndex = data.getIntExtra("__extra_radio_checkedindex", 0);
				colorText.setText(data.getStringExtra("__extra_yanse"));
			}else if(requestCode==10023){
				description = data.getStringExtra("__extra_content");
				showContent();

				// 车辆图片
			}else if(requestCode==10003){
				if(data.hasExtra("__extra_uris")){
					String[] add_uris = data.getStringArrayExtra("__extra_uris");
					if(add_uris != null && add_uris.length > 0){
						imageList = imageAdapter.getImages();
						if(imageList == null) imageList = new ArrayList<CityData>();
						for(String uri : add_uris){
							CityData img = new CityData();
							img.id = 1;
							img.name = uri;
							imageList.add(img);
						}
						imageAdapter.setImages(getDisplayImages());
					}
				}

				if(imageAdapter.getCount() > 1){
					imageDescText.setVisibility(View.GONE);		
				}else{
					imageDescText.setVisibility(View.VISIBLE);		
				}
			}else if(requestCode == 10029){
				// 更新视图
				if(data.hasExtra("__extra_uris")){
					String[] new_uris = data.getStringArrayExtra("__extra_uris");
					if(new_uris != null && new_uris.length > 0){
						if(imageList == null) imageList = new ArrayList<CityData>();
						imageList.clear();
						for(String uri : new_uris){
							CityData img = new CityData();
							img.id = 1;
							img.name = uri;
							imageList.add(img);
						}
					}else{
						imageList.clear();
					}

					imageAdapter.setImages(getDisplayImages());
				}

				if(imageAdapter.getCount() > 1){
					imageDescText.setVisibility(View.GONE);		
				}else{
					imageDescText.setVisibility(View.VISIBLE);		
				}
			}else if(requestCode == 10004){
				if(cameraFile != null && cameraFile.exists()){
					imageList = imageAdapter.getImages();
					CityData img = new CityData();
					img.id = 1;
					// The camera photo is stored as a file URI, so submitCar treats it as local
					// and uploads it.
					img.name = Uri.fromFile(cameraFile).toString();

					if(imageList == null) imageList = new ArrayList<CityData>();
					imageList.add(img);

					imageAdapter.setImages(getDisplayImages());
				}

				if(imageAdapter.getCount() > 1){
					imageDescText.setVisibility(View.GONE);		
				}else{
					imageDescText.setVisibility(View.VISIBLE);		
				}
			}else if(requestCode == 10025){
				String selectedMonth = data.getStringExtra("__extra_selecteddate");
				firstRegisterText.setText(selectedMonth);
			}else if(requestCode == 10026){
				// All three objects come from the model picker; model may be null, and
				// showBrandModel then shows brand and series only.
				brand =(PinpaiData) data.getSerializableExtra("__extra_pinpai");
				series =(ChexiData) data.getSerializableExtra("__extra_chexi");
				model = (ChexingData) data.getSerializableExtra("__extra_chexing");

				showBrandModel();
				// Emission is reset and re-derived from the new model's paifang. If there is no
				// model or no matching value it stays blank, and validation will require a new
				// pick.
				emissionIndex = -1;
				for(int i = 0; model != null && i < emissionValues.length; i++){
					if(Integer.parseInt(emissionValues[i]) == model.paifang){
						emissionIndex = i;
						break;
					}
				}

				showEmission();
			}
		}
	}

	//发布车辆
	class ReleaseTask extends AsyncTask<CarInfoData, Void, SingleResultData>{

		CarInfoData car;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("发布车源...");
		}

		@Override
		protected SingleResultData doInBackground(CarInfoData... params) {
			car = params[0];
			
			return client.checkRelease(userInfo.id, ReleaseCarActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onReleaseResult(result);
		}

		@SuppressWarnings("unchecked")
		protected void onReleaseResult(SingleResultData res){
			closeLoadDialogMsg();

			if(res != null){
				if(res.status.code == 0){
					// The value is read as a list of [Integer code, String message]. Code 0 allows
					// the release; any other code shows the message and the form stays open.
					List<Object> ress = (List<Object>) res.value;
					int code = (Integer) ress.get(0);
					String msg = (String) ress.get(1);
					if(code == 0){
						int id = 0;
						// An edit updates the existing row and a new car inserts one; a release
						// log and the service start happen only for a positive id.
						if(carInfo != null){
							id = CarDao.getInstance(ReleaseCarActivity.this).update(userInfo.id, car);
						}else{
							id = CarDao.getInstance(ReleaseCarActivity.this).insert(userInfo.id, car);
						}

						// Insert the release log
						if(id > 0){
							// 分析发布车源人数
							com.umeng.analytics.MobclickAgent.onEvent(ReleaseCarActivity.this, "android_Release");
							if(releaseReward > 0){
								showToastInfo(String.format(getString(R.string.release_car_success), releaseReward));
							}

							// The log is keyed by the local row id and the user id;
							// ChexiaopangService is started afterwards.
							ReleaseLogDao.getInstance(ReleaseCarActivity.this).save(id, userInfo.id);

							Intent intent = new Intent(ReleaseCarActivity.this, ChexiaopangService.class);
							startService(intent);
						}else{
							showToastInfo("发布失败！");
						}

						// The screen closes with RESULT_OK even if the local store returned 0.
						finishWithResult();
					}else{
						showToastInfo(msg);
					}

				}else{
					showToastInfo(res.status.text);
				}
			}
		}

	}

	//更新车源
	class UpdateCarTask extends AsyncTask<CarInfoData, Void, SingleResultData>{

		CarInfoData car;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Skips the dialog when isUploadingImages is set, because UploadImagesTask has already
			// opened one with the same text.
			if(!isUploadingImages) openLoadDialog("更新车源...");
		}

		@Override
		protected SingleResultData doInBackground(CarInfoData... params) {
			car = params[0];

			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put("title", car.title);//标题
			paramsMap.put("pinpai", String.valueOf(car.pinpaiid));//品牌
			paramsMap.put("chexi", String.valueOf(car.chexiid));//车系
			paramsMap.put("chexing",String.valueOf(car.chexingid));
			paramsMap.put("pinpainame",car.pinpainame);//品牌文字
			paramsMap.put("chexiname", car.chexiname);//车系文字
			paramsMap.put("chexingname", car.chexingname);
			paramsMap.put("yanse", car.yanse);
			paramsMap.put("shangpai", car.shangpai);
			paramsMap.put("cid",String.valueOf(car.areaid));
			paramsMap.put("licheng",String.valueOf(car.licheng));
			paramsMap.put("purpose",String.valueOf(car.yongtu));
			paramsMap.put("pics",car.pics);
			paramsMap.put("info",car.info);
			paramsMap.put("price",String.valueOf(car.price));
			paramsMap.put("pprice", String.valueOf(car.pprice));
			paramsMap.put("jprice", String.valueOf(car.jprice));
			paramsMap.put("paifang", String.valueOf(car.paifang));
			return client.updateCar(car.id,paramsMap, userInfo.id,userInfo.sessionid, ReleaseCarActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onUpdateResult(result);
		}

		protected void onUpdateResult(SingleResultData res){
			closeLoadDialogMsg();

			if(res != null){
				if(res.status.code == 0){
					// The value is read as a Boolean. On true the updated car goes back to the
					// caller in the result intent before the toast.
					boolean ok = (Boolean) res.value;
					if(ok){	
						// 返回更新后的车辆实例
						Intent intent = new Intent();
						intent.putExtra("__extra_carinfo", car);
						setResult(RESULT_OK, intent);
						finish();
						showToastInfo(getString(R.string.update) + getString(R.string.success));
						//友盟分析修改车源成功的人数
						com.umeng.analytics.MobclickAgent.onEvent(ReleaseCarActivity.this, "android_Release_Modify_Success");
					}else{
						showToastInfo(getString(R.string.update) + getString(R.string.failure));
					}
				}else{
					showToastInfo(res.status.text);
				}

			}

		}


	}

	//上传本地图片
	class UploadImagesTask extends AsyncTask<Object, Void, SingleResultData>{
		/**
		 * Inside this task this field hides the activity's carInfo.
		 */
		CarInfoData carInfo;

		List<String> imageUrls;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("更新车源...");
		}

		@SuppressWarnings("unchecked")
		@Override
		protected SingleResultData doInBackground(Object... params) {
			carInfo = (CarInfoData) params[0];
			imageUrls = (List<String>) params[1];

			return client.getUploadParams(ReleaseCarActivity.this);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onImagesUploaded(result);
		}

		protected void onImagesUploaded(SingleResultData res){
			if(res == null){
				closeLoadDialogMsg();
				return ;
			}else if(res.status.code == 0){
				String params = (String) res.value;
				uploadLocalImages(carInfo, imageUrls, params);
			}else{
				closeLoadDialogMsg();
				showToastInfo(res.status.text);
			}
		}
	}
	void submitCar(CarInfoData car){
		// With no network only a toast is shown and nothing is sent.
		if(AppUtils.isNetworkAvailable(this)){
			List<String> httpImgs = new ArrayList<String>();
			List<String> localImgs = new ArrayList<String>();

			imageList = imageAdapter.getImages();
			List<CityData> imageItems = getImageItems();
			if(imageItems != null && imageItems.size() > 0){
				for(CityData img : imageItems){
					if(img.name.indexOf("http://") == 0){
						httpImgs.add(img.name);
					}else{
						localImgs.add(img.name);
					}
				}
			}

			String httpImgCont = "";

			if(httpImgs != null && httpImgs.size() > 0){
				httpImgCont = "";
				for(String img : httpImgs){
					httpImgCont += (TextUtils.isEmpty(httpImgCont) ? img : "##" + img);
				}
			}

			car.pics = httpImgCont;

			// If storage is not mounted, the update goes ahead with the remote images only.
			if(localImgs != null && localImgs.size() > 0 && AppUtils.isExternalStorageMounted()){
				isUploadingImages = true;
				new UploadImagesTask().execute(car, localImgs);
			}else{
				isUploadingImages = false;
				new UpdateCarTask().execute(car);
			}
		}else{
			showToastInfo(getString(R.string.network_unavailable));
		}
	}

	// 上传本地照片到服务器
	void uploadLocalImages(CarInfoData car, List<String> imgUrls, String imgParams){
		// Called from UploadImagesTask.onPostExecute on the main thread; the upload itself runs on
		// ReleaseCarUploadThread.
		new ReleaseCarUploadThread(this, imgUrls, imgParams, car).start();
	}

	// 光标选择到最后，简单的处理不绑定OnTouchListener
	class CursorToEndListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			EditText et = (EditText) v;
			CharSequence text = et.getText();

			// The cast holds because an EditText's text is Editable, which extends Spannable.
			Selection.setSelection((Spannable)text, text.length());
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press opens confirmExit and is not passed to super, so the default back
		// handling does not close the screen.
		boolean res = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				confirmExit();
				return false;
			}
		}
		res = super.dispatchKeyEvent(event);

		return res;
	}
	//根据品牌Id,车系Id,车型Id，提取车辆信息
	class LoadCarDataTask extends AsyncTask<Integer, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			openLoadDialog(getString(R.string.loading_data)); 
		}

		@Override
		protected String doInBackground(Integer... params) {
			
			int brandId = params[0];

			int seriId = params[1];

			int modelId = params[2];

			// brand
			PinpaiData thisBrand = BrandLookup.getPinpaiById(brandId, ReleaseCarActivity.this);
			brand = thisBrand;
			
			
			//series
			ChexiData thisSeri = BrandLookup.getChexiById(seriId, ReleaseCarActivity.this);
			series =  thisSeri;

			//model
			ChexingData thisModel = BrandLookup.getChexing(modelId, ReleaseCarActivity.this);
			model = thisModel;
			
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			onLoadDataDone(result);
		}

		protected void onLoadDataDone(String result){
			closeLoadDialogMsg();

			showBrandModel();

		}

	}

	class FetchDataTask extends AsyncTask<String, Integer, SingleResultData>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SingleResultData doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			onFetchResult(result);
		}

		/**
		 * Closes the load dialog in every case and shows the status text only for a non-null
		 * result with a non-zero code.
		 */
		protected void onFetchResult(SingleResultData res){
			closeLoadDialogMsg();

			if(res != null && res.status.code != 0){
				showToastInfo(res.status.text);
			}

		}
	}

}
