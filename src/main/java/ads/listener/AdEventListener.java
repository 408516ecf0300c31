package ads.listener;

public interface AdEventListener {
    /**
     * 广告加载失败
     * @param adType 失败的广告类型
     * @param reason 失败原因
     */
    void onVideoAdLoadFail(String adType, String reason);

    /**
     * 视频广告打开时候
     * @param adType 广告的类型
     * @param adId 出现的视频广告的ID
     */
    void onVideoAdOpen(String adType, String adId);

    /**
     * 视频广告获得奖励
     * @param adType 广告的类型
     * @param adId 出现的视频广告的ID
     */
    void onVideoAdRewarded(String adType, String adId);

    /**
     * 视频广告关闭
     * @param adType 广告的类型
     * @param adId 出现的视频广告的ID
     * @param isRewarded 是否获得奖励
     */
    void onVideoAdClose(String adType, String adId, boolean isRewarded);

    // 当接收到Adwords。
    void onReceiveAdwords();
    // 当app在前台运行
    void onResume();
    // 当app进入后台
    void onPause();
    // 当有网络连接发生改变
    void networkStatusChanged(boolean isOnline);
    // 用户敲击返回键
    void onBackPressed();
    // 分享之后
    void afterShare();
}
