/*
 * A Notification.Builder preset for the app's push messages. The constructor fills in defaults:
 * the launcher icon, the app name as ticker and title, a fixed content text, auto-cancel and all
 * default alerts. setInformationShow maps a NotificationBean's numeric badge to an
 * InformationBadge. setInformationBadge picks a ticker text and a target activity for that badge
 * and attaches a PendingIntent. Title and description from the bean are applied last.
 */
package com.norrebex.android.View;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrebex.android.Activity.FocusAndFansActivity;
import com.norrebex.android.Activity.InformationActivity;
import com.norrebex.android.Bean.CustomContent;
import com.norrebex.android.Bean.NotificationBean;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;

/*
 * 要求: API >= 11
 */
public class MyNTFBuilder extends Notification.Builder {
	/**
	 * Field initialisers run right after super(context), so these strings are ready before the
	 * constructor body uses them.
	 */
	private Resources resources = MyApplication.getContext().getResources();
	private String notificationTickerText = resources.getString(R.string.app_name);
	private String contentText = resources.getString(R.string.notification_content_text);
	private InformationBadge informationBadge;

	/**
	 * 基础Notification
	 * 
	 * @param context
	 */
	public MyNTFBuilder(Context context) {
		super(context);
		this.setSmallIcon(R.drawable.launcher_icon).setTicker(notificationTickerText).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(notificationTickerText)
				.setContentText(contentText).setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.launcher_icon)).setDefaults(Notification.DEFAULT_ALL);
	}

	public InformationBadge getInformationBadge() {
		return informationBadge;
	}

	/**
	 * 根据NotificationBean中的内容来设置Notification
	 * 
	 * @param notificationBean
	 * @return
	 */
	public MyNTFBuilder setInformationShow(NotificationBean notificationBean) {
		String title = notificationBean.getTitle();
		String description = notificationBean.getDescription();
		CustomContent customContent = notificationBean.getCustom_content();
		String badge = customContent.getBadge();
		// The badge is read as a 1-based index into InformationBadge, e.g. "3" gives index 2,
		// Praises. Non-numeric text throws NumberFormatException, and values outside 1 to 5 throw
		// ArrayIndexOutOfBoundsException.
		InformationBadge informationBadge = InformationBadge.values()[Integer.parseInt(badge) - 1];
		this.setInformationBadge(informationBadge);
		// Set after setInformationBadge, so the bean's title replaces the ticker text that call
		// used as the content title.
		this.setContentText(description);
		this.setContentTitle(title);
		return this;
	}

	/**
	 * 通知栏Notification显示内容
	 * 
	 * @param informationBadge
	 */
	public MyNTFBuilder setInformationBadge(InformationBadge informationBadge) {
		this.informationBadge = informationBadge;
		String BADGE = "badge";
		String tickertext = null;
		Intent intent = null;
		switch (informationBadge) {
		case AtMes:
			tickertext = resources.getString(R.string.notification_atme_ticker_text);
			intent = new Intent(MyApplication.getContext(), InformationActivity.class);
			Bundle bundle = new Bundle();
			// The receiving activity gets the 0-based ordinal under the "badge" key, not the
			// 1-based number from the bean.
			bundle.putInt(BADGE, informationBadge.ordinal());
			intent.putExtras(bundle);
			break;
		case Comments:
			tickertext = resources.getString(R.string.notification_comment_ticker_text);
			intent = new Intent(MyApplication.getContext(), InformationActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt(BADGE, informationBadge.ordinal());
			intent.putExtras(bundle1);
			break;
		case Praises:
			tickertext = resources.getString(R.string.notification_praise_ticker_text);
			intent = new Intent(MyApplication.getContext(), InformationActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt(BADGE, informationBadge.ordinal());
			intent.putExtras(bundle2);
			break;
		case Messages:
			tickertext = resources.getString(R.string.notification_message_ticker_text);
			intent = new Intent(MyApplication.getContext(), InformationActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt(BADGE, informationBadge.ordinal());
			intent.putExtras(bundle3);
			break;
		// Follows opens the follow/fans screen on its fans tab for the stored user instead of
		// InformationActivity.
		case Follows:
			tickertext = resources.getString(R.string.notification_follow_ticker_text);
			intent = new Intent(MyApplication.getContext(), FocusAndFansActivity.class);
			intent.putExtra("FocusAndFansActivity", "Fans");
			intent.putExtra("UserInfo", UserInfoKeeper.readUserInfo(MyApplication.getContext()));
			break;
		default:
			break;
		}
		// The ticker and title are replaced only when a ticker string was chosen; otherwise the
		// constructor's app-name defaults stay.
		if (!TextUtils.isEmpty(tickertext)) {
			setTicker(tickertext);
			setContentTitle(tickertext);
		}

		PendingIntent pendingIntent =
		PendingIntent.getActivity(MyApplication.getContext(), informationBadge.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setContentIntent(pendingIntent);
		return this;
	}

	/**
	 * Ordinals drive the bean mapping, the "badge" extra and the request code, so reordering these
	 * constants changes all three.
	 */
	public static enum InformationBadge {
		// 顺序对应通知类型
		AtMes, Comments, Praises, Messages, Follows
	}
}
