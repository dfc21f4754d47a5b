/*
 * Receives share outcomes from ShareHelper and SharePanel, keyed by share type.
 */
package unnamed;

public interface ShareCallback {

    void onShareSuccess(int shareType);

    void onShareError(int shareType, int errorCode);

    void onAuthRequired(int shareType);

}
