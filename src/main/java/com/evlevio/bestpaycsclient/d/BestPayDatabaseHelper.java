/*
 * Manages two SQLite files for the app: a helper-managed database whose two tables hold the
 * logged-in user's profile and account balances, and a prebuilt database shipped as a raw
 * resource. The static copyResDatabase copies that resource into the app's database directory when
 * it is not already there, and it does not depend on a helper instance. onCreate builds both
 * tables. A change of schema version in either direction drops both tables and rebuilds them empty
 * through onUpgrade.
 */
package com.evlevio.bestpaycsclient.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.bestpaycsclient.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库处理类
 */
public final class BestPayDatabaseHelper extends SQLiteOpenHelper {

    public BestPayDatabaseHelper(Context context) {
        // Schema version 5. Opening the database when the stored version differs runs onUpgrade or
        // onDowngrade, and both of them wipe the two tables.
        super(context, "BestPayCS.db", null, 5);
    }

    /**
     * 将资源中的数据库文件复制到数据库目录
     */
    public static boolean copyResDatabase(Context context) {
        try {
            // This file is separate from the helper's own BestPayCS.db. It is only created by the
            // copy below.
            File dbf = context.getDatabasePath("resdatabase.sqlite");
            String dirPath = dbf.getAbsolutePath();
            // Keeps everything up to and including the last separator. For example,
            // /x/databases/resdatabase.sqlite gives the directory /x/databases/.
            dirPath = dirPath.substring(0, dirPath.lastIndexOf(File.separator)+1);

            File dirFile = new File(dirPath);
            if(!dirFile.exists()){
                dirFile.mkdir();
            }

            // Only existence is checked. Once the file is present, later calls return true at once
            // and copy nothing, whatever its content.
            if (!dbf.exists()) {// 判断数据库文件是否存在，若不存在则从资源中导入
                InputStream myInput = context.getResources().openRawResource(R.raw.resdatabase);
                // Open the empty db as the output stream
                File tmp = new File(dbf.getPath() + ".tmp");
                // The copy goes to a sibling .tmp file and is renamed only after both streams are
                // closed, so the real file name never points at a half-written copy.
                FileOutputStream myOutput = new FileOutputStream(tmp);
                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024
                // bytes is written and flushed before the next read.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                    myOutput.flush();
                }
                // Close the streams
                myOutput.close();
                myInput.close();
                String msg = "loadDataBaseFile:"+dbf.getAbsolutePath();

                // The result is whether the rename succeeded. On false, the complete copy stays
                // under the .tmp name and the target name is still absent.
                return tmp.renameTo(dbf);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure ends up here. A partly written copy stays in the temporary file, so the next
        // call copies again.
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建用户登录信息表
        String sql ="CREATE TABLE user_entry (" +
                "_id INTEGER PRIMARY KEY," +
                "staff_code TEXT," +
                "token_code TEXT," +
                "cust_code TEXT," +
                "prtn_code TEXT," +
                "priv_uri TEXT," +
                "acct_stat TEXT," +
                "reg_type TEXT," +
                "products TEXT," +
                "product_type INTEGER," +
                "bank_mode TEXT," +
                "reg_chanal TEXT," +
                "bind_card TEXT," +
                "apro_stat TEXT," +
                "apro_desc TEXT," +
                "prin_type TEXT " +
                ")";
        // user_entry has one column per UserInfo field, fifteen in all plus _id. product_type is
        // INTEGER to match UserInfo's int field.
        db.execSQL(sql);

        // 创建用户账号的余额信息表
        sql ="CREATE TABLE user_balance (" +
                "_id INTEGER PRIMARY KEY," +
                "staff_code TEXT," +
                "acct_type TEXT," +
                "acct_stat TEXT," +
                "balance TEXT," +
                "active_balance TEXT," +
                "frozen_balance TEXT," +
                "bank_mode TEXT," +
                "day_limit TEXT," +
                "day_total TEXT," +
                "mother_board TEXT " +
                ")";
        // user_balance combines the per-account fields of FundAccountItem with the account-wide
        // fields of AccountBalanceInfo, keyed by staff_code.
        db.execSQL(sql);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegating makes a version decrease take the same drop-and-recreate path as an increase,
        // instead of SQLiteOpenHelper's default downgrade failure.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, so every stored row is lost on any version
        // change. IF EXISTS keeps the drop from failing when a table is missing.
        db.execSQL("DROP TABLE IF EXISTS user_entry");
        db.execSQL("DROP TABLE IF EXISTS user_balance");

        // 重建表
        onCreate(db);
    }


}
