/*
 * Abstract login contract: an implementation takes a LoginReq and reports a LoginResp through a
 * BaseCall, so loginAsync itself returns nothing.
 */
package com.cyvovo.hyper.domain;

/**
 * 登录接口
 */
public abstract class Login {

    /**
     * 账号密码登录
     *
     * @param req 账号和密码
     * @param call 结果回调
     */
    public abstract void loginAsync(LoginReq req, BaseCall<LoginResp> call);

    public static class LoginReq extends BaseReq {
        private static final long serialVersionUID = 1L;

        /**
         * Set only by the constructor; there are no setters, so a request keeps its credentials
         * for its whole life.
         */
        private String username;
        private String pwd;

        public LoginReq(String username, String pwd) {
            this.username = username;
            this.pwd = pwd;
        }

        public String getUsername() {
            return username;
        }

        public String getPwd() {
            return pwd;
        }
    }

    public static class LoginResp extends BaseResp {
        private static final long serialVersionUID = 1L;

        private String userId;
        /**
         * level is an int here while PersonalBean keeps it as text; SharePreCacheHelper.setLevel
         * takes this int form.
         */
        private int level;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
