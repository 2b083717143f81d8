package unnamed;

import java.util.Map;

/**
 * 向路由表登记 地址 → 界面
 */
public interface RouteRegistrar {
    void register(Map<String, Class<?>> route);
}
