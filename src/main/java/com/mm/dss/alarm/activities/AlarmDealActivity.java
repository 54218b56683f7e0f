/*
 * Screen for giving alarms a handling state and a remark, then submitting them. It is opened with
 * either one alarm under "detailMessage" or a list under "detailMessages". If both are present,
 * the single alarm is used. Five radio buttons split across two groups set handlerType, and each
 * click clears the other group so that only one choice is shown. Submit checks the remark length,
 * builds one AlarmConfirmInfo per alarm through handleMessage, and sends either one asynchronous
 * request or one batch. Its callback reports the result, updates alarm states held in memory, sets
 * the activity result and finishes.
 */
package com.mm.dss.alarm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleProxy;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;
import com.mm.dss.common.DSSHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 报警处理界面
 */

public class AlarmDealActivity extends BaseActivity implements View.OnClickListener,CommonTitle.OnTitleClickListener{
    private RadioGroup   radioGroupLeft;
    private RadioGroup   radioGroupRight;
    private RadioButton  hasHandler;
    private RadioButton  notHandler;
    private RadioButton  handing;
    private RadioButton  errorMsg;
    private RadioButton  ignoreHandle;
    private EditText     reMarks;
    private Button       commitBtn;
    private CommonTitle  commonTitle;
    /**
     * Holds the current choice. It stays null until the user picks a button or setCheckBox
     * preselects the single alarm's state, and the batch submit refuses to run while it is null.
     */
    private AlarmDealwithType handlerType;
    private AlarmMessageInfo  alarmMessageDBO;
    /**
     * Used only when no single alarm was passed.
     */
    private List<AlarmMessageInfo> alarmInfoList;
    /**
     * Gets one request per entry of alarmInfoList, in the same order, just before batchDealAlarm
     * is called.
     */
    private List<AlarmConfirmInfo> alarmConfirmList = new ArrayList<AlarmConfirmInfo>();;
    /**
     * Starts true and becomes false on any non-zero batch result. It decides whether the plain
     * success toast or the formatted count toast is shown.
     */
    private boolean isAllDealed = true;

	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_deal);
        alarmMessageDBO = (AlarmMessageInfo) getIntent().getSerializableExtra("detailMessage");
        alarmInfoList = (List<AlarmMessageInfo>) getIntent().getSerializableExtra("detailMessages");
        initView();
        initListener();
        // Only the single-alarm mode preselects a choice. In list mode nothing is checked, so
        // handlerType starts as null.
        if(alarmMessageDBO !=null)
        {
            setCheckBox(alarmMessageDBO.getDealWith());
        }
	}
    /**
     * Maps the alarm's stored state to the matching button and to handlerType, falling back to
     * unprocessed for any other value. The argument must be non-null, because switching on a null
     * enum throws NullPointerException.
     */
    private void setCheckBox(AlarmDealwithType  alarmDealwithType)
    {
        switch (alarmDealwithType)
        {
            case ALARM_DEALWITH_RESOLVE:
                hasHandler.setChecked(true);
                handlerType = AlarmDealwithType.ALARM_DEALWITH_RESOLVE;
                break;
            case ALARM_DEALWITH_UNPROCESSED:
                notHandler.setChecked(true);
                handlerType = AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED;
                break;
            case ALARM_DEALWITH_PENDING:
                handing.setChecked(true);
                handlerType = AlarmDealwithType.ALARM_DEALWITH_PENDING;
                break;
            case ALARM_DEALWITH_SUGGESTTED:
                errorMsg.setChecked(true);

                handlerType = AlarmDealwithType.ALARM_DEALWITH_SUGGESTTED;
                break;
            case ALARM_DEALWITH_IGNORED:
                ignoreHandle.setChecked(true);
                handlerType = AlarmDealwithType.ALARM_DEALWITH_IGNORED;
                break;
            default:
                notHandler.setChecked(true);
                handlerType = AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED;
                break;
        }
    }

    private void initListener() {
        hasHandler.setOnClickListener(this);
        notHandler.setOnClickListener(this);
        handing.setOnClickListener(this);
        errorMsg.setOnClickListener(this);
        ignoreHandle.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        commonTitle.setOnTitleClickListener(this);
    }
    private void initView() {
        // Must run before initListener and setCheckBox, because both use these views.
        radioGroupLeft = (RadioGroup)findViewById(R.id.alarm_left_radioGroup);
        radioGroupRight = (RadioGroup) findViewById(R.id.alarm_right_radioGroup);
        hasHandler = (RadioButton) findViewById(R.id.has_handled);
        notHandler = (RadioButton) findViewById(R.id.has_not_handled);
        handing = (RadioButton)findViewById(R.id.is_handling);
        errorMsg = (RadioButton)findViewById(R.id.error_msg);
        ignoreHandle = (RadioButton)findViewById(R.id.ignore_handle);
        reMarks = (EditText)findViewById(R.id.event_handle_msg_text);
        commitBtn = (Button)findViewById(R.id.submit_btn);
        commonTitle = (CommonTitle)findViewById(R.id.handlemsg_title);
    }

    @Override
    public void onClick(View view) {
        // The three left-group buttons clear the right group, and the two right-group buttons
        // clear the left group, so at most one button is checked across both groups.
        // setChecked(true) runs first, so each isChecked test is true and the branch always runs.
        switch (view.getId()){
            case R.id.has_handled:
                hasHandler.setChecked(true);
                if (hasHandler.isChecked()){
                    radioGroupRight.clearCheck();
                    handlerType = AlarmDealwithType.ALARM_DEALWITH_RESOLVE;
                }
                break;
            case R.id.has_not_handled:
                notHandler.setChecked(true);
                if (notHandler.isChecked()){
                    radioGroupRight.clearCheck();
                    handlerType = AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED;
                }
                break;
            case R.id.is_handling:
                handing.setChecked(true);
                if (handing.isChecked()){
                    radioGroupRight.clearCheck();
                    handlerType = AlarmDealwithType.ALARM_DEALWITH_PENDING;
                }
                break;
            case R.id.error_msg:
                errorMsg.setChecked(true);
                if (errorMsg.isChecked()){
                    radioGroupLeft.clearCheck();
                    handlerType = AlarmDealwithType.ALARM_DEALWITH_SUGGESTTED;
                }
                break;
            case R.id.ignore_handle:
                ignoreHandle.setChecked(true);
                if (ignoreHandle.isChecked()){
                    radioGroupLeft.clearCheck();
                    handlerType = AlarmDealwithType.ALARM_DEALWITH_IGNORED;
                }
                break;
            case R.id.submit_btn:
                showProgressDialog();
                // The progress dialog is shown before this check, so it must be dismissed on this
                // early return. For example, a 256-character remark shows a toast and nothing is
                // sent, while 255 characters pass.
                if(reMarks.getText().length()>255)
                {
                    toast(R.string.alarm_remark_size);
                    dissmissProgressDialog();
                    return;
                }
                // The single alarm is checked first, so the list is ignored whenever both extras
                // were supplied.
                if(alarmMessageDBO !=null)
                {
                    AlarmConfirmInfo alarmConfirmInfo = new AlarmConfirmInfo();
                    handleMessage(alarmConfirmInfo, alarmMessageDBO);
                    MessageModuleProxy.instance().asynDealAlarm(alarmConfirmInfo, new DSSHandler() {

						@Override
						public void handleBusiness(Message msg) {
                            // Success means msg.obj is the integer 0. Any other value, including
                            // null, shows the failure toast and leaves the screen open.
                            if (msg.obj != null && (Integer) msg.obj == 0) {
                                toast(R.string.alarm_submit_success);
                                Intent intent = new Intent();
                                // Returns the chosen state, as a number, to the caller that opened
                                // this screen.
                                intent.putExtra(HistoryQueryActivity.DEALRESULTSTR, AlarmDealwithType.parseToInt(handlerType));
                                setResult(HistoryQueryActivity.DEALRESULTINT, intent);
                                // Updates matching entries in the shared list by alarm id, so the
                                // results screen shows the new state without a fresh query.
                                if(HistoryResultActivity.listAlarms!=null && HistoryResultActivity.listAlarms.size()>0)
                                {

                                	for(AlarmMessageInfo alarmMessageInfo:HistoryResultActivity.listAlarms)
                                	{
                                		if(alarmMessageInfo!=null && alarmMessageInfo.getAlarmId().equals(alarmMessageDBO.getAlarmId()))
                                		{
                                			alarmMessageInfo.setDealWith(handlerType);
                                		}
                                	}
            
                                }
                                finish();
                            }else{
                                toast(R.string.alarm_submit_fail);
                            }
                            dissmissProgressDialog();
                        }
					});
                }
                else if(alarmInfoList!=null)
                {
                    // In list mode nothing is preselected, so an explicit choice is required
                    // before the requests are built.
                    if (handlerType == null) {
                        toast(R.string.alarm_select_type);
                        dissmissProgressDialog();
                        return;
                    }
                    for(AlarmMessageInfo alarmMessageInfo:alarmInfoList)
                    {
                        AlarmConfirmInfo alarmConfirmInfo = new AlarmConfirmInfo();
                        handleMessage(alarmConfirmInfo, alarmMessageInfo);
                        alarmConfirmList.add(alarmConfirmInfo);
                    }
                    MessageModuleProxy.instance().batchDealAlarm(alarmConfirmList, new DSSHandler() {

						@Override
						public void handleBusiness(Message msg) {
                            int successCounts = 0;
                            int failedCounts = 0;
                            ArrayList<Integer> results =null;
                            if (msg.obj != null)
                                results=(ArrayList<Integer>)msg.obj;
                            if(results!=null) {
                                // Result i is applied to alarmInfoList entry i, the alarm that
                                // request i was built from.
                                for (int i=0;i<results.size();i++) {
                                    if (results.get(i)==0) {
                                        successCounts++;
                                        if(alarmInfoList.get(i)!=null )
                                            alarmInfoList.get(i).setDealWith(handlerType);
                                    } else {
                                        failedCounts++;
                                        isAllDealed = false;
                                    }
                                }
                                // The result code is set once any results arrive, however many of
                                // them failed.
                                setResult(HistoryResultActivity.RESULTCODE);
                                dissmissProgressDialog();
                                if(isAllDealed)
                                {
                                    toast(R.string.alarm_submit_success);
                                }else {
                                    // The failure string is formatted with the success and failure
                                    // counts. For example, results [0, 5, 0] give 2 successes and
                                    // 1 failure.
                                    toast(String.format(getString(R.string.alarm_submit_fail), successCounts, failedCounts));
                                }
                            }else{
                                dissmissProgressDialog();
                                toast(R.string.alarm_submit_fail);
                            }
                            // Finishes in every case, even when no results came back, unlike the
                            // single path, which stays open after a failure.
                            finish();
                        }
					});

                }
                break;
        }
    }

    /**
     * Copies the alarm id, source, type and the remark text into the request. If no handling state
     * is chosen, it only shows a toast, and the deal state, event type and both times keep the
     * request's defaults.
     */
    private void handleMessage (AlarmConfirmInfo alarmConfirmInfo,AlarmMessageInfo alarmMessageInfo){
        alarmConfirmInfo.alarmId = alarmMessageInfo.getAlarmId();
        if (reMarks.getText() != null) {
            alarmConfirmInfo.alarmMessage = reMarks.getText().toString();
        } else {
            alarmConfirmInfo.alarmMessage = null;
        }
        alarmConfirmInfo.alarmSrcDevId = alarmMessageInfo.getAlarmSourceId();
        alarmConfirmInfo.alarmType = alarmMessageInfo.getAlarmType();
        if (handlerType == null) {
            toast(R.string.alarm_select_type);
        } else {
            alarmConfirmInfo.dealWith = AlarmDealwithType.parseToInt(handlerType);

            alarmConfirmInfo.eventType = AlarmEventType.parseToInt(alarmMessageInfo.getEventType());

            alarmConfirmInfo.alarmOccurTime = alarmMessageInfo.getTime();
            // The confirm time is in whole seconds, truncated from milliseconds, so 5999 ms
            // becomes 5.
            alarmConfirmInfo.confirmTime = System.currentTimeMillis() / 1000L;
        }
    }
	@Override
	public void onCommonTitleClick(int id) {
        // A title click with id 0 closes the screen, and every other id is ignored.
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }
	}
}
