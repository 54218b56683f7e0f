/*
 * Shows alarm schemes from SchemeModuleProxy in a list that can be searched by name, swiped to
 * delete and toggled on or off per row, and keeps that list in step with scheme change broadcasts.
 * Two lists are kept: mAlarmSchemeList holds the full set last read from the proxy, and
 * mCurrentSchemeList holds the rows the adapter shows. refreshData copies the full set into the
 * shown list, and searchSchemes narrows it by name. Pull to refresh, row toggles and swipe deletes
 * call asynchronous proxy methods whose handlers treat msg.what 1 as success. Data is reloaded and
 * the search text reapplied on every resume.
 */
package com.mm.dss.alarm.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;
import com.android.business.scheme.SchemeModuleProxy;
import com.android.business.scheme.entity.SchemeBroadCaseKey;
import com.example.dhcommonlib.util.DisplayUtil;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.SwipeRefreshTouchLayout;
import com.mm.dss.R;
import com.mm.dss.alarm.alarmview.swipelistview.SwipeMenu;
import com.mm.dss.alarm.alarmview.swipelistview.SwipeMenuCreator;
import com.mm.dss.alarm.alarmview.swipelistview.SwipeMenuItem;
import com.mm.dss.alarm.alarmview.swipelistview.SwipeMenuListView;
import com.mm.dss.app.DSSApplication;
import com.mm.dss.common.DSSErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the listener for list taps, swipe menu taps, the search button, the title bar,
 * pull to refresh and the keyboard search action, all wired in initListener.
 */
public class AlarmSchemeActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, View.OnClickListener, CommonTitle.OnTitleClickListener, SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener
{
    public static final String TAG = AlarmSchemeActivity.class.getSimpleName();

    private CommonTitle mCommonTitle;

    private SwipeMenuListView mListView;

    private AlarmSchemeAdapter mAdapter;

    /**
     * Full scheme list, replaced by reference on each refreshData; it becomes null when the proxy
     * returns null, which searchSchemes checks for.
     */
    private List<SchemeBaseInfo> mAlarmSchemeList = new ArrayList<SchemeBaseInfo>();

    /**
     * Rows shown by the adapter; this object is only cleared and refilled, never replaced, and the
     * adapter reads it directly. Broadcast handlers and delete results change it without touching
     * mAlarmSchemeList.
     */
    private List<SchemeBaseInfo> mCurrentSchemeList = new ArrayList<SchemeBaseInfo>();

    private EditText edit_search_text;

    private ImageView btn_search;

    private SwipeRefreshTouchLayout swipe_refresh_layout;

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        // Views must be found before initListener and initData use them; onResume runs initData
        // again right after this.
        setContentView(R.layout.activity_alarm_scheme_list);
        initView();
        initListener();
        initData();
        registerBroadcast();
    }

    public void initView()
    {
        mCommonTitle = (CommonTitle) findViewById(R.id.alarm_scheme_title);
        swipe_refresh_layout = (SwipeRefreshTouchLayout) findViewById(R.id.swipe_refresh_layout);
        mListView = (SwipeMenuListView) findViewById(R.id.list_alarm_scheme);
        edit_search_text = (EditText) findViewById(R.id.edit_search_text);
        btn_search = (ImageView) findViewById(R.id.btn_search);

        SwipeMenuCreator creator = new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
                // Delete button width is 80 dp converted to pixels for the current screen density.
                int width = DisplayUtil.dip2px(AlarmSchemeActivity.this, 80);

                SwipeMenuItem deleteItem = new SwipeMenuItem(AlarmSchemeActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(width);
                deleteItem.setTitle(R.string.event_list_menu_delete);
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);
        // Removing the divider and setting its height to 0 leaves the rows flush.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    private void initListener()
    {
        btn_search.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnMenuItemClickListener(this);
        mCommonTitle.setOnTitleClickListener(this);
        swipe_refresh_layout.setOnRefreshListener(this);
        edit_search_text.setOnEditorActionListener(this);
    }

    /**
     * refreshData runs first so that searchSchemes filters the freshly read full list by whatever
     * text is still in the search box.
     */
    private void initData()
    {
        refreshData();
        searchSchemes();
    }

    /**
     * Reads the proxy's scheme list synchronously and, when it is non-null, resets the shown list
     * to a copy of all schemes, which drops any search filter. The adapter is created here on
     * first non-null data. A null result leaves the shown list as it was, and a BusinessException
     * is only printed.
     */
    private void refreshData()
    {
        try
        {
            mAlarmSchemeList = SchemeModuleProxy.getInstance().getBaseSchemeList();
            if (mAlarmSchemeList != null)
            {
                mCurrentSchemeList.clear();
                mCurrentSchemeList.addAll(mAlarmSchemeList);
                if (mAdapter == null)
                {
                    mAdapter = new AlarmSchemeAdapter();
                    mListView.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
            } 
        }
        catch (BusinessException e)
        {
            e.printStackTrace();
        }
    }

    private void reloadSchemes()
    {
        // When CMS is offline no request is sent; the spinner is stopped here, since onRefresh
        // started it.
        if (!DSSApplication.getApplication().isCMSOnline())
        {
            this.swipe_refresh_layout.setRefreshing(false);
            toast(R.string.alarm_scheme_load_failed);
        }
        else
        {
            SchemeModuleProxy.getInstance().asynLoadSchemeList(new BaseHandler()
            {

                @Override
                public void handleBusiness(Message msg)
                {
                    // The callback may arrive after the screen is closing, so views are only
                    // touched while it is not finishing.
                    if (!isFinishing())
                    {
                        if (msg.what == 1)
                        {
                            // On success the shown list is reset to all schemes, so a search
                            // filter in place before the pull is not reapplied.
                            refreshData();
                            swipe_refresh_layout.setRefreshing(false);
                        }
                        else
                        {
                            toast(R.string.alarm_scheme_load_failed);
                            swipe_refresh_layout.setRefreshing(false);
                        }
                    }
                }

            });
        }
    }

    private SchemeBroadcastReceiver mReceiver;

    /**
     * The receiver is registered once in onCreate and unregistered in onDestroy, so it keeps
     * working while the activity is paused.
     */
    private void registerBroadcast()
    {
        mReceiver = new SchemeBroadcastReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("SCHEME_UPDATE");
        filter.addAction("SCHEME_ADD");
        filter.addAction("SCHEME_ADD_BY_QUERY");
        filter.addAction("SCHEME_DEL");
        filter.addAction("SCHEME_LOAD_FINISH");
        registerReceiver(mReceiver, filter);
    }

    class SchemeBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each scheme id extra defaults to 0 when it is missing from the intent.
            switch (intent.getAction())
            {
            case "SCHEME_UPDATE":
                int schemeId_update = intent.getIntExtra(SchemeBroadCaseKey.KEY_SCHEME_UPDATE, 0);
                updateSchemeEvent(schemeId_update);
                break;

            case "SCHEME_ADD":
                int schemeId_add = intent.getIntExtra(SchemeBroadCaseKey.KEY_SCHEME_ADD, 0);
                addSchemeEvent(schemeId_add, false);
                break;

            case "SCHEME_ADD_BY_QUERY":
                int schemeId_add_query = intent.getIntExtra(SchemeBroadCaseKey.KEY_SCHEME_ADD_BY_QUERY, 0);
                addSchemeEvent(schemeId_add_query, true);
                break;

            case "SCHEME_DEL":
                int schemeId_del = intent.getIntExtra(SchemeBroadCaseKey.KEY_SCHEME_DEL, 0);
                deleteSchemeEvent(schemeId_del);
                break;

            case "SCHEME_LOAD_FINISH":
                refreshData();
                break;
            }
        }
    }

    /**
     * Keeps only schemes whose name contains the search text, case sensitive; empty text matches
     * every name. Example: names "Night" and "Weekend" with text "end" leave only "Weekend". With
     * a null or empty full list nothing changes and the keyboard stays open. The adapter exists
     * here because a non-null full list is only set by refreshData, which creates it.
     */
    private void searchSchemes()
    {
        String schemeName = edit_search_text.getText().toString();
        if (mAlarmSchemeList != null && mAlarmSchemeList.size() > 0)
        {
            mCurrentSchemeList.clear();

            for (SchemeBaseInfo alarmScheme : mAlarmSchemeList)
            {
                if (alarmScheme.getSchemeName().contains(schemeName))
                {
                    mCurrentSchemeList.add(alarmScheme);
                }
            }
            mAdapter.notifyDataSetChanged();
            hideKeyBoard();
        }
    }

    /**
     * Looks for the id in the shown list only. On a match the proxy's current record is fetched
     * and just its status is copied onto the shown row, then a toast names the scheme.
     */
    private void updateSchemeEvent(int schemeId)
    {
        if (!isFinishing())
        {
            boolean isSchemeExist = false;
            for (SchemeBaseInfo alarmScheme : mCurrentSchemeList)
            {
                if (alarmScheme.getDbId() == schemeId)
                {
                    try
                    {
                        SchemeBaseInfo baseInfo = SchemeModuleProxy.getInstance().getSchemeBaseInfo(schemeId);
                        if (baseInfo != null)
                        {
                            isSchemeExist = true;
                            alarmScheme.setStatus(baseInfo.getStatus());
                            mAdapter.notifyDataSetChanged();
                            String tMsg = String.format(getString(R.string.alarm_scheme_status_changed_by_other), baseInfo.getSchemeName());
                            toast(tMsg);
                        }
                    }
                    catch (BusinessException e)
                    {
                        e.printStackTrace();
                    }
                    // The loop stops at the first matching id even when the fetch failed;
                    // isSchemeExist then stays false so the fallback below still runs.
                    break;
                }
            }

            // Scheme is not in the shown list: reload everything
            if (!isSchemeExist)
            {
                // This reset shows all schemes again, clearing any search filter, before the toast
                // is attempted.
                refreshData();
                try
                {
                    SchemeBaseInfo baseInfo = SchemeModuleProxy.getInstance().getSchemeBaseInfo(schemeId);
                    if (baseInfo != null)
                    {
                        String tMsg = String.format(getString(R.string.alarm_scheme_status_changed_by_other), baseInfo.getSchemeName());
                        toast(tMsg);
                    }
                }
                catch (BusinessException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For a plain add, the fetched scheme is appended to the shown list regardless of the current
     * search text, and mAlarmSchemeList is not updated. No check for an existing row with the same
     * id is made, so a repeated broadcast adds another row. For an add by query the whole list is
     * reloaded instead.
     */
    private void addSchemeEvent(int schemeId, boolean isByQuery)
    {
        if (!isFinishing())
        {
            try
            {
                SchemeBaseInfo baseInfo = SchemeModuleProxy.getInstance().getSchemeBaseInfo(schemeId);
                if (baseInfo != null)
                {
                    if (!isByQuery)
                    {
                        mCurrentSchemeList.add(baseInfo);
                        if (mAdapter == null)
                        {
                            mAdapter = new AlarmSchemeAdapter();
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        String tMsg = String.format(getString(R.string.alarm_scheme_status_added_by_other), baseInfo.getSchemeName());
                        toast(tMsg);
                    }
                    else
                    {
                        refreshData();
                    }

                }
            }
            catch (BusinessException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans from the end and removes the first matching row only from the shown list;
     * mAlarmSchemeList keeps it, so a later search could show it again until the next refreshData.
     * An id not shown is ignored silently.
     */
    private void deleteSchemeEvent(int schemeId)
    {
        if (!isFinishing())
        {
            for (int i = mCurrentSchemeList.size() - 1; i >= 0; i--)
            {
                if (mCurrentSchemeList.get(i).getDbId() == schemeId)
                {
                    String tMsg = String.format(getString(R.string.alarm_scheme_status_deleted_by_other), mCurrentSchemeList.get(i).getSchemeName());
                    toast(tMsg);
                    mCurrentSchemeList.remove(i);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    /**
     * position is the row index in the shown list; index is not read because the swipe menu holds
     * a single delete item.
     */
    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index)
    {
        // An open scheme (status 1) must be closed before it can be deleted
        if (mCurrentSchemeList.get(position).getStatus() == 1)
        {
            toast(R.string.alarm_scheme_delete_failed_because_of_not_close);
        }
        else
        {
            showProgressDialog();
            // The delete request starts 350 ms after the progress dialog is shown. The scheme id
            // is read from the position when the item is swiped.
            final int schemeId = mCurrentSchemeList.get(position).getDbId();
            // The runnable runs on the UI thread through the list view's handler.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SchemeModuleProxy.getInstance().asynDelScheme(schemeId, new BaseHandler()
                    {
                        @Override
                        public void handleBusiness(Message msg)
                        {
                            dissmissProgressDialog();
                            // msg.what 1 is success. On success the row with the captured scheme
                            // id is removed, if still shown. Otherwise msg.arg1 carries the error code.
                            if (msg.what == 1)
                            {
                                // The row is found again by id, because the list may have changed
                                // during the delay and the request, so the original position can
                                // point at another scheme.
                                for (int i = mCurrentSchemeList.size() - 1; i >= 0; i--)
                                {
                                    if (mCurrentSchemeList.get(i).getDbId() == schemeId)
                                    {
                                        mCurrentSchemeList.remove(i);
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                toast(R.string.alarm_scheme_delete_success);
                            }
                            else
                            {
                                String errorStr = DSSErrorCode.getErrorDesc(msg.arg1);
                                toast(errorStr);
                            }
                        }
                    });
                }
            }, 350);
        }
    }

    /**
     * Binds rows straight from mCurrentSchemeList of the enclosing activity; callers must call
     * notifyDataSetChanged after changing that list.
     */
    private class AlarmSchemeAdapter extends BaseAdapter
    {

        public AlarmSchemeAdapter()
        {

        }

        @Override
        public int getCount()
        {
            return mCurrentSchemeList == null ? 0 : mCurrentSchemeList.size();
        }

        @Override
        public SchemeBaseInfo getItem(int position)
        {
            return mCurrentSchemeList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; ids are not used to tell rows apart.
            return 0;
        }

        /**
         * Overwritten on every getView call and only used within that call.
         */
        private ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            holder = null;
            if (convertView == null)
            {
                // Inflated with the parent for layout parameters but not attached, as the list
                // attaches it.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.alarm_scheme_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.event_manager_item_tx);
                holder.divider = convertView.findViewById(R.id.event_manager_item_divider);
                holder.switchBtn = (ImageView) convertView.findViewById(R.id.event_manager_right_image);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final SchemeBaseInfo baseInfo = getItem(position);
            holder.text.setText(baseInfo.getSchemeName());
            // A selected switch image marks status 1; any other status shows as not selected.
            holder.switchBtn.setSelected(baseInfo.getStatus() == 1);

            // A new listener is set on each bind and captures this row's baseInfo, so a recycled
            // view acts on the scheme it currently shows.
            holder.switchBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    showProgressDialog();
                    // Status 0 requests OPEN; any other status requests CLOSE.
                    SchemeModuleProxy.getInstance().asynSwitchSchemeState(baseInfo.getDbId(),
                            baseInfo.getStatus() == 0 ? AlarmSchemeDetail.SchemeStateEnum.OPEN : AlarmSchemeDetail.SchemeStateEnum.CLOSE,
                            new BaseHandler()
                            {

                                @Override
                                public void handleBusiness(Message msg)
                                {
                                    dissmissProgressDialog();
                                    if (msg.what == 1)
                                    {
                                        // Local status is flipped only after success. Example:
                                        // status 1 requests CLOSE, and on success becomes 0;
                                        // status 0 becomes 1.
                                        baseInfo.setStatus(baseInfo.getStatus() == 0 ? 1 : 0);
                                        notifyDataSetChanged();
                                    }
                                    else
                                    {
                                        String errorTip = null;
                                        // 9001: no time template configured
                                        if (msg.arg1 == 9001)
                                        {
                                            errorTip = getString(R.string.timeplate_null);
                                        }
                                        else
                                        {
                                            // Any other failure code is turned into text by
                                            // DSSErrorCode.
                                            errorTip = DSSErrorCode.getErrorDesc(msg.arg1);
                                        }
                                        toast(errorTip);
                                    }
                                }
                            });
                }
            });

            return convertView;
        }

        private class ViewHolder
        {
            TextView text;

            View divider;

            ImageView switchBtn;
        }
    }

    @Override
    public void onResume()
    {
        // Reloads from the proxy and reapplies the search text each time the screen returns, such
        // as after the detail screen opened by onItemClick.
        super.onResume();
        initData();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Guards against unregistering when registration never ran.
        if (mReceiver != null)
        {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The position indexes the shown list, so a filtered view opens the scheme the user tapped.
     * The scheme object is passed as an extra, and results for request code 1 are not read; fresh
     * data comes from onResume instead.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
    {
        Intent intent = new Intent();
        SchemeBaseInfo alarmScheme = mAdapter.getItem(position);
        intent.putExtra("Key_Alarm_Scheme", alarmScheme);
        intent.setClass(this, AlarmSchemeDetailActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_search)
        {
            searchSchemes();
        }
    }

    @Override
    public void onCommonTitleClick(int id)
    {
        // Only title id 0 is acted on: the keyboard is hidden before the activity finishes.
        if (id == 0)
        {
            hideKeyBoard();
            finish();
        }
    }

    @Override
    public void onRefresh()
    {
        // Triggered by the swipe refresh gesture; reloadSchemes is responsible for turning the
        // spinner off in every branch.
        reloadSchemes();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean ret = false; 
        // Only the keyboard's search action is consumed; other actions return false so default
        // handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            searchSchemes();
            ret = true;
        }
        return ret;
    }

}
