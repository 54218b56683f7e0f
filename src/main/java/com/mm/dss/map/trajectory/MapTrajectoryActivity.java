/*
 * Hosts the trajectory map screen. It inflates the layout, makes the title click close the screen,
 * and puts a MapTrajectoryFragment in the map container, passing it the bundle this activity
 * received as the fragment's arguments.
 */
package com.mm.dss.map.trajectory;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;

public class MapTrajectoryActivity extends BaseActivity {
    private CommonTitle mCommonTitle;
    private FrameLayout map_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_trajectory);
        initView();
    }

    private void initView() {
        mCommonTitle = (CommonTitle) findViewById(R.id.title_map);
        map_layout = (FrameLayout) findViewById(R.id.map_layout);
        // Any title click closes the activity, whatever index it reports.
        mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int i) {
                finish();
            }
        });

        MapTrajectoryFragment trajectoryFragment = new MapTrajectoryFragment();
        // The bundle extra is passed on unchanged. The fragment reads the channel from it under
        // the same key, so callers must supply it.
        Bundle bundle = getIntent().getBundleExtra("Key_Map_ChannelEntity");
        trajectoryFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_layout, trajectoryFragment).commit();

    }
}
