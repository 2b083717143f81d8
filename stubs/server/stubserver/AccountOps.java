/* Part of the backend stand-in (see BackendServer): the operations of the app's Account jobs. */
package stubserver;

final class AccountOps {

    AccountOps(BackendServer s) {
    }
}
