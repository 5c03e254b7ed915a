// Stand-in for what the data-binding compiler generates for an app: the component interface the
// served data-binding runtime (DataBinderMapper, ViewDataBinding) names. The app declares no
// binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
