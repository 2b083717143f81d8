package stubserver;

/** Lets the accounts tests post notices to a member as the stand-in does on account events. */
public final class AccountsNotices {

    public static void post(BackendServer server, Member member, String title) {
        AccountOps.message(server.state, member, title, title + "的内容");
    }
}
