/*
 * Keeps a list of usernames that have logged in, stored AES-encrypted in the table named by
 * TABLE_NEW inside an SQLite file under the activity's files directory, with warntime and
 * warncount values kept per name. defaultDB() returns one shared instance whose db field holds the
 * connection. Each public method first calls openDb, which reopens the file if needed, asks DbUtil
 * to carry the old table over, and creates the table if absent. Each public method also closes the
 * connection when done. Saving a name that already exists deletes its row and inserts it again
 * with the same warntime and warncount.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserNameDbUtil {
    private final static String TABLE_OLD = "pritatix_sdk_username";
    private final static String TABLE_NEW = "pritatix_sdk_username_new";

    private static UserNameDbUtil _instance;
    SQLiteDatabase db;
    /**
     * Each template has a '%s' for the table name, and the constructor fills in TABLE_NEW once.
     * Every statement this class runs therefore targets the new table, except the copy done by
     * DbUtil.
     */
    String createDatabaseSql = "create table '%s' (id integer primary key autoincrement, username varchar(20), warntime varchar(20), warncount varchar(10))";
    String insertDatabaseSql = "insert into '%s' (username,warntime,warncount) values (?,?,?)";
    String queryDatabaseSql = "select * from '%s'";
    String dropDatabaseSql = "DROP TABLE IF EXISTS '%s'";
    /**
     * The count of sqlite_master rows with this table name; a count above zero means the table
     * exists.
     */
    String tabbleIsExist = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='%s'";

    public UserNameDbUtil() {
        this.createDatabaseSql = String.format(this.createDatabaseSql, TABLE_NEW);
        this.insertDatabaseSql = String.format(this.insertDatabaseSql, TABLE_NEW);
        this.queryDatabaseSql = String.format(this.queryDatabaseSql, TABLE_NEW);
        this.dropDatabaseSql = String.format(this.dropDatabaseSql, TABLE_NEW);
        this.tabbleIsExist = String.format(this.tabbleIsExist, TABLE_NEW);
    }

    /**
     * Created lazily. The synchronized lock makes concurrent first calls share one instance and
     * therefore one connection.
     */
    public synchronized static UserNameDbUtil defaultDB() {
        if (_instance == null) {
            _instance = new UserNameDbUtil();
        }
        return _instance;
    }

    /**
     * Open the database if it is not open yet and make sure the table exists
     */
    private boolean openDb(Activity activity) {
        try {
            // A reopen is needed on most calls because every public method closes the connection
            // at its end.
            if (db == null || !db.isOpen()) {
                db = SQLiteDatabase.openOrCreateDatabase(activity.getFilesDir().toString()
                        + "/leitingsdk.db3", null);
            }
            // Runs on every open, before the existence check. The create statement below therefore
            // runs only if the new table is still absent after the copy.
            DbUtil.defaultDB().copyOldTableAndEncrypt(db, TABLE_OLD, TABLE_NEW);
            // Judge whether the table exists. If it exists, it will not build the table
            Cursor mCursor = db.rawQuery(tabbleIsExist, null);

            if (mCursor.moveToNext()) {
                int count = mCursor.getInt(0);

                if (count > 0) {
                    mCursor.close();
                    return true;
                }
            }
            mCursor.close();

            db.execSQL(createDatabaseSql);
            return true;
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "openDb " + " 异常信息", e);
        }
        // False means the open failed. Callers ignore the result, so getSavedAccount then returns
        // an empty list from the caught query error.
        return false;
    }

    /**
     * 获取当前已经保存的用户账号列表
     */
    public List<String> getSavedAccount(Activity activity) {
        openDb(activity);
        List<String> accountList = queryAllAccount(this.db);
        return accountList;
    }

    /**
     * Save the username that just logged in; on failure the table is rebuilt
     */
    public void newUserLogin(Activity activity, String mUserName) {
        openDb(activity);
        try {
            // A failed insert reopens the database, drops and recreates the table, losing every
            // stored name, and retries once. A second failure is ignored.
            insertData(db, mUserName);
        } catch (Exception e) {
            openDb(activity);
            try {
                db.execSQL(dropDatabaseSql);
                db.execSQL(createDatabaseSql);
                insertData(db, mUserName);
            } catch (Exception insert_e) {
            }
        }
        close();
    }

    private void insertData(SQLiteDatabase db, String _username) {
        try {
            // A blank or null name is ignored without touching the table.
            if (PreCheck.isAnyBlankOrNull(_username)) {
                return;
            }

            String username = AesUtil.encrypt(_username);
            boolean hasUsername = false;
            String time = "";
            // Defaults for a name not yet stored: empty warntime and warncount "0".
            String count = "0";
            Cursor mCursor = db.rawQuery(queryDatabaseSql, null);
            while (mCursor.moveToNext()) {
                // 遍历已保存的账号
                String name = mCursor.getString(mCursor.getColumnIndex("username"));
                // Matches by comparing the encrypted form with the stored column value. The
                // decrypted names are never compared.
                if (!PreCheck.isAnyBlankOrNull(name) && name.equals(username)) {
                    //如果存在，缓存一下time、count再清除
                    time = mCursor.getString(mCursor.getColumnIndex("warntime"));
                    count = mCursor.getString(mCursor.getColumnIndex("warncount"));
                    hasUsername = true;
                    break;
                }
            }

            // Delete-then-insert acts as an update that carries over the cached warntime and
            // warncount.
            if (hasUsername) {
                //剔除重复（根据账号名）并插入新数据-相当于更新了
                db.delete(TABLE_NEW, "username=?", new String[]{username});
            }

            db.execSQL(insertDatabaseSql, new String[]{username, time, count});

            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that newUserLogin's catch block runs the drop-and-rebuild path.
            throw new RuntimeException(e);
        }

        close();
    }

    /**
     * Query all user information
     */
    private List<String> queryAllAccount(SQLiteDatabase db) {
        // Blank entries are skipped and the rest are decrypted. On an error the list holds
        // whatever was read before it, possibly nothing.
        List<String> userList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            mCursor = db.rawQuery(queryDatabaseSql, null);
            while (mCursor.moveToNext()) {
                // 遍历已保存的账号
                String username = mCursor.getString(mCursor.getColumnIndex("username"));
                if (PreCheck.isAnyBlankOrNull(username)) {
                    continue;
                }

                userList.add(AesUtil.decrypt(username));
            }

            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (mCursor != null) {
                mCursor.close();
            }
        }

        close();
        return userList;
    }

    /**
     * 删除当前登录的用户名
     */
    public void deleteByUsername(Activity activity, String _username) {
        // Returns before opening the database when the name is blank or null.
        if (PreCheck.isAnyBlankOrNull(_username)) {
            return;
        }
        openDb(activity);
        try {
            String username = AesUtil.encrypt(_username);
            Cursor mCursor = db.rawQuery(queryDatabaseSql, null);
            while (mCursor.moveToNext()) {
                // 遍历已保存的账号
                String name = mCursor.getString(mCursor.getColumnIndex("username"));
                if (!PreCheck.isAnyBlankOrNull(name) && name.equals(username)) {
                    // Deletes every row holding this encrypted name, then stops scanning.
                    db.delete(TABLE_NEW, "username=?", new String[]{username});
                    break;
                }
            }

            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        close();
    }

    /**
     * Close database
     */
    private void close() {
        // Closes only an open connection, so the repeated calls from insertData and newUserLogin
        // do nothing after the first.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
