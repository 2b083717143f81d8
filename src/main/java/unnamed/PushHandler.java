/*
 * Handles a pending push message stored as pushMessage.txt in the app's external cache: it parses
 * the file into a PushModel and, for bill notifications, shows a confirm dialog that opens
 * PayPlanActivity. The static dialog is shared by checkPushMessage, showBillDialog and
 * dismissDialog, so one dialog is tracked at a time. The file is deleted in these cases: for
 * unparseable or non-bill messages, on cancel, on confirm when logged in, and whenever openPayPlan
 * reads it. A confirm without login keeps the file and opens login.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.push.NofityActivity;
import com.valnolor.cashcredit.push.PushModel;
import com.valnolor.cashcredit.view.page.MainActivity;
import com.valnolor.cashcredit.view.page.login.LoginActivity;
import com.valnolor.cashcredit.view.page.login.LoginVerifyCodeActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.order.PayPlanActivity;

public class PushHandler {

    /**
     * The last dialog built by showBillDialog; the other methods check and dismiss it.
     */
    private static ConfirmDialog dialog;

    /**
     * Request-code counter that PushNotifier increments for each PendingIntent and resets at
     * 1,000,000.
     */
    public static int pushCounter = 0;

    public static void checkPushMessage(final Context context) {
        String pushMessage = FileUtil.readFile(App.getInstance().getExternalCachePath(), "pushMessage.txt");

        // While the tracked dialog is showing, the check does nothing, so repeated checks do not
        // stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            Log.e("cDialogBack", "cDialogBack isShow");
        } else {
            if (pushMessage != null && !"".equals(pushMessage)) {
                Log.e("push message", pushMessage);
                final PushModel model = parsePushModel(pushMessage);
                if (model != null && "BILL_NOTIFY".equals(model.messageType)) {
                    // The bill counts as overdue when the message date is more than one day
                    // (86,400,000 ms) after lastRepaymentTime. Example: a date two days after
                    // gives the overdue text; a date twelve hours after gives the due text.
                    if ((model.date - 24 * 60 * 60 * 1000L) > model.lastRepaymentTime) {
                        showBillDialog(context, "您有一笔" + model.amount.amount + "元的分期账单已逾期，您可以选择手动还款，点此还款", model);
                    } else {
                        showBillDialog(context, "您有一笔" + model.amount.amount + "元的分期账单已到达，您可以选择手动还款，点此还款", model);
                    }
                } else {
                    // Unparseable or non-bill messages are deleted so later checks do not re-read
                    // them.
                    FileUtil.deleteFile(App.getInstance().getExternalCachePath() + "pushMessage.txt");
                }
            }
        }
    }

    /**
     * Returns null on any parse failure; every caller checks for null.
     */
    public static PushModel parsePushModel(String message) {
        PushModel pushContent = null;
        try {
            pushContent = new JsonParser().parse(message, PushModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushContent;
    }

    /**
     * True only for these five activity classes, matched by fully qualified class name.
     */
    public static boolean isWhitelistedActivity(String className) {
        if (LoginActivity.class.getName().equals(className)) {
            return true;
        }
        if (LoginVerifyCodeActivity.class.getName().equals(className)) {
            return true;
        }
        if (MainActivity.class.getName().equals(className)) {
            return true;
        }
        if (NofityActivity.class.getName().equals(className)) {
            return true;
        }
        if (IndexActivity.class.getName().equals(className)) {
            return true;
        }
        return false;
    }

    public static void showBillDialog(final Context context, String message, final PushModel model) {
        // Replaces the tracked dialog; checkPushMessage reaches here only when no tracked dialog
        // is showing.
        dialog = new ConfirmDialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage(message);
        dialog.setPositiveText("确定");
        dialog.setNegativeText("取消");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Without login the file is kept, so the message is still pending after login;
                // context must be an Activity for the login jump with request code 2011.
                if (!SessionHelper.isLoggedIn(context)) {
                    LoginNavigator.jumpToLogin((Activity) context, 2011);
                } else {
                    FileUtil.deleteFile(App.getInstance()
                            .getExternalCachePath() + "pushMessage.txt");
                    if ("BILL_NOTIFY".equals(model.messageType)) {
                        Intent intent = new Intent(context, PayPlanActivity.class);
                        // CLEAR_TOP reuses an existing PayPlanActivity in the task and clears the
                        // activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("applyId", model.applyId);
                        context.startActivity(intent);
                    }
                }

            }

            @Override
            public void onCancel() {
                FileUtil.deleteFile(App.getInstance()
                        .getExternalCachePath() + "pushMessage.txt");
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {

            }
        });
        dialog.show();
    }


    /**
     * Deletes the file before checking the type, so the message is consumed even when it is not a
     * bill or does not parse. This path shows no dialog and does no login check.
     */
    public static void openPayPlan(final Context context) {
        String pushMessage = FileUtil.readFile(App.getInstance().getExternalCachePath(), "pushMessage.txt");
        if (pushMessage != null && !"".equals(pushMessage)) {
            final PushModel model = parsePushModel(pushMessage);
            //删除文件
            FileUtil.deleteFile(App.getInstance()
                    .getExternalCachePath() + "pushMessage.txt");
            if (model != null && "BILL_NOTIFY".equals(model.messageType)) {
                Intent intent = new Intent(context, PayPlanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("applyId", model.applyId);
                context.startActivity(intent);
            }
        }
    }

    public static void dismissDialog() {
        // Does nothing when no dialog was built or it is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
