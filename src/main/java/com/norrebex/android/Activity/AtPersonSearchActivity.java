/*
 * Lets the user search for other users and build a list of selected people. That list goes back to
 * the caller as the "UserInfos" extra when the user leaves with Up or Back. A search submitted
 * through the SearchView arrives in onNewIntent, which stores the query and requests page 1.
 * Scrolling to the bottom then requests the next page while the LoadingFooter is Idle. Each
 * response is parsed off the main thread, then replaces or extends the adapter's rows, and mPage
 * records the page the server reported. The adapter edits the shared userInfos list through
 * addPerson and removePerson.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.norrebex.android.Adapter.AtPersonSearchAdapter;
import com.norrebex.android.Bean.AtUserData;
import com.norrebex.android.Bean.AtUserResp;
import com.norrebex.android.Bean.SelectPerson;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ListViewUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.View.LoadingFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主页__选择用户界面
 * 
 * 
 */
public class AtPersonSearchActivity extends BasicActivity {

	private static final String TAG = "AtPersonSearchActivity";
	private static final int WAIT_DIALOG_ID = 1;
	/**
	 * Last page number loaded; loadNextData asks for mPage + 1, so once page 2 has arrived the
	 * next bottom scroll requests page 3.
	 */
	private int mPage;

	private ListView lv;
	private LoadingFooter loadingFooter;
	private AtPersonSearchAdapter adapter;
	private SearchView searchView;
	/**
	 * Query of the latest search intent; paging reuses it, and doSearch compares it with the query
	 * a response belongs to.
	 */
	private String queryKey;
	private ActionBar actionBar;
	/**
	 * 已选择人的信息
	 */
	private ArrayList<UserInfo> userInfos;

	public ArrayList<UserInfo> getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(ArrayList<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPage = 0;
		setContentView(R.layout.activity_at_person_search);
		// The caller passes the already selected people as a serializable "UserInfos" extra; this
		// same list is edited in place and sent back on exit.
		userInfos = (ArrayList<UserInfo>) getIntent().getSerializableExtra(
				"UserInfos");
		if (userInfos == null) {
			finish();
		}
		setToolbarTitle(getResources().getString(
				R.string.title_activity_at_person_search));
		initToolbar();
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		lv = (ListView) findViewById(R.id.listview);
		loadingFooter = new LoadingFooter(this);
		// The footer starts in TheEnd so the scroll listener loads nothing until a search has run
		// and set it to Idle.
		loadingFooter.setState(LoadingFooter.State.TheEnd);
		lv.addFooterView(loadingFooter.getView());
		adapter = new AtPersonSearchAdapter(this, new ArrayList<SelectPerson>());
		lv.setAdapter(adapter);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loading blocks a second request while one is in flight; TheEnd stops paging
				// after an empty result or an unknown response code.
				if (loadingFooter.getState() == LoadingFooter.State.Loading
						|| loadingFooter.getState() == LoadingFooter.State.TheEnd) {
					return;
				}

				// this means the user is scrolling at the bottom of list
				boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);

				// Loads only when the last visible position reaches the end and the list holds
				// real rows, not just the footer; with no rows and one footer, totalItemCount is 1
				// and nothing is requested.
				if (loadMore && (0 != totalItemCount)
						&& totalItemCount != lv.getHeaderViewsCount() + lv.getFooterViewsCount()
						&& lv.getCount() > 0) {
					loadNextData();
				}
			}
		});
	}

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		// .
		this.getMenuInflater().inflate(R.menu.at_person_search, menu);
		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) this
				.getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		SearchableInfo infos = searchManager
				.getSearchableInfo(getComponentName());
		searchView.setSearchableInfo(infos);
		searchView.onActionViewExpanded();
		searchView.setFocusable(true);
		searchView.setIconifiedByDefault(true);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Only ACTION_SEARCH intents start a search; the query becomes the new queryKey and
		// results restart at page 1.
		if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
			queryKey = intent.getStringExtra(SearchManager.QUERY);
			loadFirstData();
		}
	}

	/**
	 * Requests one page of matching users; page 1 shows the wait dialog and replaces the rows,
	 * while higher pages append to them.
	 */
	private void doSearch(final String query, final int page) {
		final boolean isFirstPage = (page == 1 ? true : false);
		if (isFirstPage)
			showDialog(WAIT_DIALOG_ID);
		// Setting Loading here keeps the scroll listener from firing duplicate requests until the
		// response changes the state again.
		loadingFooter.setState(LoadingFooter.State.Loading);
		RequestParams params = ParamsUtils.getBaseParams();
		params = ParamsUtils.getCount21Params(params, page);
		params.put("key", query);
		PersistentCookieStore mCookieStore = new PersistentCookieStore(
				getApplicationContext());
		final boolean isFromTop = isFirstPage;
		AsyncHttpUtils.asyncGet("http://www.app-host.example/api/search/searchuser",
				params, mCookieStore, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(final int statusCode,
							final String content) {
						// Any HTTP status other than 200 removes the first page's dialog, shows the
						// code in a toast and ends paging.
						if (statusCode != 200) {
							if (isFromTop)
								removeDialog(WAIT_DIALOG_ID);
							Toast.makeText(MyApplication.getContext(),
									"statusCode---->>" + statusCode,
									Toast.LENGTH_SHORT).show();
							loadingFooter
									.setState(LoadingFooter.State.TheEnd);
						} else {
							Log.i(TAG, "onSuccess------>>" + content);
							try {
								// The JSON is parsed in a background task; the result reaches the
								// views in onPostExecute on the main thread.
								DataUtils
										.executeAsyncTask(new AsyncTask<Object, Object, AtUserResp>() {

											@Override
											protected AtUserResp doInBackground(
													Object... arg0) {
												AtUserResp entity = JsonUtils
														.JsonToBean(content,
																AtUserResp.class);
												return entity;
											}

											@Override
											protected void onPostExecute(
													AtUserResp result) {
												super.onPostExecute(result);
												if (!query.equals(queryKey))
													return;
												// The dialog was shown only for page 1, so only that
												// request removes it.
												if (isFromTop)
													removeDialog(WAIT_DIALOG_ID);
												if (result != null) {
													// The body's own code picks the case: 200 carries a
													// page of users, 201 means no match, and anything
													// else ends paging.
													switch (result.getCode()) {
													case 200:
														AtUserData AtUserData = result
																.getData();
														try {
															// The server sends the page as a string; if it
															// cannot be parsed, the error goes to analytics and
															// mPage takes the requested page.
															mPage = Integer
																	.parseInt(AtUserData
																			.getPage());
														} catch (Exception e) {
															Log.i(TAG,
																	"Exception e"
																			+ e.toString());
															MobclickAgent
																	.reportError(
																			MyApplication
																					.getContext(),
																			e);
															mPage = page;
														}
														ArrayList<SelectPerson> SelectPersons = AtUserData
																.getList();
														// A first page replaces the rows, and the list
														// scrolls back to the top.
														if (mPage == 1) {
															if (adapter == null) {
																adapter = new AtPersonSearchAdapter(
																		AtPersonSearchActivity.this,
																		SelectPersons);
																lv.setAdapter(adapter);
															} else {
																adapter.onRefresh(SelectPersons);
																if (query
																		.equals(queryKey)) {
																	ListViewUtils
																			.smoothScrollListViewToTop(lv);
																}
															}
														} else {
															adapter.addData(SelectPersons);
														}
														// Idle lets the scroll listener fetch the next page.
														loadingFooter
																.setState(LoadingFooter.State.Idle);
														break;
													case 201:
														// Only an empty first page clears the rows and shows
														// a toast; an empty later page just ends paging.
														if (isFromTop) {
															if (adapter != null) {
																adapter.clearData();
															} else {
																adapter = new AtPersonSearchAdapter(
																		AtPersonSearchActivity.this,
																		new ArrayList<SelectPerson>());
																lv.setAdapter(adapter);
															}
															Toast.makeText(
																	MyApplication
																			.getContext(),
																	"未搜索到任何结果...",
																	Toast.LENGTH_SHORT)
																	.show();
														}
														loadingFooter
																.setState(LoadingFooter.State.TheEnd);
														break;
													default:
														loadingFooter
																.setState(LoadingFooter.State.TheEnd);
														break;
													}
													// Takes focus off the search field after any parsed
													// response.
													if (searchView != null)
														searchView
																.clearFocus();
													Code.getLog(TAG,
															result.getCode());
												}
											}

										});
							} catch (Exception e) {
								// Reached when starting the parse task throws; the dialog is
								// removed, a toast is shown and paging stops.
								if (isFromTop)
									removeDialog(WAIT_DIALOG_ID);
								Log.i(TAG, "Exception e" + e.toString());
								MobclickAgent.reportError(
										MyApplication.getContext(), e);
								Toast.makeText(MyApplication.getContext(),
										"出错啦...", Toast.LENGTH_SHORT).show();
								loadingFooter
										.setState(LoadingFooter.State.TheEnd);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable t,
							String content) {
						super.onFailure(statusCode, t, content);
						// On a network failure the first page's dialog is dismissed, or a later
						// page's footer returns to Idle so scrolling can retry.
						if (isFromTop)
							removeDialog(WAIT_DIALOG_ID);
						else
							loadingFooter.setState(LoadingFooter.State.Idle);
						if (statusCode != 200) {
							Toast.makeText(MyApplication.getContext(),
									"网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	private void loadFirstData() {
		doSearch(queryKey, 1);
	}

	private void loadNextData() {
		doSearch(queryKey, mPage + 1);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog waitDialog = null;
		switch (id) {
		case WAIT_DIALOG_ID:
			waitDialog = DialogUtils.getWaitDialog(this, "正在搜索...", true);
			break;
		default:
			break;
		}
		return waitDialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up returns the selection to the caller the same way Back does.
			Intent i = new Intent();
			i.putExtra("UserInfos", userInfos);
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds a person unless an entry with the same uid is already present, so the selection holds
	 * each uid at most once.
	 */
	public void addPerson(UserInfo userInfo) {
		if (userInfos.size() != 0) {
			for (UserInfo info : userInfos) {
				if (userInfo.getUid().equals(info.getUid()))
					return;
			}
			userInfos.add(userInfo);
		} else {
			userInfos.add(userInfo);
		}
	}

	/**
	 * Removes the first entry with a matching uid; breaking right after remove keeps the for-each
	 * iterator from advancing over the modified list.
	 */
	public void removePerson(UserInfo userInfo) {
		if (userInfos.size() != 0) {
			for (UserInfo info : userInfos) {
				if (userInfo.getUid().equals(info.getUid())) {
					userInfos.remove(info);
					break;
				}
			}
		}
	}

	/**
	 * Back always reports RESULT_OK with the current selection, so the caller receives every add
	 * and remove made here.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("UserInfos", userInfos);
		setResult(RESULT_OK, i);
		finish();
	}

}
