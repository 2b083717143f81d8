/*
 * Opens screens by address. Registrars fill one static map from address to class, and each Builder
 * collects intent extras and flags for one address, then looks up the class when navigate is
 * called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.baselib.router.RouteResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 按地址打开界面，地址由 RouteRegistrar 登记
 */
public class PageRouter {

    private static final Map<String, Class<?>> routes = new HashMap<String, Class<?>>();

    /**
     * 清空路由表，之后由 addRegistrar 重新登记
     */
    public static void init(Context context, boolean debug) {
        // The context and debug flag are not used; because the map is cleared here, registrars
        // must be added after init.
        routes.clear();
    }

    public static void addRegistrar(RouteRegistrar registrar) {
        registrar.register(routes);
    }

    public static Builder build(String url) {
        return new Builder(url);
    }

    public static class Builder {
        private final String url;
        private final Intent intent = new Intent();
        /**
         * Stays -1 when withRequestCode is not called; Android treats a negative code in
         * startActivityForResult as a plain start that returns no result.
         */
        private int requestCode = -1;

        private Builder(String url) {
            this.url = url;
        }

        public Builder withBundle(Bundle bundle) {
            intent.putExtras(bundle);
            return this;
        }

        public Builder withExtra(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        /**
         * 打开登记的界面；有 requestCode 时等待结果
         */
        public RouteResult navigate(Activity activity) {
            // An address with no registered class returns FAILED without starting anything.
            Class<?> page = routes.get(url);
            if (page == null) {
                return RouteResult.FAILED;
            }
            intent.setClass(activity, page);
            activity.startActivityForResult(intent, requestCode);
            return RouteResult.SUCCEED;
        }
    }
}
