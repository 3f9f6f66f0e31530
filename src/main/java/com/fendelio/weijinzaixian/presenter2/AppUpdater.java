/*
 * Checks a server for a newer app build, saves the package to the download directory and offers to
 * install it. checkUpdate reads a next-remind time from shared preferences and returns early when
 * the device is offline, when there is no download directory, or when that time has not yet
 * passed. Otherwise it compares the server's app_id with the local version code. prepareInstall
 * reuses a saved file whose MD5 matches the server's value and otherwise asks before downloading.
 * downloadApk writes the file on a background pool, posts progress to the main handler, and checks
 * the file again before offering to install it. Dismissing either dialog can push the next
 * reminder forward by REMIND_INTERVAL_MS.
 */
package com.fendelio.weijinzaixian.presenter2;

import okhttp3.Request;
import okhttp3.Response;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.constants.MyApplication;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.domain.other.AppVersionBean;
import com.fendelio.weijinzaixian.domain.other.ProgressView;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.thread.ThreadPools;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ChannelUtil;
import com.fendelio.weijinzaixian.util.FileUtils;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.Md5Util;
import com.fendelio.weijinzaixian.util.NetworkUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.ActivityProvider;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

public class AppUpdater {
	public static final long REMIND_INTERVAL_MS = 1000 * 60 * 60 * 48;//两天
	/**
	 * Shared-preferences key, built from the class's full name, under which the next remind time
	 * is stored as a Long in epoch milliseconds.
	 */
	public static final String PREF_KEY = AppUpdater.class.getName();
	private ActivityProvider view;
	private int localVersionId;
	private File apkFile;
	/**
	 * Filled from the server response before prepareInstall runs, so isApkValid always has a value
	 * to compare the local hash against.
	 */
	private String remoteMd5;
	private String apkPath;
	/**
	 * Read once in checkUpdate. Both dialogs compare against this cached value, not against a
	 * fresh read of the preference.
	 */
	private long nextRemindTime;
	/**
	 * Serves as a flag as well as a value: 0 means the progress dialog has not been created yet,
	 * so the first progress callback creates it and sets the bar maximum.
	 */
	private float maxProgress;
	private ProgressView progressDialog;

	public AppUpdater(ActivityProvider view) {
		this.view = view;
	}

	public void checkUpdate() {

		// The 0L default means an install that has never stored a remind time is checked straight
		// away. The cast requires the stored value to be a Long.
		nextRemindTime = (Long) SharedPrefsUtils.getValue(AppHelper.getContext(), PREF_KEY, 0L);
		LogUtils.log("--",nextRemindTime+"----时间执行");
		// Any one of these three conditions skips the check without a message. For example, after
		// a dismissal at time T, every call before T + REMIND_INTERVAL_MS returns here.
		if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext()) || TextUtils.isEmpty(FileUtils.getDownloadDir())||System.currentTimeMillis()<=nextRemindTime) {
			LogUtils.log("---","verifyVersion----");
			return;
		}
		// The version code is looked up for the current flavor and compared later against the
		// server's app_id.
		localVersionId = ChannelUtil.getVersionCode(AppHelper.getContext(), ChannelUtil.getFlavor(AppHelper.getContext()));
		TreeMap<String, String> params = new TreeMap<>();

		// The request's only parameter is the result of AesCrypto.encryptDefault(), sent under the
		// key read from R.string.getencrypt_key.
		params.put(AppHelper.getString(R.string.getencrypt_key), AesCrypto.encryptDefault());

		HttpManager.getInstance().get("https://www.p2p-lending.example/api/index/upgrade",
				params, new ResultCallback<AppVersionBean>() {
					@Override
					public void onSuccess(Response response, AppVersionBean bean) {
						if (bean != null) {
							// Only a strictly greater app_id goes on to prepareInstall. For
							// example, with a local code of 12, a server app_id of 13 proceeds,
							// while 12 or a status other than 1 ends here without any message.
							if (bean.getStatus() == 1 && bean.getData() != null && bean.getData()
									.getApp_id() > localVersionId) {
								remoteMd5 = bean.getData().getApp_file_md5();
								prepareInstall();
							}
						}
					}
					@Override
					public void onFailure(Request call, IOException e) {
						// Both request failure paths show the same network toast and never reach
						// any dialog.
						ToastUtils.postCenter("下载失败请检查网络");
					}

					@Override
					public void onError(Response response, int errorCode, Exception e) {
						ToastUtils.postCenter("下载失败请检查网络");
					}
				});
	}

	private void prepareInstall() {
		// The file name is the part of the download URL after its last slash. downloadApk fetches
		// the same URL to apkPath, so the file checked here is the one the download writes.
		String apkName = "https://www.p2p-lending.example/static/app/app-client-release.apk".substring("https://www.p2p-lending.example/static/app/app-client-release.apk"
				.lastIndexOf("/") + 1);
		apkPath = FileUtils.getDownloadDir() + apkName;
		apkFile = new File(apkPath);
		LogUtils.log("--",isApkValid()+"--是否是一样的--");
		// A saved file is reused only if its hash matches the server's. A missing, stale or
		// partial file leads to the download prompt instead.
		if (apkFile.exists() && isApkValid()) {
			showInstallDialog();
		} else {
			showDownloadDialog();
		}

	}

	private boolean isApkValid() {
		String localMd5 = Md5Util.getMd5(apkFile);
		LogUtils.log("--",localMd5 +"----"+remoteMd5);
		// An empty local hash counts as invalid, and equals returns false when remoteMd5 is null.
		return !TextUtils.isEmpty(localMd5) && localMd5.equals(remoteMd5);
	}

	private void showDownloadDialog() {
		DialogHelper helper = new DialogHelper(view.getBaseActivity());

		helper.showConfirm(AppHelper.getString(R.string.isdownload), new DialogAction() {
			@Override
			public void onConfirm(AlertDialog dialog) {
				downloadApk();
			}
			@Override
			public void dismissIfShowing(AlertDialog dialog) {
				super.dismissIfShowing(dialog);
				if(nextRemindTime <= System.currentTimeMillis()){
					LogUtils.log("---","download执行----");
					SharedPrefsUtils.putValue(AppHelper.getContext(), PREF_KEY, System.currentTimeMillis() + REMIND_INTERVAL_MS);
				}
			}
		});
	}

	private void downloadApk() {
		// getSync blocks, so the download runs on the secondary pool. Every view change is posted
		// to MyApplication's handler.
		ThreadPools.getSecondaryPool().execute(new Runnable() {
			@Override
			public void run() {
				HttpManager.getInstance().getSync("https://www.p2p-lending.example/static/app/app-client-release.apk", null, new ResultCallback<Object>() {
					@Override
					public void onSuccess(final Response response, Object o) {
						// A body length below 1 is treated as a server error and nothing is
						// written. OkHttp reports -1 when the length is unknown, so that case is
						// also treated as an error.
						if(response.body().contentLength() < 1){
							ToastUtils.postCenter("服务器下载出错");
						}else if (FileUtils.writeStream(
								response.body().byteStream(), apkPath,
								true,new  FileUtils.ProgressListener() {
									@Override
									public void onProgress(final long size) {
										// Progress arrives on the worker thread, so each update is
										// posted to the main handler before any view is touched.
										MyApplication.getHandler().post(new Runnable() {
											@Override
											public void run() {
												LogUtils.log("--","执行了----");
												if(maxProgress == 0){
													progressDialog = new DialogHelper(view.getBaseActivity()).showProgress();

													// The bar counts in units of 100 bytes. For a
													// 5,000,000-byte body the maximum is 50,000. When
													// 1,250,000 bytes have been written, progress is
													// 12,500 and the percent passed to formatTwoDecimals
													// is 25.
													maxProgress = (int) (response.body().contentLength() / 100) ;
													progressDialog.getProgressBar().setMax((int) maxProgress);
												}
													float progress = size / 100;
													progressDialog.getProgressBar().setProgress((int) progress);
													float percent = (progress / maxProgress) * 100;
												progressDialog.getTextView().setText(TextUtils2.formatTwoDecimals(percent) + "%");
										}
									});

							}
						})) {

							dismissProgress();
							// The finished file is hashed again. On a mismatch it is deleted, so
							// the next prepareInstall offers a fresh download rather than reusing
							// a bad file.
							if (isApkValid()) {
								showInstallDialog();
							} else {
								apkFile.delete();
								ToastUtils.postCenter("下载失败请检查网络");
							}
						} else {
							// A false result from writeStream is reported as a disk-space problem.
							dismissProgress();
							ToastUtils.postCenter("下载失败了请检查磁盘空间");

						}
					}
				});
			}
		});
	}

	private void dismissProgress() {
		// Posted after the progress updates, so the dialog the first of them creates is closed too.
		MyApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.getDialog() != null) {
					progressDialog.getDialog().dismiss();
				}
			}
		});
	}

	private void showInstallDialog() {
		// Posted to the main handler because downloadApk calls this method from the worker thread.
		MyApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				DialogHelper helper = new DialogHelper(view.getBaseActivity());
				helper.showConfirm(AppHelper.getString(R.string.isinstall), new DialogAction() {
					@Override
					public void onConfirm(AlertDialog dialog) {
						installApk();
					}
					@Override
					public void dismissIfShowing(AlertDialog dialog) {
						super.dismissIfShowing(dialog);
						if(nextRemindTime <= System.currentTimeMillis()){
							LogUtils.log("---","install执行----");
							SharedPrefsUtils.putValue(AppHelper.getContext(), PREF_KEY, System.currentTimeMillis() + REMIND_INTERVAL_MS);
						}
					}
				});
			}
		});

	}

	private void installApk() {
		// Hands the saved file and the base activity to ChannelUtil, which carries out the
		// install.
		ChannelUtil.installApk(view.getBaseActivity(), apkFile);
	}
}
