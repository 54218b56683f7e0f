/*
 * Popup that adds the current channel to a favorites folder: either an existing folder picked from
 * the list, or a new one named in a dialog. FavoriteDBManager supplies the folder list at
 * construction and again on refreshData. Tapping add closes the popup and opens an AlertDialog
 * that back and outside taps cannot close. Its commit button validates the name, creates the
 * folder and then adds the channel through addChannel. setChannelId must come before any add,
 * since addChannel reads channelInfo without a null check.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.FolderDBO;
import com.android.business.favorite.FavoriteDBManager;
import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.playonline.FavoriteListAdapter;
import com.example.dhcommonlib.util.StringHelper;
import com.mm.android.commonlib.base.BasePopwindow;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVerPopwindow extends BasePopwindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private View popwindowView;
    private TextView tvFavoriteAdd;
    private ListView lvFavoriteList;
    private FavoriteListAdapter mFavoriteListAdapter;
    private AlertDialog alertDialog;
    private EditText tv_edit;
    private TextView tv_cancel, tv_commit;

    private List<FolderDBO> folderData = new ArrayList<>();
    private FavoriteDBManager mFavoriteDBManager;

    private ChannelInfo channelInfo;

    public static FavoriteVerPopwindow newInstance(Context context) {
        FavoriteVerPopwindow mStreamModeVerPopwindow = new FavoriteVerPopwindow(context);
        return mStreamModeVerPopwindow;
    }

    /**
     * Folders are loaded before initData so the adapter starts with them; the dialog is built
     * before initEvent, which wires its cancel and commit buttons.
     */
    private FavoriteVerPopwindow(Context context) {
        super(context);
        this.context = context;
        mFavoriteDBManager = new FavoriteDBManager(context);
        getFavoriteData();
        initPopWindow();
        initPopWindowContent();
        initFavoriteAddDialog();
        initData();
        initEvent();
    }

    public void setChannelId(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void refreshData() {
        // Fetches the folders again and rebinds the list; this does nothing only before the
        // adapter exists.
        if(mFavoriteListAdapter != null){
            getFavoriteData();
            mFavoriteListAdapter.setDataSet(folderData);
            mFavoriteListAdapter.notifyDataSetChanged();
        }
    }

    private void getFavoriteData() {
        if (null != mFavoriteDBManager) {
            folderData = mFavoriteDBManager.getFolders();
        }
    }

    /**
     * 界面初始化
     */
    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.play_online_favorite_ver_popwindow, null);
        setContentView(popwindowView);
        // Fills the screen in both directions, unlike the layout sized to its content width.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    private void initPopWindowContent() {
        tvFavoriteAdd = (TextView) popwindowView.findViewById(R.id.favorite_add);
        lvFavoriteList = (ListView) popwindowView.findViewById(R.id.favorite_list);
    }

    private void initFavoriteAddDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.favorite_dialog_layout, null);
        tv_edit = (EditText) view.findViewById(R.id.favorite_dialog_edit);
        tv_cancel = (TextView) view.findViewById(R.id.favorite_dialog_cancel);
        tv_commit = (TextView) view.findViewById(R.id.favorite_dialog_commit);

        alertDialog = new AlertDialog.Builder(context).setView(view).create();
        // Back and outside taps do not close the dialog, so only cancel or a successful commit
        // close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    private void initData() {
        mFavoriteListAdapter = new FavoriteListAdapter(context, true);
        mFavoriteListAdapter.setDataSet(folderData);
        lvFavoriteList.setAdapter(mFavoriteListAdapter);
    }

    private void initEvent() {
        tvFavoriteAdd.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        lvFavoriteList.setOnItemClickListener(this);
    }

    private void showFavoriteDialog() {
        // The popup is dismissed as the dialog appears; committing does not reopen it.
        alertDialog.show();
        dismiss();
    }

    /**
     * True only if the name is unused, the folder is created and the channel then goes in. A
     * folder created before a failed channel add is kept.
     */
    private boolean addFavorite(String folderName) {
        boolean ret = false;
        if (mFavoriteDBManager.getFolderDBO(folderName) != null) {
            toast(R.string.play_online_favorite_folder_exist);
        } else {
            boolean added = mFavoriteDBManager.addFolder(folderName);
            if (added) {
                // Reads the new folder back by name to get the FolderDBO that addChannel stores
                // the channel under.
                ret = addChannel(mFavoriteDBManager.getFolderDBO(folderName));
            } else {
                toast(R.string.play_online_favorite_name_add_failed);
            }
        }
        return ret;
    }

    private boolean addChannel(FolderDBO folderDBO) {
        boolean ret = false;
        // Runs the duplicate check by serial code before inserting, so a channel already present
        // only gets a toast.
        if (mFavoriteDBManager.checkChannelIsExists(folderDBO, channelInfo.getChnSncode())) {
            toast(R.string.play_online_favorite_add_already);
        } else {
            // A null folder or a null insert result means failure; the group address passed in
            // joins the favorite root and the folder name through the group_addr format.
            boolean added = (folderDBO == null ? null :
                    mFavoriteDBManager.addChannel(folderDBO, channelInfo.getChnSncode(), channelInfo.getName(), channelInfo.getVideoInputInfo().getCameraType().toString()
                            , String.format(context.getString(R.string.group_addr), context.getString(R.string.favorite_root), folderDBO.getFolderName()))) != null;
            if (added) {
                ret = true;
            } else {
                toast(R.string.play_online_favorite_name_add_failed);
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.favorite_add) {
            showFavoriteDialog();
        } else if (v.getId() == R.id.favorite_dialog_cancel) {
            tv_edit.setText("");
            alertDialog.dismiss();
        } else if (v.getId() == R.id.favorite_dialog_commit) {
            String name = tv_edit.getText().toString();
            // The first failing check wins: blank after trimming, a space past the first character
            // (e.g. "a b", index 1), a length over 50, or StringHelper's rule.
            if (TextUtils.isEmpty(name.trim())) {
                toast(R.string.play_online_favorite_name_is_null);
            } else if (name.indexOf(' ') > 0) {
                toast(R.string.play_online_favorite_name_has_space);
            } else if (name.length() > 50) {
                toast(R.string.play_online_name_lenth_not_valid);
            } else if (!StringHelper.isFavoriteNameValid(name)) {
                toast(R.string.play_online_name_is_not_valid);
            } else {
                // The text is cleared and the dialog closed only when the add succeeds, so a
                // rejected name can be corrected in place.
                if (addFavorite(name)) {
                    tv_edit.setText("");
                    alertDialog.dismiss();
                    toast(R.string.play_online_favorite_add_success);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A folder tap inserts the channel directly; the popup stays open when the insert fails.
        FolderDBO folderDBO = mFavoriteListAdapter.getItem(position);
        if (addChannel(folderDBO)) {
            dismiss();
            toast(R.string.play_online_favorite_add_success);
        }
    }
}
