/*
 * Feedback form with a 100-character counter. Each text change rewrites the counter as "n/100" and
 * turns it red past 100. The title button with id 1 runs commit(), which warns when the text is
 * over the limit. initViews must run before initEvents because listeners attach to the views it
 * finds.
 */
package com.mm.dss.setting;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;

public class FeedbackActivity extends BaseActivity implements
        CommonTitle.OnTitleClickListener,
        TextWatcher {

    private CommonTitle title_feedback;
    private EditText edit_feedback_content, edit_feedback_connect_content;
    private TextView text_content_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        initData();
        initViews();
        initEvents();
    }

    private void initData() {

    }

    private void initViews() {
        title_feedback = (CommonTitle) findViewById(R.id.title_feedback);
        edit_feedback_content = (EditText) findViewById(R.id.edit_feedback_content);
        text_content_length = (TextView)findViewById(R.id.text_content_length);
        edit_feedback_connect_content = (EditText)findViewById(R.id.edit_feedback_connect_content);
    }

    private void initEvents() {
        title_feedback.setOnTitleClickListener(this);
        edit_feedback_content.addTextChangedListener(this);
    }

    private void commit(){
        String content = edit_feedback_content.getText().toString();
        // Uses the same limit as afterTextChanged: 100 characters passes, 101 shows the toast.
        if(content.length() > 100){
            toast(R.string.feed_back_content_over_length);
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Title id 0 closes the screen and id 1 runs commit().
        if (id == 0) {
            finish();
        }else if(id == 1){
            commit();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        int colorRes = R.color.gray_text;
        // Reads the field directly rather than s; the two agree because this watcher is attached
        // only to edit_feedback_content.
        String content = edit_feedback_content.getText().toString();
        int contentLen = content.length();
        if(contentLen > 100){
            colorRes = R.color.font_color_red;
        }
        // For example, 42 characters shows "42/100" in gray, and 101 shows "101/100" in red.
        text_content_length.setText(String.format("%d/100",contentLen));
        text_content_length.setTextColor(ContextCompat.getColor(this,colorRes));
    }
}
