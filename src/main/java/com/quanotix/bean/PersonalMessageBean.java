/*
 * Holds the user's personal messages as a list of PageBean entries, each with an id, title,
 * content and creation time.
 */
package com.quanotix.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 个人消息列表 (opt 100550).
 */
public class PersonalMessageBean {

    /**
     * Each element is one message; the list is null until set.
     */
    private List<PageBean> page;

    public List<PageBean> getPage() {
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    /**
     * Only the entry type implements Serializable, so a single message can be serialized on its
     * own while the outer bean cannot.
     */
    public static class PageBean implements Serializable {

        /**
         * A long, so an unset id reads as 0.
         */
        private long id;
        private String title;
        private String content;
        private Date createTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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

        public Date getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }
    }
}
