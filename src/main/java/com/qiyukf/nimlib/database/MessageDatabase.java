/*
 * Opens the per-account message database under the file name msg.db, using an encrypted or a plain
 * engine chosen by a flag. The constructor creates the engine first. It then passes open a fixed
 * array of named tables, each carrying its chain of upgrade objects, together with the number 21.
 * The static getDbPath lets callers compute the same path without opening anything.
 */
package com.qiyukf.nimlib.database;

import android.content.Context;

import com.qiyukf.nimlib.database.core.BaseDatabase;
import com.qiyukf.nimlib.database.core.DatabaseEngine;
import com.qiyukf.nimlib.database.core.DatabaseTable;
import com.qiyukf.nimlib.database.encrypt.EncryptedDatabaseEngine;
import com.qiyukf.nimlib.database.plain.PlainDatabaseEngine;

public final class MessageDatabase extends BaseDatabase {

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
    public MessageDatabase(Context context, String account, String pwd, boolean encrypt) throws InstantiationException,
            IllegalAccessException {
        // Because the super call must come first, the engine is instantiated inline.
        // Class.newInstance throws the two declared exceptions and needs an accessible no-argument
        // constructor on whichever class the flag selects.
        super((DatabaseEngine) (encrypt ? EncryptedDatabaseEngine.class : PlainDatabaseEngine.class).newInstance());
        // 每张表按顺序注册其升级步骤
        open(context, getDbPath(context, account, encrypt), pwd, new DatabaseTable[] {
                new DatabaseTable("msghistory").addUpgrade(new MessageTableUpgrades$3())
                        .addUpgrade(new MessageTableUpgrades$2()).addUpgrade(new MessageTableUpgrades$31())
                        .addUpgrade(new MessageTableUpgrades$30()).addUpgrade(new MessageTableUpgrades$29())
                        .addUpgrade(new MessageTableUpgrades$28()).addUpgrade(new MessageTableUpgrades$27())
                        .addUpgrade(new MessageTableUpgrades$26()).addUpgrade(new MessageTableUpgrades$23())
                        .addUpgrade(new MessageTableUpgrades$12()).addUpgrade(new MessageTableUpgrades$1()),
                new DatabaseTable("lastMsg").addUpgrade(new MessageTableUpgrades$6())
                        .addUpgrade(new MessageTableUpgrades$5()).addUpgrade(new MessageTableUpgrades$4()),
                new DatabaseTable("system_msg").addUpgrade(new MessageTableUpgrades$8())
                        .addUpgrade(new MessageTableUpgrades$7()),
                new DatabaseTable("avchat").addUpgrade(new MessageTableUpgrades$9()),
                new DatabaseTable("message_receipt").addUpgrade(new MessageTableUpgrades$10()),
                new DatabaseTable("send_receipt_record").addUpgrade(new MessageTableUpgrades$11()),
                new DatabaseTable("session_read_record").addUpgrade(new MessageTableUpgrades$13()),
                new DatabaseTable("sender_nick").addUpgrade(new MessageTableUpgrades$14()),
                new DatabaseTable("revoke_message").addUpgrade(new MessageTableUpgrades$15()),
                new DatabaseTable("team_msg_ack").addUpgrade(new MessageTableUpgrades$16()),
                new DatabaseTable("delete_message_record").addUpgrade(new MessageTableUpgrades$17()),
                new DatabaseTable("clear_message_record").addUpgrade(new MessageTableUpgrades$18()),
                new DatabaseTable("roam_msg_has_more").addUpgrade(new MessageTableUpgrades$19()),
                new DatabaseTable("quick_comment").addUpgrade(new MessageTableUpgrades$20()),
                new DatabaseTable("collect_info").addUpgrade(new MessageTableUpgrades$21()),
                new DatabaseTable("msg_pin").addUpgrade(new MessageTableUpgrades$24()),
                new DatabaseTable("session_stick_top").addUpgrade(new MessageTableUpgrades$22()),
                new DatabaseTable("contact_pin_time").addUpgrade(new MessageTableUpgrades$25()) }, 21);
    }

    /**
     * Uses the same buildDbPath call as the constructor, so for a given account and flag this
     * returns exactly the path that gets opened.
     */
    public static String getDbPath(Context context, String account, boolean encrypt) {
        return buildDbPath(context, account, "msg.db", encrypt);
    }
}
