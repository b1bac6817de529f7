/*
 * A popup overflow menu anchored at the top right, just below the status and action bars. Its
 * content view and child views come from an OverFlow holder, chosen by the caller. The
 * two-argument show method stores the user info and status, fills avatar and name, wires the item
 * clicks and then calls the toggle method. The shared click listener routes each tap to
 * ItemListener according to the stored status, then dismisses. That show method and the listener
 * cast the holder to MyHomeOverFlow, so they need that subclass.
 */
package com.norrebex.android.View;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class HomeOverFlowPopup extends PopupWindow {
	private Activity context;
	private View rootView;
	private int h;
	private int w;
	private ItemListener itemListener;
	private static final String TAG = "HomeOverFlowPopup";
	private ImageLoader loader;
	private UserInfo info;
	protected DisplayImageOptions options;
	private OverFlow overFlow;
	private MyApplication.UserStatus status;

	public HomeOverFlowPopup(Activity context, OverFlow overFlow) {

		this.context = context;
		this.overFlow = overFlow;
		rootView = overFlow.getView();
		setContentView(rootView);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		h = dm.heightPixels;
		w = dm.widthPixels;
		// Width fixed at 230 dp, height wrapping content; focusable plus outside-touchable lets
		// taps outside close the popup.
		setWidth(MyUtils.dip2px(context, 230));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A fully transparent background drawable, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		// Avatar options: the default avatar is shown while loading, on empty URI and on failure,
		// and is drawn with rounded corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar40dp_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.avatar40dp_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.avatar40dp_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片的缩放方式
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.displayer(new RoundedBitmapDisplayer(90)) // 设置成圆角图片
				.build();// 构建完成
		loader = ImageLoader.getInstance();
		rootView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					if (HomeOverFlowPopup.this != null && HomeOverFlowPopup.this.isShowing()) {
						HomeOverFlowPopup.this.dismiss();
					}
				}
				// Returns false even after dismissing, so the back key is not consumed here.
				return false;
			}
		});
	}

	/**
	 * 显示OverFlow弹出窗口
	 */
	public void showOverFolwPopup() {
		setAnimationStyle(R.style.Animations_PopDownMenuRight);
		if (!isShowing()) {
			showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, (int) (MyUtils.getStatusBarHeight(context) + MyUtils.getActionBarHeight(context)));

		} else {
			dismiss();
		}
	}

	/**
	 * 根据用户状态显示OverFLow菜单项
	 * 
	 * @param info
	 *            用户信息
	 * @param status
	 *            用户状态
	 */
	public void showOverFolwPopup(UserInfo info, MyApplication.UserStatus status) {
		this.status = status;
		this.info = info;
		// The avatar, name and click listeners are filled only when the popup is hidden; if it is
		// already showing, the toggle below just dismisses it.
		if (!isShowing()) {
			switch (status) {
			// 普通用户
			case VIP:
				// For VIP users, an empty face URL or name leaves whatever the view showed before.
				if (!TextUtils.isEmpty(getInfo().getFace())) {
					loader.displayImage(getInfo().getFace(), ((MyHomeOverFlow) overFlow).overflow_uface, options);
				}
				if (!TextUtils.isEmpty(getInfo().getUname())) {
					((MyHomeOverFlow) overFlow).overflow_uname_text.setText(getInfo().getUname());
				}
				break;
			// 匿名用户
			case ANONYMOUS:
				Log.i(TAG, "showOverFolwPopup-------overFlow------->>" + overFlow);
				// Anonymous users get the bundled default avatar, wrapped as a drawable URI so the
				// same loader and rounded display apply.
				loader.displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.avatar40dp_default)), ((MyHomeOverFlow) overFlow).overflow_uface, options);
				((MyHomeOverFlow) overFlow).overflow_uname_text.setText("点击登录");
				break;
			default:
				break;
			}
			((MyHomeOverFlow) overFlow).overflow_user_layout.setOnClickListener(listener);
			((MyHomeOverFlow) overFlow).overflow_findfriend_layout.setOnClickListener(listener);
			((MyHomeOverFlow) overFlow).overflow_feedback_layout.setOnClickListener(listener);
			((MyHomeOverFlow) overFlow).overflow_setting_layout.setOnClickListener(listener);
		}
		// Called in both cases, so a second call while visible closes the menu.
		showOverFolwPopup();
	}

	/**
	 * Reads the status stored by the last showOverFolwPopup(info, status) call; it is attached
	 * only there, so status is set before any click.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "status-------->>" + getStatus());
			Log.i(TAG, "view.getId()-------->>" + v.getId());
			switch (status) {
			// 普通用户
			case VIP:
				switch (v.getId()) {
				case R.id.overflow_user_layout:
					if (itemListener != null) {
						itemListener.user_layout(info);
					}
					break;
				case R.id.overflow_findfriend_layout:
					if (itemListener != null) {
						itemListener.findfriend_layout();
					}
					break;
				case R.id.overflow_feedback_layout:
					if (itemListener != null) {
						itemListener.feedback_layout();
					}
					break;
				case R.id.overflow_setting_layout:
					if (itemListener != null) {
						itemListener.setting_layout();
					}
					break;
				default:
					break;
				}
				break;
			// 匿名用户
			case ANONYMOUS:
				switch (v.getId()) {

				// Anonymous users can open settings directly; any other item, including the user
				// row, goes to anonymous().
				case R.id.overflow_setting_layout:
					if (itemListener != null) {
						itemListener.setting_layout();
					}
					break;
				default:
					if (itemListener != null) {
						itemListener.anonymous();
					}
					break;
				}
				break;
			default:
				break;
			}
			// The menu closes after every click, whether or not a callback ran.
			dismiss();
		}
	};

	public MyApplication.UserStatus getStatus() {
		return status;
	}

	public UserInfo getInfo() {
		return info;
	}

	/**
	 * 设置菜单项点击回调
	 * 
	 * @param itemListener
	 */
	public void setItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Cast that succeeds only when the popup was built with a PersonHomeOverFlow.
	 */
	public PersonHomeOverFlow getPersonHomeOverFlow() {
		return (PersonHomeOverFlow) overFlow;
	}

	public interface ItemListener {
		public void user_layout(UserInfo info);

		public void findfriend_layout();

		public void feedback_layout();

		public void setting_layout();

		public void anonymous();

	}

	/**
	 * The private constructor allows only the nested classes to extend this holder; subclasses
	 * fill view, which becomes the popup content.
	 */
	public static abstract class OverFlow {
		protected View view;

		private OverFlow() {
		}

		public View getView() {
			Log.i(TAG, "OverFlow-------------->>" + view);

			return view;
		}

	}

	public static class MyHomeOverFlow extends OverFlow {
		public LinearLayout overflow_user_layout;
		public LinearLayout overflow_findfriend_layout;
		public LinearLayout overflow_feedback_layout;
		public LinearLayout overflow_setting_layout;
		public ImageView overflow_uface;
		public TextView overflow_uname_text;
		public TextView overflow_findfriend_text;
		public TextView overflow_feedback_text;
		public TextView overflow_setting_text;
		public LinearLayout overflow_welfare_layout;
		public TextView overflow_welfare_text;

		/**
		 * A layout id of 0 leaves view and all child fields null.
		 */
		public MyHomeOverFlow(Activity context, int layout) {
			if (layout != 0) {
				view = LayoutInflater.from(context).inflate(layout, null);
				findView();
			}
		}

		/**
		 * A null view leaves view and all child fields null.
		 */
		public MyHomeOverFlow(View v) {
			if (v != null) {
				view = v;
				findView();
			}
		}

		/**
		 * Each field is null if the layout lacks the matching id, which the popup's casts and
		 * listener wiring then dereference.
		 */
		private void findView() {
			Log.i(TAG, "MyHomeOverFlow------------>>" + view);
			overflow_user_layout = (LinearLayout) view.findViewById(R.id.overflow_user_layout);
			overflow_findfriend_layout = (LinearLayout) view.findViewById(R.id.overflow_findfriend_layout);
			overflow_feedback_layout = (LinearLayout) view.findViewById(R.id.overflow_feedback_layout);
			overflow_setting_layout = (LinearLayout) view.findViewById(R.id.overflow_setting_layout);
			overflow_uface = (ImageView) view.findViewById(R.id.overflow_uface);
			overflow_uname_text = (TextView) view.findViewById(R.id.overflow_uname_text);
			overflow_findfriend_text = (TextView) view.findViewById(R.id.overflow_findfriend_text);
			overflow_feedback_text = (TextView) view.findViewById(R.id.overflow_feedback_text);
			overflow_setting_text = (TextView) view.findViewById(R.id.overflow_setting_text);
			overflow_welfare_layout = (LinearLayout) view.findViewById(R.id.overflow_welfare_layout);
			overflow_welfare_text = (TextView) view.findViewById(R.id.overflow_welfare_text);
		}
	}

	public static class PersonHomeOverFlow extends OverFlow {
		public LinearLayout edit_layout;
		public LinearLayout findfriend_layout;
		public LinearLayout setting_layout;

		public PersonHomeOverFlow(Activity context, int layout) {
			if (layout != 0) {
				view = LayoutInflater.from(context).inflate(layout, null);
				findView();
			}
		}

		/**
		 * A null view leaves view and all child fields null.
		 */
		public PersonHomeOverFlow(View v) {
			if (v != null) {
				view = v;
				findView();
			}
		}

		private void findView() {
			edit_layout = (LinearLayout) view.findViewById(R.id.overflow_edit_layout);
			findfriend_layout = (LinearLayout) view.findViewById(R.id.overflow_findfriend_layout);
			setting_layout = (LinearLayout) view.findViewById(R.id.overflow_setting_layout);
		}
	}
}
