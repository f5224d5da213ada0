/*
 * Response body for the answerer ranking, extending the shared BaseResponse: data wraps a list of
 * ListBean entries, one per ranked user.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.model;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.util.List;

/**
 * 问答达人榜：回答者的头像、昵称、回复数、被采纳数和等级标志
 */
public class JsonNewCarRank extends BaseResponse {

    private DataBean data;

    public static class DataBean {
        private List<ListBean> list;

        public static class ListBean {
            private String uid;
            private String nick;
            private String avatar;
            /**
             * Kept as an int, unlike the post and adopt counts below, which are strings.
             */
            private int auth;
            /**
             * Number of replies, held as a string, so callers must parse it before doing any
             * arithmetic.
             */
            private String posts;
            private String adopts;
            private String small_logo;
            /**
             * Width and height that go with the small_logo image.
             */
            private int small_logo_w;
            private int small_logo_h;

            public String getUid() {
                return uid;
            }

            public String getNick() {
                return nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAuth() {
                return auth;
            }

            public String getPosts() {
                return posts;
            }

            public String getAdopts() {
                return adopts;
            }

            public String getSmall_logo() {
                return small_logo;
            }

            public int getSmall_logo_w() {
                return small_logo_w;
            }

            public int getSmall_logo_h() {
                return small_logo_h;
            }
        }
    }
}
