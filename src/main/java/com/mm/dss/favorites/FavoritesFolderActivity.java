/*
 * Lists the favorite folders held by FavoriteDBManager, showing a blank placeholder instead of the
 * list when there are none, and lets the user add, rename or delete folders. One input dialog
 * serves both adding and renaming: the isAddFolder flag, set just before the dialog is shown,
 * decides which path its commit button takes. Tapping a row's more icon stores a copy of that
 * folder in mSelectFolder, and the rename and delete actions of the options dialog act on it.
 * After each successful database change, refreshFolderData reloads the list. Tapping a row opens
 * FavoritesChannelActivity for that folder's name.
 */
package com.mm.dss.favorites;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;
import com.android.business.favorite.FavoriteDBManager;
import com.example.dhcommonlib.util.StringHelper;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.ClearEditTextEX;
import com.mm.dss.R;

import java.util.List;

public class FavoritesFolderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Longest folder name, in chars, accepted by the commit check in onClick; a 51-char name is
     * rejected with a toast before any database call.
     */
    public static final int FAVORITE_MAX_LENGTH = 50;

    private RelativeLayout rlFavoriteNull;
    private ListView lvFolderList;
    private CommonTitle mCommonTitle;

    /**
     * Shared add/rename dialog; it is made non-cancelable below, so it closes only through the
     * cancel button or a commit whose add or rename returned true.
     */
    private AlertDialog alertDialogAdd;
    private TextView tv_cancel;
    private TextView tv_commit;
    private ClearEditTextEX et_edit;

    /**
     * Options dialog for one folder; unlike the add dialog, it can be dismissed by back or by
     * touching outside.
     */
    private AlertDialog alertDialogMore;
    private TextView tv_title;
    private TextView tv_rename;
    private TextView tv_delete;

    //文件夹列表适配器
    private FavoriteFolderAdapter mFavoriteFolderAdapter = new FavoriteFolderAdapter();

    //是否增加文件夹  false为修改文件夹名称
    private boolean isAddFolder;

    //当前选中的folder
    private FolderDBO mSelectFolder;

    /**
     * Created in onCreate before initData, whose first refresh queries it.
     */
    private FavoriteDBManager mFavoriteDBManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite_folder);
        mFavoriteDBManager = new FavoriteDBManager(this);

        // Views must exist before initData toggles the blank layout and list, and before initEvent
        // attaches listeners to them.
        initView();

        initData();

        initEvent();
    }

    private void initView() {
        initTitle();
        initBlankView();
        initFavoriteAddDialog();
        initFavoriteMoreDialog();

        lvFolderList = (ListView)this.findViewById(R.id.favorite_folder_list);
        lvFolderList.setAdapter(mFavoriteFolderAdapter);
    }

    private void  initTitle() {
        mCommonTitle = (CommonTitle) this.findViewById(R.id.common_title);
        mCommonTitle.setLeftIcon(R.drawable.common_title_back);
        mCommonTitle.setRightIcon(R.drawable.favorites_title_add_selector);
        mCommonTitle.setBackgroundResource(R.color.bg_color_white);

        mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // 0: left (back), 1: right (add)
                if (id == 0) {
                    FavoritesFolderActivity.this.finish();
                } else if (id == 1) {
                    // Clearing the field keeps text left over from an earlier rename from being
                    // offered as the new folder name.
                    isAddFolder = true;
                    et_edit.setText("");
                    alertDialogAdd.show();
                }
            }
        });
    }

    private void initBlankView() {
        rlFavoriteNull = (RelativeLayout) this.findViewById(R.id.common_blank_layout);
        ImageView ivBlankImg = (ImageView) this.findViewById(R.id.common_blank_img);
        TextView tvBlankTip1 = (TextView) this.findViewById(R.id.common_blank_tip1);
        TextView tvBlankTip2 = (TextView) this.findViewById(R.id.common_blank_tip2);
        TextView tvBlankBtn = (TextView) this.findViewById(R.id.common_blank_btn);

        ivBlankImg.setImageResource(R.mipmap.favorite_collect_null);
        tvBlankTip1.setText(R.string.favorite_null_tip1);
        tvBlankTip2.setText(R.string.favorite_null_tip2);
        tvBlankBtn.setText(R.string.favorite_null_add);
        tvBlankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same entry path as the title's add icon, used when no folder exists yet.
                isAddFolder = true;
                et_edit.setText("");
                alertDialogAdd.show();
            }
        });
    }

    private void initFavoriteAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.favorite_add_dialog_layout, null);
        et_edit = (ClearEditTextEX) view.findViewById(R.id.favorite_add_dialog_edit);
        tv_cancel = (TextView) view.findViewById(R.id.favorite_add_dialog_cancel);
        tv_commit = (TextView) view.findViewById(R.id.favorite_add_dialog_commit);
        alertDialogAdd = new AlertDialog.Builder(this).setView(view).create();
        // Both flags are off so a half-typed name is not lost by an accidental touch or back
        // press.
        alertDialogAdd.setCanceledOnTouchOutside(false);
        alertDialogAdd.setCancelable(false);
    }

    private void initFavoriteMoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.favorite_more_dialog_layout, null);
        tv_title = (TextView) view.findViewById(R.id.favorite_more_dialog_title);
        tv_rename = (TextView) view.findViewById(R.id.favorite_more_dialog_rename);
        tv_delete = (TextView) view.findViewById(R.id.favorite_more_dialog_delete);
        alertDialogMore = new AlertDialog.Builder(this).setView(view).create();
        alertDialogMore.setCanceledOnTouchOutside(true);
        alertDialogMore.setCancelable(true);
    }

    private void initData() {
        refreshFolderData();
    }

    //刷新文件夹列表
    private void refreshFolderData() {
        // A null or empty result shows the placeholder; the list is hidden and the adapter is not
        // given new data in that case.
        List<FolderDBO> folderDBOs = mFavoriteDBManager.getFolders();
        if (folderDBOs == null || folderDBOs.size() == 0) {
            rlFavoriteNull.setVisibility(View.VISIBLE);
            lvFolderList.setVisibility(View.GONE);
        } else {
            rlFavoriteNull.setVisibility(View.GONE);
            lvFolderList.setVisibility(View.VISIBLE);
            mFavoriteFolderAdapter.setDataSets(folderDBOs);
            mFavoriteFolderAdapter.notifyDataSetChanged();
        }
    }

    private void initEvent() {
        tv_cancel.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_rename.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        lvFolderList.setOnItemClickListener(this);
    }

    //增加文件夹
    private boolean addFavorite(String name) {
        // Names are matched exactly through getFolderDBO; a duplicate shows a toast and falls
        // through to return false, so the dialog stays open.
        if (mFavoriteDBManager.getFolderDBO(name) != null) {
            toast(R.string.favorite_folder_exist);
        } else {
            if (mFavoriteDBManager.addFolder(name)) {
                refreshFolderData();
                return true;
            } else {
                toast(R.string.favorite_name_add_failed);
                return false;
            }
        }
        return false;
    }

    //删除文件夹
    private boolean deleteFavoriteFolder() {
        // The folder's channels are deleted one by one before the folder itself; their results are
        // not checked, so the return value reflects only deleteFolder.
        List<ChannelDBO> channelDBOs = mFavoriteDBManager.getChannels(mSelectFolder);
        if (channelDBOs != null && channelDBOs.size() > 0) {
            for (ChannelDBO channelDBO : channelDBOs) {
                mFavoriteDBManager.deleteChannel(channelDBO);
            }
        }
        if (mSelectFolder != null && mFavoriteDBManager.deleteFolder(mSelectFolder)) {
            refreshFolderData();
            return true;
        } else {
            return false;
        }
    }

    //修改文件夹名称
    private boolean changeFavoriteFolder(String name) {
        // An unchanged name returns true at once, closing the dialog without touching the
        // database.
        if (!TextUtils.equals(mSelectFolder.getFolderName(), name)) {
            if (mFavoriteDBManager.getFolderDBO(name) != null) {
                toast(R.string.favorite_folder_exist);
            } else {
                if (mSelectFolder != null) {

                    // The new path is group_addr formatted with the favorite root and the new
                    // name; channels are moved to it before the folder row is renamed, and the
                    // result of changeChannelFolderPath is not checked.
                    String newPath = String.format(getString(R.string.group_addr), getString(R.string.favorite_root), name);
                    mFavoriteDBManager.changeChannelFolderPath(mSelectFolder, newPath);

                    if (mFavoriteDBManager.changeFolderName(mSelectFolder, name)) {
                        refreshFolderData();
                        return true;
                    } else {
                        toast(R.string.favorite_name_change_failed);
                    }
                } else {
                    toast(R.string.favorite_name_change_failed);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.favorite_add_dialog_cancel) {
            alertDialogAdd.dismiss();
        } else if (v.getId() == R.id.favorite_add_dialog_commit) {
            // Checks run in order and only the first failure is toasted: blank after trimming,
            // contains a space (char 32), longer than FAVORITE_MAX_LENGTH, then the StringHelper
            // rule. The text is not trimmed for the later checks, so " a" passes the blank check
            // but fails the space check.
            String name = et_edit.getText().toString();
            if (TextUtils.isEmpty(name.trim())) {
                toast(R.string.favorite_name_is_null);
            } else
            if (name.indexOf(32) >= 0) {
                toast(R.string.play_online_favorite_name_has_space);
            } else
            if (name.length() > FAVORITE_MAX_LENGTH) {
                toast(R.string.favorite_name_length_not_valid);
            } else
            if (!StringHelper.isFavoriteNameValid(name)) {
                toast(R.string.favorite_name_is_not_valid);
            } else {
                // On false the dialog stays open with the typed text so the user can correct it;
                // the helpers have already shown the reason.
                boolean ret;
                if (isAddFolder) {
                    ret = addFavorite(name);
                } else {
                    ret = changeFavoriteFolder(name);
                }
                if (ret) {
                    et_edit.setText("");
                    alertDialogAdd.dismiss();
                }
            }
        } else if (v.getId() == R.id.favorite_more_dialog_rename) {
            // Switches the shared dialog to rename mode and pre-fills the current name with the
            // caret at its end.
            isAddFolder = false;
            alertDialogAdd.show();
            String name = mSelectFolder.getFolderName();
            if (!TextUtils.isEmpty(name)) {
                et_edit.setText(name);
                et_edit.setSelection(name.length());
            }
            alertDialogMore.dismiss();
        } else if (v.getId() == R.id.favorite_more_dialog_delete) {
            // On failure the options dialog stays open and a toast is shown.
            if (deleteFavoriteFolder()) {
                alertDialogMore.dismiss();
            } else {
                toast(R.string.favorite_name_delete_failed);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the folder name is passed to the next screen, under this extra key.
        FolderDBO folderDBO = mFavoriteFolderAdapter.getItem(position);

        Intent intent = new Intent(this, FavoritesChannelActivity.class);
        intent.putExtra("Key_Favorite_Folder_Name", folderDBO.getFolderName());
        startActivity(intent);
    }

    /**
     * Holds the list given by refreshFolderData as is and renders each folder as a name plus a
     * more icon.
     */
    private class FavoriteFolderAdapter extends BaseAdapter {

        private List<FolderDBO> mDataSets;

        public void setDataSets(List<FolderDBO> list) {
            mDataSets = list;
        }

        @Override
        public int getCount() {
            return mDataSets == null ? 0 : mDataSets.size();
        }

        @Override
        public FolderDBO getItem(int position) {
            return mDataSets == null ? null : mDataSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the Holder kept in the view's tag; the more icon's listener is
         * replaced on every bind, so a recycled row acts on the folder now shown in it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FavoritesFolderActivity.this).inflate(R.layout.favorites_folder_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final FolderDBO folderDBO = getItem(position);
            if (folderDBO != null) {
                holder.folderName.setText(folderDBO.getFolderName());
                holder.folderMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new FolderDBO is built from the id and name, so mSelectFolder is a
                        // separate object from the adapter's item.
                        mSelectFolder = new FolderDBO(folderDBO.getFolderId(), folderDBO.getFolderName());
                        tv_title.setText(folderDBO.getFolderName());
                        alertDialogMore.show();
                    }
                });
            }
            return convertView;
        }

        private class Holder {
            private TextView folderName;
            private ImageView folderMore;

            public Holder(View view) {
                folderName = (TextView) view.findViewById(R.id.favorite_folder_name);
                folderMore = (ImageView) view.findViewById(R.id.favorite_folder_more);
            }
        }
    }
}
