/*
 * Loads the first page in two network steps. First, loadFirstData shows the refresh spinner and
 * starts the application's location client. The listener registered here passes each position it
 * gets to upLocation. upLocation sends the coordinates with the cookies of the current user
 * status. Only after the server answers 200 does the parent class's own first-page load run, built
 * from getUrl and getParams. If the upload fails, the spinner stops and a toast is shown, and no
 * list is requested. A tap on a row opens that user's home page for VIP users and shows the
 * sign-in dialog for anonymous ones.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Adapter.NearPersonAdapter;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.RequestParams.GetNearbyUsersParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;

import org.apache.http.Header;

/**
 * People near the user. The first page waits for a position from the Baidu location client,
 * sends it to the server (user_up_location) and then asks for the users within DISTANCE metres.
 */
public class NearPersonFragment extends PersonBaseFragment {

    /**
     * Search radius in metres.
     */
    private static final String DISTANCE = "10000";
    /**
     * Set on the first load so that later refreshes do not register the listener again; they only
     * restart the location client.
     */
    private boolean isListening;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_near_person;
    }

    @Override
    protected void loadFirstData() {
        // A pull-to-refresh is already showing the spinner, so it is only turned on when the load
        // starts some other way.
        if (swipe_ly != null && !swipe_ly.isRefreshing()) swipe_ly.setRefreshing(true);
        ShareInApplication application = (ShareInApplication) activity.getApplication();
        if (!isListening) {
            isListening = true;
            application.setBdLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // The position can arrive after the fragment has left its activity; upLocation
                    // needs activity and the views, so the upload is skipped then.
                    if (isAdded()) {
                        upLocation(location);
                    }
                }
            });
        }
        // Runs on every first-page load, including each refresh, so each one waits for a fresh
        // position before asking for the list.
        application.locationClient.start();
    }

    private void upLocation(BDLocation location) {
        BaseRequestParams params = new BaseRequestParams();
        // The coordinates are sent as decimal text, so a latitude of 31.2 becomes "31.2".
        params.setLat(String.valueOf(location.getLatitude()));
        params.setLng(String.valueOf(location.getLongitude()));
        // The cookie store is chosen by the current status, so the position is sent under the same
        // session as the nearby-users request that follows.
        ApiUtil.user_up_location(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        // The qualified super call runs the parent's loadFirstData rather than
                        // this override; calling the override would start another location round
                        // and never reach the list request.
                        NearPersonFragment.super.loadFirstData();
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        // The list request will not happen, so the spinner has to stop here or it
                        // would keep spinning.
                        if (swipe_ly != null) swipe_ly.setRefreshing(false);
                        ShareInApplication.showToast("定位上传失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (swipe_ly != null) swipe_ly.setRefreshing(false);
                        ShareInApplication.showToast("定位上传失败");
                    }
                });
    }

    @Override
    public BaseRequestParams getParams(int page) {
        // The page number is sent as text, with the page size from defaultLoadCount and a fixed
        // radius; for example, page 2 asks for the second block of users within 10000 metres.
        return new GetNearbyUsersParams(defaultLoadCount, String.valueOf(page), DISTANCE);
    }

    @Override
    protected void ItemOnClick(int position) {
        // Only these two statuses are handled; for any other value a tap does nothing.
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                Intent intent = new Intent(activity, PersonHomeActivity.class);
                // The position must index the adapter's items; the uid is passed to
                // PersonHomeActivity under the key "uid".
                intent.putExtra("uid", getAdapter().getItem(position).getUid());
                startActivity(intent);
                break;
            case ANONYMOUS:
                MaterialDialogUtils.getAnonymousDialog(activity).show();
                break;
        }
    }

    @Override
    protected String getUrl() {
        return ShareInApi.SEARCH_GET_NEARBY_USERS;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new NearPersonAdapter(activity);
    }

    @Override
    public NearPersonAdapter getAdapter() {
        // The cast holds as long as the adapter is the one newAdapter created.
        return (NearPersonAdapter) super.getAdapter();
    }
}
