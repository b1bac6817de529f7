/*
 * Private-letter record whose fields mirror the server's snake_case JSON keys, all held as
 * strings. fromCursor rebuilds a letter from the JSON text in a LetterTable row, and the getters
 * and setters let screens read or change it afterwards.
 */
package com.norrebex.android.Bean;

import android.database.Cursor;

import com.google.gson.Gson;
import com.norrebex.android.DataBase.Table.LetterTable;

import java.io.Serializable;

/**
 * Private letter as the older message screens keep it (LetterList, SendResp, LetterDataHelper);
 * same fields as LettersItem, with ctime kept as it arrives.
 */
public class LetterItem implements Serializable {
    private String letter_id;
    private String list_id;
    private String from_uid;
    private String receive_uid;
    private String content;
    /**
     * Held as the raw string from the server; it is never parsed into a number or a date here.
     */
    private String ctime;
    /**
     * is_read, is_del and new_message are strings, not booleans, so compare them as text.
     */
    private String is_read;
    private String is_del;
    private String new_message;
    private String between_uid;

    /**
     * Reads the LetterTable.JSON column of the cursor's current row and parses it with a new Gson,
     * so the cursor must already be on a row. If the column is missing from the query,
     * getColumnIndex returns -1 and getString fails. A null column value makes Gson return null.
     */
    public static LetterItem fromCursor(Cursor cursor) {
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex(LetterTable.JSON)), LetterItem.class);
    }

    /**
     * Gson, as used by fromCursor, builds the object with this constructor and then sets the
     * fields.
     */
    public LetterItem() {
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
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
