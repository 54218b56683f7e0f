/*
 * Scans a photo folder and a video folder in a background AsyncTask and turns matching files into
 * FileDataInfo entries. The entries are sorted by modification time and grouped by day, then the
 * list goes to every registered listener on the main thread. Set the root paths and the sort order
 * before loadFiles, because the task reads them while it runs. The singleton keeps one result list
 * that each load clears and refills, so listeners receive the same list object every time.
 */
package com.android.dahua.localfilemodule.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.dahua.localfilemodule.entity.FileDataInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 加载本地文件管理类
 *
 */
public class FileLoadManager {

    private static final String TAG = FileLoadManager.class.getSimpleName();

    private ArrayList<FileDataInfo> mFileDataInfos;

    public static FileLoadManager instance;

    private String photoRootPath; // image file load path

    private String videoRootPath; // video file load path

    /**
     * dateFormat1 gives the day key used for grouping. dataFormat2 gives a zero-padded timestamp,
     * so plain string order matches time order.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat dataFormat2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * False means newest first, both for the entry order and for the day groups.
     */
    private boolean mIsAscSort = false;
    private List<OnLoadLocalFileListener> mListeners = new ArrayList<>();

    public static FileLoadManager getInstance() {
        if (instance == null) {
            instance = new FileLoadManager();
        }

        return instance;
    }

    public void addLoadListener(OnLoadLocalFileListener listener) {
        // Duplicate registrations are ignored, so each listener is notified once per load.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLoadListener(OnLoadLocalFileListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public String getPhotoRootPath() {
        return photoRootPath;
    }

    public void setPhotoRootPath(String photoRootPath) {
        this.photoRootPath = photoRootPath;
    }

    public String getVideoRootPath() {
        return videoRootPath;
    }

    public void setVideoRootPath(String videoRootPath) {
        this.videoRootPath = videoRootPath;
    }

    public boolean ismIsAscSort() {
        return mIsAscSort;
    }

    public void setmIsAscSort(boolean mIsAscSort) {
        this.mIsAscSort = mIsAscSort;
    }

    /**
     * 加载本地文件
     */
    public void loadFiles() {
        if (mListeners == null) {
            Log.i(TAG, "loadFiles --- mListener cannot be null");
            return;
        }

        // Only when both paths are empty does the load fail at once, on the calling thread; a
        // single empty path just skips that folder.
        if (TextUtils.isEmpty(photoRootPath) && TextUtils.isEmpty(videoRootPath)) {
            Log.i(TAG, "loadFiles --- photoRootPath && videoRootPath cannot be empty");
            for (OnLoadLocalFileListener listener : mListeners) {
                listener.loadFailed();
            }
            return;
        }

        // Each call starts a new task; its onPostExecute runs on the main thread.
        FileLoadTask task = new FileLoadTask();
        task.execute();
    }

    class FileLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            if (mFileDataInfos == null) {
                mFileDataInfos = new ArrayList<>();
            }

            // The list is cleared rather than replaced, so a list a listener got from an earlier
            // load is emptied and refilled as well.
            mFileDataInfos.clear();

            if (!TextUtils.isEmpty(photoRootPath)) {
                File photoFile = new File(photoRootPath);
                if (photoFile.exists()) {
                    File[] photoFiles = photoFile.listFiles();
                    // listFiles can return null, for example on an unreadable folder;
                    // iteratorDatas returns early in that case.
                    iteratorDatas(photoFiles, FileDataInfo.ITEM_PICTURE);
                }

            }

            if (!TextUtils.isEmpty(videoRootPath)) {
                File videoFile = new File(videoRootPath);
                if (videoFile.exists()) {
                    File[] videoFiles = videoFile.listFiles();
                    iteratorDatas(videoFiles, FileDataInfo.ITEM_VIDEO);
                }
            }


            // Keys are day strings in yyyy.MM.dd form. With mIsAscSort false the comparison is
            // negated, so the map iterates the latest day first, matching the entry sort below.
            Map<String, List<Integer>> map = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    int result = lhs.compareTo(rhs);
                    if (!mIsAscSort) {
                        result = -result;
                    }
                    return result;
                }
            }); // 按日期分组，顺序由 mIsAscSort 决定

            // Sorting must come before the indexes are collected, since the map stores positions
            // in the sorted list.
            Collections.sort(mFileDataInfos, new Comparator<FileDataInfo>() {

                @Override
                public int compare(FileDataInfo lhs, FileDataInfo rhs) {
                    int result = lhs.getStrModifyTime().compareTo(rhs.getStrModifyTime());
                    if (!mIsAscSort) {
                        result = -result;
                    }
                    return result;
                }
            });// 按修改时间排序，顺序由 mIsAscSort 决定

            // Collects the list indexes of each day's entries. Because the list is already sorted
            // by time, entries of one day sit next to each other.
            for (int i = 0; i < mFileDataInfos.size(); i++) {
                List<Integer> listTemp = map.get(mFileDataInfos.get(i).getStrFileName());
                if (listTemp == null) {
                    listTemp = new ArrayList<>();
                }
                listTemp.add(i);
                map.put(mFileDataInfos.get(i).getStrFileName(), listTemp);
            }

            // Example in descending order: two files from the later day and one from the earlier
            // day sort to [later, later, earlier]. The map iterates the later day first, so the
            // header ids become 0, 0, 1.
            int headId = 0;
            Set<Map.Entry<String, List<Integer>>> keySet = map.entrySet();
            for (Map.Entry<String, List<Integer>> key : keySet) {
                List<Integer> listTemp = key.getValue();
                for (int j = 0; j < listTemp.size(); j++) {
                    mFileDataInfos.get(listTemp.get(j)).setHeaderId(headId);
                }
                headId++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Passes the manager's own list to each listener.
            for (OnLoadLocalFileListener listener : mListeners) {
                listener.loadSuccess(mFileDataInfos);
            }
            Log.d(TAG, "loadFiles --- loaded success!");
        }
    }

    private void iteratorDatas(File[] dataFiles, int dataType) {
        if (dataFiles == null) {
            return;
        }

        FileDataInfo dataInfo;
        for (File subFile : dataFiles) {
            String strFileName = subFile.getName();
            // Only names starting with the digit 2 are taken. The extension is the text after the
            // last dot, or the whole name when there is no dot, since lastIndexOf gives -1 and
            // adding 1 yields 0.
            if (strFileName.startsWith("2")) {
                String strFilePrefix = strFileName.substring(strFileName.lastIndexOf(".") + 1);
                // dav files are accepted from either folder and are always typed as video, while
                // jpg files are accepted only when scanning the picture folder.
                if (strFilePrefix.equalsIgnoreCase("dav")
                        || (strFilePrefix.equalsIgnoreCase("jpg") && dataType == FileDataInfo.ITEM_PICTURE)) {
                    dataInfo = new FileDataInfo();
                    dataInfo.setStrFilePath(subFile.getAbsolutePath());

                    // The file's last-modified time, not anything in its name, drives both the
                    // sort timestamp and the day key.
                    long LastModifiedTime = subFile.lastModified();
                    String strLastModifiedTime = dataFormat2.format(new Date(LastModifiedTime));
                    String strLastModifiedDate = dateFormat1.format(new Date(LastModifiedTime));
                    dataInfo.setStrModifyTime(strLastModifiedTime);
                    dataInfo.setStrFileName(strLastModifiedDate);

                    if (strFilePrefix.equalsIgnoreCase("dav")) {
                        dataInfo.setItemType(FileDataInfo.ITEM_VIDEO);
                    } else if (strFilePrefix.equalsIgnoreCase("jpg")) {
                        dataInfo.setItemType(FileDataInfo.ITEM_PICTURE);
                    }

                    mFileDataInfos.add(dataInfo);
                }
            }
        }
    }

    /**
     * loadFailed is called synchronously when both root paths are empty. loadSuccess is called on
     * the main thread after the scan, even when no file matched.
     */
    public interface OnLoadLocalFileListener {
        void loadSuccess(ArrayList<FileDataInfo> fileDataInfos);

        void loadFailed();
    }
}
