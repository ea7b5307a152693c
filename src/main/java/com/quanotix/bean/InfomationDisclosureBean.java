/*
 * Holds either a list of notices or one content string, both at the top level with no data
 * wrapper. A caller reads whichever of the two was filled. The other one stays null unless it is
 * set.
 */
package com.quanotix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 信息披露/平台消息 (opt 100510): a list of notices, or one HTML content.
 */
public class InfomationDisclosureBean {

    private List<ContentListBean> contentList;
    /**
     * Shares its name with ContentListBean's content field but is a separate field: this one holds
     * the single page, while each list entry carries its own.
     */
    private String content;

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentListBean> contentList) {
        this.contentList = contentList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class ContentListBean implements Serializable {

        /**
         * Only this inner type is Serializable. The outer bean is not, so a single entry can go
         * through Java serialization, but the whole reply cannot.
         */
        private String title;
        private String time;
        private String content;
        private String pdfFilename;
        /**
         * Defaults to false, so an entry with no flag set counts as unread.
         */
        private boolean readedFlag;//true 已读

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPdfFilename() {
            return pdfFilename;
        }

        public void setPdfFilename(String pdfFilename) {
            this.pdfFilename = pdfFilename;
        }

        public boolean isReadedFlag() {
            return readedFlag;
        }

        public void setReadedFlag(boolean readedFlag) {
            this.readedFlag = readedFlag;
        }
    }
}
