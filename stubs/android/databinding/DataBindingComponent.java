// Stand-in for what the data binding compiler generates: this app binds no adapters of its own.
package android.databinding;

public interface DataBindingComponent {
}
