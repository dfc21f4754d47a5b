package unnamed;

/**
 * Stand-in for the old Weibo SDK's SendMultiMessageToWeiboRequest (shrunk name awa): a transaction,
 * c message.
 */
public class awa {

    public String a;
    public avl c;
}
