/*
 * Fetches one page of trade records. request fills the trade type, date range and page number,
 * fixes the page size, and sends under GET_TRADELIST. The reply holds the page as pageNo and
 * pageSize strings, an items list, and a Paginator with int fields.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 交易列表响应
 */
public class TransactionRecordsResponse extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;
    
    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public static void request(Context context, String tradeType, String startDate, String endDate, String pageNo, PresenterCallback callback, String tag) {
        // The tag goes to the RequestSender constructor; every other request in these classes uses
        // the one-argument constructor.
        RequestSender requestSender = new RequestSender(context, tag);
        HashMap<String, String> param = new HashMap<>();
        param.put("tradeType", tradeType);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        // The page number is sent under the key "page", not "pageNo".
        param.put("page", pageNo);
        // Every call asks for 20 items per page; the caller chooses only the page number.
        param.put("pageSize", "20");
        requestSender.send(param, RequestInfo.GET_TRADELIST, TransactionRecordsResponse.class, callback);
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public Data data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -4636762897756442588L;

        public String pageSize;

        public String pageNo;

        public ArrayList<TransactionRecordsItem> items;
        
        public Paginator paginator;
    }
    
    /**
     * These fields are ints, unlike the string page fields in Data, so page can be compared
     * directly with lastPage.
     */
    public static class Paginator implements Serializable {
        
        private static final long serialVersionUID = 4876877532418098826L;
        
        public int page;
        
        public int lastPage;
        
        public int items;
        
    }

    public static class TransactionRecordsItem implements Serializable {

        private static final long serialVersionUID = -1541005638573371127L;

        public String payFinishDate;

        public String tradeTypeDesc;

        public String status;

        public String createTime;

        /**
         * Same key name as the tradeType sent by request and returned in
         * TransactionTradeTypeResponse.TradeType.
         */
        public String tradeType;

        public String statusDesc;

        public String summary;

        public String tradeAmount;

        public String tradeOrderNo;

        public String resultMessage;
        
        public String tradeFinishDate;
    }
}
