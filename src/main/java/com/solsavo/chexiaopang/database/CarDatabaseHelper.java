/*
 * Creates and opens the app's local SQLite database as a single shared helper. getInstance builds
 * it once; SQLiteOpenHelper then calls onCreate on a fresh install or onUpgrade when the stored
 * version is lower. onUpgrade simply reruns onCreate, so one idempotent script serves both cases:
 * it creates any missing tables, then adds any missing columns. Each ALTER first asks
 * columnExists, which searches the table's stored CREATE text in sqlite_master. release closes the
 * database and clears the shared instance, so the next getInstance builds a new helper.
 */
package com.solsavo.chexiaopang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 
 * 作用： 管理数据库版本，名称等。<br>
 * 
 */
public class CarDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Name of the database file that SQLiteOpenHelper opens or creates in the app's database
	 * directory.
	 */
	private static final String DATABASE_NAME = "com.solsavo.chexiaopang.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file and calls
	 * onUpgrade when the stored one is lower. Tables or columns added to onCreate reach existing
	 * installs only after this number is raised.
	 */
	private static final int DATABASE_VERSION = 22;
	// 收藏夹表
	private static final String CREATE_COLLECT_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_collect]" + "(" + "[autoid] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL" + "," + "[uid] integer NOT NULL"
			+ "," + "[id] integer NOT NULL" + ","
			+ "[mid] integer NOT NULL" + ","
			+ "[areaid] integer NOT NULL" + ","
			+ "[title] varchar(400)" + ","
			+ "[price] double NOT NULL" + ","
			+ "[logo] varchar(200)" + ","
			+ "[pics] varchar(2000)" + ","
			+ "[iscompany] integer NOT NULL" + ","
			+ "[cheling] integer NOT NULL" + ","
			+ "[paifang] integer NOT NULL" + ","
			+ "[linkname] varchar(50)" + ","
			+ "[linknumber1] varchar(50)" + ","
			+ "[info] text" + ","
			+ "[inserttime] varchar(50)" + ","
			+ "[updatetime] varchar(50)" + ","
			+ "[yanse] varchar(50)" + ","
			+ "[shangpai] varchar(50)" + ","
			+ "[baoyang] integer NOT NULL" + ","
			+ "[shigu] integer NOT NULL" + ","
			+ "[nianjian] varchar(50)" + ","
			+ "[jiaoqiangxian] varchar(50)" + ","
			+ "[shangyexian] varchar(50)" + ","
			+ "[licheng] double NOT NULL" + ","
			+ "[pinpainame] varchar(50)" + ","
			+ "[chexiname] varchar(50)" + ","
			+ "[cityname] varchar(50)" + ","
			+ "[province] varchar(50)"
			+")";
	// 自定义表
	private static final String CREATE_CUSTOM_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_custom]" + "(" + "[id] integer NOT NULL"
			+ "," + "[uid] integer NOT NULL"
			+ "," + "[price_min] integer NOT NULL"
			+ "," + "[price_max] integer NOT NULL"
			+ "," + "[nianxian_min] integer NOT NULL"
			+ "," + "[nianxian_max] integer NOT NULL"
			+ "," + "[paifang] integer NOT NULL"
			+ "," + "[iscompany] integer NOT NULL"
			+ "," + "[pingpaiids] varchar(500)"
			+ "," + "[pingpainames] varchar(500)"
			+ "," + "[chexiids] varchar(500)"
			+ "," + "[chexinames] varchar(500)"
			+ "," + "[provinceids] varchar(500)"
			+ "," + "[provincenames] varchar(500)"
			+ "," + "[cityids] varchar(500)"
			+ "," + "[citynames] varchar(500)"
			+ ")";
	// 用户表
	private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_user]" + "(" + "[id] integer NOT NULL"
			+ "," + "[mobile] varchar(50)"
			+ "," + "[realname] varchar(50)"
			+ "," + "[pic] varchar(200)"
			+ "," + "[sex] integer NOT NULL"
			+ "," + "[company] varchar(200)"
			+ "," + "[cid] integer NOT NULL"
			+ "," + "[level] integer NOT NULL"
			+ "," + "[goldcoin] integer NOT NULL"
			+ ")";
	// 聊天中的用户表
	private static final String CREATE_TALK_USERS_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[talk_uers]" + "(" + "[talk_uid] integer NOT NULL"
			+ "," + "[talk_friend_uid] integer NOT NULL"
			+ "," + "[talk_username] varchar(50)"
			+ "," + "[talk_nick] varchar(50)"
			+ ")";
	// 聊天新朋友表，主要是，存储添加好友的时候，收到的申请信息
	private static final String CREATE_TALK_NEW_FRIENDS_MSGS_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "talk_new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, username TEXT, " +
			"groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";
	// 交易表
	private static final String CREATE_CAR_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "db_car (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, areaid INTEGER, title TEXT, "
			+ "pinpaiid INTEGER, chexiid INTEGER, chexingid INTEGER, shangpai TEXT, yongtu INTEGER, licheng DOUBLE, "
			+ "localpics TEXT, pics TEXT, info TEXT, price DOUBLE, pprice DOUBLE, jprice DOUBLE, inserttime TEXT, status INTEGER);";
	// 刷新记录表
	private static final String CREATE_REFRESH_CAR_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS "
					+ "[db_refresh_car_hisory]" + "("
						+ "[id] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL"
						+ ","
						+ "[uid] integer NOT NULL"
						+ "," 
						+ "[carid] integer NOT NULL"
						+","
						+ "[inserttime] varchar(50)" 
						+ ")";
	// 发布记录表
	private static final String CREATE_RELEASE_LOG_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_release_log]" + "(" + "[carid] integer NOT NULL"
			+ "," + "[uid] integer NOT NULL" + "," + "[inserttime] varchar(50)"
			+ ")";
	// 城市表
	private static final String CREATE_CITY_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_city]" + "(" + "[id] integer NOT NULL"
			+ "," + "[pid] integer NOT NULL"
			+ "," + "[area] varchar(50)"
			+ "," + "[index] varchar(10)"
			+ "," + "[py_index] varchar(20)"
			+ "," + "[py] varchar(100)"
			+ "," + "[short] varchar(10)"
			+ "," + "[zxs] integer NOT NULL"
			+ "," + "[province] varchar(100)"
			+ ")";
	// 广告表
	private static final String CREATE_AD_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_ad]" + "("
			+ "[id] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL" + ","
			+ "[type] integer NOT NULL" + ","
			+ "[img] TEXT" + "," 
			+ "[title] TEXT" + "," 
			+ "[content] TEXT" 
			+ ")";
	// WebApp表
		private static final String CREATE_WEBAPP_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_webapp]" + "("
			+ "[id] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL" + ","
			+ "[mid] integer NOT NULL" + ","
			+ "[url] TEXT" + "," 
			+ "[title] TEXT" + "," 
			+ "[img1] TEXT" + "," 
			+ "[img2] TEXT" + "," 
			+ "[img3] TEXT" 
			+ ")";
	// 品牌表
	private static final String CREATE_PINPAI_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_pinpai]" + "(" + "[id] integer NOT NULL"
			+ "," + "[seq] integer NOT NULL"
			+ "," + "[logo] TEXT"
			+ "," + "[index] varchar(50)"
			+ "," + "[dir] TEXT" + ","
			+ "[name] TEXT" + "," + "[updatetime] varchar(50)" + ")";
	// 车系表
	private static final String CREATE_CHEXI_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_chexi]" + "(" + "[id] integer NOT NULL"
			+ "," + "[seq] integer NOT NULL"
			+ "," + "[pinpaiid] integer NOT NULL"
			+ "," + "[name] TEXT"
			+ "," + "[dir] TEXT"
			+ "," + "[updatetime] varchar(50)" + ")";
	// 车型表
	private static final String CREATE_CHEXING_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_chexing]" + "(" + "[id] integer NOT NULL"
			+ "," + "[seq] integer NOT NULL"
			+ "," + "[chexiid] integer NOT NULL"
			+ "," + "[name] TEXT"
			+ "," + "[updatetime] varchar(50)"
			+ ")";
	// 多人聊天组表
	private static final String CREATE_CHAT_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_chat_group]" + "("
			+ "[id] integer NOT NULL"
			+ ","
			+ "[groupname] varchar(50)"
			+ ","
			+ "[groupid] varchar(50)"
			+ ","
			+ "[t] integer NOT NULL"
			+ ","
			+ "[pyindex] varchar(10)"
			+ ","
			+ "[cid] integer NOT NULL"
			+ ","
			+ "[ispublic] integer NOT NULL"
			+ ","
			+ "[isapproval] integer NOT NULL"
			+ ","
			+ "[groupowner] integer NOT NULL"
			+ ","
			+ "[imageurl] varchar(100)"
			+ ","
			+ "[maxusers] integer NOT NULL"
			+ ","
			+ "[info] varchar(200)"
			+ ","
			+ "[inserttime] varchar(50)"
			+ ","
			+ "[updatetime] varchar(50)"
			+ ","
			+ "[state] integer NOT NULL"
			+ ")";
	// 浏览信息表
	private static final String CREATE_BROWSE_INFO_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "[db_browse_info]" + "("
			+ "[id] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL" + ","
				+ "[carid] integer NOT NULL" + "," 
				+ "[uid] integer NOT NULL" + "," 
			+ "[inserttime] varchar(50)" 
			+ ")";
	
	// 个人车源表
	private static final String CREATE_PERSONAL_CAR_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "db_personal_car (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, areaid INTEGER, title TEXT, "
			+ "pinpaiid INTEGER, chexiid INTEGER, chexingid INTEGER, shangpai TEXT, yongtu INTEGER, licheng DOUBLE, " +
			"localpics TEXT, pics TEXT, info TEXT, price DOUBLE, pprice DOUBLE, jprice DOUBLE, inserttime TEXT, status INTEGER, yanse TEXT, " +
			"paifang INTEGER, realname TEXT, mobile TEXT, carid INTEGER, click INTEGER);";
	
	
	// 首页菜单表
	private static final String CREATE_MENUS_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "db_menus (id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, class INTEGER, functionid INTEGER, title TEXT, "
			+ "icon_url TEXT, type INTEGER, function_url TEXT, function_key TEXT, css TEXT, content TEXT);";
	
	// 首页菜单点击表
	private static final String CREATE_MENUSCLICK_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "db_menusclick (functionid INTEGER, mid INTEGER, click INTEGER, content TEXT);";
	
	/**
	 * Shared helper, set lazily by getInstance and set back to null by release.
	 */
	private static CarDatabaseHelper instance;

	/**
	 * The null factory makes queries use the default cursor type; the constructor is private so
	 * instances come only from getInstance.
	 */
	private CarDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 返回CarDatabaseHelper单例对象
	 * 
	 * @param context
	 *            Context上下文
	 * @return 单例对象
	 */
	public static CarDatabaseHelper getInstance(Context context) {
		// Only the first call builds the helper; on later calls the context argument is ignored
		// until release clears the instance.
		if (instance == null) {
			// Holding the application context keeps the long-lived singleton from referencing a
			// shorter-lived context such as an Activity.
			instance = new CarDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every CREATE uses IF NOT EXISTS, so rerunning this from onUpgrade keeps existing tables
		// and their rows. It also means editing a column list in a constant does not change a
		// table that already exists; that is why the ALTER steps below exist.
		db.execSQL(CREATE_COLLECT_TABLE);
		db.execSQL(CREATE_CUSTOM_TABLE);
		db.execSQL(CREATE_USER_TABLE);
		db.execSQL(CREATE_TALK_USERS_TABLE);
		db.execSQL(CREATE_TALK_NEW_FRIENDS_MSGS_TABLE);
		db.execSQL(CREATE_CAR_TABLE);
		db.execSQL(CREATE_RELEASE_LOG_TABLE);
		db.execSQL(CREATE_CITY_TABLE);
		db.execSQL(CREATE_BROWSE_INFO_TABLE);
		db.execSQL(CREATE_CHAT_GROUP_TABLE);
		db.execSQL(CREATE_REFRESH_CAR_HISTORY_TABLE);
		db.execSQL(CREATE_AD_TABLE);
		db.execSQL(CREATE_WEBAPP_TABLE);
		db.execSQL(CREATE_PINPAI_TABLE);
		db.execSQL(CREATE_CHEXI_TABLE);
		db.execSQL(CREATE_CHEXING_TABLE);
		db.execSQL(CREATE_PERSONAL_CAR_TABLE);
		db.execSQL(CREATE_MENUS_TABLE);
		db.execSQL(CREATE_MENUSCLICK_TABLE);
		// Like db_pinpai, but keyed by an autoincrement carid and with mindex in place of the
		// bracketed index column.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "[db_pinpai_dao]" + "(" + "[carid] integer primary key autoincrement"
				+ "," + "[seq] integer NOT NULL"
				+ "," + "[logo] TEXT"
				+ "," + "[mindex] varchar(50)"
				+ "," + "[dir] TEXT" + ","
				+ "[name] TEXT" + "," + "[updatetime] varchar(50)" + ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "[db_chexi_dao]" + "(" + "[id] integer primary key autoincrement"
				+ "," + "[seq] integer NOT NULL"
				+ "," + "[pinpaiid] integer NOT NULL"
				+ "," + "[name] TEXT"
				+ "," + "[dir] TEXT"
				+ "," + "[updatetime] varchar(50)" + ")");
		
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_car", "yanse") == false ){
			// These checks must run after the CREATE statements, because columnExists reads the
			// DDL of a table that must already exist. On a fresh install db_car is created without
			// yanse, so this ALTER runs there as well. Any failure is only printed, and onCreate
			// goes on to the next column.
			try{
				db.execSQL("alter table [db_car] add [yanse] varchar(50)");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_collect", "certification_company") == false ){
			try{
				// SQLite requires a non-null default when adding a NOT NULL column; existing rows
				// get 0. Plain NOT NULL without a default would make the ALTER fail, and the catch
				// would swallow the error.
				db.execSQL("alter table [db_collect] add [certification_company] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_collect", "certification_person") == false ){
			try{
				db.execSQL("alter table [db_collect] add [certification_person] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_user", "certification_company") == false ){
			try{
				db.execSQL("alter table [db_user] add [certification_company] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_user", "certification_person") == false ){
			try{
				db.execSQL("alter table [db_user] add [certification_person] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_chexing", "paifang") == false ){
			try{
				// The same check-then-add pattern applies to every table. A failure here leaves
				// db_chexing without paifang, and the next open retries only after another version
				// bump.
				db.execSQL("alter table [db_chexing] add [paifang] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_car", "paifang") == false ){
			try{
				db.execSQL("alter table [db_car] add [paifang] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_menus", "css") == false ){
			try{
				// CREATE_MENUS_TABLE already declares css as TEXT, so on tables built from that
				// constant the check finds "css" and skips this step. The integer column is added
				// only to a db_menus whose stored DDL lacks the text "css".
				db.execSQL("alter table [db_menus] add [css] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_user", "creditlevel") == false ){
			try{
				// Rows that already exist get creditlevel 0 from the default.
				db.execSQL("alter table [db_user] add [creditlevel] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_user", "tradecars") == false ){
			try{
				db.execSQL("alter table [db_user] add [tradecars] integer NOT NULL DEFAULT 0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// 给以前老的用户升级，这里新加字段，并判断字段是否存在。
		if(this.columnExists(db, "db_user", "rate") == false ){
			try{
				// Unlike the integer columns above, rate is nullable with no default, so existing
				// rows read NULL.
				db.execSQL("alter table [db_user] add [rate] varchar(50)");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are not used. Whatever the gap between versions, the whole
		// create-and-patch script runs and nothing is dropped, so data survives an upgrade.
		onCreate(db);
	}

	/**
	 * 释放数据库资源和销毁实例
	 */
	public void release() {
		// release is an instance method but acts on the static instance, so calling it on any
		// reference tears down the shared helper.
		if (instance != null) {
			try {
				// getWritableDatabase may open or create the database just to close it here; the
				// helper is closed afterwards.
				instance.getWritableDatabase().close();
				instance.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when closing throws, so the next getInstance builds a fresh helper
			// instead of handing out a closed one.
			instance = null;
		}
	}
	
	/**
	 * 判断字段是否存在
	 * @param db 数据库
	 * @param tableName 表名
	 * @param columnName 字段名
	 * @return 表的建表语句中含有该字段名时为true
	 */
	private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try{
			// Matches the whole CREATE text with LIKE, which is case-insensitive for ASCII. A
			// column is therefore "found" whenever its name appears anywhere in that text:
			// checking "name" would match "realname". ALTER TABLE ADD updates the stored text, so
			// a column added on one run is detected on the next. If the table does not exist, no
			// row matches.
			cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
			// moveToFirst is true when at least one sqlite_master row matched, meaning the table
			// exists and its DDL contains the text.
			if(cursor != null && cursor.moveToFirst()) result = true;
		}catch(Exception exc){
			// A query error is logged and leaves result false, so the caller tries the ALTER
			// anyway; if that ALTER fails, its own catch handles the error.
			Log.e("test", "checkColumnExists2..." + exc.getMessage());
		}finally{
			// Runs on success, on no match and on error, so every rawQuery cursor is closed before
			// returning.
			if(cursor != null && !cursor.isClosed()) cursor.close();
		}
		return result;
	}
}
