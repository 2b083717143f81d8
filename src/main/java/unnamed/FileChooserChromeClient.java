/*
 * WebChromeClient that forwards page-load progress to a ProgressController and hands every file
 * chooser request to a FileChooserListener. Both collaborators are used without null checks, so
 * the constructor needs non-null values.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {
    public interface FileChooserListener{
        void onFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType);
    }

    private FileChooserListener listener;
    private ProgressController progressController;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Each progress value from 0 to 100 becomes the controller's new target.
        progressController.setTarget(newProgress);
    }

    public FileChooserChromeClient(FileChooserListener listener, ProgressController controller){
        this.listener = listener;
        this.progressController = controller;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The accept type is passed as an empty string and fileChooserParams is ignored. Returning
        // true tells WebView that the listener now owns filePathCallback and must invoke it.
        listener.onFileChooser(filePathCallback,"");
        return true;
    }
}
