/*
 * Launches an external payment plugin activity for device registration or card binding, installing
 * or upgrading that plugin from an APK bundled in the host's assets when needed. register and
 * bindCard both go through midario, which checks whether the plugin package is installed, copies
 * the bundled APK to the cache directory and compares version codes. When an install or upgrade is
 * needed, it posts a message to a static Handler that shows a confirmation dialog, whose OK button
 * opens the system package installer on the cached file. Otherwise it starts the plugin with
 * startActivityForResult. The calling activity is kept in a static field for the dialog.
 */
package com.midario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

public class Plugin {
	
	private final static String ClassName = "com.midario.plugin.tbh.ct.MidarioPlugin1";
	private final static String PackageName = "com.midario.plugin.tbh.ct";
	private final static String ApkName = "MidarioPluginCT.apk";
	private final static String URLACTION="urlaction";
	private final static String APP_ID="appID";
	private final static String PARAMS="params";
	private static Activity activity;
	/**
	 * Request codes for startActivityForResult, so the caller's onActivityResult can tell a
	 * card-binding result from a registration result.
	 */
	public static final int REQUEST_BINDCARD=2147483500;
	public static final int REQUEST_REGISTER=2147483600;

	/**
	 * Suggested keys for the params table; midario copies every entry into the launch extras under
	 * its own key, whether or not it is one of these.
	 */
	public static final String USER_ID = "userID";
	public static final String MERCHANT_ID = "merchID";
	public static final String ORDER_ID = "orderID";
	public static final String TRANS_SEQ = "transSeq";
	public static final String TRANS_DATETIME = "transDateTime";
	public static final String ORDER_AMOUNT = "orderAmount";
	public static final String REAL_NAME = "realName";
	public static final String REAL_EDIT = "realEdit";
	public static final String CERT_TYPE = "certType";
	public static final String CERT_NO = "cert";
	public static final String USER_MOBILE = "mobile";
	public static final String CARD_TYPE = "cardType";

	/**
	 * Values for the realEdit, certType and cardType keys above.
	 */
	public static final String REAL_EDIT_ENABLE = "1";
	public static final String REAL_EDIT_DISABLE = "0";
	public static final String CERT_TYPE_IDCARD = "1";// 身份证
	public static final String CERT_TYPE_PASSPORT = "2";// 护照
	public static final String CERT_TYPE_HOME = "3";// 回乡证
	public static final String CERT_TYPE_OIDCARD = "4";// 组织机构代码
	public static final String CARD_TYPE_DEBIT = "1";// 借记卡
	public static final String CARD_TYPE_CREDIT = "2";// 贷记卡
	public static final String CARD_TYPE_ALL = "3";// 全部
	
	private static ProgressDialog progress = null;
	/**
	 * Created in the static initializer, so the no-argument constructor binds it to the Looper of
	 * the thread that first loads Plugin. Messages from installApk carry the prompt text under
	 * "message" and the APK path under "path".
	 */
	private static Handler hInstall = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			try{
			   closeProgress();
			   Bundle bundle = msg.getData();
			   String message = bundle.getString("message");
			   String path = bundle.getString("path");
			   showInstallConfirmDialog(activity, message, path);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	};
	
	/**
	 * 注册（验证设备）
	 * @param activity:应用上下文
	 * @param params:验证设备参数
	 */
	public static void register(Activity activity, Hashtable<String,String> params){
		midario(activity, params, REQUEST_REGISTER, "toVerifyPage");
	}
	
	/**
	 * 绑卡
	 * @param activity:应用上下文
	 * @param params:绑定银行卡参数
	 */
	public static void bindCard(Activity activity, Hashtable<String,String> params){
		midario(activity, params, REQUEST_BINDCARD, "toBindPage");
	}
	
	/**
	 * Returns silently for a null activity or empty params; a null params table throws
	 * NullPointerException.
	 */
	private static void midario(Activity activity, Hashtable<String,String> params, int REQUEST_CODE, String urlAction){
		if(activity==null)return;
		if(params.isEmpty())return;
		
		Plugin.activity = activity;
		final String CACHE_PATH = activity.getCacheDir().getAbsolutePath()+"/";
		if(checkBrowser(activity, PackageName)){
			// The bundled copy is compared with the installed plugin: a higher archive versionCode
			// posts an upgrade prompt and returns, leaving the copy in the cache for the
			// installer.
			if(retrieveApkFromAssets(activity, ApkName,CACHE_PATH+ApkName )){
				int uversion = getVersionCode(activity, true, CACHE_PATH+ApkName);
				int iversion = getVersionCode(activity, false, PackageName);
				if(uversion > iversion){
					installApk("\u652f\u4ed8\u63d2\u4ef6\u53d1\u73b0\u65b0\u7248\u672c\uff0c\u662f\u5426\u66f4\u65b0\uff1f", CACHE_PATH+ApkName);
					return;
				}
			}
			
			// The plugin is launched only if the cached copy is absent or deleted; deleteFile
			// returns true in both cases, so a failed delete skips the launch silently.
			if(FileUtil.deleteFile(CACHE_PATH+ApkName)){
				closeProgress();
				ComponentName cn = null;

				cn = new ComponentName(PackageName, ClassName);

				Bundle out=new Bundle();
				String bizData="";

				// Each entry goes into the extras twice: under its own key, and inside a key=value
				// string joined by "&" without encoding. Example: {userID=7, cert=X} gives
				// "userID=7&cert=X" or the reverse, since Hashtable iteration order is not
				// insertion order.
				for(Iterator<String> it=params.keySet().iterator();it.hasNext();){
					if(bizData.length()>0)bizData += "&";
					String key = it.next();
					String value = params.get(key);
					bizData += key+"="+value;
					
					out.putString(key, value);
				}
				
				out.putString(PARAMS, bizData);
				// The plugin receives the host's package name as appID.
				out.putString(APP_ID, activity.getPackageName());
				if(urlAction!=null){
					out.putString(URLACTION, urlAction);
				}
				
				Intent it = new Intent();
				it.setComponent(cn);
				it.putExtras(out);
	                   
				activity.startActivityForResult(it, REQUEST_CODE);
			}
		}else{
			// Plugin not installed: the copy must succeed before the install prompt is posted, so
			// nothing is shown if the asset cannot be read.
			if(retrieveApkFromAssets(activity, ApkName, CACHE_PATH+ApkName)){
				installApk("\u4e3a\u4e86\u786e\u4fdd\u60a8\u7684\u652f\u4ed8\u5b89\u5168\uff0c\u9700\u8981\u60a8\u5b89\u88c5\u5361\u53f7\u76f4\u4ed8\u63d2\u4ef6\uff0c\u624d\u80fd\u8fdb\u884c\u652f\u4ed8\u3002\u70b9\u51fb\u786e\u8ba4\uff0c\u7acb\u5373\u5b89\u88c5\u3002"
						, CACHE_PATH+ApkName);
			}
		}
	}

	/**
	 * Hands the prompt to hInstall instead of showing the dialog directly, so the dialog is built
	 * on the handler's thread.
	 */
	private static void installApk(String message, String cachePath){
		Message msg = new Message();
		final Bundle bundle = new Bundle();
		bundle.putString("message", message);
		bundle.putString("path", cachePath);
		msg.setData(bundle);
		hInstall.sendMessage(msg);
	}
	
	/**
	 * OK starts the installer on the cached APK. Cancel only closes the dialog and leaves the file
	 * in the cache, where the next midario call overwrites it.
	 */
	private static void showInstallConfirmDialog(final Activity activity, final String message, final String cachePath){
		AlertDialog.Builder tDialog = new AlertDialog.Builder(activity);
		tDialog.setIcon(android.R.drawable.ic_dialog_alert);
		tDialog.setTitle("\u5b89\u88c5\u63d0\u793a");
		tDialog.setMessage(message);

		tDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
         {
             public void onClick(DialogInterface dialog, int which)
             {
            	 installApk(activity, cachePath);
             }

         });
		tDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
         {
             public void onClick(DialogInterface dialog, int which)
             {
             }
         });
		tDialog.show();
	}
	
	/**
	 * Dismisses and clears progress if it is set; exceptions from dismiss are ignored.
	 */
	private static void closeProgress(){
		try{
			if(progress!=null){
				progress.dismiss();
				progress=null;
			}
		}catch(Exception ex){}
	}
	
	
	/**
	 * Runs chmod as a separate process and waits for it. An IOException from exec is ignored, and
	 * an interrupt re-sets the thread's interrupt flag before the process is destroyed.
	 */
	private static void chmod(String permission, String path) {     

	         try {     

	            String command = "chmod " + permission + " " + path;     

	            Runtime runtime = Runtime.getRuntime();     

	            Process process = runtime.exec(command);     
	            try {
	                process.waitFor();
	            } catch (InterruptedException e) {
	                Thread.currentThread().interrupt();
	            } finally {
	                process.destroy();
	            }

	         }

	         catch (IOException e) {     

	         }     

	}
	
	private static void installApk(Activity activity, String url){
		try{
			File file = new File(url);
			if(file.exists()){
				chmod("644", url);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + url),"application/vnd.android.package-archive");
				activity.startActivity(intent);
			}
		}catch(Exception ex){}
	}
	
	/**
	 * Reads versionCode from an APK file when isApkFile is true, otherwise from the installed
	 * package; logs and returns null when the lookup fails.
	 */
	private static Integer getVersionCode(Activity activity, boolean isApkFile, String packageNameOrPath){
		Integer vCode = null;
		try{
		   PackageManager pm = activity.getPackageManager();
		   PackageInfo pi = null;
		   
		   if(isApkFile){
			   pi = pm.getPackageArchiveInfo(packageNameOrPath, 0); 
		   }else{
			   pi = pm.getPackageInfo(packageNameOrPath, PackageManager.GET_UNINSTALLED_PACKAGES);
		   }
		   
		   vCode = pi.versionCode;
		}catch(Exception ex){
			Log.e("getVersionCode",""+isApkFile+" : "+packageNameOrPath+" : "+ex.toString());
		}
		return vCode;
	}
	
	/**
	 * True when PackageManager knows the package, including entries reported under
	 * GET_UNINSTALLED_PACKAGES; false for a null or empty name.
	 */
	private static boolean checkBrowser(Activity act, String packageName){      
		if(packageName == null || "".equals(packageName))return false;      
		try{
		    act.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		    return true;
		}catch(PackageManager.NameNotFoundException e){  
		    return false;      
		}   
	}
	
	/**
	 * Copies the asset to path in 1024-byte chunks, truncating any existing file. Returns true
	 * only if the whole copy finished without an IOException.
	 */
	private static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
	    boolean bRet = false;
	    InputStream is = null;
	    FileOutputStream fos = null;
	    try {
	        is = context.getAssets().open(fileName);
	        File file = new File(path);
	        file.createNewFile();
	        fos = new FileOutputStream(file);
	        byte[] temp = new byte[1024];
	        int i = 0;
	        while ((i = is.read(temp)) > 0) {
	            fos.write(temp, 0, i);
	        }
	        fos.close();
	        is.close();
	        bRet = true;
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try { if (fos != null) fos.close(); } catch (IOException e) {}
	        try { if (is != null) is.close(); } catch (IOException e) {}
	    }
	    return bRet;
	}
	
	public static class FileUtil {
		public static boolean fileExists(String url){
			File file = new File(url); 
			return file.exists();
		}
		/**
		 * Returns true when the file is absent or was deleted, and false only when an existing
		 * file could not be deleted.
		 */
		public static boolean deleteFile(String url){
			boolean flag = false;
			
			if(!fileExists(url)){
				flag = true;
			}else{
				File file = new File(url); 
				flag = file.delete();
			}
			
		    return flag;
		}
	}
}
