/*
 * JSON model of the app config reply, nested as app, then kv, then the two banner lists. Each
 * level starts with a ready object or an empty list, so getApp().getKv().getList() gives an empty
 * list rather than null on a new instance.
 */
package com.jk.jkbd.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app config: users shown in the top banner and the comments banner. A new instance holds
 * empty lists, so the banners can be filled before the reply comes.
 */
public class JsonConfig {

    private AppBean app = new AppBean();

    public AppBean getApp() {
        return app;
    }

    public static class AppBean {

        private KvBean kv = new KvBean();

        public KvBean getKv() {
            return kv;
        }

        public static class KvBean {

            private List<ListBean> list = new ArrayList<>();
            private List<CommentBean> comment = new ArrayList<>();

            public List<ListBean> getList() {
                return list;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            /**
             * One user of the top banner, shown with its nickname and headimgurl.
             */
            public static class ListBean {

                private String nickname;
                private String headimgurl;

                public String getNickname() {
                    return nickname;
                }

                public String getHeadimgurl() {
                    return headimgurl;
                }
            }

            /**
             * One entry of the comments banner; grade is kept as a string, exactly as the reply
             * gives it.
             */
            public static class CommentBean {

                private String name;
                private String grade;
                private String content;

                public String getName() {
                    return name;
                }

                public String getGrade() {
                    return grade;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
