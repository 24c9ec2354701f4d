package android.databinding;

/**
 * What the data binding compiler would have generated: the component handed to bindings. The app
 * uses only static binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
