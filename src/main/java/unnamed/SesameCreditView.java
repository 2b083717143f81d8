/*
 * Receives the certification string that SesameCreditPresenter loads.
 */
package unnamed;

public interface SesameCreditView extends BaseView {

	void showCertification(String certification);
}
