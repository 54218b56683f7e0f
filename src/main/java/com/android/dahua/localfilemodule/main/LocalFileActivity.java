/*
 * Shows locally stored photos and videos in a grid with section headers, with a browse mode and an
 * edit mode for selecting, sharing and deleting. Loading goes through the shared FileLoadManager:
 * initData registers this activity as a listener, and refreshData asks for storage permission
 * before calling loadFiles. The loadSuccess callback then refills mFileDataInfos and switches
 * between the grid and the empty layout. The adapter reports taps, long presses and selection
 * changes back through the LocalFileListener callbacks. Deletion is confirmed in
 * DeleteDialogFragment and then runs on a background thread, and PhotoBrowserActivity is opened
 * with request code 8, whose result 16 triggers a reload.
 */
package com.android.dahua.localfilemodule.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.localfilemodule.R;
import com.android.dahua.localfilemodule.base.LocalConstant;
import com.android.dahua.localfilemodule.base.LocalManager;
import com.android.dahua.localfilemodule.entity.FileDataInfo;
import com.android.dahua.localfilemodule.main.adapter.LocalFileGridAdapter;
import com.android.dahua.localfilemodule.main.dialog.DeleteDialogFragment;
import com.android.dahua.localfilemodule.main.share.ShareHelper;
import com.android.dahua.localfilemodule.stickygridheaders.StickyGridHeadersGridView;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.talberel.uicommonlib.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片管理Activity
 */
public class LocalFileActivity extends BaseActivity implements View.OnClickListener, LocalFileGridAdapter.LocalFileListener, DeleteDialogFragment.OnClickDialogListener, FileLoadManager.OnLoadLocalFileListener {
    public static final String TAG = LocalFileActivity.class.getSimpleName();

    private StickyGridHeadersGridView mGridView;

    private ImageView btn_back;
    private ImageView btn_all;
    private ImageView img_share;
    private ImageView img_delete;

    private RelativeLayout layout_bottom;   //下部布局
    private TextView tx_title;
    private TextView tx_cancel; //选择image

    private LinearLayout layout_empty;      //空图片布局
    /**
     * Holds the edit type last handed to the adapter: 0 after normalEvent, 3 after editEvent.
     */
    private int mCurrentPattern;
    private LocalFileGridAdapter mLocalFileGridAdapter;

    private boolean mIsAscSort = false;
    /**
     * The adapter is built on this same instance, and loadSuccess refills it in place with clear
     * and addAll instead of replacing it.
     */
    private ArrayList<FileDataInfo> mFileDataInfos = new ArrayList<>();

    private FileLoadManager mLoadManager;
    /**
     * Set when the permission flow sends the user to the system settings; onResume consumes it to
     * retry loading once on return.
     */
    private boolean mShouldRefresh;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_local_file);
    }

    @Override
    protected void initView() {
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.grid_view);
        // Headers scroll away with the grid instead of pinning to the top.
        mGridView.setAreHeadersSticky(false);
        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_all = (ImageView) findViewById(R.id.btn_all);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_cancel = (TextView) findViewById(R.id.tx_cancel);
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        tx_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The host package is stored only when the extra is non-empty, so a launch without it
        // keeps whatever LocalManager already holds; PhotoBrowserActivity uses it to start video
        // playback.
        String hostPkg = getIntent().getStringExtra("LocalFile_Apk_HostAPP_Package_Name");
        if (!TextUtils.isEmpty(hostPkg)){
            LocalManager.getInstance().setHostAppPackage(hostPkg);
        }

        mLoadManager = FileLoadManager.getInstance();
        // Registered here and removed again in onDestroy, pairing with the shared manager's
        // listener list.
        mLoadManager.addLoadListener(this);
        mLoadManager.setPhotoRootPath(LocalConstant.Photo_File_Path);
        mLoadManager.setVideoRootPath(LocalConstant.Video_File_Path);
        // The adapter exists before the first load, so loadSuccess normally takes its notifyData
        // branch.
        mLocalFileGridAdapter = new LocalFileGridAdapter(this, mFileDataInfos, this);
        mGridView.setAdapter(mLocalFileGridAdapter);
        refreshData();
    }

    private void refreshData(){
        // Exactly one of three outcomes follows: load now, show a toast, or defer the reload until
        // the user comes back from settings.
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

    /**
     * When empty, the select/cancel text is hidden along with the grid, so edit mode cannot be
     * entered with nothing to pick.
     */
    private void updateUI(boolean isEmptyPicture) {
        layout_empty.setVisibility(isEmptyPicture ? View.VISIBLE : View.GONE);
        tx_cancel.setVisibility(isEmptyPicture ? View.GONE : View.VISIBLE);
        mGridView.setVisibility(isEmptyPicture ? View.GONE : View.VISIBLE);
    }

    //删除/分享  正常状态/编辑状态显示
    private void selectEvent(boolean isNormal, int pattern) {
        // isNormal true shows the back button, the "select" label and the app title, and slides
        // the bottom bar down and hides it; false does the reverse and exposes the share/delete
        // bar.
        btn_back.setVisibility(isNormal ? View.VISIBLE : View.GONE);
        tx_cancel.setText(isNormal ? R.string.local_title_select : R.string.local_cancel);
        tx_title.setText(isNormal ? R.string.local_app_name : R.string.local_select);

        //全局分享状态
        img_share.setEnabled(true);
        // The animation starts before the visibility change, so the bar slides in or out rather
        // than just appearing or vanishing.
        layout_bottom.startAnimation(AnimationUtils.loadAnimation(this, isNormal ? R.anim.anim_bottom_down_translate : R.anim.anim_bottom_up_translate));
        layout_bottom.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        mLocalFileGridAdapter.setmIsEdit(!isNormal);
        mLocalFileGridAdapter.setmEditType(pattern);
    }

    private void editEvent() {
        mCurrentPattern = 3;
        selectEvent(false, 3);
    }

    //选择完成后
    private void normalEvent() {
        mCurrentPattern = 0;
        // Clears the select-all state so the next edit session starts with it unticked.
        btn_all.setSelected(false);
        selectEvent(true, 0);
        // Re-checks emptiness because a deletion may just have removed the last item.
        if (mFileDataInfos != null && mFileDataInfos.size() > 0){
            updateUI(false);
        }else {
            updateUI(true);
        }
    }

    //删除文件,显示dialog
    private void deleteFiles() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (mLocalFileGridAdapter.getSelectedData() == null || mLocalFileGridAdapter.getSelectedData().size() == 0) {
            baseUiProxy.toast(R.string.local_select_empty);
            return;
        }
        // The dialog reports back through onDialogDelete or onDialogCancel on this activity.
        DeleteDialogFragment dialogFragment = new DeleteDialogFragment(this);
        dialogFragment.show(getSupportFragmentManager(), "deleteDialogFragment");
    }

    private void shareToFriends() {
        ShareHelper.share(this,mLocalFileGridAdapter.getSelectedData());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.img_share) {    //分享
            shareToFriends();
        } else if (view.getId() == R.id.img_delete) {   //删除
            deleteFiles();
        } else if (view.getId() == R.id.btn_all) {      //全选
            // Toggles select-all and pushes the new state into the adapter before reading its
            // selection back.
            btn_all.setSelected(!btn_all.isSelected());
            mLocalFileGridAdapter.setAllChoice(btn_all.isSelected());

            if (btn_all.isSelected()){
                // Only the items that the edit type allows are selected, so the selection is checked.
                img_share.setEnabled(!isVideoSelected(mLocalFileGridAdapter.getSelectedData()));
            }else {
                // Deselecting all leaves nothing selected, so sharing is re-enabled
                // unconditionally.
                img_share.setEnabled(true);
            }
        } else if (view.getId() == R.id.tx_cancel) {
            // The same text view acts as both "select" and "cancel", depending on the adapter's
            // edit flag.
            if (mLocalFileGridAdapter.isEdit()) {
                normalEvent();
            } else {
                editEvent();
            }
        }
    }

    @Override
    public void gotoBrowseDetails(int position) {
        // Request code 8 is matched in onActivityResult, where result 16 means files changed in
        // the browser.
        Intent intent = new Intent(this, PhotoBrowserActivity.class);
        intent.putExtra("media_first_position", position);
        startActivityForResult(intent, 8);
    }

    @Override
    public void onUiUpdate(boolean isAll) {
        // Called by the adapter after a selection change. It syncs the select-all button and
        // disables sharing while any item of type 1 is selected.
        btn_all.setSelected(isAll);
        List<FileDataInfo> checkedList = mLocalFileGridAdapter.getSelectedData();
        img_share.setEnabled(!isVideoSelected(checkedList));
    }

    private boolean isVideoSelected(List<FileDataInfo> checkedList ){
        // Stops at the first item of type 1. An empty list returns false, so sharing stays
        // enabled.
        boolean isHasVideo = false;
        for (FileDataInfo data:
             checkedList) {
            if (data.getItemType() == 1){
                isHasVideo = true;
                break;
            }
        }
        return isHasVideo;
    }

    @Override
    public void onLongClick(int position) {
        // A long press on any position enters edit mode; the position is not used.
        editEvent();
    }

    @Override
    public void onDialogDelete() {
        Log.i(TAG, "OnClickDialogListeneronDialogDeletestart-----");

        //删除选中图片(可能有一定延迟)
        new Thread() {
            @Override
            public void run() {
                super.run();

                // removeData runs off the main thread. The list refresh and the return to browse
                // mode are posted back with runOnUiThread, because views may only be touched on
                // the main thread.
                mLocalFileGridAdapter.removeData();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLocalFileGridAdapter.notifyDataSetChanged();
                        normalEvent();
                        Log.i(TAG, "OnClickDialogListeneronDialogDeletedelete------");
                    }
                });
            }
        }.start();
    }

    @Override
    public void onDialogCancel() {
        Log.i(TAG, "OnClickDialogListeneronDialogCancel");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mLoadManager != null){
            mLoadManager.removeLoadListener(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshData, so each return from settings triggers one
        // reload; refreshData may set it again.
        if (mShouldRefresh){
            mShouldRefresh = false;
            refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 returns the screen to browse mode; code 8 with result 16 means
        // PhotoBrowserActivity changed files, so the list is reloaded.
        if(requestCode == 4){
            normalEvent();
        }else if(requestCode == 8
                && resultCode == 16){
            refreshData();
        }
    }

    @Override
    public void loadSuccess(ArrayList<FileDataInfo> mInfos) {
        // Results arriving while the activity is finishing are dropped, leaving the list and views
        // untouched.
        if (!isFinishing()){
            mFileDataInfos.clear();
            mFileDataInfos.addAll(mInfos);
            // Builds the adapter if none exists yet; otherwise hands the refilled list to
            // notifyData.
            if (mLocalFileGridAdapter == null){
                mLocalFileGridAdapter = new LocalFileGridAdapter(LocalFileActivity.this, mFileDataInfos, LocalFileActivity.this);
                mGridView.setAdapter(mLocalFileGridAdapter);
            }else {
                mLocalFileGridAdapter.notifyData(mFileDataInfos);
            }

            if (mFileDataInfos.size() > 0){
                updateUI(false);
            }else{
                updateUI(true);
            }
        }
    }

    @Override
    public void loadFailed() {

    }
}
