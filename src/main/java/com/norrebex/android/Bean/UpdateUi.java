/*
 * Broadcast handlers for comments, praise, deletions, shares, questions and account changes, each
 * taking a Context and an Intent, have no body in this class, so a subclass overrides the ones it
 * reacts to. The protected helpers build CommentsItem objects locally from reply data and the
 * given user, stamping ctime with the device clock in milliseconds.
 */
package com.norrebex.android.Bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

public class UpdateUi
{
	//提交评论广播
	public void replyComment(Context context, Intent data)
	{
	}

	//提交赞广播
	public void replyPraise(Context context, Intent data)
	{
	}

	//提交取消赞广播
	public void replyUnPraise(Context context, Intent data)
	{
	}

	//赞问题广播
	public void praiseQuestionItem(Context context, Intent data)
	{
	}

	//取消赞问题广播
	public void unPraiseQuestionItem(Context context, Intent data)
	{
	}

	//提交删除评论广播
	public void delectComment(Context context, Intent data)
	{
	}

	//提交删除微博广播
	public void delectItemWB(Context context, Intent data)
	{
	}

	// 删除问题广播
	public void delectItemQUE(Context context, Intent intent)
	{
	}

	//播放分享广播
	public void playShareSuccess(Context context, Intent data)
	{
	}

	//发布问题成功广播
	public void playQuestionSuccess(Context context, Intent data)
	{
	}

	//更改用户
	public void changeUserInfo(Context context, Intent data)
	{
	}

	//更改用户成功
	public void changeUserInfoSuccess(Context context, Intent data)
	{
	}

	//更改密码
	public void changePassword(Context context, Intent data)
	{
	}

	//更改密码成功
	public void changePasswordSuccess(Context context, Intent intent)
	{
	}

	//提交评论，回复微博广播
	public void replyWeibo(Context context, Intent data)
	{
	}

	//提交评论，问题广播
	public void replyQuestion(Context context, Intent data)
	{
	}

	//一个评论
	protected CommentsItem makeCommentsItemReply_Weibo(Reply_weibo data, UserInfo m_userInfo)
	{
		CommentsItem commentsItem = new CommentsItem();
		commentsItem.setUser(m_userInfo);
		commentsItem.setContent(data.getContent());
		commentsItem.setComment_id(data.getComment_id());
		// The device's current time in milliseconds becomes the comment time, not a value taken
		// from the reply data.
		commentsItem.setCtime(String.valueOf(System.currentTimeMillis()));
		// A null or empty weibo_id is skipped, leaving the item's own default.
		if (!TextUtils.isEmpty(data.getWeibo_id()))
			commentsItem.setWeibo_id(data.getWeibo_id());
		return commentsItem;
	}

	//一个评论
	protected CommentsItem makeCommentsItemReply_Question(Reply_question data, UserInfo m_userInfo)
	{
		CommentsItem commentsItem = new CommentsItem();
		commentsItem.setUser(m_userInfo);
		commentsItem.setContent(data.getContent());
		commentsItem.setQuestion_id(data.getQuestion_id());
		commentsItem.setComment_id(data.getComment_id());
		commentsItem.setCtime(String.valueOf(System.currentTimeMillis()));
		// Apps are copied only when present, so a null list leaves the item's default.
		if (data.getApps() != null)
			commentsItem.setApps(data.getApps());
		return commentsItem;
	}

	// 一个评论
	protected CommentsItem makeOneCommentsItemReply_Comment(ReplyCommentBasic data, UserInfo m_userInfo)
	{
		CommentsItem commentsItem = new CommentsItem();
		commentsItem.setUser(m_userInfo);
		commentsItem.setContent(data.getContent());

		commentsItem.setComment_id(data.getComment_id());
		// Nests the source data as a Reply_Comment; unlike makeCommentsItemReply_Weibo, weibo_id
		// is copied here without an emptiness check.
		commentsItem.setReply_comment(new Reply_Comment(data));
		commentsItem.setWeibo_id(data.getWeibo_id());
		commentsItem.setCtime(String.valueOf(System.currentTimeMillis()));
		return commentsItem;
	}

	// 一个评论
	protected Comments makeOneCommentsReply_Weibo(Reply_weibo data, UserInfo userInfo)
	{
		// Builds a one-element list so a single new comment comes back in the same Comments and
		// CommentsData wrappers a list of comments uses.
		ArrayList<CommentsItem> arrayList = new ArrayList<CommentsItem>();
		arrayList.add(makeCommentsItemReply_Weibo(data, userInfo));
		CommentsData commentsData = new CommentsData(arrayList);
		Comments comments = new Comments(commentsData);
		return comments;
	}
}
