// Stands in for DSBridge's OnReturnValue: receives what a page handler called from native returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
