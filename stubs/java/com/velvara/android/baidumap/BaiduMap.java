/*
 * Stand-in for the map SDK's map view (a host that is not rebuilt), under the class name that the
 * layouts' map_type attribute gives CommonMap. It draws no tiles: it keeps the camera (centre and
 * zoom), the markers it hands out and the polylines, shows the info window it is given as a child
 * view, reports camera moves as status changes on the main looper, projects screen points
 * linearly (360 degrees over 256 * 2^zoom pixels, y down), and takes its location fix from
 * setLocationFix. Offline maps are those of BaiduOffline.
 */
package com.velvara.android.baidumap;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvara.android.basemap.ILocation;
import com.velvara.android.basemap.IMap;
import com.velvara.android.basemap.IMapMarker;
import com.velvara.android.basemap.IOfflineMap;
import com.velvara.android.basemap.IPolyline;
import com.velvara.android.basemap.entity.GeoCodeOption;
import com.velvara.android.basemap.entity.IMapPolyline;
import com.velvara.android.basemap.entity.LatLng;
import com.velvara.android.basemap.entity.LocationData;
import com.velvara.android.basemap.entity.LocationOption;
import com.velvara.android.basemap.entity.MapStatus;
import com.velvara.android.basemap.entity.Marker;
import com.velvara.android.basemap.entity.MarkerOptions;
import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;
import com.velvara.android.basemap.entity.Polyline;
import com.velvara.android.basemap.entity.PolylineOptions;
import com.velvara.android.basemap.entity.ReverseGeoCodeOption;
import com.velvara.android.basemap.entity.SuggestionSearchOption;
import com.velvara.android.basemap.entity.impl.IMarker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BaiduMap extends RelativeLayout implements IMap, ILocation, IOfflineMap, IMapMarker, IMapPolyline {

    /** The device's position fix that startLocation reports; null = no fix. */
    private static LocationData sLocationFix;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BaiduOffline mOffline;
    private final Map<String, Marker> mMarkers = new LinkedHashMap<String, Marker>();
    private final Map<String, Polyline> mPolylines = new LinkedHashMap<String, Polyline>();
    private double mCenterLat = 35;
    private double mCenterLng = 105;
    private float mZoom = 4;
    private float mMaxZoom = 21;
    private float mMinZoom = 3;
    private int mMapType = 1;
    private int mGpsType = 4;
    private boolean mTraffic;
    private LocationData mMyLocation;
    private LocationData mLastFix;
    private View mInfoWindow;
    private String mInfoWindowUid;
    private float mDownX, mDownY;
    private boolean mDragging;

    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapTouchListener mMapTouchListener;
    private OnMapStatusChangeListener mStatusListener;
    private OnMapLoadedCallback mLoadedCallback;
    private OnLocationListener mLocationListener;

    public BaiduMap(Context context, AttributeSet attrs) {
        super(context);
        setId(NO_ID);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOffline = new BaiduOffline(context);
    }

    /** Sets the fix that every startLocation reports (null: the location fails). */
    public static void setLocationFix(LocationData fix) {
        sLocationFix = fix;
    }

    // ---- IMap ----

    @Override
    public void initMap(Context context, OnMapReadyCallback readyCallback) {
        initMap(context, readyCallback, 4, null);
    }

    @Override
    public void initMap(Context context, OnMapReadyCallback readyCallback, String path) {
        initMap(context, readyCallback, 4, path);
    }

    @Override
    public void initMap(Context context, OnMapReadyCallback readyCallback, @GpsType int gpsType) {
        initMap(context, readyCallback, gpsType, null);
    }

    @Override
    public void initMap(Context context, final OnMapReadyCallback readyCallback, @GpsType int gpsType, String path) {
        mGpsType = gpsType;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                readyCallback.onMapReady(true);
                if (mLoadedCallback != null) {
                    mLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    @Override
    public void setArcMapAddress(String testMapServerIp, int testMapServerPort) {
    }

    @Override
    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    @Override
    public int getMapType() {
        return mMapType;
    }

    @Override
    public IMarker addMarker(MarkerOptions options) {
        Marker marker = new Marker(UUID.randomUUID().toString(), this, options.getPosition(),
                options.getMarkerView(), options.getDefaultIconResource());
        synchronized (mMarkers) {
            mMarkers.put(marker.getUid(), marker);
        }
        return marker;
    }

    @Override
    public void removeMarker(IMarker iMarker) {
        removeMarker(iMarker.getUid());
    }

    @Override
    public void clear() {
        synchronized (mMarkers) {
            mMarkers.clear();
        }
        mPolylines.clear();
        detachInfoWindow();
    }

    @Override
    public void setMaxAndMinZoomLevel(float maxZoomLevel, float minZoomLevel) {
        mMaxZoom = maxZoomLevel;
        mMinZoom = minZoomLevel;
        mZoom = clamp(mZoom);
    }

    @Override
    public float getMaxZoomLevel() {
        return mMaxZoom;
    }

    @Override
    public float getMinZoomLevel() {
        return mMinZoom;
    }

    @Override
    public float getMapZoom() {
        return mZoom;
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
    }

    @Override
    public LatLng getMyLocationData() {
        return mMyLocation == null ? null : new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude(), mGpsType);
    }

    @Override
    public void setMyLocationData(LocationData locationData) {
        mMyLocation = locationData;
    }

    @Override
    public void zoomIn() {
        moveTo(mCenterLat, mCenterLng, mZoom + 1);
    }

    @Override
    public void zoomOut() {
        moveTo(mCenterLat, mCenterLng, mZoom - 1);
    }

    @Override
    public void moveCenter(LatLng latLng, float level) {
        moveTo(latLng.latitude, latLng.longitude, level);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        mTraffic = enabled;
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        double dpp = degreesPerPixel();
        return new LatLng(mCenterLat - (point.y - height() / 2.0) * dpp,
                mCenterLng + (point.x - width() / 2.0) * dpp, mGpsType);
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        double dpp = degreesPerPixel();
        return new Point((int) Math.round(width() / 2.0 + (latLng.longitude - mCenterLng) / dpp),
                (int) Math.round(height() / 2.0 - (latLng.latitude - mCenterLat) / dpp));
    }

    @Override
    public void addMarkerInfoWindow(View infoView) {
        detachInfoWindow();
        mInfoWindow = infoView;
    }

    @Override
    public void removeMarkerInfoWindow() {
        detachInfoWindow();
        mInfoWindow = null;
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        mMapClickListener = onMapClickListener;
    }

    @Override
    public void setOnMapDoubleClickListener(OnMapDoubleClickListener onMapDoubleClickListener) {
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) {
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        mMapTouchListener = onMapTouchListener;
    }

    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        mMarkerClickListener = onMarkerClickListener;
    }

    @Override
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener onMapStatusChangeListener) {
        mStatusListener = onMapStatusChangeListener;
    }

    @Override
    public void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback) {
        mLoadedCallback = onMapLoadedCallback;
    }

    @Override
    public void setOnMapRenderCallback(OnMapRenderCallback onMapRenderCallback) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mOffline.destroy();
    }

    @Override
    public void showScaleControl(boolean show) {
    }

    @Override
    public void showZoomControl(boolean show) {
    }

    @Override
    public void showLocationButton(boolean show) {
    }

    @Override
    public void setAllGesturesEnabled(boolean enable) {
    }

    @Override
    public void setCompassEnabled(boolean enable) {
    }

    @Override
    public void setOverlookingGesturesEnable(boolean enable) {
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
    }

    @Override
    public IPolyline addPolyline(PolylineOptions polylineOptions) {
        Polyline line = new Polyline(polylineOptions.getColor(), polylineOptions.getWidth(),
                polylineOptions.getPoints(), this);
        mPolylines.put(line.getStrUid(), line);
        return line;
    }

    @Override
    public boolean isMapServiceEnable() {
        return true;
    }

    // ---- IMapMarker: the Marker handles keep their own state; the map shows the info window ----

    @Override
    public void setIcon(String strUid, int resId) {
    }

    @Override
    public void setIcon(String strUid, View view) {
    }

    @Override
    public void setMarkerPosition(String strUid, LatLng latLng) {
    }

    @Override
    public void showInfoWindow(String strUid) {
        showInfoWindow(strUid, 0);
    }

    @Override
    public void showInfoWindow(String strUid, int offset) {
        detachInfoWindow();
        if (mInfoWindow == null || marker(strUid) == null) {
            return;
        }
        if (mInfoWindow.getParent() != null) {
            ((ViewGroup) mInfoWindow.getParent()).removeView(mInfoWindow);
        }
        addView(mInfoWindow);
        mInfoWindowUid = strUid;
    }

    @Override
    public void hideInfoWindow(String strUid) {
        if (strUid.equals(mInfoWindowUid)) {
            detachInfoWindow();
        }
    }

    @Override
    public void removeMarker(String strUid) {
        synchronized (mMarkers) {
            mMarkers.remove(strUid);
        }
        hideInfoWindow(strUid);
    }

    // ---- IMapPolyline ----

    @Override
    public void setPolylineColor(String strUid, int color) {
    }

    @Override
    public void setPolylinePoints(String strUid, List<LatLng> points) {
    }

    @Override
    public void setPolylineWidth(String strUid, int width) {
    }

    @Override
    public void remove(String strUid) {
        mPolylines.remove(strUid);
    }

    // ---- ILocation ----

    @Override
    public void initLocation() {
    }

    @Override
    public void setLocationInfo(LocationOption locationOption) {
    }

    @Override
    public void startLocation() {
        final LocationData fix = sLocationFix;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLastFix = fix;
                if (mLocationListener != null) {
                    mLocationListener.onReceiveLocation(fix);
                }
            }
        });
    }

    @Override
    public void setOnLocationListener(OnLocationListener onLocationListener) {
        mLocationListener = onLocationListener;
    }

    @Override
    public LatLng getLocationData() {
        return mLastFix == null ? null : new LatLng(mLastFix.getLatitude(), mLastFix.getLongitude(), mGpsType);
    }

    @Override
    public void suggestionSearch(SuggestionSearchOption suggestionSearchOption) {
    }

    @Override
    public void setOnGetSuggestionResultListener(OnSuggestionSearchListener onSuggestionSearch) {
    }

    @Override
    public void geoCode(GeoCodeOption geoCodeOption) {
    }

    @Override
    public void reverseGeoCode(ReverseGeoCodeOption reverseGeoCodeOption) {
    }

    @Override
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
    }

    // ---- IOfflineMap ----

    @Override
    public List<OfflineMapCity> getOfflineCities() {
        return mOffline.getOfflineCities();
    }

    @Override
    public List<OfflineMapLocalData> getLocalOfflineCities() {
        return mOffline.getLocalOfflineCities();
    }

    @Override
    public boolean startDownloadOfflineMap(int cityId) {
        return mOffline.startDownloadOfflineMap(cityId);
    }

    @Override
    public boolean pauseDownloadOfflineMap(int cityId) {
        return mOffline.pauseDownloadOfflineMap(cityId);
    }

    @Override
    public OfflineMapLocalData getUpdateInfo(int cityId) {
        return mOffline.getUpdateInfo(cityId);
    }

    @Override
    public void setOnOfflineMapListener(OfflineMapListener downloadListener) {
        mOffline.setOnOfflineMapListener(downloadListener);
    }

    @Override
    public void destroy() {
        mOffline.destroy();
    }

    @Override
    public boolean remove(int cityId) {
        return mOffline.remove(cityId);
    }

    @Override
    public boolean update(int cityId) {
        return mOffline.update(cityId);
    }

    // ---- touches: a tap clicks the map, a drag pans it ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mMapTouchListener != null) {
            mMapTouchListener.onMapTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX, dy = event.getY() - mDownY;
                if (!mDragging && Math.abs(dx) + Math.abs(dy) > 8) {
                    mDragging = true;
                    if (mStatusListener != null) {
                        mStatusListener.onMapStatusChangeStart(new MapStatus(mZoom));
                    }
                }
                if (mDragging) {
                    double dpp = degreesPerPixel();
                    mCenterLng -= dx * dpp;
                    mCenterLat += dy * dpp;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    if (mStatusListener != null) {
                        mStatusListener.onMapStatusChange(new MapStatus(mZoom));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (mStatusListener != null) {
                        mStatusListener.onMapStatusChangeFinish(new MapStatus(mZoom));
                    }
                } else {
                    performMapClick(fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // ---- what a user sees of the map (for tests) ----

    /** A tap on the marker: the marker click listener gets the very handle addMarker returned. */
    public boolean performMarkerClick(String uid) {
        Marker marker = marker(uid);
        return marker != null && mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    public void performMapClick(LatLng latLng) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(latLng);
        }
    }

    public List<Marker> getMarkers() {
        synchronized (mMarkers) {
            return new ArrayList<Marker>(mMarkers.values());
        }
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(mPolylines.values());
    }

    /** The info window while it is shown, else null. */
    public View getInfoWindow() {
        return mInfoWindowUid == null ? null : mInfoWindow;
    }

    public LatLng getCenter() {
        return new LatLng(mCenterLat, mCenterLng, mGpsType);
    }

    public boolean isTrafficEnabled() {
        return mTraffic;
    }

    // ---- internals ----

    private Marker marker(String uid) {
        synchronized (mMarkers) {
            return mMarkers.get(uid);
        }
    }

    /** Moves the camera and reports the change (never a start: that is a user's gesture) on the main looper. */
    private void moveTo(double lat, double lng, float zoom) {
        mCenterLat = lat;
        mCenterLng = lng;
        mZoom = clamp(zoom);
        final MapStatus status = new MapStatus(mZoom);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatusListener != null) {
                    mStatusListener.onMapStatusChange(status);
                    mStatusListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    private float clamp(float zoom) {
        return Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
    }

    private void detachInfoWindow() {
        if (mInfoWindow != null && mInfoWindow.getParent() == this) {
            removeView(mInfoWindow);
        }
        mInfoWindowUid = null;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, mZoom));
    }

    private int width() {
        if (getWidth() > 0) {
            return getWidth();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private int height() {
        if (getHeight() > 0) {
            return getHeight();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
