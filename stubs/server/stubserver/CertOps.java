/*
 * Part of the backend stand-in (see BackendServer): the operations of the app's Cert jobs, the
 * certification of a member. Its identity is Member.realName/idCardNo with the card's details in
 * ext "cert.identity", its personal info is ext "cert.userInfo", its third-party authorizations
 * ext "cert.auths" (channel to the time it was granted; one older than VALID_DAYS is expired). The
 * hosted card and pay password are HostOps' cards and Member.payPassword, set on small H5 pages
 * whose end is the redirect the app's WebViewH5Pay watches for. The outside services (ID-card OCR,
 * the phone operator, the social security and housing fund sites, Sesame credit) can't be had: the
 * operator sends its SMS code through the SmsBox, the sites take any complete login, and the OCR
 * engine recognises nothing, so identities are typed in.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.model.auth.SaveUserInfo;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.baselib.pay.PayResultDealType;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.bank.BankList;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CertOps {

    static final long VALID_DAYS = 180;
    static final String[][] CHANNELS = {{"OPERATOR", "手机运营商认证"}, {"FACE_VERIFY", "人脸识别"},
            {"SOCIAL_SECURITY", "社保信息认证"}, {"ACCUMULATION_FUND", "公积金认证"}, {"SESAME", "芝麻信用认证"}};
    static final String[][] BANKS = {{"ICBC", "工商银行"}, {"CCB", "建设银行"}, {"ABC", "农业银行"}, {"BOC", "中国银行"}};
    static final int OCR_TIMES = 3;
    private static final Gson gson = new Gson();

    private final BackendServer server;
    private final Random random = new Random();
    /** H5 pages handed out: key to the session that asked for them. */
    private final Map<String, Session> pages = new ConcurrentHashMap<>();
    private final DropdownList.DropdownListData dictionary = dictionary();
    private final ArrayList<AreaList.AreaItem> areas = areas();

    CertOps(BackendServer s) {
        server = s;
        s.on(RequestInfo.AUTH_LIST.getUrl(), c -> authList(c.member()));
        s.on(RequestInfo.DROP_DOWN_LIST.getUrl(), c -> dictionary);
        s.on(RequestInfo.GET_AREA_LIST.getUrl(), c -> areas);
        s.on(RequestInfo.SOCIAL_AREALIST.getUrl(), c -> areas);
        s.on(RequestInfo.ACCUMULATION_FUND_AREALIST.getUrl(), c -> areas);
        s.on(RequestInfo.QUERY_USER_INFO.getUrl(), c -> userInfo(c.member()));
        s.on(RequestInfo.ORC_AUTH.getUrl(), this::ocr);
        s.on(RequestInfo.IDENTITY_ADD.getUrl(), this::addIdentity);
        s.on(RequestInfo.SAVE_USER_INFO.getUrl(), this::saveUserInfo);
        s.on(RequestInfo.MOBILE_OPERATOR.getUrl(), c -> {
            Map<String, String> data = new HashMap<>();
            data.put("operatorType", operator(c.member().phone));
            return data;
        });
        s.on(RequestInfo.JXL_CERT.getUrl(), this::jxlCert);
        s.on(RequestInfo.JXL_ADVANCE_CERT.getUrl(), this::jxlAdvanceCert);
        for (String site : new String[]{"social", "house"}) {
            s.on("/api/thirdpart/" + site + "/source", c -> sources(site, c.param("districtCode")));
            s.on("/api/thirdpart/" + site + "/loginType", c -> loginTypes(c.param("website")));
            s.on("/api/thirdpart/" + site + "/parameterList", c -> parameters(c.param("districtCode"), c.param("sort")));
            s.on("/api/thirdpart/" + site + "/cert", c -> siteCert(c, "social".equals(site) ? "SOCIAL_SECURITY" : "ACCUMULATION_FUND"));
        }
        s.on(RequestInfo.LIVE_CERT.getUrl(), this::liveCert);
        s.on(RequestInfo.SESAME_CERT.getUrl(), c -> page(c, "sesame"));
        s.on(RequestInfo.HOSTMANAGERBINDCARD.getUrl(), c -> page(c, "bindCard"));
        s.on(RequestInfo.SET_PAY_PWD.getUrl(), c -> page(c, "payPwd"));
        s.on(RequestInfo.WITH_HOLDING_AUTH.getUrl(), c -> page(c, "withhold"));
        s.on(RequestInfo.QUERY_WITH_HOLDING_AUTH.getUrl(), c -> c.member().ext.containsKey("cert.withhold") ? "1" : "0");
        s.page("/h5/cert/sesame", c -> AccountOps.html("<p>授权芝麻信用分查询</p>" + form(c, "sesame", "")));
        s.page("/h5/cert/bindCard", c -> AccountOps.html("<p>开通银行存管</p>" + form(c, "bindCard", "<select name=\"bankName\">"
                + options() + "</select><input name=\"bankAccountNo\"/><p>支付密码（6位数字）</p><input type=\"password\" name=\"payPwd\"/>")));
        s.page("/h5/cert/payPwd", c -> AccountOps.html("<p>设置支付密码</p>" + form(c, "payPwd", "<input type=\"password\" name=\"payPwd\"/>")));
        s.page("/h5/cert/withhold", c -> AccountOps.html("<p>授权代扣</p>" + form(c, "withhold", "")));
        s.page("/h5/cert/save", this::savePage);
        s.on(RequestInfo.BANK_SUPPORT.getUrl(), c -> {
            ArrayList<BankList.Bank> banks = new ArrayList<>();
            for (String[] b : BANKS) {
                BankList.Bank bank = new BankList.Bank();
                bank.code = b[0];
                bank.name = b[1];
                bank.logoUrl = "";
                banks.add(bank);
            }
            return banks;
        });
        s.on(RequestInfo.BIND_CARD.getUrl(), this::bindCard);
        s.on(RequestInfo.BIND_CARD_SMS.getUrl(), c -> {
            Object captcha = c.session().attrs.remove("accounts.captcha");
            if (captcha == null || !captcha.equals(c.param("imgCaptcha"))) {
                throw new ApiError("500", "图形验证码错误");
            }
            return bindSms(c, pending(c).get("phone"));
        });
        s.on(RequestInfo.BIND_CARD_ADVANCE.getUrl(), c -> {
            Map<String, String> bind = pending(c);
            if (!bind.get("token").equals(c.param("token")) || !bind.get("code").equals(c.param("smsCode"))) {
                throw new ApiError("500", "短信验证码错误");
            }
            c.session().attrs.remove("cert.bind");
            Map<String, String> data = new HashMap<>();
            data.put("cardId", HostOps.addCard(c, bind.get("bankName"), bind.get("cardNo")).get("cardId"));
            data.put("verified", "1");
            return data;
        });
    }

    // ---- certification state ----

    @SuppressWarnings("unchecked")
    static Map<String, String> identity(Member m) {
        return (Map<String, String>) m.ext.get("cert.identity");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Long> auths(Member m) {
        return (Map<String, Long>) m.ext.computeIfAbsent("cert.auths", k -> new ConcurrentHashMap<String, Long>());
    }

    static boolean expired(long grantedAt, long now) {
        return now - grantedAt > VALID_DAYS * 24L * 3600L * 1000L;
    }

    static AuthList.Data authList(Member m) {
        AuthList.Data d = new AuthList.Data();
        d.identity = m.idCardNo == null ? "0" : "1";
        d.name = m.realName;
        d.certNo = m.idCardNo;
        d.phoneNo = m.phone;
        d.borrowerInfo = m.ext.containsKey("cert.userInfo") ? "1" : "0";
        List<Map<String, String>> cards = HostOps.cards(m);
        d.bindCard = cards.isEmpty() ? "0" : "1";
        if (!cards.isEmpty()) {
            d.bankName = cards.get(0).get("bankName");
            d.bankAccountNo = cards.get(0).get("bankAccountNo");
        }
        d.setPayPwdFlag = m.payPassword == null ? "0" : "1";
        d.withHodingAuth = m.ext.containsKey("cert.withhold") ? "1" : "0";
        d.thirdPartAuths = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String[] ch : CHANNELS) {
            AuthList.ThirdPartAuth a = new AuthList.ThirdPartAuth();
            a.channelType = ch[0];
            a.channelName = ch[1];
            Long at = auths(m).get(ch[0]);
            a.alreadyAuth = at == null || expired(at, now) ? "0" : "1";
            a.isExpired = at != null && expired(at, now) ? "1" : "0";
            d.thirdPartAuths.add(a);
        }
        return d;
    }

    private static Member requireIdentity(Call c) throws ApiError {
        Member m = c.member();
        if (m.idCardNo == null) {
            throw new ApiError("500", "请先完成身份认证");
        }
        return m;
    }

    // ---- identity and personal info ----

    private Object ocr(Call c) throws ApiError {
        Member m = c.member();
        if (!HostOps.files(m).containsKey(String.valueOf(c.param("certFrontPhoto")))
                || !HostOps.files(m).containsKey(String.valueOf(c.param("certBackPhoto")))) {
            throw new ApiError("500", "请先上传身份证正反面照片");
        }
        int left = Math.max(0, (Integer) m.ext.getOrDefault("cert.ocrTimes", OCR_TIMES) - 1);
        m.ext.put("cert.ocrTimes", left);
        throw new ApiError("500", left > 0 ? "未能识别身份证信息，还可识别" + left + "次" : "识别次数已用完");
    }

    /** Checks the identity the app submits; the card number comes encrypted with the session's salt. */
    private Object addIdentity(Call c) throws ApiError {
        Member m = c.member();
        String name = String.valueOf(c.param("name"));
        String certNo = AccountOps.password(c, "certNo").toUpperCase();
        if (name.length() < 2 || name.length() > 50) {
            throw new ApiError("500", "请输入正确的姓名");
        }
        if (!certNo.matches("\\d{17}[\\dX]")) {
            throw new ApiError("500", "请输入正确的身份证号");
        }
        String valid = String.valueOf(c.param("validDate"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!valid.matches("\\d{8}-\\d{8}") || valid.substring(9).compareTo(valid.substring(0, 8)) <= 0) {
            throw new ApiError("500", "请输入正确的有效期");
        }
        if (valid.substring(9).compareTo(today) < 0) {
            throw new ApiError("500", "身份证已过期");
        }
        Map<String, String> old = identity(m);
        Map<String, String> id = new HashMap<>();
        for (String k : new String[]{"gender", "nation", "address", "organization", "validDate", "country", "hukouCategory"}) {
            id.put(k, c.param(k));
        }
        for (String side : new String[]{"certFrontPhoto", "certBackPhoto"}) {
            String file = c.param(side);
            if (file == null || file.isEmpty()) {
                file = old == null ? null : old.get(side);
            }
            if (file == null || !HostOps.files(m).containsKey(file)) {
                throw new ApiError("500", "请先上传身份证正反面照片");
            }
            id.put(side, file);
        }
        m.realName = name;
        m.idCardNo = certNo;
        m.ext.put("cert.identity", id);
        return null;
    }

    private static final String[] REQUIRED_INFO = {"marriageStatus", "monthSalary", "education", "homePerMonthIncome",
            "homePerMonthPay", "debtCategory", "depositAndInvest", "houseType", "liveDuration", "dirvingAge",
            "carSituation", "residentProvince", "residentDetail", "schoolType"};

    private Object saveUserInfo(Call c) throws ApiError {
        Member m = requireIdentity(c);
        for (String k : REQUIRED_INFO) {
            if (c.param(k) == null || c.param(k).isEmpty()) {
                throw new ApiError("500", "请完善个人信息");
            }
        }
        List<SaveUserInfo.EmergencyListItem> contacts = gson.fromJson(String.valueOf(c.param("emergencyList")),
                new TypeToken<List<SaveUserInfo.EmergencyListItem>>() {}.getType());
        if (contacts == null || contacts.isEmpty()) {
            throw new ApiError("500", "请填写紧急联系人");
        }
        for (SaveUserInfo.EmergencyListItem e : contacts) {
            if (e.emergencyContactName == null || e.emergencyContactName.isEmpty()
                    || !String.valueOf(e.emergencyRelationMobile).matches("1\\d{10}")) {
                throw new ApiError("500", "请填写正确的紧急联系人");
            }
        }
        m.ext.put("cert.userInfo", new HashMap<>(c.params()));
        return null;
    }

    @SuppressWarnings("unchecked")
    private QueryUserInfo.UserInfoData userInfo(Member m) {
        QueryUserInfo.UserInfoData d = new QueryUserInfo.UserInfoData();
        Map<String, String> id = identity(m);
        d.realName = m.realName;
        d.certNo = m.idCardNo;
        if (id != null) {
            d.idCertSex = "男".equals(id.get("gender")) ? "1" : "0";
            d.idCertNation = id.get("nation");
            d.idCertAddress = id.get("address");
            d.idCertAuthority = id.get("organization");
            d.idCertTimeLimit = id.get("validDate");
            d.huKouCategoryCode = id.get("hukouCategory");
            d.huKouCategory = desc(dictionary.huKouCategory, d.huKouCategoryCode);
            d.certFrontPhoto = id.get("certFrontPhoto");
            d.certBackPhoto = id.get("certBackPhoto");
        }
        Map<String, String> p = (Map<String, String>) m.ext.getOrDefault("cert.userInfo", new HashMap<String, String>());
        d.maritalStatusCode = p.get("marriageStatus");
        d.maritalStatus = desc(dictionary.marriageStatus, d.maritalStatusCode);
        d.monthSalaryCode = p.get("monthSalary");
        d.monthSalary = desc(dictionary.baseSalary, d.monthSalaryCode);
        d.educationCode = p.get("education");
        d.education = desc(dictionary.education, d.educationCode);
        d.schoolTypeCode = p.get("schoolType");
        d.schoolType = desc(dictionary.studyYearNum, d.schoolTypeCode);
        d.homePerMonthIncomeCode = p.get("homePerMonthIncome");
        d.homePerMonthIncome = desc(dictionary.homePerMonthIncome, d.homePerMonthIncomeCode);
        d.homePerMonthPayCode = p.get("homePerMonthPay");
        d.homePerMonthPay = desc(dictionary.homePerMonthPay, d.homePerMonthPayCode);
        d.debtCategoryCode = p.get("debtCategory");
        d.debtCategory = desc(dictionary.debtCategory, d.debtCategoryCode);
        d.depositAndInvestCode = p.get("depositAndInvest");
        d.depositAndInvest = desc(dictionary.depositAndInvest, d.depositAndInvestCode);
        d.carSituationCode = p.get("carSituation");
        d.carSituation = desc(dictionary.carStatus, d.carSituationCode);
        d.dirvingAgeCode = p.get("dirvingAge");
        d.dirvingAge = desc(dictionary.dirvingAge, d.dirvingAgeCode);
        d.houseTypeCode = p.get("houseType");
        d.houseType = desc(dictionary.houseType, d.houseTypeCode);
        d.liveDurationCode = p.get("liveDuration");
        d.liveDuration = desc(dictionary.liveDuration, d.liveDurationCode);
        d.careerIndustryCode = p.get("careerIndustry");
        d.careerIndustry = desc(dictionary.industry, d.careerIndustryCode);
        d.careerLevelCode = p.get("jobLevel");
        d.careerLevel = desc(dictionary.jobLevel, d.careerLevelCode);
        d.companyTypeCode = p.get("companyQuality");
        d.companyType = desc(dictionary.companyQuality, d.companyTypeCode);
        d.currentJobPostCode = p.get("currentJobPost");
        d.currentJobPost = desc(dictionary.currentJobPost, d.currentJobPostCode);
        d.currentJobDurationCode = p.get("currentJobDuration");
        d.currentJobDuration = desc(dictionary.currentJobDuration, d.currentJobDurationCode);
        d.debtorNatureCode = p.get("debtorNature");
        d.debtorNature = desc(dictionary.debtorNature, d.debtorNatureCode);
        d.residentProvinceCode = p.get("residentProvince");
        d.residentCityCode = p.get("residentCity");
        d.residentAreaCode = p.get("residentArea");
        d.residentProvince = areaName(areas, d.residentProvinceCode);
        d.residentCity = areaName(areas, d.residentCityCode);
        d.residentArea = areaName(areas, d.residentAreaCode);
        d.residentDetail = p.get("residentDetail");
        d.debtSituation = p.get("debtSituation");
        d.offerNumber = p.get("offerNumber");
        d.graduateSchool = p.get("graduateSchool");
        d.companyAddressDetail = p.get("companyAddressDetail");
        d.companyPhone = p.get("companyMobile");
        d.emergencyList = p.containsKey("emergencyList") ? gson.fromJson(p.get("emergencyList"),
                new TypeToken<ArrayList<SaveUserInfo.EmergencyListItem>>() {}.getType()) : new ArrayList<>();
        return d;
    }

    static String desc(List<DropdownList.DropdownItem> items, String code) {
        for (DropdownList.DropdownItem i : items) {
            if (i.code.equals(code)) {
                return i.desc;
            }
        }
        return "";
    }

    private static String areaName(List<AreaList.AreaItem> items, String code) {
        if (items != null) {
            for (AreaList.AreaItem a : items) {
                String name = code != null && code.equals(a.districtCode) ? a.districtName : areaName(a.subAreas, code);
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        return "";
    }

    // ---- third parties ----

    static String operator(String phone) {
        String p = phone.substring(0, 3);
        if (p.matches("13[4-9]|147|15[0-27-9]|178|18[2-478]|198")) {
            return "MOBILE";
        }
        return p.matches("13[0-2]|145|15[56]|166|17[56]|18[56]") ? "UNICOM" : "TELECOM";
    }

    /** The operator takes a six-digit service password and then asks for the SMS code it sends. */
    private Object jxlCert(Call c) throws ApiError {
        Member m = requireIdentity(c);
        Map<String, Object> data = new HashMap<>();
        if (!AccountOps.password(c, "password").matches("\\d{6}")) {
            data.put("returnCode", 5);
            data.put("returnMsg", "服务密码错误");
            return data;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String token = UUID.randomUUID().toString();
        c.session().attrs.put("cert.jxl", token + "," + code);
        c.state().sms.send(m.phone, code);
        data.put("returnCode", 2);
        data.put("processCode", "SMS");
        data.put("token", token);
        data.put("website", operator(m.phone).toLowerCase());
        return data;
    }

    private Object jxlAdvanceCert(Call c) throws ApiError {
        Member m = c.member();
        String[] pending = String.valueOf(c.session().attrs.get("cert.jxl")).split(",");
        Map<String, Object> data = new HashMap<>();
        AccountOps.password(c, "password");
        if (pending.length != 2 || !pending[0].equals(c.param("token"))) {
            data.put("returnCode", 5);
            data.put("returnMsg", "认证已失效，请重新提交");
        } else if (!pending[1].equals(c.param("smsCode"))) {
            data.put("returnCode", 5);
            data.put("returnMsg", "短信验证码错误");
        } else {
            c.session().attrs.remove("cert.jxl");
            auths(m).put("OPERATOR", System.currentTimeMillis());
            data.put("returnCode", 1);
            data.put("returnMsg", "认证成功");
        }
        return data;
    }

    private List<Map<String, String>> sources(String site, String districtCode) throws ApiError {
        String city = areaName(areas, districtCode);
        if (city.isEmpty()) {
            throw new ApiError("500", "请选择参保地");
        }
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> source = new HashMap<>();
        source.put("name", city + ("social".equals(site) ? "社保局" : "公积金中心"));
        source.put("website", site + "_" + districtCode);
        list.add(source);
        return list;
    }

    private static List<Map<String, String>> loginTypes(String website) {
        List<Map<String, String>> list = new ArrayList<>();
        String[][] types = {{"1", "账号密码登录"}, {"2", "身份证号登录"}};
        for (String[] t : types) {
            Map<String, String> type = new HashMap<>();
            type.put("sort", t[0]);
            type.put("descript", t[1]);
            type.put("website", website);
            list.add(type);
        }
        return list;
    }

    private static Map<String, Object> parameters(String districtCode, String sort) throws ApiError {
        if (!"1".equals(sort) && !"2".equals(sort)) {
            throw new ApiError("500", "请选择登录方式");
        }
        List<Map<String, String>> fields = new ArrayList<>();
        String[][] defs = {{"1".equals(sort) ? "account" : "idCard", "1".equals(sort) ? "账号" : "身份证号"}, {"password", "密码"}};
        for (String[] f : defs) {
            Map<String, String> field = new HashMap<>();
            field.put("parameterCode", f[0]);
            field.put("parameterName", f[1]);
            field.put("parameterMessage", "请输入" + f[1]);
            field.put("parameterValue", "");
            fields.add(field);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("districtCode", districtCode);
        data.put("sort", sort);
        data.put("filed", fields);
        return data;
    }

    /** The site logs in with every field of the login mode filled; the password comes encrypted. */
    @SuppressWarnings("unchecked")
    private Object siteCert(Call c, String channel) throws ApiError {
        Member m = requireIdentity(c);
        List<Map<String, String>> values = gson.fromJson(String.valueOf(c.param("parameterList")),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        Map<String, String> given = new HashMap<>();
        for (Map<String, String> v : values == null ? new ArrayList<Map<String, String>>() : values) {
            given.put(v.get("parameterCode"), v.get("parameterValue"));
        }
        Map<String, Object> data = new HashMap<>();
        List<Map<String, String>> fields = (List<Map<String, String>>) parameters(null, c.param("sort")).get("filed");
        for (Map<String, String> f : fields) {
            String v = given.get(f.get("parameterCode"));
            if (v == null || v.isEmpty()) {
                data.put("success", false);
                data.put("returnMsg", "请输入" + f.get("parameterName"));
                return data;
            }
        }
        Map<String, String> secret = new HashMap<>(c.params());
        secret.put("password", given.get("password"));
        AccountOps.password(new Call(server, c.session(), secret), "password");
        auths(m).put(channel, System.currentTimeMillis());
        data.put("success", true);
        data.put("returnMsg", "授权成功");
        return data;
    }

    /** The second check of a face photo: an uploaded JPEG of this member. */
    private Object liveCert(Call c) throws ApiError {
        Member m = c.member();
        byte[] photo = HostOps.files(m).get(String.valueOf(c.param("fileId")));
        Map<String, Object> data = new HashMap<>();
        boolean jpeg = photo != null && photo.length > 2 && (photo[0] & 0xff) == 0xFF && (photo[1] & 0xff) == 0xD8;
        data.put("success", jpeg);
        data.put("returnMsg", jpeg ? "认证成功" : "人脸照片无效，请重试");
        if (jpeg) {
            auths(m).put("FACE_VERIFY", System.currentTimeMillis());
        }
        return data;
    }

    // ---- H5 pages: key to the session, confirmed by a GET that ends on the app's return URL ----

    private String page(Call c, String kind) throws ApiError {
        requireIdentity(c);
        String key = UUID.randomUUID().toString();
        pages.put(key, c.session());
        return c.baseUrl() + "/h5/cert/" + kind + "?key=" + key;
    }

    private static String form(Call c, String kind, String fields) {
        return "<form action=\"/h5/cert/save\"><input type=\"hidden\" name=\"kind\" value=\"" + kind + "\"/>"
                + "<input type=\"hidden\" name=\"key\" value=\"" + c.param("key") + "\"/>" + fields
                + "<input type=\"submit\" value=\"确定\"/></form>";
    }

    private Object savePage(Call get) throws ApiError {
        Session session = pages.get(String.valueOf(get.param("key")));
        if (session == null) {
            return AccountOps.html("<p>页面已失效</p>");
        }
        Call c = new Call(server, session, get.params());
        Member m = c.member();
        String kind = String.valueOf(c.param("kind"));
        if ("bindCard".equals(kind)) {
            String no = String.valueOf(c.param("bankAccountNo")).replace(" ", "");
            if (!no.matches("\\d{14,31}")) {
                return AccountOps.html("<p>请输入正确的银行卡号</p>");
            }
            if (!String.valueOf(c.param("payPwd")).matches("\\d{6}")) {
                return AccountOps.html("<p>请输入6位数字支付密码</p>");
            }
            HostOps.addCard(c, c.param("bankName"), no);
            m.payPassword = c.param("payPwd");
        } else if ("payPwd".equals(kind)) {
            if (!String.valueOf(c.param("payPwd")).matches("\\d{6}")) {
                return AccountOps.html("<p>请输入6位数字支付密码</p>");
            }
            m.payPassword = c.param("payPwd");
        } else if ("sesame".equals(kind)) {
            auths(m).put("SESAME", System.currentTimeMillis());
        } else {
            m.ext.put("cert.withhold", System.currentTimeMillis());
        }
        pages.remove(c.param("key"));
        return AccountOps.html("<script>location.href='" + PayResultDealType.BACK_PREVIOUS_PROCESS.getUrl() + "?result=success'</script>");
    }

    private static String options() {
        StringBuilder sb = new StringBuilder();
        for (String[] b : BANKS) {
            sb.append("<option>").append(b[1]).append("</option>");
        }
        return sb.toString();
    }

    // ---- direct card binding ----

    private Object bindCard(Call c) throws ApiError {
        requireIdentity(c);
        String cardNo = AccountOps.password(c, "cardNo");
        String phone = String.valueOf(c.param("phone"));
        String bank = null;
        for (String[] b : BANKS) {
            bank = b[0].equals(c.param("bankCode")) ? b[1] : bank;
        }
        if (bank == null || !cardNo.matches("\\d{14,31}") || !phone.matches("1\\d{10}")) {
            throw new ApiError("500", "银行卡信息有误");
        }
        Map<String, String> bind = new HashMap<>();
        bind.put("bankName", bank);
        bind.put("cardNo", cardNo);
        bind.put("phone", phone);
        c.session().attrs.put("cert.bind", bind);
        return bindSms(c, phone);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> pending(Call c) throws ApiError {
        Map<String, String> bind = (Map<String, String>) c.session().attrs.get("cert.bind");
        if (bind == null) {
            throw new ApiError("500", "请先提交银行卡信息");
        }
        return bind;
    }

    /** Sends the bank's SMS code to the card's phone; answers the token the code goes with. */
    private String bindSms(Call c, String phone) throws ApiError {
        Map<String, String> bind = pending(c);
        String code = String.format("%06d", random.nextInt(1000000));
        bind.put("code", code);
        bind.put("token", UUID.randomUUID().toString());
        c.state().sms.send(phone, code);
        return bind.get("token");
    }

    // ---- dictionaries ----

    private static ArrayList<DropdownList.DropdownItem> items(String prefix, String... descs) {
        ArrayList<DropdownList.DropdownItem> list = new ArrayList<>();
        for (int i = 0; i < descs.length; i++) {
            DropdownList.DropdownItem item = new DropdownList.DropdownItem();
            item.code = prefix + (i + 1);
            item.desc = descs[i];
            list.add(item);
        }
        return list;
    }

    static DropdownList.DropdownListData dictionary() {
        DropdownList.DropdownListData d = new DropdownList.DropdownListData();
        d.huKouCategory = items("HK", "城镇", "农村");
        d.marriageStatus = items("MS", "未婚", "已婚", "离异");
        d.baseSalary = items("SA", "3000以下", "3000-8000", "8000以上");
        d.education = items("ED", "高中及以下", "大专", "本科", "硕士及以上");
        d.studyYearNum = items("SY", "三年制", "四年制", "五年制");
        d.homePerMonthIncome = items("HI", "5000以下", "5000-10000", "10000以上");
        d.homePerMonthPay = items("HP", "3000以下", "3000-6000", "6000以上");
        d.debtCategory = items("DC", "无负债", "房贷", "车贷", "信用卡");
        d.depositAndInvest = items("DI", "无", "5万以下", "5万以上");
        d.carStatus = items("CS", "无车", "有车无贷", "有车有贷");
        d.dirvingAge = items("DA", "无驾照", "3年以下", "3年以上");
        d.houseType = items("HT", "自有住房", "租房", "与父母同住");
        d.liveDuration = items("LD", "1年以下", "1-3年", "3年以上");
        d.industry = items("IN", "制造业", "服务业", "信息技术");
        d.jobLevel = items("JL", "普通员工", "中层管理", "高层管理");
        d.companyQuality = items("CQ", "国企", "民企", "外企");
        d.currentJobPost = items("JP", "技术", "销售", "行政");
        d.currentJobDuration = items("JD", "1年以下", "1-3年", "3年以上");
        d.debtorNature = items("DN", "个人", "家庭");
        d.lineal = items("LI", "父母", "配偶", "子女");
        d.collateral = items("CO", "兄弟姐妹", "朋友", "同事");
        d.borrowUse = items("BU", "日常消费", "教育", "装修", "旅游");
        return d;
    }

    private static AreaList.AreaItem area(String code, String name, AreaList.AreaItem... subs) {
        AreaList.AreaItem a = new AreaList.AreaItem();
        a.districtCode = code;
        a.districtName = name;
        a.districtLevel = String.valueOf(code.endsWith("0000") ? 1 : code.endsWith("00") ? 2 : 3);
        a.subAreas = new ArrayList<>(java.util.Arrays.asList(subs));
        return a;
    }

    private static ArrayList<AreaList.AreaItem> areas() {
        ArrayList<AreaList.AreaItem> list = new ArrayList<>();
        list.add(area("110000", "北京市", area("110100", "北京市", area("110101", "东城区"), area("110105", "朝阳区"))));
        list.add(area("310000", "上海市", area("310100", "上海市", area("310101", "黄浦区"), area("310115", "浦东新区"))));
        list.add(area("440000", "广东省", area("440100", "广州市", area("440103", "荔湾区"), area("440106", "天河区")),
                area("440300", "深圳市", area("440303", "罗湖区"), area("440305", "南山区"))));
        return list;
    }
}
