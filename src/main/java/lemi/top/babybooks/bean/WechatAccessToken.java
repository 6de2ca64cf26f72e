package lemi.top.babybooks.bean;

/**
 * WeChat OAuth access-token response (getWechatAccessToken); not wrapped in a StoryResult.
 */
public class WechatAccessToken {

    public String access_token;
    public String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
