package com.solsavo.chexiaopang.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database rules the screens rest on, through CarDatabaseHelper's schema. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDaoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    // ---- user ----

    @Test
    public void userIsSavedOnceAndUpdatedOnlyWhenChanged() {
        UserInfoDao dao = UserInfoDao.getInstance(ctx);
        UserInfoData u = user(7001, "张三");
        assertTrue(dao.saveOrUpdate(u));
        UserInfoData got = dao.getById(7001);
        assertEquals("13800000000", got.mobile);
        assertEquals("张三", got.realname);
        assertEquals(47, got.cid);
        assertEquals(1, got.certification_person);
        assertEquals("98%", got.rate);

        assertFalse(dao.saveOrUpdate(user(7001, "张三")));
        assertTrue(dao.saveOrUpdate(user(7001, "李四")));
        assertEquals("李四", dao.getById(7001).realname);

        dao.saveAll(Arrays.asList(user(7001, "O'Brien"), user(7002, "王五")));
        assertEquals("O'Brien", dao.getById(7001).realname);
        assertEquals("王五", dao.getById(7002).realname);
        assertNull(dao.getById(7999));
    }

    // ---- cities ----

    @Test
    public void citiesAreFoundByIdAndByNameAtTheirLevel() {
        CityDao dao = CityDao.getInstance(ctx);
        dao.saveAll(Arrays.asList(city(8001, 0, "安徽"), city(8009, 8001, "合肥"), city(8010, 8001, "O'Town")));
        assertEquals("合肥", dao.getById(8009).area);
        assertEquals(8001, dao.getById(8009).pid);
        assertEquals("安徽", dao.getById(8009).province);
        assertEquals(8009, dao.getCityByArea("合肥").id);
        assertNull(dao.getProvinceByArea("合肥"));
        assertEquals(8001, dao.getProvinceByArea("安徽").id);
        assertNull(dao.getCityByArea("安徽"));
        assertEquals("O'Town", dao.getById(8010).area);

        int before = dao.getAll().size();
        dao.saveAll(Arrays.asList(city(8009, 8001, "合肥市")));
        assertEquals(before, dao.getAll().size());
        assertEquals("合肥市", dao.getById(8009).area);
    }

    // ---- brands / series / models ----

    @Test
    public void brandSeriesAndModelTablesReplaceAndUpsertById() {
        PinpaiDao2 brands = PinpaiDao2.getInstance(ctx);
        brands.replaceAll(Arrays.asList(brand(1, 1, "奥迪"), brand(2, 5, "宝马")), "2015-01-01 00:00:00");
        List<PinpaiData> all = brands.getAll();
        assertEquals(2, all.size());
        assertEquals("宝马", all.get(0).name);
        PinpaiData audi = brand(1, 1, "奥迪A");
        audi.updatetime = "2015-02-01 00:00:00";
        brands.upsert(Arrays.asList(audi));
        brands.upsert(null);
        assertEquals(2, brands.getAll().size());
        assertEquals("奥迪A", brands.getById(1).name);
        assertEquals("2015-02-01 00:00:00", brands.getLastUpdateTime());

        CarSeriesDao series = CarSeriesDao.getInstance(ctx);
        series.replaceAll(Arrays.asList(chexi(11, 1, 1, "A4"), chexi(12, 1, 3, "A6"), chexi(21, 2, 1, "X5")), "2015-01-01");
        List<ChexiData> audiSeries = series.getByBrandId(1);
        assertEquals(2, audiSeries.size());
        assertEquals("A6", audiSeries.get(0).name);
        assertNull(series.getByBrandId(3));

        CarModelDao models = CarModelDao.getInstance(ctx);
        models.replaceAll(Arrays.asList(chexing(111, 11, "1.8T", 4), chexing(112, 11, "2.0T", 5)), "2015-01-01");
        ChexingData m = chexing(112, 11, "2.0T 豪华", 5);
        m.updatetime = "2015-03-01";
        models.upsert(Arrays.asList(m));
        assertEquals(2, models.getBySeriesId(11).size());
        assertEquals("2.0T 豪华", models.getById(112).name);
        assertEquals(5, models.getById(112).paifang);
        assertEquals("2015-03-01", models.getLastUpdateTime());

        // the brand picked in the filter: only the last one is kept
        PinpaiDao.getInstance(ctx).save(brand(1, 1, "奥迪"));
        PinpaiDao.getInstance(ctx).save(brand(2, 5, "宝马"));
        assertEquals(2, PinpaiDao.getInstance(ctx).load().id);
        PinpaiDao.getInstance(ctx).clear();
        assertNull(PinpaiDao.getInstance(ctx).load());
    }

    // ---- saved search conditions ----

    @Test
    public void savedConditionsBelongToOneUserNewestFirst() {
        CustomConditionDao dao = CustomConditionDao.getInstance(ctx);
        dao.replaceAll(9001, Arrays.asList(condition(3, "1#2", "奥迪#宝马"), condition(5, "", "")));
        dao.replaceAll(9002, Arrays.asList(condition(4, "1", "奥迪")));

        List<CustomItem> mine = dao.findByUid(9001);
        assertEquals(2, mine.size());
        assertEquals(5, mine.get(0).id);
        CustomItem c3 = dao.findByUidAndId(9001, 3);
        assertEquals(9001, c3.uid);
        assertEquals(5, c3.priceMin);
        assertEquals(-1, c3.nianxianMax);
        assertEquals("1#2", c3.pingpaiIds);
        assertEquals("奥迪#宝马", c3.pingpaiNames);
        assertEquals("O'Neil", c3.cityNames);

        dao.save(condition(8, "2", "宝马"), 9001);
        assertEquals(3, dao.countByUid(9001));
        dao.delete(9001, 3);
        assertNull(dao.findByUidAndId(9001, 3));
        assertEquals(2, dao.countByUid(9001));

        dao.replaceAll(9001, null);
        assertNull(dao.findByUid(9001));
        assertEquals(1, dao.countByUid(9002));
    }

    // ---- local (draft) cars ----

    @Test
    public void draftCarKeepsItsFieldsAndStatusPerOwner() {
        CarDao dao = CarDao.getInstance(ctx);
        CarInfoData car = new CarInfoData();
        car.areaid = 47;
        car.title = "奥迪A6 2.0T";
        car.pinpaiid = 1;
        car.chexiid = 12;
        car.chexingid = 112;
        car.shangpai = "2012-05";
        car.yongtu = 1;
        car.licheng = 3.5;
        car.localpics = "/sdcard/a.jpg##/sdcard/b.jpg";
        car.price = 20.5;
        car.jprice = 18;
        car.inserttime = "2015-01-01 10:00:00";
        car.status = 1;
        car.yanse = "黑色";
        car.paifang = 4;
        int id = dao.insert(6001, car);

        CarInfoData got = dao.getCarById(6001, id);
        assertEquals(6001, got.mid);
        assertEquals(112, got.chexingid);
        assertEquals("2012-05", got.shangpai);
        assertEquals(3.5, got.licheng, 0);
        assertEquals(18, got.jprice, 0);
        assertEquals("黑色", got.yanse);
        assertEquals(4, got.paifang);
        assertEquals(1, dao.getCarsByStatus(6001, 1).size());
        assertNull(dao.getCarById(6002, id));

        dao.updateStatus(2, id, 6001);
        assertNull(dao.getCarsByStatus(6001, 1));
        assertEquals(id, dao.getCarsByStatus(6001, 2).get(0).id);
        dao.delete(6001, id);
        assertNull(dao.getCarsByUser(6001));
    }

    private static UserInfoData user(int id, String realname) {
        UserInfoData u = new UserInfoData();
        u.id = id;
        u.mobile = "13800000000";
        u.realname = realname;
        u.pic = "";
        u.sex = 1;
        u.company = "车行";
        u.cid = 47;
        u.certification_person = 1;
        u.rate = "98%";
        return u;
    }

    private static City city(int id, int pid, String area) {
        City c = new City();
        c.id = id;
        c.pid = pid;
        c.area = area;
        c.index = "H";
        c.pyIndex = "hf";
        c.py = "hefei";
        c.shortName = "皖";
        c.province = "安徽";
        return c;
    }

    private static PinpaiData brand(int id, int seq, String name) {
        PinpaiData b = new PinpaiData();
        b.id = id;
        b.seq = seq;
        b.logo = "";
        b.index = "A";
        b.dir = "";
        b.name = name;
        b.updatetime = "2015-01-01 00:00:00";
        return b;
    }

    private static ChexiData chexi(int id, int brandId, int seq, String name) {
        ChexiData c = new ChexiData();
        c.id = id;
        c.pinpaiid = brandId;
        c.seq = seq;
        c.name = name;
        c.dir = "";
        return c;
    }

    private static ChexingData chexing(int id, int seriesId, String name, int paifang) {
        ChexingData m = new ChexingData();
        m.id = id;
        m.chexiid = seriesId;
        m.name = name;
        m.paifang = paifang;
        m.updatetime = "2015-01-01";
        return m;
    }

    private static CustomItem condition(int id, String brandIds, String brandNames) {
        CustomItem c = new CustomItem();
        c.id = id;
        c.priceMin = 5;
        c.priceMax = 10;
        c.nianxianMin = -1;
        c.nianxianMax = -1;
        c.paifang = -1;
        c.isCompany = 1;
        c.pingpaiIds = brandIds;
        c.pingpaiNames = brandNames;
        c.chexiIds = "";
        c.chexiNames = "";
        c.provinceIds = "1";
        c.provinceNames = "安徽";
        c.cityIds = "9";
        c.cityNames = "O'Neil";
        return c;
    }
}
