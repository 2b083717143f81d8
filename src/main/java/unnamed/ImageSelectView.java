package unnamed;

/**
 * Callbacks for delivering a result, opening the picker and hiding loading.
 */
public interface ImageSelectView extends BaseView {

    public void showResult(Object result);

    public void showPicker();

    public void hideLoading();

}
