/*
 * Contract for components that need a hook when the app starts.
 */
package unnamed;

/**
 * 随应用启动的监听者（DeviceManager 在启动时注册网络变化广播）。
 */
public interface NetworkListener {

    void onAppStart();
}
