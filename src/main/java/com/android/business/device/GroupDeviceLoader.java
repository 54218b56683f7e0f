/*
 * Loads the devices or channels of one group, or of the whole tree when no group id is given, by
 * splitting the id list into fixed-size pages and loading each page on a shared pool of three
 * threads. Each page number is recorded in taskPages when its task starts. A main-looper handler
 * removes it when the task reports back, and adds it to failedPages if the report is not SUCCESS.
 * startLoad blocks its caller and polls these two collections, resubmitting failed pages until
 * none are running or failed. Only then does it mark the device module's load as finished.
 */
package com.android.business.device;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.common.BaseHandler;
import com.android.business.common.CommonModuleProxy;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupChannelManager;
import com.android.business.group.GroupDeviceManager;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupDeviceLoader {

    /**
     * Ids of the current load; each page handed to a task is a subList view over this list.
     */
    private List<String> idList;
    /**
     * Page numbers whose task has started but not yet reported back, guarded by taskHandlerLock;
     * empty means no task is in flight.
     */
    private HashSet<Integer> taskPages = new HashSet<Integer>();
    /**
     * Pages whose task reported failure, drained and resubmitted by startLoad.
     */
    private List<Integer> failedPages = new ArrayList<Integer>();
    private byte[] failedTaskLock = new byte[0];
    private byte[] taskHandlerLock = new byte[0];
    private static final String TAG = GroupDeviceLoader.class.getSimpleName();
    /**
     * Read once in the constructor; true loads device ids through loadGroupDeviceList, false loads
     * channel ids through loadChannelList.
     */
    boolean mbShowGroupTreeDevNode= false;
    /**
     * The holder is initialised on the first call to instance(), and class initialisation runs
     * once, so a single loader is built.
     */
    static class Instance {
        static GroupDeviceLoader instance = new GroupDeviceLoader();
    }

    public static GroupDeviceLoader instance(){
        return Instance.instance;
    }

    GroupDeviceLoader(){
        mbShowGroupTreeDevNode=CommonModuleProxy.getInstance()
            .getGroupTreeShowDeviceNode();
        deviceInterface = DeviceModuleProxy.getInstance().getBusiness();
        channelModuleInterface = ChannelModuleProxy.getInstance().getBusiness();
    }

    /**
     * Static and fixed at three threads, so at most three pages load at the same time across the
     * whole process.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);
    private static final int DEFAULT_LOAD_COUNT = 100;
    /**
     * Page size; every startLoad resets it to 100, and the all-channels case rescales it.
     */
    private static int fixLoadCount = DEFAULT_LOAD_COUNT;
    private DeviceModuleInterface deviceInterface;
    private ChannelModuleInterface channelModuleInterface;

    /**
     * Blocks the calling thread, sleeping in one-second steps, until every page has loaded or been
     * retried to success.
     */
    public void startLoad(String groupId){
        // Cleared first and set back to true only after all waiting and retrying has ended.
        deviceInterface.setAllDevLoadFinished(false);
        fixLoadCount = DEFAULT_LOAD_COUNT;
        LogHelper.i(TAG, "LOAD device begin size " );
        if (TextUtils.isEmpty(groupId)) {
            if (mbShowGroupTreeDevNode) {
                idList = GroupDeviceManager.instance().getAllDevices();
            }else{
                // In channel mode the page size scales with channels per device, so a page holds
                // about as many devices as in device mode.
                idList =  GroupChannelManager.instance().getAllChannels();
                int size = GroupDeviceManager.instance().getSize();
                int channelNum =idList.size();
                if(size !=0){
                    // Example: 50 devices and 150 channels give 100 * (150/50 + 0.5) = 350 ids per
                    // page.
                    fixLoadCount = (int)(fixLoadCount * ((float) channelNum/size+0.5));
                }else{
                    // With no devices the ratio cannot be taken, so the page size becomes 300.
                    fixLoadCount = fixLoadCount*3;
                }
            }
        } else {
            if (mbShowGroupTreeDevNode) {
                idList = GroupDeviceManager.instance().get(groupId);
            }else{
                idList =GroupChannelManager.instance().getChannels(groupId);
            }
        }

        LogHelper.i(TAG, "LOAD device begin total size = "+idList.size());

        // Example: 250 ids at size 100 start pages 0 (0-99), 1 (100-199) and 2 (200-249); page 2
        // holds 50, fewer than 100, so the loop ends.
        boolean isEnd = false;
        int pageNo = 0;
        while(!isEnd){
            List<String> devIdList = getPageIdList(pageNo);
            if (devIdList != null && devIdList.size() != 0) {
                start1task(pageNo, devIdList);
            }
            // A full last page needs one more pass; with exactly 200 ids, page 2 returns null and
            // ends the loop without starting a task.
            if (devIdList == null ||devIdList.size()<fixLoadCount) {
                isEnd = true;
            }
            pageNo ++;
        }
        while(true){
            synchronized (taskHandlerLock){
                if(taskPages.size() == 0){
                    break;
                }
            } 
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //judge failed page
        Log.i(TAG, "check failed pages begin");
        // Each pass resubmits the failed pages, then waits for them, until no task is running and
        // no failure is queued.
        while(true){
            while(true){
                synchronized (taskHandlerLock){
                    if(taskPages.size() == 0 && failedPages.size() == 0){
                        break;
                    }
                }
                synchronized (taskHandlerLock){
                    if(taskPages.size() > 0 || failedPages.size() >0){
                        LogHelper.d(TAG, "load failedPages" + failedPages.size());
                        break;
                    }
                }               
            }
            if(taskPages.size() == 0 && failedPages.size() == 0){
                break;
            }
            if(failedPages.size() >0){
                List<Integer> tempFail;
                // Copies and clears under failedTaskLock, so handler callbacks can add new
                // failures while the copy is resubmitted.
                synchronized (failedTaskLock){
                    tempFail = new ArrayList<Integer>(failedPages);
                    failedPages.clear();
                }           
                for(int i=0; i<tempFail.size(); i++)
                {
                    int failedPage = tempFail.get(i);
                    // The page is rebuilt from the same idList and fixLoadCount, so it covers the
                    // same ids as the first attempt.
                    List<String> devIdList = getPageIdList(failedPage);
                    LogHelper.d(TAG, "load failedPage PageNo." + failedPage);
                    if(devIdList.size()>0)
                        start1task(failedPage, devIdList);
                }
            }

            // Waits for the resubmitted pages before the outer loop checks for new failures.
            while(true){
                synchronized (taskHandlerLock){
                    if(taskPages.size() == 0){
                        break;
                    }
                }   
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }   
            }

        }
        LogHelper.i(TAG, "LOAD device finished");
        deviceInterface.setAllDevLoadFinished(true);
    }

    /**
     * The page is added to taskPages before its task is submitted, so the wait loops cannot see an
     * empty set while it is still pending.
     */
    private void start1task(int pageNo, List<String> deviceList){
        synchronized (taskHandlerLock) {
            taskPages.add(pageNo);
            Log.i(TAG, "start task page : " + pageNo + " devicelist " + deviceList.size());
        }
        // The handler is bound to the main looper, so page results are processed on the main
        // thread, not on a pool thread.
        new LoadRunnable(deviceList, pageNo, new BaseHandler(Looper.getMainLooper()){

            @Override
            public void handleBusiness(Message msg) {
                synchronized (taskHandlerLock) {
                    // Any result other than SUCCESS, including FAILED with or without an error
                    // code, queues the page for retry.
                    if(msg.what != LoadRunnable.SUCCESS){
                        synchronized (failedTaskLock) {
                            failedPages.add(pageNo);
                            LogHelper.d(TAG, "load page "+pageNo+" failed");
                            LogHelper.d(TAG, "total failed Page count"+failedPages.size());

                        }
                    }
                    else{
                        LogHelper.d(TAG, "load page "+pageNo+" ok");
                    }
                    // Removal happens in the same locked block as the failure record, so a checker
                    // holding taskHandlerLock never sees both collections empty while a failure is
                    // pending.
                    taskPages.remove(pageNo);
                }

            }});

    }

    /**
     * Example: with 250 ids and size 100, page 2 gives indexes 200 to 250 and page 3 gives null.
     */
    private List<String> getPageIdList(int pageNo){
        int startIndex = pageNo * fixLoadCount;
        List<String> list = null;
        if (startIndex >= idList.size()) {
            return list;
        }
        int endIndex = startIndex + fixLoadCount;
        if (endIndex > idList.size()) {
            endIndex = idList.size();
        }
        // The view is backed by idList, so idList must not be replaced by a structural change
        // while tasks still read it.
        list = idList.subList(startIndex, endIndex);
        return list;
    }


    /**
     * One page-load task; the result is sent to mHandler as SUCCESS, or FAILED when doBusiness
     * throws.
     */
    class LoadRunnable implements Runnable {

        public static final int SUCCESS = 1;
        public static final int FAILED = 2;

        private List<String> mLoadIdList;
        BaseHandler mHandler;
        int pageNo;
        LoadRunnable(List<String> devIdList, int pageNo, BaseHandler baseHandler){
            this.pageNo = pageNo;
            this.mLoadIdList = devIdList;
            this.mHandler = baseHandler;
            // Building the task also submits it to the pool, so construction alone starts the
            // load.
            executorService.submit(this);
        }

        public void doBusiness() throws BusinessException {
            LogHelper.e(TAG, "doBusiness page " + pageNo);
            // An empty or null list sends no message at all; start1task receives only non-empty
            // pages.
            if (mLoadIdList != null && mLoadIdList.size() > 0) {
                if (mbShowGroupTreeDevNode) {
                    deviceInterface.loadGroupDeviceList(mLoadIdList);
                } else {
                    channelModuleInterface.loadChannelList(mLoadIdList);
                }
                LogHelper.e(TAG, "doBusiness end, page " + pageNo);
                if (mHandler != null) {
                    mHandler.obtainMessage(SUCCESS).sendToTarget();
                }
            }
        }

        @Override
        public void run() {
            try {
                doBusiness();
            } catch (BusinessException e) {
                // The business error code is attached as the message object; other exceptions send
                // FAILED without one.
                mHandler.obtainMessage(FAILED, e.errorCode).sendToTarget();
            } catch (Exception e) {
                mHandler.obtainMessage(FAILED).sendToTarget();
            }
        }

    }
}
