/*
 * Hosts the map page. A GIS map fragment is added when the activity is created. When the page
 * becomes visible, the map type is fetched asynchronously through MapQueryTask. A "bitMap" result
 * hides the current map and adds a grating map in its place; any other type keeps the GIS map.
 * MapManager records that the type was fetched, and isMapInit records that this instance has
 * applied it; once both are set, a visible page only forwards the hint to the current map.
 */
package com.mm.dss.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.dss.R;
import com.mm.dss.map.MapManager;
import com.mm.dss.map.MapQueryHandler;
import com.mm.dss.map.MapQueryTask;
import com.mm.dss.map.gis.GisMapFragment;
import com.mm.dss.map.grating.GratingMapFragment;

public class MapFragment extends BaseFragment {

    private boolean isMapInit;

    private BaseFragment mapFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Added unconditionally, so the GIS map is what shows until a bitMap result replaces it.
        initGisFragment();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Queries when no type has been fetched yet, or when this instance has not applied it,
            // for example a new fragment after MapManager already holds the type.
            if (!MapManager.getInstance().isMapTypeGet()) {
                initData();
            } else if (!isMapInit) {
                initData();
            } else {
            	if (mapFragment != null) {
            		mapFragment.setUserVisibleHint(true);
            	}
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initData() {

        MapQueryTask.getInstance().getMapTypeAsync(new MapQueryHandler() {
            @Override
            public void handleBusiness(Message msg) {

                // A failed query, or one that ends after this fragment left its activity, leaves
                // both flags unset, so the next time the page becomes visible it retries.
                if (msg.what == 1 && isAdded()) {
                    String mapType = (String) msg.obj;
                    isMapInit = true;
                    MapManager.getInstance().setMapTypeGet(true);
                    MapManager.getInstance().setMapType(mapType);

                    if (mapType.equals("bitMap")) {
                        initGratingFragment();
                    }
                }
            }
        });
    }

    private void initGisFragment() {
        mapFragment = new GisMapFragment();
        getFragmentManager().beginTransaction().add(R.id.layout_map_container, mapFragment, "GisMapFragment").commit();
    }

    private void initGratingFragment() {
    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
		
    	if (mapFragment != null) {
    		transaction.hide(mapFragment);
    	}
    	
    	mapFragment = new GratingMapFragment();
        // The result may arrive after the activity saved its state. Should that state be restored,
        // the new MapFragment queries the type again and adds the grating map itself.
        transaction.add(R.id.layout_map_container, mapFragment, "GratingMapFragment").commitAllowingStateLoss();
        // The grating map is added while this page is already showing, so it is marked visible
        // straight away.
        mapFragment.setUserVisibleHint(true);
    }
}
