package unnamed;

public interface ContractView extends BaseView {

    /**
     * loadMessage is the message string that comes with the contract response.
     */
    void showContract(String fileUrl, String loadMessage);
    void onCreditScoreLoaded();
}
