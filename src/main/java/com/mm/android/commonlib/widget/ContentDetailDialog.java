/*
 * getInstance stores the text in the fragment arguments, so it survives the fragment being
 * recreated. onCreateView inflates the layout, sets its minimum width and fills in the text. A
 * click anywhere on the view dismisses the dialog.
 */
package com.mm.android.commonlib.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.BaseDialogFragment;

/**
 * Shows a text in full (a name too long for its row); a tap closes it.
 */
public class ContentDetailDialog extends BaseDialogFragment {

    private static final String KEY_CONTENT = "content";

    /**
     * Use this instead of the constructor, because onCreateView reads the text only from the
     * arguments.
     */
    public static ContentDetailDialog getInstance(String content) {
        ContentDetailDialog dialog = new ContentDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_content_detail, container, false);
        // At least 80% of the screen width; for example, 864 px on a 1080 px screen, with the cast
        // dropping any fraction.
        view.setMinimumWidth((int) (mScreenWidth * 0.8));
        ((TextView) view.findViewById(R.id.content_detail_text)).setText(getArguments().getString(KEY_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
