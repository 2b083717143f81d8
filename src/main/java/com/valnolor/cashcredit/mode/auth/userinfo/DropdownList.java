/*
 * Holds the option lists for selection boxes, with one ArrayList of DropdownItem per form field
 * inside body.data, and a static request that fetches them. request builds a new RequestSender
 * bound to the given activity and sends the DROP_DOWN_LIST request along with DropdownList.class
 * and the caller's listener; it returns nothing itself. errMsg takes the message from body, or
 * gives null if body is null. RuleRes.getDebitTimes also builds DropdownItem objects locally as
 * loan-term choices.
 */
package com.valnolor.cashcredit.mode.auth.userinfo;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 下拉框列表
 * 
 */
public class DropdownList extends BaseMode {
    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public DropdownListData data;
    }

    /**
     * Each list is an independent option set, and any of them can be null, so check each one
     * before iterating.
     */
    public static class DropdownListData implements Serializable {
        private static final long serialVersionUID = 5579769068872703978L;

        public ArrayList<DropdownItem> education;

        public ArrayList<DropdownItem> nationality;

        public ArrayList<DropdownItem> marriageStatus;

        public ArrayList<DropdownItem> jobLevel;

        public ArrayList<DropdownItem> companyQuality;

        public ArrayList<DropdownItem> liveDuration;

        public ArrayList<DropdownItem> dirvingAge;

        // 当前单位工作年限
        public ArrayList<DropdownItem> currentJobDuration;

        public ArrayList<DropdownItem> houseType;

        public ArrayList<DropdownItem> lineal;

        public ArrayList<DropdownItem> industry;

        public ArrayList<DropdownItem> depositAndInvest;

        // 工作行业
        public ArrayList<DropdownItem> zhiye;

        // 月收入(家庭)
        public ArrayList<DropdownItem> homePerMonthIncome;

        // 月支出(家庭)
        public ArrayList<DropdownItem> homePerMonthPay;

        // 基本工资
        public ArrayList<DropdownItem> baseSalary;

        // 用户身体状况
        public ArrayList<DropdownItem> physicalCondition;

        // 用户户口类型
        public ArrayList<DropdownItem> huKouCategory;

        // 用户债务归类
        public ArrayList<DropdownItem> debtCategory;

        // 用户债务属性
        public ArrayList<DropdownItem> debtorNature;

        // 用户车的状态
        public ArrayList<DropdownItem> carStatus;

        // 借款用途
        public ArrayList<DropdownItem> borrowUse;
     // 学制年限
        public ArrayList<DropdownItem> studyYearNum;
        // 当前职位
        public ArrayList<DropdownItem> currentJobPost;
        
        // 抵押物
        public ArrayList<DropdownItem> collateral;
    }

    /**
     * One selectable option. When RuleRes.getDebitTimes builds it, code holds a term number and
     * desc holds that number with a unit suffix. grad holds the rule's parsed grad and
     * debitTimeType holds the rule's type, while isChecked marks only the item at the requested
     * index.
     */
    public static class DropdownItem implements Serializable {
        private static final long serialVersionUID = -8170826679079718948L;

        public String desc; // 显示内容
        
        public String code; // 选中的ID

        public boolean isChecked; // 是否选中

        public float grad;
        
        public String debitTimeType;
    }

    /**
     * 获取配置信息 下拉框列表
     * 
     * @param activity
     * @param listener
     */
    public static void request(CommonActivity activity, PresenterCallback listener) {
        RequestSender sender = new RequestSender(activity);
        // Passes null as the first argument, then the DROP_DOWN_LIST request info,
        // DropdownList.class, the listener and three values of 50; each call makes a fresh sender.
        sender.sendWithTimeouts(null, RequestInfo.DROP_DOWN_LIST, DropdownList.class, listener, 50, 50, 50);
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
