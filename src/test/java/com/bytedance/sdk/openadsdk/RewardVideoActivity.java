package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stands in for the TOUTIAO network's reward screen: its class lies in that SDK's package. */
public class RewardVideoActivity extends Activity {
}
