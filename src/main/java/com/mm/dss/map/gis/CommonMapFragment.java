/*
 * Shows device channels and GPS-tracked cars as markers on a map, groups nearby channels into
 * clusters, and turns marker taps into info windows and navigation events. Channel lists arrive as
 * ModifyDataChangeEvent and are clustered into merge entities at the current zoom; car positions
 * arrive as broadcasts; single-channel lookups arrive as MapQuerySingleEvent. Each marker carries
 * a Bundle whose merge id links it back to an entry in one of three lists: channel clusters,
 * single channels or cars. A tap recenters the camera, swaps the marker icons through
 * refreshMarkerStatus, and opens the info window when the camera move finishes. A camera move that
 * did not come from a tap is debounced and then posts a MapQueryEvent.
 */
package com.mm.dss.map.gis;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.DeviceType;
import com.android.business.entity.GPSAlarmInfo;
import com.android.dahua.mapsdklib.MapBaseCommonFragment;
import com.velvara.android.basemap.ILocation;
import com.velvara.android.basemap.entity.LatLng;
import com.velvara.android.basemap.entity.LocationData;
import com.velvara.android.basemap.entity.MarkerOptions;
import com.velvara.android.basemap.entity.impl.IMapStatus;
import com.velvara.android.basemap.entity.impl.IMarker;
import com.velvara.android.mapadapter.CommonMap;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.mm.dss.R;
import com.mm.dss.map.MapInfoWindowAdapter;
import com.mm.dss.map.MapManager;
import com.mm.dss.map.entity.GisChannelEntity;
import com.mm.dss.map.entity.GisChannelsMergeEntity;
import com.mm.dss.map.event.MapOnClickEvent;
import com.mm.dss.map.event.MapQueryEvent;
import com.mm.dss.map.event.MapQuerySingleEvent;
import com.mm.dss.map.event.ModifyDataChangeEvent;
import com.mm.dss.map.trajectory.MapTrajectoryActivity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonMapFragment extends MapBaseCommonFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ILocation.OnLocationListener {
    /**
     * Delay in milliseconds between the end of a camera move and the MapQueryEvent it triggers; a
     * newer move within this window replaces the pending one.
     */
    public final static int Click_Interval_Time = 800;
    /**
     * Bundle keys and values stored on every marker by addMarker and read back by the click,
     * selection and lookup code, so their names must stay in step across those methods.
     */
    public static final String Marker_Tag = "Marker_Tag";
    public static final String Marker_Single = "Marker_Single";
    public static final String Marker_Type = "Marker_Type";
    public static final String Marker_Type_Car = "Marker_Type_Car";
    public static final String Marker_Type_Channel = "Marker_Type_Channel";
    public static final String Marker_Tag_Click = "Marker_Tag_Click";
    public static final String Marker_Channel_Counts = "Marker_Channel_Counts";
    public static final String TAG = CommonMapFragment.class.getSimpleName();

    private Button btn_location = null;
    private Button btn_larger = null;
    private Button btn_smaller = null;
    private ImageView btn_route_status = null;

    private TextView tx_mapzoom = null;
    private TextView tx_channel = null;
    private TextView tx_device = null;
    private ListView mInfoWindowList = null;

    private LinearLayout layout_info_detail = null;
    private LinearLayout btn_info_preview = null;
    private LinearLayout btn_info_playback = null;
    private LinearLayout btn_info_trajectory = null;
    private View view_line_trajectory = null;

    /**
     * Set once the base fragment reports the map ready; GPS broadcasts that arrive before then are
     * ignored.
     */
    private boolean isMapInited;
    /**
     * True between a marker tap and the end of the camera move it starts; onMapStatusChangeFinish
     * uses it to open the info window instead of querying data.
     */
    private boolean isMarkerClick;
    private View mInfoView = null;
    /**
     * One shared marker view, reconfigured through tx_count and img_merge_marker just before each
     * addMarker or setIcon call, so those fields must be set right before the call that uses it.
     */
    private View mMarkerView = null;
    private LayoutInflater mInflater;
    /**
     * The previously and currently selected markers; refreshMarkerStatus moves the current one
     * into mLastMarker so its icon can be reset.
     */
    private IMarker mLastMarker = null;
    private IMarker mCurrentMarker = null;

    /**
     * Channel markers, including single-query markers; refreshMarkers removes them all, while car
     * markers are kept across data refreshes.
     */
    private List<IMarker> mMarkers = new ArrayList<>();
    private List<IMarker> mCarMarkers = new ArrayList<>();
    /**
     * Markers added for a single-channel query; they are also held in mMarkers, because addMarker
     * adds every non-car marker there.
     */
    private List<IMarker> mSingleMarkers = new ArrayList<>();
    /**
     * Cluster behind the selected marker, set by refreshMarkerStatus or the single-channel query
     * and read by the info window and item clicks.
     */
    private GisChannelsMergeEntity mGisChannelsMergeEntity;
    /**
     * Channel the info window's buttons act on; it comes from a one-channel cluster or from a row
     * tapped in the multi-channel list.
     */
    private GisChannelEntity mGisChannelEntity = null;
    /**
     * Raw channel list from the latest ModifyDataChangeEvent, which checkResouce clusters.
     */
    private List<GisChannelEntity> mChannelEntities = new ArrayList<>();

    private List<GisChannelsMergeEntity> mGisSingleChannelsMergeEntities = new ArrayList<>();
    private List<GisChannelsMergeEntity> mGisChannelsMergeEntities = new ArrayList<>();
    private List<GisChannelsMergeEntity> mGisCarMergeEntities = new ArrayList<>();
    /**
     * Union of the channel, single and car clusters; refreshMarkers removes only the channel and
     * single entries, so cars stay in it.
     */
    private List<GisChannelsMergeEntity> mGisAllMergeEntities = new ArrayList<>();
    private TextView tx_count;
    private RelativeLayout img_merge_marker;
    private boolean isInfoWindowVisible;


    /**
     * True only while a location fix is expected to recenter the map; onReceiveLocation clears it
     * on the first fix after it is set.
     */
    private boolean isLocationByUser;
    private boolean isRouteStatusOn;
    /**
     * Zoom level kept up to date from onMapStatusChange; it sets the clustering distance and the
     * zoom for recentering on a tapped marker.
     */
    private float mCurrentZoom = 4;
    private MapInfoWindowAdapter mInfoAdapter;


    @Override
    protected void onMapInitReady() {
        // Setting isLocationByUser before startLocation makes the first fix recenter the map, just
        // as a tap on the location button does.
        isMapInited = true;
        mCommonMap.setOnLocationListener(this);
        isLocationByUser = true;
        mCommonMap.startLocation();
    }

    @Override
    public void onReceiveLocation(LocationData locationData) {
        // Every fix reaches setMyLocationData; only a fix requested through isLocationByUser moves
        // the camera.
        if (locationData != null) {
            Log.i("onReceiveLocation", locationData.getLatitude() + "" + locationData.getLongitude());
        }
        if (isLocationByUser) {
            isLocationByUser = false;
            if (locationData == null) {
                toast(R.string.map_location_failed);
                return;
            }
            // A fix whose latitude and longitude both print as this string is treated as a failed
            // location, and the camera is not moved.
            if (TextUtils.equals("4.9E-324", String.valueOf(locationData.getLatitude())) && TextUtils.equals("4.9E-324", String.valueOf(locationData.getLongitude()))) {
                toast(R.string.map_location_failed);
                return;
            }
            // Zoom 15 is used for a successful user-requested fix.
            mCommonMap.moveCenter(new LatLng(locationData.getLatitude(), locationData.getLongitude()), 15);
        }
        mCommonMap.setMyLocationData(locationData);
    }

    /**
     * Arguments go through setArguments so the framework can recreate the fragment with the same
     * bundle.
     */
    public static CommonMapFragment newInstance(Bundle bundle) {
        CommonMapFragment fragment = new CommonMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marker icons are loaded before any marker can be built, and the fragment subscribes to
        // EventBus here; onDestroy unsubscribes it.
        MapManager.getInstance().initMarkerIcon(getActivity());
        EventBus.getDefault().register(this);
        // The debounce handler must exist before the first camera move finishes, since
        // onMapStatusChangeFinish uses it without a null check.
        mMapChangeHandler = new MapChangeHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_detail_google, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initLisenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View v) {

        // The map and control views are looked up before initMap; the map-service check below runs
        // right after initialization.
        mCommonMap = (CommonMap) v.findViewById(R.id.common_map);

        btn_location = (Button) v.findViewById(R.id.btn_location);
        btn_larger = (Button) v.findViewById(R.id.btn_larger);
        btn_smaller = (Button) v.findViewById(R.id.btn_smaller);
        btn_route_status = (ImageView) v.findViewById(R.id.btn_route_status);
        tx_mapzoom = (TextView) v.findViewById(R.id.tx_mapzoom);
        mCommonMap.initMap(getActivity(), this, "/sdcard");

        // The unavailable-service callback fires only if setOnMapServiceListener was called before
        // the view was created.
        if (mMapServicelistener != null && !mCommonMap.isMapServiceEnable()) {
            mMapServicelistener.onMapServiceUnEnable();
        }

    }

    private void initData() {

    }

    private void initLisenter() {

        setOnClickListener();
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANNEL_ACTION_GPS_UPDATE");
        return intentFilter;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The intent must carry a GPSAlarmInfo under "GPSInfo"; updates before map init are
        // dropped, not queued.
        if (isMapInited) {
            GPSAlarmInfo gpsAlarmInfo = (GPSAlarmInfo) intent.getExtras().getSerializable("GPSInfo");
            addGPSCarChannel(gpsAlarmInfo);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map, like the start of any camera move, deselects the current marker and
        // hides its window.
        refreshMarkerStatus(null);
    }


    @Override
    public void onMapStatusChangeStart(IMapStatus IMapStatus) {
        refreshMarkerStatus(null);
    }

    @Override
    public void onMapStatusChange(IMapStatus IMapStatus) {
        // Updated on every intermediate status change, so mCurrentZoom follows pinch and animated
        // zooms as well as button zooms.
        mCurrentZoom = IMapStatus.getZoom();
    }

    @Override
    public void onMapStatusChangeFinish(IMapStatus IMapStatus) {
        Log.i(TAG, "Map Status Changed finish--- should refresh data");
        // After a marker tap the finished move opens the info window; otherwise any pending query
        // is dropped and a new one is scheduled, so a run of pans posts one MapQueryEvent 800 ms
        // after the last one ends.
        if (isMarkerClick) {
            showInfoWindow(mCurrentMarker);
        } else {
            mMapChangeHandler.removeMessages(1);
            mMapChangeHandler.sendEmptyMessageDelayed(1, Click_Interval_Time);
        }
    }

    @Override
    public void onMapTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // reset the selected marker and briefly turn off the location layer while touching
                if (mCommonMap != null) {
                    refreshMarkerStatus(null);
                    mCommonMap.setMyLocationEnabled(false);
                    // The location layer is turned back on 400 ms after the finger goes down,
                    // whether or not the touch has ended.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCommonMap.setMyLocationEnabled(true);
                        }
                    }, 400);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The first four ids belong to views in the single-channel info window, the rest to the
        // fixed map controls.
        if (v.getId() == R.id.btn_info_preview) {
            gotoLivePreview();
        } else if (v.getId() == R.id.btn_info_playback) {
            gotoPlayback();
        } else if (v.getId() == R.id.layout_info_detail) {
            gotoChannelDetail();
        } else if (v.getId() == R.id.btn_info_trajectory) {
            gotoTrajectory();
        } else if (v.getId() == R.id.btn_location) {
            // Location starts only after the permission is granted; isLocationByUser is set first
            // so the resulting fix recenters the map.
            PermissionUtil permissionUtil = new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
                @Override
                public void onPermissionGranted() {
                    isLocationByUser = true;
                    mCommonMap.startLocation();
                }

                @Override
                public void onPermissionDenied() {
                    toast(R.string.map_no_location_permission);
                }

                @Override
                public void onPermissionSetting(boolean isNeverRemind) {

                }
            });
            permissionUtil.requestPermissions(getActivity(), PermissionConstant.LOCATION);
        } else if (v.getId() == R.id.btn_larger) {
            onClickZoomIn();
        } else if (v.getId() == R.id.btn_smaller) {
            onClickZoomOut();
        } else if (v.getId() == R.id.btn_route_status) {
            onChangeRouteStatus();
        }

    }

    @Override
    public boolean onMarkerClick(IMarker marker) {

        // The clickable flag is false when the cluster has an empty merge id, as for the
        // count-only cluster; such markers only zoom in.
        boolean clickable = marker.getExtraInfo().getBoolean(Marker_Tag_Click);
        if (!clickable) {
            clickUnEnableMarkerEvent(marker);
        } else {
            clickMarkerEvent(marker, false);
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mGisChannelsMergeEntity != null) {
            // The list rows follow the order of the selected cluster's channel list, so the
            // position indexes it directly.
            mGisChannelEntity = mGisChannelsMergeEntity.getGisChannelEntities().get(position);
            gotoChannelDetail();
        }
    }


    /**
     * These return the live lists themselves, so callers see later changes and any change they
     * make affects this fragment.
     */
    public List<GisChannelsMergeEntity> getCarChannels() {
        return mGisCarMergeEntities;
    }

    public List<GisChannelsMergeEntity> getSingleChannels() {
        return mGisSingleChannelsMergeEntities;
    }

    private void onChangeRouteStatus() {
        if (mCommonMap != null) {
            // The traffic layer and the button icon are toggled together so the icon always
            // matches the layer state.
            isRouteStatusOn = !isRouteStatusOn;
            mCommonMap.setTrafficEnabled(isRouteStatusOn);
            btn_route_status.setImageResource(isRouteStatusOn ? R.drawable.icon_road_condition_on : R.drawable.icon_road_condition_off);
        }
    }

    private void setOnClickListener() {
        btn_location.setOnClickListener(this);
        btn_larger.setOnClickListener(this);
        btn_smaller.setOnClickListener(this);
        btn_route_status.setOnClickListener(this);
    }

    /**
     * A car is matched by the device id of the first channel in its cluster; a match gets its
     * stored coordinates and marker moved, otherwise a new one-channel car cluster and marker are
     * created.
     */
    private void addGPSCarChannel(GPSAlarmInfo gpsAlarmInfo) {

        LatLng realLatLng = new LatLng(gpsAlarmInfo.getLatidude(), gpsAlarmInfo.getLongitude());

        for (GisChannelsMergeEntity gisChannelsMergeEntity : mGisCarMergeEntities) {
            if (gisChannelsMergeEntity.getGisChannelEntities().get(0).getDeviceId().equals(gpsAlarmInfo.getDeviceId())) {
                gisChannelsMergeEntity.getGisChannelEntities().get(0).setLatitude(realLatLng.latitude);
                gisChannelsMergeEntity.getGisChannelEntities().get(0).setLongtitude(realLatLng.longitude);
                // The third LatLng argument matches the GPS type 1 that addMarker gives car
                // markers.
                LatLng Carlatlng = new LatLng(realLatLng.latitude, realLatLng.longitude, 1);
                gisChannelsMergeEntity.setLatLng(Carlatlng);
                refreshCarMarker(gisChannelsMergeEntity);
                return;
            }

        }
        // New car channels get status 5, the status gotoTrajectory requires, and the merge id is
        // the channel id, which refreshCarMarker later matches against the marker tag.
        GisChannelEntity gisChannelEntity = new GisChannelEntity();
        gisChannelEntity.setLatitude(realLatLng.latitude);
        gisChannelEntity.setLongtitude(realLatLng.longitude);
        gisChannelEntity.setChannelId(gpsAlarmInfo.getChannelId());
        gisChannelEntity.setChannelName(gpsAlarmInfo.getChannelName());
        gisChannelEntity.setDeviceName(gpsAlarmInfo.getDeviceName());
        gisChannelEntity.setDeviceId(gpsAlarmInfo.getDeviceId());
        gisChannelEntity.setStatus(5);
        gisChannelEntity.setType(gpsAlarmInfo.getDeviceType());
        gisChannelEntity.setCar(true);
        GisChannelsMergeEntity carMergeEntity = new GisChannelsMergeEntity();
        carMergeEntity.setCount(1);
        LatLng mLatlng = new LatLng(realLatLng.latitude, realLatLng.longitude, 1);
        carMergeEntity.setLatLng(mLatlng);
        carMergeEntity.setGisMergeId(gpsAlarmInfo.getChannelId());
        carMergeEntity.addGisChannelEntity(gisChannelEntity);

        mGisCarMergeEntities.add(carMergeEntity);
        mGisAllMergeEntities.add(carMergeEntity);

        // The shared marker view is set to a bare status-5 icon with no count before addMarker,
        // which uses the view as it stands for a non-single car.
        getMarkerView();
        tx_count.setText("");
        img_merge_marker.setBackground(MapManager.getInstance().getMarkerIcon(5));
        addMarker(carMergeEntity, true, false);

    }

    /**
     * Moves only the first car marker whose tag equals the cluster's merge id; if none matches,
     * the position is stored but no marker moves.
     */
    private void refreshCarMarker(GisChannelsMergeEntity carMerge) {
        for (IMarker marker : mCarMarkers) {
            String markerTag = marker.getExtraInfo().getString(Marker_Tag);
            if (markerTag.equals(carMerge.getGisMergeId())) {
                marker.setLatlng(carMerge.getLatLng());
                break;
            }
        }
    }

    /**
     * Builds the query box from two screen corners: top-right just below the status bar and
     * bottom-left just above the bottom bar. For example, on a 1080x1920 screen with a 63 px
     * status bar and a 150 px bottom bar, the points are (1080, 63) and (0, 1770).
     */
    public QueryChannelsEntity getQueryChannelsEntity() {
        QueryChannelsEntity queryEntity = null;
        int Max_X = mDisplayMetrics.widthPixels;
        int Max_Y = getStatusBarHeight();
        int Min_X = 0;
        int Min_Y = mDisplayMetrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.activity_home_bottom_height);

        Point point_max = new Point(Max_X, Max_Y);
        Point point_min = new Point(Min_X, Min_Y);


        LatLng sourceMax = mCommonMap.fromScreenLocation(point_max);
        LatLng sourceMin = mCommonMap.fromScreenLocation(point_min);

        // If either corner cannot be mapped, for instance before the map is laid out, the method
        // returns null and the caller must handle it.
        if (sourceMax != null && sourceMin != null) {
            // Both corners are converted for the current map type before their longitude and
            // latitude become the X and Y bounds.
            LatLng lat_max = convertQueryLatlng(sourceMax, MapManager.getInstance().getMapType());
            LatLng lat_min = convertQueryLatlng(sourceMin, MapManager.getInstance().getMapType());

            double maxMapX = lat_max.longitude;
            double minMapX = lat_min.longitude;
            double minMapY = lat_min.latitude;
            double maxMapY = lat_max.latitude;

            queryEntity = new QueryChannelsEntity();
            queryEntity.setMaxMapY(maxMapY);
            queryEntity.setMaxMapX(maxMapX);
            queryEntity.setMinMapY(minMapY);
            queryEntity.setMinMapX(minMapX);
        }

        return queryEntity;
    }

    private int getGPSType() {
        // coordinate type used for channel markers, chosen by the current map type
        int gpsType = 4;
        // Types not matched below keep the default of 4; car markers bypass this method and always
        // use type 1.
        if (TextUtils.equals(MapManager.getInstance().getMapType(), "baiduMap")) {
            gpsType = 2;
        } else if (TextUtils.equals(MapManager.getInstance().getMapType(), "supermap") || TextUtils.equals(MapManager.getInstance().getMapType(), "pgis") || TextUtils.equals(MapManager.getInstance().getMapType(), "Tianditu")) {
            gpsType = 1;
        } else if (TextUtils.equals(MapManager.getInstance().getMapType(), "google_offline") || TextUtils.equals(MapManager.getInstance().getMapType(), "google_online")) {
            gpsType = 3;
        }

        return gpsType;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // The status bar height comes from the platform's own dimension resource, falling back to
        // an app dimension when the lookup returns id 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            Log.d(TAG, "CalculatestatusBarHeight" + result);
        } else {
            result = (int) getResources().getDimension(R.dimen.status_bar_default_height);
        }

        return result;
    }


    /**
     * Greedy clustering: each channel joins the first cluster whose center is within 2^(19 - zoom)
     * * 30 of it, in getCircleLength's units, or starts its own. At zoom 15 the limit is 2^4 * 30
     * = 480, at the default zoom 4 it is 983040, and each step of zoom doubles or halves it. The
     * method always returns true.
     */
    private boolean checkResouce() {

        if (mChannelEntities == null) {
            return true;
        }
        if (mChannelEntities == null) {
            return true;
        }
        for (GisChannelEntity gisChannelEntity : mChannelEntities) {
            boolean isAdded = false;
            LatLng latLng = new LatLng(gisChannelEntity.getLatitude(), gisChannelEntity.getLongtitude());
            LatLng maxLatLng = null;
            // Reset for each channel, so they are non-null only if this channel joined a cluster.
            LatLng minLatLng = null;
            // merge the channel into a nearby cluster, otherwise start a new cluster
            for (GisChannelsMergeEntity gisChannelsMergeEntity : mGisChannelsMergeEntities) {

                // Cluster centers move as channels join, so results depend on input order and
                // later channels are compared with the moved center.
                double mLength = getCircleLength(new LatLng(gisChannelsMergeEntity.getLatLng().latitude, gisChannelsMergeEntity.getLatLng().longitude), new LatLng(latLng.latitude, latLng.longitude));
                if (mLength <= Math.pow(2, 19 - mCurrentZoom) * 30) {
                    isAdded = true;
                    int Count = gisChannelsMergeEntity.getCount() + 1;
                    gisChannelsMergeEntity.setCount(Count);

                    // The cluster's bounding box grows to include the new point and the center
                    // becomes the box midpoint: a box from (10, 20) to (10, 20) plus the point
                    // (12, 22) becomes (10, 20) to (12, 22) with center (11, 21).
                    double maxLa = gisChannelsMergeEntity.getMaxLatLng().latitude;
                    double maxLo = gisChannelsMergeEntity.getMaxLatLng().longitude;
                    double minLa = gisChannelsMergeEntity.getMinLatLng().latitude;
                    double minLo = gisChannelsMergeEntity.getMinLatLng().longitude;

                    if (latLng.latitude > maxLa)
                        maxLa = latLng.latitude;

                    if (latLng.longitude > maxLo)
                        maxLo = latLng.longitude;

                    if (latLng.latitude < minLa)
                        minLa = latLng.latitude;

                    if (latLng.longitude < minLo)
                        minLo = latLng.longitude;
                    maxLatLng = new LatLng(maxLa, maxLo);
                    minLatLng = new LatLng(minLa, minLo);
                    LatLng totleGisLatLng = null;
                    if (maxLatLng != null && minLatLng != null) {
                        maxLa = maxLatLng.latitude;
                        maxLo = maxLatLng.longitude;
                        minLa = minLatLng.latitude;
                        minLo = minLatLng.longitude;
                        totleGisLatLng = new LatLng((maxLa + minLa) / 2, (maxLo + minLo) / 2);
                    } else {
                        totleGisLatLng = latLng;
                    }

                    gisChannelsMergeEntity.setLatLng(totleGisLatLng);
                    gisChannelsMergeEntity.setMaxLatLng(maxLatLng == null ? latLng : maxLatLng);
                    gisChannelsMergeEntity.setMinLatLng(minLatLng == null ? latLng : minLatLng);
                    gisChannelsMergeEntity.addGisChannelEntity(gisChannelEntity);
                    // The break keeps a channel in at most one cluster, even if it is within range
                    // of several.
                    break;
                }

            }
            if (!isAdded) {

                GisChannelsMergeEntity gisChannelsMergeEntity = new GisChannelsMergeEntity();
                // This branch runs only when no cluster took the channel, so maxLatLng and
                // minLatLng are null here and the new cluster is centered on the channel with a
                // zero-size box.
                LatLng gisMergeLat = maxLatLng != null && minLatLng != null ? new LatLng((maxLatLng.latitude + minLatLng.latitude) / 2, (maxLatLng.longitude + minLatLng.longitude) / 2) : latLng;

                gisChannelsMergeEntity.setLatLng(gisMergeLat);
                gisChannelsMergeEntity.setMaxLatLng(maxLatLng == null ? latLng : maxLatLng);
                gisChannelsMergeEntity.setMinLatLng(minLatLng == null ? latLng : minLatLng);
                gisChannelsMergeEntity.setCount(1);
                gisChannelsMergeEntity.addGisChannelEntity(gisChannelEntity);
                // A cluster's merge id is its first channel's id; markers store it as their tag
                // and selection uses it to find the cluster again.
                gisChannelsMergeEntity.setGisMergeId(gisChannelsMergeEntity.getGisChannelEntities().get(0).getChannelId());
                mGisChannelsMergeEntities.add(gisChannelsMergeEntity);

            }
        }

        // The channel clusters are appended to the union list; refreshMarkers removed the previous
        // ones before calling this.
        mGisAllMergeEntities.addAll(mGisChannelsMergeEntities);

        return true;
    }

    /**
     * When only a count is available, a single non-clickable cluster at the first channel's
     * position stands for all channelCounts channels; a count of zero adds nothing.
     */
    private void checkJustCountsResource(int channelCounts) {
        if (channelCounts == 0) {
            return;
        }

        GisChannelsMergeEntity gisChannelsMergeEntity = new GisChannelsMergeEntity();

        // With a non-zero count, mChannelEntities must hold at least one channel, because its
        // first entry supplies the position.
        LatLng latLng = new LatLng(mChannelEntities.get(0).getLatitude(), mChannelEntities.get(0).getLongtitude());
        gisChannelsMergeEntity.setLatLng(latLng);
        gisChannelsMergeEntity.setMaxLatLng(latLng);
        gisChannelsMergeEntity.setMinLatLng(latLng);
        gisChannelsMergeEntity.setCount(channelCounts);
        gisChannelsMergeEntity.addGisChannelEntity(mChannelEntities.get(0));
        // The empty merge id makes addMarker mark this cluster non-clickable and refreshMarkers
        // give it the unclickable icon.
        gisChannelsMergeEntity.setGisMergeId("");
        mGisChannelsMergeEntities.add(gisChannelsMergeEntity);
        mGisAllMergeEntities.addAll(mGisChannelsMergeEntities);
    }

    /**
     * Builds the window from mGisChannelsMergeEntity, which refreshMarkerStatus set for the
     * selected marker, not from the marker passed in.
     */
    private View getInfoWindowView(IMarker marker) {

        if (mInflater == null) {
            mInflater = LayoutInflater.from(getActivity());
        }

        // A cluster of two or more channels gets a list whose row taps go to onItemClick; a
        // one-channel cluster gets a detail view whose buttons go to onClick.
        if (mGisChannelsMergeEntity.getCount() > 1) {
            mInfoView = mInflater.inflate(R.layout.multi_view_info_window, null, false);
            mInfoWindowList = (ListView) mInfoView.findViewById(R.id.list_map_infowindow);
            mInfoAdapter = new MapInfoWindowAdapter(getActivity(), mGisChannelsMergeEntity);
            mInfoWindowList.setAdapter(mInfoAdapter);
            mInfoWindowList.setOnItemClickListener(this);

        } else {
            // Setting mGisChannelEntity here is what lets the preview, playback, detail and
            // trajectory buttons act on this channel.
            mGisChannelEntity = mGisChannelsMergeEntity.getGisChannelEntities().get(0);
            mInfoView = mInflater.inflate(R.layout.view_info_window_layout, null, false);
            tx_channel = (TextView) mInfoView.findViewById(R.id.tx_channel);
            tx_device = (TextView) mInfoView.findViewById(R.id.tx_device);

            layout_info_detail = (LinearLayout) mInfoView.findViewById(R.id.layout_info_detail);
            btn_info_preview = (LinearLayout) mInfoView.findViewById(R.id.btn_info_preview);
            btn_info_playback = (LinearLayout) mInfoView.findViewById(R.id.btn_info_playback);
            btn_info_trajectory = (LinearLayout) mInfoView.findViewById(R.id.btn_info_trajectory);
            view_line_trajectory = mInfoView.findViewById(R.id.view_line_trajectory);

            btn_info_preview.setOnClickListener(this);
            btn_info_playback.setOnClickListener(this);
            btn_info_trajectory.setOnClickListener(this);
            layout_info_detail.setOnClickListener(this);

            tx_channel.setText(mGisChannelEntity.getChannelName());
            tx_device.setText(mGisChannelEntity.getDeviceName());
            view_line_trajectory.setVisibility(View.VISIBLE);
            btn_info_trajectory.setVisibility(View.VISIBLE);

        }
        return mInfoView;
    }

    /**
     * Restores the previous marker's normal icon, then gives the new marker its selected icon;
     * null deselects everything. It also clears isMarkerClick, so clickMarkerEvent sets that flag
     * again after calling this.
     */
    private void refreshMarkerStatus(IMarker marker) {
        mLastMarker = mCurrentMarker;
        isMarkerClick = false;
        List<GisChannelsMergeEntity> tempGisChannels;
        GisChannelsMergeEntity lastGisChannel = null;
        // The shared marker view must exist before resetMarkerView changes its children.
        getMarkerView();
        // recover->lastMarker
        if (mLastMarker != null) {


            // The previous marker's cluster is found by merge id in the list its type flags point
            // to: single, car or channel.
            mLastMarker.hideInfoWindow();
            isInfoWindowVisible = false;
            String lastMergeId = mLastMarker.getExtraInfo().getString(Marker_Tag);

            if (!TextUtils.isEmpty(lastMergeId)) {
                String currentMarkerType = mLastMarker.getExtraInfo().getString(Marker_Type);
                if (mLastMarker.getExtraInfo().getBoolean(Marker_Single)) {
                    tempGisChannels = mGisSingleChannelsMergeEntities;
                } else {
                    if (currentMarkerType == Marker_Type_Car) {
                        tempGisChannels = mGisCarMergeEntities;
                    } else {
                        tempGisChannels = mGisChannelsMergeEntities;
                    }
                }
                for (GisChannelsMergeEntity gisMergeChannel : tempGisChannels) {

                    String mergeId = gisMergeChannel.getGisMergeId();
                    if (lastMergeId.equals(mergeId)) {
                        lastGisChannel = gisMergeChannel;
                        break;
                    }
                }
            }


            // The normal icon is the unselected merge icon for clusters, or the first channel's
            // status icon for a one-channel cluster.
            if (lastGisChannel != null) {
                resetMarkerView(lastGisChannel.getCount(), MapManager.getInstance().getMergeMarkerIcon(false),
                        MapManager.getInstance().getMarkerIcon(lastGisChannel.getGisChannelEntities().get(0).getStatus()));
                mLastMarker.setIcon(mMarkerView);
            }
        }

        // set to current markers
        mCurrentMarker = marker;

        // The same list choice is made for the new marker, and the match becomes
        // mGisChannelsMergeEntity for the info window.
        if (marker != null) {
            String currentMergeId = mCurrentMarker.getExtraInfo().getString(Marker_Tag);
            String currentMarkerType = mCurrentMarker.getExtraInfo().getString(Marker_Type);

            if (!mCurrentMarker.getExtraInfo().getBoolean(Marker_Single)) {

                if (currentMarkerType == Marker_Type_Car) {
                    tempGisChannels = mGisCarMergeEntities;
                } else {
                    tempGisChannels = mGisChannelsMergeEntities;
                }
            } else {

                tempGisChannels = mGisSingleChannelsMergeEntities;
            }

            if (!TextUtils.isEmpty(currentMergeId)) {
                for (GisChannelsMergeEntity gisMergeChannel : tempGisChannels) {

                    String mergeId = gisMergeChannel.getGisMergeId();
                    if (currentMergeId.equals(mergeId)) {
                        mGisChannelsMergeEntity = gisMergeChannel;
                        break;
                    }
                }
            }

            // Selected icons are the selected merge icon for clusters, or icon 6 for cars and 3
            // for channels when the count is one.
            if (mGisChannelsMergeEntity != null) {
                resetMarkerView(mGisChannelsMergeEntity.getCount(), MapManager.getInstance().getMergeMarkerIcon(true),
                        MapManager.getInstance().getMarkerIcon(currentMarkerType == Marker_Type_Car ? 6 : 3));
                mCurrentMarker.setIcon(mMarkerView);
            }
        }


    }

    private void gotoLivePreview() {

        // Standard transport devices cannot be previewed or played back; every other type becomes
        // a MapOnClickEvent whose first argument is 0 for preview, 1 for playback and 2 for
        // detail.
        if (mGisChannelEntity.getType() == DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV) {
            toast(R.string.map_device_cannot_live_preview);
        } else {
            EventBus.getDefault().post(new MapOnClickEvent(0, mGisChannelEntity.getDeviceId(), mGisChannelEntity.getChannelId(), mGisChannelEntity));
        }

    }

    private void gotoPlayback() {
        if (mGisChannelEntity.getType() == DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV) {
            toast(R.string.map_device_cannot_play_back);
        } else {
            EventBus.getDefault().post(new MapOnClickEvent(1, mGisChannelEntity.getDeviceId(), mGisChannelEntity.getChannelId(), mGisChannelEntity));
        }

    }

    private void gotoChannelDetail() {
        EventBus.getDefault().post(new MapOnClickEvent(2, mGisChannelEntity.getDeviceId(), mGisChannelEntity.getChannelId(), mGisChannelEntity));
    }

    private void gotoTrajectory() {
        // The trajectory screen opens only for status 5, the status addGPSCarChannel gives car
        // channels; the entity is sent as a Parcelable inside a bundle stored under the same key.
        if (mGisChannelEntity.getStatus() != 5) {
            toast(R.string.map_device_cannot_query_trajectory);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("Key_Map_ChannelEntity", mGisChannelEntity);
            startActivity(new Intent(getActivity(), MapTrajectoryActivity.class).putExtra("Key_Map_ChannelEntity", bundle));

        }
    }


    /**
     * Returns the marker added for the cluster and records it in the marker lists by kind. If
     * isFromSingle is false, the caller must have set up the shared marker view before calling.
     */
    private IMarker addMarker(GisChannelsMergeEntity gisChannelsMergeEntity, boolean isCar, boolean isFromSingle) {
        LatLng gisLatlng = gisChannelsMergeEntity.getLatLng();
        // Car positions are tagged with GPS type 1 whatever the map type; channel positions take
        // the type chosen for the current map.
        gisLatlng.setGpsType(isCar ? 1 : getGPSType());
        MarkerOptions markerOptions = new MarkerOptions().setPosition(gisLatlng);
        getMarkerView();
        // only one channel
        if (gisChannelsMergeEntity != null && isFromSingle)
            resetMarkerView(gisChannelsMergeEntity.getCount(), MapManager.getInstance().getMergeMarkerIcon(true),
                    MapManager.getInstance().getMarkerIcon(isCar ? 6 : 3));
        // The selected-style icon applies only to single-query markers, which are shown already
        // selected.
        markerOptions.setMarkerView(mMarkerView);
        IMarker marker = mCommonMap.addMarker(markerOptions);

        // save entity
        Bundle bundle = new Bundle();
        // Tag, single flag, type, clickable flag and channel count are what every later lookup
        // reads from the marker.
        bundle.putString(Marker_Tag, gisChannelsMergeEntity.getGisMergeId());
        if (isFromSingle) {
            bundle.putBoolean(Marker_Single, true);
            mSingleMarkers.add(marker);
        }

        if (isCar) {
            mCarMarkers.add(marker);
            bundle.putString(Marker_Type, Marker_Type_Car);
        } else {
            mMarkers.add(marker);
            bundle.putString(Marker_Type, Marker_Type_Channel);
        }

        // Clickable exactly when the merge id is non-empty, so the count-only cluster only zooms
        // in when tapped.
        bundle.putBoolean(Marker_Tag_Click, !TextUtils.isEmpty(gisChannelsMergeEntity.getGisMergeId()));

        bundle.putInt(Marker_Channel_Counts, gisChannelsMergeEntity.getCount());
        marker.setExtraInfo(bundle);

        return marker;
    }

    /**
     * Inflates the shared marker view the first time it is needed; later calls reuse the same view
     * and child references.
     */
    private void getMarkerView() {
        if (mMarkerView == null) {
            mMarkerView = LayoutInflater.from(getActivity()).inflate(R.layout.common_marker_merge_view, null, false);
            tx_count = (TextView) mMarkerView.findViewById(R.id.tx_count);
            img_merge_marker = (RelativeLayout) mMarkerView.findViewById(R.id.img_merge_marker);
        }
    }

    private void resetMarkerView(int mergeCounts, Drawable mergeDraw, Drawable singleDraw) {

        // A count above one shows the number on the merge drawable; one or fewer shows no text on
        // the single drawable.
        if (mergeCounts > 1) {
            tx_count.setText(String.valueOf(mergeCounts));
            img_merge_marker.setBackground(mergeDraw);
        } else {
            tx_count.setText("");
            img_merge_marker.setBackground(singleDraw);
        }

    }

    /**
     * Single-query markers zoom to 21; others keep the current zoom and are only recentered. The
     * flags are set last because refreshMarkerStatus clears isMarkerClick, and the finished camera
     * move reads that flag to open the info window.
     */
    private void clickMarkerEvent(IMarker marker, boolean isFromSingle) {
        refreshMapStatus(marker.getLatlng(), isFromSingle ? 21 : mCurrentZoom);
        refreshMarkerStatus(marker);

        isMarkerClick = true;
        isInfoWindowVisible = true;
    }



    /**
     * The window view is rebuilt on every opening and given the bounce-in animation before being
     * attached to the marker.
     */
    private void showInfoWindow(IMarker marker) {
        if (marker != null) {

            getInfoWindowView(marker);
            mInfoView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bounce_in));
            mCommonMap.addMarkerInfoWindow(mInfoView);
            marker.showInfoWindow();
        }
    }
    /**
     * Non-clickable clusters zoom in two levels around themselves, for example from 12 to 14, so
     * their channels can spread out.
     */
    private void clickUnEnableMarkerEvent(IMarker marker) {
        refreshMapStatus(marker.getLatlng(), mCurrentZoom + 2);
    }

    /**
     * Rebuilds the channel and single-query markers from scratch; car markers and car clusters are
     * left as they are.
     */
    private void refreshMarkers(boolean isDetailEnable, int channelCounts) {

        clearMarkers();
        // Old cluster objects leave the union list before their lists are cleared, so the union
        // does not keep stale entries.
        mGisAllMergeEntities.removeAll(mGisChannelsMergeEntities);
        mGisAllMergeEntities.removeAll(mGisSingleChannelsMergeEntities);
        mGisChannelsMergeEntities.clear();
        mGisSingleChannelsMergeEntities.clear();

        if (isDetailEnable) {
            checkResouce();
        } else {
            checkJustCountsResource(channelCounts);
        }

        getMarkerView();
        for (GisChannelsMergeEntity gisChannelEntity : mGisChannelsMergeEntities) {

            // Each cluster's look is set on the shared view right before addMarker, which captures
            // the view in its current state.
            if (gisChannelEntity.getCount() > 1) {
                tx_count.setText(String.valueOf(gisChannelEntity.getCount()));
                if (TextUtils.isEmpty(gisChannelEntity.getGisMergeId())) {
                    img_merge_marker.setBackground(MapManager.getInstance().getUnClickableMarkerIcon());
                } else {
                    img_merge_marker.setBackground(MapManager.getInstance().getMergeMarkerIcon(false));
                }
            } else {

                // A one-channel cluster with an empty id still shows "1" on the unclickable icon,
                // so it looks different from a clickable single channel.
                if (TextUtils.isEmpty(gisChannelEntity.getGisMergeId())) {
                    tx_count.setText("1");
                    img_merge_marker.setBackground(MapManager.getInstance().getUnClickableMarkerIcon());
                } else {
                    tx_count.setText("");
                    img_merge_marker.setBackground(MapManager.getInstance().getMarkerIcon(gisChannelEntity.getGisChannelEntities().get(0).getStatus()));
                }
            }
            addMarker(gisChannelEntity, false, false);

        }

    }

    private void clearMarkers() {

        // Removes each channel marker from the map; single-query markers are also in mMarkers, so
        // clearing mSingleMarkers drops only duplicate references.
        if (mMarkers != null) {
            for (IMarker marker : mMarkers) {
                marker.remove();
            }
            mSingleMarkers.clear();
            mMarkers.clear();
        }

    }

    private void refreshMapStatus(LatLng latlng, float zoomLevel) {
        if (mCommonMap != null) {
            // A random latitude offset below 1e-7 degrees makes repeated requests for the same
            // point produce distinct targets; the GPS type is kept so the point is read the same
            // way.
            LatLng offestLat = new LatLng(latlng.latitude + 0.0000001 * Math.random(), latlng.longitude, latlng.getGpsType());
            mCommonMap.moveCenter(offestLat, zoomLevel);
        }
    }


    @Subscribe
    public void onEventMainThread(final ModifyDataChangeEvent event) {
        // With details enabled, a null list is ignored and the current markers stay; otherwise the
        // list is replaced and only the reported count is drawn.
        if (event.isDetailEnable()) {
            if (event.getChannelEntities() != null) {
                mChannelEntities = event.getChannelEntities();
                refreshMarkers(true, 0);
            }
        } else {
            mChannelEntities = event.getChannelEntities();
            refreshMarkers(false, event.getChannelCounts());
        }
    }

    /**
     * Focuses one channel or car: a non-car channel reuses an unmerged marker with its id or gets
     * a new single marker, then is selected at zoom 21; a car is matched among the car markers.
     */
    @Subscribe
    public void onEventMainThread(MapQuerySingleEvent event) {
        final GisChannelEntity channelEntity = event.getChannelEntity();


        if (channelEntity != null) {

            if (!channelEntity.isCar()) {
                IMarker singleMarker = null;
                for (IMarker marker : mMarkers) {

                    // Only a marker for an unmerged cluster (count 1) whose tag is the channel id
                    // can be reused; a channel inside a larger cluster gets its own single marker.
                    if (TextUtils.equals(marker.getExtraInfo().getString(Marker_Tag), channelEntity.getChannelId()) && marker.getExtraInfo().getInt(Marker_Channel_Counts) == 1) {
                        singleMarker = marker;
                        break;
                    }
                }

                if (singleMarker == null) {
                    mGisChannelsMergeEntity = new GisChannelsMergeEntity();
                    mGisChannelsMergeEntity.addGisChannelEntity(channelEntity);
                    mGisChannelsMergeEntity.setGisMergeId(channelEntity.getChannelId());
                    mGisChannelsMergeEntity.setCount(1);
                    LatLng lat = new LatLng(channelEntity.getLatitude(), channelEntity.getLongtitude());
                    mGisChannelsMergeEntity.setLatLng(lat);
                    mGisChannelsMergeEntity.setMaxLatLng(lat);
                    mGisChannelsMergeEntity.setMinLatLng(lat);
                    mGisSingleChannelsMergeEntities.add(mGisChannelsMergeEntity);
                    mGisAllMergeEntities.add(mGisChannelsMergeEntity);
                }

                // The new single marker is added already selected and then clicked, so the camera
                // moves and the info window opens when the move finishes.
                if (singleMarker == null)
                    singleMarker = addMarker(mGisChannelsMergeEntity, false, true);
                clickMarkerEvent(singleMarker, true);
                return;
            }
            for (IMarker marker : mCarMarkers) {

                // Car markers are matched by finding the event's device id anywhere in their tag;
                // the first match wins.
                if (marker.getExtraInfo().getString(Marker_Tag).contains(event.getDeviceId())) {
                    clickMarkerEvent(marker, false);
                    return;
                }

            }
        }

    }


    public boolean isInfoWindowVisible(){
        return isInfoWindowVisible;
    }

    public float getCurrentZoom(){
        return mCurrentZoom;
    }


    /**
     * Posts a MapQueryEvent(true) for whatever message it receives; only message 1 is sent,
     * delayed, by onMapStatusChangeFinish.
     */
    static class MapChangeHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MapQueryEvent mapQueryEvent = new MapQueryEvent(true);
            EventBus.getDefault().post(mapQueryEvent);
        }

    }

    private MapChangeHandler mMapChangeHandler;
    private MapServiceEnableListener mMapServicelistener;

    public interface MapServiceEnableListener {
        public void onMapServiceUnEnable();
    }

    /**
     * Set this before the fragment's view is created, since initView checks the map service only
     * once.
     */
    public void setOnMapServiceListener(MapServiceEnableListener listener) {
        mMapServicelistener = listener;
    }


}
