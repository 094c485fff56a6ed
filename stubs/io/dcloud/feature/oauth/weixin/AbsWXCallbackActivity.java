// Stand-in for the host runtime's base of WeChat callback activities (the host is not to be had here).
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public abstract class AbsWXCallbackActivity extends Activity {
}
