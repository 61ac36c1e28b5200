/*
 * Builds the app's local SQLite database through SQLiteOpenHelper. The one-argument constructor
 * opens a fixed file at schema version 2. onCreate runs five CREATE TABLE IF NOT EXISTS statements
 * for the area, service type, symptom, brand and brand-service tables. onUpgrade only prints a
 * line and makes no schema changes.
 */
package com.selnora.client.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper  extends SQLiteOpenHelper{

	private static final String NAME="xbwx.db3";
	private static final int VERSION=2;
	
	/**
	 * Area ids come from autoincrement, and is_hot defaults to 0; SQLite treats sizes such as
	 * varchar(50) only as type affinity and does not enforce them.
	 */
	String sql = "CREATE TABLE IF NOT EXISTS dic_area("
			+ "'id' integer  not null primary key autoincrement,"
			+ "'area_name' varchar(50) NOT NULL,"
			+ "'super_id' int(11) NOT NULL ,"
			+ "'initial' varchar(4) DEFAULT NULL,"
			+ "'grade' int(1) NOT NULL, `is_hot` int(1) default '0'"
			+ ")";
	/**
	 * Unlike dic_area, this table and the ones after it declare an int primary key without
	 * autoincrement, so every insert must supply its own id.
	 */
	String serviceTypeSql = "CREATE TABLE IF NOT EXISTS service_type("
			+ "'id' int(11) not null primary key,"
			+ "'name' varchar(50) DEFAULT NULL,"
			+ "'super_id' int(11) DEFAULT NULL,"
			+ "'status' int(1) DEFAULT NULL,"
			+ "'sort' int(11) DEFAULT NULL,"
			+ "'serv_url' varchar(200) DEFAULT NULL,"
			+ "'pc_rcmd_status' int(6) DEFAULT NULL,"
			+ "'pp_rcmd_status' int(6) DEFAULT NULL"
			+ ")";
	//症状
	String symptomsql = "CREATE TABLE IF NOT EXISTS symptom("
			+ "'id' int(11)  not null primary key ,"
			+ "'name' varchar(50) DEFAULT NULL,"
			+ "'serv_id' int(11) DEFAULT NULL,"
			+ "'source' int(1) DEFAULT NULL,"
			+ "'upload_user' int(11) DEFAULT NULL,"
			+ "'upload_time' datetime DEFAULT NULL,"
			+ "'edit_time' datetime DEFAULT NULL,"
			+ "'status' int(1) DEFAULT NULL,"
			+ "'examine' int(1) DEFAULT NULL,"
			+ "'sort' int(11) DEFAULT NULL,"
			+ "pc_rcmd_status int(6),"
			+ "pp_rcmd_status int(6))";
	//品牌
	String brandsql = "CREATE TABLE IF NOT EXISTS brand("
			+ "'id' int(11) NOT NULL primary key ,"
			+ "'brand_code' varchar(20) DEFAULT NULL,"
			+ "'brand_name' varchar(50) DEFAULT '0',"
			+ "'main_brand' int(11) DEFAULT '0',"
			+ "'brand_logo' varchar(100) DEFAULT NULL, "
			+ "'brand_desc' text, "
			+ "'status' int(1) DEFAULT NULL,"
			+ "'english_name' varchar(100) DEFAULT NULL, "
			+ "'sort' int(11) DEFAULT NULL,"
			+ "'pc_rcmd_status' int(6) DEFAULT '0',"
			+ "'pp_rcmd_status' int(6) DEFAULT '0', "
			+ "'upload_time' datetime DEFAULT NULL)";
	//品牌 服务
	String brandservicesql = "CREATE TABLE IF NOT EXISTS brand_service("
			+ "'id' int(11) NOT NULL primary key ,"
			+ "'brand_id' int(11) DEFAULT NULL, "
			+ "'serv_id' int(11) DEFAULT NULL)";
		    
	public DatabaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
		super(context, name, factory, version);
	}
	
	/**
	 * Passing a null CursorFactory makes SQLite use its default cursors.
	 */
	public DatabaseHelper(Context context, String name, int version){
		this(context, name,null,version);
	}
	/**
	 * Default entry point, using the fixed file name and schema version 2.
	 */
	public DatabaseHelper(Context context) {
		this(context,NAME,VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file is first created; no table
		// references another through a constraint, so the statement order is free.
		db.execSQL(sql);
		db.execSQL(serviceTypeSql);
		db.execSQL(symptomsql);	
		db.execSQL(brandsql);
		db.execSQL(brandservicesql);
		System.out.println("create a database");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Called when the stored version is lower than the requested one, for example a file made
		// at version 1 opened with VERSION 2; no table is altered, yet SQLiteOpenHelper still
		// records the new version afterward.
		System.out.println("update a database");
	}

}
