/*
 * Receives payment outcomes from AlipayHelper and WxPayManager, one method per outcome.
 */
package unnamed;

public interface PayCallback {
    void onSuccess();

    void onFailure(String errorCode);

    void onProcessing();

    void onCancel();
}
