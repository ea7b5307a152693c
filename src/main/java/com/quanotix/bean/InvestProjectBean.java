/*
 * Holds project detail under one DataBean: a login flag, a risk text and a list of detail blocks.
 * Each block has a dataType String that decides how its title, content and contentList are used.
 * Its contentList entries each carry their own title and content. Every level can be null until
 * set, so a reader checks each step down from getData().
 */
package com.quanotix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 项目详情与风控信息 (opt 100905).
 */
public class InvestProjectBean {

    /**
     * Null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The getter isIsLogin gives bean introspection the property name isLogin, the same as the
         * field. It defaults to false when unset.
         */
        private boolean isLogin;
        /**
         * A single String that stays null until set.
         */
        private String riskControlInfo;
        private List<ProgramDetailBean> programDetail;

        public boolean isIsLogin() {
            return isLogin;
        }

        public void setIsLogin(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public String getRiskControlInfo() {
            return riskControlInfo;
        }

        public void setRiskControlInfo(String riskControlInfo) {
            this.riskControlInfo = riskControlInfo;
        }

        public List<ProgramDetailBean> getProgramDetail() {
            return programDetail;
        }

        public void setProgramDetail(List<ProgramDetailBean> programDetail) {
            this.programDetail = programDetail;
        }

        /**
         * dataType "1" 文字列表, "2" 图片, 其他 标题加内容
         */
        public static class ProgramDetailBean {

            /**
             * A String, so a check must compare text such as "1" rather than the int 1. An unset
             * value is null, which equals neither "1" nor "2".
             */
            private String dataType;
            private String title;
            private String content;
            /**
             * Null until set, and independent of content, so one block can carry both.
             */
            private List<ContentListBean> contentList;

            public String getDataType() {
                return dataType;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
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

            public List<ContentListBean> getContentList() {
                return contentList;
            }

            public void setContentList(List<ContentListBean> contentList) {
                this.contentList = contentList;
            }

            /**
             * content is the image URL for dataType "2"
             */
            public static class ContentListBean implements Serializable {

                /**
                 * The only Serializable type in this file. The enclosing beans are not
                 * Serializable, so a single entry can go through Java serialization, but a whole
                 * block cannot.
                 */
                private String title;
                private String content;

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
            }
        }
    }
}
