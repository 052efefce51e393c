/*
 * Settings screen that shows the local cache size and version, clears the cache on request and
 * logs the member out. Logout is guarded by the stored member_id: an empty value means no one is
 * logged in. Confirming the dialog writes that empty value back, returns RESULT_OK with islogin
 * set to false, and closes the screen. Clearing the cache runs on a worker thread, which reports
 * back through the handler field so the toast and label update happen on the UI thread.
 */
package com.norroza.carservices.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.carinfo.CarDeleteDialog;
import com.norroza.carservices.common.ObjectCache;
import com.norroza.carservices.utils.CacheUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ToastUtils;

public class ExitLoginAct extends BaseAct implements View.OnClickListener {
	private ImageView backButton;
	private TextView centerTitleView;
	private TextView exitButton;
	private TextView messageSettingView;// 消息设置
	private LinearLayout localCacheLayout, versionLayout;
	private TextView cacheTextView, versionTextView;

	@Override
	protected int getLayoutId() {
		return R.layout.act_exitlogin;
	}

	@Override
	protected void initViews() {
		backButton = findView(R.id.iv_back);
		backButton.setOnClickListener(this);
		centerTitleView = findView(R.id.tv_centertitle);
		exitButton = findView(R.id.tv_exit);
		exitButton.setOnClickListener(this);
		messageSettingView = findView(R.id.tv_messagesetting);
		localCacheLayout = findView(R.id.lin_localcache);
		versionLayout = findView(R.id.lin_version);
		cacheTextView = findView(R.id.tv_cache);
		versionTextView = findView(R.id.tv_version);
	}

	@Override
	protected void initData() {
		centerTitleView.setText(R.string.exitlogin);
		try {
			// getTotalCacheSize can throw; a failure only logs the stack trace and leaves the
			// label unchanged.
			cacheTextView.setText(CacheUtils.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionTextView.setText("版本" + "1.0");
	}

	@Override
	protected void initListeners() {
		localCacheLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			back(v);
			break;
		case R.id.tv_exit:
			if (PreferenceUtils.getString(ExitLoginAct.this, "member_id").isEmpty()) {
				ToastUtils.showToast(ExitLoginAct.this, "请先登录！");
				return;
			}
			new CarDeleteDialog(ExitLoginAct.this) {
				@Override
				protected void onConfirm() {
					// Clearing member_id is the whole local logout, and the caller learns of it
					// through the islogin extra.
					PreferenceUtils.putString(ExitLoginAct.this, "member_id", "");
					dismiss();
					Intent intent = new Intent(ExitLoginAct.this, MainAct.class);
					intent.putExtra("islogin", false);// 讲消息带回
					ExitLoginAct.this.setResult(RESULT_OK, intent);
					ExitLoginAct.this.finish();
				}
			}.show();
			break;
		case R.id.lin_localcache:
			new Thread(new ClearCacheTask()).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction of the activity on the main thread, so it is bound to the main
	 * looper and its messages run there. A what of 0 is the only signal handled, and it is sent
	 * once the cache reports empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {// 判断标志位
			case 0:
				ToastUtils.showToast(ExitLoginAct.this, "清理完成");
				try {
					cacheTextView.setText(CacheUtils.getTotalCacheSize(ExitLoginAct.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 清除缓存
	 */
	class ClearCacheTask implements Runnable {

		@Override
		public void run() {
			try {
				new ObjectCache(ExitLoginAct.this);

				//本地缓存
				CacheUtils.clearCache(ExitLoginAct.this);
				// Gives the clear a moment before the size is measured again. Success is reported
				// only when the size text starts with "0"; any other text means no toast and no
				// refreshed label.
				Thread.sleep(500);
				if (CacheUtils.getTotalCacheSize(ExitLoginAct.this).startsWith("0")) {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
