/*
 * Models one private message in a conversation, with its time held as a long. fromCursor builds a
 * fresh instance by parsing the letter table's JSON column with Gson on every call, with no cache,
 * so two reads of the same row give separate objects. getCtime hands the time out as a decimal
 * string cut to ten characters.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrebex.android.DataBase.Table.LetterTable;

public class LettersItem extends ObjectResp {


    private String letter_id;
    private String list_id;
    private String from_uid;
    private String receive_uid;
    private String content;
    /**
     * A long here, unlike the String times on the other beans, so when the JSON has no ctime value
     * it stays at 0.
     */
    private long ctime;
    private String is_read;
    private String is_del;
    private String new_message;
    private String between_uid;

    public static LettersItem fromCursor(Cursor cursor) {
        LettersItem letterItem = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(LetterTable.JSON)), LettersItem.class);
        return letterItem;
    }

    public LettersItem() {
    }

    public LettersItem(String letter_id, String list_id, String from_uid, String receive_uid, String content, long ctime, String is_read, String is_del, String new_message, String between_uid) {
        this.letter_id = letter_id;
        this.list_id = list_id;
        this.from_uid = from_uid;
        this.receive_uid = receive_uid;
        this.content = content;
        this.ctime = ctime;
        this.is_read = is_read;
        this.is_del = is_del;
        this.new_message = new_message;
        this.between_uid = between_uid;
    }

    public String getLetter_id() {
        return letter_id;
    }

    public void setLetter_id(String letter_id) {
        this.letter_id = letter_id;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getReceive_uid() {
        return receive_uid;
    }

    public void setReceive_uid(String receive_uid) {
        this.receive_uid = receive_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Converts without changing the field: 1500000000123 gives "1500000000", and 0 gives "0".
     * String.valueOf of a long is never empty, so this does not return null.
     */
    public String getCtime() {
        // 只保留前10位
        String ctimes = String.valueOf(this.ctime);
        ctimes = TextUtils.isEmpty(ctimes) ? null : (ctimes.length() > 10 ? ctimes.substring(0, 10).toString() : ctimes);
        return ctimes;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getNew_message() {
        return new_message;
    }

    public void setNew_message(String new_message) {
        this.new_message = new_message;
    }

    public String getBetween_uid() {
        return between_uid;
    }

    public void setBetween_uid(String between_uid) {
        this.between_uid = between_uid;
    }
}
