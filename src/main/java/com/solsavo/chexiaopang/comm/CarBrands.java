package com.solsavo.chexiaopang.comm;

/**
 * 首次启动写入本地库的品牌、车系、车型(InitDataTask)。与服务端的品牌数据一致
 */
public class CarBrands {

	// id, seq, logo, index, dir, name
	public static String brandsJson = "[{\"id\":1,\"seq\":1,\"logo\":\"\",\"index\":\"A\",\"dir\":\"aodi\",\"name\":\"奥迪\"},"
			+ "{\"id\":2,\"seq\":2,\"logo\":\"\",\"index\":\"B\",\"dir\":\"baoma\",\"name\":\"宝马\"},"
			+ "{\"id\":3,\"seq\":3,\"logo\":\"\",\"index\":\"B\",\"dir\":\"bentian\",\"name\":\"本田\"},"
			+ "{\"id\":4,\"seq\":4,\"logo\":\"\",\"index\":\"D\",\"dir\":\"dazhong\",\"name\":\"大众\"},"
			+ "{\"id\":5,\"seq\":5,\"logo\":\"\",\"index\":\"F\",\"dir\":\"fengtian\",\"name\":\"丰田\"}]";

	// id, seq, pinpaiid, name, dir
	public static String seriesJson = "[{\"id\":101,\"seq\":1,\"pinpaiid\":1,\"name\":\"奥迪A4L\",\"dir\":\"a4l\"},"
			+ "{\"id\":102,\"seq\":2,\"pinpaiid\":1,\"name\":\"奥迪A6L\",\"dir\":\"a6l\"},"
			+ "{\"id\":201,\"seq\":1,\"pinpaiid\":2,\"name\":\"宝马3系\",\"dir\":\"3xi\"},"
			+ "{\"id\":301,\"seq\":1,\"pinpaiid\":3,\"name\":\"雅阁\",\"dir\":\"yage\"},"
			+ "{\"id\":401,\"seq\":1,\"pinpaiid\":4,\"name\":\"帕萨特\",\"dir\":\"pasate\"},"
			+ "{\"id\":402,\"seq\":2,\"pinpaiid\":4,\"name\":\"朗逸\",\"dir\":\"langyi\"},"
			+ "{\"id\":501,\"seq\":1,\"pinpaiid\":5,\"name\":\"卡罗拉\",\"dir\":\"kaluola\"}]";

	// id, seq, xid(车系id), name, p(排放标准)
	public static String modelJson = "[{\"id\":10101,\"seq\":1,\"xid\":101,\"name\":\"2013款 2.0T 舒适型\",\"p\":4},"
			+ "{\"id\":10201,\"seq\":1,\"xid\":102,\"name\":\"2012款 2.5L 豪华型\",\"p\":4},"
			+ "{\"id\":20101,\"seq\":1,\"xid\":201,\"name\":\"2014款 320Li 时尚型\",\"p\":5},"
			+ "{\"id\":30101,\"seq\":1,\"xid\":301,\"name\":\"2012款 2.4L 舒适版\",\"p\":4},"
			+ "{\"id\":40101,\"seq\":1,\"xid\":401,\"name\":\"2011款 1.8T 尊荣版\",\"p\":4},"
			+ "{\"id\":40201,\"seq\":1,\"xid\":402,\"name\":\"2013款 1.6L 手动舒适版\",\"p\":4},"
			+ "{\"id\":50101,\"seq\":1,\"xid\":501,\"name\":\"2014款 1.6L 自动GL\",\"p\":5}]";
}
