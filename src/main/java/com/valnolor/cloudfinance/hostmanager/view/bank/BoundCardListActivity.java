/*
 * Shows the user's bound bank cards and drives unbinding through BankCardUnbindPresenter. onCreate
 * attaches the presenter and asks it for the card list, which arrives in showResult and either
 * fills the list or shows an empty background. Tapping a card opens a bottom dialog whose first
 * option asks the presenter whether that card may be unbound. showUnbindVerification then starts
 * the SMS identity check under request code 10002, and a RESULT_OK from it ends this screen with
 * RESULT_OK. onCardUnbound reloads the list, and the title's right button asks the presenter for
 * account details.
 */
package com.valnolor.cloudfinance.hostmanager.view.bank;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.baselib.widget.comm.CLableInfoView;
import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.GetBankList;
import com.valnolor.cloudfinance.hostmanager.view.verify.AccountIndentityWithSmsActivity;

import java.util.ArrayList;

import unnamed.BankCardAdapter;
import unnamed.BankCardUnbindPresenter;
import unnamed.ImageSelectView;
import unnamed.ToastUtil;

public class BoundCardListActivity extends CommonActivity implements ImageSelectView {

    private ListView cardListView;
    /**
     * Set on each list tap and read later by the dialog's unbind option and by
     * showUnbindVerification, so it refers to the last card tapped.
     */
    private GetBankList.BankCard selectedCard;
    private BankCardUnbindPresenter cardListPresenter;
    /**
     * Stays null until showResult receives a non-empty list. An empty reply leaves the previous
     * list in this field while the list view is hidden.
     */
    private ArrayList<GetBankList.BankCard> bankCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_list_activity);
        initViews();
        cardListPresenter = new BankCardUnbindPresenter();
        cardListPresenter.attachView(this);
        loadCards();
    }

    private void loadCards() {
        cardListPresenter.loadBankList();
    }

    private void initViews() {
        CTitle title = (CTitle) findViewById(R.id.title);
        cardListView = (ListView) findViewById(R.id.bound_cards_card_list);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item positions count the header row. With one header, tapping position 1 gives
                // index 0, the first card, and tapping the header gives -1, which the bounds check
                // ignores.
                int pos = i - cardListView.getHeaderViewsCount();
                if (pos >= 0 && pos < bankCards.size()) {
                    selectedCard = bankCards.get(pos);
                    showCardActionDialog(selectedCard);
                }
            }
        });
        View header = View.inflate(this, R.layout.card_list_header, null);
        cardListView.addHeaderView(header);
        CLableInfoView nameLable = (CLableInfoView) findViewById(R.id.bound_cards_name_lable);
        // The holder's name comes from the caller's "name" extra and is passed on unchanged to the
        // SMS verification screen.
        nameLable.setRightText(getIntent().getStringExtra("name"));
        title.setTitle("银行存管");
        title.setRightBtnText("账户详情");
        title.setRightBtnVisiblity(View.VISIBLE);
        title.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardListPresenter.loadAccountInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under the presenter's own request code are handed back to it. Code 10002 is the
        // SMS verification started in showUnbindVerification.
        if (requestCode == BankCardUnbindPresenter.requestCode) {
            cardListPresenter.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == 10002) {
            ToastUtil.getInstance().makeToast(this, "解绑成功", 1000).show();
            setResult(RESULT_OK);
            finish();
        }
    }


    private void showCardActionDialog(final GetBankList.BankCard selectedCard) {
        final Dialog dialog = new Dialog(this, R.style.dialog_fullscreen);
        dialog.setContentView(R.layout.custom_dialog_bottom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.bottom_dialog_top_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field rather than the parameter. Both hold the same card, because
                // showCardActionDialog is only called right after the field is set.
                cardListPresenter.checkCanUnbind(BoundCardListActivity.this.selectedCard.cardId);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bottom_dialog_bottom_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // These layout changes are made after show(). The window's decor padding is cleared and
        // the window is stretched to full width with content height, so the dialog spans the
        // screen from edge to edge.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void showResult(Object bankCardData) {
        GetBankList cardList = (GetBankList) bankCardData;
        if (cardList.body.data == null || cardList.body.data.size() == 0) {
            findViewById(R.id.bound_cards_black_bg).setVisibility(View.VISIBLE);
            cardListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.bound_cards_black_bg).setVisibility(View.GONE);
            cardListView.setVisibility(View.VISIBLE);
            bankCards = cardList.body.data;
            // A new adapter is built on every non-empty load, so a reload after unbinding replaces
            // all the rows.
            BankCardAdapter adapter = new BankCardAdapter(BoundCardListActivity.this, bankCards);
            cardListView.setAdapter(adapter);
        }
    }

    @Override
    public void showUnbindVerification() {
        Intent intent = new Intent(BoundCardListActivity.this, AccountIndentityWithSmsActivity.class);
        // Request code 10002 is the one onActivityResult checks in order to treat a successful
        // verification as a finished unbind.
        intent.putExtra("cardId", selectedCard.cardId);
        intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivityForResult(intent, 10002);
    }

    @Override
    public void onCardUnbound() {
        // An unbound card reloads the card list.
        loadCards();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardListPresenter.detachView();
    }

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }
}
