/*
 * Serializable holder for the texts of an update dialog: title, scrolling content, a non-scrolling
 * content variant, cancel and confirm labels, plus a flag for whether the next-time prompt is
 * shown. It has only plain getters and setters, so the whole object can be stored or passed under
 * one key.
 */
package com.mm.android.commonlib.base.entity;

import java.io.Serializable;

public class ApkUpdateDialogEntity implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -5408856617785640445L;
    private String title;   //弹框title
    private String content; //弹框内容
    private boolean isNextShow; //是否显示下次提示
    private String cancel;  //取消字样
    private String certain; //确定字样
    private String contentNoScroll;

    public String getContentNoScroll() {
        return contentNoScroll;
    }

    public void setContentNoScroll(String contentNoScroll) {
        this.contentNoScroll = contentNoScroll;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public boolean isNextShow() {
        return isNextShow;
    }
    public void setNextShow(boolean nextShow) {
        isNextShow = nextShow;
    }
    public String getCancel() {
        return cancel;
    }
    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
    public String getCertain() {
        return certain;
    }
    public void setCertain(String certain) {
        this.certain = certain;
    }
}
