// PLACEHOLDER: owned by worker live; the lead replaces it at merge
package com.android.dahua.dhplaymodule.playonline;

import com.mm.android.commonlib.base.BaseActivity;

public class PlayOnlineActivity extends BaseActivity {
}
