/* Part of the backend stand-in (see BackendServer): the operations of the app's Cert jobs. */
package stubserver;

final class CertOps {

    CertOps(BackendServer s) {
    }
}
