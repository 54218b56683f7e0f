/*
 * Base fragment for map screens that configures a CommonMap once it reports ready, forwards resume
 * and pause to it, and offers zoom, distance and coordinate-conversion helpers. This class never
 * assigns mCommonMap. It must be non-null when onMapReady reports success, because the setup there
 * uses it without a null check. Subclasses run their own setup in onMapInitReady, which is reached
 * only after a successful configuration.
 */
package com.android.dahua.mapsdklib;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvara.android.basemap.IMap;
import com.velvara.android.basemap.entity.LatLng;
import com.velvara.android.mapadapter.CommonMap;
import com.velvara.android.mapadapter.LocationConverter;
import com.velvara.android.mapadapter.MapLBSConfig;
import com.mm.android.commonlib.base.BaseFragment;

/**
 * 只负责画和查询
 */

public abstract class MapBaseCommonFragment extends BaseFragment implements IMap.OnMapStatusChangeListener,
        IMap.OnMapClickListener, IMap.OnMarkerClickListener,IMap.OnMapReadyCallback, IMap.OnMapTouchListener {

    /**
     * The map being drawn on; zoom and lifecycle calls skip it while it is null.
     */
    protected CommonMap mCommonMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void onMapInitReady(){}
    @Override
    public void onMapReady(boolean isSuccess) {

        // Sets map type 1, turns on the own-location layer, disables rotation and overlooking
        // gestures, hides the location, zoom and scale controls, routes status, click, marker and
        // touch events to this fragment, and clamps zoom to levels 4 to 21.
        if (isSuccess){
            mCommonMap.setMapType(1);
            mCommonMap.setMyLocationEnabled(true);
            mCommonMap.setRotateGesturesEnabled(false);
            mCommonMap.setCompassEnabled(true);
            mCommonMap.showLocationButton(false);
            mCommonMap.showZoomControl(false);
            mCommonMap.showScaleControl(false);
            mCommonMap.setOverlookingGesturesEnable(false);
            mCommonMap.setOnMapStatusChangeListener(this);
            mCommonMap.setOnMapClickListener(this);
            mCommonMap.setOnMarkerClickListener(this);
            mCommonMap.setOnMapTouchListener(this);
            mCommonMap.setMaxAndMinZoomLevel(21,4);
        }else {
            // On failure no listeners are registered and onMapInitReady is not called.
            return;
        }
        onMapInitReady();
    }

    protected void onClickZoomIn() {
        if (mCommonMap!= null){
            mCommonMap.zoomIn();
        }

    }

    protected void onClickZoomOut() {
        if (mCommonMap != null){
            mCommonMap.zoomOut();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mCommonMap != null){
            // Forwards the fragment lifecycle to the map view so it pauses and resumes with the
            // screen.
            mCommonMap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mCommonMap != null){
            mCommonMap.onPause();
        }
    }
    protected double getCircleLength(LatLng latLng, LatLng latLng2){
        float[] results = new float[3];
        // distanceBetween writes the distance in meters into results[0] and the initial and final
        // bearings into results[1] and results[2]; only the distance is returned.
        Location.distanceBetween(latLng.latitude,latLng.longitude,latLng2.latitude,latLng2.longitude,results);
        return results[0];
    }

    // LBS type 2: the local map uses BD09 coordinates, otherwise GCJ02
    protected LatLng convertQueryLatlng(LatLng query_latlng, String mMapType) {
        // Converts the query point from the LBS coordinate system into the one the chosen map
        // draws in: Baidu uses BD09, Super_Map, PGis and Tiandi_Tu use WGS84, and any other type
        // uses GCJ02. When source and target match, the point is returned unchanged.
        if (MapLBSConfig.getInstance().getMapLBSType() == 2) {
            if (TextUtils.equals(mMapType, MapConstant.Baidu_Map)) {
                //百度，无需转换
            } else if (TextUtils.equals(mMapType, MapConstant.Super_Map) || TextUtils.equals(mMapType, MapConstant.PGis)
                    || TextUtils.equals(mMapType, MapConstant.Tiandi_Tu)) {
                //超图地图，PGis，天地图
                query_latlng = LocationConverter.bd09ToWgs84(query_latlng);
            } else{
                //Google地图,Bitmap
                query_latlng = LocationConverter.bd09ToGcj02(query_latlng);
            }
        } else {
            // Here the source is GCJ02, so only the Baidu and WGS84 map types need a conversion.
            if (TextUtils.equals(mMapType, MapConstant.Baidu_Map)) {
                //百度
                query_latlng = LocationConverter.gcj02ToBd09(query_latlng);
            } else if (TextUtils.equals(mMapType, MapConstant.Super_Map) || TextUtils.equals(mMapType, MapConstant.PGis)
                    || TextUtils.equals(mMapType, MapConstant.Tiandi_Tu)) {
                //超图地图,PGis，天地图
                query_latlng = LocationConverter.gcj02ToWgs84(query_latlng);
            } else{
                //Google地图,Bitmap，无需转换
            }
        }
        // Returns the converted point, or the input point when no conversion applied.
        return query_latlng;
    }
}
