/*
 * Keeps a local SQLite store of saved login accounts, one row per account, with usernames stored
 * in encrypted form. Each public operation first calls openDb, which opens the database file under
 * the activity's files directory, migrates any legacy table into the current one and creates the
 * current table if it is absent. The operation then scans rows through a cursor, and most
 * operations close the shared connection when done. Writes delete any matching row and insert a
 * fresh one, so the most recently written account is the last row, which the logout and session
 * checks read.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pritatix.sdk.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {
	
	/**
	 * Legacy table, touched only by the migration in openDb; its rows are copied into TABLE_NEW
	 * and it is then dropped.
	 */
	private final static String TABLE_OLD = "pritatix_sdk_user";
	
	private final static String TABLE_NEW = "pritatix_sdk_user_new";
	
	/**
	 * Shared instance handed out by defaultDB; the constructor is public, so other instances can
	 * exist, each with its own connection field.
	 */
	private static DbUtil _instance;
	
	/**
	 * Lazily creates the instance; synchronized so that concurrent first calls get one object.
	 */
	public static synchronized DbUtil defaultDB() {
		if (_instance == null) {
			_instance = new DbUtil();
		}
		return _instance;
	}
	
	/**
	 * Fills the '%s' in each SQL template with TABLE_NEW, e.g. queryDatabaseSql becomes select *
	 * from 'pritatix_sdk_user_new'. Field initializers run before this body, so the templates are
	 * already set here.
	 */
	public DbUtil() {
		createDatabaseSql = String.format(createDatabaseSql, TABLE_NEW);
		insertDatabaseSql = String.format(insertDatabaseSql, TABLE_NEW);
		queryDatabaseSql = String.format(queryDatabaseSql, TABLE_NEW);
		dropDatabaseSql = String.format(dropDatabaseSql, TABLE_NEW);
		tabbleIsExist = String.format(tabbleIsExist, TABLE_NEW);
	}

    /**
     * username holds encrypted text; warntime and warncount are kept as strings and carried over
     * by insertData when an account logs in again.
     */
    String createDatabaseSql = "create table '%s' (id integer primary key autoincrement, username varchar(50),userpwd varchar(50),sid varchar(50),bind varchar(50), userkey varchar(255), warntime varchar(20), warncount varchar(10))";
    String insertDatabaseSql = "insert into '%s' (username,userpwd,sid,bind,userkey,warntime,warncount) values (?,?,?,?,?,?,?)";
    String queryDatabaseSql = "select * from '%s'";
    String dropDatabaseSql = "DROP TABLE IF EXISTS '%s'";
    /**
     * Yields one row holding the count of tables with that name, 0 or 1.
     */
    String tabbleIsExist = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='%s' ";
    
    /**
     * Connection shared by all methods; openDb opens it and close() closes it, so each public call
     * reopens it.
     */
    SQLiteDatabase db;

    /**
     * Returns true once TABLE_NEW exists and false if any step throws; callers ignore the result
     * and use db directly.
     */
    private boolean openDb(Activity activity) {

        try {
            if (db == null || !db.isOpen()) {
            	// Reopens only when the field is null or a previous call closed it.
            	db = SQLiteDatabase.openOrCreateDatabase(activity.getFilesDir().toString() + "/leitingsdk.db3", null);
            }
            //创建新的表，并拷贝旧表数据，加密username
            copyOldTableAndEncrypt(db, TABLE_OLD, TABLE_NEW);
            
            // Runs after the migration, so a table just created from the legacy one is found here
            // and not created again.
            Cursor cursor = db.rawQuery(tabbleIsExist, null);
            if(cursor.moveToNext()){
            	int count = cursor.getInt(0);
            	if(count > 0){
            		cursor.close();
            		return true;
            	}
            }
            cursor.close();
            db.execSQL(createDatabaseSql);
            return true;
        } catch (Exception e) {
        	BaseUtil.logErrorMsg(ConstantUtil.TAG, "openDb  异常信息", e);
        }
        return false;
    }
    
    //获得保存的账号列表
    public List<UserBean> getSavedAccount(Activity activity) {
    	// queryAllAccount closes the connection after reading, so the returned list is all the
    	// caller gets.
    	openDb(activity);
    	List<UserBean> vList = queryAllAccount(db);
		return vList;
	}

	//删除所有账号
	public void deleteAll(Activity activity) {
		openDb(activity);
		// A null where clause deletes every row but keeps the table.
		db.delete(TABLE_NEW, null, null);
		close();
	}

	//通过用户名查找密码
	public String getPwdByUsername(Activity activity, String username) {
		// A blank or null username returns an empty string without touching the database; an
		// unknown username also ends with an empty string.
		if (PreCheck.isAnyBlankOrNull(username)) {
			return "";
		}
		openDb(activity);
		List<UserBean> vList = queryAllAccount(db);
		// Compares against the decrypted usernames from queryAllAccount; the first match wins and
		// its password is returned as stored.
		for (UserBean userDb : vList) {
			if (null != userDb
					&& PreCheck.isNoneBlankOrNull(userDb.getUsername())
					&& userDb.getUsername().equals(username)) {
				return userDb.getUserpwd();
			}
		}
		return "";
	}

	//记录登录的账号
	public void newUserLogin(Activity activity, UserBean user) {
		openDb(activity);
		try {
            // A failure inside insertData surfaces as a RuntimeException, which triggers the
            // rebuild below.
            insertData(db, user);
        } catch (Exception exception) {
            //发生异常，重建表后重新插入
            openDb(activity);
            // Drops and recreates TABLE_NEW, discarding all saved accounts, then retries the
            // insert once; a second failure is swallowed.
            try {
                db.execSQL(dropDatabaseSql);
                db.execSQL(createDatabaseSql);
                insertData(db, user);
            } catch (Exception e) {
                
            }
        }
        close();
	}

	//判断账号是否存在
	public boolean isUserLogin(Activity activity, UserBean user) {
		openDb(activity);
        try {
            // Fills user from the last row when that row has a session id; see queryIsExistData.
            return queryIsExistData(db,user);
        } catch (Exception exception) {
        	exception.printStackTrace();
        	close();
        	return false;
        }
	}

	//登出时调用，清空sid
	public void userLogout(Activity activity) {
		openDb(activity);
		try {
			// 查询所有数据
			Cursor cursor = db.rawQuery(queryDatabaseSql, null);
			// The last row is the account written most recently by insertData, updateUserLogin or
			// deletePwdByUsername, and it is taken as the current login.
			if(cursor.moveToLast()){
				String username = cursor.getString(cursor
						.getColumnIndex("username"));
				ContentValues values = new ContentValues();
				values.put("username", username);
				values.put("sid", "");
				// Matches on the stored encrypted username read from the row, so no encryption is
				// needed here.
				db.update(TABLE_NEW, values, "username=?",
						new String[] { username });
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}
    
    
    /**
     * Writes user as the newest row. An existing row with the same encrypted username is deleted
     * and replaced, keeping its warntime and warncount and, if user has no password, its stored
     * password. A new username gets warntime "" and warncount "0". Rows are matched by comparing
     * encrypted text, so this relies on AesUtil.encrypt giving the same output for the same input.
     */
    private void insertData(SQLiteDatabase sqlitedatabase, UserBean user){
    	try {
    		String username = user.getUsername();
    		if(PreCheck.isAnyBlankOrNull(username)){
    			return;
    		}
    		username = AesUtil.encrypt(username);
			// 查询所有数据
			Cursor cursor = sqlitedatabase.rawQuery(queryDatabaseSql, null);
			boolean isUsernameExist = false;
			String warntime_before = "", warncount_before = "0";
			while(cursor.moveToNext()){
				String name = cursor.getString(cursor
						.getColumnIndex("username"));
				if(PreCheck.isAnyBlankOrNull(name)){
	    			continue;
	    		}
				if(name.equals(username)){
					isUsernameExist = true;
					//取旧用户的部分信息
					warntime_before = cursor.getString(cursor
							.getColumnIndex("warntime"));
					warncount_before = cursor.getString(cursor
							.getColumnIndex("warncount"));
					// Leaves the cursor on the matching row, which the password read below relies
					// on.
					break;
				}
			}
			if(isUsernameExist){
				//重新登录者，保留上次保存的密码
				String passwd = cursor.getString(cursor
						.getColumnIndex("userpwd"));
				// Example: stored password "p" and an empty user password give user "p" before
				// reinsertion; a non-empty new password replaces the stored one.
				if(!TextUtils.isEmpty(passwd) && TextUtils.isEmpty(user.getUserpwd())){
					user.setUserpwd(passwd);
				}
				// Deleting before the insert moves the account to the last row, where userLogout
				// and isUserLogin look.
				sqlitedatabase.delete(TABLE_NEW, "username=?",new String[] { username });
			}
			sqlitedatabase.execSQL(insertDatabaseSql, new String[]{username,user.getUserpwd(),user.getSid(),user.getBind(),user.getKey(), warntime_before, warncount_before});
            cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown so newUserLogin can rebuild the table; close() below is skipped on this
			// path.
			throw new RuntimeException(e);
		}
    	close();
    }
    
    //查询数据库中的所有数据
    private List<UserBean> queryAllAccount(SQLiteDatabase sqlitedatabase) {
    	// Rows with blank usernames are skipped, and warntime and warncount are not copied into
    	// the beans. An empty list is returned if the query fails.
    	List<UserBean> list = new ArrayList<UserBean>();
    	try {
    		// 查询所有数据
    		Cursor cursor = sqlitedatabase.rawQuery(queryDatabaseSql, null);
    		UserBean bean = null;
    		while(cursor.moveToNext()){
    			bean = new UserBean();
    			String username = cursor.getString(cursor
    					.getColumnIndex("username"));
    			if(PreCheck.isAnyBlankOrNull(username)){
	    			continue;
	    		}
    			bean.setUsername(AesUtil.decrypt(username));
    			bean.setUserpwd(cursor.getString(cursor
    					.getColumnIndex("userpwd")));
    			bean.setSid(cursor.getString(cursor
    					.getColumnIndex("sid")));
    			bean.setBind(cursor.getString(cursor
    					.getColumnIndex("bind")));
    			bean.setKey(cursor.getString(cursor
    					.getColumnIndex("userkey")));
    			list.add(bean);
    		}
    		cursor.close();
            // Closes the shared connection, so any later use must reopen it through openDb.
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    //查询最后一行的sid是否存在
    private boolean queryIsExistData(SQLiteDatabase sqlitedatabase, UserBean userbean) {
    	try {
            // 查询所有数据
            Cursor cursor = sqlitedatabase.rawQuery(queryDatabaseSql, null);
            if(cursor.moveToLast()){
            		String username = cursor.getString(cursor
                    		.getColumnIndex("username"));
                    if(PreCheck.isAnyBlankOrNull(username)){
    	    			cursor.close();
    	    			return false;
    	    		}
                    String sid = cursor.getString(cursor
                    		.getColumnIndex("sid"));
                    if(TextUtils.isEmpty(sid)){
                        cursor.close();
                        return false;
                    }
                    userbean.setUsername(AesUtil.decrypt(username));
                    userbean.setUserpwd(cursor.getString(cursor
                            .getColumnIndex("userpwd")));
                    userbean.setSid(cursor.getString(cursor
                            .getColumnIndex("sid")));
                    userbean.setBind(cursor.getString(cursor
                            .getColumnIndex("bind")));
                    userbean.setKey(cursor.getString(cursor
                            .getColumnIndex("userkey")));
                    cursor.close();
        		return true;
        	}
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }   
    
    //根据用户名，修改用户信息，即更新数据
    public void updateUserLogin(Activity activity, UserBean userbean) {
    	openDb(activity);
    	try {
    		String username = userbean.getUsername();
    		if(PreCheck.isAnyBlankOrNull(username)){
    			return;
    		}
    		username = AesUtil.encrypt(username);
            // 查询所有数据
            Cursor cursor = db.rawQuery(queryDatabaseSql, null);
            while(cursor.moveToNext()){
            		String name = cursor.getString(cursor
                    		.getColumnIndex("username"));
            		if(PreCheck.isAnyBlankOrNull(name)){
    	    			continue;
    	    		}
            		if(name.equals(username)){
            			db.delete(TABLE_NEW, "username=?",new String[] { username });
            			break;
                    }
            }
            db.execSQL(insertDatabaseSql, new String[]{username,userbean.getUserpwd(),userbean.getSid(),userbean.getBind(),userbean.getKey(), userbean.getWarnEndDate(), userbean.getWarnCount()});
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
	}
    
    //根据用户名，查询数据库中的所有数据
    public UserBean queryByUsername(Activity activity, String username) {
    	openDb(activity);
    	UserBean userbean = new UserBean();
    	userbean.setUsername(username);
        try {
            // 查询所有数据
            Cursor cursor = db.rawQuery(queryDatabaseSql, null);
            while(cursor.moveToNext()){
            		String name = cursor.getString(cursor
                    		.getColumnIndex("username"));
            		if(PreCheck.isAnyBlankOrNull(name)){
    	    			continue;
    	    		}
            		if(username.equals(AesUtil.decrypt(name))){
	                    userbean.setUserpwd(cursor.getString(cursor
	                            .getColumnIndex("userpwd")));
	                    userbean.setSid(cursor.getString(cursor
	                            .getColumnIndex("sid")));
	                    userbean.setBind(cursor.getString(cursor
	                            .getColumnIndex("bind")));
	                    userbean.setKey(cursor.getString(cursor
	                            .getColumnIndex("userkey")));
	                    userbean.setWarnEndDate(cursor.getString(cursor
	                            .getColumnIndex("warntime")));
	                    userbean.setWarnCount(cursor.getString(cursor
	                            .getColumnIndex("warncount")));
	                    cursor.close();
	                    close();
                        return userbean;
                    }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return null;
    }
    
    //根据username删除一行
    public void deleteByUsername(Activity activity, String username) {
    	openDb(activity);
        try {
            // A blank or null username deletes nothing; the scan only confirms that a row exists
            // before the delete.
            if(PreCheck.isAnyBlankOrNull(username)){
    			return;
    		}
            username = AesUtil.encrypt(username);
            Cursor cursor = db.rawQuery(queryDatabaseSql, null);
            while(cursor.moveToNext()){
            		String name = cursor.getString(cursor
                    		.getColumnIndex("username"));
            		if(PreCheck.isAnyBlankOrNull(name)){
    	    			continue;
    	    		}
            		if(name.equals(username)){
                        db.delete(TABLE_NEW, "username=?",new String[] { username });
                        break;
                    }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }
    
  //根据username删除Pwd
    public void deletePwdByUsername(Activity activity, String username) {
        if(PreCheck.isAnyBlankOrNull(username)){
			return;
		}
    	openDb(activity);
        UserBean userbean = new UserBean();
        userbean.setUsername(username);
        try {
            username = AesUtil.encrypt(username);
            Cursor cursor = db.rawQuery(queryDatabaseSql, null);
            while(cursor.moveToNext()){
            		String name = cursor.getString(cursor
                    		.getColumnIndex("username"));
            		if(PreCheck.isAnyBlankOrNull(name)){
    	    			continue;
    	    		}
            		if(name.equals(username)){
            			userbean.setUserpwd(cursor.getString(cursor
	                            .getColumnIndex("userpwd")));
	                    userbean.setSid(cursor.getString(cursor
	                            .getColumnIndex("sid")));
	                    userbean.setBind(cursor.getString(cursor
	                            .getColumnIndex("bind")));
	                    userbean.setKey(cursor.getString(cursor
	                            .getColumnIndex("userkey")));
	                    userbean.setWarnEndDate(cursor.getString(cursor
	                            .getColumnIndex("warntime")));
	                    userbean.setWarnCount(cursor.getString(cursor
	                            .getColumnIndex("warncount")));
                        db.delete(TABLE_NEW, "username=?",new String[] { username });
                        // Stores the encrypted username, "" for userpwd and the other columns
                        // copied from the old row.
                        db.execSQL(insertDatabaseSql, new String[]{username,"",userbean.getSid(),userbean.getBind(),userbean.getKey(), userbean.getWarnEndDate(), userbean.getWarnCount()});
                        break;
                    }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }
    
	/**
	 * 拷贝数据库旧表，加密username，拷贝到新表，删除旧表  pritatix_sdk_user   ->  pritatix_sdk_user_new
	 * @param sqlitedatabase
	 * @param oldTableName 旧表名
	 * @param newTableName 新表名
	 */
    public void copyOldTableAndEncrypt(SQLiteDatabase sqlitedatabase, String oldTableName, String newTableName){
    	try {
			if (sqlitedatabase == null || !sqlitedatabase.isOpen()) {
				BaseUtil.logErrorMsg(ConstantUtil.TAG, "数据库未开启或未创建");
				return;
			}
			//判断旧表是否存在
			boolean tabblisexsit = tableIsExist(sqlitedatabase, oldTableName);
			if(tabblisexsit){
				//拷贝之前，先将旧表的username全部加密
				String selectSql = "select * from '" + oldTableName.trim() +"' ";
				Cursor cursor = sqlitedatabase.rawQuery(selectSql, null);
				try {
	    		while(cursor.moveToNext()){
	    			String username = cursor.getString(cursor.getColumnIndex("username"));
	    			if(PreCheck.isAnyBlankOrNull(username)){
		    			continue;
		    		}
	    			String encryptedUsername = AesUtil.encrypt(username);
	    			ContentValues values = new ContentValues();
	    			values.put("username", encryptedUsername);
	    			// Rewrites each row in place, matched by its plain username; e.g. a row "abc"
	    			// becomes encrypt("abc"). Blank usernames stay as they are.
	    			sqlitedatabase.update(oldTableName, values, "username=?", new String[]{username});
	    		}
				} finally {
					cursor.close();
				}
				//根据旧表创建新表,注意旧表还没删除
				sqlitedatabase.execSQL("create table '" + newTableName.trim() + "' as select * from '"+ oldTableName.trim() +"'");
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "数据库旧表" + oldTableName + "存在，加密后拷贝到新表" + newTableName);
				deleteTable(sqlitedatabase, oldTableName);	
			}
		} catch (Exception e) {
			// Any failure drops the legacy table, so the migration is not tried again on later
			// opens.
			deleteTable(sqlitedatabase, oldTableName);
			e.printStackTrace();
		}
	}
    
    /**
     * 判断table是否存在
     * @param sqlitedatabase
     * @param tablename
     * @return true:表存在，false:表不存在
     */
    public boolean tableIsExist(SQLiteDatabase sqlitedatabase, String tablename){
    	// Returns false for a blank name, a closed database or a failed query; otherwise true when
    	// sqlite_master lists a table with the trimmed name.
    	if(PreCheck.isAnyBlankOrNull(tablename)){
    		return false;
    	}
    	boolean tableisexist = false;
    	if(sqlitedatabase == null || !sqlitedatabase.isOpen()){
    		BaseUtil.logErrorMsg(ConstantUtil.TAG, "数据库未开启或未创建");
			return false;
    	}
		try {
			String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name ='"+ tablename.trim() + "' ";
			Cursor cursor = sqlitedatabase.rawQuery(sql, null);
			if(cursor.moveToNext()){
            	int count = cursor.getInt(0);
            	if(count > 0){
            		tableisexist = true;
            	}
            }
            cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return tableisexist;
    }
    
    /**
     * 删除table
     * @param sqlitedatabase
     * @param tablename
     */
    public void deleteTable(SQLiteDatabase sqlitedatabase, String tablename){
    	try {
			if (sqlitedatabase == null || !sqlitedatabase.isOpen()) {
				BaseUtil.logErrorMsg(ConstantUtil.TAG, "数据库未开启或未创建");
				return;
			}
			// IF EXISTS makes dropping an absent table a no-op.
			sqlitedatabase.execSQL("DROP TABLE IF EXISTS '"+ tablename.trim() + "' ");//表名使用变量使用单引号.删除表时使用
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "删除数据库中" + tablename + "表的数据");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Closes the shared connection; the next openDb sees !isOpen and reopens the file.
     */
    private void close(){
        if(db != null && db.isOpen()){
        	db.close();
        }
    }

}
