/*
 * Sends the user-information form and models the reply. upload copies selected fields of a
 * QueryUserInfo.UserInfoData, mostly the code variants, into a string map under the server's key
 * names. It adds emergency contacts and credit reports as JSON array strings built by hand. It
 * then posts everything as a multipart request to SAVE_USER_INFO, with SaveUserInfo.class as the
 * reply type and three timeout values of 50. errMsg returns the body's error text, or null when
 * there is no body.
 */
package com.valnolor.baselib.model.auth;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.JsonBuilder;
import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 保存用户信息请求结果JavaBean SaveUserInfo
 */
public class SaveUserInfo extends BaseMode {
    private static final long serialVersionUID = -2502018205919959703L;
    public Body body;

    /**
     * 保存用户信息
     */
    public static void upload(Context mContext, QueryUserInfo.UserInfoData data, PresenterCallback callback) {
        RequestSender sender = new RequestSender(mContext);

        // HashMap accepts null values, so a field that was never set still gets its key, with a
        // null value.
        HashMap<String, String> params = new HashMap<String, String>();
        // Key names need not match field names: maritalStatusCode goes out as marriageStatus.
        // Below, companyPhone goes out as companyMobile, careerLevelCode as jobLevel and
        // companyTypeCode as companyQuality.
        params.put("marriageStatus", data.maritalStatusCode);
        params.put("monthSalary", data.monthSalaryCode);
        params.put("homePerMonthIncome", data.homePerMonthIncomeCode);
        params.put("homePerMonthPay", data.homePerMonthPayCode);
        params.put("debtCategory", data.debtCategoryCode);
        params.put("debtSituation", data.debtSituation);
        params.put("offerNumber", data.offerNumber);
        params.put("depositAndInvest", data.depositAndInvestCode);
        params.put("carSituation", data.carSituationCode);
        params.put("dirvingAge", data.dirvingAgeCode);
        params.put("houseType", data.houseTypeCode);
        params.put("residentProvince", data.residentProvinceCode);
        params.put("residentCity", data.residentCityCode);
        params.put("residentArea", data.residentAreaCode);
        params.put("residentDetail", data.residentDetail);
        params.put("liveDuration", data.liveDurationCode);
        params.put("education", data.educationCode);
        params.put("graduateSchool", data.graduateSchool);
        params.put("schoolType", data.schoolTypeCode);
        params.put("companyProvince", data.companyProvinceCode);
        params.put("companyCity", data.companyCityCode);
        params.put("companyArea", data.companyAreaCode);
        params.put("companyAddressDetail", data.companyAddressDetail);
        params.put("companyMobile", data.companyPhone);
        params.put("careerIndustry", data.careerIndustryCode);
        params.put("jobLevel", data.careerLevelCode);
        params.put("companyQuality", data.companyTypeCode);
        params.put("currentJobPost", data.currentJobPostCode);
        params.put("currentJobDuration", data.currentJobDurationCode);
        params.put("debtorNature", data.debtorNatureCode);
        params.put("overdueIn6Months", data.overdueIn6Months);
        params.put("debtApplyOnOtherPlatform", data.debtApplyOnOtherPlatform);

        // 紧急联系人
        String emergencyContact = "[";
        // emergencyList must be non-null, because its size is read without a check; an empty list
        // produces the string "[]".
        for (int i = 0; i < data.emergencyList.size(); i++) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("emergencyRelation", data.emergencyList.get(i).emergencyRelation);
            jsonBuilder.put("emergencyContactName", data.emergencyList.get(i).emergencyContactName);
            jsonBuilder.put("emergencyRelationMobile", data.emergencyList.get(i).emergencyRelationMobile);
            emergencyContact = emergencyContact + jsonBuilder.toString();
            // A comma follows every item except the last: with three items, size - 2 is 1, so
            // commas follow indexes 0 and 1, giving [a,b,c].
            if (data.emergencyList.size() >= 2 && i <= data.emergencyList.size() - 2) {
                emergencyContact = emergencyContact + ",";
            }
        }
        emergencyContact = emergencyContact + "]";
        params.put("emergencyList", emergencyContact);

        // 征信报告
        if (data.creditReport != null && data.creditReport.size() != 0) {
            String creditReport = "[";
            for (int i = 0; i < data.creditReport.size(); i++) {
                // Each entry is wrapped in double quotes as it is, so two entries x and y give
                // ["x","y"].
                creditReport = creditReport + "\"";
                creditReport = creditReport + data.creditReport.get(i);
                creditReport = creditReport + "\"";
                if (data.creditReport.size() >= 2 && i <= data.creditReport.size() - 2) {
                    creditReport = creditReport + ",";
                }
            }
            creditReport = creditReport + "]";
            params.put("creditReport", creditReport);
        }

        sender.sendMultipartWithTimeouts(params, RequestInfo.SAVE_USER_INFO, SaveUserInfo.class, callback, 50, 50, 50);
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    /**
     * 返回的body报文
     *
     */
    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;
    }

    /**
     * One emergency contact; upload sends its relation, name and mobile, but not isLineal.
     */
    public static class EmergencyListItem implements Serializable {
        private static final long serialVersionUID = 8207875737699482926L;
        /**
         * 是否直系亲属
         */
        public boolean isLineal;
        /**
         * 联系人姓名
         */
        public String emergencyContactName;
        /**
         * 联系人手机号
         */
        public String emergencyRelationMobile;
        /**
         * 与联系人关系
         */
        public String emergencyRelation;
    }

}
