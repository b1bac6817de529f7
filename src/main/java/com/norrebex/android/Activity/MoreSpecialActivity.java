/*
 * Shows the SpecialItem entries of a SpecialList passed in the Intent, using MoreSpecialAdapter on
 * a ListView. The toolbar is titled "更多主题" and has an up button that closes the activity.
 */
package com.norrebex.android.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.norrebex.android.Adapter.MoreSpecialAdapter;
import com.norrebex.android.Bean.SpecialItem;
import com.norrebex.android.Bean.SpecialList;
import com.norrebex.android.R;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

public class MoreSpecialActivity extends BasicActivity {

    private static final String TAG = "MoreSpecialActivity";
    private SpecialList specialList;
    private ArrayList<SpecialItem> list;
    private ListView listView;
    private LoadingFooter loadingFooter;
    private MoreSpecialAdapter mAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_special);
        setToolbarTitle("更多主题");
        initToolbar();

        // The caller must put a serializable SpecialList under "specialList". Without it the cast
        // yields null and getList() throws.
        specialList = (SpecialList)getIntent().getSerializableExtra("specialList");
        list = specialList.getList();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView)findViewById(R.id.more_special_list);
        mAdapter = new MoreSpecialAdapter(this,list);
        listView.setAdapter(mAdapter);
        
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home/up item finishes the activity. The method returns true for every item, so all
     * selections are reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }



}
