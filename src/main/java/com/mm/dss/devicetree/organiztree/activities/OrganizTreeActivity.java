/*
 * Hosts a single OrganiztreeFragment in R.id.flMain and hands it the tree type from the launching
 * intent, falling back to the preview type when the extra is absent. The fragment is looked up by
 * its class-name tag before a new one is made, so an existing instance is reused.
 */
package com.mm.dss.devicetree.organiztree.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.commonlib.base.BaseActivity;
import com.mm.dss.devicetree.R;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.fragments.OrganiztreeFragment;

public class OrganizTreeActivity extends BaseActivity {

	private String typeOrganize;

	private OrganiztreeFragment mDeviceTreeFragment;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_device_tree_main);
		// A missing TREETYPE extra gives PREVIEWTYPE, so the fragment always receives a non-null
		// tree type.
		if (getIntent().getStringExtra(OrganizeConstant.TREETYPE) != null) {
			typeOrganize = getIntent().getStringExtra(OrganizeConstant.TREETYPE);
		}else{
			typeOrganize = OrganizeConstant.PREVIEWTYPE;
		}
		swtichToDeviceTreeFragment(typeOrganize);
	}

	/**
	 * 显示树列表页面，首次创建时传入树列表类型
	 * @param treeType	树列表类型
	 */
	private void swtichToDeviceTreeFragment(String treeType){
		// After the activity is recreated, the fragment manager may already hold the fragment
		// under its class-name tag; reusing it avoids adding a second copy to the same container.
		if (mDeviceTreeFragment==null) {
			mDeviceTreeFragment = (OrganiztreeFragment) getSupportFragmentManager().findFragmentByTag(OrganiztreeFragment.class.getName());
		}
		if (mDeviceTreeFragment==null) {
			mDeviceTreeFragment = new OrganiztreeFragment();
			Bundle b = new Bundle();
				// Arguments are only set on a newly created fragment; a reused fragment keeps the
				// tree type it was first given.
				b.putString(OrganizeConstant.TREETYPE, treeType);
			mDeviceTreeFragment.setArguments(b);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		// The tag passed to add is the class name, which is exactly what the findFragmentByTag
		// lookup above searches for.
		if(mDeviceTreeFragment.isAdded()){
			ft.show(mDeviceTreeFragment);
		}else{
			ft.add(R.id.flMain, mDeviceTreeFragment,mDeviceTreeFragment.getClass().getName());
		}
	    ft.commit();
	}
	@Override
	public void toast(String res) {
		super.toast(res);
	}
}
