/* Part of the backend stand-in (see BackendServer): the operations of the app's Loan jobs. */
package stubserver;

final class LoanOps {

    LoanOps(BackendServer s) {
    }
}
