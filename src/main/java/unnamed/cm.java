package unnamed;

import androidx.lifecycle.MutableLiveData;

/** A MutableLiveData; g sets the value (main thread). */
public class cm<T> extends MutableLiveData<T> {
    public void g(T value) {
        setValue(value);
    }
}
