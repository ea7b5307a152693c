/*
 * Wraps the upload reply: getData() gives a DataBean whose list holds the stored picture URLs as
 * Strings.
 */
package com.quanotix.bean;

import java.util.List;

/**
 * 意见反馈图片上传的返回: data.fileUrls holds the stored picture URLs.
 */
public class FeedBackBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set. Its order and length are whatever list was passed in.
         */
        private List<String> fileUrls;

        public List<String> getFileUrls() {
            return fileUrls;
        }

        public void setFileUrls(List<String> fileUrls) {
            this.fileUrls = fileUrls;
        }
    }
}
