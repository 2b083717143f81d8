/*
 * Shows a paged message list whose pull-to-refresh and load-more both go to a MessagePresenter.
 * The presenter answers through showMessages, finishLoading and setHasMore. Tapping an item marks
 * an unread message read, both remotely and in the adapter, before opening the detail screen. The
 * title's right button asks the presenter to mark every message read.
 */
package com.valnolor.cashcredit.view.page.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CListView;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import java.util.ArrayList;

import unnamed.MessageAdapter;
import unnamed.MessagePresenter;
import unnamed.MessageView;

public class MessageActivity extends BaseActivity implements MessageView {
    private CListView messageList;
    private MessageAdapter messageAdapter;
    private MessagePresenter messagePresenter;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);

        initViews();

        messagePresenter = new MessagePresenter();
        messagePresenter.attachView(this);

        showLoadingDialog();
        // The first page is requested here. Later pages come only from the list's load-more
        // callback.
        messagePresenter.refresh();
    }

    private void initViews() {
        messageList = (CListView)findViewById(R.id.messageList);
        messageList.setMoreListener(new CListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                messagePresenter.loadMore();
            }
        });
        messageList.setonRefreshListener(new CListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                messagePresenter.refresh();
            }
        });

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows. With one header, tapped position 1 becomes
                // adapter item 0.
                position -= messageList.getHeaderViewsCount();
                if (messageAdapter.isUnread(position)){
                    // The server request is sent before the local flag flips. Already-read
                    // messages skip both steps.
                    messagePresenter.markRead(messageAdapter.getMessageId(position));
                    messageAdapter.markAsRead(position);
                }

                Intent intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
                // The key "message" must match the one MessageDetailActivity reads with
                // getSerializableExtra.
                intent.putExtra("message",(MessageQueryRes.Message)messageAdapter.getItem(position));
                startActivity(intent);
            }
        });

        CTitle title = (CTitle)findViewById(R.id.title);

        title.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messagePresenter.markAllRead();
            }
        });
    }

    @Override
    public void showMessages(ArrayList<MessageQueryRes.Message> messages) {
        // A null or empty list hides the list and shows the empty note instead.
        if (messages != null && messages.size() > 0) {
            messageList.setVisibility(View.VISIBLE);
            findViewById(R.id.emptyNoteL).setVisibility(View.GONE);
        } else {
            messageList.setVisibility(View.GONE);
            findViewById(R.id.emptyNoteL).setVisibility(View.VISIBLE);
        }

        // The adapter is built once from the first list. On later calls the messages argument is
        // not passed on, and the adapter is only told to redraw.
        if (messageAdapter==null) {
            messageAdapter = new MessageAdapter(this, messages);
            messageList.setAdapter(messageAdapter);
        }
        else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoading() {
        messageList.stopRefresh();
        messageList.stopLoadMore();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Only true reaches setMoreEnable. False shows the "no more" footer text instead.
        if (hasMore) {
            messageList.setMoreEnable(hasMore);
        }
        else {
            messageList.setNoMore("没有更多了");
        }
    }
}
