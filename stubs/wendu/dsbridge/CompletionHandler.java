// Stands in for DSBridge's CompletionHandler: how an asynchronous JavaScript API hands its result
// back to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();
}
