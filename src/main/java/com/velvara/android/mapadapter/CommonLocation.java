/*
 * Picks a location back end at run time: the constructor loads the class whose name it is given,
 * builds it with the Context and keeps it as the ILocation that every method forwards to. Any
 * reflection failure is printed and leaves the delegate null, after which each method does nothing
 * and getLocationData returns null. On success it also records a map type in MapLBSConfig: 2 for
 * the Baidu class name and 1 for any other.
 */
package com.velvara.android.mapadapter;

import android.content.Context;

import com.velvara.android.basemap.ILocation;
import com.velvara.android.basemap.entity.GeoCodeOption;
import com.velvara.android.basemap.entity.LatLng;
import com.velvara.android.basemap.entity.LocationOption;
import com.velvara.android.basemap.entity.ReverseGeoCodeOption;
import com.velvara.android.basemap.entity.SuggestionSearchOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CommonLocation implements ILocation{
    /**
     * Source-only marker with no members, placed on the constructor's class-name parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationType {
    }

    private int locationType;
    /**
     * Fully qualified class names to pass as locationType; getConstructor below finds public
     * constructors only, so each class needs a public one that takes a Context.
     */
    public static final String LOCATION_BAIDU = "com.velvara.android.baidumap.BaiduLocation";
    public static final String LOCATION_GOOGLE = "com.velvara.android.googlemap.GoogleLocation";
    private ILocation mLocation;
    private static CommonLocation instance;

    public CommonLocation(Context context, @LocationType String locationType) {
        try {

            Class<?> clazz = Class.forName(locationType);
            Constructor<?> con = clazz.getConstructor(Context.class);
            mLocation = (ILocation) con.newInstance(context);
            // Runs only after construction succeeded; LOCATION_GOOGLE, or any name other than
            // LOCATION_BAIDU, gives 1.
            MapLBSConfig.getInstance().setMapLBSType(locationType.equals(LOCATION_BAIDU) ? 2 : 1);

        } catch (InvocationTargetException e) {
            // Every caught failure is only printed, so the object still exists, with a null
            // delegate.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化定位相关信息
     */
    @Override
    public void initLocation() {
        // This null check repeats in each method below, so after a failed load every call becomes
        // a no-op.
        if (mLocation != null) {
            mLocation.initLocation();
        }
    }

    /**
     * 开始定位之前的设置
     *
     * @param locationOption 定位参数
     */
    @Override
    public void setLocationInfo(LocationOption locationOption) {
        if (mLocation != null) {
            mLocation.setLocationInfo(locationOption);
        }
    }

    @Override
    public void startLocation() {
        if (mLocation != null) {
            mLocation.startLocation();
        }

    }

    /**
     * 获取定位结果的输出
     *
     * @param onLocationListener
     */
    @Override
    public void setOnLocationListener(OnLocationListener onLocationListener) {

        if (mLocation != null) {
            mLocation.setOnLocationListener(onLocationListener);
        }
    }

    @Override
    public LatLng getLocationData() {

        if (mLocation != null) {
            return mLocation.getLocationData();
        }
        // With no back end the result is null, not a default coordinate.
        return null;
    }

    /**
     * 开始请求检索
     *
     * @param suggestionSearchOption
     */
    @Override
    public void suggestionSearch(SuggestionSearchOption suggestionSearchOption) {
        if (mLocation != null) {
            mLocation.suggestionSearch(suggestionSearchOption);
        }
    }

    /**
     * 设置输入提示模糊查询的结果监听者
     *
     * @param onSuggestionSearch
     */
    @Override
    public void setOnGetSuggestionResultListener(OnSuggestionSearchListener onSuggestionSearch) {
        if (mLocation != null) {
            mLocation.setOnGetSuggestionResultListener(onSuggestionSearch);
        }
    }

    /**
     * 地理编码是指将地址信息，描述的地理位置转换为地理坐标的过程
     *
     * @param geoCodeOption
     */
    @Override
    public void geoCode(GeoCodeOption geoCodeOption) {
        if (mLocation != null) {
            mLocation.geoCode(geoCodeOption);
        }
    }

    /**
     * 逆地理编码（地理编码）用来实现地址与经纬度各自的转换功能
     * 并且能以文字形式对地理位置进行一定的描述
     *
     * @param reverseGeoCodeOption
     */
    @Override
    public void reverseGeoCode(ReverseGeoCodeOption reverseGeoCodeOption) {
        if (mLocation != null) {
            mLocation.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    /**
     * 监听地理编码/逆地理编码结果
     *
     * @param listener
     */
    @Override
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        if (mLocation != null) {
            mLocation.setOnGetGeoCodeResultListener(listener);
        }
    }

}
