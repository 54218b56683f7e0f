// PLACEHOLDER: owned by worker mapsui; the lead replaces it at merge
package com.mm.dss.main;

import com.mm.android.commonlib.base.BaseFragment;

public class MapFragment extends BaseFragment {
}
