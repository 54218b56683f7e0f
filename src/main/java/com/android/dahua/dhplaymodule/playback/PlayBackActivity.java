// PLACEHOLDER: owned by worker playback; the lead replaces it at merge
package com.android.dahua.dhplaymodule.playback;

import com.mm.android.commonlib.base.BaseActivity;

public class PlayBackActivity extends BaseActivity {
}
