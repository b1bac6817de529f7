/*
 * A settings row with a fixed label, a status text and a click listener for the whole row. Status
 * text and a bound flag are stored in fields and applied in onBindView each time the row is bound.
 * setText only stores them; changText also writes them to a view that is already bound. The bound
 * flag picks between two colour resources for the status.
 */
package com.norrebex.android.View;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrebex.android.MyApplication;
import com.norrebex.android.R;

public class LayoutPreference extends Preference {
	private TextView setting_text;
	private TextView setting_status;
	private View.OnClickListener layoutClickListener;
	private RelativeLayout setting_layout;
	private String status;
	private boolean isbind;

	public LayoutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LayoutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutPreference(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Inflated from the application context with no parent, so no layout params from the list
		// are applied.
		View rootView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.setting_layout_preference, null);
		Log.i("LayoutPreference", "onCreateView----------->>" + rootView);
		return rootView;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		setting_text = (TextView) view.findViewById(R.id.setting_text);
		// The label is fixed here and replaces any title set on the preference.
		setting_text.setText("认证邮箱");
		setting_status = (TextView) view.findViewById(R.id.setting_status);
		setting_layout = (RelativeLayout) view.findViewById(R.id.setting_layout);
		// Re-applied on every bind, so a listener set after the first bind takes effect on the
		// next rebind.
		setting_layout.setOnClickListener(layoutClickListener);
		if (isbind) {
			// Bound shows the status in color_80; unbound uses color_ff7369.
			setting_status.setText(status);
			setting_status.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_80));
		} else {
			setting_status.setText(status);
			setting_status.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_ff7369));
		}
	}

	/**
	 * Only stores the values; nothing changes on screen until the next onBindView.
	 */
	public void setText(String content, boolean isbind) {
		this.status = content;
		this.isbind = isbind;
	}

	/**
	 * 更换过状态
	 * 
	 * @param content
	 * @param is_bind
	 */
	public void changText(String content, boolean is_bind) {
		// Stores the values for the next onBindView and, once bound, also writes them to the view.
		this.status = content;
		this.isbind = is_bind;
		// Null until the first onBindView, so early calls only update the stored values.
		if (setting_status == null) {
			return;
		}
		if (is_bind) {
			setting_status.setText(content);
			setting_status.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_80));
		} else {
			setting_status.setText(content);
			setting_status.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_ff7369));
		}
	}

	/**
	 * Takes effect at the next onBindView, not on an already bound row.
	 */
	public void setLayoutClickListener(View.OnClickListener layoutClickListener) {
		this.layoutClickListener = layoutClickListener;
	}
}
