package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** View models scoped to an activity: get and create both return the activity's shared instance. */
public class ViewModelFactory extends ViewModelProvider {
    public ViewModelFactory(FragmentActivity activity) {
        super(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
    }

    public <T extends ViewModel> T create(Class<T> modelClass) {
        return get(modelClass);
    }
}
