package com.solsavo.chexiaopang.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownFileActivity extends BaseActivity {
	
	DownloadTask downloadTask;
	PowerManager.WakeLock wakeLock;
	
	TextView titleView;
	ProgressBar progressBar;
	TextView speedView;
	
	String url="";
	String fileName="";
	String title="";
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			setFinishOnTouchOutside(false);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		title = getIntent().getStringExtra("__extra_pay_title");
		url = getIntent().getStringExtra("__extra_url");
		fileName = getIntent().getStringExtra("__extra_filename");
		setContentView(R.layout.downfile);
		titleView = (TextView)findViewById(R.id.txt_title);
		if(TextUtils.isEmpty(title)){
			title = getString(R.string.version_update);
		}
		titleView.setText(title);
		
		progressBar= (ProgressBar) findViewById(R.id.dwon_progress);
		speedView=(TextView) findViewById(R.id.downspeed);
		downloadTask = new DownloadTask();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chexiaopang");
		wakeLock.acquire();
		
		if(!TextUtils.isEmpty(url)){
			if(TextUtils.isEmpty(fileName)){
				fileName = AppUtils.getFileNameFromUrl(url);
			}
			if(AppUtils.isNetworkAvailable(this)){
				if(AppUtils.isExternalStorageMounted()){
					downloadTask.execute(new String[0]);
				}else{
					showErrorDialog(R.string.dialog_sdcard_error);
				}
			}else{
				showErrorDialog(R.string.dialog_net_error);
			}
		}else{
			showErrorDialog(R.string.dialog_other_error);
		}
	}

	public void showErrorDialog(int msgResID) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.prompt)
		.setMessage(msgResID)
		.setPositiveButton(R.string.btn_ok_txt, new DownFileExitListener(this));
		dialog.create().show();
	}
	
	/**
	 * Downloads the file at url into the update directory, reporting progress,
	 * and opens the installer when the download is an apk.
	 */
	class DownloadTask extends AsyncTask {

		String savePath="";
		@Override
		protected Object doInBackground(Object... arg0) {
			return downloadFile((String[])arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Boolean)result);
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			updateProgress((Integer[])values);
		}

		protected Boolean downloadFile(String... sUrl) {
			int total = 0;
			boolean ret = false;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			InputStream is = null;
			FileOutputStream fout = null;
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				progressBar.setMax((int) length);
				is = entity.getContent();
				if (is != null) {
					String savePathDir = StorageDirs.getUpdateDir();
					File path = new File(savePathDir);
					boolean mkOK = (path.exists() || path.mkdirs());
					if(!mkOK){
						return false;
					}
					File file = new File(savePathDir, fileName);
					if(!isInsideDir(path, file)){
						return false;
					}
					savePath = savePathDir+"/"+fileName;
					AppUtils.deleteFile(savePath);
					fout = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int ch = -1;
					while ((ch = is.read(buf)) != -1 && !isCancelled()) {
						fout.write(buf, 0, ch);
						total += ch;
						publishProgress(new Integer[]{total});
					}
					fout.flush();
					if (fout != null) {
						fout.close();
					}
					ret = !isCancelled();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fout != null) {
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				client.getConnectionManager().shutdown();
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(!ret){
				AppUtils.deleteFile(savePath);
			}
			return ret;
		}

		private boolean isInsideDir(File dir, File file) throws IOException {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void updateProgress(Integer... values) {
			progressBar.setProgress(values[0]);
			speedView.setText(formatPercent(values[0],progressBar.getMax()));
		}

		protected void showResult(Boolean result) {
			if (result) {
				if(savePath.length()>0){
					String ext = AppUtils.getFileExtension(savePath).toLowerCase();
					if (ext.indexOf("apk") >= 0) {
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						install.setDataAndType(Uri.fromFile(new File(savePath)),"application/vnd.android.package-archive");
						DownFileActivity.this.startActivity(install);		
					}
				}
			} else {
				showToastInfo(getString(R.string.downfile_err));
			}
			setResult(RESULT_OK);
			finish();
		}

	}

	private String formatPercent(int pos, int max) {
		if (max <= 0) {
			return "";
		}
		int percent = (int)((float)pos/(float)max * 100.0f);
		return new StringBuilder().append(percent).append("%").toString();
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			downloadTask.cancel(true);
			setResult(RESULT_OK);
			finish();
			return false;  
		}  
		return super.onKeyDown(keyCode, event);  
	}
	
	@Override
	protected void onPause() {
		if(wakeLock!=null){
			wakeLock.release();
			wakeLock = null;
		}
		super.onPause();
	}
	
}
