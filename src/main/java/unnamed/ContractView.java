package unnamed;

public interface ContractView extends BaseView {

    /**
     * tag is the one loadContract was given, telling which contract this is ("AUTH", "COLLECT").
     */
    void showContract(String fileUrl, String tag);
    void onCreditScoreLoaded();
}
