/*
 * Drives the shared RewardTipsHelper in two steps. checkNeedAddTips decides from a config and the
 * networks involved, and addRewardTips then acts on an activity created earlier, but only when
 * that activity's class lies in the network's SDK package. A TOUTIAO-only white list is reused
 * throughout. Style 1 inserts a tip view a fifth of the screen height down and style 2 shows a
 * toast twice, while style 0 or a missing list turns tips off. setUp runs init, which starts the
 * helper listening.
 */
package com.tornerel.ads.core.internal.rewardverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.openadsdk.RewardVideoActivity;
import com.tornerel.ads.R;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.RewardTipsConfig;
import com.tornerel.ads.core.internal.lineitem.LineItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardTipsHelperTest {
    private static final String TIPS = "Watch to the end for your reward";
    private final RewardTipsHelper helper = RewardTipsHelper.getInstance();
    /**
     * TOUTIAO's id 4 is turned into the string "4", because white lists hold network ids as
     * strings.
     */
    private final RewardTipsConfig toutiaoOnly = config(1, Arrays.asList(String.valueOf(Network.TOUTIAO.getNetworkId())));

    private static RewardTipsConfig config(int styleId, java.util.List<String> whiteList) {
        return new RewardTipsConfig(styleId, TIPS, whiteList);
    }

    private static LineItem lineItem(Network secondary) {
        return new LineItem(new SecondaryLineItem(secondary));
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TorneRelAds.getDefault().init(app, "app-42");
    }

    @Test
    public void checkNeedAddTipsFollowsWhiteList() {
        assertTrue(helper.checkNeedAddTips(Network.TOUTIAO, toutiaoOnly, null));
        assertFalse(helper.checkNeedAddTips(Network.GDT, toutiaoOnly, null));
    }

    @Test
    public void checkNeedAddTipsJudgesMediationBySecondaryNetwork() {
        // When the first network is a mediation layer, the secondary network decides: TOUTIAO
        // passes, GDT fails, and a null secondary fails.
        assertTrue(helper.checkNeedAddTips(Network.MOBRAIN, toutiaoOnly, lineItem(Network.TOUTIAO)));
        assertFalse(helper.checkNeedAddTips(Network.APPLOVIN_MAX, toutiaoOnly, lineItem(Network.GDT)));
        assertFalse(helper.checkNeedAddTips(Network.MOPUB, toutiaoOnly, lineItem(null)));
    }

    @Test
    public void checkNeedAddTipsRejectsMissingConfig() {
        // No config, a null white list or style 0 each turns tips off, even for a listed network.
        assertFalse(helper.checkNeedAddTips(Network.TOUTIAO, null, null));
        assertFalse(helper.checkNeedAddTips(Network.TOUTIAO, config(1, null), null));
        assertFalse(helper.checkNeedAddTips(Network.TOUTIAO, config(0, toutiaoOnly.getWhiteList()), null));
    }

    @Test
    public void styleOneAddsTipViewOverNetworkActivity() {
        // create() fires onActivityCreated on the monitor that init registered, so the helper has
        // this activity to decorate.
        Activity activity = Robolectric.buildActivity(RewardVideoActivity.class).create().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        helper.addRewardTips(Network.TOUTIAO, toutiaoOnly, null);

        assertEquals(1, content.getChildCount());
        View tip = content.getChildAt(0);
        assertEquals(TIPS, ((TextView) tip.findViewById(R.id.reward_video_tip_desc)).getText().toString());
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The top margin is the screen height divided by five in integer division, for example 384
        // for a 1920-pixel screen.
        assertEquals(screenHeight / 5, ((FrameLayout.LayoutParams) tip.getLayoutParams()).topMargin);
    }

    @Test
    public void styleTwoShowsToastTwice() {
        Robolectric.buildActivity(RewardVideoActivity.class).create();

        helper.addRewardTips(Network.MOBRAIN, config(2, toutiaoOnly.getWhiteList()), lineItem(Network.TOUTIAO));

        assertEquals(TIPS, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Idling six seconds of main-looper time lets the delayed second toast run; the first
        // toast shows at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void activityOfAnotherPackageGetsNoTip() {
        // A plain Activity lies outside the TOUTIAO SDK's package, so neither style adds a view or
        // shows a toast.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        helper.addRewardTips(Network.TOUTIAO, toutiaoOnly, null);
        helper.addRewardTips(Network.TOUTIAO, config(2, toutiaoOnly.getWhiteList()), null);

        assertEquals(0, content.getChildCount());
        assertNull(ShadowToast.getLatestToast());
    }
}
