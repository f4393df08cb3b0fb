/*
 * Fills local database tables on first use from data bundled with the app: cities, then brands,
 * series and models, the last three parsed from JSON strings. Each set has its own session flag
 * and is loaded only while that flag is clear. A flag is set only after its DAO write returns, so
 * a set that throws is tried again on the next run, while sets that are already loaded are
 * skipped. When all four steps are done, it posts message 833 to the caller's handler.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.CarBrands;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CarModelDao;
import com.solsavo.chexiaopang.database.CarSeriesDao;
import com.solsavo.chexiaopang.database.CityDao;
import com.solsavo.chexiaopang.database.PinpaiDao2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitDataTask extends AsyncTask<Void, Void, Void>{

	PrefsCache session;
	UserInfoData user;
	Context context;

	SolsavoApi apiClient;
	Handler handler;

	public InitDataTask(Context context, Handler handler, PrefsCache session){
        this.context = context;
        this.handler = handler;
		this.session = session;
		this.user = session.getUserInfo();
	}

	@Override
	protected Void doInBackground(Void... paths) {
		// true once any of the data sets had to be initialized in this run
		boolean finished = false;

		if(!session.isInitCityData()){
			try {
				System.out.println("初始化城市...");
                List<City> datas = RegionData.getAllCities();
                CityDao cityDao = CityDao.getInstance(context);
                cityDao.saveAll(datas);
				session.setInitCityData();
				finished = true;
			} catch (Exception e) {
				finished = true;
				e.printStackTrace();
			}
		}

		if(!session.isInitPinpaiData()){
			System.out.println("初始化品牌...");
			try {
				List<PinpaiData> datas = new ArrayList<PinpaiData>();
				// Each element must have id, seq, logo, index, dir and name. A missing key or a
				// wrong type throws JSONException. Because nothing is written until the loop ends,
				// this drops the whole brand set for this run.
				JSONArray objs = new JSONArray(CarBrands.brandsJson);
				for(int i=0; i<objs.length(); i++){
					JSONObject obj = objs.getJSONObject(i);

					PinpaiData data = new PinpaiData();
					data.id = obj.getInt("id");
					data.seq = obj.getInt("seq");
					data.logo = obj.getString("logo");
					data.index = obj.getString("index");
					data.dir = obj.getString("dir");
					data.name = obj.getString("name");
					datas.add(data);
				}

				PinpaiDao2 pinpaiDao = PinpaiDao2.getInstance(context);
                pinpaiDao.replaceAll(datas, "2015-04-21 00:00:00");
				session.setInitPinpaiData();
				finished = true;
			} catch (JSONException e){
				finished = true;
				e.printStackTrace();
			} catch (Exception e) {
				finished = true;
				e.printStackTrace();
			}
		}

		if(!session.isInitChexiData()){
			System.out.println("初始化车系...");
			try {
				List<ChexiData> datas = new ArrayList<ChexiData>();
				JSONArray objs = new JSONArray(CarBrands.seriesJson);
				for(int i=0; i<objs.length(); i++){
					JSONObject obj = objs.getJSONObject(i);

					ChexiData data = new ChexiData();
					data.id = obj.getInt("id");
					data.seq = obj.getInt("seq");
					// Each series row is linked to its brand through pinpaiid.
					data.pinpaiid = obj.getInt("pinpaiid");
					data.name = obj.getString("name");
					data.dir = obj.getString("dir");
					datas.add(data);
				}

				CarSeriesDao chexiDao = CarSeriesDao.getInstance(context);
                chexiDao.replaceAll(datas, "2015-04-21 00:00:00");
				session.setInitChexiData();
				finished = true;
			} catch (JSONException e){
				finished = true;
				e.printStackTrace();
			} catch (Exception e) {
				finished = true;
				e.printStackTrace();
			}

		}

		if(!session.isInitChexingData()){
			System.out.println("初始化车型...");
			try {
				List<ChexingData> datas = new ArrayList<ChexingData>();
				JSONArray objs = new JSONArray(CarBrands.modelJson);
				for(int i=0; i<objs.length(); i++){
					JSONObject obj = objs.getJSONObject(i);

					ChexingData data = new ChexingData();
					data.id = obj.getInt("id");
					data.seq = obj.getInt("seq");
					// The model's chexiid comes from the JSON key xid, and paifang comes from key
					// p; both are read as ints.
					data.chexiid = obj.getInt("xid");
					data.name = obj.getString("name");
					data.paifang = obj.getInt("p");
					datas.add(data);
				}

				CarModelDao chexingDao = CarModelDao.getInstance(context);
                chexingDao.replaceAll(datas, "2015-04-21 00:00:00");
				session.setInitChexingData();
				finished = true;
			} catch (JSONException e){
				finished = true;
				e.printStackTrace();
			} catch (Exception e) {
				finished = true;
				e.printStackTrace();
			}
		}
		
		// finished is true whenever at least one set was uninitialized at the start, even if
		// loading it failed. The message then goes out at once. When all four flags were already
		// set, it is delayed by 3000 ms.
		if(finished)
			handler.sendEmptyMessage(833);
		else
			handler.sendEmptyMessageDelayed(833, 3000);
		
		return null;
	}
}
