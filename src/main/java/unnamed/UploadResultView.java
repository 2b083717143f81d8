/*
 * A view given the id and stored path of an uploaded file, plus an extra string.
 */
package unnamed;

public interface UploadResultView extends BaseView {

    public void showUploadResult(String fileId, String fileAddr, String spCode);

}
