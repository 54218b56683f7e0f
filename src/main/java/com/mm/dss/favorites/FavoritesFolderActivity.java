// PLACEHOLDER: owned by worker devices; the lead replaces it at merge
package com.mm.dss.favorites;

import com.mm.android.commonlib.base.BaseActivity;

public class FavoritesFolderActivity extends BaseActivity {
}
