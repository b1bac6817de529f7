/*
 * A discussion post whose counts (comment, praise) are stored as numeric strings. It also carries
 * its author, a praise flag and a BaseResp holding its comment list. The synchronized methods
 * update these in place. Praise methods change the flag and count. Comment methods change the
 * count, convert the comment data to an ArrayListBaseResp, edit its list, write it back and set
 * the response code. The counts never go below zero.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;

public class AppDiscussionItem extends ObjectResp {

	private String weibo_id, content, ctime, comment, transpond_id, transpond, praise, type, rate, from_type, from_data, isdel;
	private User user;
	/**
	 * doPraise sets it to 1 and doUnPraise sets it to 0.
	 */
	private int is_praise = 0;

	/**
	 * Its data holds the comment list. doComment sets the code to 200; deleteComment sets it to
	 * 201 once the list becomes empty.
	 */
	private BaseResp comments;

	public AppDiscussionItem() {
	}

	public AppDiscussionItem(String weibo_id, String content, String ctime, String comment, String transpond_id, String transpond, String praise,
			String type, String rate, String from_type, String from_data, String isdel, User user, int is_praise, BaseResp comments) {
		super();
		this.weibo_id = weibo_id;
		this.content = content;
		this.ctime = ctime;
		this.comment = comment;
		this.transpond_id = transpond_id;
		this.transpond = transpond;
		this.praise = praise;
		this.type = type;
		this.rate = rate;
		this.from_type = from_type;
		this.from_data = from_data;
		this.isdel = isdel;
		this.user = user;
		this.is_praise = is_praise;
		this.comments = comments;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTranspond_id() {
		return transpond_id;
	}

	public void setTranspond_id(String transpond_id) {
		this.transpond_id = transpond_id;
	}

	public String getTranspond() {
		return transpond;
	}

	public void setTranspond(String transpond) {
		this.transpond = transpond;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getFrom_type() {
		return from_type;
	}

	public void setFrom_type(String from_type) {
		this.from_type = from_type;
	}

	public String getFrom_data() {
		return from_data;
	}

	public void setFrom_data(String from_data) {
		this.from_data = from_data;
	}

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public BaseResp getComments() {
		return comments;
	}

	public void setComments(BaseResp comments) {
		this.comments = comments;
	}

	/**
	 * Counts only while the flag is not 1, so repeated calls add one once. An empty or null praise
	 * becomes "1", "4" becomes "5", and a non-numeric value throws.
	 */
	public synchronized void doPraise() {
		if (is_praise != 1) {
			is_praise = 1;
			if (TextUtils.isEmpty(praise))
				praise = "1";
			else
				praise = String.valueOf(Integer.parseInt(praise) + 1);
		}
	}

	/**
	 * Always clears the flag and lowers the count, clamped at zero: "7" becomes "6" and "1" or "0"
	 * become "0". A null or non-numeric value reaches the catch with praise_num still 0 and
	 * becomes "0".
	 */
	public synchronized void doUnPraise() {
		is_praise = 0;
		int praise_num = 0;
		try {
			praise_num = Integer.parseInt(praise);
			if (praise_num <= 1)
				praise_num = 0;
			else
				praise_num -= 1;
			praise = String.valueOf(praise_num);
		} catch (Exception e) {
			praise = String.valueOf(praise_num);
		}
	}

	/**
	 * Raises the count the same way doPraise does. An empty count becomes "1", and a non-numeric
	 * one throws before the list is touched.
	 */
	public synchronized void doComment(CommentsItem commentsItem) {
		if (TextUtils.isEmpty(comment))
			comment = "1";
		else
			comment = String.valueOf(Integer.parseInt(comment) + 1);

		// The data is converted on each call, and the result is written back at the end so later
		// reads see the new entry.
		ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(comments.getData(), ArrayListBaseResp.class);

		ArrayList arrayList = arrayListBaseResp.getList();
		if (arrayList == null)
			arrayList = new ArrayList();

		// Inserted at index 0, so the newest comment comes first.
		arrayList.add(0, commentsItem);
		arrayListBaseResp.setList(arrayList);

		comments.setData(arrayListBaseResp);
		comments.setCode(200);
	}

	/**
	 * Lowers the count, clamped at zero, even if no comment matches below; an empty count becomes
	 * "0".
	 */
	public synchronized void deleteComment(CommentsItem commentsItem) {
		if (TextUtils.isEmpty(comment))
			comment = "0";
		else {
			int comment_num = Integer.parseInt(comment);
			if(comment_num<=1){
				comment_num = 0;
			}else{
				comment_num -= 1;
			}
			comment = String.valueOf(comment_num);
		}

		ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(comments.getData(), ArrayListBaseResp.class);
		ArrayList arrayList = arrayListBaseResp.getList();

		if (arrayList != null && !arrayList.isEmpty()) {
			// Each element is converted to a CommentsItem and matched by comment_id. The method
			// returns right after the first removal, so iteration never continues over the changed
			// list.
			for (Object o : arrayList) {
				CommentsItem commentsItem1 = JsonUtil.objToBean(o, CommentsItem.class);
				if (commentsItem1.getComment_id().equals(commentsItem.getComment_id())) {
					arrayList.remove(o);
					arrayListBaseResp.setList(arrayList);
					comments.setData(arrayListBaseResp);

					// 201 marks that the last comment is gone; otherwise the code is left as it
					// was.
					if (arrayList.isEmpty())
						comments.setCode(201);
					return;
				}
			}
		}
	}

}
