/*
 * Lets the user edit the server IP and port, pre-filled from the environment's host string in
 * ip:port form. The title's save action validates both fields, writes ip:port back through
 * CommonModuleProxy.setHost and closes the screen. The field texts are kept in onPause and put
 * back in onResume, and each field's left icon switches between two drawables on focus and text
 * changes.
 */
package com.mm.dss.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.exception.BusinessException;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;

import java.util.regex.Pattern;

public class LoginConfigActivity extends BaseActivity implements CommonTitle.OnTitleClickListener {

	private CommonTitle mTitle;

	private EditText mIpEdit;

	private EditText mPortEdit;

	/**
	 * Snapshot of the fields taken in onPause; null until the first pause.
	 */
	private String mCurrentIP;

	private String mCurrentPort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		setListeners();

		update();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate both snapshots are null, so the values loaded by
		// update stay in the fields.
		if ( !TextUtils.isEmpty(mCurrentIP)) {
			mIpEdit.setText(mCurrentIP);
			mIpEdit.requestFocus();
			mIpEdit.setSelection(mIpEdit.length());
		}
		if ( !TextUtils.isEmpty(mCurrentPort)) {
			mPortEdit.setText(mCurrentPort);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCurrentIP = mIpEdit.getText().toString();
		mCurrentPort = mPortEdit.getText().toString();
	}

	@Override
	public void onCommonTitleClick(int id) {
		// 0: left (back), 1: right (save)
		switch (id) {
			case 0:
				finish();
				break;
			case 1:
				saveConfig();
				break;
			default:
				break;
		}
	}

	private void initView() {
		setContentView(R.layout.startup_login_config_activity);

		mTitle = (CommonTitle) findViewById(R.id.title);
		mIpEdit = (EditText) findViewById(R.id.ip_edit);
		mPortEdit = (EditText) findViewById(R.id.port_edit);

		mTitle.setOnTitleClickListener(this);

		// The back icon is made invisible, not gone, so the title keeps its layout.
		if (getIntent().getBooleanExtra("hide_back", false)) {
			mTitle.setLeftVisible(View.INVISIBLE);
		}
	}

	private void setListeners() {
		mIpEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The login_ip_n icon is shown only when the field loses focus while empty; any
				// other focus change shows login_ip_h.
				if ( !hasFocus && TextUtils.isEmpty(mIpEdit.getText().toString())) {
					mIpEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_ip_n), null, null, null);
				} else {
					mIpEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_ip_h), null, null, null);
				}
			}
		});

		mPortEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if ( !hasFocus && TextUtils.isEmpty(mPortEdit.getText().toString())) {
					mPortEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_port_n), null, null, null);
				} else {
					mPortEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_port_h), null, null, null);
				}
			}
		});

		mIpEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text changes switch the icon by emptiness alone, whatever the focus.
				if (TextUtils.isEmpty(s)) {
					mIpEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_ip_n), null, null, null);
				} else {
					mIpEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_ip_h), null, null, null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPortEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mPortEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_port_n), null, null, null);
				} else {
					mPortEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.login_port_h), null, null, null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void update() {
		try {
			EnvironmentInfo info = CommonModuleProxy.getInstance().getEnvironmentInfo();

			String host = info.getHost();
			if ( !TextUtils.isEmpty(host)) {
				// Split at the last colon: a host "h:8080" gives ip "h" and port "8080".
				String ip = host.substring(0, host.lastIndexOf(":"));
				String port = host.substring(host.lastIndexOf(":") + 1);
				mIpEdit.setText(ip);
				mPortEdit.setText(port);
			}
		} catch (BusinessException e) {
			// On failure the exception is only printed and the fields keep whatever they held.
			e.printStackTrace();
		}
	}

	private void saveConfig() {
		String ip = mIpEdit.getText().toString().trim();
		String port = mPortEdit.getText().toString().trim();

		// checkEmpty returns true when a problem was found, so saving proceeds only on false;
		// finish runs even when setHost throws.
		if ( !checkEmpty(ip, port)) {
			try {
				CommonModuleProxy.getInstance().setHost(ip + ":" + port);
			} catch (BusinessException e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	/**
	 * Returns true after toasting the first problem found; the IP is only checked for being
	 * non-empty.
	 */
	private boolean checkEmpty(String ip, String port) {
		boolean ret = true;
		// The port must be digits without a leading zero, so "0" and "080" fail. The length check
		// comes first, so "9999999999" is rejected before Integer.valueOf could overflow; "65536"
		// passes it but exceeds 65535, leaving 1 to 65535 as valid.
		Pattern pattern = Pattern.compile("[1-9][0-9]*");
		if (TextUtils.isEmpty(ip)) {
			toast(R.string.login_ip_empty_warning);
		} else if (TextUtils.isEmpty(port)) {
			toast(R.string.login_port_empty_warning);
		} else if (!pattern.matcher(port).matches()) { // 是否输入了非法字符
			toast(R.string.login_port_error_warning);
		} else if (port.length() > 5 || Integer.valueOf(port) > 65535) {// 是否是超过了0-65535
			toast(R.string.login_port_error_warning);
		} else {
			ret = false;
		}
		return ret;

	}
}
