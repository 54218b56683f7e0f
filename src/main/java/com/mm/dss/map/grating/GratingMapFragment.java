/*
 * Shows a zoomable floor-plan map, places channel markers and links to child maps on it, and opens
 * live view, playback or detail pages for the tapped channel. Loading is one chain of async steps.
 * getGratingMaps fetches the map list, onGratingMapGet picks the current map, getGratingChannels
 * fetches its channels, and loadBaseImage decodes the base image. createTotalViews then builds the
 * image, hot-spot views and a PhotoViewAttacher. Every matrix change from the attacher goes to
 * onMatrixChanged, which repositions the hot spots and rebuilds the merged channel markers from
 * fractional image coordinates. Marker taps open a pop-up held in mInfoWindow, and resetView
 * removes it again on any tap or zoom.
 */
package com.mm.dss.map.grating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velvara.android.basemap.entity.LatLng;
import com.example.dhcommonlib.util.ImageUtils;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.photoview.PhotoViewAttacher;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.map.MapDetailActivity;
import com.mm.dss.map.MapInfoWindowAdapter;
import com.mm.dss.map.MapQueryHandler;
import com.mm.dss.map.MapQueryTask;
import com.mm.dss.map.entity.GisChannelEntity;
import com.mm.dss.map.entity.GisChannelsMergeEntity;
import com.mm.dss.webservice.entity.GratingMapInfo;
import com.mm.dss.webservice.utils.UrlManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子地图模块
 */
public class GratingMapFragment extends BaseFragment implements CommonTitle.OnTitleClickListener,
    PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener,
    PhotoViewAttacher.OnMatrixChangedListener {
    /**
     * Log tag; the loading code logs the measured view size, the decoded bitmap size and the
     * sample factor under it.
     */
    public static final String TAG = GratingMapFragment.class.getSimpleName();
    private CommonTitle mCommonTitle;
    private RelativeLayout mMapView;
    private ImageView mGratingImage;

    /**
     * Created in createTotalViews for the current base image and cleaned up in clearMapview before
     * the map view is rebuilt.
     */
    private PhotoViewAttacher mAttacher;
    /**
     * Map id from the "Key_Grating_Map_Index" argument. Null marks the top-level instance, which
     * hides the title's left button and opens child maps in GratingMapGroupActivity. A non-empty
     * value makes child maps open as stacked fragments and makes back finish the activity.
     */
    private String mHotIndex;
    /**
     * Measured size of the map container, read just before decoding so the base image is sampled
     * down to about this size.
     */
    private int mMapWidth, mMapHeight;
    /**
     * Marker groups rebuilt by onChannelChange on every matrix change; each group's LatLng holds
     * screen pixels, with the x position in longitude and the y position in latitude.
     */
    private List<GisChannelsMergeEntity> mGratingMergeEntities = new ArrayList<GisChannelsMergeEntity>();     //Channel通道list合并
    private List<GisChannelEntity> mChannelEntities;    //Channel通道数据
    private Drawable mChannelImageSrc;  //Channel点位背景图片
    private GisChannelsMergeEntity mGratingMergeEntity; //单个通道合并
    private LinearLayout layout_empty;
    private Drawable mHotImageSrc;    //热点背景图片
    private List<ImageView> mHotViewImageList = null;   //热点View
    private List<Point> mChannelPointScales;    //通道点位
    private List<Point> mHotViewPointScales;    //热点点位
    private List<View> mChannelViewList = new ArrayList<View>();    //Channel通道view
    private List<GratingMapInfo> mGratingMapInfos; //点位数据
    /**
     * Width over height of the map container; compared with mImgScale to tell whether FIT_CENTER
     * fills the width or the height.
     */
    private float mMapScale;    //地图视图的长宽比
    /**
     * Pixels of the decoded drawable per pixel on screen at the starting fit, the smaller of the
     * width and height ratios.
     */
    private float mImg2MapScale;    //真实图片和设计图的映射比例
    /**
     * Width over height of the decoded drawable.
     */
    private float mImgScale;    //获取到的真实图像的长宽比

    /**
     * Id whose channels are loaded and whose children are shown as hot spots.
     */
    private String mCurrentMapId; //当前地图ID
    /**
     * Relative path of the base image, appended to UrlManager.SERVER in loadBaseImage.
     */
    private String mCurrentBaseUrl = null;

    private int mSourceImageWidth, mSourceImageHeight;
    /**
     * The pop-up currently attached to mMapView, or null when none is shown.
     */
    private View mInfoWindow; //info弹出
    /**
     * The marker whose pop-up is open. Its tag holds its merge group so resetView can restore the
     * unselected background.
     */
    private RelativeLayout mCurrentSelectView;//当前选中的View

    /**
     * Largest gap in pixels, on either axis, at which two channel markers are drawn as one group.
     */
    private float mMarkerMinSpace = 50;   //最小扣除空间

    /**
     * Factor by which the base image was downsampled on decode; server coordinates are divided by
     * it so they match the decoded pixels.
     */
    private int mInSampleSize = 1;  //原图缩小倍数，用于数据适配
    /*多视图显示List辅助*/
    private LayoutInflater mInflater;
    /**
     * List inside the multi-channel pop-up; its rows follow the merge group's channel order, which
     * the item click relies on.
     */
    private ListView mInfoWindowList;
    private MapInfoWindowAdapter mInfoAdapter;

    /**
     * Reads the optional map index and the marker drawables whose sizes later anchor the markers.
     * A null index leaves loading to setUserVisibleHint and hides the title's left button.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getArguments() != null) {
            mHotIndex = getArguments().getString("Key_Grating_Map_Index");
        }
        mChannelImageSrc = ContextCompat.getDrawable(getActivity(), R.drawable.map_location02);
        mHotImageSrc = ContextCompat.getDrawable(getActivity(), R.mipmap.map_grating);
        if (mHotIndex != null) {
            initData();
        } else {
            mCommonTitle.setLeftVisible(View.INVISIBLE);
        }
    }

    /**
     * Runs when a child map started from gotoHotViewPage returns; reloads the whole map chain
     * whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData();
    }

    /**
     * Only inflates and binds views; the map content is built later by the async chain.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grating_map, container, false);
        initView(view);
        return view;
    }

    /**
     * Reloads the map every time the fragment becomes visible, for example when it is a page in a
     * pager.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pops a stacked child-map fragment first. With no back stack, an instance opened with an
     * index finishes its activity before the base class result is returned.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled;
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            handled = true;
        } else {
            if (mHotIndex != null) {
                getActivity().finish();
            }
            handled = super.onBackPressed();
        }
        return handled;
    }

    /**
     * Binds the title, the empty-state layout and the container that holds the image, hot spots,
     * markers and pop-ups.
     */
    private void initView(View rootView) {
        mCommonTitle = (CommonTitle) rootView.findViewById(R.id.title_grating_map);
        layout_empty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        mMapView = (RelativeLayout) rootView.findViewById(R.id.layout_image);
        mCommonTitle.setOnTitleClickListener(this);
    }

    private void initData() {
        getGratingMaps();
    }

    /**
     * Only id 0, the title's left button, is handled, and it behaves like the back key.
     */
    @Override
    public void onCommonTitleClick(int id) {
        if (id == 0) {
            onBackPressed();
        }
    }

    /**
     * Any tap on the image closes the open pop-up and restores the selected marker.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        resetView();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        resetView();
    }

    /**
     * Called whenever the attacher pans or zooms; rect is the displayed image bounds in container
     * pixels. Hot spots are only moved, while channel markers are fully regrouped because merging
     * depends on on-screen distance.
     */
    @Override
    public void onMatrixChanged(RectF rect) {
        resetView();
        onHotViewChange(rect);
        // Old markers must be removed here, before createChannelsView clears mChannelViewList and
        // the references to them are lost.
        for (int i = mChannelViewList.size() - 1; i >= 0; i--) {
            mMapView.removeView(mChannelViewList.get(i));
        }
        createChannelsView(rect);
    }

    /**
     * 清空mapView 所有内容
     */
    private void clearMapview() {
        // Removes the image, hot spots, markers and any pop-up together, then detaches the old
        // attacher so it no longer reports matrix changes.
        if (mMapView != null) {
            mMapView.removeAllViews();
        }
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
    }

    /**
     * 重置map视图
     */
    private void resetView() {
        // The narrow-out animation is started just before the view is removed; mInfoWindow is then
        // set to null so later calls skip this block.
        if (mInfoWindow != null) {
            mInfoWindow.startAnimation(
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_narrow_out));
            mMapView.removeView(mInfoWindow);
            mInfoWindow = null;
        }
        // Restores the same backgrounds createChannelsView used: status 1 gives location02 and any
        // other status location01 for single channels, while groups get the normal number badge.
        if (mCurrentSelectView != null) {
            mGratingMergeEntity = (GisChannelsMergeEntity) mCurrentSelectView.getTag();
            if (mGratingMergeEntity.getCount() == 1) {
                mCurrentSelectView.setBackgroundResource(
                    mGratingMergeEntity.getGisChannelEntities().get(0).getStatus() == 1
                        ? R.drawable.map_location02 : R.drawable.map_location01);
            } else {
                mCurrentSelectView.setBackgroundResource(R.mipmap.map_devic_number_n);
            }
        }
    }

    /**
     * 获取电子地图列表
     */
    private void getGratingMaps() {
        // The progress dialog stays up through the chain and is dismissed in createTotalViews or
        // at the first failing step.
        showProgressDialog();
        MapQueryTask.getInstance().getGratingMapListAsync(new MapQueryHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Results arriving after the fragment has been detached only close the dialog,
                // because the views and activity are no longer usable.
                if (!isAdded()) {
                    dissmissProgressDialog();
                    return;
                }
                // what 1 is success with a list in obj; what 2 shows the base-map error. Any other
                // code, or a null list, leaves the dialog up.
                if (msg.what == 1) {
                    layout_empty.setVisibility(View.GONE);
                    List<GratingMapInfo> gratingMapInfos = (List<GratingMapInfo>) msg.obj;
                    if (gratingMapInfos != null) {
                        // The full list is kept by GratingMapManager, and this fragment copies
                        // only the entries the manager returns for mHotIndex.
                        GratingMapManager.getInstance().setGratingMapInfoList(gratingMapInfos);
                        if (mGratingMapInfos == null) {
                            mGratingMapInfos = new ArrayList<GratingMapInfo>();
                        }
                        // Cleared and refilled rather than replaced, so repeated loads reuse one
                        // list.
                        mGratingMapInfos.clear();
                        mGratingMapInfos.addAll(
                            GratingMapManager.getInstance().getGratingMapInfoListByMapId(mHotIndex));
                        onGratingMapGet();
                    }
                } else if (msg.what == 2) {
                    toast(R.string.grating_map_basemap_error);
                    dissmissProgressDialog();
                }
            }
        });
    }

    /**
     * 获取通道数据列表
     */
    private void getGratingChannels() {
        // Loads the channels of mCurrentMapId, which onGratingMapGet must set first.
        MapQueryTask.getInstance().getGratingChannelListAsync(mCurrentMapId, new MapQueryHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded()) {
                    dissmissProgressDialog();
                    return;
                }
                // On success the channel list is copied, and the old map view is cleared before
                // the new base image is built on top of it.
                if (msg.what == 1) {
                    List<GisChannelEntity> channelEntityList =
                        (List<GisChannelEntity>) msg.obj;
                    if (channelEntityList != null) {
                        if (mChannelEntities == null) {
                            mChannelEntities = new ArrayList<GisChannelEntity>();
                        }
                        mChannelEntities.clear();
                        mChannelEntities.addAll(channelEntityList);
                        clearMapview();
                        loadBaseImage();
                    }
                } else if (msg.what == 2) {
                    // Failure closes the dialog and shows a toast; the previous map content stays
                    // on screen.
                    dissmissProgressDialog();
                    toast(R.string.grating_map_channel_error);
                }
            }
        });
    }

    /**
     * 获取底图
     */
    private void loadBaseImage() {
        // Full URL is the server root, a slash and the map path; it also keys both caches in
        // GratingMapManager.
        StringBuilder imageUrl = new StringBuilder();
        imageUrl.append(UrlManager.SERVER).append("/").append(mCurrentBaseUrl);
        final String realImageUrl = imageUrl.toString();
        // Uses the container's measured size, so a container not yet measured gives zero here.
        mMapWidth = mMapView.getMeasuredWidth();
        mMapHeight = mMapView.getMeasuredHeight();
        // A cache hit skips the download and reuses the sample factor stored with that bitmap,
        // keeping coordinate scaling consistent.
        Bitmap cacheBitmap = GratingMapManager.getInstance().getBitmapFromMemoryCache(realImageUrl);
        if (cacheBitmap == null) {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the file is
            // downloaded unresized and sampled here instead.
            Glide.with(getActivity()).load(realImageUrl).downloadOnly(
                new SimpleTarget<File>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(final File file,
                        final GlideAnimation<? super File> glideAnimation) {
                        // Download finished after detach: close the dialog and stop.
                        if (!isAdded()) {
                            dissmissProgressDialog();
                            return;
                        }
                        Log.e(TAG, "Data QuerySuccess" + "mMapWidth" + mMapWidth + "mMapHeight" + mMapHeight);
                        ImageUtils.BitmapSimpleSize bitmapSimpleSize =
                            new ImageUtils.BitmapSimpleSize();
                        // Decodes with a power-of-two sample chosen against the container size and
                        // writes the factor into bitmapSimpleSize.
                        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(file.getPath(), mMapWidth,
                            mMapHeight, bitmapSimpleSize);
                        // An undecodable file ends the chain with the base-map error.
                        if (bitmap == null) {
                            toast(R.string.grating_map_basemap_error);
                            dissmissProgressDialog();
                            return;
                        }
                        // The bitmap and its sample factor are cached under the same URL, because
                        // the factor is needed again whenever that bitmap is reused.
                        GratingMapManager.getInstance().addBitmapToMemoryCache(realImageUrl, bitmap);
                        GratingMapManager.getInstance()
                            .addInSampleSizeMap(realImageUrl, bitmapSimpleSize.inSimpleSize);
                        onBaseImageCreate(bitmap, bitmapSimpleSize.inSimpleSize);
                    }

                    // Download failure always closes the dialog, but the toast is only shown while
                    // attached.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        dissmissProgressDialog();
                        if (isAdded()) {
                            toast(R.string.grating_map_basemap_error);
                        }
                    }
                });
        } else {
            onBaseImageCreate(cacheBitmap,
                GratingMapManager.getInstance().getInSampleSizeMap(realImageUrl));
        }
    }

    /**
     * 底图加载成功
     *
     * @param bitmap 电子地图的底图
     */
    private void onBaseImageCreate(Bitmap bitmap, int simpleSize) {
        // Records the decoded size and sample factor; the sample factor must be set before
        // createTotalViews, because createHotView divides by it.
        mSourceImageWidth = bitmap.getWidth();
        mSourceImageHeight = bitmap.getHeight();
        Log.e(TAG, "Data QuerySuccess" + "mSourceImageWidth" + mSourceImageWidth + "mSourceImageHeight" + mSourceImageHeight);
        mInSampleSize = simpleSize;
        Log.e(TAG, "Data QuerySuccess" + "mInSampleSize" + mInSampleSize);
        Drawable drawable = ImageUtils.bitmapToDrawable(getActivity(), bitmap);
        createTotalViews(drawable);
    }

    /**
     * 获取电子地图列表完成
     */
    private void onGratingMapGet() {
        // No maps for this index clears whatever was drawn, shows the empty layout and stops.
        if (mGratingMapInfos == null || mGratingMapInfos.size() == 0) {
            clearMapview();
            layout_empty.setVisibility(View.VISIBLE);
            toast(R.string.grating_map_please_add_grating_map);
            dissmissProgressDialog();
            return;
        }
        // Defaults to the first entry. With a non-empty index, the entry whose id matches replaces
        // it and sets the title; with no match the default stays.
        mCurrentMapId = mGratingMapInfos.get(0).getId();
        mCurrentBaseUrl = mGratingMapInfos.get(0).getPath();
        if (!TextUtils.isEmpty(mHotIndex)) {
            for (GratingMapInfo gratingMapInfo : mGratingMapInfos) {
                if (gratingMapInfo.getId().equals(mHotIndex)) {
                    mCurrentBaseUrl = gratingMapInfo.getPath();
                    mCurrentMapId = gratingMapInfo.getId();
                    mCommonTitle.setTitle(gratingMapInfo.getName());
                    break;
                }
            }
        }
        // A map without an image path can't be drawn, so loading stops before fetching channels.
        if (TextUtils.isEmpty(mCurrentBaseUrl)) {
            toast(R.string.grating_map_basemap_error);
            dissmissProgressDialog();
            return;
        }
        // The final id is the index itself when one was given, even if no entry matched; otherwise
        // it is the first entry's id.
        mCurrentMapId = mHotIndex == null ? mGratingMapInfos.get(0).getId() : mHotIndex;
        getGratingChannels();
    }

    /**
     * 组装地图视图
     */
    private void createTotalViews(Drawable drawable) {
        // A null drawable ends loading with the base-map error.
        if (drawable == null) {
            toast(R.string.grating_map_basemap_error);
            dissmissProgressDialog();
            return;
        }
        // Example: container 1080x1500 and drawable 2000x1000 give mImgScale 2.0 and mMapScale
        // 0.72; widthScale 0.54 and heightScale 1.5 give mImg2MapScale 0.54, the FIT_CENTER
        // factor, so the image is shown 1080x540.
        mImgScale = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        mMapScale = (float) mMapView.getWidth() / (float) mMapView.getHeight();
        float widthScale =
            (float) mMapView.getWidth() / (float) drawable.getIntrinsicWidth();
        float heightScale =
            (float) mMapView.getHeight() / (float) drawable.getIntrinsicHeight();

        mImg2MapScale = widthScale > heightScale ? heightScale : widthScale;

        // The image is added before the hot spots so the hot spots are drawn above it; markers and
        // pop-ups are added later and end up on top.
        createImageView(drawable);
        // Must run before any matrix change is handled, because onHotViewChange walks
        // mHotViewImageList and mHotViewPointScales together by index.
        createHotView();
        //实例化控件

        mAttacher = new PhotoViewAttacher(mGratingImage);//初始化图片管理类

        // FIT_CENTER matches the fit assumed by mImg2MapScale and the width/height branch used
        // when computing the fractional points.
        mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);//设置显示模式
        mAttacher.setOnMatrixChangeListener(this);
        mAttacher.setOnViewTapListener(this);
        mAttacher.setOnPhotoTapListener(this);
        // Double-tap zoom steps through the medium 3x up to a 9x maximum.
        mAttacher.setMaximumScale(9f);
        mAttacher.setMediumScale(3f);
        // The chain ends here on success, so the progress dialog opened in getGratingMaps closes.
        dissmissProgressDialog();
    }

    /**
     * 准备地图底图资源
     */
    private void createImageView(Drawable drawable) {
        // Fills the container, so the image, its attacher and the fractional point math all share
        // the container's size.
        mGratingImage = new ImageView(getActivity());
        mGratingImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        mGratingImage.setImageDrawable(drawable);
        mMapView.addView(mGratingImage);
        mMapView.invalidate();
    }

    /**
     * 添加channel
     */
    private void createChannelsView(RectF rect) {
        // Regroups the channels for the new rect before any marker views are built from
        // mGratingMergeEntities.
        onChannelChange(rect);
        mChannelViewList.clear();
        mChannelPointScales = new ArrayList<>();
        if (mGratingMergeEntities != null) {
            // One marker view is created per merge group, not per channel.
            for (final GisChannelsMergeEntity gratingMergeEntity : mGratingMergeEntities) {
                //获取布局中的view
                if (mInflater == null) {
                    mInflater = LayoutInflater.from(getActivity());
                }
                final View markerView =
                    mInflater.inflate(R.layout.common_marker_merge_view, null);
                RelativeLayout img_merge_marker = (RelativeLayout) markerView.findViewById(R.id.img_merge_marker);
                TextView tx_count = (TextView) markerView.findViewById(R.id.tx_count);
                // A single channel shows its status drawable and no count. A click resets the
                // previous selection, highlights this marker, stores the group in its tag and
                // opens the one-channel pop-up.
                if (gratingMergeEntity.getCount() == 1) {
                    tx_count.setText("");
                    img_merge_marker.setBackgroundResource(
                        gratingMergeEntity.getGisChannelEntities().get(0).getStatus() == 1
                            ? R.drawable.map_location02 : R.drawable.map_location01);
                    img_merge_marker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetView();
                            v.setBackgroundResource(R.drawable.map_location03);
                            mCurrentSelectView = (RelativeLayout) v;
                            mCurrentSelectView.setTag(gratingMergeEntity);
                            showInfoWindowView(gratingMergeEntity.getGisChannelEntities().get(0), v);
                        }
                    });
                } else {
                    // A group shows its channel count and opens the list pop-up on click.
                    tx_count.setText(String.valueOf(gratingMergeEntity.getCount()));
                    img_merge_marker.setBackgroundResource(R.drawable.map_devic_number_n);
                    img_merge_marker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetView();
                            v.setBackgroundResource(R.drawable.map_devic_number_h);
                            mCurrentSelectView = (RelativeLayout) v;
                            mCurrentSelectView.setTag(gratingMergeEntity);
                            showMutilWindow(gratingMergeEntity, v);
                        }
                    });
                }
                // Appended last so markers sit above the image and hot spots.
                int lastIndex = mMapView.getChildCount();
                mMapView.addView(img_merge_marker, lastIndex);
                // The group's LatLng already holds the top-left screen position computed in
                // onChannelChange, so it is applied directly.
                img_merge_marker.setX((float) gratingMergeEntity.getLatLng().longitude);
                img_merge_marker.setY((float) gratingMergeEntity.getLatLng().latitude);
                mChannelViewList.add(img_merge_marker);
            }
        }
    }

    /**
     * 添加热点
     */
    private void createHotView() {
        // Both lists are rebuilt together; entry i of the point list belongs to view i.
        mHotViewImageList = new ArrayList<>();
        mHotViewPointScales = new ArrayList<>();
        // Starts at index 1, so the first entry of the list is never given a hot spot. An entry
        // gets one when its trimmed parent id equals the current map id.
        for (int i = 1; i < mGratingMapInfos.size(); i++) {
            // getPid is trimmed before comparing, while getId is compared as it is.
            if (mGratingMapInfos.get(i).getPid().trim().equals(mCurrentMapId)) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setPadding(1, 1, 1, 1);
                imageView.setImageResource(R.mipmap.map_grating);
                final String hotIndex = mGratingMapInfos.get(i).getId();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoHotViewPage(hotIndex);
                        if (mAttacher != null) {
                            mAttacher.resetMatrix();
                        }
                    }
                });
                // Server coordinates are in source-image pixels measured from the image center,
                // with y pointing up; dividing by the sample factor and scaling by mImg2MapScale
                // gives screen pixels from the center at the starting fit.
                float pointX =
                    Float.valueOf(mGratingMapInfos.get(i).getMapX()) / mInSampleSize * mImg2MapScale;
                float pointY =
                    Float.valueOf(mGratingMapInfos.get(i).getMapY()) / mInSampleSize * mImg2MapScale;
                // A wider image fills the width, so its displayed height is width / mImgScale.
                // Example: width 1080, mImgScale 2, pointX 108 and pointY 54 give fractions 0.6
                // and 0.5 - 54/540 = 0.4.
                if (mImgScale >= mMapScale) {
                    mHotViewPointScales.add(
                        new Point(pointX / mMapView.getWidth() + 0.5f,
                            0.5f - pointY / (mMapView.getWidth() / mImgScale)));
                } else {
                    // A taller image fills the height, so its displayed width is height *
                    // mImgScale.
                    mHotViewPointScales.add(
                        new Point(pointX / (mMapView.getHeight() * mImgScale) + 0.5f,
                            0.5f - pointY / mMapView.getHeight()));
                }
                // Hot spots are added without a position; onHotViewChange places them when the
                // attacher reports a matrix.
                int lastIndex = mMapView.getChildCount();
                mMapView.addView(imageView, lastIndex);
                mHotViewImageList.add(imageView);
            }
        }
    }

    /**
     * A position as a fraction of the displayed image: (0, 0) is the top-left corner, (0.5, 0.5)
     * the center and (1, 1) the bottom-right.
     */
    class Point {
        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 移动地图
     */
    private void onHotViewChange(RectF rect) {
        for (int i = 0; i < mHotViewImageList.size(); i++) {
            // Maps the fraction onto the current image bounds and pins it inside them. Example: x
            // 0.6 on a rect from 0 to 1080 gives 648.
            float pointX = (mHotViewPointScales.get(i).x * (rect.right - rect.left)
                + rect.left);
            if (pointX < rect.left) {
                pointX = rect.left;
            }
            if (pointX > rect.right) {
                pointX = rect.right;
            }
            float pointY =
                (mHotViewPointScales.get(i).y * (rect.bottom - rect.top) + rect.top);
            if (pointY < rect.top) {
                pointY = rect.top;
            }
            if (pointY > rect.bottom) {
                pointY = rect.bottom;
            }

            // The icon is anchored at its bottom center, so half the width and the full height are
            // subtracted from the point.
            int imgWidth = mHotImageSrc.getIntrinsicWidth() / 2;
            int imgHeight = mHotImageSrc.getIntrinsicHeight();

            //计算坐标
            pointX -= imgWidth;
            pointY -= imgHeight;

            // Subtracting the anchor can only move the icon left or up, so only the left and top
            // bounds need checking again.
            if (pointX < rect.left) {
                pointX = rect.left;
            }

            if (pointY < rect.top) {
                pointY = rect.top;
            }

            // Fresh WRAP_CONTENT params are set on each call before positioning with setX and
            // setY.
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            mHotViewImageList.get(i).setLayoutParams(params);
            mHotViewImageList.get(i).setX(pointX);
            mHotViewImageList.get(i).setY(pointY);
        }
    }

    /**
     * Rebuilds the merge groups for the given image rect. Each channel is placed in turn, then
     * joins the first existing group within the merge distance or starts a new one. Grouping
     * therefore depends on channel order and zoom, and a group keeps the position of its first
     * channel.
     */
    private void onChannelChange(RectF rect) {
        mGratingMergeEntities.clear();
        if (mChannelEntities != null) {
            for (GisChannelEntity channelEntity : mChannelEntities) {
                boolean isAdded = false;
                Point point;
                // Example: longitude 400 with mInSampleSize 2 and mImg2MapScale 0.5 gives 100; on
                // a 1000 px wide container with mImgScale 2, x is 0.5 + 100/1000 = 0.6.
                float pointX =
                    (float) (channelEntity.getLongtitude() / mInSampleSize) * mImg2MapScale;
                float pointY =
                    (float) (channelEntity.getLatitude() / mInSampleSize) * mImg2MapScale;
                // Same width-or-height fill choice as createHotView, so channels and hot spots
                // share one coordinate mapping.
                if (mImgScale >= mMapScale) {
                    point = new Point(0.5f + pointX / mMapView.getWidth(),
                        0.5f - pointY / (mMapView.getWidth() / mImgScale));
                } else {
                    point = new Point(0.5f + pointX / (mMapView.getHeight() * mImgScale),
                        0.5f - pointY / mMapView.getHeight());
                }
                // Fractions outside 0..1 are pinned to the image edge, so off-image channels stay
                // visible on the border.
                pointX = point.x * (rect.right - rect.left)
                    + rect.left;
                if (pointX < rect.left) {
                    pointX = rect.left;
                }
                if (pointX > rect.right) {
                    pointX = rect.right;
                }
                pointY =
                    point.y * (rect.bottom - rect.top) + rect.top;
                if (pointY < rect.top) {
                    pointY = rect.top;
                }
                if (pointY > rect.bottom) {
                    pointY = rect.bottom;
                }

                // Anchors the channel icon at its bottom center, using the location02 drawable's
                // size for every marker.
                int imgWidth = mChannelImageSrc.getIntrinsicWidth() / 2;
                int imgHeight = mChannelImageSrc.getIntrinsicHeight();

                //计算坐标
                pointX -= imgWidth;
                pointY -= imgHeight;

                // Only left and top can be crossed after subtracting the anchor.
                if (pointX < rect.left) {
                    pointX = rect.left;
                }

                if (pointY < rect.top) {
                    pointY = rect.top;
                }
                // Compares against each group's stored position, which is the top-left of its
                // first channel, in pixels after the anchor offset.
                for (GisChannelsMergeEntity gratingChannels : mGratingMergeEntities) {
                    if (needMerge(pointX, pointY, (float) gratingChannels.getLatLng().longitude,
                        (float) gratingChannels.getLatLng().latitude)) {
                        isAdded = true;
                        gratingChannels.setCount(gratingChannels.getCount() + 1);
                        gratingChannels.addGisChannelEntity(channelEntity);
                        break;
                    }
                }
                // A new group takes this channel's position and channel id, with a count of 1.
                if (!isAdded) {
                    GisChannelsMergeEntity gratingMergeEntity = new GisChannelsMergeEntity();
                    gratingMergeEntity.setCount(1);
                    // LatLng is used as a point holder: latitude carries the screen y and
                    // longitude the screen x.
                    gratingMergeEntity.setLatLng(new LatLng(pointY, pointX));
                    gratingMergeEntity.addGisChannelEntity(channelEntity);
                    gratingMergeEntity.setGisMergeId(channelEntity.getChannelId());
                    mGratingMergeEntities.add(gratingMergeEntity);
                }
            }
        }
    }

    /**
     * Uses the larger of the x and y gaps. Example: (100, 100) against (140, 130) gives max(40,
     * 30) = 40, which is within 50, so they merge; a gap of 51 on either axis does not.
     */
    private boolean needMerge(float pointX, float pointY, float mergePointX, float mergePointY) {
        float max = Math.max(Math.abs(mergePointX - pointX), Math.abs(mergePointY - pointY));
        boolean needMerge = max <= (float) mMarkerMinSpace;
        return needMerge;
    }

    /**
     * 显示弹出窗口
     */
    private void showInfoWindowView(final GisChannelEntity channel, View view) {
        // Builds the one-channel pop-up, whose buttons lead to live preview, playback or the
        // detail page for that channel.
        mInfoWindow = LayoutInflater.from(getActivity())
            .inflate(R.layout.view_info_window_layout, null, false);
        TextView tx_channel = (TextView) mInfoWindow.findViewById(R.id.tx_channel);
        TextView tx_device = (TextView) mInfoWindow.findViewById(R.id.tx_device);
        LinearLayout layout_info_detail =
            (LinearLayout) mInfoWindow.findViewById(R.id.layout_info_detail);
        LinearLayout btn_info_preview =
            (LinearLayout) mInfoWindow.findViewById(R.id.btn_info_preview);
        LinearLayout btn_info_playback =
            (LinearLayout) mInfoWindow.findViewById(R.id.btn_info_playback);
        btn_info_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLivePreview(channel.getChannelId());
            }
        });
        btn_info_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlayback(channel.getChannelId());
            }
        });
        layout_info_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChannelDetail(channel);
            }
        });
        tx_channel.setText(channel.getChannelName());
        tx_device.setText(channel.getDeviceName());
        mMapView.addView(mInfoWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with UNSPECIFIED gives the pop-up's natural size before layout, which is
        // needed to position it now.
        int infoWindowWidth =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int infoWindowHeight =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mInfoWindow.measure(infoWindowWidth, infoWindowHeight);

        // Centers the pop-up above the marker's top-left point. Example: marker at (600, 200) and
        // pop-up 300x150 give (450, 50).
        float realX = view.getX() - mInfoWindow.getMeasuredWidth() / 2;
        float realY = view.getY() - mInfoWindow.getMeasuredHeight();
        mInfoWindow.setX(realX);
        mInfoWindow.setY(realY);
        mInfoWindow.startAnimation(
            AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bounce_in));
    }

    /**
     * 多个视图的
     */
    private void showMutilWindow(final GisChannelsMergeEntity gratingMergeEntity, View view) {
        // Uses mInflater, which createChannelsView sets before any marker can be clicked.
        mInfoWindow = mInflater.inflate(R.layout.multi_view_info_window, null, false);
        mInfoWindowList = (ListView) mInfoWindow.findViewById(R.id.list_map_infowindow);
        // The adapter takes the whole group, so list positions match the order of
        // getGisChannelEntities.
        mInfoAdapter = new MapInfoWindowAdapter(getActivity(), gratingMergeEntity);
        mInfoWindowList.setAdapter(mInfoAdapter);
        mInfoWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks go straight to the detail page; this pop-up has no preview or
                // playback buttons.
                gotoChannelDetail(gratingMergeEntity.getGisChannelEntities().get(position));
            }
        });
        // Measured and placed the same way as the one-channel pop-up, centered above the marker.
        mMapView.addView(mInfoWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int infoWindowWidth =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int infoWindowHeight =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mInfoWindow.measure(infoWindowWidth, infoWindowHeight);

        float realX = view.getX() - mInfoWindow.getMeasuredWidth() / 2;
        float realY = view.getY() - mInfoWindow.getMeasuredHeight();
        mInfoWindow.setX(realX);
        mInfoWindow.setY(realY);
        mInfoWindow.startAnimation(
            AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bounce_in));
    }

    /**
     * 进入热点
     */
    private void gotoHotViewPage(final String hotIndex) {
        // Inside a map opened with an index, the child map is pushed as a new fragment on the back
        // stack, which onBackPressed pops. From the top level it opens GratingMapGroupActivity
        // with request code 1, and onActivityResult reloads on return.
        if (!TextUtils.isEmpty(mHotIndex)) {
            GratingMapFragment mGratingMapFragment = new GratingMapFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("Key_Grating_Map_Index", hotIndex);
            mGratingMapFragment.setArguments(mBundle);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.layout_fragment_group, mGratingMapFragment);
            ft.addToBackStack(null);
            ft.commit();
        } else {
            startActivityForResult(
                new Intent().setClass(getActivity(), GratingMapGroupActivity.class)
                    .putExtra("Key_Grating_Map_Index", hotIndex), 1);
        }
    }

    /**
     * 进入预览
     */
    private void gotoLivePreview(String channelId) {
        // Looks up the full channel by id first. Only an online channel opens live view, passed as
        // a one-element Serializable list; otherwise a not-online toast is shown, and failures
        // show the error text for arg1.
        showProgressDialog();
        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelId, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if (msg.what == 1) {
                    ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                    // Offline channels are stopped here, so live view is never opened for them.
                    if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                        List<ChannelInfo> channelInfos = new ArrayList<>();
                        channelInfos.add(channelInfo);
                        Intent intent = new Intent(getActivity(), PlayOnlineActivity.class);
                        intent.putExtra("Key_device_info_list",
                            (Serializable) channelInfos);
                        getActivity().startActivity(intent);
                    } else {
                        toast(R.string.common_channel_not_online);
                    }
                } else {
                    String errorTip = DSSErrorCode.getErrorDesc(msg.arg1);
                    toast(errorTip);
                }
            }
        });
    }

    /**
     * 进入回放
     */
    private void gotoPlayback(String channelId) {
        // Same lookup as live preview, but playback opens whatever the channel's state, since
        // recordings don't need the channel online.
        showProgressDialog();
        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelId, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if (msg.what == 1) {
                    ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                    // The player takes a list, so the single channel is wrapped in one.
                    List<ChannelInfo> channelInfos = new ArrayList<>();
                    channelInfos.add(channelInfo);
                    Intent intent = new Intent(getActivity(), PlayBackActivity.class);
                    intent.putExtra("Key_device_info_list",
                        (Serializable) channelInfos);
                    getActivity().startActivity(intent);
                } else {
                    String errorTip = DSSErrorCode.getErrorDesc(msg.arg1);
                    toast(errorTip);
                }
            }
        });
    }


    /**
     * 进入详情
     */
    private void gotoChannelDetail(GisChannelEntity gisChannelEntity) {
        // Opens the detail page for the channel with the trajectory option turned off.
        startActivity(
            new Intent().putExtra("Key_Map_ChannelEntity", gisChannelEntity)
                .putExtra("Key_Map_Trajectory_Enable", false)
                .setClass(getActivity(), MapDetailActivity.class));
    }

    /**
     * Adds nothing to the base class; async callbacks that arrive after the fragment is detached
     * are stopped by their own isAdded checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
