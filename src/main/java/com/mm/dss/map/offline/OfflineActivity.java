// PLACEHOLDER: owned by worker mapsui; the lead replaces it at merge
package com.mm.dss.map.offline;

import com.mm.android.commonlib.base.BaseActivity;

public class OfflineActivity extends BaseActivity {
}
