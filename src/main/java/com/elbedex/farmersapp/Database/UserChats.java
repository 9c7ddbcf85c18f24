/*
 * Keeps chat messages in one local SQLite table and reads, updates and finds them by conversation
 * or row id. insertUserChats adds a row and SQLite assigns its msgId. getUserChats returns every
 * row exchanged between two users in either direction. updateChatMessage rewrites a row by msgId
 * and reads it back. getLastMessageId gives the highest msgId stored under a chatId. Every method
 * opens the helper's writable database, and any schema upgrade drops the table, so stored messages
 * do not survive a version change.
 */
package com.elbedex.farmersapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elbedex.farmersapp.WebServices.Pojo.PojoChatMessage;

import java.util.ArrayList;
import java.util.List;

public class UserChats extends SQLiteOpenHelper {
    /**
     * Name of the database file the helper opens; it is separate from the user-details database.
     */
    private static final String FARMER_CHAT_DATABASE = "farmers_chat_database";
    private static final String CHAT_LISTS = "chat_lists";


    public UserChats(Context context) {
        // Schema version 1; raising it makes Android call onUpgrade, which wipes the chat table.
        super(context, FARMER_CHAT_DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // msgId is assigned by SQLite on insert, so inserts leave it out. status is the only
        // INTEGER besides msgId, and everything else is stored as text.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " +
                CHAT_LISTS + "(msgId INTEGER PRIMARY KEY AUTOINCREMENT,chatId text, message text,sender text, receiver text,messageId text,type text,time text,status INTEGER,thumbnail text,duration text)");

        Log.d("table created", "onCreate: successfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drops the table whatever the old and new version numbers are, then recreates it empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +
                CHAT_LISTS);
        onCreate(sqLiteDatabase);
    }


    /**
     * Returns messages in both directions between the two users, or an empty list when there are
     * none. With no ORDER BY, row order is whatever SQLite returns.
     */
    public List<PojoChatMessage> getUserChats(String userId, String friendId) {
        List<PojoChatMessage> chatMessageList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Arguments bind in order, so for user "5" and friend "9" this matches rows where 5 sent
        // to 9 or 9 sent to 5.
        Cursor cs = db.rawQuery("SELECT * FROM " + CHAT_LISTS + " where (sender  = ? AND receiver = ?)" + " OR (sender  = ? AND receiver = ?)", new String[]{userId, friendId, friendId, userId});
        while (cs.moveToNext()) {
            PojoChatMessage chatMessage = new PojoChatMessage();
            // Reads by column index, so indexes 0 (msgId) through 10 (duration) must follow the
            // column order in onCreate. Adding or reordering columns shifts every mapping here and
            // in updateChatMessage.
            chatMessage.setMsgId(cs.getInt(0));
            chatMessage.setChatId(cs.getString(1));
            chatMessage.setMessage(cs.getString(2));
            chatMessage.setSender(cs.getString(3));
            chatMessage.setReceiver(cs.getString(4));
            chatMessage.setMessageId(cs.getString(5));
            chatMessage.setType(cs.getString(6));
            chatMessage.setTime(cs.getString(7));
            chatMessage.setStatus(cs.getInt(8));
            chatMessage.setThumbnail(cs.getString(9));
            chatMessage.setDuration(cs.getString(10));
            chatMessageList.add(chatMessage);

        }
        cs.close();
        return chatMessageList;
    }

    /**
     * Only the id, party, type, time and status columns are rewritten. message, thumbnail and
     * duration keep their stored values, and the row is then re-read so the caller gets the full
     * current state.
     */
    public PojoChatMessage updateChatMessage(int msgId,String chatId, String sender, String receiver, String messageId, String type, String time, int status, String thum) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("chatId", chatId);
        contentValues.put("sender", sender);
        contentValues.put("receiver", receiver);
        contentValues.put("messageId", messageId);
        contentValues.put("type", type);
        contentValues.put("time", time);
        contentValues.put("status", status);


        db.update(CHAT_LISTS, contentValues, "msgId = ? ", new String[]{String.valueOf(msgId)});
        // msgId is an int, so concatenating it yields a numeric literal rather than a bound
        // argument.
        Cursor cs = db.rawQuery("SELECT * FROM " + CHAT_LISTS +" where msgId= "+msgId, null);
        PojoChatMessage userChat = new PojoChatMessage();
        // msgId is the primary key, so at most one row matches. If none does, an empty
        // PojoChatMessage with no setters called is returned.
        while (cs.moveToNext()) {
            userChat.setMsgId(cs.getInt(0));
            userChat.setChatId(cs.getString(1));
            userChat.setMessage(cs.getString(2));
            userChat.setSender(cs.getString(3));
            userChat.setReceiver(cs.getString(4));
            userChat.setMessageId(cs.getString(5));
            userChat.setType(cs.getString(6));
            userChat.setTime(cs.getString(7));
            userChat.setStatus(cs.getInt(8));
            userChat.setThumbnail(cs.getString(9));
            userChat.setDuration(cs.getString(10));

        }
        cs.close();
        return userChat;
    }

    /**
     * The row id that insert produces is not returned. A caller can recover it with
     * getLastMessageId for the same chatId.
     */
    public void insertUserChats(String chatId, String message, String sender, String receiver, String messageId, String type, String time, int status, String thumbnail, String duration) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("chatId", chatId);
        contentValues.put("message", message);
        contentValues.put("sender", sender);
        contentValues.put("receiver", receiver);
        contentValues.put("messageId", messageId);
        contentValues.put("type", type);
        contentValues.put("time", time);
        contentValues.put("status", status);
        contentValues.put("thumbnail", thumbnail);
        contentValues.put("duration", duration);
        db.insert(CHAT_LISTS, null, contentValues);
    }

    /**
     * Returns the largest msgId for the chat, or 0 when the chat has no rows. For rows 3, 7 and 12
     * under one chatId the result is 12.
     */
    public int getLastMessageId(String chatId){
        int msgId = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null chatId into the text "null", so the query then searches for
        // that literal value.
        Cursor cs = db.rawQuery("SELECT msgId FROM " + CHAT_LISTS +" WHERE chatId= ? ORDER BY msgId DESC LIMIT 1", new String[]{String.valueOf(chatId)});
        while (cs.moveToNext())
            msgId = cs.getInt(0);
        cs.close();
        return msgId;
    }
}
