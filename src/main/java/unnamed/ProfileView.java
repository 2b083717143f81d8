package unnamed;

/**
 * Callbacks a presenter uses to report errors, loading and a finished upload.
 */
public interface ProfileView extends BaseView {

    public void showError();

    public void showLoading();

    public void showUpload(String fileId, String spCode);

}
