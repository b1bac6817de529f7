/*
 * Shows one question with its comments: a header request returns the question post, a strip of
 * popular apps and a single popular comment, and a second, paged request returns the comment list.
 * In both, JSON is parsed in a background AsyncTask and bound to views in onPostExecute.
 * processHeaderData binds the header, checks in the background whether the signed-in user wrote
 * the question, and only then calls loadFirstListData, so the list never loads before the header
 * has. The header data is kept in quesDetailsData and weiboDetails, which later handlers read. A
 * broadcast receiver registered in onResume patches the list and header after praise, reply and
 * delete actions.
 */
package com.norrebex.android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Adapter.QuestionDetailsAdapter;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.QuestionDetailsData;
import com.norrebex.android.Bean.RefreshUi;
import com.norrebex.android.Bean.Reply_Comment;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Broadcast.RefreshUiBroadcast;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.Interface.RequestParamsInterface;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.SizeUtil;
import com.norrebex.android.Util.TimeUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

public class QuestionDetailsActivity extends BaseDetailsActivity {

	private static final String TAG = "QuestionDetailsActivity";
	private ImageView personFace;
	private TextView personName;
	private TextView cTime;
	private TextView main_content;
	/**
	 * Set only in processHeaderData's onPostExecute; showPopular_apps and the reply handlers
	 * dereference it, so they rely on the header having loaded first.
	 */
	private QuestionDetailsData quesDetailsData;


	/**
	 * Views of the header's popular-apps strip and its single popular-comment card, all looked up
	 * once in initHeaderView.
	 */
	private View popular_comment_praise_layout;
	private ImageView popular_comment_praise_icon;
	private TextView popular_comment_praise_count;
	private LinearLayout popular_apps_layout;
	private View popular_apps_parent_layout;
	private View popular_comment_parent_layout;
	private ImageView popular_comment_person_face;
	private TextView pupular_comment_person_name;
	private TextView popular_comment_ctime;
	private TextView popular_comment_main_content;
	private View popular_comment_reply_app_layout;
	private ImageView popular_comment_reply_app_icon;
	private TextView popular_comment_reply_app_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_details);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		// Each lookup expects the id in the header layout returned by getHeaderLayoutRes; a
		// missing id leaves the field null and the later binding fails.
		personFace = (ImageView) headerView.findViewById(R.id.person_face);
		personName = (TextView) headerView.findViewById(R.id.person_name);
		cTime = (TextView) headerView.findViewById(R.id.c_time);
		main_content = (TextView) headerView.findViewById(R.id.main_content);
		popular_comment_praise_layout = headerView.findViewById(R.id.do_praise_layout);
		popular_comment_praise_icon = (ImageView) headerView.findViewById(R.id.praise_icon);
		popular_comment_praise_count = (TextView) headerView.findViewById(R.id.praise_count);
		popular_apps_layout = (LinearLayout) headerView.findViewById(R.id.popular_apps_layout);
		popular_apps_parent_layout = headerView.findViewById(R.id.popular_apps_parent_layout);
		popular_comment_parent_layout = headerView.findViewById(R.id.popular_comment_parent_layout);
		popular_comment_person_face = (ImageView) headerView.findViewById(R.id.popular_comment_person_face);
		pupular_comment_person_name = (TextView) headerView.findViewById(R.id.popular_comment_person_name);
		popular_comment_ctime = (TextView) headerView.findViewById(R.id.popular_comment_ctime);
		popular_comment_main_content = (TextView) headerView.findViewById(R.id.popular_comment_main_content);
		popular_comment_reply_app_layout = headerView.findViewById(R.id.popular_comment_reply_app_layout);
		popular_comment_reply_app_icon = (ImageView) headerView.findViewById(R.id.popular_comment_reply_app_icon);
		popular_comment_reply_app_name = (TextView) headerView.findViewById(R.id.popular_comment_reply_app_name);
	}

	@Override
	protected BaseRequestParams buildHeaderParams(BaseRequestParams params) {
		// The header request names the question by dataKey and also calls setWay_1, which the list
		// request at buildListParams does not.
		params.setQuestion_id(dataKey);
		params.setWay_1();
		return params;
	}

	@Override
	protected BaseRequestParams buildListParams(BaseRequestParams params) {
		params.setQuestion_id(dataKey);
		return params;
	}

	@Override
	protected void processListData(final BaseResp baseResp) {
		AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
				ArrayList listItems = arrayListBaseResp.getList();
				// Uses the page number sent by the server; if it is absent or not numeric,
				// parseInt throws and the local counter is advanced instead, e.g. 2 becomes 3.
				try {
					mPage = Integer.parseInt(arrayListBaseResp.getPage());
				} catch (Exception e) {
					mPage++;
				}
				// Page 1 replaces the whole list, as on a first load or refresh; any later page,
				// e.g. page 3, is appended to what is shown.
				if (mPage == 1) {
					getAdapter().setList(listItems);
				} else {
					getAdapter().addList(listItems);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				// The adapter's list was changed on the background thread; the view is only told
				// about it here on the main thread.
				getAdapter().notifyDataSetChanged();
				// Returning the footer to Idle lets the next page be requested.
				loadingFooter.setState(LoadingFooter.State.Idle);
			}
		});
	}

	@Override
	protected void processHeaderData(final BaseResp baseResp) {

		AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, QuestionDetailsData>() {
			@Override
			protected QuestionDetailsData doInBackground(Object... params) {
				QuestionDetailsData questionDetailsData = JsonUtil.objToBean(baseResp.getData(), QuestionDetailsData.class);
				return questionDetailsData;
			}

			@Override
			protected void onPostExecute(QuestionDetailsData questionDetailsData) {
				super.onPostExecute(questionDetailsData);
				// Later code reads both the stored details and weiboDetails, so they are kept in
				// fields rather than used locally.
				quesDetailsData = questionDetailsData;
				weiboDetails = questionDetailsData.getWeibo();
				final User user = weiboDetails.getUser();
				personName.setText(user.getUname());
				ShareInApplication.loadPersonFace(personFace, user.getFace());
				personFace.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// VIP users open the author's profile by uid, anonymous users get a
						// dialog, and any other status does nothing; the same three-way rule gates
						// the other click handlers here.
						switch (PrefUtil.getUserStatus()) {
							case VIP:
								Intent intent = new Intent(activity, PersonHomeActivity.class);
								intent.putExtra("uid", user.getUid());
								startActivity(intent);
								break;
							case ANONYMOUS:
								MaterialDialogUtils.getAnonymousDialog(activity).show();
								break;
							default:
								break;
						}
					}
				});
				cTime.setText(TimeUtil.getTime(weiboDetails.getCtime()));
				main_content.setText(weiboDetails.getContent());

				// Popular apps are drawn before the popular comment; both read from the same
				// parsed response.
				showPopular_apps();

				//设置热门评论
				BaseResp popular_comment = questionDetailsData.getPopular_comments();
				// The popular comments arrive as a nested response with their own code; any code
				// other than 200 hides the card.
				if(popular_comment.getCode() == 200) {
					ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(popular_comment.getData(), ArrayListBaseResp.class);
					ArrayList comments = arrayListBaseResp.getList();
					if (comments.isEmpty()) {
						popular_comment_parent_layout.setVisibility(View.GONE);
					} else {
						popular_comment_parent_layout.setVisibility(View.VISIBLE);
						// Only the first comment of the list is shown in the card.
						final CommentsItem commentsItem = JsonUtil.objToBean(comments.get(0), CommentsItem.class);
						ShareInApplication.loadPersonFace(popular_comment_person_face, commentsItem.getUser().getFace());
						pupular_comment_person_name.setText(commentsItem.getUser().getUname());
						popular_comment_ctime.setText(TimeUtil.getTime(commentsItem.getCtime()));

						String praise = commentsItem.getPraise();
						// No praise count gives the unselected look and a blank count. With a
						// count, the selected look is applied only when is_praise is 1; otherwise
						// the drawables are left as they were.
						if (TextUtils.isEmpty(praise)) {
							popular_comment_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
							popular_comment_praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
							popular_comment_praise_count.setText("");
						} else {
							if (commentsItem.getIs_praise() == 1) {
								popular_comment_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_select);
								popular_comment_praise_icon.setImageResource(R.drawable.interaction_like_select2);
							}
							popular_comment_praise_count.setText(praise);
						}
						popular_comment_praise_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});

						Reply_Comment reply_comment = commentsItem.getReply_comment();
						// This local String hides the main_content TextView field for the rest of
						// this block.
						String main_content = "";
						if (reply_comment == null) {
							main_content = commentsItem.getContent();
						} else {
							User u = reply_comment.getUser();
							// A reply to another comment is shown through a format string filled
							// with the replied-to user's name and this comment's text.
							main_content = String.format(res.getString(R.string.comment_user_main_content), u.getUname(), commentsItem.getContent());
						}

						// An empty result leaves whatever text the view already had.
						if (!TextUtils.isEmpty(main_content)) {
							popular_comment_main_content.setText(main_content);
						}

						// As with comments, only the first attached app is shown.
						ArrayList apps = commentsItem.getApps();
						if (apps.isEmpty()) {
							popular_comment_reply_app_layout.setVisibility(View.GONE);
						} else {
							popular_comment_reply_app_layout.setVisibility(View.VISIBLE);
							final App app = JsonUtil.objToBean(apps.get(0), App.class);
							ShareInApplication.loadAppIcon(popular_comment_reply_app_icon, app.getIcon_url());
							popular_comment_reply_app_name.setText(app.getTrack_name());
							popular_comment_reply_app_layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
						}
					}
				}else{
					popular_comment_parent_layout.setVisibility(View.GONE);
				}

				// Tapping anywhere on the header lets a VIP user answer the question, passing the
				// question id and the post.
				headerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (PrefUtil.getUserStatus()) {
							case VIP:
								Intent intent = new Intent(activity, ReplyQuestionActivity.class);
								intent.putExtra("question_id", dataKey);
								intent.putExtra("WeiboDetails", weiboDetails);
								startActivity(intent);
								break;
							case ANONYMOUS:
								MaterialDialogUtils.getAnonymousDialog(activity).show();
								break;
							default:
								break;
						}
					}
				});

				// The ownership check runs in the background because it queries the local user
				// store; only a VIP whose stored uid equals the author's uid gets true.
				AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
					@Override
					protected Boolean doInBackground(Object... params) {
						switch (PrefUtil.getUserStatus()) {
							case VIP:
								userInfo = userInfoHelper.query();
								if (userInfo.getUid().equals(user.getUid())) {
									return true;
								} else {
									return false;
								}
							default:
								return false;
						}
					}

					@Override
					protected void onPostExecute(Boolean aBoolean) {
						// False leaves the delete item as it was.
						if (aBoolean) {
							//设置删除按钮
							deleteDetailsItem.setVisible(true);
						}
					}
				});

				// The comment list is requested only from here, so it loads only after the header
				// was parsed and bound.
				loadFirstListData();
			}
		});

	}

	/**
	 * Rebuilds the strip from quesDetailsData; clearing the layout first keeps repeated calls, as
	 * after a reply, from stacking duplicate icons. Apps marked local use the on-device icon from
	 * getAppLocalInfo, the others load their icon by URL; both open AppDetailsActivity with the
	 * package name.
	 */
	private void showPopular_apps() {
		BaseResp popular_apps = quesDetailsData.getPopular_apps();
		popular_apps_layout.removeAllViews();
		if(popular_apps.getCode() == 200){
			// Shown for code 200, then hidden again below if the list turns out empty.
			popular_apps_parent_layout.setVisibility(View.VISIBLE);
			Log.i(TAG,"popular_apps.getData()----------->>"+JsonUtil.BeanToJson(popular_apps.getData()));
			ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(popular_apps.getData(), ArrayListBaseResp.class);
			ArrayList apps = arrayListBaseResp.getList();
			if (apps.isEmpty()) {
				popular_apps_parent_layout.setVisibility(View.GONE);
			} else {
				popular_apps_parent_layout.setVisibility(View.VISIBLE);
				for (int i = 0; i < apps.size(); i++) {
					final App app = JsonUtil.objToBean(apps.get(i), App.class);
					if(app.isLocalApp()){
						final AppLocal appLocal = ShareInApplication.getAppLocalInfo(app);
						ImageView imageView = getAppImageView(i);
						imageView.setImageDrawable(appLocal.getLoca_icon());
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, AppDetailsActivity.class);
								intent.putExtra("package_name", appLocal.getPackage_name());
								activity.startActivity(intent);
							}
						});
						popular_apps_layout.addView(imageView);
					}else{
						ImageView imageView = getAppImageView(i);
						ShareInApplication.loadAppIcon(imageView, app.getIcon_url());
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, AppDetailsActivity.class);
								intent.putExtra("package_name", app.getPackage_name());
								activity.startActivity(intent);
							}
						});
						popular_apps_layout.addView(imageView);
					}
				}
			}
		}else{
			popular_apps_parent_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a 35dp square icon view; every icon but the first gets a 6dp left margin, so three
	 * apps get margins 0, 6 and 6dp.
	 */
	private ImageView getAppImageView(int i) {
		ImageView imageView = new ImageView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtil.dip2px(activity, 35), SizeUtil.dip2px(activity, 35));
		if (i != 0) {
			params.leftMargin = SizeUtil.dip2px(activity, 6);
		}
		imageView.setLayoutParams(params);
		return imageView;
	}

	@Override
	protected String getListDataUrl() {
		// Endpoint for the paged comment list.
		return ShareInApi.STATUSES_QUESTION_COMMENTS;
	}

	@Override
	protected String getHeaderDataUrl() {
		// Endpoint for the header data.
		return ShareInApi.STATUSES_GET_TIMELINE_DETAIL;
	}

	@Override
	protected int getHeaderLayoutRes() {
		return R.layout.header_question_details;
	}

	@Override
	protected void ItemOnClick(int position) {
		// A VIP user opens the reply screen for the tapped comment, with the question id and post;
		// anonymous users get a dialog.
		switch (PrefUtil.getUserStatus()) {
			case VIP:
				Intent intent = new Intent(activity, ReplyQuestionCommentActivity.class);
				intent.putExtra("question_id", dataKey);
				intent.putExtra("WeiboDetails", weiboDetails);
				intent.putExtra("commentsItem",getAdapter().getItem(position));
				startActivity(intent);
				break;
			case ANONYMOUS:
				MaterialDialogUtils.getAnonymousDialog(activity).show();
				break;
			default:
				break;
		}
	}

	@Override
	protected BaseAdapter newAdapter() {
		return new QuestionDetailsAdapter(activity);
	}

	@Override
	protected String getReceiveKey() {
		// Key name handed to the base class together with the other overrides here.
		return "question_id";
	}

	@Override
	public QuestionDetailsAdapter getAdapter() {
		// Narrows the base adapter to the concrete type built in newAdapter.
		return (QuestionDetailsAdapter) super.getAdapter();
	}


	@Override
	protected Intent getDeleteDetailsSuccessIntent() {
		// Intent for a deleted question, carrying its id under "question_id".
		Intent intent = new Intent();
		intent.setAction("action_delete_question");
		intent.putExtra("question_id",dataKey);
		return intent;
	}

	@Override
	protected BaseRequestParams getDeleteDetailsParams() {
		// Same parameters as the header request: the question id plus setWay_1.
		BaseRequestParams params = new BaseRequestParams();
		params.setQuestion_id(dataKey);
		params.setWay_1();
		return params;
	}

	@Override
	protected RequestParamsInterface getDeleteItemParams(int position) {
		// A comment is deleted by its own comment id and question id, read from the adapter item
		// at that position.
		CommentsItem commentsItem = getAdapter().getItem(position);
		BaseRequestParams params = new BaseRequestParams();
		params.setComment_id(commentsItem.getComment_id());
		params.setQuestion_id(commentsItem.getQuestion_id());
		params.setWay_1();
		return params;
	}

	@Override
	protected void deleteItemSuccess(int position, BaseResp baseResp) {
		// The item is not removed here; the broadcast is caught by this activity's own receiver,
		// whose deleteQuestionComment removes it, so other listeners for the action update too.
		final CommentsItem commentsItem = getAdapter().getItem(position);

		Intent intent = new Intent();
		intent.setAction("action_delete_question_comment");
		intent.putExtra("commentsItem", commentsItem);
		sendBroadcast(intent);
		wait_dialog.dismiss();
	}

	// 刷新广播
	private RefreshUi refreshUi = new RefreshUi() {

		@Override
		public void praiseQuestionComment(Context context, Intent intent) {
			// Finds the first item whose comment_id equals the broadcast's, marks it praised,
			// writes it back and refreshes; no match or an empty list changes nothing.
			if (!getAdapter().getList().isEmpty()) {
				String comment_id = intent.getStringExtra("comment_id");

				for (int i = 0; i < getAdapter().getCount(); i++) {
					CommentsItem item = getAdapter().getItem(i);
					if (item.getComment_id().equals(comment_id)) {
						item.doPraise();
						getAdapter().getList().set(i, item);
						getAdapter().notifyDataSetChanged();
						return;
					}
				}
			}
		}

		@Override
		public void unPraiseQuestionComment(Context context, Intent intent) {
			// Mirror of the praise handler, undoing the praise on the first matching comment.
			if (!getAdapter().getList().isEmpty()) {
				String comment_id = intent.getStringExtra("comment_id");
				for (int i = 0; i < getAdapter().getCount(); i++) {
					CommentsItem item = getAdapter().getItem(i);
					if (item.getComment_id().equals(comment_id)) {
						item.doUnPraise();
						getAdapter().getList().set(i, item);
						getAdapter().notifyDataSetChanged();
						return;
					}
				}
			}
		}

		@Override
		public void replyQuestion(Context context, Intent intent) {
			Log.i(TAG,"replyQuestion");
			CommentsItem commentsItem = buildComment(context,intent);
			quesDetailsData.doComment(commentsItem);
			//刷新 热门应用列表
			showPopular_apps();
			//刷新 评论列表
			getAdapter().addItemFirstAndRefresh(commentsItem);
		}

		@Override
		public void replyQuestionComment(Context context, Intent intent) {
			Log.i(TAG,"replyQuestionComment");
			CommentsItem commentsItem = buildComment(context,intent);
			quesDetailsData.doComment(commentsItem);
			//刷新 热门应用列表
			showPopular_apps();
			//刷新 评论列表
			getAdapter().addItemFirstAndRefresh(commentsItem);
		}


		// Reads the comment from the intent and turns the first element of its apps list into an
		// App via JsonUtil.objToBean, putting it back in place. Any exception, such as a null or
		// empty list, is only logged and the comment is returned as it came.
		private CommentsItem buildComment(Context context, Intent intent) {
			CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
			Log.i(TAG,"commentsItem------------->>"+JsonUtil.BeanToJson(commentsItem));
			try {
				ArrayList arrayList = commentsItem.getApps();
				App app = JsonUtil.objToBean(arrayList.get(0), App.class);
				arrayList.set(0, app);
				commentsItem.setApps(arrayList);
			} catch (Exception e) {
				Log.i(TAG, "e------------>>" + e.toString());
			}
			return commentsItem;
		}

		@Override
		public void deleteQuestionComment(Context context, Intent intent) {
			super.deleteQuestionComment(context, intent);
			CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
			weiboDetails.deleteComment();
			for (int i = 0; i < getAdapter().getCount(); i++) {
				CommentsItem item = getAdapter().getItem(i);
				if (item.getComment_id().equals(commentsItem.getComment_id())) {
					getAdapter().removeItemAndRefresh(item);
					break;
				}
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// The flag stops the receiver from being registered again on every resume; it listens for
		// five actions, all handled by refreshUi.
		if (isRefreshUiBroadcast_start == false) {
			Log.i(TAG,"onResume");
			refreshUiBroadcast = new RefreshUiBroadcast(refreshUi);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_praise_question_comment");
			filter.addAction("action_unpraise_question_comment");
			filter.addAction("action_reply_question");
			filter.addAction("action_reply_question_comment");
			filter.addAction("action_delete_question_comment");
			registerReceiver(refreshUiBroadcast, filter);
			isRefreshUiBroadcast_start = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only a receiver this activity registered.
		if (isRefreshUiBroadcast_start == true && refreshUiBroadcast != null) {
			unregisterReceiver(refreshUiBroadcast);
		}
	}
}
