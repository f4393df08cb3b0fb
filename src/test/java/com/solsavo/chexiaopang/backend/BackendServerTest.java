package com.solsavo.chexiaopang.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

/** The backend replacement answering the app's own API layer, called as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

	static Server server;
	static int nextMobile = 0;
	final ApiClient client = new ApiClient();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new Server();
		server.start(0);
		System.setProperty("server.url", "http://127.0.0.1:" + server.getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("server.url");
	}

	Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static String newMobile() {
		return String.format("1390000%04d", ++nextMobile);
	}

	/** RegisterActivity then LoginActivity: code, register, code, login; the user is kept as the screens keep it. */
	UserInfoData registerAndLogin(String mobile, String name) {
		SingleResultData code = client.requestVerifyCode(mobile, 0, context());
		assertEquals(code.status.text, 0, code.status.code);
		SingleResultData registered = client.register(mobile, name, (String) code.value, 0, context());
		assertEquals(registered.status.text, 0, registered.status.code);
		assertEquals(name, ((GroupDetailData) registered.value).owner.realname);

		SingleResultData loginCode = client.getYzm(mobile, context());
		assertEquals(0, loginCode.status.code);
		SingleResultData login = client.login(mobile, (String) loginCode.value, context());
		assertEquals(login.status.text, 0, login.status.code);
		UserInfoData user = ((GroupDetailData) login.value).owner;
		AppInfo.getInstance().getDataStore(context()).saveUserInfo(user);
		return user;
	}

	int publish(UserInfoData user, String series, double price) {
		CarInfoData car = new CarInfoData();
		car.pinpaiid = 1;
		car.chexiid = 101;
		car.chexingid = 10101;
		car.pinpainame = "奥迪";
		car.chexiname = series;
		car.chexingname = "2013款 2.0T 舒适型";
		car.yanse = "黑色";
		car.shangpai = "2013-05";
		car.areaid = 20;
		car.licheng = 3.5;
		car.yongtu = 1;
		car.pics = "";
		car.info = "一手车，按时保养";
		car.price = price;
		car.paifang = 4;
		SingleResultData result = client.releaseCar(car, user, context());
		assertEquals(result.status.text, 0, result.status.code);
		return (Integer) result.value;
	}

	@SuppressWarnings("unchecked")
	List<CarInfoData> cars(PagedResult result) {
		assertEquals(result.result.text, 0, result.result.code);
		return result.items == null ? new ArrayList<CarInfoData>() : (List<CarInfoData>) result.items;
	}

	static List<Map<String, String>> query(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(map);
		return list;
	}

	static boolean contains(List<CarInfoData> cars, int id) {
		for (CarInfoData car : cars) {
			if (car.id == id) return true;
		}
		return false;
	}

	@Test
	public void registerAndLoginWithSmsCode() {
		String mobile = newMobile();
		UserInfoData user = registerAndLogin(mobile, "张三");
		assertTrue(user.id > 0);
		assertEquals(mobile, user.mobile);
		assertTrue(user.sessionid.length() > 0);

		SingleResultData profile = client.getUserInfo(user.id, user.sessionid, context());
		assertEquals(0, profile.status.code);
		assertEquals("张三", ((GroupDetailData) profile.value).owner.realname);
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		String mobile = newMobile();
		SingleResultData code = client.requestVerifyCode(mobile, 0, context());
		String wrong = "0000000".equals(code.value) ? "1111111" : "0000000";
		SingleResultData registered = client.register(mobile, "李四", wrong, 0, context());
		assertEquals(Server.ERR_YZM, registered.status.code);
		assertNull(registered.value);

		registerAndLogin(newMobile(), "王五");
		SingleResultData login = client.login(mobile, wrong, context());
		assertTrue(login.status.code != 0);
		assertNull(login.value);
	}

	@Test
	public void publishedCarIsListedFilteredAndSearched() {
		UserInfoData seller = registerAndLogin(newMobile(), "赵六");
		int a4 = publish(seller, "奥迪A4L", 18.5);
		int a6 = publish(seller, "奥迪A6L", 32);

		List<CarInfoData> all = cars(client.getCarList(20, 1, new ArrayList<Map<String, String>>(), context()));
		assertTrue(contains(all, a4) && contains(all, a6));
		SingleResultData detail = client.getCarInfo(a4, context());
		assertEquals("北京", ((CarInfoData) detail.value).cityname);

		List<CarInfoData> cheap = cars(client.getCarList(20, 1, query("price", "10#20", "pid", "19", "chexi", "101"), context()));
		assertTrue(contains(cheap, a4));
		assertTrue(!contains(cheap, a6));

		List<CarInfoData> found = cars(client.getPagedList(20, 1, query("k", "A6L"), context()));
		assertTrue(contains(found, a6));
		assertTrue(!contains(found, a4));
	}

	@Test
	public void favouritesAreKeptPerUser() {
		UserInfoData seller = registerAndLogin(newMobile(), "孙七");
		int car = publish(seller, "奥迪A4L", 16);
		UserInfoData buyer = registerAndLogin(newMobile(), "周八");

		assertEquals(0, client.fetchChildrenIds(buyer.id, car, "奥迪A4L", context()).status.code);
		List<CarInfoData> collected = (List<CarInfoData>) client.getCollectList(buyer.id, context()).value;
		assertNotNull(collected);
		assertEquals(car, collected.get(0).id);

		SingleResultData removed = client.deleteCollect(car, buyer.id, context());
		assertEquals(Boolean.TRUE, removed.value);
		assertNull(client.getCollectList(buyer.id, context()).value);
	}
}
