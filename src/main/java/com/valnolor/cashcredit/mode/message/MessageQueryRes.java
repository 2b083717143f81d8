package com.valnolor.cashcredit.mode.message;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MESSAGE_QUERY response: one page of messages and its paginator.
 */
public class MessageQueryRes extends BaseMode {

    public Body body;

    public static class Body extends BaseBody {
        public Data data;
    }

    public static class Data implements Serializable {
        public ArrayList<Message> items;
        public Paginator paginator;
    }

    /**
     * items is the total count of the messages that match the query.
     */
    public static class Paginator implements Serializable {
        public int page;
        public int lastPage;
        public int items;
    }

    /**
     * gmtCreate is the creation time in epoch milliseconds; status is "UN_READ" until read.
     */
    public static class Message implements Serializable {
        public String id;
        public String title;
        public String content;
        public String gmtCreate;
        public String status;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
