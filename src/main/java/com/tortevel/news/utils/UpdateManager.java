/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs the
 * APK. The caller passes the parsed Update to checkUpdate, which compares version codes and shows
 * a prompt. Confirming posts DOWNLOAD_DIALOG to mHandler, which validates the file name, shows a
 * progress dialog and starts downloadApk. The download callback saves the file only when storage
 * write permission is held, then posts DOWNLOAD_FINISH so that the handler installs apkFile.
 * checkUpdate must run first, since it sets fileName and updateRes.
 */
package com.tortevel.news.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.android.volley.Response;
import com.squareup.okhttp.Request;
import com.tortevel.news.R;
import com.tortevel.news.model.general.Update;
import com.tortevel.news.options.base.BasicActivity;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.service.permission.IMaterialPermissionsResult;
import com.tortevel.news.service.permission.MaterialPermissions;
import com.tortevel.news.service.permission.RequestCode;
import com.tortevel.news.utils.dokhttp.DOkHttp;
import com.tortevel.news.views.dialog.sweetalert.NumberProgressView;
import com.tortevel.news.views.dialog.sweetalert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * APP更新下载工具类
 */
public class UpdateManager {

	private Context mContext;

	private NumberProgressView mProgress;

	private SweetAlertDialog downloadDialog;

	private static final String DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory() + File.separator + MobileApplication.UPDATE_FILEPATH+File.separator;

	private File apkFile;

	private static final int DOWNLOAD_FINISH = 12;

	private static final int DOWNLOAD_DIALOG = 13;

	private String fileName;

	private Update updateRes;

	/**
	 * The context is cast to Activity and to BasicActivity during the download, so it must be a
	 * BasicActivity for that path to work.
	 */
	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Built without a Looper, so messages run on the thread that created this manager; the
	 * download callback uses it to get back onto that thread for installing.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD_FINISH:
					// apkFile is null when saving was skipped for lack of permission, so no
					// install happens in that case.
					if (null != apkFile) {
						AppUtil.installAPK(mContext,apkFile.getAbsolutePath());
					}
					break;
				case DOWNLOAD_DIALOG:
					showDownloadDialog();
					break;
				default:
					break;
			}
			return true;
		}
	});

	public void getUpdateInfo(Response.Listener<String> listener){
		MobileApplication.getInstance().getClientTask().executePost(TaskID
				.TASK_UPDATE,
				RequestURL.getUpdateUrl(),
				new JSONObject(),
				listener);
	}

	public void checkUpdate(Update updateRes,boolean isShowDialog){
		this.updateRes=updateRes;
		// The server-supplied name gets the .apk suffix, and isInDownloadPath later checks that it
		// stays inside DOWNLOAD_PATH.
		this.fileName = updateRes.getFile_name() + ".apk";
		// A non-numeric version code throws NumberFormatException. The prompt appears only for a
		// strictly higher code, for example 12 against an installed 11; an equal code shows the
		// no-update dialog only when isShowDialog is true.
		int updateCode=Integer.valueOf(updateRes.getVersion_code());
		if (updateCode> AppUtil.getVersionCode(mContext)){
			showHasUpdateDialog(updateRes.getVersion_name(),updateRes.getVersion_message());
		}else if (isShowDialog){
			showNoUpdateDialog();
		}
	}

	public String checkUpdateInfo(Update updateRes){
		String info="";
		int updateCode=Integer.valueOf(updateRes.getVersion_code());
		if (updateCode>AppUtil.getVersionCode(mContext)){
			info=mContext.getString(R.string.update_info_title,updateRes.getVersion_name());
		}else {
			info=mContext.getString(R.string.about_update_info_default);
		}
		return info;
	}

	private void showHasUpdateDialog(CharSequence title,CharSequence msg){
		final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 3);
		dialog.setTitleText(mContext.getString(R.string.update_info_title,title));
		dialog.setContentText(msg, Gravity.LEFT);
		dialog.setCancelText(mContext.getString(R.string.update_left))
				.setConfirmText(mContext.getString(R.string.update_right))
				.showCancelButton(true);
		dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				mHandler.sendEmptyMessage(DOWNLOAD_DIALOG);

			}
		});
		dialog.show();

	}

	private void showDownloadDialog(){

		// A null file name, or one that escapes the folder, ends the flow silently with no dialog
		// and no download.
		if (!isInDownloadPath(fileName)) {
			return;
		}

		downloadDialog = new SweetAlertDialog(mContext, SweetAlertDialog.DOWNLOAD_TYPE);
		downloadDialog.setTitleText(mContext.getString(R.string.update_download_title));
		downloadDialog.setCancelText(mContext.getString(R.string.cancel));
		downloadDialog.setCancelable(false);
		// Cancels requests tagged with this manager, which is the tag downloadApk puts on the
		// download request.
		downloadDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				//called on downloading
				DOkHttp.getInstance().mOkHttpClient.cancel(UpdateManager.this);
				sweetAlertDialog.dismiss();
			}
		});
		downloadDialog.show();

		mProgress = downloadDialog.getNumberProgressView();
		mProgress.upDateProgress(0);

		if (FileUtil.isFileExist(DOWNLOAD_PATH + fileName)) {
			FileUtil.deleteFile(DOWNLOAD_PATH + fileName);
		}
		if (null != updateRes) {
			downloadApk(updateRes.getVersion_download());
		}

	}

	/**
	 * Canonical paths resolve .. and links, so a name such as ../x.apk lands outside the base and
	 * fails. Appending the separator stops a sibling directory whose name merely begins with the
	 * base name from passing, and any IOException counts as outside.
	 */
	private boolean isInDownloadPath(String name) {
		if (name == null) {
			return false;
		}
		try {
			String base = new File(DOWNLOAD_PATH).getCanonicalPath();
			String target = new File(DOWNLOAD_PATH, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void showNoUpdateDialog(){
		SweetAlertDialog dialog = new SweetAlertDialog(mContext);
		dialog.setContentText(mContext.getString(R.string.update_no_title));
		dialog.setCancelable(true);
		dialog.show();
	}


	private void downloadApk(String url) {
		Request request=new Request.Builder()
				.tag(this)
				.get()
				.url(url)
				.build();
		DOkHttp.getInstance().download4ServerListener(request, new DOkHttp.MyCallBack_Progress() {
			@Override
			public void onFailure(Request request, IOException e) {
				downloadDialog.dismiss();
			}

			@Override
			public void onResponse(com.squareup.okhttp.Response response) throws IOException {
				if(response.isSuccessful()){
					//已赋予权限时创建目录并保存，未赋予时申请权限，授权后重新下载
					boolean getPermissions = MaterialPermissions.checkDangerousPermissions((Activity) mContext, RequestCode.CODE_WRITE_EXTERNAL_STORAGE, MaterialPermissions.WRITE_EXTERNAL_STORAGE);
					// Permission is checked only after the response has arrived. On false a system
					// request was started and the body is discarded, and the registered callback
					// reruns showDownloadDialog, which downloads again from the start.
					if (getPermissions){
						FileUtil.createMoreDocuments(MobileApplication.TAG);
						FileUtil.createMoreDocuments(MobileApplication.LOG_FILEPATH);
						FileUtil.createMoreDocuments(MobileApplication.UPDATE_FILEPATH);
					} else {
						((BasicActivity) mContext).setIMaterialPermissionsResult(new IMaterialPermissionsResult() {
							@Override
							public void onPermissionResultSuccess() {
								showDownloadDialog();
							}
						});
						response.body().close();
					}
					// Without permission apkFile becomes null, yet DOWNLOAD_FINISH is still sent,
					// and the handler then skips installing.
					apkFile= getPermissions ? FileUtil.saveFile2Local(response,DOWNLOAD_PATH,fileName) : null;
					downloadDialog.dismiss();
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} else {
					response.body().close();
					downloadDialog.dismiss();
				}
			}
		},new DOkHttp.UIchangeListener() {
			@Override
			public void progressUpdate(long bytesWritten, long contentLength, boolean done) {
				// Skips the update when the length is zero to avoid dividing by zero. Multiplying
				// by 100 first keeps precision in long arithmetic: 2,500,000 of 10,000,000 bytes
				// gives 250,000,000 / 10,000,000 = 25.
				if (0L != contentLength) {
					int progress = (int) ((100 * bytesWritten) / contentLength);
					mProgress.upDateProgress(progress);
				}
			}
		});

	}

}
