/*
 * Offers an app update in a dialog and installs the downloaded package. The constructor binds the
 * version data and registers downloadReceiver for download-complete broadcasts. The update button
 * queues the file with the system DownloadManager. When a completion broadcast arrives, the
 * receiver calls installApk, which opens the package installer only if the APK's signatures match
 * this app's. apkFileName links the download to the install, so startDownload must run before
 * installApk can find the file.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.baselib.widget.imageloader.AsyncImageView;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.version.AppVersionCheckRes;

import java.util.Arrays;
import java.util.HashSet;

public class UpdateDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private String apkFileName;
    private UpdateCallback callback;

    /**
     * Set in bindData from the constructor, so every click handler can read it.
     */
    private AppVersionCheckRes.Body updateBody = null;

    /**
     * Any ACTION_DOWNLOAD_COMPLETE broadcast received while registered starts installApk.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            installApk();
        }
    };

    public UpdateDialog(Context context, Object body) {
        super(context, R.style.update_dialog);
        this.context = context;
        this.setContentView(R.layout.software_update);
        this.setCanceledOnTouchOutside(false);
        bindData(body);

        // Registered here and unregistered either on cancel or after installApk launches the
        // installer.
        this.context.registerReceiver(downloadReceiver, new IntentFilter( DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public interface UpdateCallback {
        public void onUpdate();
        public void onCancel();
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    private void bindData(Object body) {

        this.updateBody = (AppVersionCheckRes.Body)body;

        // Update type "2" removes the cancel button. Since back is also ignored and the update
        // path does not dismiss for this type, the dialog cannot be closed.
        if("2".equals(this.updateBody.data.updateType)) {
        	this.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }

        // The background image loads only when its address is non-null and non-empty.
        if(updateBody.data.bgImg!=null && !updateBody.data.bgImg.equals("")) {
            AsyncImageView bgImage = (AsyncImageView) this.findViewById(R.id.update_bg);
            bgImage.loadCachedImage(updateBody.data.bgImg);
        }

        ((TextView) findViewById(R.id.update_title)).setText(updateBody.data.updateTitle);
        ((TextView) findViewById(R.id.update_content)).setText(updateBody.data.updateDetail);
        ((TextView) findViewById(R.id.update_version)).setText("版本号：" + updateBody.data.currentVersion);

        this.findViewById(R.id.check_button).setOnClickListener(this);
        this.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    private void onButtonClick(View v) {
        if (v.getId() == R.id.check_button) {
            if (updateBody != null) {
                // With a null or empty update address, a click does nothing.
                if (this.updateBody.data.updateUrl != null && !this.updateBody.data.updateUrl.equals("")) {
                    startDownload(this.updateBody.data.updateUrl);

                    // Only type "1" closes the dialog after the download starts and reports
                    // onUpdate. For other types, such as "2", the dialog stays open while the file
                    // downloads.
                    if("1".equals(updateBody.data.updateType)) {
                        recordVersionAndDismiss(updateBody.data.currentVersion);
                        callback.onUpdate();
                    }
                }
            }
        } else if (v.getId() == R.id.cancel_btn) {
            // Cancelling stops the install on completion, because the receiver is removed before
            // the dialog closes.
            context.unregisterReceiver(downloadReceiver);

            recordVersionAndDismiss(updateBody.data.currentVersion);

            this.dismiss();
            callback.onCancel();
        }
    }

    private void recordVersionAndDismiss(String theVersion) {
        CookieManager cookieManager = CookieManager.getInstance(this.getContext());
        // The same version is stored as both the ignored and the last version, then committed.
        cookieManager.setIgnoredVersion(theVersion);
        cookieManager.setLastVersion(theVersion);
        cookieManager.commit();

        this.dismiss();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startDownload(String url) {

        ToastUtil.getInstance().makeToast(context, "开始下载文件...",Toast.LENGTH_SHORT).show();

        Uri resource = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(resource);
        // Downloads over Wi-Fi or mobile data, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        request.setAllowedOverRoaming(false);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's file extension. An unknown extension yields
        // null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setVisibleInDownloadsUi(true);
        // Naming the file after the current millisecond gives each download its own file in the
        // public Downloads folder. installApk rebuilds the path from this field.
        apkFileName = String.valueOf(System.currentTimeMillis()) + ".apk";
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
        downloadManager.enqueue(request);
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The location that setDestinationInExternalPublicDir(DIRECTORY_DOWNLOADS, ...) wrote to.
        String fName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkFileName;
        // If the signatures differ or cannot be read, the method returns silently and the receiver
        // stays registered.
        if (!hasSameSigner(fName)) {
            return;
        }
        intent.setDataAndType(Uri.parse("file://" + fName), "application/vnd.android.package-archive");
        context.startActivity(intent);
        context.unregisterReceiver(downloadReceiver);
    }

    private boolean hasSameSigner(String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // An unreadable or unsigned archive counts as a mismatch.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so order and duplicates do not matter. The two sets
            // must be equal, not merely overlapping.
            return own.signatures != null
                    && new HashSet<>(Arrays.asList(own.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Intercept the back button
        // Do Nothing
        return;
    }

    @Override
    public void onClick(View view) {
        onButtonClick(view);
    }
}
