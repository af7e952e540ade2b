// Stands in for androidx.databinding:databinding-runtime's DataBindingComponent (not served): the
// holder of binding adapters that bindings are handed; the app declares none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
