/*
 * Builds one ACTION_SEND_MULTIPLE intent for the selected photos and starts it from the given
 * context, which is cast to Activity. A null or empty selection shows a toast and stops. Any video
 * in the selection stops the whole share with a toast before the intent is built.
 */
package com.android.dahua.localfilemodule.main.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.android.dahua.localfilemodule.R;
import com.android.dahua.localfilemodule.entity.FileDataInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

 public class ShareHelper {

    public static void share(final Context context, List<FileDataInfo> selectedDatas) {
        if (selectedDatas == null || selectedDatas.size() == 0){
            Toast.makeText(context, R.string.local_select_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> picList = new ArrayList<>();
        Uri uri;
        for (FileDataInfo dataInfo : selectedDatas){
            // type 1 (video) cannot be shared, only photos
            if (dataInfo.getItemType() == 1){
                Toast.makeText(context, R.string.local_only_photo_share_support, Toast.LENGTH_SHORT).show();
                return;
            }
            File file = new File(dataInfo.getStrFilePath());
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, "com.android.dahua.localfilemodule.fileprovider", file);
            } else {
                uri = Uri.parse("file://" + dataInfo.getStrFilePath());
            }
            picList.add(uri);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Lets receiving apps read the content URIs.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, picList);
        shareIntent.setType("image/*");
        ((Activity)context).startActivityForResult(shareIntent,4);
    }
}
