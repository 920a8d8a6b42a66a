/*
 * Shows a reward tip on top of a third-party reward ad screen. A singleton tracks the most
 * recently created activity through a lifecycle listener that startListening registers.
 * checkNeedAddTips looks up the network id in a config whitelist, and addRewardTips then checks
 * that the tracked activity's class name starts with that network's SDK package before showing the
 * tip as an overlay view or a repeated toast. For the mediation networks MOBRAIN, APPLOVIN_MAX and
 * MOPUB, both methods use the network of the line item's secondary line item instead. If
 * startListening was not called before the ad activity was created, activityRef is null and
 * addRewardTips only logs its failure.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.adconfig.model.RewardTipsConfig;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleMonitor;
import com.tornerel.ads.core.internal.lineitem.LineItem;

import java.lang.ref.WeakReference;

public class RewardTipsHelper {
    /**
     * Created lazily by getInstance, which uses double-checked locking on the class.
     */
    private static RewardTipsHelper instance;
    /**
     * A weak reference, so the helper does not keep the activity alive; get() can return null once
     * the activity is collected, and the callers then fail inside their catch blocks.
     */
    private WeakReference<Activity> activityRef;

    private RewardTipsHelper() {
    }

    public static RewardTipsHelper getInstance() {
        if (null == instance) {
            synchronized (RewardTipsHelper.class) {
                if (null == instance) {
                    instance = new RewardTipsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * This is replaced on every onCreate, so it points at the latest created activity, not at one
     * that was resumed later.
     */
    private SimpleLifecycleListener lifecycleListener = new SimpleLifecycleListener() {
        @Override
        public void onCreate(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
            LogUtil.d("RewardTipsHelper", "CurrentActivity is : " + activityRef.get().getClass().getName());
        }
    };

    public void startListening() {
        LogUtil.d("RewardTipsHelper", "Start listening activity.");
        ActivityLifecycleMonitor.getInstance().addListener(lifecycleListener);
    }

    /**
     * 检查广告平台类型 是否需要添加Tips
     *
     * @param network    广告平台
     * @param tipsConfig tipsConfig
     * @return true 需要添加tips 否则 false
     */
    public boolean checkNeedAddTips(Network network, RewardTipsConfig tipsConfig, LineItem lineItem) {
        // A style id of 0 counts as invalid config. The whitelist holds network ids as strings;
        // for a network with id 8, the string "8" must be in the list.
        try {
            if (null != tipsConfig && null != tipsConfig.getWhiteList() && 0 != tipsConfig.getStyleId()) {
                LogUtil.d("RewardTipsHelper", "CheckNeedAddTips : " + network + "," + " white_list is : " + tipsConfig.getWhiteList());
                if (network==Network.MOBRAIN || network==Network.APPLOVIN_MAX || network==Network.MOPUB){
                    // A mediation line item with no secondary network falls through to false. A
                    // null lineItem throws here and is caught, which also returns false.
                    SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
                    if(null != secondaryLineItem && null != secondaryLineItem.getNetwork()){
                        return tipsConfig.getWhiteList().contains(String.valueOf(lineItem.getSecondaryLineItem().getNetwork().getNetworkId()));
                    }
                }else {
                    return tipsConfig.getWhiteList().contains(String.valueOf(network.getNetworkId()));
                }
            } else {
                LogUtil.e("RewardTipsHelper", "TipsConfig is null or White list is null or style id error.");
            }
        } catch (Exception | Error e) {
            LogUtil.e("RewardTipsHelper", "checkNeedAddTips Fail");
        }

        return false;
    }


    /**
     * The whitelist is not checked here; this method only verifies that the tracked activity
     * belongs to the resolved network's SDK, then shows the tip.
     */
    public void addRewardTips(Network network, RewardTipsConfig tipsConfig, LineItem lineItem) {
        try {
            LogUtil.d("RewardTipsHelper", "Start add reward tips, style id is : " + tipsConfig.getStyleId());
            boolean supportAddTip = false;
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB) {
                // A missing secondary line item throws here, and the exception is caught and
                // logged, so no tip is shown.
                network = lineItem.getSecondaryLineItem().getNetwork();
            }
            // The package-prefix checks below make sure the tip is placed only in the ad SDK's own
            // activity, not in whatever screen happens to be current.
            String currentActivity = activityRef.get().getClass().getName();
            switch (network) {
                case TOUTIAO:
                    if (currentActivity.startsWith("com.bytedance.sdk.openadsdk")) {
                        supportAddTip = true;
                    }
                    break;
                case GDT:
                    if (currentActivity.startsWith("com.qq.e.ads")) {
                        supportAddTip = true;
                    }
                    break;
                //快手
                case KUAISHOU:
                    if (currentActivity.startsWith("com.kwad.sdk.api")) {
                        supportAddTip = true;
                    }
                    break;
                //百度
                case BAIDU:
                    if (currentActivity.startsWith("com.baidu.mobads.sdk")) {
                        supportAddTip = true;
                    }
                    break;
                case UNITY:
                    if (currentActivity.startsWith("com.unity3d.services.ads")) {
                        supportAddTip = true;
                    }
                    break;

                case MINTEGRAL:
                    if (currentActivity.startsWith("com.mbridge.msdk.reward")) {
                        supportAddTip = true;
                    }
                    break;

                case YKY:
                    if (currentActivity.startsWith("com.tencent.klevin.ads")) {
                        supportAddTip = true;
                    }
                    break;
                case SIGMOB:
                    if (currentActivity.startsWith("com.sigmob.sdk")) {
                        supportAddTip = true;
                    }
                    break;
                // Networks without a case here, and mismatched activities, leave supportAddTip
                // false.
                default:
                    LogUtil.d("RewardTipsHelper", "UnSupport netWork or packageName is error.");
                    break;
            }
            if (supportAddTip) {
                LogUtil.d("RewardTipsHelper", "Support add rewardAd tip.");
                showTips(tipsConfig);
            }
        } catch (Exception | Error e) {
            LogUtil.e("RewardTipsHelper", "addRewardTips Fail");
        }
    }

    private void showTips(RewardTipsConfig tipsConfig) {
        // Style 1: custom view overlay, style 2: toast shown twice
        switch (tipsConfig.getStyleId()) {
            case 1:
                addCustomView(tipsConfig);
                break;
            case 2:
                // The toast is shown now and again 6000 ms later. The delayed show is posted to
                // the main looper, so it runs on the UI thread whatever thread called this.
                final Toast toast = Toast.makeText(activityRef.get(), tipsConfig.getTips(), Toast.LENGTH_LONG);
                toast.show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 6000);
                break;
            default:
                LogUtil.d("RewardTipsHelper", "Unsupported ad style");
                break;
        }
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are ignored and the
     * FrameLayout params below are used instead. Each call adds another view to the content root.
     */
    private void addCustomView(RewardTipsConfig tipsConfig) {
        LogUtil.d("RewardTipsHelper", "addCustomView.");
        ViewGroup rootView = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.rewardvideoad_tip, null);
        // With empty tip text, the layout's own text stays in place.
        if (!TextUtils.isEmpty(tipsConfig.getTips())) {
            TextView tipDesc = contentView.findViewById(R.id.reward_video_tip_desc);
            tipDesc.setText(tipsConfig.getTips());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is one fifth of the screen height; on a 2000 px screen the tip sits 400
        // px from the top.
        params.setMargins(0, ScreenUtil.getScreenHeight(activityRef.get()) / 5, 0, 0);
        rootView.addView(contentView, params);
    }
}
