/*
 * Read-only helpers over the local car tables. Brands come from PinpaiDao2, series from
 * CarSeriesDao and models from CarModelDao, each obtained through getInstance(context) on every
 * call. Only getPinpaiList replaces a null result with an empty list; every other lookup returns
 * the DAO result unchanged. The two default factories build id-0 entries that stand for no brand
 * or series choice.
 */
package com.solsavo.chexiaopang.comm;

import android.content.Context;

import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.PinpaiGroupData;
import com.solsavo.chexiaopang.database.CarModelDao;
import com.solsavo.chexiaopang.database.CarSeriesDao;
import com.solsavo.chexiaopang.database.PinpaiDao2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地品牌/车系/车型查询
 */
public class BrandLookup {

	// 不限品牌, id为0
	public static PinpaiData defaultPinpai() {
		PinpaiData data = new PinpaiData();
		data.id = 0;
		// Under String.compareTo, "@" sorts before uppercase letters, so this entry comes first if
		// it is added to an index-sorted list.
		data.index = "@";
		data.name = "不限";
		return data;
	}

	// 品牌下的所有车系, id为0
	public static ChexiData defaultChexi(PinpaiData pinpai) {
		ChexiData data = new ChexiData();
		data.id = 0;
		// pinpai must be non-null. The entry carries the brand id so the "all series" choice stays
		// tied to its brand.
		data.pinpaiid = pinpai.id;
		data.name = "所有车系";
		return data;
	}

	/**
	 * 所有品牌, 没有数据时返回空列表
	 */
	public static List<PinpaiData> getPinpaiList(Context context) {
		List<PinpaiData> list = PinpaiDao2.getInstance(context).getAll();
		return list != null ? list : new ArrayList<PinpaiData>();
	}

	/**
	 * 按首字母(index)分组的品牌
	 */
	public static List<PinpaiGroupData> getPinpaiGroups(Context context) {
		List<PinpaiData> brands = getPinpaiList(context);
		// Sorts the returned list in place. Collections.sort is stable, so brands sharing an index
		// keep the DAO's order. String.valueOf turns a null index into the text "null" instead of
		// throwing.
		Collections.sort(brands, new Comparator<PinpaiData>() {
			@Override
			public int compare(PinpaiData lhs, PinpaiData rhs) {
				return String.valueOf(lhs.index).compareTo(String.valueOf(rhs.index));
			}
		});
		List<PinpaiGroupData> groups = new ArrayList<PinpaiGroupData>();
		PinpaiGroupData group = null;
		for (PinpaiData brand : brands) {
			// A new group starts whenever the index differs from the current group's title. For
			// example, sorted indexes A, B, B, D give groups A with 1 brand, B with 2 and D with
			// 1.
			if (group == null || !group.title.equals(String.valueOf(brand.index))) {
				group = new PinpaiGroupData();
				group.title = String.valueOf(brand.index);
				group.items = new ArrayList<PinpaiData>();
				groups.add(group);
			}
			group.items.add(brand);
		}
		return groups;
	}

	// 没有时返回null
	public static PinpaiData getPinpaiById(int id, Context context) {
		return PinpaiDao2.getInstance(context).getById(id);
	}

	// 品牌下的车系, 没有时返回null
	public static List<ChexiData> getChexiList(int pinpaiId, Context context) {
		return CarSeriesDao.getInstance(context).getByBrandId(pinpaiId);
	}

	public static ChexiData getChexiById(int id, Context context) {
		return CarSeriesDao.getInstance(context).getById(id);
	}

	// 车系下的车型, 没有时返回null
	public static List<ChexingData> getModels(int chexiId, Context context) {
		return CarModelDao.getInstance(context).getBySeriesId(chexiId);
	}

	public static ChexingData getChexing(int id, Context context) {
		return CarModelDao.getInstance(context).getById(id);
	}
}
