/*
 * Stores user profile rows in their own SQLite database, in a single seven-column table. Each
 * insertUserDetails call adds one row, and a schema upgrade drops the table and recreates it
 * empty.
 */
package com.elbedex.farmersapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDetailsSQL extends SQLiteOpenHelper {
    private static final String FARMER_DATABASE = "farmers_database";
    private static final String USER_DETAILS = "user_details";



    public UserDetailsSQL(Context context) {
        super(context, FARMER_DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table has no key or unique column, so inserting the same id twice leaves two rows.
        // Without IF NOT EXISTS, the create fails if the table is already there.
        sqLiteDatabase.execSQL("create table "+
                USER_DETAILS + "(id integer, name text,email text, image text,code text,phone text,type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +
                USER_DETAILS);
        onCreate(sqLiteDatabase);
    }



    /**
     * employerCode is written to the "code" column and phoneNumber to "phone"; the other arguments
     * map to columns of matching meaning.
     */
    public void insertUserDetails(Integer userId, String fullName, String email, String userPic, String employerCode,String phoneNumber,String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",userId);
        contentValues.put("name",fullName);
        contentValues.put("email",email);
        contentValues.put("image",userPic);
        contentValues.put("code",employerCode);
        contentValues.put("phone",phoneNumber);
        contentValues.put("type",type);

        db.insert(USER_DETAILS,null,contentValues);
    }
}
