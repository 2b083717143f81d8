package unnamed;

/**
 * The bound card list as BankCardUnbindPresenter drives it: the card list, the SMS verification
 * once a card may be unbound, and the news that a card was unbound.
 */
public interface ImageSelectView extends BaseView {

    public void showResult(Object result);

    public void showUnbindVerification();

    public void onCardUnbound();

}
