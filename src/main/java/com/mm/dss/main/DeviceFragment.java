// PLACEHOLDER: owned by worker devices; the lead replaces it at merge
package com.mm.dss.main;

import com.mm.android.commonlib.base.BaseFragment;

public class DeviceFragment extends BaseFragment {
}
