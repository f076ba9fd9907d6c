// Stand-in for the app's HTTP API server: routes of the MineRoutes group.
package stubs.apiserver;

final class MineRoutes {

    static void register(ApiServer s, Store store) {
    }

    private MineRoutes() {
    }
}
