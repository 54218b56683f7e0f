/*
 * Full-screen pager over the same local media list, opened at the index passed in
 * media_first_position. Like the grid screen, it registers with FileLoadManager, requests storage
 * permission, and rebuilds its pager adapter in loadSuccess, clamping mCurrentPosition into range.
 * Photos appear as zoomable PhotoView pages; items of type 1 show a cover image with a play button
 * that starts a playback activity in the host app package. Deleting removes the file, and for type
 * 1 its cover, from disk and from the list. mIsDataChanged makes finishActivity return result 16
 * so the grid reloads, and an empty list closes the screen.
 */
package com.android.dahua.localfilemodule.main;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dahua.localfilemodule.R;
import com.android.dahua.localfilemodule.base.LocalManager;
import com.android.dahua.localfilemodule.entity.FileDataInfo;
import com.android.dahua.localfilemodule.main.dialog.DeleteDialogFragment;
import com.android.dahua.localfilemodule.main.share.ShareHelper;
import com.android.dahua.localfilemodule.view.HackyViewPager;
import com.bumptech.glide.Glide;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.talberel.uicommonlib.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoBrowserActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, DeleteDialogFragment.OnClickDialogListener, FileLoadManager.OnLoadLocalFileListener {
    private HackyViewPager view_pager;
    private TextView tx_browser_counts;
    private ImageView btn_browser_back;
    private ImageView btn_delete;
    private ImageView btn_share;

    private PhotoViewPagerAdapter mAdapter;
    private List<FileDataInfo> mFileDataList = new ArrayList<>();
    /**
     * Index of the shown page. It is -1 when the launch extra is missing and is clamped into range
     * in loadSuccess.
     */
    private int mCurrentPosition;

    /**
     * Set by a deletion or by new captures; it decides whether finishActivity reports result 16.
     */
    private boolean mIsDataChanged;
    private FileLoadManager mLoadManager;
    private boolean mShouldRefresh;
    /**
     * Height used for video pages: three quarters of the screen width, e.g. a width of 1080 gives
     * 810.
     */
    private int mImageHeight;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_browser_layout);
    }

    @Override
    protected void initView() {
        view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive.
        view_pager.setOffscreenPageLimit(3);
        tx_browser_counts = (TextView) findViewById(R.id.tx_browser_counts);
        btn_browser_back = (ImageView) findViewById(R.id.btn_browser_back);
        btn_delete = (ImageView) findViewById(R.id.btn_delete);
        btn_share = (ImageView) findViewById(R.id.btn_share);
        mImageHeight = baseUiProxy.getScreenWidh() * 3 / 4;
    }

    @Override
    protected void initListener() {
        view_pager.addOnPageChangeListener(this);
        btn_browser_back.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initData(true);
    }

    private void initData(boolean isInit) {
        // Only the first call reads the intent, so a reload from onActivityResult keeps the
        // already shifted position.
        if (isInit){
            mCurrentPosition = getIntent().getIntExtra("media_first_position", -1);
        }

        mLoadManager = FileLoadManager.getInstance();
        mLoadManager.addLoadListener(this);
        refreshData();
    }

    private void refreshData() {
        PermissionUtil permissionUtil = new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                mLoadManager.loadFiles();
            }

            @Override
            public void onPermissionDenied() {
                baseUiProxy.toast(R.string.local_no_storage_permission);
            }

            @Override
            public void onPermissionSetting(boolean isStartSetting) {
                mShouldRefresh = true;
            }
        });
        permissionUtil.requestPermissions(this, PermissionConstant.STORAGE);
    }

    private String coverPathOf(String path) {
        // Only the last occurrence is replaced, e.g. "/dav/clip.dav" becomes "/dav/clip.jpg". A
        // path without "dav" is returned unchanged.
        int index = path.lastIndexOf("dav");
        return index < 0 ? path : path.substring(0, index) + "jpg" + path.substring(index + 3);
    }

    private void deleteFile(int position) {
        File file = new File(mFileDataList.get(position).getStrFilePath());
        // The files are removed from disk before the list entry, while the path can still be read
        // from that entry.
        if (file.exists()) {
            file.delete();
        }
        if(mFileDataList.get(position).getItemType() == 1){
            // The last "dav" in the path is replaced, for example "/x/a.dav" → "/x/a.jpg".
            File coverFile = new File(coverPathOf(mFileDataList.get(position).getStrFilePath()));
            if (coverFile.exists()) {
                coverFile.delete();
            }
        }

        // Removing the entry and notifying makes every page rebuild, because getItemPosition
        // returns POSITION_NONE.
        mFileDataList.remove(position);
        mAdapter.notifyDataSetChanged();
        mIsDataChanged = true;
        if (mFileDataList.size() == 0) {
            finishActivity();
        }else {
            updateIndex();
        }
    }

    private void finishActivity(){
        // Result 16 tells the grid, which started this screen with request 8, to reload its files.
        if (mIsDataChanged){
            setResult(16);
            finish();
        }else {
            finish();
        }
    }

    //初始化位置显示
    private void updateIndex() {
        // One-based counter, e.g. index 2 of 5 items shows "3/5".
        tx_browser_counts.setText(String.format("%d/%d", mCurrentPosition + 1, mFileDataList.size()));
    }

    //页面位置切换监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        updateIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_browser_back) {
            finishActivity();
        } else if (view.getId() == R.id.btn_delete) {
            DeleteDialogFragment dialogFragment = new DeleteDialogFragment(this);
            dialogFragment.show(getSupportFragmentManager(), "deleteDialogFragment");
        } else if (view.getId() == R.id.btn_share){
            // Shares only the page being shown, wrapped in a one-element list.
            ShareHelper.share(this,Arrays.asList(mFileDataList.get(mCurrentPosition)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShouldRefresh){
            mShouldRefresh = false;
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mLoadManager != null){
            mLoadManager.removeLoadListener(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3 carries a count of new captures; the position is shifted by that count, e.g. 2
        // plus 3 gives 5. The list is then reloaded without rereading the intent.
        if (resultCode == 3 && data != null){
            int capturePics = data.getIntExtra("Intent_Key_New_Capture_Counts", 0);
            mCurrentPosition += capturePics;
            initData(false);
            mIsDataChanged = true;
        }
    }

    @Override
    public void onDialogDelete() {
        // Confirmation from the dialog deletes whichever page is current at that moment.
        deleteFile(mCurrentPosition);
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onBackPressed() {
        // The back key also goes through finishActivity, so result 16 is still set after changes.
        finishActivity();
    }

    @Override
    public void loadSuccess(ArrayList<FileDataInfo> mFileDataInfos) {
        if (!isFinishing()){
            mFileDataList.clear();
            mFileDataList.addAll(mFileDataInfos);
            // A fresh adapter on every load makes the pager rebuild all pages from the refilled
            // list.
            mAdapter = new PhotoViewPagerAdapter();
            view_pager.setAdapter(mAdapter);
            if (mFileDataList.size() == 0){
                finishActivity();
            }else {
                // Clamps the index into range, e.g. -1 becomes 0, and 7 with 5 items becomes 4.
                if (mCurrentPosition < 0){
                    mCurrentPosition = 0;
                }
                if (mCurrentPosition >= mFileDataList.size()){
                    mCurrentPosition = mFileDataList.size() - 1;
                }
                // Jumps without the scroll animation.
                view_pager.setCurrentItem(mCurrentPosition, false);
                updateIndex();
            }
        }
    }

    @Override
    public void loadFailed() {

    }

    class PhotoViewPagerAdapter extends PagerAdapter {
        private LayoutInflater mInflater;

        public PhotoViewPagerAdapter() {
            mInflater = LayoutInflater.from(PhotoBrowserActivity.this);
        }

        //防止在删除数据时不刷新问题
        @Override
        public int getItemPosition(Object object) {
            // Marks every page stale on notifyDataSetChanged, so pages are recreated instead of
            // reusing views of deleted items.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFileDataList == null ? 0 : mFileDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view;
            // Items of type 1 get a cover image and a play button instead of a zoomable photo.
            if (mFileDataList.get(position).getItemType() == 1){
                view = mInflater.inflate(R.layout.item_record_browser_layout, container, false);
                ImageView img_record = (ImageView) view.findViewById(R.id.img_record);
                ImageView btn_play_video = (ImageView) view.findViewById(R.id.btn_play_video);
                // The cover is loaded from the path derived by coverPathOf, not from the video
                // file itself.
                Glide.with(PhotoBrowserActivity.this).load(coverPathOf(mFileDataList.get(position).getStrFilePath())).into(img_record);

                btn_play_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent davIntent = new Intent();
                        // The playback activity is looked up by class name inside the host
                        // package; if it cannot be started, the exception becomes a toast.
                        davIntent.setClassName(LocalManager.getInstance().getHostAppPackage(),
                                "com.android.dahua.dhplaymodule.playback.PlayBackLocalActivity");
                        davIntent.putExtra("Key_Local_Video_Path",mFileDataList.get(position).getStrFilePath());
                        try {
                            startActivityForResult(davIntent, 32);
                        } catch (Exception e) {
                            baseUiProxy.toast(R.string.local_common_plugin_activity_start_failed);
                        }
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // This changes the height of the whole pager container, not just this page.
                ViewGroup.LayoutParams layoutParams =container.getLayoutParams();
                layoutParams.height = mImageHeight;
                container.setLayoutParams(layoutParams);
            }else {
                // Photo pages are created in code rather than inflated; PhotoView adds pinch zoom.
                PhotoView photoView = new PhotoView(container.getContext());
                view = photoView;
                Glide.with(PhotoBrowserActivity.this).load(mFileDataList.get(position).getStrFilePath()).into(photoView);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leave the container when the pager drops them, including after the stale
            // marking above.
            container.removeView((View) object);
        }
    }

}
