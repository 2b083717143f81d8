/*
 * Posts a system notification for a PushModel; tapping it opens NofityActivity with the model in
 * the "pushContent" extra. A non-empty title in the model replaces the title argument.
 * PushHandler.pushCounter supplies the PendingIntent request code. A random id lets each
 * notification normally appear alongside earlier ones rather than replacing them.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.push.NofityActivity;
import com.valnolor.cashcredit.push.PushModel;

import java.util.Random;

public class PushNotifier {

    private Context context;

    public PushNotifier(Context context) {
        this.context = context;
        // Resolved once here and used for every showNotification call.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private NotificationManager notificationManager;
    private final Random random = new Random(System.currentTimeMillis());

    public void showNotification(String title, PushModel pushModel) {
        // The title argument is only a fallback for models with a null or empty title.
        if (pushModel.title != null && !pushModel.title.equals("")) {
            title = pushModel.title;
        }
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentText(pushModel.text);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.mipmap.notify_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.ic_launcher));
        builder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent();
        intent.setClass(context, NofityActivity.class);
        intent.putExtra("pushContent", pushModel);
        // The post-increment uses the current counter value, and the reset below keeps codes
        // within 0 to 999,999. Distinct codes stop FLAG_UPDATE_CURRENT from overwriting another
        // notification's extras. FLAG_IMMUTABLE keeps senders from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, PushHandler.pushCounter++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (PushHandler.pushCounter >= 1000000) {
            PushHandler.pushCounter = 0;
        }
        builder.setContentIntent(pendingIntent);
        Notification notification;
        // Builder.build() exists from API 16; older platforms use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Defaults are set on the built object: vibration, lights and sound, plus auto-cancel so a
        // tap removes the notification.
        notification.tickerText = title;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS; //设置灯光提示样式
        notification.defaults |= Notification.DEFAULT_SOUND;  //设置声音样式
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        //发送一条通知依赖于NotificationManager对象, 该对象可以通过Context.getSystemService(Context.NOTIFICATION_SERVICE);来获取
        //该方法用于发送一条通知, 第一个参数是通知的id, 第二个参数是通知对象
        notificationManager.notify(new Random().nextInt(), notification);
    }

}
