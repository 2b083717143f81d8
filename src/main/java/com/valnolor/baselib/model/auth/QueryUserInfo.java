/*
 * Response model for the user-information query. The head comes from BaseMode, and the body adds
 * one UserInfoData record. errMsg returns the body's error text, or null when no body arrived.
 * Many UserInfoData fields come in pairs of display text and code. SaveUserInfo.upload reads this
 * same record and sends mostly the code fields, so a record returned here can be passed back to
 * upload.
 */
package com.valnolor.baselib.model.auth;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询用户信息请求结果JavaBean QueryUserInfo
 */
public class QueryUserInfo extends BaseMode {
    private static final long serialVersionUID = -2502018205919959703L;
    public Body body;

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

        public UserInfoData data;
    }

    public static class UserInfoData implements Serializable {
        private static final long serialVersionUID = 2547160868526030039L;
        /**
         * 真实姓名
         */
        public String realName;
        /**
         * 证件号码
         */
        public String certNo;
        /**
         * 居住地址省
         */
        public String residentProvince;

        /**
         * Code paired with residentProvince; upload sends this code, not the name, under the key
         * residentProvince.
         */
        public String residentProvinceCode;
        /**
         * 居住地址市
         */
        public String residentCity;

        /**
         * Code paired with residentCity; upload sends it under the key residentCity.
         */
        public String residentCityCode;
        /**
         * 详细地址
         */
        public String residentDetail;
        /**
         * 签发机关
         */
        public String idCertAuthority;

        /**
         * 公司所在省
         */
        public String companyProvinceCode;

        /**
         * 公司所在市
         */
        public String companyCityCode;
        /**
         * 公司所在区/县
         */
        public String companyArea;

        /**
         * Code paired with companyArea; upload sends it under the key companyArea.
         */
        public String companyAreaCode;

        /**
         * 公司类型
         */
        public String companyTypeCode;
        /**
         * 岗位类型
         */
        public String currentJobPostCode;

        /**
         * 单位具体职务
         */
        public String zhiye;

        /**
         * 入职时间
         */
        public String entryTime;
        /**
         * 单位性质
         */
        public String companyQuality;

        /**
         * 居住地址县/区
         */
        public String residentArea;

        /**
         * Code paired with residentArea; upload sends it under the key residentArea.
         */
        public String residentAreaCode;

        /**
         * 居住地址邮编
         */
        public String residentZipcode;
        /**
         * 住宅电话
         */
        public String residentPhone;
        /**
         * 居住时长
         */
        public String residentStayMonth;

        /**
         * 房屋状况
         */
        public String houseTypeCode;
        /**
         * 教育程度
         */
        public String educationCode;
        /**
         * 毕业院校
         */
        public String graduateSchool;
        /**
         * 院校性质
         */
        public String schoolTypeCode;
        /**
         * 服务行业
         */
        public String careerIndustryCode;

        /**
         * 职业
         */
        public String careerType;

        public String careerTypeCode;

        /**
         * 公司名称
         */
        public String company;

        /**
         * 现工作岗位
         */
        public String currentJobPost;

        /**
         * 单位地址
         */
        public String companyAddressDetail;
        /**
         * 公司电话
         */
        public String companyPhone;

        /**
         * 公司邮箱
         */
        public String companyEmail;

        /**
         * QQ帐号
         */
        public String qqNum;
        /**
         * 紧急联系人
         */
        public ArrayList<SaveUserInfo.EmergencyListItem> emergencyList;

        /**
         * 职位级别
         */
        public String careerLevelCode;
        /**
         * 职位级别
         */
        public String careerLevel;
        /**
         * 从事行业
         */
        public String careerIndustry;
        /**
         * 职业名称
         */
        public String careerName;
        /**
         * 家庭月收入
         */
        public String homePerMonthIncomeCode;
        /**
         * 家庭月支出
         */
        public String homePerMonthPayCode;
        /**
         * 证件有效期
         */
        public String idCertTimeLimit;
        /**
         * 反面照
         */
        public String certBackPhoto;
        /**
         * 正面照
         */
        public String certFrontPhoto;
        /**
         * 近半年逾期情况
         */
        public String overdueIn6Months;

        /**
         * 是否在其他平台申请借款
         */
        public String debtApplyOnOtherPlatform;
        /**
         * 债务类别
         */
        public String debtCategory;
        /**
         * 债务情况
         */
        public String debtSituation;

        /**
         * 债务性质
         */
        public String debtorNatureCode;
        /**
         * 国籍
         */
        public String nationality;
        /**
         * 婚姻
         */
        public String maritalStatusCode;
        /**
         * 民族
         */
        public String idCertNation;
        /**
         * 性别
         */
        public String idCertSex;
        /**
         * 证件地址
         */
        public String idCertAddress;

        /**
         * Display text; upload sends monthSalaryCode in its place.
         */
        public String monthSalary;

        /**
         * Sent by upload under the key monthSalary.
         */
        public String monthSalaryCode;
        /**
         * 居住时长
         */
        public String liveDuration;
        /**
         * Sent by upload under the key liveDuration, in place of the liveDuration text.
         */
        public String liveDurationCode;
        /**
         * 发薪日
         */
        public String salaryDay;

        public String stationProvince;

        public String stationProvinceCode;

        public String stationArea;
        /**
         * 部门
         */
        public String department;

        public String customerManager;
        /**
         * 身体状况
         */
        public String physiclalStatusCode;

        public String physiclalStatus;

        public String stationAreaCode;

        public String stationCity;

        public String stationCityCode;

        public String homePerMonthIncome;

        public String huKouCategory;

        public String huKouCategoryCode;

        public String homePerMonthPay;

        public String schoolType;

        public String debtorNature;

        /**
         * Sent by upload as it is; it has no code counterpart.
         */
        public String offerNumber;

        public String carSituation;

        /**
         * Code paired with carSituation; upload sends it under the key carSituation.
         */
        public String carSituationCode;

        public String dirvingAge;

        /**
         * Code paired with dirvingAge; upload sends it under the key dirvingAge.
         */
        public String dirvingAgeCode;

        public String houseType;

        public String companyProvince;

        public String companyCity;

        /**
         * Code paired with currentJobDuration; upload sends it under the key currentJobDuration.
         */
        public String currentJobDurationCode;

        public String companyType;

        public String yearSalary;

        public String maritalStatus;

        public String residentStayMonthCode;

        public String depositAndInvest;

        /**
         * Code paired with depositAndInvest; upload sends it under the key depositAndInvest.
         */
        public String depositAndInvestCode;

        public String childrenNumber;

        public String education;

        public String currentJobDuration;

        /**
         * Code paired with debtCategory; upload sends it under the key debtCategory.
         */
        public String debtCategoryCode;

        /**
         * upload writes these entries out as a JSON array string of quoted values.
         */
        public ArrayList<String> creditReport;
    }

}
