/*
 * Base for list adapters over an in-memory ArrayList: subclasses name a row layout and fill a
 * Holder in processItemData, and getView inflates a row only when no convertView is recycled. The
 * list changes through set, add and remove methods; the AndRefresh variants call
 * notifyDataSetChanged, while the plain ones leave that to the caller. setList and addList apply
 * their change on the main thread, reposting themselves when called from another thread. Most
 * praise and status callbacks are empty hooks; the Holder overloads swap the praise icon and a
 * progress wheel, and anonymous shows a dialog.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrebex.android.Interface.PraiseWeiboInterface;
import com.norrebex.android.Interface.UserStatusInterface;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;

import java.util.ArrayList;

public abstract class DefaultBaseAdapter extends BaseAdapter implements
		PraiseWeiboInterface, UserStatusInterface {

	public String TAG = getClass().getSimpleName();

	protected abstract int getItemLayoutResId();

	protected abstract void processItemData(int position, Holder holder,
			ViewGroup viewGroup);

	protected LayoutInflater inflater;
	protected Resources res;
	protected Activity activity;
	/**
	 * Untyped, so elements can be beans or parsed JSON; subclasses convert each element in their
	 * getItem.
	 */
	private ArrayList list = new ArrayList();

	/**
	 * Delegates first so the inflater and resources exist, then stores the caller's list object
	 * itself, so the adapter and caller share it.
	 */
	public DefaultBaseAdapter(Activity activity, ArrayList list) {
		this(activity);
		this.list = list;
	}

	public DefaultBaseAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		res = activity.getResources();
	}

	/**
	 * No notify here; the ListView learns of the change only at a later notifyDataSetChanged.
	 */
	public void clear() {
		list.clear();
	}

	public void clearAndRefresh() {
		list.clear();
		notifyDataSetChanged();
	}

	public ArrayList getList() {
		return list;
	}

	public void setList(final ArrayList list) {
		// Lists loaded in an AsyncTask's background are handed over on the UI thread, where the
		// ListView reads them; the task's onPostExecute, posted after this, still finds them set.
		if (laterOnUiThread(new Runnable() { public void run() { setList(list); } })) return;
		this.list = list;
	}

	private boolean laterOnUiThread(Runnable change) {
		// Returns false on the main thread so the caller applies the change at once; otherwise it
		// posts the change and returns true so the caller stops.
		if (Looper.myLooper() == Looper.getMainLooper()) return false;
		new Handler(Looper.getMainLooper()).post(change);
		return true;
	}

	public void setListAndRefresh(ArrayList list) {
		// Empties the old list object and notifies, then swaps in the new list and notifies again;
		// anyone still holding the old list sees it emptied.
		clearAndRefresh();
		this.list = list;
		notifyDataSetChanged();
	}

	public void addList(final ArrayList list) {
		if (laterOnUiThread(new Runnable() { public void run() { addList(list); } })) return;
		// Appends in order; a null list throws NullPointerException.
		this.list.addAll(list);
	}

	public void addListAndRefresh(ArrayList list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void setItemAndRefresh(int position, Object item) {
		// list.set throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
		list.set(position, item);
		notifyDataSetChanged();
	}

	public void setItem(int position, Object item) {
		list.set(position, item);
	}

	public void addItemLastAndRefresh(Object item) {
		Log.i(TAG, "addItemLastAndRefresh");
		list.add(item);
		notifyDataSetChanged();
	}

	public void addItemFirstAndRefresh(Object item) {
		Log.i(TAG, "addItemFirstAndRefresh");
		list.add(0, item);
		notifyDataSetChanged();
	}

	public void removeItem(Object item) {
		// An equal element is removed first, and only its first occurrence.
		if (list.contains(item)) {
			list.remove(item);
			return;
		}
		// Loaded rows are kept as parsed JSON that getItem converts, so the bean handed out is
		// matched by its JSON.
		String json = JsonUtil.BeanToJson(item);
		for (int i = 0; i < list.size(); i++) {
			// getItem is the subclass override, so each converted row is serialized and compared;
			// the first match is removed, and with no match the list is unchanged.
			if (json.equals(JsonUtil.BeanToJson(getItem(i)))) {
				list.remove(i);
				return;
			}
		}
	}

	public void removeItemAndRefresh(Object item) {
		removeItem(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// Inflated with a null parent; Holder.getHolder runs on new and recycled views alike.
			convertView = inflater.inflate(getItemLayoutResId(), null);
		}
		Holder holder = Holder.getHolder(convertView);
		processItemData(position, holder, viewGroup);
		return convertView;
	}

	@Override
	public void beforePraise() {
	}

	@Override
	public void finishPraise() {
	}

	@Override
	public void afterPraiseWeiboSuccess(String weibo_id, String weibo_uid) {
	}

	@Override
	public void afterPraiseCommentSuccess(String comment_id, String comment_uid) {
	}

	@Override
	public void afterUnPraiseWeiboSuccess(String weibo_id) {
	}

	@Override
	public void afterUnPraiseCommentSuccess(String comment_id) {
	}

	@Override
	public void beforePraise(Holder holder) {
		// INVISIBLE keeps the icon's layout space, so the row does not shift while the wheel
		// spins.
		holder.praise_icon.setVisibility(View.INVISIBLE);
		holder.progressWheel.setVisibility(View.VISIBLE);
	}

	@Override
	public void finishPraise(Holder holder) {
		holder.praise_icon.setVisibility(View.VISIBLE);
		holder.progressWheel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void vip() {
	}

	@Override
	public void anonymous() {
		MaterialDialogUtils.getAnonymousDialog(activity).show();
	}
}
