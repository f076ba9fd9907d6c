// Stand-in for the app's HTTP API server: routes of the ProjectRoutes group.
package stubs.apiserver;

final class ProjectRoutes {

    static void register(ApiServer s, Store store) {
    }

    private ProjectRoutes() {
    }
}
