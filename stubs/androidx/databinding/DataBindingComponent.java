// Stand-in for the AndroidX data-binding runtime interface DataBindingComponent (no adapters
// are supplied through it here).
package androidx.databinding;

public interface DataBindingComponent {
}
