/* Part of the backend stand-in (see BackendServer): the operations of the app's Home jobs. */
package stubserver;

final class HomeOps {

    HomeOps(BackendServer s) {
    }
}
