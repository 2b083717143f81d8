/*
 * Holds the borrowing rules. body.data has an overall amount range as Strings and a list of
 * DueTime bands, each with an inclusive amount range and the terms allowed in it. getDebitTimes
 * turns the first band that contains a chosen amount into DropdownItem options. errMsg gives
 * body's message, or null without a body.
 */
package com.valnolor.cashcredit.mode.installment;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList.DropdownItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 规则接口
 * 
 */
public class RuleRes extends BaseMode {
    private static final long serialVersionUID = 7013301257252801329L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = 6590762014966270321L;

        public Data data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1463736874962112583L;

        public ArrayList<DueTime> dueTimes;

        public String startAmount;
        public String endAmount;
    }

    public static class DueTime implements Serializable {
        private static final long serialVersionUID = 8861195145459492720L;

        public double beginAmt;
        public double endAmt;
        public String[] debitTime;
        public String debitTimeType;
        public String grad;
    }

    /**
     * 计算出期数
     * @param list
     * @param amt
     * @param curr
     * @return
     */
    public static ArrayList<DropdownItem> getDebitTimes(ArrayList<DueTime> list, double amt, int curr){
        // The result is empty when list is null or no band covers amt, so the caller gets a list
        // in either case.
        ArrayList<DropdownItem> listAll = new ArrayList<DropdownItem>();
        if(list != null){
            for (int i = 0; i < list.size(); i++) {
                // Bounds are inclusive at both ends. With bands 0–1000 and 1000–5000, amt 1000
                // matches the first band, and the break below ends the search.
                if (list.get(i).beginAmt <= amt && amt <= list.get(i).endAmt) {
                    for (int j = 0; j < list.get(i).debitTime.length; j++) {
                        DropdownItem item = new DropdownItem();
                        // Only the item at index curr is checked, and a curr outside the term
                        // array leaves every item unchecked. Example: debitTime {"3","6"} with
                        // type MONTH and curr 1 gives "3个月" unchecked and "6个月" checked, with code
                        // "6".
                        item.isChecked = j == curr;

                        if ("MONTH".equals(list.get(i).debitTimeType)) {
                            item.desc = list.get(i).debitTime[j] + "个月";
                        } else if ("YEAR".equals(list.get(i).debitTimeType)) {
                            item.desc = list.get(i).debitTime[j] + "年";
                        } else if ("DAY".equals(list.get(i).debitTimeType)) {
                            item.desc = list.get(i).debitTime[j] + "天";
                        }
                        // For a type other than MONTH, YEAR or DAY, desc stays null, but code and
                        // debitTimeType are still filled.
                        item.code = list.get(i).debitTime[j];
                        // grad must be a string that parses as a float.
                        item.grad = Float.valueOf(list.get(i).grad);
                        item.debitTimeType = list.get(i).debitTimeType;
                        listAll.add(item);
                    }
                    break;
                }
            }
        }
        return listAll;
    }
    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
