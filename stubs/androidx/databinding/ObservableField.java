// Stand-in for the AndroidX data-binding runtime class ObservableField: a value holder that
// tells its observers when a different value is set.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {

    private volatile T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
