/*
 * Opens a per-account database with no registered tables. A flag picks an encrypted or a plain
 * engine, and the file path is resolved from the context, the account and that flag.
 */
package com.qiyukf.nimlib.database;

import android.content.Context;

import com.qiyukf.nimlib.database.core.BaseDatabase;
import com.qiyukf.nimlib.database.core.DatabaseEngine;
import com.qiyukf.nimlib.database.core.DatabaseTable;
import com.qiyukf.nimlib.database.encrypt.EncryptedDatabaseEngine;
import com.qiyukf.nimlib.database.plain.PlainDatabaseEngine;

public final class CustomDatabase extends BaseDatabase {

    /**
     * 构建数据库
     *
     * @param context 上下文
     * @param account 帐号
     * @param pwd     密码
     * @param encrypt 是否使用加密数据库
     * @throws InstantiationException 数据库实例创建异常
     * @throws IllegalAccessException 数据库实例创建异常
     */
    public CustomDatabase(Context context, String account, String pwd, boolean encrypt) throws InstantiationException,
            IllegalAccessException {
        // The engine class is chosen by the flag and created reflectively through its no-argument
        // constructor. That reflective call is why the constructor declares both checked
        // exceptions.
        super((DatabaseEngine) (encrypt ? EncryptedDatabaseEngine.class : PlainDatabaseEngine.class).newInstance());
        open(context, getDbPath(context, account, encrypt), pwd, new DatabaseTable[] {}, 15);
    }

    public static String getDbPath(Context context, String account, boolean encrypt) {
        return buildDbPath(context, account, "", encrypt);
    }
}
