/*
 * A RelativeLayout that hosts whichever map view its XML map_type attribute names, and forwards
 * map, location and offline-map calls to it. The constructor inflates its own layout and stores a
 * map type in MapLBSConfig: 2 when map_type equals the map_type_baidu string, 1 otherwise. It then
 * builds the named class through its (Context, AttributeSet) constructor, casts the instance to
 * IMap, ILocation, IOfflineMap and RelativeLayout, and adds it as a child, so the three interface
 * fields point at one object. When a field stays null, void calls on it do nothing and getters
 * return fixed defaults; initMap instead reports false to its callback.
 */
package com.velvara.android.mapadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvara.android.basemap.ILocation;
import com.velvara.android.basemap.IMap;
import com.velvara.android.basemap.IOfflineMap;
import com.velvara.android.basemap.IPolyline;
import com.velvara.android.basemap.entity.GeoCodeOption;
import com.velvara.android.basemap.entity.LatLng;
import com.velvara.android.basemap.entity.LocationData;
import com.velvara.android.basemap.entity.LocationOption;
import com.velvara.android.basemap.entity.MarkerOptions;
import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;
import com.velvara.android.basemap.entity.PolylineOptions;
import com.velvara.android.basemap.entity.ReverseGeoCodeOption;
import com.velvara.android.basemap.entity.SuggestionSearchOption;
import com.velvara.android.basemap.entity.impl.IMarker;

import java.lang.reflect.Constructor;
import java.util.List;

public class CommonMap extends RelativeLayout implements IMap, ILocation, IOfflineMap {

    /**
     * mMap, mLocation and mOfflineMap, when set, all refer to mObjectMap.
     */
    private IMap mMap;
    private ILocation mLocation;
    private IOfflineMap mOfflineMap;
    private Object mObjectMap;

    public CommonMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout and returns this same view, so view
        // is the CommonMap itself.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_common_map, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.map);
        // A fully qualified class name, used both for the config comparison and for Class.forName
        // below.
        String map_type = typedArray.getString(R.styleable.map_map_type);
        MapLBSConfig.getInstance().setMapLBSType(map_type.equals(context.getString(R.string.map_type_baidu)) ? 2 : 1);
        // Recycled right after reading, before the reflection step can throw.
        typedArray.recycle();

        try {
            Class<?> clazz = Class.forName(map_type);
            // The same constructor signature a view inflated from XML uses, so the hosted map
            // receives this view's attributes.
            Constructor<?> con = clazz.getConstructor(Context.class, AttributeSet.class);
            mObjectMap = con.newInstance(context, attrs);
            // The casts run in order, and a failing one throws into the catch while the fields
            // already set keep their values. For a class that is an IMap but not an ILocation,
            // mMap is set while mLocation and mOfflineMap stay null.
            mMap = (IMap) mObjectMap;
            mLocation = (ILocation)mObjectMap;
            mOfflineMap = (IOfflineMap)mObjectMap;
            RelativeLayout map = (RelativeLayout) mObjectMap;
            if(map != null){
                view.addView(map);
            }
        }catch (Exception e){
            // Catches reflection and cast failures alike; the view then holds only its inflated
            // layout.
            e.printStackTrace();
        }

    }

    @Override
    public void initMap(Context context, OnMapReadyCallback readyCallback) {
        // The shorter overloads all end in the four-argument version, with gps type 4 and a null
        // path when they are not given.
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
    public void initMap(Context context, OnMapReadyCallback readyCallback, @GpsType int gpsType, String path) {
        if(mMap != null){
            // The gps type goes into the shared config before the delegate starts its own setup.
            MapLBSConfig.getInstance().setGPSType(gpsType);
            mMap.initMap(context, readyCallback, gpsType, path);
        }else{
            // Without a delegate the callback still runs, at once and with false, so a caller
            // waiting on it is always answered.
            readyCallback.onMapReady(false);
        }
    }

    @Override
    public void setArcMapAddress(String testMapServerIp, int testMapServerPort) {
        if(mMap != null){
            mMap.setArcMapAddress(testMapServerIp ,testMapServerPort);
        }
    }

    @Override
    public void setMapType(int mapType) {
        if(mMap != null){
            mMap.setMapType(mapType);
        }
    }

    @Override
    public int getMapType() {
        // 0 when no map was built.
        return mMap != null ? mMap.getMapType() : 0;
    }

    @Override
    public IMarker addMarker(MarkerOptions options) {
        // null when no map was built, so callers have to check the returned marker.
        return mMap == null ? null : mMap.addMarker(options);
    }

    @Override
    public void removeMarker(IMarker iMarker) {
        if(mMap != null){
            mMap.removeMarker(iMarker);
        }
    }

    @Override
    public void clear() {
        if(mMap != null){
            mMap.clear();
        }
    }

    @Override
    public void setMaxAndMinZoomLevel(float maxZoomLevel, float minZoomLevel) {
        if(mMap != null){
            mMap.setMaxAndMinZoomLevel(maxZoomLevel, minZoomLevel);
        }
    }

    @Override
    public float getMaxZoomLevel() {
        return mMap != null ? mMap.getMaxZoomLevel() : 0f;
    }

    @Override
    public float getMinZoomLevel() {
        return mMap != null ? mMap.getMinZoomLevel() : 0f;
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        if(mMap != null){
            mMap.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void initLocation() {
        // Location calls depend on mLocation alone, which can be null even when mMap is set, as in
        // the partial cast case in the constructor.
        if(mLocation != null){
            mLocation.initLocation();
        }
    }

    @Override
    public void setLocationInfo(LocationOption locationOption) {
        if(mLocation != null){
            mLocation.setLocationInfo(locationOption);
        }
    }

    @Override
    public void suggestionSearch(SuggestionSearchOption suggestionSearchOption) {
        if(mLocation != null){
            mLocation.suggestionSearch(suggestionSearchOption);
        }
    }

    @Override
    public void setOnGetSuggestionResultListener(OnSuggestionSearchListener onSuggestionSearch) {
        if(mLocation != null){
            mLocation.setOnGetSuggestionResultListener(onSuggestionSearch);
        }
    }

    @Override
    public void startLocation() {
        if(mLocation != null){
            mLocation.startLocation();
        }
    }

    @Override
    public LatLng getMyLocationData() {
        // With no delegate this returns an empty LatLng, unlike getLocationData, which returns
        // null.
        return mMap != null ? mMap.getMyLocationData() : new LatLng();
    }

    @Override
    public void setMyLocationData(LocationData locationData) {
        if(mMap != null){
            mMap.setMyLocationData(locationData);
        }
    }

    @Override
    public void zoomIn() {
        if(mMap != null){
            mMap.zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if(mMap != null){
            mMap.zoomOut();
        }
    }

    @Override
    public void moveCenter(LatLng latLng, float level) {
        if(mMap != null){
            mMap.moveCenter(latLng, level);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if(mMap != null){
            mMap.setTrafficEnabled(enabled);
        }
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        // Both screen conversions return an empty object rather than null when there is no map.
        return mMap != null ? mMap.fromScreenLocation(point) : new LatLng();
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        return mMap != null ? mMap.toScreenLocation(latLng) : new Point();
    }

    @Override
    public void addMarkerInfoWindow(View infoView) {
        if(mMap != null){
            mMap.addMarkerInfoWindow(infoView);
        }
    }

    @Override
    public void removeMarkerInfoWindow() {
        if(mMap != null){
            mMap.removeMarkerInfoWindow();
        }
    }

    @Override
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        if(mLocation != null){
            mLocation.setOnGetGeoCodeResultListener(listener);
        }
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        if(mMap != null){
            mMap.setOnMapClickListener(onMapClickListener);
        }
    }

    @Override
    public void setOnMapDoubleClickListener(OnMapDoubleClickListener onMapDoubleClickListener) {
        if(mMap != null){
            mMap.setOnMapDoubleClickListener(onMapDoubleClickListener);
        }
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) {
        if(mMap != null){
            mMap.setOnMapLongClickListener(onMapLongClickListener);
        }
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        if(mMap != null){
            mMap.setOnMapTouchListener(onMapTouchListener);
        }
    }

    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        if(mMap != null){
            mMap.setOnMarkerClickListener(onMarkerClickListener);
        }
    }

    @Override
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener onMapStatusChangeListener) {
        if(mMap != null){
            mMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        }
    }

    @Override
    public void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback) {
        if(mMap != null){
            mMap.setOnMapLoadedCallback(onMapLoadedCallback);
        }
    }

    @Override
    public void setOnMapRenderCallback(OnMapRenderCallback onMapRenderCallback) {
        if(mMap != null){
            mMap.setOnMapRenderCallback(onMapRenderCallback);
        }
    }

    @Override
    public void setOnLocationListener(OnLocationListener onLocationListener) {

        if(mLocation != null){
            mLocation.setOnLocationListener(onLocationListener);
        }
    }

    @Override
    public LatLng getLocationData() {

        if(mLocation != null){
            // Read through the location delegate, not through mMap's getMyLocationData.
            return mLocation.getLocationData();
        }
        return null;
    }

    @Override
    public void onPause() {
        // Lifecycle calls reach only the map delegate; offline cleanup goes through destroy
        // instead.
        if(mMap != null){
            mMap.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mMap != null){
            mMap.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if(mMap != null){
            mMap.onDestroy();
        }
    }

    @Override
    public void showScaleControl(boolean show) {
        if(mMap != null){
            mMap.showScaleControl(show);
        }
    }

    @Override
    public void showZoomControl(boolean show) {
        if(mMap != null){
            mMap.showZoomControl(show);
        }
    }

    @Override
    public void showLocationButton(boolean show) {
        if(mMap != null){
            mMap.showLocationButton(show);
        }
    }

    @Override
    public void setAllGesturesEnabled(boolean enable) {
        if(mMap != null){
            mMap.setAllGesturesEnabled(enable);
        }
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        if(mMap != null){
            mMap.setCompassEnabled(enable);
        }
    }

    @Override
    public void setOverlookingGesturesEnable(boolean enable) {
        if(mMap != null){
            mMap.setOverlookingGesturesEnable(enable);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        if(mMap != null){
            mMap.setRotateGesturesEnabled(enable);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        if(mMap != null){
            mMap.setScrollGesturesEnabled(enable);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
        if(mMap != null){
            mMap.setZoomGesturesEnabled(enable);
        }
    }

    @Override
    public IPolyline addPolyline(PolylineOptions polylineOptions) {
        // null when no map was built.
        return mMap != null ? mMap.addPolyline(polylineOptions) : null;
    }

    @Override
    public boolean isMapServiceEnable() {
        // Reports false when no map was built.
        return mMap != null ? mMap.isMapServiceEnable() : false;
    }

    @Override
    public float getMapZoom() {
        // Falls back to 4f, unlike the zoom-level getters above, which return 0f.
        return mMap != null ? mMap.getMapZoom() : 4f;
    }


    @Override
    public void geoCode(GeoCodeOption geoCodeOption) {
        if(mLocation != null){
            mLocation.geoCode(geoCodeOption);
        }
    }

    @Override
    public void reverseGeoCode(ReverseGeoCodeOption reverseGeoCodeOption) {
        if(mLocation != null){
            mLocation.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    @Override
    public List<OfflineMapCity> getOfflineCities() {
        // Both offline list getters return null, not an empty list, when no delegate exists.
        return mOfflineMap != null ? mOfflineMap.getOfflineCities() : null;
    }

    @Override
    public List<OfflineMapLocalData> getLocalOfflineCities() {
        return mOfflineMap != null ? mOfflineMap.getLocalOfflineCities() : null;
    }

    @Override
    public boolean startDownloadOfflineMap(int cityId) {
        // The offline actions return false when no delegate exists, so callers cannot tell that
        // case apart from a false result from the delegate.
        return mOfflineMap != null ? mOfflineMap.startDownloadOfflineMap(cityId) : false;
    }

    @Override
    public boolean pauseDownloadOfflineMap(int cityId) {
        return mOfflineMap != null ? mOfflineMap.pauseDownloadOfflineMap(cityId) : false;
    }

    @Override
    public OfflineMapLocalData getUpdateInfo(int cityId) {
        return mOfflineMap != null ? mOfflineMap.getUpdateInfo(cityId) : null;
    }

    @Override
    public void setOnOfflineMapListener(OfflineMapListener downloadListener) {
        if(mOfflineMap != null){
            mOfflineMap.setOnOfflineMapListener(downloadListener);
        }
    }

    @Override
    public void destroy() {
        // Releases only the offline part; the map goes through onDestroy.
        if(mOfflineMap != null){
            mOfflineMap.destroy();
        }
    }

    @Override
    public boolean remove(int cityId) {
        return mOfflineMap != null ? mOfflineMap.remove(cityId) : false;
    }

    @Override
    public boolean update(int cityId) {
        return mOfflineMap != null ? mOfflineMap.update(cityId) : false;
    }
}
