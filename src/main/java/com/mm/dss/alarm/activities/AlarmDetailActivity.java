/*
 * Fills the detail screen once an alarm is known, either straight from the intent or after an
 * asynchronous lookup. showAlarm does the filling: it sets the texts, asks for the scheme's linked
 * videos and starts the picture download. alarm stays null until then, so onClick returns early
 * before it arrives. The linked-video list and the picture list are owned here and filled in
 * place, the first for the channel adapter and the second for the photo viewer. Handling the alarm
 * happens in AlarmDealActivity, and its result updates only the state text.
 */
package com.mm.dss.alarm.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.exception.BusinessException;
import com.android.business.message.MessageModuleProxy;
import com.android.business.scheme.SchemeModuleProxy;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.PhotoViewDialog;
import com.mm.dss.R;
import com.mm.dss.alarm.alarmadapter.RelativeChannelAdapter;
import com.mm.dss.alarm.alarmadapter.ResultAlarmListAdapter;
import com.mm.dss.alarm.alarmadapter.ResultListAlarmAdapter;
import com.mm.dss.alarm.ftputils.FtpCachePic;
import com.mm.dss.common.DSSHandler;
import com.velvara.business.define.AlarmType;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One alarm: its source, type, level, time and state, its picture (fetched over FTP, opened in a
 * photo viewer), the channels its scheme links to it (each opens live view), and the way to handle
 * it. Started with "detailMessage" (an AlarmMessageInfo) from the alarm lists, or with
 * "detailMessageid" (the uuid of a pushed alarm) from the notification.
 */
public class AlarmDetailActivity extends BaseActivity implements View.OnClickListener,
        CommonTitle.OnTitleClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code for AlarmDealActivity, matched again in onActivityResult.
     */
    private static final int DEAL_REQUEST = 1;

    private TextView nameTxt;
    private TextView typeTxt;
    private TextView levelTxt;
    private TextView timeTxt;
    private TextView stateTxt;
    private ImageView pictureImg;
    private ListView channelList;
    private AlarmMessageInfo alarm;
    /**
     * RelativeChannelAdapter is backed by this same list object, so the list is cleared and
     * refilled rather than replaced.
     */
    private List<AlarmSchemeLinkVideo> linkVideos = new ArrayList<AlarmSchemeLinkVideo>();
    /**
     * Holds at most one bitmap, the latest loaded picture, which PhotoViewDialog opens at index 0.
     */
    private List<Bitmap> pictures = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);
        ((CommonTitle) findViewById(R.id.alarm_detail_title)).setOnTitleClickListener(this);
        nameTxt = (TextView) findViewById(R.id.alarm_detail_name);
        typeTxt = (TextView) findViewById(R.id.alarm_detail_type);
        levelTxt = (TextView) findViewById(R.id.alarm_detail_level);
        timeTxt = (TextView) findViewById(R.id.alarm_detail_time);
        stateTxt = (TextView) findViewById(R.id.alarm_detail_state);
        pictureImg = (ImageView) findViewById(R.id.alarm_detail_picture);
        channelList = (ListView) findViewById(R.id.alarm_detail_channels);
        channelList.setAdapter(new RelativeChannelAdapter(this, linkVideos));
        channelList.setOnItemClickListener(this);
        pictureImg.setOnClickListener(this);
        findViewById(R.id.alarm_detail_deal).setOnClickListener(this);

        AlarmMessageInfo info = (AlarmMessageInfo) getIntent().getSerializableExtra("detailMessage");
        if (info != null) {
            showAlarm(info);
        } else {
            // When the intent carries no alarm, the uuid extra is looked up instead. The progress
            // dialog stays up until the answer comes, and any answer other than what 1 with an
            // object shows a toast and closes the screen.
            showProgressDialog();
            MessageModuleProxy.instance().getAlarmMessageByUuID(getIntent().getStringExtra("detailMessageid"), new DSSHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    dissmissProgressDialog();
                    if (msg.what == 1 && msg.obj != null) {
                        showAlarm((AlarmMessageInfo) msg.obj);
                    } else {
                        toast(R.string.alarm_no_alarmessage);
                        finish();
                    }
                }
            });
        }
    }

    private void showAlarm(AlarmMessageInfo info) {
        alarm = info;
        nameTxt.setText(alarm.getName());
        // The type text is the alarm type name, followed by the event type in brackets when one is
        // set, giving the form Name[Event].
        String type = AlarmType.getAlarmName(this, alarm.getAlarmType());
        if (alarm.getEventType() != null) {
            type += "[" + ResultAlarmListAdapter.getAlarmEventType(AlarmEventType.parseToInt(alarm.getEventType())) + "]";
        }
        typeTxt.setText(type);
        levelTxt.setText(ResultListAlarmAdapter.alarmLevelStr(alarm.getLevel()));
        // The time is in seconds; multiplying by 1000L does the work in long, so 1,500,000,000 s
        // becomes 1,500,000,000,000 ms without int overflow.
        timeTxt.setText(TimeDataHelper.getDateEN(alarm.getTime() * 1000L));
        showState();
        // On success the list is refilled and the channel list is redrawn; on failure the list
        // stays as it is and no message is shown.
        SchemeModuleProxy.getInstance().asynGetAlarmLinkVideo(alarm.getAlarmSourceId(), alarm.getAlarmType(), alarm.getTime(), new DSSHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    linkVideos.clear();
                    linkVideos.addAll((List<AlarmSchemeLinkVideo>) msg.obj);
                    ((RelativeChannelAdapter) channelList.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        loadPicture();
    }

    /**
     * Maps the handling state to a label; null, or any state not listed, shows as unprocessed. It
     * runs again after AlarmDealActivity returns.
     */
    private void showState() {
        int state;
        AlarmDealwithType dealWith = alarm.getDealWith();
        if (dealWith == AlarmDealwithType.ALARM_DEALWITH_RESOLVE) {
            state = R.string.alarm_deal_resolved;
        } else if (dealWith == AlarmDealwithType.ALARM_DEALWITH_PENDING) {
            state = R.string.alarm_deal_pending;
        } else if (dealWith == AlarmDealwithType.ALARM_DEALWITH_SUGGESTTED) {
            state = R.string.alarm_deal_suggested;
        } else if (dealWith == AlarmDealwithType.ALARM_DEALWITH_IGNORED) {
            state = R.string.alarm_deal_ignored;
        } else {
            state = R.string.alarm_deal_unprocessed;
        }
        stateTxt.setText(state);
    }

    /** The first picture of the alarm, from the platform's FTP server with the account it names. */
    private void loadPicture() {
        // A null or empty URL list ends here, leaving pictures empty, so a tap on the image does
        // nothing.
        List<String> urls = alarm.getPicurlArray();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final String url = urls.get(0);
        // The download is cached as the alarm id plus .jpg in the app cache directory.
        final String file = new File(getCacheDir(), alarm.getAlarmId() + ".jpg").getPath();
        FtpServerInfo ftp;
        try {
            ftp = CommonModuleProxy.getInstance().getAlarmImgFtpInfo();
        } catch (BusinessException e) {
            e.printStackTrace();
            return;
        }
        final FtpCachePic cache = FtpCachePic.getInstance();
        // The listener is set on the shared cache before the connection starts. getBitmap asks the
        // cache for this URL and file, and notifyAdapter hands back the bitmap.
        cache.setNotify(new FtpCachePic.NotifyAdapter() {
            @Override
            public void notifyAdapter(final Bitmap data) {
                // The bitmap is applied on the UI thread and is dropped when it is null or when
                // the activity is finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && !isFinishing()) {
                            pictures.clear();
                            pictures.add(data);
                            pictureImg.setImageBitmap(data);
                        }
                    }
                });
            }

            @Override
            public void getBitmap() {
                cache.getBitmapByUrl(url, file);
            }
        });
        cache.startFtpConnection(Uri.parse(ftp.url).getHost(), ftp.userName, ftp.password);
    }

    @Override
    public void onClick(View v) {
        // Nothing reacts until the alarm is known.
        if (alarm == null) {
            return;
        }
        if (v.getId() == R.id.alarm_detail_picture) {
            // A tap before any picture has arrived does nothing.
            if (!pictures.isEmpty()) {
                new PhotoViewDialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen, pictures, 0, true).show();
            }
        } else if (v.getId() == R.id.alarm_detail_deal) {
            Intent intent = new Intent(this, AlarmDealActivity.class);
            // The alarm is passed to AlarmDealActivity under the same extra key that this screen
            // reads.
            intent.putExtra("detailMessage", alarm);
            startActivityForResult(intent, DEAL_REQUEST);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Looks up the tapped linked channel by codeChannelId. Only an online channel opens
            // live view, passed as a one-item list under Key_device_info_list. A missing channel,
            // an offline one or a failing lookup all show the same not-online toast.
            ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(linkVideos.get(position).codeChannelId);
            if (channelInfo != null && channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
                channelInfos.add(channelInfo);
                Intent intent = new Intent(this, PlayOnlineActivity.class);
                intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
                startActivity(intent);
            } else {
                toast(R.string.common_channel_not_online);
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            toast(R.string.common_channel_not_online);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to the deal request, with the result code
        // HistoryQueryActivity.DEALRESULTINT and non-null data. A missing state extra becomes 0
        // before AlarmDealwithType.getValue maps it. alarm is always set here, because the deal
        // button needs it.
        if (requestCode == DEAL_REQUEST && resultCode == HistoryQueryActivity.DEALRESULTINT && data != null) {
            alarm.setDealWith(AlarmDealwithType.getValue(data.getIntExtra(HistoryQueryActivity.DEALRESULTSTR, 0)));
            showState();
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only title id 0 closes the screen; other ids are ignored.
        if (id == 0) {
            finish();
        }
    }
}
