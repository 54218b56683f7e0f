/*
 * Hosts the grating map screen: onCreate passes the launching intent's map index string,
 * unchanged, to a new GratingMapFragment and places that fragment in the layout_fragment_group
 * container. Touch dispatch is wrapped so that a NullPointerException thrown while dispatching is
 * logged instead of ending the activity.
 */
package com.mm.dss.map.grating;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;

import com.mm.android.commonlib.base.BaseActivity;
import com.mm.dss.R;

/**
 * 电子地图页面.
 */
public class GratingMapGroupActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_fragment_map);

        // May be null when the extra is absent; the fragment then receives that null under the
        // same key.
        String hotIndex = getIntent().getStringExtra("Key_Grating_Map_Index");

        GratingMapFragment mGratingMapFragment = new GratingMapFragment();
        Bundle mBundle = new Bundle() ;
        mBundle.putString("Key_Grating_Map_Index",hotIndex) ;
        mGratingMapFragment.setArguments(mBundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_fragment_group,mGratingMapFragment);
        ft.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts as false, so when super throws, the event is reported as not consumed.
        boolean dispatchTouch = false;
        try {
            dispatchTouch = super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            Log.e("ControlScrollViewPager", "ControlScrollViewPager dispatchTouchEvent touch error");
        }
        return dispatchTouch;
    }
}
