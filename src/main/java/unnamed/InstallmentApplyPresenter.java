/*
 * Holds the installment form's choices and turns them into requests. A product comes either from
 * loadProducts, which picks it by productNo when the list arrives, or from the product dropdown.
 * Picking one loads that product's agent list and rule. The dropdown methods build DropdownItem
 * lists tagged PRODUCT, AGENT, CLASSIFY or DURATION, and onItemSelected maps the chosen index back
 * through the same lists.
 */
package unnamed;

import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList.DropdownItem;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.installment.CreditAgentsRes;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.mode.installment.RuleRes;
import com.valnolor.cashcredit.mode.login.ContractRes;
import com.valnolor.cashcredit.mode.nav.borrow.VerifiedRes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives the installment form: product, agent, classify and term are picked in cascade, each
 * choice clearing the ones after it; the terms are the rule's band for the amount.
 */
public class InstallmentApplyPresenter extends BaseNetPresenter<InstallmentApplyView> {
    /**
     * These tags name which dropdown is open, and onItemSelected expects one of them back along
     * with the chosen index.
     */
    public static final String PRODUCT = "product";
    public static final String AGENT = "agent";
    public static final String CLASSIFY = "classify";
    public static final String DURATION = "duration";

    /**
     * A null category keeps every product; otherwise only products with this productCategory are
     * kept when the list loads.
     */
    private String category;
    private String productNo;
    private ArrayList<CreditProductsRes.Data> products;
    private CreditProductsRes.Data product;
    private ArrayList<CreditAgentsRes.Data> agents;
    private CreditAgentsRes.Data agent;
    private CreditAgentsRes.ClassifyInfo classify;
    private RuleRes.Data rule;
    /**
     * This is the term list last shown; onItemSelected indexes into it, so it must be the list the
     * view's choice came from.
     */
    private ArrayList<DropdownItem> durations;
    private DropdownItem duration;

    /**
     * Loads the products of the category and takes the one numbered productNo.
     */
    public void loadProducts(String category, String productNo) {
        this.category = category;
        this.productNo = productNo;
        send(new HashMap<String, String>(), RequestInfo.GET_CREDIT_PRODUCTS, CreditProductsRes.class, null);
    }

    public void showProductList(String category, String productNo) {
        this.category = category;
        // The list is fetched once. After that, the cached list is shown, filtered by the category
        // that was in force when it loaded.
        if (products == null) {
            send(new HashMap<String, String>(), RequestInfo.GET_CREDIT_PRODUCTS, CreditProductsRes.class, PRODUCT);
        } else {
            ArrayList<DropdownItem> items = new ArrayList<>();
            for (CreditProductsRes.Data data : products) {
                items.add(item(data.productName, data.productNo));
            }
            getView().showDropdown(items, PRODUCT);
        }
    }

    public void showAgentList() {
        // Nothing is shown until the chosen product's agent list has arrived.
        if (agents != null) {
            ArrayList<DropdownItem> items = new ArrayList<>();
            for (CreditAgentsRes.Data data : agents) {
                items.add(item(data.name, data.agentId));
            }
            getView().showDropdown(items, AGENT);
        }
    }

    public void showClassifyList() {
        if (agent != null && agent.productClassifysList != null) {
            ArrayList<DropdownItem> items = new ArrayList<>();
            for (CreditAgentsRes.ClassifyInfo info : agent.productClassifysList) {
                items.add(item(info.productClassifyName, info.productClassifyNo));
            }
            getView().showDropdown(items, CLASSIFY);
        }
    }

    public void showDurationList() {
        if (rule != null) {
            // The terms are rebuilt from the rule and the current amount each time. The current
            // choice's position in the previous list is passed along, or -1 when nothing is
            // chosen; for example, if the third term was chosen, 2 is passed.
            durations = RuleRes.getDebitTimes(rule.dueTimes, MoneyUtil.parseDoubleSafe(getView().getAmount()),
                    duration == null ? -1 : durations.indexOf(duration));
            getView().showDropdown(durations, DURATION);
        }
    }

    public void onItemSelected(String type, int index) {
        if (index < 0) {
            return;
        }
        if (PRODUCT.equals(type)) {
            selectProduct(products.get(index));
        } else if (AGENT.equals(type)) {
            agent = agents.get(index);
            // A new agent drops the classify, which belonged to the old agent's list.
            classify = null;
            getView().showAgent(agent.name, agent.hasClassify);
            getView().resetClassifies();
        } else if (CLASSIFY.equals(type)) {
            classify = agent.productClassifysList.get(index);
            getView().showClassify(classify.productClassifyName);
            getView().resetDurations();
        } else if (DURATION.equals(type)) {
            duration = durations.get(index);
            getView().showDuration(duration.desc, getView().getAmount());
        }
    }

    private void selectProduct(CreditProductsRes.Data data) {
        product = data;
        // Everything loaded for the earlier product is dropped before the new product's agents and
        // rule are requested; duration is left as it is.
        agents = null;
        agent = null;
        classify = null;
        rule = null;
        getView().showProduct(product.productName);
        getView().resetAgents();
        HashMap<String, String> params = new HashMap<>();
        params.put("productNo", product.productNo);
        send(params, RequestInfo.GET_CREDIT_AGENT_LIST, CreditAgentsRes.class, null);
        // The rule request gets its own copy of the map, so the two requests never share one.
        send(new HashMap<>(params), RequestInfo.GET_RULE_LIST, RuleRes.class, null);
    }

    public boolean hasDurationSelected() {
        return duration != null;
    }

    public void clearDuration() {
        duration = null;
    }

    public void loadRepaymentTrial() {
        // applyParams reads product and duration, so both must be selected first;
        // hasDurationSelected tells whether a term is chosen. agentId and productClassifyNo are
        // sent only when they have been chosen.
        send(applyParams(), RequestInfo.REPAYMENT_TRIAL, RepaymentTrialRes.class, null);
    }

    public void loadContract() {
        HashMap<String, String> params = new HashMap<>();
        params.put("materialType", "LOAN");
        send(params, RequestInfo.CONTRACT, ContractRes.class, null);
    }

    public void submitApply(GpsLocation location) {
        HashMap<String, String> params = applyParams();
        // The location fields built by LoanApplyPresenter.locationParams are added on top of the
        // form fields.
        params.putAll(LoanApplyPresenter.locationParams(location));
        params.put("productType", product.productType);
        params.put("refereeName", getView().getRecoName());
        params.put("refereeMobile", getView().getRecoMobile());
        send(params, RequestInfo.APPLY, VerifiedRes.class, null);
    }

    private HashMap<String, String> applyParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("productNo", product.productNo);
        if (agent != null) {
            params.put("agentId", agent.agentId);
        }
        if (classify != null) {
            params.put("productClassifyNo", classify.productClassifyNo);
        }
        params.put("amount", getView().getAmount());
        params.put("duration", duration.code);
        params.put("durationType", duration.debitTimeType);
        return params;
    }

    private static DropdownItem item(String desc, String code) {
        DropdownItem item = new DropdownItem();
        item.desc = desc;
        item.code = code;
        return item;
    }

    private void send(HashMap<String, String> params, RequestInfo info, Class<?> cls, String tag) {
        getView().getBaseActivity().showLoadingDialog();
        // handleSuccess opens the product list when extraTag is PRODUCT, which is the tag
        // showProductList sends.
        new RequestSender(getView().getBaseActivity(), tag).send(params, info, cls, this);
    }

    @Override
    public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.GET_CREDIT_PRODUCTS.getOperationType().equals(operationType)) {
            products = new ArrayList<>();
            for (CreditProductsRes.Data data : ((CreditProductsRes) bean).body.data) {
                if (category == null || category.equals(data.productCategory)) {
                    products.add(data);
                }
            }
            if (PRODUCT.equals(extraTag)) {
                // Now that products is set, this call takes the cached branch and opens the
                // dropdown.
                showProductList(category, productNo);
            }
            for (CreditProductsRes.Data data : products) {
                // Only the first product matching productNo is taken, and only when no product is
                // chosen yet, so a later reload does not replace a product already picked.
                if (data.productNo.equals(productNo) && product == null) {
                    selectProduct(data);
                }
            }
        } else if (RequestInfo.GET_CREDIT_AGENT_LIST.getOperationType().equals(operationType)) {
            // agents and rule stay null until their replies arrive, and until then the agent and
            // term pickers show nothing.
            agents = ((CreditAgentsRes) bean).body.data;
        } else if (RequestInfo.GET_RULE_LIST.getOperationType().equals(operationType)) {
            rule = ((RuleRes) bean).body.data;
        } else if (RequestInfo.REPAYMENT_TRIAL.getOperationType().equals(operationType)) {
            getView().showRepaymentTrial(((RepaymentTrialRes) bean).body.data, product.productCategory);
        } else if (RequestInfo.CONTRACT.getOperationType().equals(operationType)) {
            getView().showContract(((ContractRes) bean).body.data.path);
        } else if (RequestInfo.APPLY.getOperationType().equals(operationType)) {
            LoanApplyPresenter.finishApplied(getView());
        }
    }
}
