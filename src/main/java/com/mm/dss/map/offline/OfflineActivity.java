/*
 * Screen listing downloadable offline map cities as an expandable list of groups and child cities,
 * backed by the OfflineManager singleton. onCreate finds the views first, then attaches listeners,
 * then loads data, because both the listeners and the adapter need those views. Tapping a child
 * starts or resumes its download. Progress callbacks from the backend redraw the list, and
 * onDestroy pauses every download still marked as running.
 */
package com.mm.dss.map.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.velvara.android.basemap.IOfflineMap;
import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflineActivity extends BaseActivity implements  IOfflineMap.OfflineMapListener {

    private CommonTitle          mCommonTitle;
    private OfflineAdapter       mExpandAdapter;
    private ExpandableListView   mExpandListView;
    private List<OfflineMapCity> mOfflineCities = new ArrayList<OfflineMapCity>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_offline);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mCommonTitle = (CommonTitle) findViewById(R.id.title_offline);
        mExpandListView = (ExpandableListView) findViewById(R.id.expand_list);
    }

    private void initData() {
        getOfflineCities();
    }

    private void initListener() {
        mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == 0) {
                    finish();
                }
            }
        });
        mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                OfflineMapLocalData selectData = OfflineManager.getInstance(mContext).getUpdateInfo(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityID());
                // With local data present, a ratio other than 100 starts or resumes the download
                // and a ratio of 100 does nothing; with no local data, the download is started
                // once.
                if (selectData != null) {
                    if (selectData.getRatio() != 100) {
                        boolean success = OfflineManager.getInstance(mContext).startDownload(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityID());
                        if (!success) {
                            // On a failed start, the city's data is removed and the download is
                            // retried once; the failed message is shown only if the retry also
                            // fails.
                            toast(String.format(getString(R.string.map_offline_reload), mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityName()));
                            OfflineManager.getInstance(mContext).remove(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityID());
                            boolean reSuccess = OfflineManager.getInstance(mContext).startDownload(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityID());
                            if (!reSuccess) {
                                toast(R.string.map_offline_failed);
                            }
                        }
                    }
                } else {
                    boolean success = OfflineManager.getInstance(mContext).startDownload(mOfflineCities.get(groupPosition).getChildCities().get(childPosition).getCityID());
                    if (!success) {
                        toast(R.string.map_offline_failed);
                    }
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void getOfflineCities() {
        // Registering this activity as the listener before loading routes progress callbacks to
        // onGetOfflineMapState. getLocalUpdateInfos refreshes the manager's local list, which
        // getUpdateInfo falls back to when rows are drawn.
        OfflineManager.getInstance(this).setOfflineListener(this);
        OfflineManager.getInstance(this).getLocalUpdateInfos();
        mOfflineCities = OfflineManager.getInstance(this).getOfflineCities();
        mExpandAdapter = new OfflineAdapter(this, mOfflineCities);
        mExpandListView.setAdapter(mExpandAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Map<Integer, Boolean> idMap = OfflineManager.getInstance(this).getDowningIds();
        Set<Map.Entry<Integer, Boolean>> set = idMap.entrySet();
        // pauseDownload only rewrites an existing key in this same map, which does not change the
        // map's structure, so calling it while iterating the entry set does not fail.
        for (Map.Entry<Integer, Boolean> entry : set) {
            if (entry.getValue()) {
                OfflineManager.getInstance(this).pauseDownload(entry.getKey());
            }
        }
    }


    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case 0:
                // The state value is passed where a city ID is expected, and the returned data is
                // discarded; the redraw alone makes every visible row look up its percentage
                // again. Other type values are ignored.
                OfflineManager.getInstance(mContext).getUpdateInfo(state);
                mExpandAdapter.notifyDataSetChanged();
                break;
        }
    }
}
