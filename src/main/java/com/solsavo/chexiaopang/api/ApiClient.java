/*
 * Thin facade over SolsavoApi. Every method passes its arguments unchanged and in the same order
 * to one inherited SolsavoApi method and returns that result, either a SingleResultData or a
 * PagedResult. It holds no state and adds no checks, so null handling, threading and errors come
 * from the target method. Several public names share one target, so changing a target changes
 * every name grouped on it.
 */
package com.solsavo.chexiaopang.api;

import android.content.Context;

import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.VersionData;

import java.util.List;
import java.util.Map;

/**
 * 界面调用的接口名称，每个都交给 SolsavoApi 中发出同一请求的方法
 */
public class ApiClient extends SolsavoApi {

	// ~ 注册、登录
	public SingleResultData requestVerifyCode(String mobile, int cid, Context context) {
		// Sends mobile and the city id cid to requestSmsCode. getYzm below reaches a different
		// call, requstVerifyCode, and takes no cid.
		return requestSmsCode(mobile, cid, context);
	}

	public SingleResultData register(String mobile, String realname, String yzm, int cid, Context context) {
		// All five values go to registerUser unchanged. Nothing here checks that yzm or realname
		// is non-empty.
		return registerUser(mobile, realname, yzm, cid, context);
	}

	public SingleResultData getYzm(String mobile, Context context) {
		return requstVerifyCode(mobile, context);
	}

	/**
	 * Login takes only mobile and yzm, with no session id, unlike most calls below.
	 */
	public SingleResultData login(String mobile, String yzm, Context context) {
		return loginUser(mobile, yzm, context);
	}

	// ~ 用户资料
	public SingleResultData getUserInfo(int id, String sessionid, Context context) {
		// This overload and getUserDetail share fetchIndexDetail, so both return the same data for
		// the same id. The overload without a session goes to fetchUserInfo instead.
		return fetchIndexDetail(id, sessionid, context);
	}

	public SingleResultData getUserDetail(int mid, String sessionid, Context context) {
		return fetchIndexDetail(mid, sessionid, context);
	}

	public SingleResultData getUserInfo(int userId, Context context) {
		return fetchUserInfo(userId, context);
	}

	public SingleResultData modifyRealname(int id, String sessionid, String realname, Context context) {
		// Profile edits each take the user id and session id first, then the new value. The
		// realname goes to fetchFlagByKeys.
		return fetchFlagByKeys(id, sessionid, realname, context);
	}

	public SingleResultData modifySex(int id, String sessionid, int sex, Context context) {
		return setStatusFlag(id, sessionid, sex, context);
	}

	public SingleResultData saveCompanyName(int id, String sessionid, String company, Context context) {
		return updateCarFlag(id, sessionid, company, context);
	}

	public SingleResultData modifyCity(int id, String sessionid, int cid, Context context) {
		// modifyCity and updateCity are interchangeable, since both send cid through
		// checkFlagByIndexAndType.
		return checkFlagByIndexAndType(id, sessionid, cid, context);
	}

	public SingleResultData updateCity(int id, String sessionid, int cid, Context context) {
		return checkFlagByIndexAndType(id, sessionid, cid, context);
	}

	public SingleResultData modifyPic(int id, String sessionid, String url, Context context) {
		// modifyPic and updateLogo are interchangeable, since both pass url to checkStatusFlag.
		return checkStatusFlag(id, sessionid, url, context);
	}

	public SingleResultData updateLogo(int id, String sessionid, String url, Context context) {
		return checkStatusFlag(id, sessionid, url, context);
	}

	public SingleResultData getMobileVerifyCode(int id, String sessionid, String mobile, Context context) {
		return requestPasswordCode(id, sessionid, mobile, context);
	}

	public SingleResultData modifyMobile(int id, String sessionid, String mobile, String yzm, Context context) {
		// Takes the new mobile plus yzm. getMobileVerifyCode above forwards the same kind of
		// mobile to requestPasswordCode.
		return fetchUserBySession(id, sessionid, mobile, yzm, context);
	}

	public SingleResultData submitCertification(int id, String sessionid, String url, int t, Context context) {
		// t is passed through unchanged after url.
		return checkFlagByMixed(id, sessionid, url, t, context);
	}

	// ~ 上传凭证
	public SingleResultData getUploadToken(Context context) {
		// All four token names below call requestToken with only the context, so they issue
		// identical requests.
		return requestToken(context);
	}

	public SingleResultData getQiniuToken(Context context) {
		return requestToken(context);
	}

	public SingleResultData getUploadParams(Context context) {
		return requestToken(context);
	}

	public SingleResultData uploadPendingImage(Context context) {
		return requestToken(context);
	}

	// ~ 版本与车型数据
	public SingleResultData getUpdateInfo(Context context, boolean isShowProgress) {
		// isShowProgress is forwarded unchanged to fetchVersionDetail.
		return fetchVersionDetail(context, isShowProgress);
	}

	public SingleResultData getChexingUpdate(String updatetime, Context context) {
		// updatetime is passed as given. A null or empty value is not replaced here.
		return fetchBrandGroups(updatetime, context);
	}

	// ~ 车源
	public SingleResultData getCarInfo(int carId, Context context) {
		return fetchCarDetail(carId, context);
	}

	public PagedResult getCarList(int pagesize, int page, List<Map<String, String>> params, Context context) {
		// getCarList, getManagedCarList and getPagedList all reach searchCars. getUrgentSaleList
		// and requestPagedList reach searchCarsByCondition instead. All five share the same
		// parameters: page size, page number, then a list of key/value maps.
		return searchCars(pagesize, page, params, context);
	}

	public PagedResult getManagedCarList(int pagesize, int page, List<Map<String, String>> params, Context context) {
		return searchCars(pagesize, page, params, context);
	}

	public PagedResult getPagedList(int pagesize, int page, List<Map<String, String>> params, Context context) {
		return searchCars(pagesize, page, params, context);
	}

	public PagedResult getUrgentSaleList(int pagesize, int page, List<Map<String, String>> params, Context context) {
		return searchCarsByCondition(pagesize, page, params, context);
	}

	public PagedResult requestPagedList(int pagesize, int page, List<Map<String, String>> params, Context context) {
		return searchCarsByCondition(pagesize, page, params, context);
	}

	public SingleResultData checkRelease(int mid, Context context) {
		// Takes only the member id mid, with no session id.
		return fetchCarBrandCount(mid, context);
	}

	public SingleResultData updateCar(int id, Map<String, String> params, int mid, String sessionid, Context context) {
		// updateCar and updateCarInfo both call updateWithMap. The car id comes before the field
		// map, followed by mid and sessionid.
		return updateWithMap(id, params, mid, sessionid, context);
	}

	public SingleResultData updateCarInfo(int id, Map<String, String> params, int mid, String sessionid, Context context) {
		return updateWithMap(id, params, mid, sessionid, context);
	}

	public SingleResultData getCarRecords(int mid, String sessionid, int carId, Context context) {
		// Takes mid, sessionid and carId in that order and forwards them to fetchMapList.
		return fetchMapList(mid, sessionid, carId, context);
	}

	public SingleResultData refundTrade(int mid, String sessionid, int carId, Context context) {
		// Forwards mid, sessionid and carId to addCarFavorite.
		return addCarFavorite(mid, sessionid, carId, context);
	}

	public SingleResultData getJpList(int mid, String sessionid, Context context) {
		return fetchCarSpecList(mid, sessionid, context);
	}

	// ~ 收藏与定制
	public SingleResultData getCollectList(int mid, Context context) {
		// The favourites and custom calls below take mid without a session id.
		return fetchCarListings(mid, context);
	}

	public SingleResultData deleteCollect(int carId, int mid, Context context) {
		return fetchStatusFlag(carId, mid, context);
	}

	public SingleResultData insertCustom(Map<String, String> params, int mid, Context context) {
		// params go to submitForm unchanged. Its keys and values are whatever the caller put in
		// the map.
		return submitForm(params, mid, context);
	}

	public SingleResultData deleteCustom(int mid, int customId, Context context) {
		return checkFlagByIds(mid, customId, context);
	}

	// ~ 急求
	public SingleResultData releaseUrgent(int mid, String sessionid, int cid, String info, String voice, Context context) {
		// Creates a record with cid, the info text and a voice string. updateUrgent takes the same
		// fields with the record id placed first.
		return createOrderId(mid, sessionid, cid, info, voice, context);
	}

	public SingleResultData updateUrgent(int id, int mid, String sessionid, int cid, String info, String voice, Context context) {
		return checkFlagByMixedParams(id, mid, sessionid, cid, info, voice, context);
	}

	public SingleResultData deleteUrgent(int id, int mid, String sessionid, Context context) {
		return deleteRecord(id, mid, sessionid, context);
	}

	public SingleResultData getUrgentList(int mid, String sessionid, Context context) {
		// getUrgentList and getMyUrgentList take identical arguments but reach different targets:
		// fetchReviewList and fetchVoiceMessages.
		return fetchReviewList(mid, sessionid, context);
	}

	public SingleResultData getMyUrgentList(int mid, String sessionid, Context context) {
		return fetchVoiceMessages(mid, sessionid, context);
	}

	// ~ 好友与群
	public SingleResultData searchFriend(int mid, String keyword, Context context) {
		// searchFriend and getFriends take no session. addFriend and deleteFriend take the friend
		// id fid before sessionid.
		return fetchUserList(mid, keyword, context);
	}

	public SingleResultData addFriend(int mid, int fid, String sessionid, Context context) {
		return updateCarStatus(mid, fid, sessionid, context);
	}

	public SingleResultData deleteFriend(int mid, int fid, String sessionid, Context context) {
		return updateRecordFlag(mid, fid, sessionid, context);
	}

	public SingleResultData getFriends(int mid, Context context) {
		return fetchFriendList(mid, context);
	}

	public SingleResultData checkMobiles(int mid, String[] mobiles, Context context) {
		// The whole mobiles array goes out in one call to fetchUsersByIds.
		return fetchUsersByIds(mid, mobiles, context);
	}

	public SingleResultData getChatGroups(int mid, String sessionid, String updatetime, Context context) {
		return fetchGroupList(mid, sessionid, updatetime, context);
	}

	// ~ 微店、资讯、信用
	public SingleResultData getWebSet(int mid, String sessionid, Context context) {
		return fetchIndexList(mid, sessionid, context);
	}

	public SingleResultData saveWebSet(int mid, String sessionid, List<VersionData> items, Context context) {
		// items is the VersionData list, passed straight to saveIndexList.
		return saveIndexList(mid, sessionid, items, context);
	}

	public PagedResult requestNewsList(int cid, int pagesize, int page, Context context) {
		// Paged calls return PagedResult. Throughout this class, pagesize always comes before
		// page.
		return fetchPagedNews(cid, pagesize, page, context);
	}

	public PagedResult getCreditList(int mid, int pagesize, int page, Context context) {
		return fetchPagedSummary(mid, pagesize, page, context);
	}

	// ~ 钱包、支付、订单
	public PagedResult getBalanceList(int mid, String sessionid, int pagesize, int page, Context context) {
		return fetchTradeRecords(mid, sessionid, pagesize, page, context);
	}

	public SingleResultData getWithdrawInfo(int mid, String sessionid, Context context) {
		return fetchBalanceAndBanks(mid, sessionid, context);
	}

	public SingleResultData withdraw(int mid, String sessionid, String name, String bank, String account, double money, Context context) {
		// money is a double and goes to createRecordWithAmount as is, with no rounding or range
		// check.
		return createRecordWithAmount(mid, sessionid, name, bank, account, money, context);
	}

	public SingleResultData getCouponList(int mid, String sessionid, Context context) {
		return fetchProductList(mid, sessionid, context);
	}

	public SingleResultData addCoupon(int mid, String sessionid, String cpcode, Context context) {
		return fetchFlagByPair(mid, sessionid, cpcode, context);
	}

	public SingleResultData createPayOrder(int mid, String sessionid, int payType, String title, double price, int orderid, int service, Context context) {
		// createPayOrder, prePay, preparePay and getPayPre are four names for the same
		// createPayInfo call with identical arguments.
		return createPayInfo(mid, sessionid, payType, title, price, orderid, service, context);
	}

	public SingleResultData prePay(int mid, String sessionid, int payType, String title, double price, int orderid, int service, Context context) {
		return createPayInfo(mid, sessionid, payType, title, price, orderid, service, context);
	}

	public SingleResultData preparePay(int mid, String sessionid, int payType, String title, double price, int orderid, int service, Context context) {
		return createPayInfo(mid, sessionid, payType, title, price, orderid, service, context);
	}

	public SingleResultData getPayPre(int mid, String sessionid, int payType, String title, double price, int orderid, int service, Context context) {
		return createPayInfo(mid, sessionid, payType, title, price, orderid, service, context);
	}

	public PagedResult requestOrderList(int mid, String sessionid, int type, int pagesize, int page, Context context) {
		// type is forwarded unchanged, ahead of the paging pair.
		return fetchOrderList(mid, sessionid, type, pagesize, page, context);
	}
}
