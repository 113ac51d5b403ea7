package androidx.databinding;

/** The data-binding compiler's component of binding adapters: this app's layouts need none. */
public interface DataBindingComponent {
}
